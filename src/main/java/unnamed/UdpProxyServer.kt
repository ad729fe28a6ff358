/*
 * Relays UDP datagrams between apps behind the VPN and remote hosts through one unconnected
 * DatagramSocket, and logs each flow. sendUdpRequest records each outgoing datagram from the VPN
 * address in queries, keyed by remote address and port, then sends its payload to the remote host.
 * The thread started by start() runs run(), which receives replies and passes them to
 * handleResponse. handleResponse matches a reply to its query, rebuilds the IP and UDP headers for
 * the app, and hands the packet to LocalVpnService. Both paths create a NAT entry per source port
 * on first traffic, write a session log, report app insights, and schedule a final log update
 * three minutes later on the main looper.
 */
package unnamed

import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.gson.Gson
import com.telvetor.cloudsecurity.core.LocalVpnService
import com.telvetor.cloudsecurity.model.ApplicationInsightInfo
import com.telvetor.cloudsecurity.model.ApplicationMetaInfo
import com.telvetor.cloudsecurity.model.SessionLogStatisticInfo
import java.io.IOException
import java.io.PrintWriter
import java.io.StringWriter
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetSocketAddress
import java.net.SocketException
import java.util.Calendar
import java.util.concurrent.ConcurrentHashMap

/**
 * The constructor binds the socket in init, so it throws SocketException when no local UDP port
 * can be bound.
 */
class UdpProxyServer @Throws(SocketException::class) constructor() : Runnable {
    private var handler: Handler? = null
    private var socket: DatagramSocket? = null
    private var stopped: Boolean = false

    /**
     * Shared by the caller of sendUdpRequest and the receive thread. Every access in this class
     * either locks the map or goes through ConcurrentHashMap's own thread safety.
     */
    private var queries: ConcurrentHashMap<String, UdpSession>? = null
    private var sessionLogger: SessionLogWriter? = null
    private var appInsightReporter: AppInsightReporter? = null
    /**
     * 10 * 1,000,000,000 ns, so a query expires after 10 seconds without a request or a reply.
     */
    private val queryTimeoutNanos: Long = 10 * 1000000000L
    /**
     * Set by start(); it runs run() until the socket closes.
     */
    var thread: Thread? = null

    /**
     * Holds one forwarded query. Ports are kept both as the raw Short, which is written back into
     * reply headers, and masked to an unsigned Int for building socket addresses. For example,
     * port 50000 is stored as the Short -15536, and -15536 and 0xffff gives 50000.
     */
    private inner class UdpSession {
        var accessTime: Long = 0
        var srcIp: Int = 0
        var srcPort: Short = 0
        var srcPortUnsigned: Int = 0

        var dstIp: Int = 0
        var dstPort: Short = 0
        var dstPortUnsigned: Int = 0
    }

    init {
        // The Handler uses the main looper, so the three-minute session close-out runnables run on
        // the main thread, not on the receive thread.
        handler = Handler(Looper.getMainLooper())
        sessionLogger = SessionLogWriter()
        appInsightReporter = AppInsightReporter()
        queries = ConcurrentHashMap()
        // Port 0 makes the system pick a free local port; all forwarded queries share this one
        // socket.
        socket = DatagramSocket(0)
    }

    /**
     * Returns the same writer as sessionLogger, which the delayed runnable in sendUdpRequest
     * writes through.
     */
    val sessionLog: SessionLogWriter?
        get() = sessionLogger

    /**
     * Removes every query that has not been accessed within the query timeout.
     */
    fun clearExpiredQueries2() {
        val curr: Long

        // The time is read once before the scan, so all entries are judged against the same
        // instant. For example, an entry last touched 12 s earlier gives 12e9 > 1e10 false... no:
        // 12e9 is not above 1e10, so it stays; one touched 11 s earlier gives 11e9 > 10e9 and is
        // removed.
        curr = System.nanoTime()
        try {
            synchronized(queries!!) {
                // Removing keys while iterating is allowed because ConcurrentHashMap iterators are
                // weakly consistent and never throw ConcurrentModificationException.
                for (key in queries!!.keys) {
                    val session: UdpSession?
                    session = queries!!.get(key)
                    if (curr - session!!.accessTime > queryTimeoutNanos) {
                        queries!!.remove(key)
                    }
                }
            }
        } catch (e: Exception) {
            // Any failure, such as a key removed between keys and get so that the !! fails, ends
            // the scan early and logs only the exception cause.
            Log.e(Companion.TAG, "clearExpiredQueries() removed key exception: " + e.cause)
        }

    }

