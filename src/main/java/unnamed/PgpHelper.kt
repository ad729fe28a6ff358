package unnamed

import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.security.NoSuchProviderException
import java.security.SecureRandom
import java.util.Date

/**
 * PGP encryption helper
 */
object PgpHelper {

    /**
     * Decrypt password-protected PGP data, using the first 16 characters of the user token as passphrase
     */
    @Throws(IOException::class, kx0::class, NoSuchProviderException::class)
    fun decryptData(data: ByteArray?): ByteArray? {
        // A null data array fails here, because ByteArrayInputStream needs a non-null array.
        var newData = data
        val `in` = gy0.a(ByteArrayInputStream(newData))
        val pgpF: rx0 = hh0(`in`)

        // If the first object read is not a jx0, c() is called a second time. That second result
        // must be a jx0, or the cast throws.
        val p1 = pgpF.c() as? jx0 ?: (pgpF.c() as jx0)
        // Only the first element is used. Any later elements are ignored.
        var pbe = p1.get(0) as ux0
        val decryptor = jh0(fh0().b())
        // Throws if there is no user token or it is shorter than 16 characters. The passphrase is
        // exactly its first 16 characters.
        val token = AppPrefs.getUserToken()!!.substring(0, 16).toCharArray()

        val plainFact = hh0(pbe.a(decryptor.b(token)))
        val compressedData = plainFact.c() as ox0
        val comData = hh0(compressedData.a())
        newData = gk1.b(compressedData.b())

        return newData
    }

    /**
     * Encrypt data with PGP
     */
    @Throws(IOException::class, kx0::class, NoSuchProviderException::class)
    fun encryptData(clearData: ByteArray, fileName: String?, hasIntegrityPacket: Boolean, armor: Boolean): we {
        var newFileName = fileName
        var newClearData = clearData
        // A null file name becomes "_CONSOLE" in the literal data.
        if (newFileName == null) newFileName = "_CONSOLE"

        val encOut = we()
        // With armor set, writes pass through h7, while encOut still collects the final bytes.
        val out: OutputStream = if (armor) h7(encOut) else encOut

        val bOut = we()
        // The compressed payload is built fully in memory in bOut. This lets its exact length be
        // passed to encGen.d below.
        val comData = zw0(1)
        val cos = comData.b(bOut)

        val pGen = px0()
        val pOut = pGen.a(cos, 'b', newFileName, newClearData.size.toLong(), Date())
        pOut.write(newClearData)
        // Both generators are closed, inner first, before bOut is read, so the bytes taken below
        // are complete.
        pGen.close()
        comData.close()

        val encGen = ix0(kh0(7).f(SecureRandom()).g(hasIntegrityPacket))
        encGen.b(lh0(loadPublicKey()))

        val bytes = bOut.b()
        val cOut = encGen.d(out, bytes.size.toLong())
        cOut.write(bytes)
        // cOut is closed before out, so the encrypted stream ends before the outer stream is
        // closed.
        cOut.close()
        out.close()

        return encOut
    }

    /**
     * Load public key from embedded string
     */
    @Throws(IOException::class)
    fun loadPublicKey(): wx0? {
        // The key is parsed again on every call. Nothing is cached.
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

        keyIn = gy0.a(ByteArrayInputStream(pubKeyString.toByteArray()))

        // A kx0 parse failure is printed and leaves kRing null, which then throws at the !! below.
        val kRing: zx0? = try {
            ih0(keyIn)
        } catch (e: kx0) {
            e.printStackTrace()
            null
        }

        keyIn.close()

        // Find the first encryption key
        val keyInteg = kRing!!.c()
        var pubKey: wx0? = null

        // Iterate key rings
        while (pubKey == null && keyInteg.hasNext()) {
            val k = keyInteg.next()
            val subkeys = k.j()

            // Iterate the ring's keys
            while (pubKey == null && subkeys.hasNext()) {
                val sub = subkeys.next()
                if (sub.e()) {
                    pubKey = sub
                }
            }
        }

        return pubKey
    }
}
