/*
 * JSON-bound bean for one notice: its id, a type code kept as a string, and its body.
 */
package com.jallatec.newhdconcrete.entity;

/**
 * 通知消息 (data of notice/info/{id} and notice/new/message).
 */
public class NotificationMessageEntity {
    private String messageId;
    private String messageType;  // 0-系统升级 1-消息通知
    /**
     * Markup rather than plain text, so showing it needs an HTML-capable view or parser.
     */
    private String content;  // HTML内容

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
