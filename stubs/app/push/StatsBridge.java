package app.push;

import android.content.Context;

import com.common.lib.analyse.IStatics;

/**
 * Stand-in for the analytics library's bridge (no analytics service here): it takes the app's
 * sink and sends nothing.
 */
public class StatsBridge {
    private static final StatsBridge instance = new StatsBridge();

    public static StatsBridge getInstance() {
        return instance;
    }

    public void init(Context context, IStatics statics) {
    }
}
