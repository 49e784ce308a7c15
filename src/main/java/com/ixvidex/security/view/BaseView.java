package com.ixvidex.security.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Base of the measured custom views: the measured width and height, the screen density and the
 * paint.
 */
public class BaseView extends View {
    protected float viewWidth;
    protected float viewHeight;
    protected float density;
    protected Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    {
        // set before the subclasses' field initialisers, which use it
        density = getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }
}
