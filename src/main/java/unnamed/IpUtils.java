/*
 * The read and write helpers put the high byte first and mask with 0xFF, so signed bytes do not
 * spread sign bits into the result. The checksum path runs sum over 16-bit words, seeded by
 * pseudoSum for TCP and UDP, and then fold. The compute methods zero the checksum field before
 * summing because that field lies inside the summed range.
 */
package unnamed;

import java.net.InetAddress;
import java.net.UnknownHostException;

/** IPv4 helpers of the VPN engine: addresses as ints (big-endian) and the Internet checksums. */
public final class IpUtils {
    private IpUtils() {
    }

    public static int readShort(byte[] data, int offset) {
        return ((data[offset] & 0xFF) << 8) | (data[offset + 1] & 0xFF);
    }

    public static void writeShort(byte[] data, int offset, int value) {
        data[offset] = (byte) (value >> 8);
        data[offset + 1] = (byte) value;
    }

    public static int readInt(byte[] data, int offset) {
        return (readShort(data, offset) << 16) | readShort(data, offset + 2);
    }

    public static void writeInt(byte[] data, int offset, int value) {
        writeShort(data, offset, value >>> 16);
        writeShort(data, offset + 2, value);
    }

    /** "10.8.0.2" as an int; 0 for text that is not a dotted IPv4 address. */
    public static int ipStringToInt(String ip) {
        String[] parts = ip.split("\\.");
        if (parts.length != 4) {
            return 0;
        }
        int value = 0;
        for (String part : parts) {
            value = (value << 8) | (Integer.parseInt(part) & 0xFF);
        }
        return value;
    }

    public static int ipToInt(String ip) {
        return ipStringToInt(ip);
    }

    public static String ipIntToString(int ip) {
        // The mask keeps each part in 0 to 255, so 0xC0A80001 prints as 192.168.0.1.
        return ((ip >>> 24) & 0xFF) + "." + ((ip >>> 16) & 0xFF) + "." + ((ip >>> 8) & 0xFF) + "." + (ip & 0xFF);
    }

    public static String intToIp(int ip) {
        return ipIntToString(ip);
    }

    /** The remote host of a NAT session whose name is not known: the address itself. */
    public static String resolveIpInfo(int ip) {
        return ipIntToString(ip);
    }

    public static InetAddress intToInetAddress(int ip) throws UnknownHostException {
        return InetAddress.getByAddress(new byte[]{(byte) (ip >>> 24), (byte) (ip >>> 16), (byte) (ip >>> 8), (byte) ip});
    }

    /** One's-complement sum of 16-bit words, added to sum. */
    public static long sum(long sum, byte[] data, int offset, int length) {
        // Pairs are read up to the last even index. For length 5 that is four bytes, and the odd
        // fifth byte is added as the high half of a word padded with zero.
        int end = offset + (length & ~1);
        for (int i = offset; i < end; i += 2) {
            sum += readShort(data, i);
        }
        if ((length & 1) != 0) {
            sum += (data[end] & 0xFF) << 8;
        }
        return sum;
    }

    public static short fold(long sum) {
        // Carries are added back until 16 bits remain, and the result is then inverted: 0x1FFFE
        // becomes 0xFFFF, whose complement is 0.
        while ((sum >> 16) != 0) {
            sum = (sum & 0xFFFF) + (sum >> 16);
        }
        return (short) ~sum;
    }

    public static void computeIpChecksum(IpHeader ip) {
        ip.setChecksum((short) 0);
        ip.setChecksum(fold(sum(0, ip.getData(), ip.getOffset(), ip.getHeaderLength())));
    }

    /** Sum of the pseudo header: addresses, protocol and the transport length. */
    private static long pseudoSum(IpHeader ip, int length) {
        int src = ip.getSourceIp();
        int dst = ip.getDestinationIp();
        // Each 32-bit address enters as two 16-bit halves, and the total stays well within int
        // before it widens to long.
        return (src >>> 16) + (src & 0xFFFF) + (dst >>> 16) + (dst & 0xFFFF) + (ip.getProtocol() & 0xFF) + length;
    }

    /** Sets the IP header's and the TCP segment's checksums. */
    public static boolean computeTcpChecksum(IpHeader ip, TcpHeader tcp) {
        computeIpChecksum(ip);
        int length = ip.getDataLength();
        // Below the 20-byte minimum TCP header the segment checksum is left untouched, although
        // the IP checksum above has already been rewritten.
        if (length < 20) {
            return false;
        }
        tcp.setChecksum((short) 0);
        tcp.setChecksum(fold(sum(pseudoSum(ip, length), tcp.getData(), tcp.getOffset(), length)));
        return true;
    }

    /** Sets the IP header's and the UDP datagram's checksums. */
    public static boolean computeUdpChecksum(IpHeader ip, UdpHeader udp) {
        computeIpChecksum(ip);
        int length = udp.getTotalLength();
        if (length < 8) {
            return false;
        }
        udp.setChecksum((short) 0);
        short checksum = fold(sum(pseudoSum(ip, length), udp.getData(), udp.getOffset(), length));
        // UDP reserves a zero checksum to mean none was computed, so a computed zero is sent as
        // 0xFFFF, which has the same value in one's complement.
        udp.setChecksum(checksum == 0 ? (short) 0xFFFF : checksum);
        return true;
    }
}
