package unnamed;

/**
 * Reads from a byte array, tracking position and a limit along with the bytes held back beyond it.
 */
public final class ByteArrayReader extends r63 {
    public final byte[] buffer;
    public int position;
    public int currentLimit = Integer.MAX_VALUE;
    public int bufferSizeAfterLimit;

    public ByteArrayReader(byte[] buffer, int offset, int length, boolean immutable, l63 marker) {
        super(null);
        this.buffer = buffer;
        // Offset, length and the immutable flag are ignored; reading always starts at index 0.
        this.position = 0;
    }

    // Clears the current limit, folds the bytes held back behind it into the buffer size
    // and returns the previous limit; the requested limit is not used.
    public final int c(int byteLimit) throws ma3 {
        int oldLimit = this.currentLimit;
        this.currentLimit = 0;
        // Any positive sum becomes the new size with position reset; otherwise both stay at 0.
        int bufferEnd = this.position + this.bufferSizeAfterLimit;
        this.position = bufferEnd;
        if (bufferEnd > 0) {
            this.bufferSizeAfterLimit = bufferEnd;
            this.position = 0;
        } else {
            this.bufferSizeAfterLimit = 0;
        }

        return oldLimit;
    }
}
