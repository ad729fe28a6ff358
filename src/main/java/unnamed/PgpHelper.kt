/*
 * Encrypts byte arrays to a PGP public key and decrypts passphrase-protected PGP messages, using
 * the Bouncy Castle OpenPGP API. encryptData compresses the clear bytes into a literal-data packet
 * built in memory, then encrypts that buffer to the key from loadPublicKey, optionally
 * ASCII-armored. loadPublicKey reads an armored key block from a system property or, when that is
 * unset, from the embedded constant, and picks the first encryption-capable key it finds.
 * decryptData reverses the password-based path, taking its passphrase from the stored user token,
 * so that token must be set before it is called.
 */
package unnamed

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.security.NoSuchProviderException
import java.security.SecureRandom
import java.util.Date
import org.bouncycastle.bcpg.ArmoredOutputStream
import org.bouncycastle.openpgp.PGPCompressedData
import org.bouncycastle.openpgp.PGPCompressedDataGenerator
import org.bouncycastle.openpgp.PGPEncryptedDataGenerator
import org.bouncycastle.openpgp.PGPEncryptedDataList
import org.bouncycastle.openpgp.PGPException
import org.bouncycastle.openpgp.PGPLiteralData
import org.bouncycastle.openpgp.PGPLiteralDataGenerator
import org.bouncycastle.openpgp.PGPObjectFactory
import org.bouncycastle.openpgp.PGPPBEEncryptedData
import org.bouncycastle.openpgp.PGPPublicKey
import org.bouncycastle.openpgp.PGPPublicKeyRingCollection
import org.bouncycastle.openpgp.PGPUtil
import org.bouncycastle.openpgp.jcajce.JcaPGPObjectFactory
import org.bouncycastle.openpgp.jcajce.JcaPGPPublicKeyRingCollection
import org.bouncycastle.openpgp.operator.jcajce.JcaPGPDigestCalculatorProviderBuilder
import org.bouncycastle.openpgp.operator.jcajce.JcePBEDataDecryptorFactoryBuilder
import org.bouncycastle.openpgp.operator.jcajce.JcePGPDataEncryptorBuilder
import org.bouncycastle.openpgp.operator.jcajce.JcePublicKeyKeyEncryptionMethodGenerator
import org.bouncycastle.util.io.Streams

/**
 * PGP encryption helper
 */
object PgpHelper {
    /**
     * System property: the armored public key of the cloud proxy the app is pointed at. Unset, the
     * embedded production key is used.
     */
    const val PUBLIC_KEY_PROPERTY = "cloudsecurity.proxy.pgpkey"

    /**
     * Decrypt password-protected PGP data, using the first 16 characters of the user token as passphrase
     */
    @Throws(IOException::class, PGPException::class, NoSuchProviderException::class)
    fun decryptData(data: ByteArray?): ByteArray? {
        var newData = data
        // The input may be armored or binary; getDecoderStream detects which and strips the armor
        // when present.
        val `in` = PGPUtil.getDecoderStream(ByteArrayInputStream(newData))
        val pgpF: PGPObjectFactory = JcaPGPObjectFactory(`in`)

        // If the first object read is not a PGPEncryptedDataList, nextObject() is called a second
        // time. That second result must be one, or the cast throws.
        val p1 = pgpF.nextObject() as? PGPEncryptedDataList ?: (pgpF.nextObject() as PGPEncryptedDataList)
        // Only the first entry of the list is used, and it must be password-based data; any other
        // kind of entry makes this cast throw.
        var pbe = p1.get(0) as PGPPBEEncryptedData
        val decryptor = JcePBEDataDecryptorFactoryBuilder(JcaPGPDigestCalculatorProviderBuilder().build())
        // A null token throws at the !!, and a token shorter than 16 characters throws from
        // substring.
        val token = AppPrefs.INSTANCE.getUserToken()!!.substring(0, 16).toCharArray()

        // Opening the data stream with the passphrase-derived key yields the decrypted packets,
        // which must begin with a compressed-data packet or the cast below throws.
        val plainFact = JcaPGPObjectFactory(pbe.getDataStream(decryptor.build(token)))
        val compressedData = plainFact.nextObject() as PGPCompressedData
        val comData = JcaPGPObjectFactory(compressedData.dataStream)
        // The plaintext is the literal data inside the decompressed stream.
        newData = Streams.readAll((comData.nextObject() as PGPLiteralData).inputStream)
        // The integrity check runs only after readAll has consumed the whole stream; data without
        // an integrity packet is returned unchecked.
        if (pbe.isIntegrityProtected && !pbe.verify()) throw PGPException("Message failed integrity check")

        return newData
    }

