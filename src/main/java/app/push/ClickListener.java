package app.push;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener of the hand-kept *_ViewBinding classes: butterknife's, which drops a second
 * click that arrives before the first is handled.
 */
public abstract class ClickListener extends DebouncingOnClickListener {
}
