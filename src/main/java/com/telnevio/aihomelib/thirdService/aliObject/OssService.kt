/*
 * Uploads local files to an OSS bucket and reports progress as an RxJava stream. init stores the
 * OSS client, bucket and context in this singleton, and it must run before uploadFile because both
 * the request and the URL use them. Each subscription builds an object key from folder and file
 * name and starts an asynchronous put. It emits a (percent, URL) pair on each progress callback
 * and ends with onComplete or with an onError carrying a GHException. Running tasks sit in
 * uploadTasks under their object key until either callback fires.
 */
package com.telnevio.aihomelib.thirdService.aliObject

import android.annotation.SuppressLint
import android.content.Context
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.telnevio.aihomelib.R
import com.telnevio.aihomelib.model.GHALiStorage
import com.telnevio.aihomelib.thirdService.aliLog.Logger
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import unnamed.GHException
import io.reactivex.ObservableOnSubscribe

@SuppressLint("StaticFieldLeak")
object OssService {
    private const val TAG = "OssService"

    var oss: OSS? = null
        private set
    var bucket: String? = null
        private set
    private var appContext: Context? = null
    /**
     * Access is synchronized on the map itself because the put callbacks and subscribe may run on
     * different threads. Starting a second upload with the same key replaces the first entry.
     */
    private val uploadTasks = HashMap<String, OSSAsyncTask<PutObjectResult>>()

    /**
     * 初始化参数
     */
    fun init(ctx: Context, oss: OSS, bucket: String, config: GHALiStorage?) {
        OssService.oss = oss
        OssService.bucket = bucket
        appContext = ctx
    }

    /**
     * Uploads of a user go to the folder named after the user.
     */
    private fun objectKey(folder: String?, fileName: String?): String = "$folder/$fileName"

    /**
     * 异常转String
     */
    private fun formatError(error: ServiceException): String {
        return "Error-Code:" + error.errorCode + "\nRequestId:" + error.requestId + ";\tHostId:" + error.hostId + ";\tRawMessage:" + error.rawMessage
    }

    /**
     * 上传文件，依次发出上传进度与文件地址
     */
    fun uploadFile(folder: String?, fileName: String?, localPath: String?): Observable<Pair<Float, String>> {
        // Observable.create runs UploadTask.subscribe once per subscriber. Nothing uploads until
        // subscription, and two subscribers start two separate uploads of the same file.
        return Observable.create(UploadTask(folder, fileName, localPath))
    }

    private class UploadTask(
        private val folder: String?,
        private val fileName: String?,
        private val localPath: String?
    ) : ObservableOnSubscribe<Pair<Float, String>> {
        override fun subscribe(emitter: ObservableEmitter<Pair<Float, String>>) {
            val objectKey = objectKey(folder, fileName)
            val urlBuilder = StringBuilder()
            // With a client, the URL is the client's public URL for the key; without one, it falls
            // back to the bare object key. The OSS image-processing parameters and a name
            // parameter carrying the key are then appended.
            val url = oss?.presignPublicObjectURL(bucket, objectKey) ?: objectKey
            urlBuilder.append(url)
                .append("?x-oss-process=image/auto-orient,0/resize,m_lfit,h_2000,w_2000,limit_1/auto-orient,1/")
                .append("&name=name/")
                .append(objectKey)
            // 构造上传请求
            val put = PutObjectRequest(bucket, objectKey, localPath)
            put.setProgressCallback { _, currentSize, totalSize ->
                Logger.logDebug(
                    TAG,
                    "UploadFile-$localPath:\t currentSize: $currentSize; totalSize: $totalSize"
                )
                // The percent is computed in floating point, so 512 of 2048 bytes gives 25.0.
                // Every progress pair carries the same URL, so a subscriber has the address before
                // the upload ends.
                emitter.onNext(Pair(currentSize * 100f / totalSize, urlBuilder.toString()))
            }
            // A null client yields a null task, so no request is sent and nothing is registered.
            val task: OSSAsyncTask<PutObjectResult>? = oss?.asyncPutObject(
                put,
                object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                    override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
                        Logger.logDebug(TAG, "UploadFile-$localPath:\tUploadSuccess")
                        Logger.logDebug(
                            TAG,
                            "UploadFile-$localPath:\t ResultTag: ${result.eTag}"
                        )
                        Logger.logDebug(
                            TAG,
                            "UploadFile-$localPath:\t RequestId: ${result.requestId}"
                        )
                        synchronized(uploadTasks) { if (uploadTasks.containsKey(objectKey)) uploadTasks.remove(objectKey) }
                        emitter.onComplete()
                    }

                    override fun onFailure(
                        request: PutObjectRequest?,
                        clientExcepion: ClientException?,
                        serviceException: ServiceException?
                    ) {
                        // A client-side exception only has its stack trace printed, while a
                        // service exception is formatted and logged. Either way the subscriber
                        // gets the same GHException built from the upload-failure string resource.
                        clientExcepion?.printStackTrace()
                        serviceException?.let {
                            val info = OssService.formatError(it)
                            Logger.logDebug(TAG, "UploadFile->$localPath:\t UploadFailure")
                            Logger.logDebug(TAG, info)
                        }
                        synchronized(uploadTasks) { if (uploadTasks.containsKey(objectKey)) uploadTasks.remove(objectKey) }
                        emitter.onError(
                            GHException(
                                appContext?.getString(R.string.error_msg_oss_fail_upload)
                            )
                        )
                    }
                })
            task?.let {
                // The task is registered after asyncPutObject returns, under the same object key
                // that both callbacks remove.
                synchronized(uploadTasks) { OssService.uploadTasks[objectKey] = it }
            }
        }
    }
}
