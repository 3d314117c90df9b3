package com.telnevio.aihomelib.constant

object Constants {

    // init number
    val maxRetries = 5

    // server address
    private const val devBaseUrl = "http://192.168.1.89:18080"
    private const val testBaseUrl = "http://test-server.example:18080"
    /**
     * A var, so the server base can be switched at runtime, and every reader sees the latest
     * value.
     */
    var baseUrl = "https://api.example"

    /**
     * The camera cloud's REST base (YSApiKt) and the address the gateway search is sent to
     * (NsdpManager); vars like baseUrl, so runs and tests can point them at this machine.
     */
    var ysBaseUrl = "https://open.ys7.com"
    var broadcastAddress = "255.255.255.255"

    val contentType = "application/json"


    val appId = "10000103"
    val apiVersion = "1.0"

    /**
     * These are class names kept as plain strings, so moving or renaming those classes does not
     * update them.
     */
    val ghServiceClass = "com.telnevio.aihomelib.service.GHService"
    val ghNsdpServiceClass = "com.telnevio.aihomelib.service.GHNsdpService"

    val actionNhServiceStart = "com.telnevio.aihomelib.service.ACTION_NH_SERVICE_START"
    val actionNhNsdpServiceStart = "com.telnevio.aihomelib.service.ACTION_NH_NSDP_SERVICE_START"

    // preference key
    val preferencesName = "gh_preferences"
    val keyUsername = "username"
    val keyPassword = "password"
    val keyToken = "token"
    val keyNid = "nid"
    val keyLogin = "login"
    val keyIdentify = "identify"
    val keyQrContent = "qr_content"
    val keyVersionCode = "version_code"
    val keyNotifyMiuiWifi = "notify_miui_wifi"
    val keyLastMessageId = "last_message_id"
    val keyAirSensor = "air_sensor"

    val defaultTimeout = 2000

    val keyAppConfig = "app_config"
    val keyPrivacyPolicy = "privacy_policy"
    val keyLocalDevice = "local_device"

    object AppUtils{
        /**
         * AppUtils is initialised on first use, after Constants, so this reads -1 even though
         * invalidValue is declared further down.
         */
        var appValue = Constants.invalidValue
    }

    val invalidValue = -1
    val defaultMode = 2
    val appCode = 1912
}
