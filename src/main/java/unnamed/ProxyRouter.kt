/*
 * Keeps the tunnel configs and decides which destinations are sent through the proxy. Configs
 * arrive as strings and are parsed into a list. The first entry in that list supplies the server
 * host, and it is also the config returned for any address. A daemon timer re-resolves the
 * configs' server host names on its own thread. shouldProxy checks, in order, a recent server
 * error, a fixed exclusion list, redirect sessions, and finally hashed lookups of the IP or of the
 * host's domain suffixes in a DataStore.
 */
package unnamed

import android.annotation.SuppressLint
import android.util.Patterns
import com.telvetor.cloudsecurity.model.SessionLogStatisticInfo
import com.telvetor.cloudsecurity.tunnel.Config
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.MessageDigest
import java.util.Timer
import java.util.TimerTask

class ProxyRouter {

    /**
     * Parsed configs in insertion order. The background timer may replace each entry's
     * ServerAddress.
     */
    val configs: ArrayList<Config?>? = ArrayList()

    private val ipList: ArrayList<CidrAddress> = ArrayList()
    private val localIps: ArrayList<CidrAddress> = ArrayList()
    private val lanCidrs: ArrayList<CidrAddress> = ArrayList()

    /**
     * Keyed by a config's server host name and set to false when that config is first added.
     */
    private val hostProxyFlags = HashMap<String, Boolean>()

    private var timeoutSeconds: Int = 0
    private var serverHost: String? = null
    private var mtu: Int = 0

    // Periodically re-resolves the server host names of the configs and updates changed addresses
    private val resolveTask = object : TimerTask() {
        override fun run() {
            resolveServerAddresses()
        }

        private fun resolveServerAddresses()  {
            try {
                // If configs is null, the !! throws here, and the outer catch silently ends this
                // run.
                val range = configs?.indices!!

                for (i in range) {
                    try {
                        val config = configs!![i]!!
                        val ip = InetAddress.getByName(config.ServerAddress?.hostName)
                        // The address is replaced only when the resolved IP differs. The port is
                        // kept, and a lookup failure skips only that config.
                        if (ip != null && ip != config.ServerAddress?.address) {
                            val newAddress = config.ServerAddress?.let { InetSocketAddress(ip, it.port) }
                            config.ServerAddress = newAddress
                        }
                    } catch (_: Exception) {
                        continue
                    }
                }
            } catch (_: Exception) {
            }
        }
    }

    /**
     * A daemon timer, so it does not keep the process alive. It runs first after 120000 ms and
     * then every 120000 ms.
     */
    private val timer = Timer(true).apply { schedule(resolveTask, 2 * 60 * 1000L, 2 * 60 * 1000L) }

    /**
     * Used only in the IP-address branch of shouldProxy. The !! there throws if the factory
     * returned null.
     */
    private val lanChecker =
        SecurityCloudManager.factory.getInstance(AppContextProvider.context)

    companion object {
        private val Tag: String = ProxyRouter::class.java.simpleName

        val privateNetmask = IpUtils.ipToInt("255.255.0.0")
        val privateNetwork = IpUtils.ipToInt("172.16.0.0")

        // Keeps the bits selected by privateNetmask and compares them with privateNetwork, so the
        // result depends on how IpUtils.ipToInt packs the octets.
        fun isPrivateAddress(ip: Int): Boolean {
            return (ip and privateNetmask) == privateNetwork
        }

        // Creating this shared instance also starts the resolve timer.
        val instance = ProxyRouter()
    }

    @Throws(Exception::class)
    fun addConfig(configString: String?) {
        // Only strings starting with "zstp" are parsed. Duplicates are detected through Config
        // equality.
        val config: Config? = if (configString!!.startsWith("zstp"))
            Config.parse(configString)
        else null

        if (!configs?.contains(config)!!) {
            configs?.add(config)
            val host = config!!.ServerAddress!!.hostName
            hostProxyFlags[host] = false
        }
    }

    fun getVirtualIp(): CidrAddress {
        return if (ipList.size > 0) ipList[0] else CidrAddress("10.8.0.2", 32)
    }

    fun getFirstConfig(): Config? {
        val size = configs?.size ?: 0
        return if (size > 0) configs?.get(0) else null
    }

    fun getConfigFor(address: InetSocketAddress): Config? {
        return getFirstConfig()
    }

    fun getTimeoutSeconds(): Int {
        // Values below 30 are raised to 30 (0x1E) and stored. For example, 0 becomes 30 and 45
        // stays 45.
        if (this.timeoutSeconds < 30) {
            this.timeoutSeconds = 0x1E
        }
        return this.timeoutSeconds
    }

    fun getMtu(): Int {
        val mtu = this.mtu
        // Accepts 1401 to 20000. For example, 1500 is returned unchanged, while 0 or 1400 give
        // 20000.
        return if (mtu > 1400 && mtu <= 20000) mtu else 20000
    }

