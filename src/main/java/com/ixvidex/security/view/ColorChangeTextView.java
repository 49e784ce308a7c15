package com.ixvidex.security.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A percentage shown in the colour of its level: the type colour below 60, orange below 90,
 * red from 90 (the same steps as ProcessInfoCircleProgressBar).
 */
public class ColorChangeTextView extends TextView {
    private int typeColor = 0xFF7ED321;

    public ColorChangeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTypeColor(int typeColor) {
        this.typeColor = typeColor;
    }

    public void setNumberText(int number) {
        setText(number + "%");
        if (number < 60) {
            setTextColor(typeColor);
        } else if (number < 90) {
            setTextColor(0XFFF5A623);
        } else {
            setTextColor(0XFFF55223);
        }
    }
}
