/*
 * Keeps one process-wide helper that reads the device's network state, lists nearby Wi-Fi networks
 * and joins a given Wi-Fi network. The companion object stores the single instance, the Context
 * and the WifiManager, so every instance method reads those shared statics rather than its own
 * fields. getOrCreate must run first: the constructor stores the Context and registers a broadcast
 * receiver that pushes connectivity changes into connectionSubject. Joining a network takes one of
 * two paths by API level: a NetworkRequest with a WifiNetworkSpecifier on Android 10 and later, or
 * a WifiConfiguration added to and enabled through WifiManager below that.
 */
package com.telnevio.aihomelib.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.ScanResult
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.net.wifi.WifiNetworkSpecifier
import android.os.Build

import com.telnevio.aihomelib.BuildConfig
import com.telnevio.aihomelib.thirdService.aliLog.Logger

import io.reactivex.subjects.PublishSubject

import java.net.Inet4Address
import java.net.InetAddress
import java.net.NetworkInterface
import java.net.SocketException
import java.util.Enumeration

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class WifiUtils private constructor(context: Context) {

    /**
     * Emits the active network's ConnectivityManager type on each connectivity broadcast, or -1
     * when no usable network is active; being a PublishSubject, a subscriber only sees events sent
     * after it subscribes.
     */
    val connectionSubject: PublishSubject<Int> = PublishSubject.create<Int>()
    /**
     * Created by the first Android 10+ connectToWifi call and reused by later ones, which
     * unregister it before requesting again.
     */
    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    init {
        // Stored in the companion so that methods and the receiver registration can reach it; the
        // context from the first getOrCreate call is the one kept.
        WifiUtils.context = context
        // Runs before getOrCreate sets wifiManager, so nothing here may rely on it.
        registerConnectivityReceiver()
    }

    //获取以太网连接的IP和mac地址
    fun getIpAndMac(): Pair<String, String> {
        // Only the interface whose display name is exactly "eth0" is read; any other name falls
        // through to the empty pair.
        try {
            val interfaces = NetworkInterface.getNetworkInterfaces()
            while (interfaces.hasMoreElements()) {
                val ni = interfaces.nextElement()
                val name = ni.displayName
                Logger.logDebug("tag", "网络名字$name")
                if (name == "eth0") {
                    //有线网连接
                    val addresses: Enumeration<InetAddress> = ni.inetAddresses
                    val macBytes: ByteArray = ni.hardwareAddress
                    val res1 = StringBuffer()
                    for (i in macBytes.indices) {
                        if (i != 0) {
                            res1.append(':')
                        }
                        // Masking with 0xFF turns a signed byte into 0..255, and single digits get
                        // a leading zero, so a byte of -1 gives "ff" and 0x0A gives "0a"; after
                        // uppercasing, six such bytes read like "0A:1B:FF:00:3C:7D".
                        val s = Integer.toHexString(macBytes[i].toInt() and 0xFF)
                        res1.append(if (s.length == 1) "0$s" else s)
                    }
                    val mac = res1.toString().uppercase()
                    while (addresses.hasMoreElements()) {
                        val address: InetAddress = addresses.nextElement()

                        if (!address.isLoopbackAddress
                            && address is Inet4Address
                        ) {
                            Logger.logDebug("tag", address.hostAddress.toString() + "   ")
                            // The first non-loopback IPv4 address on eth0 is returned; IPv6
                            // addresses are skipped.
                            return Pair(address.hostAddress, mac)
                        }
                    }
                }
            }
        } catch (ex: SocketException) {
            ex.printStackTrace()
        }
        // An empty pair covers no eth0, no IPv4 address on it, or a SocketException while listing
        // interfaces.
        return Pair("", "")
    }

    //获取ipAddress，优先返回以太网连接的IP地址。
    fun getIpAddress(): String? {
        // In debug builds the connectivity check is skipped, so an address string is produced even
        // when offline.
        if (!BuildConfig.DEBUG && !this@WifiUtils.isNetworkConnected())
            return null
        if (this@WifiUtils.isEthernetConnected())
            return this@WifiUtils.getIpAndMac().first
        val wifiManager = WifiUtils.wifiManager

        val ipAddress = wifiManager?.connectionInfo?.ipAddress ?: 0

        return (ipAddress and 0xFF).toString() + "." + (ipAddress shr 8 and 0xFF) + "." + (ipAddress shr 16 and 0xFF) +
                "." + (ipAddress shr 24 and 0xFF)

    }

    fun getUniqueScanResults(): List<ScanResult> {
        val scanResultList: List<ScanResult>? = wifiManager?.scanResults
        val uniqueScanResults = mutableListOf<ScanResult>()

        if (!scanResultList.isNullOrEmpty()) {
            val uniqueKeyMap = mutableMapOf<String, Int>()

            // Keeps the first result for each SSID and capabilities pair in list order and drops
            // results with an empty SSID, so one network seen with several access points appears
            // once.
            for (i in 0 until scanResultList.size) {
                val scanResult = scanResultList[i]
                if (scanResult.SSID.isNotEmpty()) {
                    val uniqueKey = scanResult.SSID.toString() + " " + scanResult.capabilities
                    if (!uniqueKeyMap.containsKey(uniqueKey)) {
                        uniqueKeyMap[uniqueKey] = i
                        uniqueScanResults.add(scanResult)
                    }
                }
            }
        }

        return uniqueScanResults
    }

    fun getWifiManagerInstance(): WifiManager? {
        return wifiManager
    }

    fun getSsid(): String? {
        val wifiManager = wifiManager
        val wifiInfo = wifiManager?.connectionInfo
        if (wifiInfo?.ssid == null) return null
        var ssid = wifiInfo.ssid
        // WifiManager reports named networks wrapped in double quotes; they are stripped so
        // callers get the bare name.
        if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length - 1)
        }
        return ssid
    }

    fun isEthernetConnected(): Boolean {
        val cm =
            context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?

        return cm?.run {
            cm.activeNetworkInfo?.run {
                // Compares the active network's type name with "ETHERNET" regardless of case; the
                // return leaves the whole method, and a missing context, manager or active network
                // yields false.
                if ("ETHERNET".equals(this.typeName.uppercase())) {
                    return true
                }
            }
            return false
        } ?: false
    }

    fun isNetworkConnected(): Boolean {
        // Counts the Wi-Fi radio being switched on as connected, whether or not it is associated
        // with a network; only then is Ethernet checked.
        return if (isWifiEnabled()) {
            true
        } else {
            isEthernetConnected()
        }
    }

    fun isWifiEnabled(): Boolean {
        // Lazily fetches the manager from the stored context; with no stored context this throws
        // NullPointerException instead of returning false.
        if (wifiManager == null) {
            context?.let {
                initWifiManager(it)
            } ?: let {
                throw NullPointerException()
            }
        }

        return wifiManager?.isWifiEnabled ?: false
    }

    fun isWifiConnected(): Boolean {
        val connectivityManager =
            context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val activeNetworkInfo = connectivityManager?.activeNetworkInfo
        // Checks the active network's type, so it is true only while Wi-Fi is the network in use.
        return activeNetworkInfo != null && activeNetworkInfo.type == ConnectivityManager.TYPE_WIFI
    }

    fun registerConnectivityReceiver() {
        // The receiver reference lives in the companion, so a repeated call replaces it and
        // registers a second receiver on the stored context.
        connectivityReceiver = ConnectivityReceiver()
        val filter = IntentFilter().apply {
            addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
            addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        }
        context?.registerReceiver(connectivityReceiver, filter)
    }

    inner class ConnectivityReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // NETWORK_STATE_CHANGED_ACTION is also registered but only CONNECTIVITY_ACTION leads
            // to an emission.
            if (ConnectivityManager.CONNECTIVITY_ACTION == intent.action) {
                val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE)
                        as ConnectivityManager
                val networkInfo = connectivityManager.activeNetworkInfo
                if (networkInfo != null && networkInfo.isAvailable) {
                    // Indicates network is connected
                    connectionSubject.onNext(networkInfo.type)
                } else {
                    // Indicates network is disconnected
                    connectionSubject.onNext(-1)
                }
            }
        }
    }

    /*  @ 连接特定的Wi-Fi  */
    fun connectToWifi(SSID: String, pwd: String) {
        // Android 10 and later cannot add saved networks through WifiManager, so a network request
        // with a specifier is used; an empty password asks for an open network.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val wifiNetworkSpecifier = if (pwd.isNotEmpty()) WifiNetworkSpecifier.Builder()
                .setSsid(SSID)
                .setWpa2Passphrase(pwd)
                .build()
            else
                WifiNetworkSpecifier.Builder()
                    .setSsid(SSID)
                    .build()
            val networkRequest = NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .setNetworkSpecifier(wifiNetworkSpecifier)
                .build()
            val connectivityManager =
                context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            if (networkCallback == null) {
                networkCallback = object : ConnectivityManager.NetworkCallback() {
                    override fun onAvailable(network: Network) {
                        super.onAvailable(network)
                        Logger.logError("NetWifi", "setWifi Success")
                        //连接成功回调
                    }

                    override fun onUnavailable() {
                        super.onUnavailable()
                        Logger.logError("NewWifi", "set Wifi failed")
                        //找不到指定ssid的Wi-Fi，连接失败回调
                    }
                }

            } else {
                // The same callback object is unregistered before it is passed to requestNetwork
                // again, since a callback may serve only one request at a time.
                networkCallback?.let { connectivityManager.unregisterNetworkCallback(it) }
            }
            networkCallback?.let { connectivityManager.requestNetwork(networkRequest, it) }
        } else {
            wifiManager?.startScan()
            // The scan started just above runs asynchronously, so these results come from the last
            // completed scan and the target must already be among them.
            val results = wifiManager?.scanResults
            val configNetworks = wifiManager?.configuredNetworks
            GlobalScope.launch {
                // Saved configurations keep the SSID in quotes while scan results do not, hence
                // the quoted comparison here and the bare one below; any existing entry is removed
                // so a new password replaces the old one.
                configNetworks?.find { it.SSID == "\"$SSID\"" }?.let {
                    wifiManager?.removeNetwork(it.networkId)
                }
                results?.find { it.SSID == SSID }?.let { scanResult ->
                    val config = WifiConfiguration()
                    config.allowedAuthAlgorithms.clear()
                    config.allowedGroupCiphers.clear()
                    config.allowedKeyManagement.clear()
                    config.allowedPairwiseCiphers.clear()
                    config.allowedProtocols.clear()
                    config.SSID = "\"" + SSID + "\""
                    if (pwd.isEmpty()) {
                        config.wepKeys[0] = ""
                        // With no password the network is configured as open, using key management
                        // NONE.
                        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
                        config.wepTxKeyIndex = 0
                    } else {
                        // With a password the network is set up as WPA-PSK allowing both TKIP and
                        // CCMP ciphers; the passphrase must be quoted to be read as text.
                        config.preSharedKey = "\"$pwd\""
                        config.hiddenSSID = true
                        config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN)
                        config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP)
                        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK)
                        config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP)
                        config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP)
                        config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP)
                        config.status = WifiConfiguration.Status.ENABLED
                    }
                    val id = wifiManager?.addNetwork(config)
                    Logger.logError("===", "$id")
                    wifiManager?.saveConfiguration()
                    // Waits a second before looking the entry up again by SSID, rather than using
                    // the id addNetwork returned.
                    delay(1000)
                    val wifiConfig =
                        wifiManager?.configuredNetworks?.find { it.SSID == "\"$SSID\"" }
                    if (wifiConfig != null) {
                        val res =
                            getWifiManagerInstance()?.enableNetwork(wifiConfig.networkId, true)
                        Logger.logError("===", "$res")
                    }
                }
            }
        }
    }

    companion object {
        private var wifiManager: WifiManager? = null
        private var instance: WifiUtils? = null
        private var context: Context? = null
        private var connectivityReceiver: ConnectivityReceiver? = null

        /**
         * Creates the instance only once; later calls return it and ignore their context argument,
         * and the manager is set only after the constructor has finished.
         */
        fun getOrCreate(context: Context): WifiUtils? {
            if (instance == null) {
                instance = WifiUtils(context)
                initWifiManager(context)
            }

            return instance
        }

        private fun initWifiManager(context: Context) {
            wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        }
    }


}
