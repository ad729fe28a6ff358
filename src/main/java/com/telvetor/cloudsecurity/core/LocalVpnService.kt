/*
 * Runs a device-wide tunnel that reads each IP packet the apps send, rewrites outgoing TCP packets
 * so their connections land on a local TCP proxy, hands DNS queries to a local DNS proxy and other
 * UDP to a local UDP proxy, and writes rewritten packets back into the tunnel. onCreate starts a
 * work thread (run) that starts the three proxies, waits until onStartCommand sets isRunning,
 * loads the cloud proxy address into ProxyRouter and calls runVpn, which establishes the interface
 * and reads packets until isRunning is cleared. All parsing works in place on one shared
 * 20,000-byte buffer through header views fixed into it, so packets are handled one at a time on
 * the work thread. stopVpn and dispose2 close the interface and stop the TCP and DNS proxies;
 * onDestroy ends the work loop, whose finally block disposes the rest and may enqueue a worker.
 */
package com.telvetor.cloudsecurity.core

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.VpnService
import android.os.Handler
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.os.Process
import android.util.Log
import com.telvetor.cloudsecurity.MainActivity
import com.telvetor.cloudsecurity.model.DeviceMetaInfo
import com.telvetor.cloudsecurity.model.RedirectUrlSessionInfo
import com.telvetor.cloudsecurity.services.VpnServiceWorker
import java.io.Closeable
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import unnamed.AppContextProvider
import unnamed.AppPrefs
import unnamed.DnsPacket
import unnamed.DnsProxy
import unnamed.EventBusProvider
import com.google.gson.Gson
import unnamed.HostParser
import unnamed.IpHeader
import unnamed.IpUtils
import unnamed.NatSessionManager
import unnamed.NetworkHelperFactory
import unnamed.Logger
import androidx.work.OneTimeWorkRequest
import unnamed.ProxyRouter
import unnamed.RedirectUrlSessionStore
import unnamed.TcpHeader
import unnamed.TcpProxyServer
import unnamed.UdpHeader
import unnamed.UdpMonitor
import unnamed.UdpProxyServer
import unnamed.VpnStatusEvent
import androidx.work.WorkManager

class LocalVpnService : VpnService(), Runnable {

    companion object {
        @JvmField
        var isRunning = false
        /**
         * Set in init to the newest constructed service; onDestroy clears it only if it still
         * points at the service being destroyed.
         */
        var instance: LocalVpnService? = null
        /** The cloud proxy address ("zstp://host:port") the service reads before each start. */
        var cloudServerName: String? = null

        /** The name SplashActivity sets the same address by. */
        var routes: String?
            get() = cloudServerName
            set(value) { cloudServerName = value }
        /**
         * Counts constructions of this class; it is only logged.
         */
        private var createdCount = 0
        /**
         * The tunnel's own address as an int, set in establishVpn; onIpPacketReceived handles only
         * packets whose source equals it. It stays 0 until the first establish.
         */
        private var localIp = 0
        private val TAG = LocalVpnService::class.java.simpleName
        /**
         * IP header protocol numbers that onIpPacketReceived and runVpn switch on.
         */
        private const val IPPROTO_TCP = 6
        private const val IPPROTO_UDP = 17
        private const val ICMP_TYPE = 1

        @JvmStatic
        fun getTag(): String {
            return TAG
        }


        @JvmStatic
        fun notifyFailure() {
            // Both calls are safe calls, so with no bus nothing is posted; run posts this through
            // the main looper after runVpn throws.
            EventBusProvider.getInstance()?.getStatusBus()?.post(VpnStatusEvent(VpnStatusEvent.Status.FAIL, "ok"))
        }

        /**
         * Closes each resource in turn; an IOException from one is swallowed so the rest still
         * close, while any other exception propagates.
         */
        private fun closeResources(vararg resources: Closeable) {
            for (s in resources) {
                try {
                    getTag()
                    "close resource = $s"
                    s.close()
                } catch (ignore: IOException) {
                }
            }
        }

        /**
         * Returns null when the user has already granted VPN consent, otherwise the consent Intent
         * the caller must launch before starting the service.
         */
        fun prepareVpn(context: Context): Intent? {
            return VpnService.prepare(context)
        }

        fun prepare(context: Context): Intent? = prepareVpn(context)
    }


