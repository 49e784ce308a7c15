/*
 * Draws a 3x3 grid of dots and turns a touch gesture into a pattern string. onTouchEvent adds each
 * dot the finger comes near to an ordered list of cell numbers, 0 to 8 row by row, and onDraw
 * enlarges the chosen dots and joins them with lines in that order. When the finger lifts with at
 * least one dot chosen, the numbers are joined into a string such as "0125" and passed to the
 * listener; clearPattern empties the list for the next attempt.
 */
package com.lorbevik.applock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 grid of dots to draw a pattern through; the pattern is the dots' numbers (0-8) in order.
 */
public class LockPatternView extends View {
    public interface OnPatternListener {
        void onPatternDetected(String pattern);
    }

    /**
     * Chosen cells in the order they were added; a cell appears at most once.
     */
    private final List<Integer> cells = new ArrayList<>();
    private final Paint dot = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternListener listener;

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dot.setColor(Color.WHITE);
        line.setColor(Color.WHITE);
        line.setStrokeWidth(8);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void clearPattern() {
        cells.clear();
        invalidate();
    }

    /**
     * Dot centres sit in the middle of each third of the view: cell 5 is column 5 % 3 = 2, so x is
     * width / 3 * 2.5.
     */
    private float cx(int cell) {
        return getWidth() / 3f * (cell % 3 + 0.5f);
    }

    /**
     * Row is cell / 3: cell 5 is row 1, so y is height / 3 * 1.5.
     */
    private float cy(int cell) {
        return getHeight() / 3f * (cell / 3 + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Dot radius is 1/24 of the shorter side, doubled when chosen: a 480x600 view draws 20 px
        // dots, 40 px once chosen.
        float r = Math.min(getWidth(), getHeight()) / 24f;
        for (int i = 0; i < 9; i++) {
            canvas.drawCircle(cx(i), cy(i), cells.contains(i) ? r * 2 : r, dot);
        }
        // Starts at index 1 so each line runs from the previous chosen cell to this one.
        for (int i = 1; i < cells.size(); i++) {
            canvas.drawLine(cx(cells.get(i - 1)), cy(cells.get(i - 1)), cx(cells.get(i)), cy(cells.get(i)), line);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A new touch starts a new pattern, dropping any cells left from the last one.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            cells.clear();
        }
        // The hit radius, 1/9 of the shorter side (about 53 px at 480), is wider than the drawn
        // dots. Every free dot is tested, so one event can add several, in cell order rather than
        // the order the finger reached them.
        float r = Math.min(getWidth(), getHeight()) / 9f;
        for (int i = 0; i < 9; i++) {
            if (!cells.contains(i) && Math.hypot(event.getX() - cx(i), event.getY() - cy(i)) < r) {
                cells.add(i);
            }
        }
        invalidate();
        // The pattern is reported only when the finger lifts; a gesture that touched no dot
        // reports nothing.
        if (event.getAction() == MotionEvent.ACTION_UP && !cells.isEmpty() && listener != null) {
            StringBuilder pattern = new StringBuilder();
            for (int cell : cells) {
                pattern.append(cell);
            }
            listener.onPatternDetected(pattern.toString());
        }
        // Returning true keeps the rest of the gesture's move and up events coming to this view.
        return true;
    }
}
