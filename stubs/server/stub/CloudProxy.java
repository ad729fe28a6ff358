/*
 * Stand-in for the cloud proxy, the "zstp" server the app's VPN sends TCP sessions to
 * (ProxyTunnelChannel, ProxyConnection; the code's address zstp://proxy.example:19726). A TCP
 * server on 127.0.0.1 speaking the code's frame [u16 version][u16 length][data]: it reads the
 * handshake, PGP-decrypted with its own key; checks the token against the tokens the cloud-server
 * stand-in issued (CloudServer.isValidToken; 401 if not); answers a verdict for the host from
 * its verdicts table (301, 412, 451 block; 204 "go direct"; 403, 504 as given); otherwise connects
 * to the destination (504 when it cannot), answers 200 and relays the bytes both ways. Codes
 * without a body are sent as 2 bytes; 200 and 204 as JSON {code, RWH} PGP-encrypted with the
 * passphrase the handshake's "sk" carries.
 *
 * Start: CloudProxy.start(port) (0 = any free port), then point the app at it: the preference
 * PROXY_URL = address() ("zstp://127.0.0.1:PORT") and the system property
 * cloudsecurity.proxy.pgpkey = publicKey() (the app's PgpHelper encrypts to that key in place of
 * the embedded one). Or run main [port]: it prints both.
 */
package stub;

import org.bouncycastle.bcpg.ArmoredOutputStream;
import org.bouncycastle.bcpg.CompressionAlgorithmTags;
import org.bouncycastle.bcpg.HashAlgorithmTags;
import org.bouncycastle.bcpg.PublicKeyAlgorithmTags;
import org.bouncycastle.bcpg.SymmetricKeyAlgorithmTags;
import org.bouncycastle.openpgp.PGPCompressedData;
import org.bouncycastle.openpgp.PGPCompressedDataGenerator;
import org.bouncycastle.openpgp.PGPEncryptedDataGenerator;
import org.bouncycastle.openpgp.PGPEncryptedDataList;
import org.bouncycastle.openpgp.PGPKeyPair;
import org.bouncycastle.openpgp.PGPKeyRingGenerator;
import org.bouncycastle.openpgp.PGPLiteralData;
import org.bouncycastle.openpgp.PGPLiteralDataGenerator;
import org.bouncycastle.openpgp.PGPPublicKeyEncryptedData;
import org.bouncycastle.openpgp.PGPSignature;
import org.bouncycastle.openpgp.PGPUtil;
import org.bouncycastle.openpgp.jcajce.JcaPGPObjectFactory;
import org.bouncycastle.openpgp.operator.jcajce.JcaPGPContentSignerBuilder;
import org.bouncycastle.openpgp.operator.jcajce.JcaPGPDigestCalculatorProviderBuilder;
import org.bouncycastle.openpgp.operator.jcajce.JcaPGPKeyPair;
import org.bouncycastle.openpgp.operator.jcajce.JcePBEKeyEncryptionMethodGenerator;
import org.bouncycastle.openpgp.operator.jcajce.JcePGPDataEncryptorBuilder;
import org.bouncycastle.openpgp.operator.jcajce.JcePublicKeyDataDecryptorFactoryBuilder;
import org.bouncycastle.util.io.Streams;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

public final class CloudProxy {
    /** Host -> reply code (301, 412, 451, 204, 403, 504, ...); hosts not listed are allowed (200). */
    public static final Map<String, Integer> verdicts = new ConcurrentHashMap<>();
    /** Host -> "ip" or "ip:port" to relay an allowed host to; others are resolved as named. */
    public static final Map<String, String> hosts = new ConcurrentHashMap<>();
    /** Hashes sent as RWH with 200 and 204. */
    public static final List<String> rwh = new ArrayList<>();
    /** Which tokens are valid: the cloud-server stand-in's by default. */
    public static volatile Predicate<String> tokenCheck = CloudServer::isValidToken;