    fun getServerHost(): String? {
        if (this.serverHost == null) {
            // Cached after the first call. With no configs, getFirstConfig() returns null and the
            // !! throws.
            this.serverHost = getFirstConfig()!!.ServerAddress?.hostName
        }
        return this.serverHost
    }

    fun shouldProxy(paramsList: ArrayList<Any>): Boolean {
        // Blocks proxying for one hour after serverError. For example, with serverError 1000,
        // every call returns false until the clock reaches 4600.
        val time = AppPrefs.INSTANCE.serverError + 3600
        if (time > AppHelper.getCurrentTimeSeconds()) {
            "AppData.getServerError() = $time"
        }
        if (time > AppHelper.getCurrentTimeSeconds()) {
            return false
        }
        // paramsList is positional: host String, Int IP, then info. These casts are outside the
        // try, so a wrong type throws to the caller.
        val destHost: String = paramsList[0] as String
        val destIp: Int = paramsList[1] as Int
        val info: SessionLogStatisticInfo = paramsList[2] as SessionLogStatisticInfo

        if (destHost.contains("console.cloud.vendor.example")
            || destHost.contains("portal-vendor.example")
            || destHost.contains("cloud.vendor.example")
            || destHost == "203.0.113.10"
            || destHost == "203.0.113.11"
            || destHost == "8.8.8.8"
            || destHost == "8.8.4.4"
            || destHost == "host-203-0-113-10.compute.example"
            || destHost == "host-203-0-113-11.compute.example"
            || destIp == 221527679
            || destIp == 873041777
            || destIp == 134744072
            || destIp == 134743044
        ) {
            return false
        }

        val redirectUrlStore = RedirectUrlSessionStore()
        if (redirectUrlStore.existsForDestination(destHost)) return false

        try {
            // Shared by hash(). digest() resets the MessageDigest, so each hash starts fresh. Any
            // exception in the try block makes shouldProxy return true.
            val digest = MessageDigest.getInstance("SHA256")
            val dataStore = DataStore()

            fun updateTime() {
                try {
                    val timeStamp = AppHelper.getCurrentTimeSeconds()
                    dataStore.setTime(timeStamp)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }

            fun hash(str: String): String {
                digest.update(str.toByteArray(Charsets.UTF_8))
                return AppHelper.bytesToHex(digest.digest())
            }

            var isProxyHost = false

            // find() matches an IP-like substring anywhere in destHost. A matched IP is proxied
            // only if its hash is stored and lanChecker reports it as non-private.
            if (Patterns.IP_ADDRESS.matcher(destHost).find()) {
                updateTime()
                val h = hash(destHost)
                if (dataStore.containsHash(h)) {
                    if (lanChecker!!.isPrivateHost(destHost, info)) {
                        //具有私有专用網
                        Logger.log(Tag, "match LAN IP address CIDR, the request does not need to go proxy")
                        isProxyHost = false
                    } else {
                        Logger.log(Tag, "does not match LAN IP address CIDR, the request need to go proxy")
                        isProxyHost = true
                    }
                }
                return isProxyHost
            }

            updateTime()

            // Hashes of the last two to five labels of the host; empty when the host has fewer labels
            val parts = destHost.split("\\.".toRegex()).reversed()
            val length = parts.size
            val inRange = length >= 2 && length <= 5
            val digest2 = if (inRange) {
                hash(parts.take(2).reversed().joinToString("."))
            } else ""
            val digest3 = if (inRange && length >= 3) {
                hash(parts.take(3).reversed().joinToString("."))
            } else ""
            val digest4 = if (inRange && length >= 4) {
                hash(parts.take(4).reversed().joinToString("."))
            } else ""
            val digest5 = if (length == 5) {
                hash(parts.take(5).reversed().joinToString("."))
            } else ""
            val c2 = dataStore.isValidHash(digest2)
            val c3 = dataStore.isValidHash(digest3)
            val c4 = dataStore.isValidHash(digest4)
            val c5 = dataStore.isValidHash(digest5)
            // Only when isValidHash accepts all four values is the full host's hash checked with
            // matchesHash.
            if (c2 && c3 && c4 && c5) {
                val fullDigest = hash(destHost)
                isProxyHost = dataStore.matchesHash(fullDigest)
            }

            return isProxyHost
        } catch (_: Exception) {
            return true
        }
    }

    inner class CidrAddress(address: String, cidr: Int) {
        val address: String = address
        val cidr: Int = cidr

        override fun equals(obj: Any?): Boolean {
            return !(obj == null) && this.toString() == obj.toString()
        }

        @SuppressLint("DefaultLocale")
        override fun toString(): String {
            return String.format("%s/%d", address, cidr)
        }
    }
}
