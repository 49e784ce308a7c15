package app.push;

/**
 * The app's event bus: the default greenrobot EventBus 2 bus. Subscribers register here and
 * receive events in public onEventMainThread(T) methods on the main thread. EventCenter,
 * EventDispatcher and coh are other names of this same bus.
 */
public class EventBus {

    public static de.greenrobot.event.EventBus getInstance() {
        return de.greenrobot.event.EventBus.getDefault();
    }
}
