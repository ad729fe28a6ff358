/*
 * Gives the same in-place access as TcpHeader, but for the eight-byte UDP header. The ports sit at
 * 0 and 2, the length at 4 and the checksum at 6, all written straight into the caller's array.
 */
package unnamed;

/** A UDP header read and written in place in a packet buffer, at an offset. */
public final class UdpHeader {
    private final byte[] data;
    private int offset;

    public UdpHeader(byte[] data, int offset) {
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

    /** Header and payload. */
    public int getTotalLength() {
        // Unlike the ports, returned as an int with no short cast; a 100-byte payload gives 8 +
        // 100 = 108.
        return IpUtils.readShort(data, offset + 4);
    }

    /**
     * No setter here recomputes the checksum, so callers that change the length or ports must set
     * it again.
     */
    public void setTotalLength(int length) {
        IpUtils.writeShort(data, offset + 4, length);
    }

    public short getChecksum() {
        return (short) IpUtils.readShort(data, offset + 6);
    }

    public void setChecksum(short checksum) {
        IpUtils.writeShort(data, offset + 6, checksum);
    }

    @Override
    public String toString() {
        return "UDP " + (getSourcePort() & 0xFFFF) + "->" + (getDestinationPort() & 0xFFFF) + " Len:" + getTotalLength();
    }
}
