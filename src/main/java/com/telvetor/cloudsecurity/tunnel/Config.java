/*
 * Turns a proxy address string into a host and port held as an InetSocketAddress. Equality and
 * hashing go by that address alone, so two Configs parsed from the same host and port compare
 * equal. toString puts the zstp scheme back in front of the address's own text.
 */
package com.telvetor.cloudsecurity.tunnel;

import java.net.InetSocketAddress;
import java.util.Objects;

/** A cloud proxy ("zstp") server, parsed from the proxy address ("zstp://host:port"); ProxyRouter keeps and re-resolves it. */
public final class Config {
    public static final int DEFAULT_PORT = 19726;

    public InetSocketAddress ServerAddress;

    public Config(InetSocketAddress serverAddress) {
        ServerAddress = serverAddress;
    }

    /** The proxy server to connect to. */
    public InetSocketAddress getTarget() {
        return ServerAddress;
    }

    /** "zstp://host:port", "zstp:host:port" or "zstp://host" (port 19726). */
    public static Config parse(String address) {
        String rest = address.replaceFirst("^zstp[a-z]*:(//)?", "");
        int slash = rest.indexOf('/');
        if (slash >= 0) {
            rest = rest.substring(0, slash);
        }
        // The last colon separates the port, so "a.b:443" gives host a.b and port 443, while "a.b"
        // gets DEFAULT_PORT. A non-numeric port throws NumberFormatException.
        int colon = rest.lastIndexOf(':');
        String host = colon < 0 ? rest : rest.substring(0, colon);
        int port = colon < 0 ? DEFAULT_PORT : Integer.parseInt(rest.substring(colon + 1));
        // InetSocketAddress tries to resolve the host when it is built and leaves the address
        // unresolved if that fails. A port outside 0 to 65535 throws.
        return new Config(new InetSocketAddress(host, port));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Config && Objects.equals(ServerAddress, ((Config) o).ServerAddress);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(ServerAddress);
    }

    @Override
    public String toString() {
        return "zstp://" + ServerAddress;
    }
}
