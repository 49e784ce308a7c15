package com.ixvidex.security.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A clickable button with a title (the CPU cooler's clean button).
 */
public class ProgressButton extends TextView {

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
    }

    public void setBtnTitle(String title) {
        setText(title);
    }
}