    /**
     * Encrypt data with PGP
     */
    @Throws(IOException::class, PGPException::class, NoSuchProviderException::class)
    fun encryptData(clearData: ByteArray, fileName: String?, hasIntegrityPacket: Boolean, armor: Boolean): ByteArrayOutputStream {
        var newFileName = fileName
        var newClearData = clearData
        // A missing file name is replaced by "_CONSOLE" in the literal packet.
        if (newFileName == null) newFileName = "_CONSOLE"

        val encOut = ByteArrayOutputStream()
        // With armor set, writes pass through ArmoredOutputStream, while encOut still collects the
        // final bytes.
        val out: OutputStream = if (armor) ArmoredOutputStream(encOut) else encOut

        val bOut = ByteArrayOutputStream()
        // The compressed payload is built fully in memory in bOut. This lets its exact length be
        // passed to encGen.open below.
        val comData = PGPCompressedDataGenerator(1)
        // Bytes written to cos are compressed into bOut; nothing reaches out until the encryption
        // step below.
        val cos = comData.open(bOut)

        val pGen = PGPLiteralDataGenerator()
        // The literal packet records binary format ('b'), the file name, the clear-data length and
        // the current time as its date.
        val pOut = pGen.open(cos, 'b', newFileName, newClearData.size.toLong(), Date())
        pOut.write(newClearData)
        // The inner literal generator is closed before the outer compressed generator, so both
        // packets are finished and bOut holds the complete compressed packet before it is read.
        pGen.close()
        comData.close()

        // The symmetric cipher is selected by the numeric tag passed to the builder, a fresh
        // SecureRandom supplies the session key, and hasIntegrityPacket decides whether an
        // integrity packet is appended.
        val encGen = PGPEncryptedDataGenerator(JcePGPDataEncryptorBuilder(7).setSecureRandom(SecureRandom()).setWithIntegrityPacket(hasIntegrityPacket))
        // The session key is encrypted to the key from loadPublicKey, which re-reads and parses
        // the key block on every call.
        encGen.addMethod(JcePublicKeyKeyEncryptionMethodGenerator(loadPublicKey()))

        val bytes = bOut.toByteArray()
        // Passing the exact buffer length makes the encrypted packet definite-length rather than
        // split into partial chunks.
        val cOut = encGen.open(out, bytes.size.toLong())
        cOut.write(bytes)
        // cOut is closed before out, so the encrypted packet and any integrity trailer are
        // complete before closing out writes the armor footer.
        cOut.close()
        out.close()

        // encOut holds the finished bytes, armored text when armor is true; closing a
        // ByteArrayOutputStream does not discard its contents.
        return encOut
    }

