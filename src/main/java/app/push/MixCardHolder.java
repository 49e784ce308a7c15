package app.push;

import android.content.Context;

/**
 * Home card offering several features at once, as the function card does.
 */
public class MixCardHolder extends FunctionCardHolder {
    public MixCardHolder(Context context, MixCardData data) {
        super(context, data);
    }
}
