package app.push;

import android.view.View;

import butterknife.internal.Utils;

/**
 * View lookups of the hand-kept *_ViewBinding classes, on butterknife's runtime.
 */
public final class ViewBinder {

    private ViewBinder() {
    }

    public static <T> T findView(View source, int id, String who, Class<T> cls) {
        return Utils.findRequiredViewAsType(source, id, who, cls);
    }

    public static View findRequiredView(View source, int id, String who) {
        return Utils.findRequiredView(source, id, who);
    }
}
