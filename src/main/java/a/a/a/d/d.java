package a.a.a.d;

/**
 * A failed read or write of a byte buffer (BufferBase).
 */
public class d extends Exception {
    public d(String message) {
        super(message);
    }
}
