/*
 * Singleton client that posts form requests and returns the results as RxJava Observables.
 * getInstance builds one OkHttpClient with connection retry, a cookie jar and a Stetho network
 * interceptor, and later calls reuse it. requireInstance assumes getInstance has already run. Each
 * request turns a JSON object into form fields and enqueues the POST. handleResponse then maps the
 * HTTP status and the body's own code to onNext and onComplete, or to onError. A token must be set
 * before any request, though it is only checked for null here.
 */
package com.telnevio.aihomelib.http

import android.content.Context
import com.facebook.stetho.okhttp3.StethoInterceptor
import com.telnevio.aihomelib.R
import com.telnevio.aihomelib.constant.GHErrorCode
import com.telnevio.aihomelib.model.decodeYSHttpResponse
import com.telnevio.aihomelib.thirdService.aliLog.Logger
import com.telnevio.aihomelib.utils.JsonUtil
import io.reactivex.Observable
import java.io.IOException
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import unnamed.GHException
import okhttp3.Call
import okhttp3.Callback
import io.reactivex.ObservableEmitter

class YSApi private constructor(client: OkHttpClient?, context: Context?) {
    private val logTag = "YSApi"

    companion object {
        private var instance: YSApi? = null

        /**
         * Throws a NullPointerException if getInstance has not been called yet.
         */
        fun requireInstance(): YSApi {
            return instance!!
        }

        /**
         * ctx is used only when the first instance is built; later calls return the cached
         * instance and ignore it.
         */
        fun getInstance(ctx: Context): YSApi {
            return instance ?: kotlin.run {
                val builder = OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .cookieJar(MyCookieJar())
                val client = builder
                    .addNetworkInterceptor(StethoInterceptor())
                    .build()

                YSApi(client, ctx).also {
                    instance = it
                }
            }
        }
    }

    private var client: OkHttpClient? = null
    private var context: Context? = null
    /**
     * If this is null, every request fails with the token-null error before anything is sent.
     */
    var token: String? = null

    init {
        this.client = client
        this.context = context
    }

    /**
     * The decoder's Q result is cast to T without checking, so it must really be a T. Nothing is
     * posted until subscription, and each subscription posts again.
     */
    fun <T, Q> request(url: String?, jsonParam: String?, decode: ((String) -> Q)?): Observable<T?> {
        return Observable.create { emitter -> doPost(emitter, url, jsonParam, decode) }
    }

    /**
     * The decoder returns Unit, so a 200 reply with data emits Unit before completing, and a reply
     * without data only completes.
     */
    fun request(url: String?, jsonParam: String?): Observable<Unit> {
        return Observable.create { emitter -> doPost(emitter, url, jsonParam, {})}
    }

    private fun <T, Q> doPost(callback: ObservableEmitter<T?>, url: String?, jsonParam: String?, decoder: ((String) -> Q)?) {
        // 检查Token
        token ?: kotlin.run {
            // Returning here stops the post entirely.
            callback.onError(GHException(context?.getString(R.string.error_custom_ys_token_null)))
            return
        }

        try {
            val formBody = FormBody.Builder()
            // jsonParam must be a JSON object. getString turns numbers and nested values into
            // strings, so {"a":1} becomes the form field a=1. A parse failure ends in the catch
            // below.
            val jsonObject = JSONObject(jsonParam)
            for (key in jsonObject.keys()) {
                val value = jsonObject.getString(key)
                formBody.add(key, value)
            }
            val request = Request.Builder()
                .url(url)
                .post(formBody.build())
                .build()
            Logger.logDebug(logTag,
                "YS HttpDoPost: url = $url;\n header=${request.headers()}"
            )
            // client is null only if the constructor received null, which gives the not-ready
            // error.
            val call = client?.newCall(request)

            if (call == null) {
                Logger.logError(logTag, "WebApi Not Ready!!!")
                callback.onError(GHException(context?.getString(R.string.error_msg_web_api_error)))
            } else {
                call.enqueue(object : Callback {
                    override fun onFailure(call: Call?, e: IOException?) {
                        Logger.logDebug(logTag, "Http do POST Failure!!! msg = ${e?.message}")
                        e?.printStackTrace()
                        // The failed call is run again synchronously and its result is dropped.
                        // Any exception from that run is ignored, and every failure is reported as
                        // Timeout.
                        try {
                            call?.execute()?.code()
                        } catch (e: Exception) {
                        }
                        callback.onError(GHException(GHErrorCode.Timeout))
                    }

                    override fun onResponse(call: Call, response: Response) {
                        Logger.logDebug(logTag, "Http do POST Success!!! response = $response")
                        // This runs on OkHttp's callback thread, so emissions reach the subscriber
                        // there unless it observes on another scheduler.
                        handleResponse(response, callback, decoder)
                    }
                })
            }
        } catch (e: Exception) {
            e.printStackTrace()
            callback.onError(GHException(context?.getString(R.string.error_msg_param_json_illegal)))
        }
    }

    private fun <T, Q> handleResponse(response: Response, callback: ObservableEmitter<T?>, decoder: ((String) -> Q)?) {
        // The body is read in full before the status is checked.
        val responseBody = response.body()?.string()
        val responseHeaders = response.headers().toString()

        val responseCode = response.code()
        if (responseCode != 200) {
            Logger.logWarn(logTag, "HTTP Response Code :$responseCode")
            // The HTTP status is stored as text in the error code, so a 404 becomes "404".
            val code = GHErrorCode.HttpFail
            code.code = responseCode.toString()
            callback.onError(GHException(code))
        } else {
            // 200
            Logger.logDebug(logTag, "HTTP 200OK: $responseBody")
            // A 200 status still carries an application code in the body, and that code chooses
            // the outcome below.
            val ysOpenHttpResponse = JsonUtil.decodeYSHttpResponse(responseBody)

            when (ysOpenHttpResponse?.code) {
                // A null decode result or a null code gives the generic request-fail error.
                null -> {
                    callback.onError(GHException(context?.getString(R.string.error_msg_ys_web_request_fail)))
                }
                "200" -> {
                    // With no decoder or no data, nothing is emitted, but the stream still
                    // completes.
                    decoder?.let { decodeFn ->
                        ysOpenHttpResponse.data?.let {
                            callback.onNext(decodeFn(it) as T)
                        }
                    }
                    callback.onComplete()
                }
                else -> {
                    val errorCode = ysOpenHttpResponse.code
                    val errorMsg = ysOpenHttpResponse.msg
                    // Any other code is mapped together with its message through resolveErrorCode.
                    callback.onError(GHException(GHErrorCode.resolveErrorCode(errorCode, errorMsg)))
                    return
                }
            }
        }
    }
}
