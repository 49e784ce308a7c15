package app.push;

/**
 * Stand-in for the analytics library's event payload (no analytics service here): it holds one
 * value for EventReporter.
 */
public class ObjectWrapper {
    private final Object value;

    private ObjectWrapper(Object value) {
        this.value = value;
    }

    public static ObjectWrapper wrap(Object value) {
        return new ObjectWrapper(value);
    }
}
