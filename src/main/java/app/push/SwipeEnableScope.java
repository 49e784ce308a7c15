package app.push;

/**
 * Where swipe may be started, as stored in SmartSwipeSetting.
 */
public enum SwipeEnableScope {
    DESKTOP_ONLY(0),
    DESKTOP_AND_NON_FULLSCREEN_APPS(1),
    DESKTOP_AND_ALL_APPS(2);

    private final int value;

    SwipeEnableScope(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
