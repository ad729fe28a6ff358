package unnamed;

/**
 * Reads from a byte array, tracking position and a limit along with the bytes held back beyond it.
 */
public final class ByteArrayReader extends r63 {
    public final byte[] buffer;
    public int position;
    public int currentLimit = Integer.MAX_VALUE;
    public int bufferSizeAfterLimit;
    public int limit;
    public int startPos;

    public ByteArrayReader(byte[] buffer, int offset, int length, boolean immutable, l63 marker) {
        super(null);
        this.buffer = buffer;
        // The immutable flag is ignored; reading starts at the offset and stops at offset + length.
        this.limit = offset + length;
        this.position = offset;
        this.startPos = offset;
    }

    // Sets the current limit to the requested byte count past the bytes read so far, holds back
    // the bytes beyond it and returns the previous limit.
    public final int c(int byteLimit) throws ma3 {
        int oldLimit = this.currentLimit;
        this.currentLimit = byteLimit + (this.position - this.startPos);
        // Bytes past the current limit are held back from the end of the readable range.
        this.limit += this.bufferSizeAfterLimit;
        int bufferEnd = this.limit - this.startPos;
        if (bufferEnd > this.currentLimit) {
            this.bufferSizeAfterLimit = bufferEnd - this.currentLimit;
            this.limit -= this.bufferSizeAfterLimit;
        } else {
            this.bufferSizeAfterLimit = 0;
        }

        return oldLimit;
    }
}
