package app.push;

/**
 * Short name of the app's one event bus (see EventBus): coh.a().d(event) posts the event.
 */
public class coh {
    private static final coh instance = new coh();

    public static coh a() {
        return instance;
    }

    public void d(Object event) {
        EventBus.getInstance().post(event);
    }
}
