/*
 * Paints a fill from the left edge under the parent button's own drawing, its width the stored
 * 0..100 share of the view's width; setProgress clamps the value and invalidates so onDraw
 * repaints.
 */
package com.ixvidex.security.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.ixvidex.security.R;

/**
 * The title button with a progress fill from the left (0..100), e.g. the junk cleaner's scan
 * progress.
 */
public class ProgressButton extends com.ixvidex.security.view.ProgressButton {
    private int progress = 0;
    private final Paint paint = new Paint();

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(getResources().getColor(R.color.progress_button_fill));
    }

    public void setProgress(int progress) {
        // Out-of-range input is pinned, so -5 gives 0 and 140 gives 100.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With width 300 and progress 40 the rectangle ends at x = 120; drawing before super
        // leaves the button's text on top of the fill.
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
        super.onDraw(canvas);
    }
}