    /**
     * The tunnel descriptor; null before runVpn stores it and after disconnect clears it.
     */
    private var m_VPNInterface: ParcelFileDescriptor? = null
    private var m_TcpProxyServer: TcpProxyServer? = null
    private var m_DnsProxy: DnsProxy? = null
    private var m_UdpProxyServer: UdpProxyServer? = null
    /**
     * Writes packets back to the apps; built in runVpn and dropped by disconnect, after which
     * sendUdpPacket only logs.
     */
    private var m_VPNOutputStream: FileOutputStream? = null
    private var m_VPNInputStream: FileInputStream? = null
    /**
     * Byte totals of TCP packets rewritten in each direction; they only grow.
     */
    private var m_TcpBytesUp: Long = 0
    private var m_TcpBytesDown: Long = 0
    /**
     * Filled by run before the proxies start; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var installedApps: List<ApplicationInfo>
    private var m_VPNThread: Thread? = null
    private val mainHandler = Handler(Looper.getMainLooper())
    /** Set by onDestroy: the work thread's loop ends. */
    @Volatile
    private var destroyed = false
    /** The DNS proxy, which also resolves names for the proxy connections. */
    val dnsResolver: DnsProxy?
        get() = m_DnsProxy

    /**
     * Each read in runVpn overwrites this buffer, and all header views below read and write it in
     * place.
     */
    private val packetBuffer = ByteArray(20000)
    /**
     * The TCP and UDP views start at 20, but onIpPacketReceived resets their offset to the actual
     * IP header length of each packet.
     */
    private val ipHeaderAtIndex0 = IpHeader(packetBuffer, 0)
    private val tcpHeaderAfterIpHeader = TcpHeader(packetBuffer, 20)
    private val udpHeaderAtIndex20 = UdpHeader(packetBuffer, 20)
    // DNS payload after the 20-byte IP header and the 8-byte UDP header
    private val dnsBuffer: ByteBuffer = (ByteBuffer.wrap(packetBuffer).apply { position(28) }.slice())

    init {
        createdCount++
        instance = this
    }

    /**
     * Closes the descriptor but leaves m_VPNInterface set; disconnect closes it again and clears
     * the field.
     */
    fun closeInterface() {
        m_VPNInterface?.let { closeResources(it) }
    }

    //region Disconnect VPN
    fun disconnect() {
        // Proxies keep running here and the input stream is not closed; runVpn closes the input
        // stream itself before calling this.
        Logger.log(TAG, "disconnectVPN !!!")

        closeInterface()

        try {
            m_VPNInterface?.let {
                it.close()
                m_VPNInterface = null
            }
            m_VPNOutputStream = null
            isRunning = false
            Logger.log(TAG, "disconnectVPN() IsRunning = $isRunning")
        } catch (e: Exception) {
            Logger.log(TAG, "disconnect VPN exception = $e")
        }
    }
    //endregion

    fun stopVpn() {
        isRunning = false
        dispose2()
    }

    /**
     * Synchronized so that a call from the work thread's finally block and one from another thread
     * do not interleave; the UDP proxy is left to run's finally block.
     */
    @Synchronized
    fun dispose2() {
        disconnect()

        if (m_TcpProxyServer != null) {
            m_TcpProxyServer?.stop()
            m_TcpProxyServer = null
            Logger.log(TAG, "LocalTcpServer stopped.")
        }

        if (m_DnsProxy != null) {
            m_DnsProxy?.stop()
            m_DnsProxy = null
            Logger.log(TAG, "LocalDnsProxy stopped.")
        }

        // Asks the system to stop the service, which leads to onDestroy and so to the end of the
        // work loop.
        stopSelf()
        isRunning = false
        Logger.log(TAG, "dispose() IsRunning = $isRunning")
    }

