package app.push;

/**
 * A buffer that bytes are read from and written to by position.
 */
public abstract class BufferBase {
    public abstract int read(byte[] buffer, int offset, int length) throws BufferException;

    public abstract void write(byte[] buffer, int offset, int length) throws BufferException;

    public abstract byte[] getData();

    public abstract int getPosition();

    public abstract int remaining();

    public abstract void skip(int length);
}
