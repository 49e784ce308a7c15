package app.push;

/**
 * 居于数组实现的输入
 *
 */
public final class ByteArrayInput extends BufferBase {
    /**
     * 缓存区
     */
    private byte[] data;

    /**
     * 自己的位置指针
     */
    private int position;

    /**
     * 可读数据的结束位置
     */
    private int limit;

    /**
     * Set the contents of this input stream to the given data.
     *
     * @param data the data to use
     */
    public void setData(final byte[] data) {
        setRange(data, 0, data.length);
    }

    /**
     * Set the contents of this input stream to the given contents.
     *
     * @param data   the data to use
     * @param offset the offset to start at
     * @param length the length to read
     */
    public void setRange(final byte[] data, final int offset, final int length) {
        this.data = data;
        this.position = offset;
        // limit is an exclusive end. For example, offset 4 and length 10 give position 4 and limit
        // 14. Neither is checked against data.length.
        this.limit = offset + length;
    }

    /**
     * Clear the buffer.
     */
    public void clear() {
        // position and limit are kept. A read that still has remaining bytes after this hits the
        // null array.
        data = null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int read(final byte[] buffer, final int offset, int length)
            throws BufferException {
        final int firstLength = remaining();
        // Clamps to what is left. For example, 3 bytes remaining and 10 asked copies 3 and returns
        // 3. A length of zero or less copies nothing and is returned unchanged.
        if (length > firstLength) {
            length = firstLength;
        }

        if (length > 0) {
            System.arraycopy(data, position, buffer, offset, length);
            skip(length);
        }
        return length;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void write(final byte[] buffer, final int offset, final int length)
            throws BufferException {
        throw new UnsupportedOperationException("No writing allowed!");
    }

    /**
     * Return the buffer.  Note that this is not a copy!
     *
     * @return the buffer
     */
    @Override
    public byte[] getData() {
        return data;
    }

    /**
     * Return the position.
     *
     * @return the position
     */
    @Override
    public int getPosition() {
        return position;
    }

    /**
     * Return the number of remaining bytes.
     *
     * @return the amount remaining
     */
    @Override
    public int remaining() {
        return limit - position;
    }

    /**
     * Skip the given number of bytes in the buffer.
     *
     * @param length the number of bytes to skip
     */
    @Override
    public void skip(final int length) {
        // Not bounds-checked. Skipping past limit makes remaining() negative.
        position += length;
    }
}