    /**
     * Load public key from embedded string
     */
    @Throws(IOException::class)
    fun loadPublicKey(): PGPPublicKey? {
        // This message is logged on every call, whether or not the system property replaces the
        // embedded key.
        Logger.log("PGPHelper", "Current site = production")
        // Production Public Key
        var keyIn: InputStream

        val pubKeyString = "-----BEGIN PGP PUBLIC KEY BLOCK-----\n\n" +
                "mQGNBGEfcwoBDADZe0c2ZhSOApeD1ZUZll7Fdxrexh4QGUW+MPrCuNGhsAu9ppg5\n" +
                "mofPJM5ESssMLpp60W7U1AjCwYexcCddCYPO923VSXpcq3Pa72Oywt+TohWZfoav\n" +
                "pAMxBkaGycfsszdQh7ELp6gfV1dyTERR4optA585wQyvPDlQsT8YgIXn0yOl5YGg\n" +
                "+kSw+wjC0tF7wJtQFArQdd76TDfBAaCYYSXxCKsbnmrycr7Bicaj40lMwua2iL/p\n" +
                "JLCJLoHlHrT+KQjCUber86uL36TsFBpIslna/5hvqy2Yb7PK38742ZY8AFBphNNt\n" +
                "0KQchrBlwDpDqwXHQ+fNYdaEhdRsc3X2Wkngprrl0ub6rw1XgSPvO2oUMlC1EpAf\n" +
                "1DmratpeKG3q+Hbi418peOhLvspBcbf8NEXSFoMah6rmFB2EAKoxI4m5MHjDAgpG\n" +
                "vHqE2rV7E/1V2kY7fJsVHjovGS6z4BDlhIc+tZsZ/D7AOr1ZSabiMvJ2MM8SqDhB\n" +
                "ctbzV/6adwscsAcAEQEAAbQxQXN0cmEgQ2xvdWQgUHJvZCA8Y2xvdWR1dG1fYXdz\n" +
                "X3Byb2RAenl4ZWwuY29tLnR3PokBzgQTAQoAOBYhBIAYKTQOpywHVuKXgOde8WEU\n" +
                "LH+EBQJhH3MKAhsDBQsJCAcCBhUKCQgLAgQWAgMBAh4BAheAAAoJEOde8WEULH+E\n" +
                "YFAL/2oLpAMHGshDCLZxM6edeFx0ouXWD0Amisidw5mCG4c28SS0/wij7YiUpBKG\n" +
                "7zV4MyyUiuRt+CNIv6ziIcxFxHv8S/YC+/yMUdO9ux+OKr68PAb+IXs8mdgCVVo1\n" +
                "uA9FOSluS/TcymQBJxYAvlJZGP/fkqxKyB2brdsIsu2V2rFAbVxrzh+IxwRkm9CG\n" +
                "obdF350hHTkKAFHbRn0jIs/NYGHPE4DdxN7SZyl6cJKJMNw29dispGYL0iIIlHUj\n" +
                "x1QXUPl40oqycXOt2cqJuI1ptm89QD0K2nnteriI+DCuF/p0jWAi3NaDvNnjCYPP\n" +
                "f99y+ieZeSKRUHn9f9PzYwz0K4j7BJKO6K37eqt7kNFW1mf+zAUawOOYvrZic2D4\n" +
                "eLLLEUEMeu3KokEGgGooXHH/MdCNpdbnpSoDzN/WYeZx9k9Fbq1+wNeDBfGqYaLf\n" +
                "h2OxOJxVfKptEwSjAibqP8RQY/jAOqEtMVIU9PXDRemYSZBeKz7Q8KiJj2cLAhSV\n" +
                "jmdLcLkBjQRhH3MKAQwA8FXE6DwXYAapz/FLilj2VBnFrqqXuOnMsVXKYdSRgYGU\n" +
                "4zjTknVw1oAjlt4gY2de8Wyt6aJ3CvyNJCC6kmeC5p6jvCcxaSvmIT4VpZxPY15i\n" +
                "QPY4Tl762EUzdyU8PAbv2J/RlwB3LMdIIWNyWLPEv3YQp+kjI111GSqun2kQeWDa\n" +
                "BW1/yLJ3N1pKKlkh3+X37ogjk9wrGzOKBjxM/fgOQOC+Kal12mc0WN2wrWK+0nXl\n" +
                "ZZdzLTCAmeSKKCahjkTnZuLopNzFxzkXGu59M1/2BH5KfZoLvMGdFtyf9lpcwpY3\n" +
                "eWZiIcleasN4QOOnc+XD+qtroSwDvzbjNSoWaFmwGduj7oqMgPoPJDNGD81e3Z1s\n" +
                "GAL/RQTtmBdEC2M6JMjY5T0r0XIg5l2vMMCTNCIfzr2n7Gd3MD4OVk/V3D1f1qU2\n" +
                "vD9MyhXwO6UB0mBPryhhYuNHbgryMkzUMLLCj0noL+oCqX/JbZvom4b4MFYdwy9Y\n" +
                "jfvP4KyBiBzMpAnHSGgrABEBAAGJAbYEGAEKACAWIQSAGCk0DqcsB1bil4DnXvFh\n" +
                "FCx/hAUCYR9zCgIbDAAKCRDnXvFhFCx/hIzoC/9SQRuRWrrsSwyX5oRx8z78SQ2A\n" +
                "a0MWYQjkS3R7ki7Rx4LGftIG1t/2yhABIhIarYd3CG0/fCvuHW09UWrXRjORExZn\n" +
                "5i+HK8IXFJXigRNrQGloevYxDxwUY7bumCdAf/ihK9SmacAnE30toOyfvfJxakG+\n" +
                "j8dtfJyog/ixH4HYTULGtdqcxo38vjP283sIbcIDogdsOqMvXwAgnYc3Fte5JYUq\n" +
                "KkKIYiMgdPzxZn6+FK4FvxpqmVFNXFZZMt4KHfkt7j56vZ9wW581u4BsTUT3B/qC\n" +
                "wCtOqoUqS56P0Io6wkhbSbOG87PlsgKmuDzz000+e264TCgsA3YRJotf9f9JEZ9z\n" +
                "ZzDM/vMCrR0V61+e56zgR+hQbObMDB57pEjut0tLbng3VI8StvFLKp6giWs9Acf2\n" +
                "jTlbQ6t2wYrLatjdKGBCQ47V+yGklID0X5IJUrcvwQBsRP5B2NmSDa/xOwgs1FT2\n" +
                "K6EFDLHifVrsqebRunwl0I8N9Os6MPRj4CoE09s=\n" +
                "=zmUj\n" +
                "-----END PGP PUBLIC KEY BLOCK-----\n"

        // A non-null property value replaces the embedded key; either text is encoded as UTF-8 by
        // Kotlin's toByteArray before decoding.
        val keyText = System.getProperty(PUBLIC_KEY_PROPERTY) ?: pubKeyString
        keyIn = PGPUtil.getDecoderStream(ByteArrayInputStream(keyText.toByteArray()))

        // A PGPException parse failure is printed and leaves kRing null, which then throws at the
        // !! below.
        val kRing: PGPPublicKeyRingCollection? = try {
            // Reads every key ring in the stream into one collection.
            JcaPGPPublicKeyRingCollection(keyIn)
        } catch (e: PGPException) {
            e.printStackTrace()
            null
        }

        keyIn.close()

        // Find the first encryption key
        val keyInteg = kRing!!.keyRings
        // Both loops stop at the first key whose isEncryptionKey is true, so ring order, then key
        // order within a ring, decides the key used; if none qualifies, null is returned.
        var pubKey: PGPPublicKey? = null

        // Iterate key rings
        while (pubKey == null && keyInteg.hasNext()) {
            val k = keyInteg.next()
            val subkeys = k.publicKeys

            // Iterate the ring's keys
            while (pubKey == null && subkeys.hasNext()) {
                val sub = subkeys.next()
                if (sub.isEncryptionKey) {
                    pubKey = sub
                }
            }
        }

        return pubKey
    }
}
