/*
 * Wraps OkHttp as a process-wide singleton that turns a catalogue, HTTP method, path and JSON
 * string into an RxJava Observable of the decoded server result. A call to request or requestUnit
 * picks the GET, POST, PUT or DELETE helper, which builds the URL, adds the shared headers from
 * defaultHeader and passes the request to execute. execute enqueues it asynchronously, and the
 * reply moves through handleResponse, then handleBody, then handleErrorCode for non-zero codes,
 * before it reaches the emitter. The session fields set on the instance are copied into the
 * headers of every request, and clearSession resets most of them. getInstance must run once before
 * requireInstance is used.
 */
package com.telnevio.aihomelib.http

import android.content.Context
import android.provider.Settings
import com.facebook.stetho.okhttp3.StethoInterceptor
import com.telnevio.aihomelib.BaseApplication
import com.telnevio.aihomelib.BuildConfig
import com.telnevio.aihomelib.R
import com.telnevio.aihomelib.constant.Constants
import com.telnevio.aihomelib.constant.GHErrorCode
import com.telnevio.aihomelib.http.download.DownloadManager
import com.telnevio.aihomelib.model.GHSaasResponseBody
import com.telnevio.aihomelib.model.decodeGHSaasListResult
import com.telnevio.aihomelib.model.decodeGHSaasResponseBody
import com.telnevio.aihomelib.thirdService.aliLog.Logger
import com.telnevio.aihomelib.utils.JsonUtil
import io.reactivex.Observable
import java.io.IOException
import java.net.URLEncoder
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONObject
import unnamed.AppContextHolder
import unnamed.ApartmentEvents
import unnamed.Catalogue
import unnamed.ClientOs
import unnamed.GHException
import okhttp3.Call
import okhttp3.Callback
import unnamed.HttpMethod
import okhttp3.MediaType
import io.reactivex.ObservableEmitter
import unnamed.encodeClientOs
import unnamed.encrypt
import unnamed.versionName

@Suppress("MemberVisibilityCanPrivate", "MemberVisibilityCanBePrivate")
class WebApi private constructor(private var client: OkHttpClient?, private var context: Context?) {

    companion object {
        private const val TAG = "WebApi"

        /**
         * Set once by getInstance and never cleared here, so later getInstance calls return the
         * first instance and ignore their context.
         */
        private var instance: WebApi? = null

        /**
         * Throws NullPointerException through !! if getInstance has not been called yet.
         */
        fun requireInstance(): WebApi {
            return instance!!
        }

        /**
         * Builds the client only when no instance exists. Connection failures are retried, cookies
         * go through MyCookieJar, Stetho sees network traffic, and connecting times out after
         * 30000 ms; read and write timeouts stay at OkHttp's defaults.
         */
        fun getInstance(ctx: Context): WebApi {
            val api = instance
            if (api != null) return api
            // 构建OkHttpClient
            val builder = OkHttpClient.Builder()
            builder.run {
                retryOnConnectionFailure(true)
                cookieJar(MyCookieJar())
                addNetworkInterceptor(StethoInterceptor())
                connectTimeout(30000, TimeUnit.MILLISECONDS)
            }
            val webApi = WebApi(builder.build(), ctx)
            // Read from the app's version name and sent as the Version header on every request.
            webApi.version = ctx.versionName()
            instance = webApi
            return webApi
        }
    }

    /**
     * Sent as the Authorization header when non-null; the debug logs in the request helpers strip
     * this header.
     */
    var authorization: String? = null
    /**
     * Prefixes the RequestId header, so prefix "a" read at clock value 123 gives "a(123)".
     */
    var requestIdPrefix: String? = null
    var userApartmentId: String? = null
    var communityId: String? = null
    var customerId: String? = null
    private var version: String? = null
    var deviceInfo: ClientOs? = null

    /**
     * Set by the first WISP_ESTATE_1004 reply and reset by every response whose code is "0".
     */
    private var tokenExpired: Boolean = false

    private val downloadManager: DownloadManager = DownloadManager
    /**
     * Sent as the AppId header; it is mutable, so callers can replace the default taken from
     * Constants.
     */
    var appId: String = Constants.appId

    /**
     * The shared DownloadManager is set up only when a context was given.
     */
    init {
        context?.let { downloadManager.setup(it) }
    }

    fun getBaseUrl(): String {
        return Constants.baseUrl
    }

    fun getApiVersion(): String {
        return Constants.apiVersion
    }

    /**
     * The same value fills both the Accept and Content-Type headers, GET requests included.
     */
    val acceptType: String
        get() {
            return Constants.contentType
        }

