/*
 * Every accessor reads or writes the shared byte array at offset plus a fixed field position, so
 * nothing is copied. setOffset lets one object move over packets in the same buffer. Multi-byte
 * fields go through IpUtils' big-endian helpers.
 */
package unnamed;

/** An IPv4 header read and written in place in a packet buffer, at an offset. */
public final class IpHeader {
    private final byte[] data;
    private int offset;

    public IpHeader(byte[] data, int offset) {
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

    /** Version 4, a 20-byte header, no options, don't fragment, time to live 64. */
    public void setDefault() {
        data[offset] = 0x45;
        data[offset + 1] = 0;
        // writeInt spans bytes 4 to 7: its zero high half clears the identification, and its low
        // half puts 0x4000 in the flags and fragment word.
        IpUtils.writeInt(data, offset + 4, 0x4000);
        data[offset + 8] = 64;
    }

    public int getHeaderLength() {
        // The low four bits count 32-bit words, so 0x45 gives 5 × 4 = 20.
        return (data[offset] & 0x0F) * 4;
    }

    public int getTotalLength() {
        return IpUtils.readShort(data, offset + 2);
    }

    public void setTotalLength(int length) {
        IpUtils.writeShort(data, offset + 2, length);
    }

    /** The length of what follows the header. */
    public int getDataLength() {
        // Example: a total of 60 with a header of 20 gives 40 bytes of payload.
        return getTotalLength() - getHeaderLength();
    }

    public byte getProtocol() {
        // Signed byte; mask it with 0xFF before comparing, as pseudoSum does.
        return data[offset + 9];
    }

    public void setProtocol(int protocol) {
        data[offset + 9] = (byte) protocol;
    }

    public short getChecksum() {
        return (short) IpUtils.readShort(data, offset + 10);
    }

    public void setChecksum(short checksum) {
        IpUtils.writeShort(data, offset + 10, checksum);
    }

    public int getSourceIp() {
        return IpUtils.readInt(data, offset + 12);
    }

    public void setSourceIp(int ip) {
        IpUtils.writeInt(data, offset + 12, ip);
    }

    public int getDestinationIp() {
        return IpUtils.readInt(data, offset + 16);
    }

    public void setDestinationIp(int ip) {
        IpUtils.writeInt(data, offset + 16, ip);
    }

    @Override
    public String toString() {
        return IpUtils.ipIntToString(getSourceIp()) + "->" + IpUtils.ipIntToString(getDestinationIp())
                + " Proto:" + getProtocol() + " Len:" + getTotalLength();
    }
}
