/*
 * Runs NSDP discovery as an Android service. A coroutine loop reads packets through NsdpManager
 * and decodes each into a RecvMsg. "200 OK" responses are stored in the manager, and NOTIFY
 * messages with a model sn are pushed onto RecvMsgBus. sendSearch sends a search message on the
 * same manager. A listBus subscription marks account apartments online or offline from
 * ReceivedMessages and then logs in. The nsdpManager field and the volatile running flag are
 * shared between the main thread and the coroutines, and onDestroy clears running so the loop
 * ends.
 */
package com.telnevio.aihomelib.service

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder

import com.telnevio.aihomelib.BaseApplication
import com.telnevio.aihomelib.BuildConfig
import com.telnevio.aihomelib.constant.Constants
import com.telnevio.aihomelib.http.WebApi
import com.telnevio.aihomelib.manager.NsdpManager
import com.telnevio.aihomelib.model.GHBoolEnum
import com.telnevio.aihomelib.model.RecvMsg
import com.telnevio.aihomelib.model.SearchMsg
import com.telnevio.aihomelib.model.nsdpLogin
import com.telnevio.aihomelib.thirdService.aliLog.Logger
import com.telnevio.aihomelib.utils.StringUtils
import com.telnevio.aihomelib.utils.WifiUtils
import com.telnevio.aihomelib.utils.subscribeNone

import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import unnamed.ApartmentEvents
import unnamed.CurrentGateway
import unnamed.RecvMsgBus
import unnamed.ReceivedMessages

class GHNsdpService : Service() {
    companion object {
        /**
         * 启动 service 的 intent
         *
         * @return Intent
         */
        fun getActionIntent(): Intent {
            // The class name is used as the Intent action string, not as an explicit component.
            val className = Constants.ghNsdpServiceClass
            return Intent(className)
        }

        fun logTag(): String = "GHNsdpService"

        /**
         * How long the receive loop waits, in ms, while it has no socket to read.
         */
        fun pollDelay(): Long = 1000
    }

    private val binder = LocalBinder()

    // NSDP协议相关
    var nsdpManager: NsdpManager? = null
    /**
     * Set by sendSearch to the sn of the last search message it built.
     */
    private var searchSn = 0
    /**
     * Written by onDestroy on the main thread and read by the receive coroutine, so it is
     * volatile. After it turns false, the loop exits on its next check.
     */
    @Volatile
    private var running = true
    private var listSubscription: Disposable? = null

    fun getGatewayLocalHostObservable(): PublishSubject<Unit> {
        return ApartmentEvents.listBus
    }

    fun registerRecvMsg() {
        GlobalScope.launch {
            while (running) {
                val packet = nsdpManager?.receive()

                // A null packet means there is no manager or nothing was received. The loop
                // creates a manager or rebuilds a socket that isn't ready, then sleeps pollDelay
                // (1000 ms) so it doesn't spin.
                if (packet == null) {
                    if (nsdpManager == null) {
                        nsdpManager = NsdpManager(this@GHNsdpService)
                    }
                    else if (nsdpManager?.ready == false) {
                        nsdpManager?.createSocket()
                        Logger.logDebug(logTag(), "recreate Nsdp Socket")
                    }

                    delay(pollDelay())
                    continue
                }

                val data = packet.data
                // Only the first packet.length bytes are decoded, because the buffer can be longer
                // than the datagram. The platform default charset is used.
                val message =  String(data, 0, packet.length)
                val recvMsg = RecvMsg.decodeRecvMsg(message)

                Logger.logDebug(logTag(), "RecvNsdpMsg -> $recvMsg")

                // Trimming lets a header with trailing whitespace still match. Any other header is
                // ignored.
                val header = recvMsg.header?.trim()
                when (header) {
                    "HTTP/1.1 200 OK" -> handleResponse(recvMsg)
                    "NOTIFY * HTTP/1.1" -> handleNotify(recvMsg)
                    else -> { }
                }
            }
        }
    }

