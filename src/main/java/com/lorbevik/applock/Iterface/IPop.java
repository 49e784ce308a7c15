package com.lorbevik.applock.Iterface;

/**
 * Chooser callback; position is the chosen row.
 */
public interface IPop {
    void onSelect(int position);
}
