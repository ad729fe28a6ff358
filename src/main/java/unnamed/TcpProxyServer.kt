/*
 * Runs a non-blocking TCP relay on one selector thread. Connections redirected to the local
 * listening socket are accepted and matched by their source port to a NAT session. Each is then
 * checked against a block policy and paired with an outbound connection, made either straight to
 * the destination or to an unresolved host name for the proxy. start() spawns the thread whose
 * run() drives the select loop, and handleKey() hands each ready key to its attached
 * ProxyConnection or to acceptConnection(). resolveTarget() fills a SessionLogStatisticInfo that
 * acceptConnection() completes with stop time and duration before writing it.
 */
package unnamed

import android.content.pm.PackageManager
import android.util.Patterns
import com.google.gson.Gson
import com.telvetor.cloudsecurity.core.LocalVpnService
import com.telvetor.cloudsecurity.model.ApplicationInsightInfo
import com.telvetor.cloudsecurity.model.ApplicationMetaInfo
import com.telvetor.cloudsecurity.model.BlockedSessionInfo
import com.telvetor.cloudsecurity.model.SessionLogStatisticInfo
import java.io.IOException
import java.net.InetSocketAddress
import java.nio.channels.SelectionKey
import java.nio.channels.Selector
import java.nio.channels.ServerSocketChannel
import java.nio.channels.SocketChannel
import java.util.Calendar

/** Local TCP server that accepts the connections redirected by the VPN and relays them directly or through the proxy. */
class TcpProxyServer @Throws(IOException::class) constructor(port: Int) : Runnable {
    var isStopped: Boolean = false
    private var thread: Thread? = null
    private var selector: Selector? = null
    private var serverChannel: ServerSocketChannel? = null
    private var sessionLogWriter: SessionLogWriter? = null
    private var insightReporter: AppInsightReporter? = null
    private var lastActivityTime: Long = 0
    /**
     * Port actually bound, stored as a signed Short, so readers mask it with 0xFFFF. For example,
     * 50000 is held as -15536 and masks back to 50000.
     */
    val port: Short

