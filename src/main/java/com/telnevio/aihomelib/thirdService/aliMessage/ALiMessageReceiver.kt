/*
 * Receives callbacks from the Alibaba push SDK by overriding MessageReceiver. Every override first
 * calls its super method and then writes a debug log line under the tag from PushEvents. Only two
 * callbacks pass data on. A notification's extra map is turned into a JSON object string, run
 * through JsonUtil.decodePayload and handed to the PushEvents notification handler. An opened
 * notification's extra string goes to the opened handler as received. The other callbacks only
 * log.
 */
package com.telnevio.aihomelib.thirdService.aliMessage

import android.content.Context
import com.alibaba.sdk.android.push.MessageReceiver
import com.alibaba.sdk.android.push.notification.CPushMessage
import com.telnevio.aihomelib.thirdService.aliLog.Logger
import com.telnevio.aihomelib.utils.JsonUtil
import org.json.JSONObject
import unnamed.PushEvents
import unnamed.decodePayload

class ALiMessageReceiver : MessageReceiver() {
    /**
     * 推送通道连接状态变化回调
     */
    override fun onConnectionStatusChanged(status: Boolean) {
        super.onConnectionStatusChanged(status)
        Logger.logDebug(PushEvents.getTag(), "onConnectionStatusChanged: Status="+status)
    }

    /**
     * 推送消息到达回调
     */
    override fun onMessage(context: Context?, message: CPushMessage?) {
        super.onMessage(context, message)
        // Each field is read with a safe call, so a null message logs "null" for every field
        // instead of throwing.
        Logger.logDebug(PushEvents.getTag(), "onMessage: AppId->${message?.appId}; MsgId -> ${message?.messageId}MsgTitle->${message?.title}; MsgContent->${message?.content}")
    }

    /**
     * 推送通知到达回调
     *
     * @param extraMap 扩展字段
     */
    override fun onNotification(context: Context?, title: String?, summary: String?, extraMap: Map<String, String>?) {
        super.onNotification(context, title, summary, extraMap)
        Logger.logDebug(PushEvents.getTag(), "onNotification: (title=$title; summary=$summary; extraMap=$extraMap;)")
        // The extra map is typed as strings, so every value goes into the JSON object as a string:
        // {id=5} becomes {"id":"5"}. A null map leaves the object empty, and "{}" is still passed
        // to decodePayload and on to the handler.
        val jsonExtra = JSONObject();
        extraMap?.forEach { (key, value) ->
            jsonExtra.put(key, value)
        }
        val bodyObject = JsonUtil.decodePayload(jsonExtra.toString())
        PushEvents.getNotificationHandler().handle(bodyObject)
    }

    /**
     * 无动作通知点击回调，只记录日志
     */
    override fun onNotificationClickedWithNoAction(context: Context?, title: String?, summary: String?, extraMap: String?) {
        super.onNotificationClickedWithNoAction(context, title, summary, extraMap)
        Logger.logDebug(PushEvents.getTag(),"onNotificationClickedWithNoAction: (title=$title; summary=$summary; extraMap=$extraMap;)")
    }

    /**
     * 通知点击回调
     */
    override fun onNotificationOpened(context: Context?, title: String?, summary: String?, extraMap: String?) {
        super.onNotificationOpened(context, title, summary, extraMap)
        Logger.logDebug(PushEvents.getTag(),"onNotificationOpened: (title=$title; summary=$summary; extraMap=$extraMap;)")
        // Unlike onNotification, the extras here are already a single string and reach the opened
        // handler unparsed, possibly null.
        PushEvents.getOpenedHandler().handle(extraMap)
    }

    /**
     * 通知删除回调
     */
    override fun onNotificationRemoved(context: Context?, msgId: String?) {
        super.onNotificationRemoved(context, msgId)
        Logger.logDebug(PushEvents.getTag(),"onNotificationRemoved: msgId -> $msgId")
    }

    /**
     * 应用内收到通知的回调
     */
    override fun onNotificationReceivedInApp(
        context: Context?,
        title: String?,
        summary: String?,
        extraMap: Map<String, String>?,
        openType: Int,
        openActivity: String?,
        openUrl: String?
    ) {
        super.onNotificationReceivedInApp(
            context,
            title,
            summary,
            extraMap,
            openType,
            openActivity,
            openUrl
        )
        Logger.logDebug(PushEvents.getTag(),"onNotificationReceivedInApp: (title=$title; summary=$summary; extraMap=$extraMap; openType=$openType; openActivity=$openActivity; openUrl = $openUrl)")
    }
}
