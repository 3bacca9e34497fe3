/*
 * Mutable message record with plain getters and setters and no checks; msgType is a bare int, so
 * the 0, 1 and 2 meanings are kept only by the code that reads and writes it.
 */
package com.syteno.stencil.bean;

/**
 * A message of the message centre as the cloud sends it: its type (0 system, 1 device, 2
 * member), text, time, optional icon and picture URLs, and the link "go next" opens. choose is
 * the row's selection in select mode, kept on this side only.
 */
public class MessageFacadeBean {
    private String id;
    private int msgType;
    private String msgContent;
    private String dateTime;
    /**
     * icon, attachPics and actionURL are optional, so readers must expect null for any of them.
     */
    private String icon;
    private String attachPics;
    private String actionURL;
    /**
     * choose starts false for every message and changes only through setChoose, so a fresh message
     * is never shown as selected.
     */
    private boolean choose;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getAttachPics() {
        return attachPics;
    }

    public void setAttachPics(String attachPics) {
        this.attachPics = attachPics;
    }

    public String getActionURL() {
        return actionURL;
    }

    public void setActionURL(String actionURL) {
        this.actionURL = actionURL;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