    private static final List<JsonObject> handshakes = new ArrayList<>();
    private static ServerSocket server;
    private static PGPKeyPair keyPair;
    private static String publicKey;

    private CloudProxy() {
    }

    public static synchronized int start(int port) throws Exception {
        if (server != null) {
            return server.getLocalPort();
        }
        if (keyPair == null) {
            makeKey();
        }
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        ServerSocket s = server;
        Thread t = new Thread(() -> {
            while (!s.isClosed()) {
                try {
                    Socket client = s.accept();
                    new Thread(() -> serve(client), "CloudProxy-session").start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "CloudProxy");
        t.setDaemon(true);
        t.start();
        return s.getLocalPort();
    }

    public static synchronized void stop() throws IOException {
        if (server != null) {
            server.close();
            server = null;
        }
    }

    public static synchronized int port() {
        return server.getLocalPort();
    }

    /** The value for the app's PROXY_URL preference. */
    public static String address() {
        return "zstp://127.0.0.1:" + port();
    }

    /** The armored public key for the system property cloudsecurity.proxy.pgpkey. */
    public static synchronized String publicKey() {
        return publicKey;
    }

    /** The decrypted handshakes received, oldest first: {id, host, port, did, token, sk, ...}. */
    public static List<JsonObject> handshakes() {
        synchronized (handshakes) {
            return new ArrayList<>(handshakes);
        }
    }

    public static void reset() {
        verdicts.clear();
        hosts.clear();
        rwh.clear();
        tokenCheck = CloudServer::isValidToken;
        synchronized (handshakes) {
            handshakes.clear();
        }
    }

    private static void makeKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        keyPair = new JcaPGPKeyPair(PublicKeyAlgorithmTags.RSA_GENERAL, generator.generateKeyPair(), new Date());
        PGPKeyRingGenerator rings = new PGPKeyRingGenerator(PGPSignature.POSITIVE_CERTIFICATION, keyPair,
                "cloud proxy stand-in", new JcaPGPDigestCalculatorProviderBuilder().build().get(HashAlgorithmTags.SHA1),
                null, null, new JcaPGPContentSignerBuilder(PublicKeyAlgorithmTags.RSA_GENERAL, HashAlgorithmTags.SHA256), null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ArmoredOutputStream armored = new ArmoredOutputStream(out)) {
            rings.generatePublicKeyRing().encode(armored);
        }
        publicKey = out.toString(StandardCharsets.US_ASCII);
    }

    private static void serve(Socket client) {
        try (Socket c = client) {
            DataInputStream in = new DataInputStream(c.getInputStream());
            OutputStream out = c.getOutputStream();
            int version = in.readUnsignedShort();
            byte[] data = new byte[in.readUnsignedShort()];
            in.readFully(data);
            JsonObject request = JsonParser.parseString(new String(decrypt(data), StandardCharsets.UTF_8)).getAsJsonObject();
            synchronized (handshakes) {
                handshakes.add(request);
            }
            String host = request.get("host").getAsString();
            int port = request.get("port").getAsInt();
            String token = request.has("token") && !request.get("token").isJsonNull() ? request.get("token").getAsString() : null;
            char[] passphrase = new String(Base64.getDecoder().decode(request.get("sk").getAsString()), StandardCharsets.UTF_8).toCharArray();
            if (!tokenCheck.test(token)) {
                frame(out, version, code(401));
                return;
            }
            Integer verdict = verdicts.get(host);
            if (verdict != null && verdict != 200) {
                frame(out, version, verdict == 204 ? encryptReply(204, passphrase) : code(verdict));
                return;
            }
            Socket dest = new Socket();
            try {
                dest.connect(destination(host, port), 3000);
            } catch (IOException e) {
                dest.close();
                frame(out, version, code(504));
                return;
            }
            try (Socket d = dest) {
                frame(out, version, encryptReply(200, passphrase));
                Thread up = new Thread(() -> copy(in, d), "CloudProxy-up");
                up.start();
                copy(d.getInputStream(), c);
                up.join();
            }
        } catch (Exception e) {
            System.err.println("CloudProxy: " + e);
        }
    }

    private static InetSocketAddress destination(String host, int port) {
        String to = hosts.get(host);
        if (to == null) {
            return new InetSocketAddress(host, port);
        }
        int colon = to.indexOf(':');
        return colon < 0 ? new InetSocketAddress(to, port) : new InetSocketAddress(to.substring(0, colon), Integer.parseInt(to.substring(colon + 1)));
    }

    /** Copies until end of stream, then half-closes the other side. */
    private static void copy(InputStream from, Socket to) {
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = from.read(buffer)) > 0; ) {
                to.getOutputStream().write(buffer, 0, n);
            }
            to.shutdownOutput();
        } catch (IOException ignored) {
        }
    }

    private static void frame(OutputStream out, int version, byte[] data) throws IOException {
        byte[] frame = new byte[4 + data.length];
        frame[0] = (byte) (version >> 8);
        frame[1] = (byte) version;
        frame[2] = (byte) (data.length >> 8);
        frame[3] = (byte) data.length;
        System.arraycopy(data, 0, frame, 4, data.length);
        out.write(frame);
        out.flush();
    }

    private static byte[] code(int code) {
        return new byte[]{(byte) (code >> 8), (byte) code};
    }

    /** The handshake: public-key encrypted, compressed literal data. */
    private static byte[] decrypt(byte[] data) throws Exception {
        JcaPGPObjectFactory factory = new JcaPGPObjectFactory(PGPUtil.getDecoderStream(new ByteArrayInputStream(data)));
        Object o = factory.nextObject();
        if (!(o instanceof PGPEncryptedDataList)) {
            o = factory.nextObject();
        }
        PGPPublicKeyEncryptedData encrypted = (PGPPublicKeyEncryptedData) ((PGPEncryptedDataList) o).get(0);
        Object m = new JcaPGPObjectFactory(encrypted.getDataStream(
                new JcePublicKeyDataDecryptorFactoryBuilder().build(keyPair.getPrivateKey()))).nextObject();
        if (m instanceof PGPCompressedData) {
            m = new JcaPGPObjectFactory(((PGPCompressedData) m).getDataStream()).nextObject();
        }
        return Streams.readAll(((PGPLiteralData) m).getInputStream());
    }

    /** {code, RWH} as compressed literal data, encrypted with the passphrase. */
    private static byte[] encryptReply(int code, char[] passphrase) throws Exception {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        JsonArray hashes = new JsonArray();
        synchronized (rwh) {
            rwh.forEach(hashes::add);
        }
        reply.add("RWH", hashes);
        byte[] json = reply.toString().getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream literal = new ByteArrayOutputStream();
        PGPCompressedDataGenerator compressor = new PGPCompressedDataGenerator(CompressionAlgorithmTags.ZIP);
        PGPLiteralDataGenerator literalGenerator = new PGPLiteralDataGenerator();
        try (OutputStream l = literalGenerator.open(compressor.open(literal), PGPLiteralData.BINARY, "reply", json.length, new Date())) {
            l.write(json);
        }
        compressor.close();
        byte[] inner = literal.toByteArray();
        PGPEncryptedDataGenerator generator = new PGPEncryptedDataGenerator(new JcePGPDataEncryptorBuilder(SymmetricKeyAlgorithmTags.AES_128)
                .setWithIntegrityPacket(true).setSecureRandom(new SecureRandom()));
        generator.addMethod(new JcePBEKeyEncryptionMethodGenerator(passphrase));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (OutputStream e = generator.open(out, inner.length)) {
            e.write(inner);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 19726);
        System.out.println("PROXY_URL=" + address());
        System.out.println("cloudsecurity.proxy.pgpkey=\n" + publicKey());
        Thread.currentThread().join();
    }
}
