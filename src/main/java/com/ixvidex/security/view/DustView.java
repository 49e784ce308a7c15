package com.ixvidex.security.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * One dust particle of the privacy cleanup animation: a grey dot filling its square.
 */
public class DustView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DustView(Context context) {
        super(context);
        paint.setColor(Color.LTGRAY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
    }
}
