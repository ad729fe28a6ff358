/*
 * Encrypts text with an RSA public key that it builds from an embedded PEM string. getPublicKey
 * strips the PEM header, footer and newlines, Base64-decodes the rest as an X.509 key spec and
 * asks the RSA KeyFactory for a public key. encrypt then runs the UTF-8 bytes through RSA with
 * OAEP (SHA-1, MGF1) padding and returns the ciphertext as standard Base64. Failures surface as
 * exceptions, and getPublicKey rethrows them unchanged.
 */
package unnamed;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

import kotlin.jvm.internal.Intrinsics;

public final class RsaKeyCodec {
    public static final RsaKeyCodec INSTANCE = new RsaKeyCodec();
    public static final String tag = RsaKeyCodec.class.getSimpleName();

    public final String encrypt(String plainText, Key publickey) throws Exception {
        Intrinsics.checkNotNullParameter(plainText, "plainText");
        Intrinsics.checkNotNullParameter(publickey, "publickey");
        Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
        // Mode 1 is Cipher.ENCRYPT_MODE.
        cipher.init(1, publickey);

        Base64.Encoder encoder = Base64.getEncoder();
        byte[] plainBytes = plainText.getBytes(StandardCharsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(plainBytes, "this as java.lang.String).getBytes(charset)");
        // A single doFinal call means the whole plaintext must fit in one RSA block. With OAEP
        // SHA-1 that is the key size in bytes minus 42, for example 214 bytes for a 2048-bit key,
        // and longer input throws.
        byte[] encrypted = cipher.doFinal(plainBytes);

        String encoded = encoder.encodeToString(encrypted);
        Intrinsics.checkNotNullExpressionValue(encoded, "getEncoder().encodeToStr…plainText.toByteArray()))");
        return encoded;
    }

    public final Key decodePublicKey(String stored) throws GeneralSecurityException, IOException {
        // The basic decoder rejects characters outside the Base64 alphabet, so all whitespace must
        // be gone before this call.
        Base64.Decoder decoder = Base64.getDecoder();
        byte[] storedBytes = stored.getBytes(StandardCharsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(storedBytes, "this as java.lang.String).getBytes(charset)");
        byte[] keyBytes = decoder
                .decode(storedBytes);

        Intrinsics.checkNotNullExpressionValue(keyBytes, "getDecoder().\n        decode(stored.toByteArray())");
        X509EncodedKeySpec spec = new X509EncodedKeySpec(keyBytes);
        KeyFactory fact = KeyFactory.getInstance("RSA");
        PublicKey publicKey = fact.generatePublic(spec);
        Intrinsics.checkNotNullExpressionValue(publicKey, "fact.generatePublic(spec)");
        return (Key) publicKey;
    }

    public final String stripPemHeaders(String stored) throws Exception {
        // Only \n line breaks are removed. The trim drops whitespace at the ends, but a \r or a
        // space inside the body would remain and break decoding.
        String stripped = stored.replace("-----BEGIN RSA PUBLIC KEY-----", "").replace("-----END RSA PUBLIC KEY-----", "")
                .replace("-----BEGIN PUBLIC KEY-----", "").replace("-----END PUBLIC KEY-----", "").replace("\n", "").trim();

        return stripped;
    }

    public final Key getPublicKey() throws IOException {
        try {
            Logger.INSTANCE.log(tag, "Current site = production");
            String pem = "-----BEGIN PUBLIC KEY-----\n" + "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAvizbqsGXmLKNVKXOue1s\n" + "Icyw9MnbNxG4Acp4+l219bi54VORD9b9uJfRY7uNcgS91noyj/lpNr5ybX7egHLJ\n" + "noWACuER6evLonk9evKugdAM5RjBu3MkH9V7idyalnIT/u3cpuDuxW+vvK8nP+l7\n" + "Dz45AKCO7qcQX1DLYF9PJbLHpLyD4IXGiuLMgSqEo+VDtsc7bbD24K7JgXBVX/K7\n" + "705IDTv0EhyYMJ+zol1HKlzEeRzShaqdfhrsJW+gucyeBFW+knf02GRJI7cT4jHp\n" + "1uhOxYn7UCHKeXwacDxYqEuO2klzkBjxPeY3zo1TNReQgWoXct6l43sWz1JNQrq7\n" + "nQIDAQAB\n" + "-----END PUBLIC KEY-----";
            String strippedKey = INSTANCE.stripPemHeaders(pem);
            // String.replace never yields null, so the key is always decoded here.
            return strippedKey != null ? INSTANCE.decodePublicKey(strippedKey) : null;
        } catch (Throwable thrown) {
            // Checked exceptions from decoding reach the caller unwrapped, even though only
            // IOException is declared.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
