package app.push;

import android.content.Context;

/**
 * Stand-in for the ad SDK's native-ad view map (no ad service here): it takes the view ids and
 * binds nothing, since no ad is loaded.
 */
public class NativeAdBinder {

    public NativeAdBinder(Context context) {
    }

    public NativeAdBinder layoutId(int id) {
        return this;
    }

    public NativeAdBinder iconViewId(int id) {
        return this;
    }

    public NativeAdBinder titleViewId(int id) {
        return this;
    }

    public NativeAdBinder bodyViewId(int id) {
        return this;
    }

    public NativeAdBinder callToActionViewId(int id) {
        return this;
    }

    public NativeAdBinder imagePanelId(int id) {
        return this;
    }

    public NativeAdBinder imageViewId(int id) {
        return this;
    }

    public NativeAdBinder adChoicesPanelId(int id) {
        return this;
    }

    public NativeAdBinder privacyViewId(int id) {
        return this;
    }

    public NativeAdBinder mopubPrivacyViewId(int id) {
        return this;
    }
}