    init {
        // The server channel is registered for OP_ACCEPT on the same selector that later holds
        // every ProxyConnection. One thread can therefore service accepts and data transfer
        // together.
        selector = Selector.open()
        serverChannel = ServerSocketChannel.open()
        serverChannel?.configureBlocking(false)
        serverChannel?.socket()?.bind(InetSocketAddress(port))
        serverChannel?.register(selector, SelectionKey.OP_ACCEPT)
        // Read back from the socket because, when the constructor is given 0, the OS picks a free
        // port.
        this.port = serverChannel?.socket()?.localPort?.toShort() ?: 0.toShort()
        serverChannel?.socket()?.soTimeout = 10000
        Logger.log(TAG, "ServerSocketChannel ip address = " + serverChannel?.socket()?.inetAddress?.hostAddress)
        Logger.log(
            TAG, "ServerSocketChannel bind on port number = " +
                    (this.port.toInt() and 0xFFFF) +
                    " which is picked up by system."
        )

        // If either helper fails to construct, its field stays null and the later ?. calls
        // silently skip logging or reporting instead of failing each connection.
        try {
            // 写日志辅助类
            sessionLogWriter = SessionLogWriter()
            insightReporter = AppInsightReporter()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun start() {
        thread = Thread(this)
        thread!!.name = "TcpProxyServerThread"
        thread!!.start()
    }

    /**
     * Also runs from run()'s finally block, so it can be called twice. The null checks and nulling
     * of each field make the second call do nothing. Closing the selector from another thread
     * makes the loop's next select fail, which ends run().
     */
    fun stop() {
        isStopped = true
        if (selector != null) {
            try {
                selector!!.close()
                selector = null
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
        if (serverChannel != null) {
            try {
                serverChannel!!.close()
                serverChannel = null
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun resolveTarget(
        localChannel: SocketChannel,
        sessionLogStatisticInfo: SessionLogStatisticInfo
    ): InetSocketAddress? {

        // The accepted socket's remote port is the redirected connection's source port, which keys
        // the NAT session. Converting through Short sign-extends it, so 50000 is looked up as
        // -15536. Keys match only if they were stored in that same form.
        val portKey = localChannel.socket().port.toShort()
        val session = NatSessionManager.getSession(portKey.toInt())
        if (session != null) {
            val matcher = Patterns.IP_ADDRESS.matcher(session.domain ?: emptyString)
            if (matcher.find()) {
                val destinationDomain = session.domain
            }

            // Session addresses are held as ints and turned back into dotted strings both for the
            // log record and for the owner lookup below.
            val local = AppHelper.intToInetAddress(session.sourceIp)?.hostAddress
            val remote = AppHelper.intToInetAddress(session.destIp)?.hostAddress
            sessionLogStatisticInfo.destinationIPAddress = remote
            sessionLogStatisticInfo.destinationDomain = session.domain
            sessionLogStatisticInfo.destinationDomainPath = session.domainPath
            sessionLogStatisticInfo.destinationPort = session.destPort.toInt() and 0xFFFF
            sessionLogStatisticInfo.sessionTrafficDown = session.trafficDown
            sessionLogStatisticInfo.sessionTrafficUp = session.trafficUp.toLong()
            sessionLogStatisticInfo.sessionRequestTimeStamp = session.timestamp
            sessionLogStatisticInfo.sessionRequestStartTime = session.timestamp

            // Find the uid of the app that owns this TCP connection
            var uid = LocalVpnService.instance?.getConnectionOwnerUid(
                6,
                local,
                session.sourcePort.toInt() and 0xFFFF,
                remote,
                session.destPort.toInt() and 0xFFFF
            )
            // uid is null when no service instance exists. Only a positive uid triggers the app
            // metadata and icon lookup and report.
            if (uid != null) {
                sessionLogStatisticInfo.applicationUid = uid
                if (uid > 0) {
                    // Lazily fills the shared app context from AppContextProvider on first need,
                    // so the !! dereferences below have a value.
                    if (AppPrefs.INSTANCE.getAppContext() == null) {
                        AppPrefs.INSTANCE.setAppContext(AppContextProvider.context)
                    }
                    val packageName = AppHelper.getPackageNameForUid(AppPrefs.INSTANCE.getAppContext()!!, uid)
                    val name = if (packageName != null) AppHelper.getAppLabel(
                            AppPrefs.INSTANCE.getAppContext()!!, packageName
                        ) else null
                    val appVersion = if (packageName != null) AppHelper.getAppVersionName(
                        AppPrefs.INSTANCE.getAppContext()!!,
                        packageName
                    ) else null
                    val appMetaInfo = ApplicationMetaInfo()
                    appMetaInfo.packageName = packageName
                    appMetaInfo.appName = name
                    appMetaInfo.appVersion = appVersion

                    val appIcon = if (packageName != null) AppHelper.getAppIcon(
                        AppPrefs.INSTANCE.getAppContext()!!, packageName
                    ) else null
                    // The icon is sent as a Base64 string and the metadata as Gson JSON, so
                    // ApplicationInsightInfo carries only strings besides the uid.
                    val appIconString = if (appIcon != null) AppHelper.drawableToBase64(appIcon) else null
                    val appInsightInfo = ApplicationInsightInfo()
                    appInsightInfo.uid = uid
                    appInsightInfo.icon = appIconString
                    appInsightInfo.appInfo = Gson().toJson(appMetaInfo)
                    insightReporter?.report(appInsightInfo)
                }
            }
        } else return null


        // Argument list for the proxy decision. When the domain is null it is left out, so destIp
        // shifts to index 0 and the stats object to index 1.
        var retIP = arrayListOf<Any>()
        if(session.domain != null)
            retIP.add(session.domain!!)
        retIP.add(session.destIp)
        retIP.add(sessionLogStatisticInfo)

        // 执行阻止策略
        val blocker = SessionBlocker()
        // A nonzero code means blocked. The code is copied into the log record as the response
        // code, and the method returns null so the caller logs and disposes the local tunnel.
        val blockCode = blocker.checkBlock(session.domain)
        if (blockCode != 0) {
            // lastBlockedLogTime is updated on every blocked attempt, not only on recorded ones. A
            // new record needs 3000 ms with no blocks at all. For example, blocks at t=0, 2000 and
            // 4000 ms record only the first, since 4000-3000=1000 is not above 2000.
            if((Calendar.getInstance().getTimeInMillis()-3000) > lastBlockedLogTime) {
                val sessionInfo = BlockedSessionInfo()
                sessionInfo.sessionDestination = session.domain
                sessionInfo.timestamp = Calendar.getInstance().getTimeInMillis()
                sessionInfo.code = blockCode
                val matcher = Patterns.IP_ADDRESS.matcher(session.domain)
                sessionInfo.setIsIPAddress(matcher.matches())
                blocker.recordBlock(sessionInfo)
            }

            lastBlockedLogTime = Calendar.getInstance().getTimeInMillis()

            sessionLogStatisticInfo.sessionResponseCode = blockCode

            return null
        }

        val ret: InetSocketAddress
        // PROXY/PASS DISPATCHER
        if (ProxyRouter.instance.shouldProxy(retIP)) {
            sessionLogStatisticInfo.sessionReqeustResult = "proxy"
            Logger.log(TAG, "connected with cloud UTM proxy server --> " + session.domain)
            // createUnresolved does no DNS lookup, so the proxy path hands on the host name and
            // not session.destIp.
            ret = InetSocketAddress.createUnresolved(
                session.domain!!,
                session.destPort.toInt() and 0xFFFF
            )
        }
        else {
            sessionLogStatisticInfo.sessionReqeustResult = "direct"
            sessionLogStatisticInfo.sessionResponseCode = 204

            Logger.log(TAG, "connected with mobile device interface directly --> " + session.domain + " port=" + (session.destPort.toInt() and 0xFFFF))
            // The direct path pairs the accepted socket's peer address with the session's
            // destination port.
            ret = InetSocketAddress(
                localChannel.socket()
                    .inetAddress, session.destPort.toInt() and 0xFFFF
            )
        }
        return ret
    }

    private val emptyString = ""

    /**
     * Order matters. The local channel is wrapped first, so any later failure can dispose it in
     * the catch. The two tunnels are linked as each other's peer before connect, so data read on
     * one side has somewhere to go. connect runs only when a request start time was recorded.
     */
    fun acceptConnection(key: SelectionKey) {
        var localTunnel: ProxyConnection? = null
        try {
            val localChannel = serverChannel!!.accept()
            localTunnel = TunnelFactory.wrapChannel(localChannel, selector!!)

            val sessionLogStatisticInfo = SessionLogStatisticInfo()
            sessionLogStatisticInfo.sessionRequestType = "TCP"

            val destAddress = resolveTarget(localChannel, sessionLogStatisticInfo)
            if (destAddress != null) {
                val proxyConnection = TunnelFactory.createConnection(destAddress, selector!!)
                proxyConnection.peer = localTunnel
                localTunnel.peer = proxyConnection
                val requestStartTime = sessionLogStatisticInfo.sessionRequestStartTime
                if (requestStartTime != null) {
                    proxyConnection.connect(destAddress, requestStartTime.toLong())
                }

                lastActivityTime = System.currentTimeMillis()
                AppHelper.toUtcMillis(lastActivityTime)
                sessionLogStatisticInfo.sessionRequestStopTime = lastActivityTime
                // Duration is stop minus the session timestamp copied in resolveTarget. For
                // example, a start of 1000 and a stop of 1450 give 450.
                sessionLogStatisticInfo.sessionRequestDuration = sessionLogStatisticInfo.sessionRequestStopTime!! - sessionLogStatisticInfo.sessionRequestStartTime!!
                sessionLogWriter?.writeLog(sessionLogStatisticInfo)

                AppPrefs.INSTANCE.setScannedSessionsCount(AppPrefs.INSTANCE.getScannedSessionsCount() + 1)
            } else {
                sessionLogStatisticInfo.sessionReqeustResult = "direct"

                lastActivityTime = System.currentTimeMillis()
                sessionLogStatisticInfo.sessionRequestStopTime = lastActivityTime
                sessionLogStatisticInfo.sessionRequestDuration = sessionLogStatisticInfo.sessionRequestStopTime!! - sessionLogStatisticInfo.sessionRequestStartTime!!
                sessionLogWriter?.writeLog(sessionLogStatisticInfo)

                Logger.log(
                    TAG,
                    "Error: socket(%s:%d) target host is null. " + localChannel.socket().inetAddress + " --> port = " + localChannel.socket()
                        .port
                )
                // No outbound connection exists for a null target, so only the local side is
                // disposed.
                localTunnel.dispose()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            localTunnel?.dispose()
        }
    }

    /**
     * runSelectLoop only ever returns the exception that ended it. That exception is logged, and
     * then stop() closes both channels whatever the cause.
     */
    override fun run() {
        try {
            val e = runSelectLoop()
            Logger.log(TAG, e.toString())
        } finally {
            stop()
            Logger.log(TAG, "TcpServer thread exited.")
        }
    }

    /**
     * Any exception from select, iteration, handling or removal ends the loop and is returned.
     */
    private fun runSelectLoop(): Exception {
        while (true) {
            // Blocks until at least one registered channel is ready.
            val iterator: MutableIterator<SelectionKey>
            try {
                if (selector!!.select() == 0) {
                    // <No keys are ready>, continue looping.
                    continue
                }
                iterator =
                    selector!!.selectedKeys().iterator()
            } catch (e: Exception) {
                return e
            }
            while (true) {
                val key: SelectionKey
                try {
                    if (!iterator.hasNext()) break
                    key = iterator.next()
                    if (key.isValid) {
                        handleKey(key)
                    }
                } catch (e: Exception) {
                    return e
                }
                try {
                    // Selected keys stay in the selected set until removed. Without this call the
                    // selector would report the same key again on the next pass.
                    iterator.remove()
                } catch (e: Exception) {
                    return e
                }
            }
        }
    }

    // Retrieves the Tunnel from attachment for byte array transferring.
    private fun handleKey(key: SelectionKey) {
        // Only the first matching readiness state is handled per pass. Read takes precedence over
        // write, connect and accept. The empty catch keeps a failure on one connection from ending
        // the select loop.
        try {
            if (key.isReadable) {
                // <READ>
                (key.attachment() as ProxyConnection).onReadable(key)
            } else if (key.isWritable) {
                // <WRITE>
                (key.attachment() as ProxyConnection).onWritable(key)
            } else if (key.isConnectable) {
                // <CONNECTABLE>
                (key.attachment() as ProxyConnection).refresh()
            } else if (key.isAcceptable) {
                // <ACCEPTABLE>
                // This is from listen SocketChannel接受来自VPN客户端的连接, register a Tunnel.
                acceptConnection(key)
            }
        } catch (e: Exception) {
        }
    }

    companion object {
        private val TAG = TcpProxyServer::class.java.simpleName
        /**
         * Shared through the companion object, so block-record throttling spans every server
         * instance.
         */
        var lastBlockedLogTime: Long = 0
    }
}
