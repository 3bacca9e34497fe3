/*
 * Plain mutable holder whose string fields start null and whose hdType starts at 0 until set; the
 * setters store what they get without checks.
 */
package com.syteno.stencil.bean;

/**
 * A feedback thread in the list: its id and type, the type's name and its last message.
 */
public class FeedbackTalkBean {
    private String hdId;
    private int hdType;
    private String title;
    /**
     * content and dateTime hold the thread's last message, in the same pair of fields that
     * FeedbackMsgBean uses for one message.
     */
    private String content;
    private String dateTime;

    public String getHdId() {
        return hdId;
    }

    public void setHdId(String hdId) {
        this.hdId = hdId;
    }

    public int getHdType() {
        return hdType;
    }

    public void setHdType(int hdType) {
        this.hdType = hdType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }
}
