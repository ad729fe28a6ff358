/*
 * Handles one side of a proxied TCP flow over a non-blocking NIO channel driven by a shared
 * Selector, linked through peer to the connection on the other side. A connection built from an
 * address protects its socket from the VPN in connect(), waits for connect readiness and is later
 * registered for reads. onReadable pulls bytes into one static buffer and either decodes a tunnel
 * response (state 1) or passes the data to the subclass and relays it to the peer. Writes that
 * cannot finish are parked in pendingBuffer and completed by onWritable once the selector reports
 * the channel writable. dispose() closes this side, logs the session's byte counts and tears the
 * peer down once, so activeCount falls by one for each disposed connection.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.net.VpnService;
import android.os.AsyncTask;
import android.util.Patterns;

import com.telvetor.cloudsecurity.core.LocalVpnService;
import com.telvetor.cloudsecurity.model.BlockedSessionInfo;
import com.telvetor.cloudsecurity.model.CloudSecurityWhiteListInfo;
import com.telvetor.cloudsecurity.model.RedirectUrlSessionInfo;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONObject;

/**
 * Subclasses supply the protocol side: handleIncoming consumes read data, isForwarding and
 * forwardData control relaying, and onRefresh and onClose are lifecycle hooks.
 */
public abstract class ProxyConnection {
    /**
     * Holds no state of its own and only hands out the shared read buffer.
     */
    public static final Companion Companion = new Companion();

    public static final String logTag = ProxyConnection.class.getSimpleName();

    /**
     * Set to null by disposeInternal; the 204 path in onReadable replaces it with a newly opened
     * channel.
     */
    public SocketChannel channel;
    /**
     * Every registration attaches this object, so selector events can be routed back to the
     * matching connection.
     */
    public Selector selector;

    /**
     * The address connect() actually dials; only the address constructor sets it.
     */
    public InetSocketAddress remoteAddress;
    /**
     * Set by connect() only when socket protection succeeds; its host name drives block records,
     * redirect handling and whitelist hashing in onReadable.
     */
    public InetSocketAddress destAddress;

    /**
     * Unwritten bytes left by writeBuffer, waiting for onWritable; allocated on first need and
     * reused after that.
     */
    public ByteBuffer pendingBuffer;
    /**
     * onReadable parses the next read as a tunnel response while this is 1; afterwards it holds
     * 200, 204, a blocking code or 2044 depending on the outcome.
     */
    public int state;


    /**
     * Guard that lets disposeInternal run its cleanup only once per object.
     */
    public boolean disposed;


    /**
     * The connection on the other side of the flow; setPeer links only one direction, so each side
     * is linked separately.
     */
    public ProxyConnection peer;

    /**
     * Time passed to connect(), written out with the response code once one arrives.
     */
    public long startTime;
    /**
     * Incremented by each constructor that gets past its setup and decremented once per disposed
     * connection.
     */
    public static long activeCount;

    /**
     * Wraps a channel that already exists; remoteAddress stays null, so connect() is not meant for
     * this form.
     */
    public ProxyConnection(SocketChannel socketChannel, Selector selector){
        channel = socketChannel;
        this.selector = selector;
        activeCount++;
    }

