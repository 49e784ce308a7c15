package app.push;

/** Receives the notification cleaner's analytics events. */
public interface EventCallback {
    void onEvent(String cat, String act, Long count);
}
