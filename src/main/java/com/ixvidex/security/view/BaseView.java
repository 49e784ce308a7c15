package com.ixvidex.security.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Base of the measured custom views: a and b are the measured width and height, c the screen
 * density and d the paint.
 */
public class BaseView extends View {
    protected float a;
    protected float b;
    protected float c;
    protected Paint d = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    {
        // set before the subclasses' field initialisers, which use it
        c = getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        a = getMeasuredWidth();
        b = getMeasuredHeight();
    }
}
