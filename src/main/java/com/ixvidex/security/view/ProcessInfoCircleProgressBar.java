/*
 * A gauge-style progress ring: a faint 270-degree track from 135 degrees clockwise, leaving the
 * gap at the bottom, and a progress arc over it whose sweep and color come from setProgress. Size,
 * density and paint come from fields inherited from BaseView. onMeasure turns the measured box
 * into a diameter; onDraw draws the track at two-thirds of the stroke width with capped ends, then
 * the progress arc with round caps drawn as circles. getPointOnArc supplies the cap positions.
 */
package com.ixvidex.security.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * 扇形圆弧自定义圆形进度条
 */

public class ProcessInfoCircleProgressBar extends BaseView {

     /**
      * The track is drawn this fraction as wide as the progress stroke; e.g. 12 px progress gives
      * an 8 px track.
      */
     float strokeRatio = 2f/3;

    /**圆形进度条直径*/
    private float arcDiameter;

    /**进度条总值*/
    private float maxProgress = 100;
    /**进度条宽度*/
    private float strokeWidth = 6 * density;
    /**进度扫过的角度*/
    private  float sweepAngle = 0;
    /** 进度条颜色*/

    private int progressColor;
    /**背景颜色*/
    private int backgroundColor = 0x40FFFFFF;
    /**类型颜色**/
    private int typeColor = 0xFF7ED321;

    public ProcessInfoCircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * progressColor is copied from typeColor only in setProgress, so a new type color shows after
     * the next progress update.
     */
    public void setTypeColor(int typeColor){
        this.typeColor = typeColor;
    }


    /**
     * Maps progress onto 270 degrees; e.g. 50 of 100 gives 135. Below 60 percent uses typeColor,
     * from 60 to under 90 percent one fixed color, and 90 percent or more another. Values are not
     * clamped, so progress above maxProgress sweeps past 270 degrees.
     */
    public void setProgress(float progress) {
        sweepAngle  = progress/maxProgress*270;
       if(progress<0.6*maxProgress){
            progressColor = this.typeColor;
        }else if(progress<0.9*maxProgress){
           progressColor = 0XFFF5A623;
       }else {
           progressColor = 0XFFF55223;
       }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes the smaller of width and height, less one stroke width, so the half stroke on each side
        // stays inside.
        arcDiameter = viewHeight > viewWidth ? viewWidth : viewHeight;
        // Example: a 200 by 160 view with a 12 px stroke gives a diameter of 148.
        arcDiameter -= strokeWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A square of side arcDiameter centred in the view.
        RectF rectF = new RectF((viewWidth - arcDiameter) / 2, (viewHeight - arcDiameter) / 2, (viewWidth + arcDiameter) / 2, (viewHeight + arcDiameter) / 2);

        //绘制背景
        paint.setStrokeWidth(strokeWidth*strokeRatio);
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawArc(rectF, 135, 270, false, paint);
        paint.setStyle(Paint.Style.FILL);

        float[] startPoint = getPointOnArc(0);
        // Rounds the track's start with a dot half the track width in radius.
        canvas.drawCircle(startPoint[0], startPoint[1], strokeWidth / 2*strokeRatio, paint);
        float[] endPoint = getPointOnArc(270);
        float radius = strokeWidth/2*strokeRatio;
        RectF rectFEnd = new RectF(endPoint[0]-radius,endPoint[1]-radius,endPoint[0]+radius,endPoint[1]+radius);
        // A 182-degree wedge from 43 degrees is just over a half disc, pointed the way the track
        // would continue past its end at 45 degrees, so it rounds only the outer side of the end.
        canvas.drawArc(rectFEnd,43,182,true,paint);

        //绘制进度条
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(progressColor);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawArc(rectF, 135, sweepAngle, false, paint);
        paint.setStyle(Paint.Style.FILL);
        float[] centerPoint = getPointOnArc(sweepAngle);
        // Caps are drawn at both the start and the current end; with a sweep of 0 they coincide as
        // a single dot at the start.
        canvas.drawCircle(startPoint[0], startPoint[1], strokeWidth / 2, paint);
        canvas.drawCircle(centerPoint[0], centerPoint[1], strokeWidth / 2, paint);
    }

    private float[] getPointOnArc (float angle) {
        float[] location = new float[2];
        // Adding 135 makes angle 0 the track's start; e.g. 270 becomes 405, wrapped to 45, which
        // is the lower-right end.
        float totalAngle = angle + 135;
        if (totalAngle > 360)
            totalAngle %= 360;
        location[0] = (float)(viewWidth / 2.0F + Math.cos(totalAngle / 180 * Math.PI) * arcDiameter / 2);
        location[1] = (float)(viewHeight / 2.0F + Math.sin(totalAngle / 180 * Math.PI) * arcDiameter / 2);
        return location;
    }
}