    fun establishVpn(): ParcelFileDescriptor? {
        val builder = Builder()
        builder.setMtu(ProxyRouter.instance.getMtu())
        val virtualIp = ProxyRouter.instance.getVirtualIp()

        // Set before establish() is tried, so localIp holds the new address even when establishing
        // fails.
        localIp = IpUtils.ipStringToInt(virtualIp.address)
        // The InetAddress overloads: the String ones need the platform's numeric parser.
        builder.addAddress(InetAddress.getByName(virtualIp.address), virtualIp.cidr)

        // For one device brand read from the stored device metadata, two public DNS servers are
        // added to the tunnel; for other brands the builder sets none.
        if (Gson().fromJson(AppPrefs.INSTANCE.deviceMetaInfo, DeviceMetaInfo::class.java).brand.equals("vivo", ignoreCase = true)) {
            builder.addDnsServer(InetAddress.getByName("8.8.8.8"))
            builder.addDnsServer(InetAddress.getByName("8.8.4.4"))
        }

        Logger.log(TAG, "VPN Service Address: ${virtualIp.address}")
        // A /0 route sends every IPv4 destination into the tunnel; no IPv6 address or route is
        // added here.
        builder.addRoute(InetAddress.getByName("0.0.0.0"), 0)

        // Traffic from these packages does not pass through the tunnel. A package the builder
        // refuses (not installed) is skipped.
        for (pkg in listOf("com.google.android.gms", "com.google.android.gsf", "com.google.android.gm",
                "jp.naver.line.android", "com.google.android.apps.photos", "telvetor.com.multyproneo")) {
            try {
                builder.addDisallowedApplication(pkg)
            } catch (e: Exception) {
            }
        }


        // Records the time the tunnel is built as the white-list update time, formatted as
        // year/month/day hours:minutes.
        val currentDate = Calendar.getInstance().time
        val dateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm")
        AppPrefs.INSTANCE.whiteListUpdateTime = dateFormat.format(currentDate)

        AppPrefs.INSTANCE.setUpdateBwList(false)

        val intent = Intent(this, MainActivity::class.java)
        // The system's VPN settings open MainActivity through this intent; FLAG_IMMUTABLE keeps it
        // from being altered by whoever fires it.
        val configureIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE)
        builder.setConfigureIntent(configureIntent)

