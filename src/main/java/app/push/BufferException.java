package app.push;

/**
 * A failed read or write of a byte buffer (BufferBase).
 */
public class BufferException extends Exception {
    public BufferException(String message) {
        super(message);
    }
}