    /**
     * Takes one datagram the app sent. It builds a UdpSession from the headers, records it when
     * the source is the VPN address, and sends the payload through the protected socket. It
     * creates the NAT entry and session log on the first packet from a source port.
     */
    fun sendUdpRequest(ipHeader: IpHeader, udpHeader: UdpHeader) {
        var socketAddress: InetSocketAddress?
        val udpData: Int

        val session: UdpSession
        session = UdpSession()
        session.accessTime = System.nanoTime()
        session.srcIp = ipHeader.getSourceIp()
        session.srcPort = udpHeader.getSourcePort()
        // Masking turns the signed Short into the real port number, from 0 to 65535.
        session.srcPortUnsigned = udpHeader.getSourcePort().toInt() and 0xffff

        session.dstIp = ipHeader.getDestinationIp()
        session.dstPort = udpHeader.getDestinationPort()
        session.dstPortUnsigned = udpHeader.getDestinationPort().toInt() and 0xffff

        val tempKey: String
        // The key uses the signed Short's toString. handleResponse builds its key the same way
        // from the reply's source IP and port, so both keys match even for ports above 32767.
        tempKey = IpUtils.ipIntToString(session.dstIp) + ":" + session.dstPort.toString()

        // vpnAddress is 0 until start() has run, so start() must be called before requests are
        // recorded.
        if (ipHeader.getSourceIp() == vpnAddress) {
            synchronized(queries!!) {
                // clearExpiredQueries2 locks the same map again. This is safe because Kotlin's
                // synchronized is reentrant, and it prunes stale queries before the new one is
                // added.
                clearExpiredQueries2()
                // A second query to the same remote address and port replaces the earlier one, so
                // replies from that remote then go to the newest sender.
                val session2 = queries!!.put(tempKey, session)
            }
        }

        var sendPacket: DatagramPacket?

        try {
            // Datagrams from the VPN address go to their destination; any other datagram is sent
            // to its own source address.
            if (ipHeader.getSourceIp() == vpnAddress) {
                socketAddress = InetSocketAddress(
                    IpUtils.intToInetAddress(session.dstIp),
                    session.dstPortUnsigned
                )
            } else {
                socketAddress = InetSocketAddress(
                    IpUtils.intToInetAddress(session.srcIp),
                    session.srcPortUnsigned
                )
            }

            // Subtracts the 8-byte UDP header from the UDP length field. For example, a length of
            // 40 leaves 32 payload bytes starting 8 bytes past the header offset.
            udpData = udpHeader.getTotalLength() - 8
            sendPacket = DatagramPacket(
                udpHeader.getData(),
                udpHeader.getOffset() + 8, udpData
            )
            sendPacket.socketAddress = socketAddress
            val vpnService: LocalVpnService?
            vpnService = LocalVpnService.instance

            // If protect returns false or no service instance exists, the datagram is not sent;
            // only an error is logged.
            if (vpnService != null && vpnService.protect(socket)) {

                String(
                    sendPacket.data,
                    sendPacket.offset, sendPacket.length
                )
                var srcPort = session.srcPort.toInt() and 0xffff
                // NAT entries are keyed by the app's unsigned source port, so all traffic from one
                // port counts toward one entry.
                val tcb = NatSessionManager.getSession(srcPort)

                if (tcb != null) {
                    NatSessionManager.addIncomingBytes(srcPort, udpData)
                } else {
                    // First traffic on this port: the entry is created with the app as source and
                    // the remote as destination. It is logged only if createSession returns
                    // non-null.
                    val hs = NatSessionManager.createSession(
                        srcPort, ipHeader.getSourceIp(),
                        ipHeader.getDestinationIp(), udpHeader.getDestinationPort(), "UDP"
                    )
                    if (hs != null) {
                        val sourceIp = IpUtils.ipIntToString(ipHeader.getSourceIp())
                        val destinationIp = IpUtils.ipIntToString(ipHeader.getDestinationIp())
                        // The UID lookup uses IP protocol number 17 (UDP) and unsigned ports. It
                        // yields null when no service instance exists, which skips both the UID
                        // and the insight report.
                        val packageUid =
                            LocalVpnService.instance?.getUidForConnection(
                                17,
                                sourceIp,
                                udpHeader.getSourcePort().toInt() and 0xffff,
                                destinationIp,
                                udpHeader.getDestinationPort().toInt() and 0xffff
                            )
                        val sessionLogStatisticInfo = SessionLogStatisticInfo()
                        sessionLogStatisticInfo.sessionRequestType = ("UDP")
                        sessionLogStatisticInfo.setDestinationIPAddress(
                            IpUtils.ipIntToString(
                                ipHeader.getDestinationIp()
                            )
                        )
                        sessionLogStatisticInfo.destinationPort =
                            udpHeader.getDestinationPort().toInt() and 0xffff
                        sessionLogStatisticInfo.sessionTrafficDown = hs.getBytesDown()
                        sessionLogStatisticInfo.sessionTrafficUp = hs.getBytesUp().toLong()
                        sessionLogStatisticInfo.destinationDomain =
                            IpUtils.ipIntToString(ipHeader.getDestinationIp())
                        sessionLogStatisticInfo.sessionReqeustResult =
                            "direct"
                        sessionLogStatisticInfo.sessionResponseCode = 204
                        sessionLogStatisticInfo.sessionRequestTimeStamp =
                            hs.getCreateTime()
                        sessionLogStatisticInfo.sessionRequestStartTime =
                            hs.getCreateTime()

                        if (packageUid != null) {
                            if (sessionLogStatisticInfo != null) {
                                sessionLogStatisticInfo.applicationUid = packageUid
                            }
                            // Only a UID greater than 0 triggers the package lookup and insight
                            // report.
                            if (packageUid > 0) {
                                // Insights
                                if (AppPrefs.appContext == null) {
                                    // Fills the shared context lazily the first time it is needed.
                                    AppPrefs.appContext = AppContextProvider.context
                                }
                                val pkgName = AppHelper.getPackageNameForUid(AppPrefs.appContext!!, packageUid)
                                val appName: String? = if (pkgName != null) {
                                    AppHelper.getAppLabel(AppPrefs.appContext!!, pkgName)
                                } else null
                                val appVersion: String? =
                                    if (pkgName != null) {
                                        AppHelper.getAppVersionName(AppPrefs.appContext!!, pkgName)
                                    } else null
                                val applicationInsightInfoApp =
                                    ApplicationMetaInfo()
                                applicationInsightInfoApp.packageName = pkgName
                                applicationInsightInfoApp.appName = appName
                                applicationInsightInfoApp.appVersion = appVersion
                                // The icon stays null when the UID has no package or the package
                                // has no drawable; the report is still sent.
                                val drawable: Drawable? = if (pkgName != null) {
                                    AppHelper.getAppIcon(AppPrefs.appContext!!, pkgName)
                                } else null
                                val iconBase64: String? =
                                    if (drawable != null) {
                                        AppHelper.drawableToBase64(drawable)
                                    } else null
                                val applicationInsightInfo =
                                    ApplicationInsightInfo()
                                applicationInsightInfo.uid = packageUid
                                applicationInsightInfo.icon = iconBase64

                                // The app metadata is serialized to a JSON string and nested in
                                // the insight as a text field, not as an object.
                                val gson = Gson()
                                val jsonApp = gson.toJson(applicationInsightInfoApp)
                                applicationInsightInfo.appInfo = jsonApp
                                if (appInsightReporter != null) {
                                    appInsightReporter!!.report(applicationInsightInfo)
                                }
                            }
                        }
                        // Writes the opening record now. The delayed runnable later writes the
                        // same object again with stop time and final traffic.
                        sessionLogger!!.write(sessionLogStatisticInfo)
                        // Runs 180000 ms (three minutes) after the first packet, whether or not
                        // the flow is still active.
                        handler!!.postDelayed(
                            Runnable { Log.e(Companion.TAG, "clear udp session log handler ...")
                                // The entry is looked up again because clearExpiredUdpSessions may
                                // already have dropped it. In that case no closing record is
                                // written.
                                val tcb = NatSessionManager.getSession(srcPort)
                                if (tcb != null && sessionLogStatisticInfo != null) {

                                    sessionLogStatisticInfo.sessionRequestStopTime =
                                        System.currentTimeMillis()
                                    sessionLogStatisticInfo.sessionResponseCode = 204
                                    sessionLogStatisticInfo.sessionTrafficUp = tcb.getBytesUp().toLong()
                                    sessionLogStatisticInfo.sessionTrafficDown = tcb.getBytesDown()
                                    sessionLogStatisticInfo.sessionEndTime =
                                        Calendar.getInstance().timeInMillis
                                    // Both fields are epoch milliseconds here; a start of 1000 and
                                    // a stop of 181000 give a duration of 180000.
                                    sessionLogStatisticInfo.sessionRequestDuration =
                                        sessionLogStatisticInfo.sessionRequestStopTime!! -
                                                sessionLogStatisticInfo.sessionRequestStartTime!!
                                    sessionLog!!.write(sessionLogStatisticInfo)
                                }
                                // The counter is incremented even when no closing record was
                                // written.
                                AppPrefs.INSTANCE.scannedSessionsCount++

                                NatSessionManager.clearExpiredUdpSessions(srcPort)
                            }
                            , 180000L
                        )
                    }
                }

                // Sent after the bookkeeping, so a log or insight failure that throws skips the
                // send and is caught below.
                socket!!.send(sendPacket)
            } else
                Log.e(Companion.TAG, "VPN protect udp socket failed.")

        } catch (e: IOException) {
            // The first log line carries only the message; the second carries the full stack trace
            // as text.
            Log.e(Companion.TAG, "Sent UDP IOException: " + e.message)
            val errors = StringWriter()
            e.printStackTrace(PrintWriter(errors))
            Log.e(Companion.TAG, "Sent UDP IOException: " + errors.toString())
        } catch (e: Exception) {
            Log.e(Companion.TAG, "Sent UDP Exception: " + e.message)
            val errors = StringWriter()
            e.printStackTrace(PrintWriter(errors))
            Log.e(Companion.TAG, "Sent UDP Exception: " + errors.toString())
        }

    }

