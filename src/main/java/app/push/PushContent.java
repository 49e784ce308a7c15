package app.push;

/**
 * Content of a tip (toast) shown through PushDispatcher.showTip.
 */
public interface PushContent {

    boolean isValid();

    int getPushId();

    int getType();

    void onShown();

    String getLabel();
}
