package app.push;

import android.content.Context;

/**
 * Stand-in for the ad SDK's full-screen splash ad (no ad service can be had here): it loads no
 * ad, so it never shows.
 */
public class ScreenAdDialog {

    public ScreenAdDialog(Context context) {
    }

    public boolean isShowing() {
        return false;
    }

    public void show() {
    }

    public void dismiss() {
    }
}
