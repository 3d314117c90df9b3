/*
 * Runs a UDP socket for nsdp traffic on behalf of GHNsdpService. It sends UTF-8 text as broadcast
 * datagrams, reads packets back through receive, and keeps the shared ReceivedMessages list, with
 * one entry per serial number. On construction it subscribes to Wi-Fi changes, which start a
 * search or clear the list. It also subscribes to RecvMsgBus and routes the current gateway's
 * messages by nts to the status or property buses. createSocket must succeed, leaving ready true,
 * before send or receive work.
 */
package com.telnevio.aihomelib.manager

import com.telnevio.aihomelib.BuildConfig
import com.telnevio.aihomelib.constant.Constants
import com.telnevio.aihomelib.model.GHDeviceProperty
import com.telnevio.aihomelib.model.GHDeviceStatusPkg
import com.telnevio.aihomelib.model.RecvMsg
import com.telnevio.aihomelib.model.decodeGHDeviceStatus
import com.telnevio.aihomelib.service.GHNsdpService
import com.telnevio.aihomelib.thirdService.aliLog.Logger
import com.telnevio.aihomelib.utils.JsonUtil
import com.telnevio.aihomelib.utils.WifiUtils
import java.io.IOException
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import unnamed.ApartmentEvents
import unnamed.CurrentGateway
import unnamed.ReceivedMessages
import unnamed.RecvMsgBus

class NsdpManager(val nsdpService: GHNsdpService) {

    companion object {
        private const val BUFFER_SIZE = 1024
    }

    private val wifiUtils = WifiUtils.getOrCreate(nsdpService)

    private var socket: DatagramSocket? = null
    private var broadcastAddress: InetAddress? = null

    var ready = false
    /**
     * Starts at -1 and is replaced by the bound socket's port in createSocket.
     */
    var localPort: Int? = -1

    init {
        wifiUtils?.connectionSubject?.subscribe {
            if (BuildConfig.Local) ApartmentEvents.debugBus.onNext("")
            // -1 clears the list directly; 1 or 9 starts a search through the service; any other
            // value clears the list through the service's manager reference.
            if (it == -1) {
                Logger.logWarn(ReceivedMessages.tag, "Wifi is Unable")
                clearMessages()
            } else {
                Logger.logDebug(ReceivedMessages.tag, "Wifi Change : $it")
                if (it == 1 || it == 9) {
                    nsdpService.sendSearch()
                } else {
                    nsdpService.nsdpManager?.clearMessages()
                }
            }
        }

        createSocket()

        RecvMsgBus.get().subscribe { recvMsg ->
            val nts = recvMsg.nts?.trim()
            val model = recvMsg.model ?: return@subscribe
            // Messages whose serial differs from CurrentGateway.sn are logged and dropped, and a
            // message with no model is dropped silently.
            if (model.sn != CurrentGateway.sn) {
                Logger.logDebug(
                    ReceivedMessages.tag,
                    "Nsdp Msg Is Not CurrentGW: ${model.sn} != " +
                            CurrentGateway.sn
                )
                return@subscribe
            }
            // nts is trimmed first, so surrounding whitespace does not stop a match; unknown
            // values have no effect.
            when (nts) {
                "nsdp:event" -> {
                    // Events are ignored
                }
                "nsdp:status" -> {
                    ReceivedMessages.statusBus.onNext(
                        GHDeviceStatusPkg(
                            model.address,
                            JsonUtil.decodeGHDeviceStatus(model.value
                            )
                        )
                    )
                }
                "nsdp:properties" -> {
                    //推送属性值(网关,设备)
                    when (model.targetType) {
                        "1" -> {
                            // targetType "1" goes to the device bus with its identifier, "4" goes
                            // to the gateway bus with identifier null, and other values are
                            // ignored.
                            ReceivedMessages.devicePropertyBus.onNext(
                                GHDeviceProperty(
                                    address = model.address,
                                    identifier = model.identifier,
                                    value = model.value
                                )
                            )
                        }
                        "4" -> {
                            ReceivedMessages.gatewayPropertyBus.onNext(
                                GHDeviceProperty(
                                    address = model.address,
                                    identifier = null,
                                    value = model.value
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    fun send(data: String) {
        val buf = data.toByteArray(Charsets.UTF_8)
        // The destination port is Constants.appCode; broadcastAddress stays null until
        // createSocket resolves it.
        val packet = DatagramPacket(buf, buf.size, broadcastAddress, Constants.appCode)
        Logger.logDebug(ReceivedMessages.tag, "send nsdp-> $data")
        // The packet is built and logged before this check, so a missing socket still logs the
        // data and then throws.
        if (socket == null) throw Exception()
        socket!!.send(packet)
    }

    fun createSocket() {
        try {
            Logger.logDebug(ReceivedMessages.tag, "Create Nsdp Socket")
            socket = DatagramSocket()
            socket?.reuseAddress = true
            localPort = socket?.localPort
            Logger.logDebug(ReceivedMessages.tag, "reuseAddress is enabled: ${socket?.reuseAddress}")
            Logger.logDebug(ReceivedMessages.tag, "MultSocket Port $localPort")
            broadcastAddress = InetAddress.getByName(Constants.broadcastAddress)
            ready = true
        } catch (ignore: IOException) {
            if (socket != null) {
                socket!!.close()
                socket = null
            }
            ready = false
        } catch (ignore: Exception) {
            if (socket != null) {
                socket!!.close()
                socket = null
            }
            ready = false
        }
    }

    @Throws(IOException::class)
    fun receive(): DatagramPacket? {
        var packet: DatagramPacket? = null
        if (socket != null) {
            val buf = ByteArray(BUFFER_SIZE)
            packet = DatagramPacket(buf, BUFFER_SIZE)
            socket?.receive(packet)
        }
        return packet
    }

    // ---------------------------------------------------------------------------
    // In-network devices
    // ---------------------------------------------------------------------------
    fun clearMessages() {
        // Each change to the list is followed by a listBus event so observers can reload it.
        ReceivedMessages.messages.clear()
        ApartmentEvents.listBus.onNext(Unit)
    }

    fun addMessage(recvMsg: RecvMsg) {
        // Messages without a location or a model serial are rejected before the duplicate scan.
        if (recvMsg.location.isNullOrEmpty()) return
        if (recvMsg.model?.sn == null) return

        var hasOrNot: RecvMsg? = null

        // Linear search by model serial: the first stored message with a serial is kept, and later
        // ones are dropped with no event sent.
        for (item in ReceivedMessages.messages) {
            if (item.model?.sn == recvMsg.model?.sn) {
                hasOrNot = item
                break
            }
        }
        if (hasOrNot != null) return
        ReceivedMessages.messages.add(recvMsg)
        ApartmentEvents.listBus.onNext(Unit)
    }
}