    fun sendSearch() {
        GlobalScope.launch {
            // Each search waits 2000 ms before sending.
            delay(2000)
            Logger.logDebug(logTag(), "Send Nsdp SearchMsg")

            val wifi = WifiUtils.getOrCreate(applicationContext)
            val localIp = wifi?.getIpAddress()
            // Nothing is sent while the device has no local IP.
            if (localIp != null) {
                // Falls back to port 1912 when no manager exists.
                val port = (nsdpManager?.localPort ?: 1912).toInt()
                val msg = SearchMsg(localIp,port,"")
                nsdpManager?.clearMessages()
                searchSn = msg.sn.toInt()
                // A failed send is caught and printed, so the coroutine ends without throwing.
                try {
                    nsdpManager?.send(msg.toString())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onBind(intent: Intent?): IBinder {
        return binder
    }

    // 内部类，用于客户端Activity绑定服务后获取服务实例
    inner class LocalBinder : Binder() {
        /**
         * Returns the enclosing service, so bound clients can call its methods directly.
         */
        fun getService(): GHNsdpService = this@GHNsdpService
    }

    override fun onCreate() {
        super.onCreate()
        Logger.logDebug(logTag(), "GHNsdpService Create")
        // The manager is created before the loop starts, so the first receive already has one.
        nsdpManager = NsdpManager(this)
        registerRecvMsg()

        // The Disposable is kept so onDestroy can end this subscription.
        listSubscription = ApartmentEvents.listBus.subscribe {
            val nsdpService = this@GHNsdpService
            val application = nsdpService.application as BaseApplication
            val ghService = application.ghService
            val accountApartments = ghService?.accountManager?.apartments

            accountApartments?.let {
                val messages = ReceivedMessages.messages
                val gatewaySns = arrayListOf<String?>()
                // Collects the sn of every received message, including nulls.
                messages.forEach { message -> gatewaySns.add(message.model?.sn) }
                for (apartment in accountApartments) {
                    // For example, with received sns [A, B], an apartment with gatewaySn B becomes
                    // Yes and one with C becomes No.
                    apartment.netStatus = if (gatewaySns.contains(apartment.gatewaySn)) GHBoolEnum.Yes else GHBoolEnum.No
                }

                // 非本地环境下，仅当当前网关属于账号下的公寓时才登录
                if (!BuildConfig.Local) {
                    // In non-Local builds, login only happens when some apartment's gatewaySn
                    // equals CurrentGateway.sn. Local builds always log in.
                    val apartment = accountApartments.find { o -> o.gatewaySn == CurrentGateway.sn }
                    if (apartment == null) {
                        return@subscribe
                    }
                }

                val wifi = WifiUtils.getOrCreate(nsdpService)
                val localIp = wifi?.getIpAddress()
                val port = (nsdpManager?.localPort ?: 1912).toInt()
                // subscribeNone starts the login call, and this method does nothing with its
                // result.
                WebApi.nsdpLogin(localIp, port, "123")
                    .subscribeNone()
            }
        }
    }

    /**
     * 服务启动事件处理方法
     *
     * @param intent Intent
     * @param flags Int
     * @param startId Int
     * @return Int
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // 发送广播
        sendBroadcast(Intent(Constants.actionNhNsdpServiceStart))
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY
    }

    override fun onDestroy() {
        running = false
        listSubscription?.dispose()
        listSubscription = null
        super.onDestroy()
    }

    /**
     * NOTIFY messages without a model sn are dropped.
     */
    private fun handleNotify(msg: RecvMsg) {
        val sn = msg.model?.sn
        if (sn != null) {
            // 应用层接收数据
            RecvMsgBus.get().onNext(msg)
        }
    }

    /**
     * Responses without an sn are dropped.
     */
    private fun handleResponse(msg: RecvMsg) {
        if (msg.sn != null) {
            nsdpManager?.addMessage(msg)
        }
    }

    fun findRecvMsgs(sn: String?): ArrayList<RecvMsg> {
        // If StringUtils.toSn gives null, a copy of all received messages is returned.
        val buildSn = StringUtils.toSn(sn)
        val list = arrayListOf<RecvMsg>()
        if (buildSn == null) {
            list.addAll(ReceivedMessages.messages)
            return list
        }

        // Otherwise the list holds at most one message: the first whose model sn matches.
        ReceivedMessages.messages.find { message -> message.model?.sn == buildSn }?.let {
            list.add(it)
        }

        return list
    }
}
