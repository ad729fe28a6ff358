/*
 * Gives typed access to TCP header fields inside a shared packet array. Getters read the caller's
 * array and setters write it directly, and setOffset lets one object move to another position.
 */
package unnamed;

/** A TCP header read and written in place in a packet buffer, at an offset. */
public final class TcpHeader {
    private final byte[] data;
    private int offset;

    public TcpHeader(byte[] data, int offset) {
        this.data = data;
        this.offset = offset;
    }

    public byte[] getData() {
        return data;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * Returned as a signed short, so ports 32768 and above come back negative; toString masks with
     * 0xFFFF to print them unsigned.
     */
    public short getSourcePort() {
        return (short) IpUtils.readShort(data, offset);
    }

    public void setSourcePort(short port) {
        IpUtils.writeShort(data, offset, port);
    }

    public short getDestinationPort() {
        return (short) IpUtils.readShort(data, offset + 2);
    }

    public void setDestinationPort(short port) {
        IpUtils.writeShort(data, offset + 2, port);
    }

    public int getHeaderLength() {
        // The high four bits of byte 12 count 32-bit words, so a byte of 0x50 gives 5 × 4 = 20
        // bytes, a header without options.
        return ((data[offset + 12] & 0xF0) >> 4) * 4;
    }

    public byte getFlags() {
        return data[offset + 13];
    }

    public short getChecksum() {
        return (short) IpUtils.readShort(data, offset + 16);
    }

    public void setChecksum(short checksum) {
        IpUtils.writeShort(data, offset + 16, checksum);
    }

    @Override
    public String toString() {
        return "TCP " + (getSourcePort() & 0xFFFF) + "->" + (getDestinationPort() & 0xFFFF) + " flags:" + getFlags();
    }
}
