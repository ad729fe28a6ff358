/*
 * parseHost looks at the first byte to choose a reader. A first byte of 0x16 goes to parseTls,
 * which walks the ClientHello's length-prefixed fields to the server_name extension. Anything else
 * is decoded as text for parseHttp, which reads the request line and the Host header. Both return
 * the same {host, url} pair, and any index error from a short or malformed payload becomes null.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

/** Finds the host an app's first TCP payload is meant for: an HTTP request's Host, or a TLS ClientHello's server name. */
public final class HostParser {
    private HostParser() {
    }

    /** {host, url} from the payload at offset, count bytes long; null when neither form is found. */
    public static String[] parseHost(byte[] data, int offset, int count) {
        try {
            if (data[offset] == 0x16) {
                return parseTls(data, offset, offset + count);
            }
            // ISO-8859-1 maps every byte to exactly one char, so decoding never fails on any byte
            // sequence.
            return parseHttp(new String(data, offset, count, StandardCharsets.ISO_8859_1));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String[] parseHttp(String text) {
        String[] lines = text.split("\r\n");
        String[] requestLine = lines[0].split(" ");
        if (requestLine.length < 3 || !requestLine[2].startsWith("HTTP/")) {
            return null;
        }
        for (int i = 1; i < lines.length && !lines[i].isEmpty(); i++) {
            if (lines[i].toLowerCase(Locale.ROOT).startsWith("host:")) {
                String hostPort = lines[i].substring(5).trim();
                String path = requestLine[1];
                String url = path.startsWith("http://") || path.startsWith("https://") ? path : "http://" + hostPort + path;
                int colon = hostPort.indexOf(':');
                return new String[]{colon < 0 ? hostPort : hostPort.substring(0, colon), url};
            }
        }
        return null;
    }

    /** The server_name extension of a ClientHello record. */
    private static String[] parseTls(byte[] d, int p, int end) {
        if (d[p + 5] != 0x01) {
            return null;
        }
        // After the fixed-size parts, each length field moves p past its own bytes plus the count
        // it holds; a one-byte session id length of 32 advances p by 33.
        p += 5 + 4 + 2 + 32;
        p += 1 + (d[p] & 0xFF);
        p += 2 + IpUtils.readShort(d, p);
        p += 1 + (d[p] & 0xFF);
        // Capped at end, so a length field larger than the captured payload cannot drive the loop
        // past it.
        int extensionsEnd = Math.min(end, p + 2 + IpUtils.readShort(d, p));
        p += 2;
        while (p + 4 <= extensionsEnd) {
            int type = IpUtils.readShort(d, p);
            int length = IpUtils.readShort(d, p + 2);
            if (type == 0 && d[p + 6] == 0) {
                int nameLength = IpUtils.readShort(d, p + 7);
                String host = new String(d, p + 9, nameLength, StandardCharsets.US_ASCII);
                return new String[]{host, "https://" + host};
            }
            p += 4 + length;
        }
        return null;
    }
}
