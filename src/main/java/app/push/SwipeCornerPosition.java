package app.push;

/**
 * The screen corners where the swipe area can sit, as bits of SmartSwipeSetting's corner mask.
 */
public enum SwipeCornerPosition {
    BOTTOM_LEFT(1),
    BOTTOM_RIGHT(2);

    private final int value;

    SwipeCornerPosition(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
