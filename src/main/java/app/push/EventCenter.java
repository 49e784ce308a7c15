package app.push;

/**
 * Another name of the app's one event bus (see EventBus).
 */
public class EventCenter {

    public static de.greenrobot.event.EventBus getInstance() {
        return EventBus.getInstance();
    }
}
