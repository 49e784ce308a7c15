package com.google.android.gms.swipe.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * The swipe hot area in a bottom corner of the screen, as an overlay window on top of the other
 * apps. show() adds it to the window, hide() takes it off; its size is a base size times its
 * scale. With auto minimize on, a shown corner shrinks to half its size after a few seconds.
 */
public class SwipeCornerView extends View {
    private static final int BASE_SIZE_DP = 48;
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params;
    private boolean autoMinimize = true;
    private boolean shown;
    private float scale;
    private final Runnable minimize = new Runnable() {
        @Override
        public void run() {
            resize(scale / 2);
        }
    };

    public SwipeCornerView(Context context, boolean isLeft) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        params = new WindowManager.LayoutParams(0, 0, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.BOTTOM | (isLeft ? Gravity.LEFT : Gravity.RIGHT);
        setScale(1f);
    }

    public void setAutoMinimize(boolean autoMinimize) {
        this.autoMinimize = autoMinimize;
    }

    public void setScale(float scale) {
        this.scale = scale;
        resize(scale);
    }

    private void resize(float scale) {
        params.width = params.height = (int) (BASE_SIZE_DP * scale * getResources().getDisplayMetrics().density);
        if (shown) {
            windowManager.updateViewLayout(this, params);
        }
    }

    public void show() {
        if (!shown) {
            windowManager.addView(this, params);
            shown = true;
        }
        removeCallbacks(minimize);
        if (autoMinimize) {
            postDelayed(minimize, 3000);
        }
    }

    public void hide() {
        removeCallbacks(minimize);
        if (shown) {
            windowManager.removeView(this);
            shown = false;
        }
    }
}
