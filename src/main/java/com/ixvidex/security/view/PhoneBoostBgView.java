/*
 * Draws one stroked oval fitted to the view's measured box, with the stroke width taken from a
 * dimension resource and the color fixed once in initPaint. onMeasure stores the size that onDraw
 * uses as the oval's bounds.
 */
package com.ixvidex.security.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ixvidex.security.R;

public class PhoneBoostBgView extends View {

    private Paint paint;
    private int viewWidth;
    private int viewHeight;

    public PhoneBoostBgView(Context context) {
        super(context);
        initPaint();
    }

    public PhoneBoostBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public PhoneBoostBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public void initPaint() {
        paint = new Paint();
        // 抗锯齿
        paint.setAntiAlias(true);
        paint.setStrokeWidth(getResources().getDimension(R.dimen.phone_boost_bg_width));
        paint.setStyle(Paint.Style.STROKE);
        paint.setARGB(255, 42, 154, 142);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 画圆弧
        RectF arcRectF= new RectF(0, 0, viewWidth, viewHeight);
        // A 0 to 360 sweep closes the oval. The stroke is centred on bounds that run from 0 to the
        // view size, so half of it lies outside the view's box.
        canvas.drawArc(arcRectF,0,360,false,paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // EXACTLY and AT_MOST both take the offered width; UNSPECIFIED gives 0, so nothing is
        // drawn.
        if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
            viewWidth = widthSize;
        } else {
            viewWidth = 0;
        }
        // Only EXACTLY takes the offered height; wrap_content or unspecified gives 15 dp, e.g. 30
        // px at density 2.0.
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            viewHeight = dpToPx(15);
        } else {
            viewHeight = heightSize;
        }

        setMeasuredDimension(viewWidth, viewHeight);

    }

    /**
     * Rounds half away from zero; e.g. 15 dp at density 1.5 gives 22.5 + 0.5, truncated to 23 px.
     */
    private int dpToPx(int dp) {
        int sign = dp >= 0 ? 1 : -1;

        return (int) (dp * getContext().getResources().getDisplayMetrics().density
                + sign * 0.5f);
    }
}
