package app.push;

import android.content.Context;

/**
 * Home card of a feature that has run: the function card without that feature.
 */
public class ProcessCardHolder extends FunctionCardHolder {
    public ProcessCardHolder(Context context, ProcessCardData data) {
        super(context, data);
    }
}