        try {
            // When a server host is known it becomes the session label the system shows for this
            // VPN.
            val serverIp = ProxyRouter.instance.getServerHost()
            if (serverIp != null) {
                builder.setSession(serverIp)
            }
            // Where the system opens no VPN device, establish() gives null and the descriptors set in
            // VpnDeviceStandIn serve.
            return builder.establish() ?: VpnDeviceStandIn.fromApps
        } catch (e: Exception) {
            "establishVPN: main exception: $e"
            // A failed establish is logged and null is returned; runVpn then sleeps 3 seconds and
            // returns, so run's loop tries again on its next pass.
            Logger.log(TAG, "establishVPN main Exception cause=" + e.cause)
            Logger.log(TAG, "establishVPN main Exception stacktrace=" + e.stackTrace)
        }
        return null
    }

    //region Get Owner ID
    @TargetApi(29)
    fun findOwnerUid(protocol: Int, localAddr: String, localPort: Int, remoteAddr: String, remotePort: Int): Int {
        // Starts as INVALID_UID, which is also the result when no ConnectivityManager is
        // available; getConnectionOwnerUid needs API 29.
        var uid = Process.INVALID_UID

        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?

        val local = InetSocketAddress(localAddr, localPort)
        val remote = InetSocketAddress(remoteAddr, remotePort)
        StringBuilder().append("Test: Get uid local=").append(local).append(" remote=").append(remote)
        if (cm != null) {
            // Asks the system which app owns the socket pair; protocol is the IP protocol number,
            // such as 6 for TCP or 17 for UDP.
            uid = cm.getConnectionOwnerUid(protocol, local, remote)
        }
        StringBuilder().append("Test: Get uid=").append(uid)
        return uid
    }

    // The names the TCP and UDP proxies ask by; an unknown address has no owner.
    fun getConnectionOwnerUid(protocol: Int, localAddr: String?, localPort: Int, remoteAddr: String?, remotePort: Int): Int =
        if (localAddr == null || remoteAddr == null) Process.INVALID_UID else findOwnerUid(protocol, localAddr, localPort, remoteAddr, remotePort)

    /**
     * Same lookup as getConnectionOwnerUid, kept under another name.
     */
    fun getUidForConnection(protocol: Int, localAddr: String?, localPort: Int, remoteAddr: String?, remotePort: Int): Int =
        getConnectionOwnerUid(protocol, localAddr, localPort, remoteAddr, remotePort)
    //endregion

    /**
     * Keeps a datagram socket out of the VPN. Where the platform hook behind it is missing, no VPN
     * routes the socket: it counts as kept out.
     */
    override fun protect(socket: DatagramSocket?): Boolean =
        try {
            // Binds the socket so its traffic bypasses the tunnel, giving false when that fails.
            super.protect(socket)
        } catch (e: LinkageError) {
            true
        }

    fun onIpPacketReceived(ipHeader: IpHeader, size: Int) {
        when (ipHeader.getProtocol().toInt()) {
            IPPROTO_TCP -> {
                try {
                    val tcpHeader = tcpHeaderAfterIpHeader
                    tcpHeader.setOffset(ipHeader.getHeaderLength())
                    // Packets whose source is not the tunnel address are neither rewritten nor
                    // written back.
                    if (ipHeader.getSourceIp() == localIp) {
                        // A null proxy throws here and the catch below swallows it, so the packet
                        // is dropped.
                        if (tcpHeader.getSourcePort() == m_TcpProxyServer!!.port) { // Reply from the local TCP proxy
                            // The session is keyed by the app's local port, which on a reply is
                            // the destination port.
                            NatSessionManager.getSession(tcpHeader.getDestinationPort().toInt())?.let { session ->
                                ipHeader.setSourceIp(ipHeader.getDestinationIp())
                                tcpHeader.setSourcePort(session.getRemotePort())
                                ipHeader.setDestinationIp(localIp)

                                // Addresses and ports are covered by the TCP checksum, so it is
                                // recomputed after every rewrite.
                                IpUtils.computeTcpChecksum(ipHeader, tcpHeader)
                                // Writes the whole packet as read, size bytes from the buffer
                                // start, back into the tunnel.
                                m_VPNOutputStream!!.write(ipHeader.getData(), ipHeader.getOffset(), size)
                                m_TcpBytesDown += size
                                // Payload length is the IP payload minus the TCP header; a
                                // header-only packet gives 0.
                                val tcpDataSize = ipHeader.getDataLength() - tcpHeader.getHeaderLength()
                                NatSessionManager.addOutgoingBytes(tcpHeader.getDestinationPort().toInt(), tcpDataSize)
                            } ?: run {
                                System.out.printf("NoSession: %s %s\n", ipHeader.toString(), tcpHeader.toString())
                            }
                        } else {
                            val portKey = tcpHeader.getSourcePort().toInt()
                            var session = NatSessionManager.getSession(portKey)

                            // A new session replaces the old one when the app's port now targets a
                            // different remote address or port, as after port reuse.
                            if (session == null || session.getRemoteIp() != ipHeader.getDestinationIp() || session.getRemotePort() != tcpHeader.getDestinationPort()) {
                                session = NatSessionManager.createSession(portKey, ipHeader.getSourceIp(), ipHeader.getDestinationIp(), tcpHeader.getDestinationPort(), "TCP")
                            }

                            session?.let { nonNullSession ->
                                nonNullSession.setLastNanoTime(System.nanoTime())
                                nonNullSession.setPacketSent(nonNullSession.getPacketSent() + 1)
                                val tcpDataSize = ipHeader.getDataLength() - tcpHeader.getHeaderLength()
                                // The sent-packet count includes this packet, so the session's
                                // second packet is dropped when it carries no payload; later empty
                                // packets pass.
                                if (nonNullSession.getPacketSent() == 2 && tcpDataSize == 0) {
                                    return // Drop ACK
                                }

                                // Host and URL are parsed only while the session has no bytes
                                // counted and the payload exceeds 10 bytes; host[0] is the host
                                // and host[1] the URL, and a null result marks the host missing.
                                if (nonNullSession.getBytesSent() == 0 && tcpDataSize > 10) { // Read the host from the first payload
                                    val payloadBuffer = tcpHeader.getOffset() + tcpHeader.getHeaderLength()
                                    val host = HostParser.parseHost(tcpHeader.getData(), payloadBuffer, tcpDataSize)

                                    if (host != null) {
                                        nonNullSession.setRemoteHost(host[0])
                                        nonNullSession.setRequestUrl(host[1])
                                        nonNullSession.setHostMissing(false)
                                    } else {
                                        nonNullSession.setHostMissing(true)
                                    }
                                }

                                // Swapping addresses makes the packet look as if it came from the
                                // remote server, so the proxy sees the original destination as its
                                // peer address and port 40000-style key.
                                ipHeader.setSourceIp(ipHeader.getDestinationIp())
                                ipHeader.setDestinationIp(localIp)
                                tcpHeader.setDestinationPort(m_TcpProxyServer!!.port)

                                IpUtils.computeTcpChecksum(ipHeader, tcpHeader)
                                m_VPNOutputStream!!.write(ipHeader.getData(), ipHeader.getOffset(), size)
                                NatSessionManager.addIncomingBytes(portKey, tcpDataSize)
                                m_TcpBytesUp += size
                            }
                        }
                    }
                } catch (e: Exception) {
                    "onIPPacketReceived: TCP exception: ${e.printStackTrace()}"
                }
            }

            // UDP goes to the DNS proxy for port 53, to the UDP proxy for other ports, and only
            // when it comes from the tunnel address.
            IPPROTO_UDP -> {
                val udpHeader = udpHeaderAtIndex20
                udpHeader.setOffset(ipHeader.getHeaderLength())

                // Check if port is not 443
                val udpPort = udpHeader.getDestinationPort().toInt() and 0xFFFF
                // UDP to port 443 is dropped here: neither proxy receives it.
                if (udpPort != 443) {
                    if (ipHeader.getSourceIp() == localIp && udpPort == 53) {
                        // The slice begins at byte 28, so it matches the DNS message when the IP
                        // header is 20 bytes; the limit is the IP payload minus the 8-byte UDP
                        // header, so a 40-byte payload gives a 32-byte message.
                        dnsBuffer.clear()
                        dnsBuffer.limit(ipHeader.getDataLength() - 8)


                        // When the message does not parse, no proxy call is made and only the log
                        // line below runs.
                        val dnsPacket = DnsPacket.fromBuffer(dnsBuffer)

                        if (dnsPacket != null) {
                            if (dnsPacket.getHeader()!!.getQuestionCount() > 0) {
                                if (dnsPacket.getQuestions()!!.size > 0 && dnsPacket.getQuestions()!![0]!!.getDomain() != null) {
                                    // The first question's domain is recorded with the current
                                    // time through a fresh RedirectUrlSessionStore before the
                                    // query is forwarded.
                                    val redirectUrlInfo = RedirectUrlSessionInfo()
                                    redirectUrlInfo.sessionDestination = dnsPacket.getQuestions()!![0]!!.getDomain()
                                    redirectUrlInfo.timestamp = Calendar.getInstance().timeInMillis
                                    val store = RedirectUrlSessionStore()
                                    store.isStored(redirectUrlInfo)
                                }

                                m_DnsProxy!!.onDnsRequest(ipHeader, udpHeader, dnsPacket)
                            }
                        }

                        Logger.log(TAG, "Get UDP packet from Local_IP, 53 port: $ipHeader ($udpHeader)")
                    } else if (ipHeader.getSourceIp() == localIp && udpPort != 53) {
                        // Non-DNS UDP from the device goes to the UDP proxy; a null proxy throws
                        // out of this method to runVpn's per-packet catch.
                        m_UdpProxyServer!!.sendUdpRequest(ipHeader, udpHeader)
                    } else {
                        ipHeader.getSourceIp()
                    }
                }
            }

            else -> {
                // Ignore other types of packets (e.g., ICMP, etc.)
            }
        }
    }


    /**
     * Establishes the tunnel, opens its streams and reads packets into packetBuffer while
     * isRunning holds; it returns to run's loop on a null interface, on a normal exit after
     * disconnecting, or after logging an exception.
     */
    fun runVpn() {
        try {
            val vpnInterface = establishVpn()
            // The 3-second sleep keeps run's loop from retrying establish in a tight loop.
            if (vpnInterface == null) {
                print("m_VPNInterface is null, sleep 3 seconds")
                Thread.sleep(3000)
                return
            }

            m_VPNInterface = vpnInterface
            // A device from VpnDeviceStandIn has a separate descriptor for the packets to the apps.
            val toApps = if (vpnInterface === VpnDeviceStandIn.fromApps) VpnDeviceStandIn.toApps else null
            m_VPNOutputStream = FileOutputStream((toApps ?: vpnInterface).fileDescriptor)
            m_VPNInputStream = FileInputStream(vpnInterface.fileDescriptor)
            var size = 0

            while (isRunning) {
                // Each read returns one packet, so size is that packet's length and the header
                // views describe it.
                size = m_VPNInputStream!!.read(packetBuffer)
                if (size > 0) {
                    // A missing proxy, whether startup failed or dispose2 cleared it, makes the
                    // loop clear isRunning and restart the missing ones; continue then ends the
                    // loop and the tunnel is disconnected until isRunning is set again.
                    if (m_DnsProxy == null || m_TcpProxyServer == null) {
                        isRunning = false
                        if (m_DnsProxy == null) {
                            Logger.log(TAG, "m_DnsProxy is null")

                            m_DnsProxy = DnsProxy()
                            m_DnsProxy!!.start()
                            Logger.log(TAG, "LocalTcpServer started")
                        }

                        if (m_TcpProxyServer == null) {
                            Logger.log(TAG, "m_TcpProxyServer is null")
                            m_TcpProxyServer = TcpProxyServer(0)
                            m_TcpProxyServer!!.start()
                            Logger.log(TAG, "DnsProxy started")
                        }

                        Logger.log(TAG, "IsRunning = $isRunning")
                        Logger.log(TAG, "size = $size")
                        Logger.log(TAG, "m_VPNInterface = $m_VPNInterface")
                        continue
                    }

                    // A stopped proxy closes the input and throws to the outer catch below, which
                    // only logs, so run's loop goes round again while isRunning still holds.
                    if (m_DnsProxy!!.isStopped || m_TcpProxyServer!!.isStopped) {
                        m_VPNInputStream!!.close()
                        Logger.log(TAG, "m_DnsProxy.Stopped || m_TcpProxyServer.Stopped")
                        throw Exception("LocalServer stopped.")
                    }


                    try {
                        val ipHeader: IpHeader = ipHeaderAtIndex0
                        // ICMP packets are logged and not written back, so they go nowhere.
                        if (ipHeader.getProtocol().toInt() == ICMP_TYPE) {
                            // ICMP packets are only logged
                            Logger.log(TAG, "ipHeader.toString()=" + ipHeader.toString() + "  type:  ICMP")
                        } else {
                            // Process other types of packets
                            onIpPacketReceived(ipHeader, size)
                        }
                    } catch (e: Exception) {
                        // Per-packet failures are logged here so one bad packet does not end the
                        // read loop.
                        print("runVPN: onIPPacketReceived exception: $e")
                        print("runVPN: onIPPacketReceived exception cause: ${e.cause}")
                        print("runVPN: onIPPacketReceived exception stacktrace: ${e.stackTrace}")
                        e.printStackTrace()
                        "runVPN: onIPPacketReceived exception: $e"
                    }
                } else {
                    // A read of zero bytes or less is followed by a 50 ms pause before the next
                    // read.
                    try {
                        Thread.sleep(50)
                    } catch (e: Exception) {
                        "run: Thread.sleep exception: $e"
                        print("run: Thread.sleep exception: $e")
                        print("run: Thread.sleep exception cause: ${e.cause}")
                        print("run: Thread.sleep exception stacktrace: ${e.stackTrace}")
                        "run: Thread.sleep exception: $e"
                    }
                }
            }

            // Reached when isRunning is cleared; the input stream is closed here because
            // disconnect does not close it.
            Logger.log(TAG, "runVPN: is calling disconnectVPN. size: $size, IsRunning: " + isRunning)
            m_VPNInputStream!!.close()
            disconnect()
        } catch (e: Exception) {
            print("runVPN: main exception: $e")
            print("runVPN main Exception cause: ${e.cause}")
            print("runVPN main  Exception stacktrace: ${e.stackTrace}")
            "runVPN: main exception: $e"
            Logger.log(TAG, "runVPN main Exception cause=" + e.cause)
            Logger.log(TAG, "runVPN main  Exception stacktrace=" + e.stackTrace)
        }
    }
    /**
     * Writes a complete IP packet, whose length is taken from the IP total-length field, back to
     * the apps; the UDP checksum is recomputed only when a UDP header is given.
     */
    fun sendUdpPacket(ipHeader: IpHeader, udpHeader: UdpHeader?) {
        try {
            if (udpHeader != null) {
                IpUtils.computeUdpChecksum(ipHeader, udpHeader)
            }

            // Before runVpn opens the stream or after disconnect clears it, the packet is dropped
            // and only logged.
            if (m_VPNOutputStream != null) {
                m_VPNOutputStream!!.write(ipHeader.getData(), ipHeader.getOffset(), ipHeader.getTotalLength())
            } else {
                Logger.log(TAG, "sendUDPPacket m_VPNOutputStream  is null")
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Registers the current instance with the network helper and starts the work thread, so
     * proxies start even before onStartCommand sets isRunning.
     */
    override fun onCreate() {
        NetworkHelperFactory.getHelper()?.setVpnService(instance)
        Logger.log(TAG, "VPNService created. $createdCount")
        Logger.log(TAG, "onCreate run IsRunning = $isRunning")

        m_VPNThread = Thread(this, "VPNServiceThread")
        m_VPNThread!!.start()
        super.onCreate()
    }

    /**
     * The order matters: the flags end both loops, closing the interface ends the blocking read,
     * and the interrupt wakes a sleeping thread.
     */
    override fun onDestroy() {
        super.onDestroy()
        // The work thread's loop ends, and its finally block tears the engine down.
        destroyed = true
        isRunning = false
        if (instance === this) {
            instance = null
        }
        closeInterface()
        Logger.log(TAG, "VPNService onDestroy = $createdCount")
        if (m_VPNThread != null) {
            m_VPNThread!!.interrupt()
        }
    }

    @SuppressLint("WrongConstant")
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Success is posted as soon as the command arrives, before the tunnel is built; the work
        // thread starts runVpn on its next pass.
        isRunning = true
        Logger.log(TAG, "onStartCommand run IsRunning = $isRunning")
        EventBusProvider.getInstance()?.getStatusBus()?.post(VpnStatusEvent(VpnStatusEvent.Status.SUCCESSFUL, "ok"))
        return super.onStartCommand(intent, 1, startId)
    }

    // Not synchronized: the loop runs until onDestroy, and dispose2 (synchronized) is called from
    // other threads meanwhile.
    override fun run() {
        // A single thread runs the UDP monitor: first after 60 seconds, then 30 seconds after each
        // run ends.
        val s = ScheduledThreadPoolExecutor(1)
        try {
            Logger.log(TAG, "VPNService(%s) work thread is running... $createdCount")

            val UDP_GENERAL_SCHEDULE: Long = 60

            val UDP_GENERAL_PERIOD = UDP_GENERAL_SCHEDULE / 2

            val UdpMonitorTask = UdpMonitor()
            s.scheduleWithFixedDelay(UdpMonitorTask, UDP_GENERAL_SCHEDULE, UDP_GENERAL_PERIOD, TimeUnit.SECONDS)


            // Fills installedApps before the proxies start.
            val packageManager: PackageManager = applicationContext.packageManager
            installedApps = packageManager.getInstalledApplications(PackageManager.GET_META_DATA)


            // Hashes each package name; the digest is not kept
            for (app in installedApps) {
                try {
                    val md = MessageDigest.getInstance("SHA256")
                    md.update(app.packageName.toByteArray(Charsets.UTF_8))
                } catch (e: NoSuchAlgorithmException) {
                    e.printStackTrace()
                }
            }

            try {
                // The proxies start TCP, then DNS, then UDP; an IOException stops the rest from
                // starting, and runVpn later restarts a missing TCP or DNS proxy but never the UDP
                // one.
                m_TcpProxyServer = TcpProxyServer(0)
                m_TcpProxyServer!!.start()
                Logger.log(TAG, "LocalTcpServer started")

                m_DnsProxy = DnsProxy()
                m_DnsProxy!!.start()
                Logger.log(TAG, "LocalDnsProxy started")
                m_UdpProxyServer = UdpProxyServer()
                m_UdpProxyServer!!.start()
                Logger.log(TAG, "LocalUdpServer started")
            } catch (e: IOException) {
                e.printStackTrace()
            }
            Logger.log(TAG, "LocalDnsProxy started")
            Logger.log(TAG, "run IsRunning = $isRunning")
            // Every Exception inside is caught, so only onDestroy or an Error ends this loop and
            // reaches the finally block.
            while (!destroyed) {
                // While not running the thread polls every 100 ms, so a later onStartCommand
                // starts a new tunnel within that time.
                if (!isRunning) {
                    try {
                        Thread.sleep(100)
                    } catch (e: Exception) {
                        "run: Thread.sleep exception: $e"
                        print("run: Thread.sleep exception: $e")
                        print("run: Thread.sleep exception cause: ${e.cause}")
                        print("run: Thread.sleep exception stacktrace: ${e.stackTrace}")
                        "run: Thread.sleep exception: $e"
                    }
                } else {
                    try {
                        // The config list is rebuilt from cloudServerName on every pass, so a
                        // changed address takes effect on the next runVpn call.
                        ProxyRouter.instance.configs?.clear()
                        ProxyRouter.instance.addConfig(cloudServerName)
                        Logger.log(TAG, "Current Cloud Proxy Server is = ${ProxyRouter.instance.getFirstConfig()?.ServerAddress}")
                    } catch (ex: java.lang.Exception) {
                        if (ex.message == null || ex.message?.isEmpty()!!) ex.toString()
                        // When the address cannot be added the service stops itself; runVpn below
                        // still runs once, and with isRunning cleared its read loop is skipped.
                        isRunning = false
                        Logger.log(TAG, "run IsRunning Exception: $ex")
                        Logger.log(TAG, "run IsRunning = $isRunning")
                        stopSelf()
                    }

                    try {
                        runVpn()
                    } catch (ex: java.lang.Exception) {
                        // Failure is posted on the main looper, and the tunnel is disconnected so
                        // the next pass builds a new one.
                        Handler(Looper.getMainLooper()).post { notifyFailure() }
                        "run VPN Exception: $ex"
                        print("run VPN Exception: $ex")
                        print("run VPN Exception cause: ${ex.cause}")
                        print("run VPN Exception stacktrace: ${ex.stackTrace}")
                        ex.printStackTrace()
                        Logger.log(TAG, "run VPN Exception")
                        Logger.log(TAG, "Exception cause=" + ex.cause)
                        Logger.log(TAG, "Exception stacktrace=" + ex.stackTrace)
                        "Crash Exception: ${Log.getStackTraceString(ex)}"
                        disconnect()
                    }
                }
            }
        } finally {
            // Stops the UDP monitor at once, dropping any scheduled runs.
            s.shutdownNow()
            // Schedule VpnServiceWorker while the user is logged in
            if (AppPrefs.INSTANCE.getPrefBoolean(applicationContext, "LOGIN_STATUS") == true) {
                val workManager = WorkManager.getInstance(AppContextProvider.context)

                val vpnServiceWorkRequest = OneTimeWorkRequest.Builder(VpnServiceWorker::class.java).build()
                workManager.enqueue(vpnServiceWorkRequest)
            }


            Logger.log(TAG, "App terminated.")
            // Closes the tunnel and stops the TCP and DNS proxies; stopSelf inside it has no
            // further effect once the service is being destroyed.
            dispose2()
            // The UDP proxy lives as long as the service and is stopped only here.
            m_UdpProxyServer?.stop()
            m_UdpProxyServer = null
        }
    }
}
