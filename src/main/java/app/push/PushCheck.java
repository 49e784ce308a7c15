package app.push;

/**
 * One push check: getKey names its rule in the push config, check posts its message when due.
 */
public interface PushCheck {

    String getKey();

    void check();
}
