/*
 * Outgoing tunnel connection that, once its non-blocking connect completes, sends an encrypted
 * JSON handshake to the server and then waits for replies. onRefresh finishes the connect. In
 * state 2044 it also links the peer back to this connection, marks itself connected and registers
 * both connections for reads before the handshake. sendHandshake builds JSON from the destination
 * address and stored session values, encrypts it through PgpHelper, and writes a 2-byte version, a
 * 2-byte length and the ciphertext. A connect that has not finished, or any exception, records a
 * server-error time and disposes the connection.
 */
package unnamed;

import android.util.Base64;

import com.telvetor.cloudsecurity.tunnel.Config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.nio.charset.Charset;
import java.security.NoSuchProviderException;

import org.bouncycastle.openpgp.PGPException;
import org.json.JSONObject;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ProxyTunnelChannel extends ProxyConnection {

    public static final Companion Companion = new Companion(null);

    public static final String TAG = ProxyTunnelChannel.class.getSimpleName();
    /**
     * Supplies the target passed to ProxyConnection; onClose sets it to null.
     */
    public Config config;
    /**
     * True, if this connections is connected and ready to send outgoing data.
     */
    public boolean connected;

    public ProxyTunnelChannel(Config config2, Selector selector) {
        super(config2.getTarget(),selector);
        Intrinsics.checkNotNullParameter(config2, "config");
        this.config = config2;
    }

    @Override
    public boolean isForwarding() {
        // Forwarding follows connected, which only onConnected sets, and onRefresh calls
        // onConnected only on the state-2044 path.
        return this.connected;
    }

    @Override
    public void onRefresh() {
        boolean finished;
        try {
            if (getState() == 2044) {
                SocketChannel channel = getChannel();
                // When finishConnect returns false, control falls through to the check below,
                // where a connect that has not finished counts as failed.
                if (channel != null && channel.finishConnect()) {
                    Logger logger = Logger.INSTANCE;
                    String str = TAG;
                    Intrinsics.checkNotNullExpressionValue(str, "TAG");
                    StringBuilder sb = new StringBuilder();
                    sb.append("ZyProxyTunnel: Connect with 2044 to ");
                    SocketChannel channel2 = getChannel();
                    sb.append(channel2 == null ? null : channel2.socket());
                    logger.log(str, sb.toString());
                    ProxyConnection peer = getPeer();
                    if (peer != null) {
                        // The peer is pointed back at this connection before reads are registered
                        // on either side.
                        peer.setPeer(this);
                    }
                    onConnected();
                    registerForRead();
                    ProxyConnection peer2 = getPeer();
                    if (peer2 != null) {
                        peer2.registerForRead();
                    }
                    // The handshake goes out only after both sides are registered for reads.
                    sendHandshake(ProxyConnection.getSharedBufferFromCompanion());
                    Intrinsics.checkNotNullExpressionValue(str, "TAG");
                    logger.log(str, "ZyProxyTunnel: 2044 ok " + getRemoteAddress());
                    // Returning here keeps the general path below from sending a second handshake.
                    return;
                }
            }
            SocketChannel channel3 = getChannel();
            // On this path connected stays false and no peer is linked; only the handshake is
            // sent.
            if (channel3 != null && channel3.finishConnect()) {
                finished = true;
            } else {
                finished = false;
            }
            if (finished) {
                Logger logger2 = Logger.INSTANCE;
                String str2 = TAG;
                Intrinsics.checkNotNullExpressionValue(str2, "TAG");
                StringBuilder sb2 = new StringBuilder();
                sb2.append("ZyProxyTunnel: Connect to ");
                SocketChannel channel4 = getChannel();
                sb2.append(channel4 == null ? null : channel4.socket());
                logger2.log(str2, sb2.toString());
                sendHandshake(ProxyConnection.getSharedBufferFromCompanion());
            } else {
                AppPrefs appPrefs = AppPrefs.INSTANCE;
                // The failure time is stored in seconds in AppPrefs before the connection is
                // disposed.
                appPrefs.setServerError(AppHelper.INSTANCE.getCurrentTimeSeconds());
                Logger logger3 = Logger.INSTANCE;
                String str3 = TAG;
                Intrinsics.checkNotNullExpressionValue(str3, "TAG");
                logger3.log(str3, "ZyProxyTunnel: Error connection failed !!! = " + getRemoteAddress());
                dispose();
            }
        } catch (Exception e) {
            // Exceptions from finishConnect or sendHandshake, such as a token shorter than 16
            // characters, take the same path as a failed connect.
            AppPrefs appPrefs2 = AppPrefs.INSTANCE;
            appPrefs2.setServerError(AppHelper.INSTANCE.getCurrentTimeSeconds());
            e.printStackTrace();
            Logger logger4 = Logger.INSTANCE;
            String str4 = TAG;
            Intrinsics.checkNotNullExpressionValue(str4, "TAG");
            logger4.log(str4, "ZyProxyTunnel: Error connection failed exception !!! = " + getRemoteAddress() + e);
            dispose();
        }
    }

    @Override
    public void onConnected() {
        this.connected = true;
    }

    @Override
    public void onClose() {
        // Only config is released here; the socket and peer are left to ProxyConnection.
        this.config = null;
    }

    /**
     * Both data hooks have empty bodies, so this class itself neither forwards nor consumes any
     * payload.
     */
    @Override
    public void forwardData(ByteBuffer readBuffer) throws Exception {
    }

    @Override
    public void handleIncoming(ByteBuffer data) throws Exception {
    }

    public void sendHandshake(ByteBuffer writeBuffer) throws Exception {

        JSONObject j = new JSONObject();
        // The id is a random whole number in [0, 2^32), stored as a double.
        j.put("id", Math.floor(Math.random() * Math.pow(2.0d, 32.0d)));
        InetSocketAddress destAddress = getDestAddress();
        byte[] tokenBytes = null;
        // host and port are null when there is no destination address. ipver is fixed at 4 and
        // ipadd is empty.
        j.put("host", destAddress == null ? null : destAddress.getHostName());
        j.put("ipver",4);
        j.put("ipadd","");
        InetSocketAddress destAddress2 = getDestAddress();
        j.put("port", destAddress2 == null ? null : Integer.valueOf(destAddress2.getPort()));
        AppPrefs appPrefs = AppPrefs.INSTANCE;
        j.put("did", appPrefs.getSessionInfo());
        j.put("token", appPrefs.getUserToken());
        j.put("enc", "PS");
        String userToken = appPrefs.getUserToken();
        if (userToken != null) {
            // Only the first 16 characters of the token feed the sk field; a shorter token makes
            // substring throw.
            String substring = userToken.substring(0, 16);
            Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String…ing(startIndex, endIndex)");
            if (substring != null) {
                Charset charset = Charset.forName("UTF-8");
                Intrinsics.checkNotNullExpressionValue(charset, "forName(charsetName)");
                byte[] bytes = substring.getBytes(charset);
                Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
                tokenBytes = bytes;
            }
        }
        // The DEFAULT flags (0) end the Base64 text with a newline, which the replace call strips.
        // Sixteen bytes encode to 24 characters.
        String base64 = Base64.encodeToString(tokenBytes, 0);
        Intrinsics.checkNotNullExpressionValue(base64, "base64");
        j.put("sk", base64.replace("\n", ""));
        j.put("ts", AppHelper.INSTANCE.getCurrentTimeSeconds());

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            PgpHelper pgpHelper = PgpHelper.INSTANCE;
            String jSONObject = j.toString();
            Intrinsics.checkNotNullExpressionValue(jSONObject, "j.toString()");
            Charset charset2 = Charset.forName("UTF-8");
            Intrinsics.checkNotNullExpressionValue(charset2, "forName(charsetName)");
            byte[] bytes2 = jSONObject.getBytes(charset2);

            Intrinsics.checkNotNullExpressionValue(bytes2, "this as java.lang.String).getBytes(charset)");
            // Encryption errors are only printed. output then stays the empty stream, so the frame
            // carries length 0 and no payload.
            output = pgpHelper.encryptData(bytes2, "1234", true, false);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (PGPException e2) {
            e2.printStackTrace();
        } catch (NoSuchProviderException e3) {
            e3.printStackTrace();
        }
        byte[] encrypted_data = output.toByteArray();
        Intrinsics.checkNotNullExpressionValue(encrypted_data, "out.toByteArray()");
        int bytes_size = output.size();
        // The length is written as 2 big-endian bytes, ByteBuffer's default order, and the cast
        // keeps only the low 16 bits; for example, 300 becomes 0x01 0x2C.
        byte[] byte_size = ByteBuffer.allocate(2).putShort((short) bytes_size).array();

        // The frame starts with version 2, followed by the length and then the ciphertext.
        byte[] ver = ByteBuffer.allocate(2).putShort((short) 2).array();
        if (writeBuffer != null) {
            // clear, the puts and flip leave exactly header plus ciphertext between position and
            // limit. A buffer too small for the frame throws BufferOverflowException.
            writeBuffer.clear();
        }
        if (writeBuffer != null) {
            writeBuffer.put(ver);
        }
        if (writeBuffer != null) {
            writeBuffer.put(byte_size);
        }
        if (writeBuffer != null) {
            writeBuffer.put(encrypted_data);
        }
        if (writeBuffer != null) {
            writeBuffer.flip();
        }
        boolean temp = writeBuffer(writeBuffer, true);
        // Only a successful write moves the state to 1 and registers this connection for reads.
        if (temp) {
            setState(1);
            registerForRead();
        }
    }

    public static final class Companion {

        public Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
