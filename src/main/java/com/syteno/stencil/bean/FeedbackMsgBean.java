/*
 * Plain mutable holder: both fields start null and are set only through the setters, which store
 * the text without checks.
 */
package com.syteno.stencil.bean;

/**
 * One message of a feedback thread.
 */
public class FeedbackMsgBean {
    private String content;
    private String dateTime;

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