    /**
     * May be null when context is null; the value is sent as the UUID header.
     */
    fun getAndroidId(): String? {
        return Settings.Secure.getString(
            context?.contentResolver,
            Settings.Secure.ANDROID_ID
        )
    }

    /**
     * Maps the configuration locale to the Language header: zh gives "cn" and en gives "en". Every
     * other language, and a missing context, falls back to "cn".
     */
    val language: String
        get() {
            val res = context?.resources
            val config = res?.configuration
            val locale = config?.locale
            return when (locale?.language) {
                Locale.CHINA.language -> {
                    "cn"
                }

                Locale.ENGLISH.language -> {
                    "en"
                }

                else -> {
                    "cn"
                }
            }
        }

    /**
     * 以PUT方式发送JSON格式数据
     * @param getResult 请求结果回调
     * @param path 请求地址
     * @param json 请求JSON参数
     * @param isList 是否在结果回调时发出列表数据
     */
    private fun <T, Q> doPut(
        catalogue: Catalogue, getResult: ObservableEmitter<T>,
        base: String? = null,
        path: String? = null,
        json: String? = null,
        transform: ((Result: String) -> Q?)?,
        isList: Boolean? = false
    ) {
        // Gateway requests go to the current apartment message's location when a message exists,
        // and base is then ignored. Otherwise base, or else the default base URL, is prefixed to
        // path. A Gateway call whose message has a null location still uses getBaseUrl() + path.
        val message = ApartmentEvents.getCurrentMessage()
        val url: String
        if (
            (catalogue == Catalogue.Gateway) &&
            (message != null)
        ) {
            url = (message.location ?: getBaseUrl()) + path
        } else {
            url = (base ?: getBaseUrl()) + path
        }
        try {
            // A null json is sent as an empty body rather than rejected.
            val body: RequestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json ?: "")
            val header = defaultHeader(Request.Builder())
            header.url(url)
            header.put(body)
            val request = header.build()
            // Logs a copy of the headers without Authorization and Password; the request that is
            // sent keeps both.
            Logger.logDebug(
                TAG,
                "HttpDoPut: PATH = $path;\n JsonParam={$json};\n header=" +
                    request.headers().newBuilder().removeAll("Authorization").removeAll("Password").build()
            )
            execute(HttpMethod.PUT, request, getResult, transform, isList, catalogue)
        } catch (e: Exception) {
            e.printStackTrace()
            getResult.onError(GHException(context?.getString(R.string.error_msg_param_json_illegal)))
        }
    }

    /**
     * 以GET方式发送JSON格式数据
     * @param getResult 请求结果回调
     * @param path 请求地址
     * @param json 请求JSON参数
     * @param isList 是否在结果回调时发出列表数据
     */
    private fun <T, Q> doGet(
        catalogue: Catalogue, getResult: ObservableEmitter<T>,
        base: String? = null, path: String? = null, json: String? = null,
        transform: ((Result: String) -> Q?)?,
        isList: Boolean? = false
    ) {
        // Same URL rule as doPut, so Gateway calls with a current message ignore base.
        val message = ApartmentEvents.getCurrentMessage()
        val url: String
        if (
            (catalogue == Catalogue.Gateway) &&
            (message != null)
        ) {
            url = (message.location ?: getBaseUrl()) + path
        } else {
            url = (base ?: getBaseUrl()) + path
        }
        try {
            val header = defaultHeader(Request.Builder())
            // The query string comes from json through appendUrlParams; a GET carries no body.
            header.url(appendUrlParams(url, json))
            header.get()
            val request = header.build()
            Logger.logDebug(
                TAG,
                "HttpDoGet: PATH = " + path + ";\n JsonParam={" + json + "}" + "\n Header=" +
                    request.headers().newBuilder().removeAll("Authorization").removeAll("Password").build()
            )
            execute(HttpMethod.GET, request, getResult, transform, isList, catalogue)
        } catch (e: Exception) {
            e.printStackTrace()
            getResult.onError(GHException(context?.getString(R.string.error_msg_param_json_illegal)))
        }
    }

    /**
     * 以POST方式发送JSON格式数据
     * @param getResult 请求结果回调
     * @param path 请求地址
     * @param json 请求JSON参数
     * @param isList 是否在结果回调时发出列表数据
     */
    private fun <T, Q> doPost(
        catalogue: Catalogue, getResult: ObservableEmitter<T>,
        base: String? = null, path: String? = null, json: String? = null,
        transform: ((Result: String) -> Q?)?,
        isList: Boolean? = false
    ) {
        val message = ApartmentEvents.getCurrentMessage()
        val url: String
        if (
            (catalogue == Catalogue.Gateway) &&
            (message != null)
        ) {
            url = (message.location ?: getBaseUrl()) + path
        } else {
            url = (base ?: getBaseUrl()) + path
        }
        try {
            val body: RequestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json ?: "")
            val header = defaultHeader(Request.Builder())
            header.url(url)
            header.post(body)
            val request = header.build()
            Logger.logDebug(
                TAG,
                "HttpDoPost: PATH = $path;\n JsonParam={$json};\n header=" +
                    request.headers().newBuilder().removeAll("Authorization").removeAll("Password").build()
            )
            execute(HttpMethod.POST, request, getResult, transform, isList, catalogue)
        } catch (e: Exception) {
            e.printStackTrace()
            getResult.onError(GHException(context?.getString(R.string.error_msg_param_json_illegal)))
        }
    }

    /**
     * DELETE sends the JSON as a request body, the same way PUT and POST do.
     */
    private fun <T, Q> doDelete(
        catalogue: Catalogue, getResult: ObservableEmitter<T>,
        base: String? = null,
        path: String? = null,
        json: String? = null,
        transform: ((Result: String) -> Q?)?,
        isList: Boolean? = false
    ) {
        val message = ApartmentEvents.getCurrentMessage()
        val url: String
        if (
            (catalogue == Catalogue.Gateway) &&
            (message != null)
        ) {
            url = (message.location ?: getBaseUrl()) + path
        } else {
            url = (base ?: getBaseUrl()) + path
        }
        try {
            val body: RequestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json ?: "")
            val header = defaultHeader(Request.Builder())
            header.url(url)
            header.delete(body)
            val request = header.build()
            Logger.logDebug(
                TAG,
                "HttpDoDelete: PATH = $path;\n JsonParam={$json};\n header=" +
                    request.headers().newBuilder().removeAll("Authorization").removeAll("Password").build()
            )
            execute(HttpMethod.DELETE, request, getResult, transform, isList, catalogue)
        } catch (e: Exception) {
            e.printStackTrace()
            getResult.onError(GHException(context?.getString(R.string.error_msg_param_json_illegal)))
        }
    }

    /**
     * The transform discards the result, so a successful call emits one Unit when the body has a
     * result and then completes; isList is forced to false.
     */
    fun requestUnit(
        catalogue: Catalogue,
        method: HttpMethod,
        base: String? = null,
        path: String,
        json: String? = null
    ): Observable<Unit> {
        // The HTTP call starts on subscription and runs once for each subscriber.
        return Observable.create { emitter ->
            when (method) {
                HttpMethod.GET -> {
                    doGet(catalogue, emitter, base, path, json, transform = { _ -> }, isList = false)
                }

                HttpMethod.POST -> {
                    doPost(catalogue, emitter, base, path, json, transform = { _ -> }, isList = false)
                }

                HttpMethod.PUT -> {
                    doPut(catalogue, emitter, base, path, json, transform = { _ -> }, isList = false)
                }

                HttpMethod.DELETE -> {
                    doDelete(catalogue, emitter, base, path, json, transform = { _ -> }, isList = false)
                }
            }
        }
    }

    /**
     * T must match what handleBody emits: the transform's result when isList is false, or a Pair
     * of the transformed elements and the decoded list result when isList is true. That cast is
     * unchecked, so a mismatch surfaces in the subscriber. With a null transform the Observable
     * only completes.
     */
    fun <T, Q> request(
        catalogue: Catalogue,
        method: HttpMethod,
        base: String? = null,
        path: String,
        json: String? = null,
        transform: ((Result: String) -> Q?)? = null,
        isList: Boolean? = false
    ): Observable<T> {
        return Observable.create { emitter ->
            when (method) {
                HttpMethod.GET -> {
                    doGet(catalogue, emitter, base, path, json, transform, isList)
                }

                HttpMethod.POST -> {
                    doPost(catalogue, emitter, base, path, json, transform, isList)
                }

                HttpMethod.PUT -> {
                    doPut(catalogue, emitter, base, path, json, transform, isList)
                }

                HttpMethod.DELETE -> {
                    doDelete(catalogue, emitter, base, path, json, transform, isList)
                }
            }
        }
    }

    /**
     * Time and RequestId come from two separate clock reads, so they can differ by a millisecond.
     */
    fun defaultHeader(header: Request.Builder, password: String? = null): Request.Builder {
        val time = "" + Date().time
        header.run {
            header("AppId", appId)
            header("Accept", acceptType)
            header("Content-Type", acceptType)
            header("ApiVersion", getApiVersion())
            header("Version", version)
            header("UUID", getAndroidId())
            header("Language", language)
            header("Time", time) // 当前时间
            header("RequestId", "${requestIdPrefix}(${Date().time})") // 请求编号
            // Encrypts the concatenation of two parts: the encrypted explicit password, or failing
            // that the current message's model sn, and the encrypted Time value. Because Time is
            // part of it, the header changes on every request.
            header(
                "Password",
                "${password?.encrypt()
                    ?: ApartmentEvents.getCurrentMessage()?.model?.sn?.encrypt()}${time.encrypt()}".encrypt()
            )
            // Optional headers are added only when their field is non-null, so after clearSession
            // later requests omit them.
            deviceInfo?.let { header("DeviceOs", "${JsonUtil.encodeClientOs(it)}") } // 客户端硬件信息
            authorization?.let { header("Authorization", it) } // 令牌 Authorization
            userApartmentId?.let { header("UserApartmentId", it) }
            communityId?.let { header("CommunityId", it) }
            customerId?.let { header("CustomerId", it) }
        }
        return header
    }

    /**
     * 执行请求操作，包含请求回调
     */
    fun <T, Q> execute(
        method: HttpMethod, request: Request, getResult: ObservableEmitter<T>,
        transform: ((Result: String) -> Q?)?, isList: Boolean?,
        catalogue: Catalogue
    ) {
        // In Local builds, requests aimed at the default base URL fail at once with an
        // empty-message GHException and never reach the network. Other hosts, such as Gateway
        // locations, are still called.
        if (BuildConfig.Local) {
            if (request.url().toString().startsWith(Constants.baseUrl)) {
                getResult.onError(GHException(""))
                return
            }
        }

        // enqueue returns Unit, so the elvis branch runs only when client is null.
        client?.newCall(request).run {
            this?.enqueue(object : Callback {
                // Every IOException, whatever its cause, reaches the subscriber as
                // GHErrorCode.Timeout.
                override fun onFailure(call: Call?, e: IOException?) {
                    Logger.logDebug(TAG, "Http do $method Failure!!! msg = ${e?.message}")
                    e?.printStackTrace()
                    try {
                        call?.execute()?.code()
                    } catch (ie: Exception) {
                    }
                    val err = GHException(GHErrorCode.Timeout)
                    getResult.onError(err)
                }

                override fun onResponse(call: Call, response: Response) {
                    Logger.logDebug(
                        TAG,
                        "Http do $method Success!!! response = $response"
                    )
                    // Runs on OkHttp's callback thread, so the emitter is signalled from that
                    // thread.
                    handleResponse(response, getResult, transform, isList, catalogue)
                }
            })
        } ?: run {
            Logger.logError(TAG, "WebApi Not Ready!!!")
            // With a null context the GHException carries a null message.
            getResult.onError(GHException(context?.getString(R.string.error_msg_web_api_error)))
        }
    }

    /**
     * 处理HTTP响应
     */
    private fun <T, Q> handleResponse(
        response: Response,
        getResult: ObservableEmitter<T>,
        transform: ((Result: String) -> Q?)?,
        isList: Boolean?,
        catalogue: Catalogue
    ) {
        // The body is read into a string once here and decoded from that string.
        var json = response.body()?.string()
        val headers = response.headers().toString()
        when (response.code()) {
            // Only status 200 is decoded; any other status, other 2xx codes such as 204 included,
            // becomes an HttpFail error.
            200 -> {
                // 返回200成功
                Logger.logDebug(
                    TAG,
                    "HTTP 200OK -- RequestId: ${response.request().header("RequestId")} --> $json"
                )
                val responseBody = JsonUtil.decodeGHSaasResponseBody(json)
                handleBody(responseBody, getResult, transform, isList, catalogue, response.request())
            }

            else -> {
                // 返回非200失败
                Logger.logWarn(TAG, "HTTP Response Code :${response.code()}")
                val errorCode = GHErrorCode.HttpFail
                // The HTTP status is written into HttpFail's code before wrapping, so a 404 reply
                // yields code "404".
                errorCode.code = (response.code()).toString()
                val err = GHException(errorCode)
                getResult.onError(err)
            }
        }
    }

    /**
     * 处理响应体
     */
    private fun <T, Q> handleBody(
        responseBody: GHSaasResponseBody?,
        getResult: ObservableEmitter<T>,
        transform: ((Result: String) -> Q?)?,
        isList: Boolean?,
        catalogue: Catalogue,
        request: Request
    ) {
        // A null code covers both a null decoded body and a body that has no code.
        when (responseBody?.code) {
            null -> {
                getResult.onError(GHException(context?.getString(R.string.error_msg_web_request_fail)))
            }

            "0" -> {
                // 调用成功
                tokenExpired = false
                // A value is emitted only when transform and result are both non-null. onComplete
                // follows in every "0" case, so a reply without a result completes without
                // emitting.
                if (transform != null) {
                    responseBody.result?.let {
                        if (isList == true) {
                            // 解析列表
                            val listResult = JsonUtil.decodeGHSaasListResult(it)
                            var resultList: Q? = null
                            // When the list result or its elements are null, the Pair still goes
                            // out with a null first value.
                            if (listResult != null) {
                                listResult.elements?.let {
                                    resultList = transform(it)
                                }
                            }
                            getResult.onNext(Pair(resultList, listResult) as T)
                        } else {
                            // 解析Bean
                            getResult.onNext(transform(it) as T)
                        }
                    }
                }
                getResult.onComplete()
            }

            else -> {
                // 调用失败
                handleErrorCode(
                    GHErrorCode.resolveErrorCode(responseBody.code, responseBody.desc), getResult, request
                )
            }
        }
    }

    /**
     * 处理错误码
     */
    private fun <T> handleErrorCode(
        errorCode: GHErrorCode, getResult: ObservableEmitter<T>,
        request: Request?
    ) {
        when (errorCode) {
            GHErrorCode.WISP_ESTATE_1004 -> {
                // The flag is set here and cleared by the next successful call, so sessionExpired
                // fires once per expiry.
                if (!tokenExpired) {
                    tokenExpired = true
                    ApartmentEvents.sessionExpired.onNext(Unit)
                }
                // A bare Throwable carries no code, so by the error alone subscribers cannot tell
                // this case from SYS_0050, SYS_0052 or SYS_0020.
                getResult.onError(Throwable())
            }

            // Publishes the localised token_invalid text on the token subject; the app context
            // must be a BaseApplication, or the cast throws.
            GHErrorCode.SYS_0050,
            GHErrorCode.SYS_0052 -> {
                ApartmentEvents.getTokenSubject().onNext((AppContextHolder.appContext as BaseApplication).getString(R.string.token_invalid))
                getResult.onError(Throwable())
            }

            // Starts a token refresh whose result is dropped, apart from logging its error. The
            // failed request is not retried here, so the caller still receives the error.
            GHErrorCode.SYS_0051 -> {
                (AppContextHolder.appContext as BaseApplication).ghService?.refreshToken()
                    ?.subscribe(
                        {},
                        { Logger.logWarn(TAG, it.message) },
                        { })
                getResult.onError(GHException(errorCode))
            }

            // Publishes an empty string on the token subject, unlike the message sent for SYS_0050
            // and SYS_0052.
            GHErrorCode.SYS_0020 -> {
                ApartmentEvents.getTokenSubject().onNext("")
                getResult.onError(Throwable())
            }

            GHErrorCode.WISP_SMARTHOME_1009 -> {
                // 缺少家庭权限,删除家庭
                val id = request?.header("UserApartmentId")
                Logger.logError("===", "Apartment(${id}) Permission Miss, Del Apartment")
                // A request without the UserApartmentId header publishes an empty id.
                ApartmentEvents.apartmentRemoved.onNext(id ?: "") // 删除家庭
                getResult.onError(GHException(errorCode))
            }

            else -> {
                // 其他错误码(组件发出详细错误信息供应用区分)
                getResult.onError(GHException(errorCode))
            }
        }
    }

    /*------------------ 内部实用方法 ------------------*/

    fun appendUrlParams(url: String, json: String?): String {
        try {
            var tmp = json ?: return url
            if (tmp == "{}") return url
            val params = JSONObject(tmp)
            val sb = StringBuffer(url)
            sb.append("?")
            for (key in params.keys()) {
                sb.append("$key=${URLEncoder.encode(params.get(key).toString(), "UTF-8")}&")
            }
            // Drops the trailing & that the loop leaves after the last pair.
            if (sb.last() == '&') {
                sb.deleteCharAt(sb.length - 1)
            }
            return sb.toString()
        } catch (e: Exception) {
        }
        return url
    }

    /**
     * deviceInfo, appId and tokenExpired keep their values.
     */
    fun clearSession() {
        authorization = null
        requestIdPrefix = null
        userApartmentId = null
        communityId = null
        customerId = null
    }

}
