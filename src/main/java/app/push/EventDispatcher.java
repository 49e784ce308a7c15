package app.push;

/**
 * Another name of the app's one event bus (see EventBus).
 */
public class EventDispatcher {

    public static de.greenrobot.event.EventBus getDefault() {
        return EventBus.getInstance();
    }
}
