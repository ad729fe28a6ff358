/*
 * A mutable record that the NAT code fills through setters and reads through two sets of getters:
 * the direct ones and the proxy-facing aliases, which return the same fields. setIpInfo and
 * setRemoteHost write the same field, as do setLastActiveTime and setLastNanoTime. lastActiveTime
 * holds nanoseconds while createTime holds wall-clock milliseconds, so the two are on different
 * clocks. packetSent and hostMissing are kept only as the caller sets them.
 */
package unnamed;

/**
 * One NAT session of the VPN, kept under its port key (the app's source port). "Incoming" bytes
 * come from the app into the VPN (sent, up); "outgoing" bytes go back out to the app (received,
 * down). The remote host is the address until the first payload (HTTP Host, TLS server name)
 * names it.
 */
public final class SessionEntry {
    private int portKey;
    private int localIp;
    private int remoteIp;
    /**
     * Stored as short, so ports above 32767 read negative; mask with 0xFFFF to get the number.
     */
    private short remotePort;
    private String protocol;
    private String remoteHost;
    private String requestUrl;
    private boolean hostMissing;
    private int packetSent;
    private long incomingBytes;
    private long outgoingBytes;
    private long lastActiveTime;
    private long createTime;

    public int getPortKey() { return portKey; }
    public void setPortKey(int portKey) { this.portKey = portKey; }
    public void setLocalIp(int localIp) { this.localIp = localIp; }
    public int getRemoteIp() { return remoteIp; }
    public void setRemoteIp(int remoteIp) { this.remoteIp = remoteIp; }
    public short getRemotePort() { return remotePort; }
    public void setRemotePort(short remotePort) { this.remotePort = remotePort; }
    /** "TCP" or "UDP". */
    public String getProtocol() { return protocol; }
    public void setProtocol(String protocol) { this.protocol = protocol; }
    public String getRemoteHost() { return remoteHost; }
    public void setRemoteHost(String remoteHost) { this.remoteHost = remoteHost; }
    public void setIpInfo(String remoteHost) { this.remoteHost = remoteHost; }
    public String getRequestUrl() { return requestUrl; }
    public void setRequestUrl(String requestUrl) { this.requestUrl = requestUrl; }
    public boolean isHostMissing() { return hostMissing; }
    public void setHostMissing(boolean hostMissing) { this.hostMissing = hostMissing; }
    public int getPacketSent() { return packetSent; }
    public void setPacketSent(int packetSent) { this.packetSent = packetSent; }
    public long getIncomingBytes() { return incomingBytes; }
    public void setIncomingBytes(long bytes) { this.incomingBytes = bytes; }
    public long getOutgoingBytes() { return outgoingBytes; }
    public void setOutgoingBytes(long bytes) { this.outgoingBytes = bytes; }
    public long getLastActiveTime() { return lastActiveTime; }
    public void setLastActiveTime(long nanos) { this.lastActiveTime = nanos; }
    public void setLastNanoTime(long nanos) { this.lastActiveTime = nanos; }
    /** Wall-clock milliseconds. */
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long millis) { this.createTime = millis; }

    // The names the proxies read the same fields by.
    public String getDomain() { return remoteHost; }
    public String getDestination() { return remoteHost; }
    public String getDomainPath() { return requestUrl; }
    public int getSourceIp() { return localIp; }
    /**
     * Narrowing to short: a portKey of 50000 comes back as -15536, which & 0xFFFF restores.
     */
    public short getSourcePort() { return (short) portKey; }
    public int getDestIp() { return remoteIp; }
    public short getDestPort() { return remotePort; }
    /**
     * These int views keep only the low 32 bits of the long counter, and the next two do the same.
     */
    public int getBytesSent() { return (int) incomingBytes; }
    public int getBytesUp() { return (int) incomingBytes; }
    public int getTrafficUp() { return (int) incomingBytes; }
    /**
     * The down views stay long, unlike the up views above.
     */
    public long getBytesReceived() { return outgoingBytes; }
    public long getBytesDown() { return outgoingBytes; }
    public long getTrafficDown() { return outgoingBytes; }
    public long getTimestamp() { return createTime; }
}
