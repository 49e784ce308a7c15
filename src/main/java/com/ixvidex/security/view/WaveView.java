/*
 * Draws two filled sine waves that scroll sideways at different speeds, with a water level raised
 * by a progress value. onSizeChanged builds one base wave sized to the view's width; each onDraw
 * rotates it by two offsets into two working arrays, fills each column from crest to bottom,
 * advances the offsets and asks for the next frame, so the animation never stops while drawn.
 * setProgress only changes the level and requests a redraw.
 */
package com.ixvidex.security.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.View;

import com.ixvidex.security.R;

import app.push.DisplayUtils;

public class WaveView extends View {

    private Paint paint;
    private DrawFilter drawFilter;

    private int width;
    private int height;

    /**
     * Set to the screen height, so progress equal to maxProgress lifts the water by a whole screen
     * height rather than by this view's height.
     */
    private int maxHeight = 0; //水面最大可上升高度
    private float progress = 0; //当前进度
    private int maxProgress = 100; //进度最大值

    /**
     * All three arrays are allocated in onSizeChanged with one entry per pixel column, and onDraw
     * indexes them up to the width.
     */
    private float[] baseWave; //基准波
    private float[] waveOne; //波 1
    private float[] waveTwo; //波 2
    private float angleStep; //步长

    private int offsetOne; //波 1 横向偏移
    private int offsetTwo; //波 2 横向偏移
    private int speedOne; //波 1 移动速度
    private int speedTwo; //波 2 移动速度
    private int colorOne = 0; //波 1 颜色
    private int colorTwo = 0; //波 2 颜色

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Pixels added to each offset per frame, so wave one moves twice as far per frame as wave
        // two.
        speedOne = DisplayUtils.dp2px(context, 20);
        speedTwo = DisplayUtils.dp2px(context, 10);

        colorOne = context.getResources().getColor(R.color.wave_color);
        colorTwo = context.getResources().getColor(R.color.wave_color_two);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(colorOne);

        //抗锯齿
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        maxHeight = DisplayUtils.getScreenHeight(context);
    }

    /**
     * postInvalidate queues the redraw on the UI thread, so the level can be set from another
     * thread.
     */
    public void setProgress (float progress) {
        this.progress = progress;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(drawFilter);

        // With a screen height of 2000 px and progress 25 of 100, the water rises 2000 * 25 / 100
        // = 500 px.
        float relProgress = maxHeight * progress / maxProgress;

        //不断更新两个波形
        shiftWaves();
        //根据size填充两个波形
        for (int x = 0; x < width; x++) {
            paint.setColor(colorOne);
            canvas.drawLine(x, height - waveOne[x] - relProgress, x, height, paint);

            // Wave two is drawn after wave one in each column, so where they overlap its color
            // covers the first.
            paint.setColor(colorTwo);
            canvas.drawLine(x, height - waveTwo[x] - relProgress, x, height, paint);
        }

        //更新图像时所移动的横坐标
        offsetOne += speedOne;
        offsetTwo += speedTwo;
        // Wrapping to zero keeps each offset in range for the rotation in shiftWaves.
        if (offsetOne >= width) {
            offsetOne = 0;
        }
        if (offsetTwo > width) {
            offsetTwo = 0;
        }
        postInvalidate();
    }

    /**
     * 更新波形
     */
    private void shiftWaves() {
        // Rotates the base wave left by the offset: with width 4 and offset 1, leftSize is 3 and
        // waveOne becomes base[1], base[2], base[3], base[0].
        int leftSize = baseWave.length - offsetOne;
        System.arraycopy(baseWave, offsetOne, waveOne, 0, leftSize); // 将basewave数组中从offset开始 到baseWave最后一个位置的所有数据 复制到 waveone数组中（0，leftSize）
        System.arraycopy(baseWave, 0, waveOne, leftSize, offsetOne); // 将basewave数组中 从0开始到offset位置的所有数据 复制到 waveone数组中（leftSize，leftSize+offsetone）

        leftSize = baseWave.length - offsetTwo;
        System.arraycopy(baseWave, offsetTwo, waveTwo, 0, leftSize);
        System.arraycopy(baseWave, 0, waveTwo, leftSize, offsetTwo);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        width = w;
        height = h;

        baseWave = new float[width];
        waveOne = new float[width];
        waveTwo = new float[width];
        // Fits exactly one sine period across the width.
        angleStep = (float) (2.0d * Math.PI / width);

        for (int x = 0; x < width; x++) {
            // Heights run from 10 - 20 = -10 to 10 + 20 = 30 px, so troughs dip below the progress
            // line.
            baseWave[x] = (float) (10 + 20 * Math.sin(x * angleStep));
        }
    }
}
