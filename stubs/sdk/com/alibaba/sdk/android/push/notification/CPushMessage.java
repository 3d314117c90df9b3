// Stand-in for the Alibaba Cloud push SDK (not served by any registry here): a pushed message.
package com.alibaba.sdk.android.push.notification;

public class CPushMessage {
    private final String appId, messageId, title, content;

    public CPushMessage(String appId, String messageId, String title, String content) {
        this.appId = appId;
        this.messageId = messageId;
        this.title = title;
        this.content = content;
    }

    public String getAppId() {
        return appId;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
