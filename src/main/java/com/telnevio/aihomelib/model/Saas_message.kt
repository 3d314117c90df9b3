/*
 * Fetches the user's message list and converts messages and their type to and from JSON.
 * getMsgList packs the optional paging and time filters into a list request, which _getMsgList
 * encodes as the body of a GET to /messages. Each element of the response array is decoded by
 * decodeGHMessage. The message type is stored as an integer: 1 maps to Notify and 2 maps to
 * Remind, in both directions.
 */
package com.telnevio.aihomelib.model

import com.telnevio.aihomelib.http.WebApi
import com.telnevio.aihomelib.utils.JsonUtil
import io.reactivex.Observable
import org.json.JSONArray
import org.json.JSONObject
import unnamed.Catalogue
import unnamed.HttpMethod
import android.text.TextUtils

/**
 * 获取用户消息列表
 * GET /messages
 */
fun WebApi.Companion.getMsgList(
    pageNum: Int? = null,
    pageSize: Int? = null,
    startTime: String? = null,
    endTime: String? = null) : Observable<Pair<Array<GHMessage>, GHSaasListResult>> {
    // All four filters default to null, so a caller can pass any subset of them by name.
    val request = GHSaasListRequest(pageNum, pageSize, startTime, endTime)
    return _getMsgList(request)
}

fun WebApi.Companion._getMsgList(request: GHSaasListRequest?): Observable<Pair<Array<GHMessage>, GHSaasListResult>> {
    return WebApi.requireInstance().request(Catalogue.Saas,
        method = HttpMethod.GET,
        path = "/messages",
        json = JsonUtil.encodeGHSaasListRequest(request).toString(),
        transform = { subStr ->
            try {
                val array = JSONArray(subStr)
                // Elements that fail to decode are dropped, so one bad message does not discard
                // the rest.
                val list = (0 until array.length()).mapNotNull {
                    val json = array[it].toString()
                    JsonUtil.decodeGHMessage(json)
                }
                list.toTypedArray()
            }catch (e: Exception) {
                // A body that is not a JSON array yields an empty message array.
                e.printStackTrace()
                arrayOf()
            }
        },
        isList = true
    )
}

fun JsonUtil.Companion.decodeGHMessage(sGHMessage: String?): GHMessage? {
    return try {
        if (!TextUtils.isEmpty(sGHMessage)) {
            val x = JSONObject(sGHMessage!!)

            val id = getString(x, "id")

            val content = getString(x, "content")

            val payload = getString(x, "payload")

            val title = getString(x, "title")

            // createtime is read as a Long value, not as text.
            val createtime = getLong(x, "createtime")

            // The type is read as text, and decodeGHMessageType then parses that text as an
            // integer.
            val type = decodeGHMessageType(run {
                val key="type"
                if (x.has(key) && !x.isNull(key)) x.getString(key) else null
            })

            GHMessage(id,content,payload,title,createtime,type)
        } else {
            null
        }
    } catch (e: Exception) {
        null.also { e.printStackTrace() }
    }
}

/** Decode string value to MessageType */
fun JsonUtil.Companion.decodeGHMessageType(sMessageType: String?): GHMessageType? {
    try {
        // For "3", toInt gives 3, which matches no branch, so the result is null. For "abc", toInt
        // throws, the exception is caught, and the result is also null. A null input reaches
        // neither branch.
        when (sMessageType?.toInt()) {
            1 -> return GHMessageType.Notify
            2 -> return GHMessageType.Remind
        }
    } catch (_: Exception) {

    }
    return null
}

fun JsonUtil.Companion.encodeGHMessage(a: GHMessage?): Any {
    // A null field is left out; type is written as the integer 1 or 2.
    return a?.let {
        JSONObject().apply {
            it.id?.let { put("id", it) }
            it.content?.let { put("content", it) }
            it.payload?.let { put("payload", it) }
            it.title?.let { put("title", it) }
            it.createtime?.let { put("createtime", it) }
            it.type?.let { put("type", encodeGHMessageType(it)) }
        }
    } ?: throw NullPointerException("GHMessage is null")
}

/** Encode MessageType to int value */
fun JsonUtil.Companion.encodeGHMessageType(messageType: GHMessageType?): Int? {
    return messageType?.let {
        // The when covers both constants, so every non-null type maps to an integer.
        when (it) {
            GHMessageType.Notify -> 1
            GHMessageType.Remind -> 2
        }
    }
}