    /**
     * Opens a non-blocking channel with keep-alive and a 10 s socket timeout, recording the
     * address that connect() dials later.
     */
    public ProxyConnection(InetSocketAddress address, Selector selector) {

        SocketChannel socketChannel;
        try {
            socketChannel = SocketChannel.open();
            socketChannel.configureBlocking(false);
            socketChannel.socket().setKeepAlive(true);
            socketChannel.socket().setSoTimeout(10000);

            channel = socketChannel;
            this.selector = selector;
            remoteAddress = address;
            activeCount++;

        } catch (Throwable throwable) {
            // Any failure while opening or configuring the channel is rethrown unchecked, so
            // callers of the constructor need not declare IOException.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at run time, so the original throwable propagates unchanged; the
        // return type lets callers write throw sneakyThrow(x).
        throw (T) thrown;
    }

    /**
     * Receives the shared buffer positioned at the data just read; whatever it leaves remaining is
     * relayed to the peer when isForwarding is true.
     */
    public abstract void handleIncoming(ByteBuffer data) throws Exception;

    /**
     * Decides whether leftover read data goes to the peer and, in onWritable, which side is
     * re-registered for reads.
     */
    public abstract boolean isForwarding();

    /**
     * Called just before bytes are written to this channel, both on the relay path and in
     * onWritable.
     */
    public abstract void forwardData(ByteBuffer data) throws Exception;

    public abstract void onRefresh();

    /**
     * Runs last in disposeInternal, after channel, peer and buffers have been cleared.
     */
    public abstract void onClose();

    /**
     * Called once the tunnel accepts the flow (code 200) or after the 204 reconnect succeeds.
     */
    public void onConnected() {
    }

    /**
     * Registering a blocking channel with a selector throws IllegalBlockingModeException, so
     * blocking mode is switched off first; this matters for the channel opened on the 204 path.
     */
    public final void registerForRead() throws Exception {
        assert this.channel != null;
        if (this.channel.isBlocking()) {
            assert this.channel != null;
            this.channel.configureBlocking(false);
        }

        assert this.channel != null;
        // Interest 1 is OP_READ; registering again replaces the interest set of the existing key.
        this.channel.register(this.selector, 1, this);
    }

    /**
     * Protects the socket so its traffic bypasses the VPN, then starts a non-blocking connect to
     * remoteAddress; the destAddress argument is only recorded, never dialed.
     */
    public final void connect(InetSocketAddress destAddress, long atTime) {
        boolean isProtected = false;
        VpnService vpnService = LocalVpnService.Companion.getInstance();
        if (vpnService != null) {
            assert this.channel != null;
            // protect returns false on failure, and with no service instance the flag stays false,
            // so both cases end in dispose().
            isProtected = vpnService.protect(this.channel.socket());
        }

        if (isProtected) {
            this.destAddress = destAddress;

            try {
                SocketChannel registeredChannel = this.channel;
                assert registeredChannel != null;
                // Interest 8 is OP_CONNECT: the selector reports when the pending connection can
                // be finished.
                registeredChannel.register(this.selector, 8, this);
            } catch (Exception itx) {

                // Registration and connect failures are only printed; startTime is still set.
                itx.printStackTrace();
            }

            try {
                SocketChannel connectingChannel = this.channel;
                assert connectingChannel != null;
                // In non-blocking mode this normally returns before the connection is complete.
                connectingChannel.connect(this.remoteAddress);
            } catch (Exception itx) {

                itx.printStackTrace();
            }

            this.startTime = atTime;
        } else {
            Logger.INSTANCE.log(ProxyConnection.logTag, "VPN protect socket failed.");
            // Nothing will connect: both sides are closed rather than left waiting.
            dispose();
        }
    }

    /**
     * Disposes this side and, through disposeInternal, its peer.
     */
    public final void dispose() {
        disposeInternal(true);
    }

    /**
     * The peer is disposed with false, so the two sides never call each other back; the disposed
     * flag also stops repeat runs.
     */
    public final void disposeInternal(boolean disposePeer) {
        if (!this.disposed) {
            try{
            SocketChannel ex = this.channel;
            assert ex != null;
            // The socket's remote port, cast to short, is the key for the NAT session lookup; for
            // example port 40000 becomes -25536.
            short portNumber = (short)ex.socket().getPort();
            ex = this.channel;
            assert ex != null;
            ex.socket().getLocalPort();
            SessionEntry session = NatSessionManager.getSession(portNumber);
                if(session!=null){

                    SessionLogWriter writer = new SessionLogWriter();
                    // Records the session's destination and byte totals before the socket is
                    // closed.
                    writer.writeSessionLog(session.getDestination(), session.getBytesSent(), session.getBytesReceived());
                }

            ex = this.channel;
            assert ex != null;
            // Closes the socket and then the channel; an exception here skips the rest of the try
            // block, but peer disposal and field cleanup below still run.
            ex.socket().close();
            ex = this.channel;
            assert ex != null;
            ex.close();
        } catch (Exception disposeException) {
                new StringBuilder().append("disposeInternal: exception: ").append(disposeException);

        }

             if (null != this.peer && disposePeer) {
                 assert this.peer != null;
                 this.peer.disposeInternal(false);
             }

            // After this, channel and selector are null, so no later step on this object may use
            // them.
            this.channel = null;
            this.pendingBuffer = null;
            this.selector = null;
            this.peer = null;
            this.disposed = true;
            --activeCount;
            // The hook runs after the count is decremented and all references are dropped.
            this.onClose();
        }
    }

    /**
     * Does one read into the shared buffer and returns the tunnel response code when one was
     * parsed, otherwise 0; any exception disposes this connection.
     */
    public final int onReadable(final SelectionKey key) {
        int responseCode = 0;
        try {
            JsonObject jsonObject = new JsonObject();
            int bytesRead = 0;
            byte[] buffBytes = null;
            // One 65535-byte buffer is shared by all connections, so its content is valid only
            // until the next read by any of them.
            ByteBuffer currBuffer = sharedReadBuffer ;
            currBuffer.clear();
            assert channel != null;
            bytesRead = channel.read(currBuffer);
            // A read of 0 bytes does nothing.
            if (bytesRead > 0)
            {
                // Flip so the buffer runs from 0 up to the number of bytes read.
                currBuffer.flip();
                if(state == 1)
                { //Response Data gone be here
                    // The bytes are copied from a duplicate, so the shared buffer's position is
                    // left untouched.
                    ByteBuffer finalCurrBuffer = currBuffer.duplicate();
                    buffBytes = new byte[finalCurrBuffer.limit()];
                    finalCurrBuffer.get(buffBytes,0, buffBytes.length);
                    // The first 4 bytes are a header and the payload follows; for example, a
                    // 6-byte read leaves a 2-byte payload.
                    byte [] encData = Arrays.copyOfRange(buffBytes, 4, buffBytes.length );
                    Arrays.copyOfRange(buffBytes, 2, 4 );
                    ByteBuffer.wrap(encData).getShort();
                    // Clear followed by flip leaves the shared buffer with limit 0, so none of the
                    // response is relayed.
                    currBuffer.clear();
                    currBuffer.flip();
                    // from here on bytesRead holds the ZSTP response code
                    if(encData.length!= 2){
                        String decryptedData = new String( PgpHelper.INSTANCE.decryptData(encData),  StandardCharsets.UTF_8);
                        JSONObject sessionRequestJson = new JSONObject(decryptedData);
                        bytesRead = sessionRequestJson.getInt("code");
                        // Also parsed with Gson so the RWH array can be read further down.
                        jsonObject = new JsonParser().parse(decryptedData).getAsJsonObject();
                    }
                    else {

                        String hexString = AppHelper.INSTANCE.bytesToHex(encData);
                       int decryptedData = Integer.parseUnsignedInt(hexString, 16);
                        bytesRead = decryptedData;
                    }

                    Logger.INSTANCE.log(ProxyConnection.logTag, "zstp response code = " + bytesRead);

                    // The whitelist store used by both the 200 and the 204 branches.
                    WhiteListManager sessionStore = new WhiteListManager();
                    responseCode = bytesRead;
                    SessionLogWriter writer = new SessionLogWriter();
                    writer.writeResponseLog(startTime,bytesRead);
                    // Only code 200 enters this branch.
                    if (bytesRead <= 200 && bytesRead >= 200)
                    {
                            // Each RWH entry for which isAvailable returns true is stored as a
                            // domain-suffix hash in the SESSION category.
                            JsonArray sessionRequestJsonArray = jsonObject.getAsJsonArray("RWH");

                            for (int i = 0; i < sessionRequestJsonArray.size(); ++i) {
                                boolean isAvail = sessionStore.isAvailable(sessionRequestJsonArray.get(i).getAsString());
                                if (isAvail) {
                                    CloudSecurityWhiteListInfo info = new CloudSecurityWhiteListInfo();
                                    info.setSha256Data(sessionRequestJsonArray.get(i).getAsString());
                                    info.setTimeStamp(AppHelper.INSTANCE.getCurrentTimeSeconds());
                                    info.setType("DOMAINSUFFIX");
                                    info.setCategory("SESSION");
                                    sessionStore.insert(info);
                                }
                            }

                            // Once state is 200, later reads skip the response parsing and take
                            // the relay branch.
                            this.state = 200;
                            this.onConnected();
                            assert this.peer != null;
                            ProxyConnection proxyConn = this.peer;
                            proxyConn.registerForRead();
                            // The tunnel was accepted and the peer is reading again: from here
                            // on the proxy relays the flow.
                        }
                        else if(bytesRead != 204)
                        {
                            // Every code handled here disposes both sides; the codes differ only
                            // in what they log and record.
                            switch (bytesRead)
                            {
                                case 400:
                                    this.dispose();
                                    Logger.INSTANCE.log(ProxyConnection.logTag, "bad request, invalid request");
                                    break;
                                case 401:
                                    this.dispose();
                                    Logger.INSTANCE.log(ProxyConnection.logTag, "Unauthorized, authentication failed.");
                                    AppHelper.INSTANCE.checkAuthExpiration();
                                    break;
                                case 403:
                                    this.dispose();
                                    Logger.INSTANCE.log(ProxyConnection.logTag, "Forbidden, authorization failed. No permission to use the feature.");
                                    // Only the first 403 while the started flag is unset triggers
                                    // the auth check; while the flag stays set, later 403s only
                                    // log.
                                    if (!AppPrefs.INSTANCE.isStarted())
                                    {
                                        AppPrefs.INSTANCE.setStarted(true);
                                        AppHelper.INSTANCE.checkAuthExpiration();
                                    }
                                    else
                                    {
                                        Logger.INSTANCE.log(ProxyConnection.logTag, "is ZSTP 403 error, Wait for refresh token response");
                                    }
                                    break;
                                case 404:
                                    this.dispose();
                                    Logger.INSTANCE.log(ProxyConnection.logTag, "404 not found");
                                    break;
                                case 451:
                                case 412:
                                case 301:
                                    // Codes 451, 412 and 301 record a blocked session with host,
                                    // time, whether the host is a literal IP and the code, then
                                    // raise the blocked counter.
                                    StringBuilder blockedMessage = new StringBuilder();
                                    assert this.destAddress != null;
                                    Logger.INSTANCE.log(ProxyConnection.logTag, blockedMessage.append("blocked session request due to 301 error code ").append(this.destAddress.getHostName()).toString());
                                    BlockedSessionInfo blockedSessionInfo = new BlockedSessionInfo();
                                    assert this.destAddress != null;
                                    blockedSessionInfo.setSessionDestination(this.destAddress.getHostName());
                                    blockedSessionInfo.setTimestamp(Calendar.getInstance().getTimeInMillis());
                                    // Patterns.IP_ADDRESS matches dotted IPv4 literals, so host
                                    // names yield false.
                                    Pattern pattern = Patterns.IP_ADDRESS;
                                    assert this.destAddress != null;
                                    Matcher matcher = pattern.matcher(this.destAddress.getHostName());
                                    boolean matches = matcher.matches();
                                    blockedSessionInfo.setIsIPAddress(matches);
                                    blockedSessionInfo.code = bytesRead;
                                    SessionBlocker sessionBlocker = new SessionBlocker();
                                    sessionBlocker.saveBlockedSession(blockedSessionInfo);
                                    AppPrefs.INSTANCE.setBlockedIpUrlCount(AppPrefs.INSTANCE.getBlockedIpUrlCount() + 1);
                                    // state holds the blocking code when onClose runs from
                                    // dispose().
                                    this.state = bytesRead;
                                    this.dispose();
                                    assert this.destAddress != null;
                                    this.destAddress.getHostName();
                                    // Publishes the time of the latest block.
                                    TcpProxyServer.Companion.setLastBlockedLogTime(Calendar.getInstance().getTimeInMillis());
                                    break;
                                case 500:
                                    this.dispose();
                                    Logger.INSTANCE.log(ProxyConnection.logTag, "Internal Server Error");
                                    break;
                                case 501:
                                    this.dispose();
                                    Logger.INSTANCE.log(ProxyConnection.logTag, "Not Implemented, client requires unsupported feature, e.g. IPV6");
                                    break;
                                case 502:
                                    this.dispose();
                                    Logger.INSTANCE.log(ProxyConnection.logTag, "Bad Gateway, connection is rejected by dest-server");
                                    break;
                                case 504:
                                    this.dispose();
                                    Logger.INSTANCE.log(ProxyConnection.logTag, "Gateway Timeout, cannot get a response in time.");
                                    // A gateway timeout also clears expired NAT sessions.
                                    NatSessionManager.INSTANCE.clearExpiredSessions();
                                    break;
                                // Any code not listed disposes the connection.
                                default:
                                    this.dispose();
                                    SocketChannel defaultChannel = this.channel;
                                    assert defaultChannel != null;
                                    defaultChannel.socket().close();
                                    break;
                            }

                        }
                        else
                        {
                            // Code 204 drops the tunnel: the destination is recorded as
                            // redirected, the current channel is closed, and a fresh protected
                            // channel connects straight to the destination.
                            this.state = 204;
                            RedirectUrlSessionInfo redirectSessionInfo = new RedirectUrlSessionInfo();
                            assert this.destAddress != null;
                            redirectSessionInfo.setSessionDestination(this.destAddress.getHostName());
                            redirectSessionInfo.setTimestamp(Calendar.getInstance().getTimeInMillis());
                            RedirectUrlSessionStore redirectSessionStore = new RedirectUrlSessionStore();
                            redirectSessionStore.insert(redirectSessionInfo);
                            StringBuilder m204RedirectHost = new StringBuilder();
                            assert this.destAddress != null;
                            m204RedirectHost = m204RedirectHost.append(this.destAddress.getHostName()).append(" --> port = ");

                            assert this.destAddress != null;
                            m204RedirectHost.append(this.destAddress.getPort());
                            Logger.INSTANCE.log(ProxyConnection.logTag, "m204 request session host/ip and port info = " + m204RedirectHost);

                            try {
                                // Close errors are only logged, so the reconnect goes ahead either
                                // way.
                                SocketChannel innerChannel = this.channel;
                                assert innerChannel != null;
                                innerChannel.close();

                            }
                            catch (Exception m_InnerChannelTocloe)
                            {
                                Logger.INSTANCE.log(ProxyConnection.logTag, "m_InnerChannel.close() exception");

                            }

                            try {
                                assert  channel != null;
                               channel.socket().close();
                            }
                            catch (Exception m_InnerChannelSocketTocloe)
                            {
                                Logger.INSTANCE.log(ProxyConnection.logTag, "m_InnerChannel.socket().close() exception");

                            }

                             InetAddress checkAddress = null;

                            //Old socket close and re-connecting code block. Only this side's
                            // channel is replaced; the peer (the app's socket) stays linked.
                                 this.channel = SocketChannel.open();
                                 // The new channel starts in blocking mode, so the socket connects
                                 // below wait up to 3 s; registerForRead later switches it to
                                 // non-blocking. The protect result is not checked.
                                 VpnService vpns = LocalVpnService.Companion.getInstance();
                                 if(vpns!=null){
                                     assert  channel != null;
                                     vpns.protect(this.channel.socket());
                                 }

                                 // The lookup runs on the AsyncTask's background thread; get()
                                 // waits at most 3000 ms and throws on timeout, which the outer
                                 // catch turns into dispose().
                                 ResolveAddressTask resolveAddressTask = new ResolveAddressTask();
                                 String[] args = new String[1];
                                 assert this.destAddress != null;
                                 args[0] = this.destAddress.getHostName();
                                 resolveAddressTask.execute(args);

                                 checkAddress = (InetAddress)resolveAddressTask.get(3000L, TimeUnit.MILLISECONDS);
                                 // An unresolved host gives null and therefore 0, which is then
                                 // passed to isPrivateAddress.
                                 int rds_real_ip =checkAddress != null ? IpUtils.ipToInt(checkAddress.getHostAddress()) : 0;
                                 // A private-range result is not dialed; the DNS proxy is asked
                                 // for the host's real IP, and a result of 0 disposes the
                                 // connection.
                                 if(ProxyRouter.Companion.isPrivateAddress(rds_real_ip))
                                 {
                                     Logger.INSTANCE.log(ProxyConnection.logTag, "What is the real IP");

                                     try
                                     {
                                         LocalVpnService service = LocalVpnService.Companion.getInstance();
                                         DnsProxy resolver = service != null ? service.getDnsResolver() : null;
                                         assert this.destAddress != null;
                                         String rds_domain = this.destAddress.getHostName();
                                         // With no service instance the resolver is null, the call
                                         // throws, and the catch sets 0.
                                         rds_real_ip =resolver.resolveRealIp(rds_domain);
                                     }
                                     catch (Exception im2Realip)
                                     {
                                         Logger.INSTANCE.log(ProxyConnection.logTag, "What is the real IP Exception" + im2Realip);
                                         rds_real_ip = 0;
                                     }

                                     Logger.INSTANCE.log(ProxyConnection.logTag, "What is the real IP " + IpUtils.intToIp(rds_real_ip));
                                     if (rds_real_ip == 0)
                                     {
                                         Logger.INSTANCE.log(ProxyConnection.logTag, "204 realIp=0");
                                         this.dispose();
                                         return responseCode;
                                     }

                                     try
                                     {
                                         assert channel != null;
                                         // Dials the real IP on the original port with a 3000 ms
                                         // timeout; a failure disposes and returns the response
                                         // code.
                                         channel
                                                 .socket()
                                                 .connect(new InetSocketAddress(IpUtils.intToIp(rds_real_ip), (int) this.destAddress.getPort()), 3000);
                                     }
                                     catch (Exception reConnectRealIP)
                                     {
                                         assert checkAddress != null;
                                         Logger.INSTANCE.log(ProxyConnection.logTag, "204 Reconnect to realIPAddress (failed) " + checkAddress.getHostAddress());
                                         this.dispose();
                                         return responseCode;
                                     }

                                 }
                                 else
                                 {
                                     try
                                     {
                                         assert channel != null;
                                         // Dials by host name on the original port with a 3000 ms
                                         // timeout, so InetSocketAddress resolves the name again.
                                         channel
                                                 .socket()
                                                 .connect(new InetSocketAddress(this.destAddress.getHostName(), (int) this.destAddress.getPort()), 3000);
                                     }
                                     catch (Exception reConnectRealIP)
                                     {
                                         assert checkAddress != null;
                                         Logger.INSTANCE.log(ProxyConnection.logTag, "204 Reconnect to realIP (failed) " + checkAddress.getHostAddress());
                                         this.dispose();
                                         return responseCode;
                                     }
                                 }

                                 assert this.destAddress != null;
                                 // Hashes the UTF-8 host name and stores it, hex-encoded, next to
                                 // the plain host as a SESSION whitelist entry.
                                 MessageDigest digest = MessageDigest.getInstance("SHA256");

                                 byte[] hostBytes = this.destAddress.getHostName().getBytes(StandardCharsets.UTF_8);

                                 digest.update(hostBytes);
                                 byte[] messageDigest = digest.digest();
                                 AppHelper hashUtils = AppHelper.INSTANCE;
                                 String hostHash = hashUtils.bytesToHex(messageDigest);
                             try {
                                 CloudSecurityWhiteListInfo hostWhiteListInfo = new CloudSecurityWhiteListInfo();
                                 assert this.destAddress != null;
                                 hostWhiteListInfo.setData(this.destAddress.getHostName());
                                 hostWhiteListInfo.setSha256Data(hostHash);
                                 hostWhiteListInfo.setTimeStamp(hashUtils.getCurrentTimeSeconds());
                                 hostWhiteListInfo.setType("DOMAINSUFFIX");
                                 hostWhiteListInfo.setCategory("SESSION");
                                 sessionStore.insert(hostWhiteListInfo);
                             } catch (Exception m_InnerChannelProtect1) {
                                 // A failed insert is only printed and does not stop the
                                 // reconnect.
                                 m_InnerChannelProtect1.printStackTrace();
                             new StringBuilder().append("onReadable: exception: ").append(m_InnerChannelProtect1);
                         }

                             //Old socket close and re-connecting code block End.

                            Logger.INSTANCE.log(ProxyConnection.logTag, "204 response  Json Content = " + jsonObject);
                            // RWH is optional here and a missing array gives an empty one; unlike
                            // the 200 branch, entries go in as PERSONAL without an isAvailable
                            // check.
                            JsonArray sessionRequestJsonArray = jsonObject.has("RWH") ? jsonObject.getAsJsonArray("RWH") : new JsonArray();
                            Logger.INSTANCE.log(ProxyConnection.logTag, "204 response sessionRequestJsonArray Array Content Size = " + sessionRequestJsonArray.size());

                            for(int i = 0; i < sessionRequestJsonArray.size(); ++i) {
                                Logger.INSTANCE.log(ProxyConnection.logTag, "204 response sessionRequestJsonArray Array Content = " + sessionRequestJsonArray.get(i));
                                CloudSecurityWhiteListInfo cloudSecurityWhiteListInfo = new CloudSecurityWhiteListInfo();
                                cloudSecurityWhiteListInfo.setSha256Data(sessionRequestJsonArray.get(i).getAsString());
                                cloudSecurityWhiteListInfo.setTimeStamp(AppHelper.INSTANCE.getCurrentTimeSeconds());
                                cloudSecurityWhiteListInfo.setType("DOMAINSUFFIX");
                                cloudSecurityWhiteListInfo.setCategory("PERSONAL");
                                sessionStore.insert(cloudSecurityWhiteListInfo);
                            }



                            assert this.channel != null;
                            // The socket was connected in blocking mode, so finishConnect returns
                            // true once connected; the peer is then linked back and both sides
                            // read, while false sets state 2044 and disposes.
                            if (this.channel.finishConnect()) {
                                assert this.peer != null;
                                this.peer.setPeer(this);
                                this.onConnected();
                                this.registerForRead();
                                assert this.peer != null;
                                this.peer.registerForRead();

                            } else {
                                this.state = 2044;
                                this.dispose();
                            }
                        }

                }else {

                    // Plain reads go to the subclass; whatever it leaves is forwarded to the peer
                    // when forwarding is on.
                    handleIncoming(currBuffer);

                    if (this.isForwarding() && currBuffer.hasRemaining()) {

                        assert this.peer != null;
                        this.peer.forwardData(currBuffer);
                        assert this.peer != null;

                        // With info true, unwritten bytes are copied into the peer's pendingBuffer
                        // and the peer waits for OP_WRITE.
                        if (!this.peer.writeBuffer(currBuffer, true)) {
                            // Cancelling stops reads on this side until the peer drains its
                            // pending data and onWritable re-registers it, so data is never read
                            // faster than it can be written.
                            key.cancel();
                        }
                    }
                }

            } else if (bytesRead < 0) {
                // A negative count means end of stream, so the connection is torn down.
                this.dispose();
                assert this.channel != null;
                this.channel.socket().close();
            }
        }catch (IOException ioException) {

            new StringBuilder().append("onReadable: IOException: ").append(ioException);
            this.dispose();
        }catch (Exception exception){
            this.dispose();
        }

        return responseCode;
    }


    /**
     * Restores read interest on this side and then on the peer, which must be set.
     */
    public final void registerBoth() throws Exception {
        this.registerForRead();
        assert this.peer != null;
        this.peer.registerForRead();
    }

    /**
     * Flushes pendingBuffer; once it is fully written the write key is cancelled and reading
     * resumes on the peer when forwarding, otherwise on this side.
     */
    public final void onWritable(SelectionKey key) {
        try {
            this.forwardData(this.pendingBuffer);
            // With info false a partial write leaves the rest in pendingBuffer itself and keeps
            // write interest, so the next writable event continues it.
            if (this.writeBuffer(this.pendingBuffer, false)) {
                key.cancel();
                if (this.isForwarding()) {
                    assert this.peer != null;
                    this.peer.registerForRead();
                } else {
                    this.registerForRead();
                }
            }

        } catch (Exception writeException) {
            writeException.printStackTrace();
            // Any write failure disposes both sides.
            this.dispose();
        }
    }

    /**
     * Writes until the buffer is empty or a write accepts 0 bytes; returns true only when
     * everything was written.
     */
    public final boolean writeBuffer(ByteBuffer buffer, boolean info) throws Exception {
        boolean completed;
        do {
            assert buffer != null;
            if (!buffer.hasRemaining()) {
                completed = true;
                break;
            }

            assert this.channel != null;
            if (this.channel.write(buffer) == 0) {
                completed = false;
                break;
            }
        } while(true);

        // Keep the unwritten rest and wait until the channel is writable again.
        if (buffer.hasRemaining()) {
            if (info) {
                if (this.pendingBuffer == null) {
                    // Allocated once with the capacity of the buffer being written and reused
                    // afterwards.
                    this.pendingBuffer = ByteBuffer.allocate(buffer.capacity());
                }

                assert this.pendingBuffer != null;
                this.pendingBuffer.clear();
                this.pendingBuffer.put(buffer);
                assert this.pendingBuffer != null;
                // Flip so the pending bytes can be written from the start.
                this.pendingBuffer.flip();
                assert this.channel != null;
                // Interest 4 is OP_WRITE and replaces the read interest, so this side stops
                // reading until onWritable runs.
                this.channel.register(this.selector, 4, this);
            }

            completed = false;
        }

        return completed;
    }

    public final ProxyConnection getPeer() {
        return this.peer;
    }

    /**
     * Links one direction only; the other side needs its own call.
     */
    public final void setPeer(ProxyConnection peer) {
        this.peer = peer;
    }

    public final InetSocketAddress getDestAddress() {
        return this.destAddress;
    }

    public final SocketChannel getChannel() {
        return this.channel;
    }

    public final InetSocketAddress getRemoteAddress() {
        return this.remoteAddress;
    }

    public final int getState() {
        return this.state;
    }

    /**
     * onReadable parses the next read as a tunnel response while the state is 1.
     */
    public final void setState(int i) {
        this.state = i;
    }

    /**
     * 0xFFFF is 65535 bytes, the most any single read can return.
     */
    public static final ByteBuffer sharedReadBuffer = ByteBuffer.allocate(0xFFFF);

    /**
     * Returns the same static buffer that onReadable reads into.
     */
    public static final ByteBuffer getSharedReadBuffer() {

        return sharedReadBuffer;
    }



    @SuppressLint({"DefaultLocale"})
    public final void refresh() {
        onRefresh() ;
    }

    /**
     * Returns the same static buffer, reached through the Companion.
     */
    public static final ByteBuffer getSharedBufferFromCompanion() {
        return Companion.getSharedBuffer();
    }

    /**
     * Resolves a host name off the calling thread; onReadable reads the result through get() with
     * a timeout.
     */
    public final class ResolveAddressTask extends AsyncTask<String, Void, InetAddress> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public InetAddress doInBackground(String... hostname1) {
            try {
                // Returns without a network lookup when the name is already an IP literal.
                InetAddress checkAddress = InetAddress.getByName(hostname1[0]);
                return checkAddress;
            } catch (UnknownHostException e) {
                // an unresolvable host yields null
            }
            // An unresolvable host gives null.
            return null;
        }

        @Override
        public void onPostExecute(InetAddress inetAddress) {

        }
    }

    /**
     * Holds no state; it only reaches the static buffer.
     */
    public static final class Companion {

        public Companion() {

        }

        public final ByteBuffer getSharedBuffer() {
            return getSharedReadBuffer();
        }
    }
}