    fun start() {
        // Stores the virtual IP in the companion field; sendUdpRequest uses it to decide which
        // datagrams to record.
        vpnAddress = IpUtils.ipStringToInt(ProxyRouter.instance.getVirtualIp().address)
        val thread = Thread(this)
        this.thread = thread
        // A named thread; each call to start() creates and starts a new one.
        thread.setName("UdpProxyServerThread")
        thread.start()
    }

    fun stop() {
        stopped = true
        if (socket != null) {
            // Closing the socket makes the blocked receive() in run() throw SocketException, which
            // ends the loop. Nulling the socket makes the second stop() from run's finally a
            // no-op.
            socket!!.close()
            socket = null
        }
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun handleResponse(udpHeader: IpHeader, response: UdpHeader) {
        val xtempKey: String
        // The reply's source IP and source port are the remote's, so this rebuilds the key that
        // sendUdpRequest stored.
        xtempKey = IpUtils.ipIntToString(udpHeader.getSourceIp()) + ":" + response.getSourcePort().toString()
        var session: UdpSession?

        synchronized(queries!!) {
            // A reply refreshes accessTime, so an active flow is not pruned after 10 seconds. The
            // put writes back the same object.
            session = queries!!.get(xtempKey)
            if (session != null) {
                session!!.accessTime = System.nanoTime()
                queries!!.put(xtempKey, session!!)
            }
        }

        // Replies with no recorded query are dropped without a log.
        if (session != null) {
            val userData: Int
            userData = response.getTotalLength() - 8
            // Swaps the addresses so the packet travels from the remote (the original destination)
            // to the app (the original source).
            udpHeader.setSourceIp(session!!.dstIp)
            udpHeader.setDestinationIp(session!!.srcIp)
            udpHeader.setProtocol(17)
            // The IPv4 header is 20 bytes and the UDP header 8 bytes. For example, 100 payload
            // bytes give an IP total length of 128 and a UDP length of 108.
            udpHeader.setTotalLength(userData + 28)

            response.setSourcePort(session!!.dstPort)
            response.setDestinationPort(session!!.srcPort)
            response.setTotalLength(userData + 8)
            // Same port key that sendUdpRequest used for the app's NAT entry.
            var srcPortUnsigned = session!!.srcPort.toInt() and 0xffff
            var tcb = NatSessionManager.getSession(srcPortUnsigned)


            if (tcb != null) {
                NatSessionManager.addOutgoingBytes(srcPortUnsigned, userData)

            } else {
                // A reply arriving before any outgoing traffic was counted creates the NAT session
                // here, with the same logging and three-minute close that sendUdpRequest uses. The
                // reply is already addressed to the app: the app is its destination, the remote its
                // source.
                tcb = NatSessionManager.createSession(
                    srcPortUnsigned,
                    udpHeader.getDestinationIp(), udpHeader.getSourceIp(), response.getSourcePort(), "UDP"
                )
                val sourceIp = IpUtils.ipIntToString(udpHeader.getDestinationIp())
                val destinationIp = IpUtils.ipIntToString(udpHeader.getSourceIp())
                val service = LocalVpnService.instance
                // The app is the local end, so the reply's destination port is passed as the
                // source port and the remote's port as the destination.
                val packageUid = service?.getUidForConnection(
                    17,
                    sourceIp,
                    response.getDestinationPort().toInt() and 0xffff,
                    destinationIp,
                    response.getSourcePort().toInt() and 0xffff
                )

                val sessionLogStatisticInfo = SessionLogStatisticInfo()
                sessionLogStatisticInfo.sessionRequestType = ("UDP")
                sessionLogStatisticInfo.setDestinationIPAddress(IpUtils.ipIntToString(udpHeader.getSourceIp()))
                sessionLogStatisticInfo.destinationPort = response.getSourcePort().toInt() and 0xffff
                sessionLogStatisticInfo.setDestinationDomain(IpUtils.ipIntToString(udpHeader.getSourceIp()))
                sessionLogStatisticInfo.sessionReqeustResult = "direct"
                sessionLogStatisticInfo.sessionResponseCode = 204
                sessionLogStatisticInfo.sessionTrafficDown = tcb.getBytesDown()
                sessionLogStatisticInfo.sessionTrafficUp = tcb.getBytesUp().toLong()
                sessionLogStatisticInfo.sessionRequestTimeStamp = tcb.getCreateTime()
                sessionLogStatisticInfo.sessionRequestStartTime = tcb.getCreateTime()

                if (packageUid != null) {
                    if (sessionLogStatisticInfo != null) {
                        sessionLogStatisticInfo.applicationUid = packageUid
                    }
                    if (packageUid > 0) {
                        // Insights
                        if (AppPrefs.appContext == null) {
                            AppPrefs.appContext = AppContextProvider.context
                        }
                        val pkgName = AppHelper.getPackageNameForUid(AppPrefs.appContext!!, packageUid)
                        val appName: String? = if (pkgName != null) {
                            AppHelper.getAppLabel(AppPrefs.appContext!!, pkgName)
                        } else null
                        val appVersion: String? = if (pkgName != null) {
                            AppHelper.getAppVersionName(AppPrefs.appContext!!, pkgName)
                        } else null
                        val applicationInsightInfoApp = ApplicationMetaInfo()
                        applicationInsightInfoApp.packageName = pkgName
                        applicationInsightInfoApp.appName = appName
                        applicationInsightInfoApp.appVersion = appVersion
                        val drawable: Drawable? = if (pkgName != null) {
                            AppHelper.getAppIcon(AppPrefs.appContext!!, pkgName)
                        } else null
                        val iconBase64: String? =  if (drawable != null) AppHelper.drawableToBase64(drawable) else null
                        val applicationInsightInfo = ApplicationInsightInfo()
                        applicationInsightInfo.uid = packageUid
                        applicationInsightInfo.icon = iconBase64

                        val gson = Gson()
                        val jsonApp = gson.toJson(applicationInsightInfoApp)
                        applicationInsightInfo.appInfo = jsonApp
                        if (appInsightReporter != null) {
                            appInsightReporter!!.report(applicationInsightInfo)
                        }
                    }
                }

                sessionLogger!!.write(sessionLogStatisticInfo)
                // Like the request path's runnable, this one fires after three minutes on the main
                // looper. It captures the matched session to rebuild the port key at that time.
                handler!!.postDelayed(Runnable { val curTcb: SessionEntry?
                    curTcb = NatSessionManager.getSession(
                        session!!.srcPort.toInt() and 0xffff
                    )
                    // Writes the closing record only if the entry still exists; the cleanup below
                    // runs either way.
                    if (curTcb != null) {

                        sessionLogStatisticInfo.sessionRequestStopTime =
                            System.currentTimeMillis()
                        sessionLogStatisticInfo.sessionResponseCode = 204
                        sessionLogStatisticInfo.sessionTrafficUp =
                            curTcb.getBytesUp().toLong()
                        sessionLogStatisticInfo.sessionTrafficDown =
                            curTcb.getBytesDown()
                        sessionLogStatisticInfo.sessionEndTime =
                            Calendar.getInstance().timeInMillis
                        // Uses ?.minus, so the duration is null if no stop time was set. Here the
                        // stop time was assigned just above, so a value is always computed.
                        sessionLogStatisticInfo.sessionRequestDuration =
                            sessionLogStatisticInfo.sessionRequestStopTime?.minus(
                                sessionLogStatisticInfo.sessionRequestStartTime!!
                            )
                        sessionLogger!!.write(sessionLogStatisticInfo)
                    }
                    AppPrefs.INSTANCE.scannedSessionsCount++

                    NatSessionManager.clearExpiredUdpSessions(session!!.srcPort.toInt() and 0xffff) }
                    , 180000L
                )
            }

            val vpnService: LocalVpnService?
            vpnService = LocalVpnService.instance

            // Hands the rewritten headers and payload, all in the one shared buffer, to the
            // service. Nothing is delivered if no service instance exists.
            vpnService?.sendUdpPacket(udpHeader, response)
        }
    }

    /**
     * Start reading udp data from Internet.
     */
    override fun run() {
        // Runs on the thread from start(). It blocks on receive until the socket closes or fails.
        try {
            var IP_HEADER_SIZE: Int
            IP_HEADER_SIZE = 20
            val receiveBuffer: ByteArray
            // One 2000-byte buffer is reused for every reply. The next receive overwrites it, so
            // handleResponse and sendUdpPacket must be done with it before returning.
            receiveBuffer = ByteArray(2000)
            val udpHeader: IpHeader
            // The IP header view starts at byte 0; setDefault fills its fixed fields once, and
            // only the addresses and lengths change per reply.
            udpHeader = IpHeader(receiveBuffer, 0)
            udpHeader.setDefault()
            val response: UdpHeader
            // The UDP header view sits right after the 20-byte IP header.
            response = UdpHeader(receiveBuffer, IP_HEADER_SIZE)
            val packet: DatagramPacket
            // Payload lands at offset 28, leaving room in front for the 20-byte IP header and
            // 8-byte UDP header. At most 2000 - 28 = 1972 bytes fit.
            packet = DatagramPacket(
                receiveBuffer,
                IP_HEADER_SIZE + 8,
                receiveBuffer.size - IP_HEADER_SIZE - 8
            )
            while (socket != null && !socket!!.isClosed) {
                // receive shrinks length to the last datagram's size, so it is reset each time;
                // otherwise a short reply would truncate every later one.
                packet.length = receiveBuffer.size - IP_HEADER_SIZE - 8

                socket!!.receive(packet)
                String(packet.data, packet.offset, packet.length)
                packet.socketAddress.toString()
                val port = packet.port
                // InetAddress.toString() has the form "hostname/ip"
                val sHost = packet.address.toString()
                val parts = sHost.split("/".toRegex()).toTypedArray()
                // The element after the slash is the literal IP text, whether or not a host name
                // comes before it.
                val host = parts[1]
                val ip = IpUtils.ipStringToInt(host)

                udpHeader.setSourceIp(ip)
                udpHeader.setProtocol(17)
                // Only the remote source is set here. handleResponse fills in the destination and
                // ports from the matched session.
                udpHeader.setTotalLength(packet.length + 28)

                // toShort keeps the port's 16 bits; ports above 32767 become negative and match
                // the signed key format.
                response.setSourcePort(port.toShort())
                response.setTotalLength(packet.length + 8)
                // A failure for one reply is logged and the loop continues with the next datagram.
                try {
                    handleResponse(udpHeader, response)
                } catch (e: Exception) {
                    Log.e(Companion.TAG, "OnUdpResponseReceived exception: $e")
                }

            }
        } catch (e: Exception) {
            Log.e(Companion.TAG, "UdpProxyServer: $e")
            val errors = StringWriter()
            e.printStackTrace(PrintWriter(errors))
            Log.e(Companion.TAG, "UdpProxyServer: $errors")
            e.printStackTrace()

        } finally {
            Log.e(Companion.TAG, "UdpProxyServer Thread Exited.")
            // Closes and clears the socket on any exit, so a failed receive also shuts the proxy
            // down.
            stop()
        }
    }
    companion object {

        private val TAG = UdpProxyServer::class.java.simpleName
        private val ipToStringMap = ConcurrentHashMap<Int, String>()
        private val stringToIpMap = ConcurrentHashMap<String, Int>()

        private val portToStringMap = ConcurrentHashMap<Int, String>()
        private val stringToPortMap = ConcurrentHashMap<String, Int>()
        /**
         * Lives in the companion, so every instance shares it; each call to start() overwrites it.
         */
        var vpnAddress: Int = 0
    }
}
