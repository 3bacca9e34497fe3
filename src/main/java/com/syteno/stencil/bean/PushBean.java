/*
 * Mutable holder for the parts of a push link, one field per query parameter; every field starts
 * null and the setters store values unchecked.
 */
package com.syteno.stencil.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * A push message's custom link (tuya://c?a=..&ct=..&cc=..&p=..&link=..): the controller that picks
 * the notice kind, the action, the notification's title (ct) and text (cc), parameters and a link.
 */
public class PushBean {
    private String c;
    private String a;
    private String ct;
    private String cc;
    /**
     * p is a fastjson JSONObject rather than a string, so its parameters can be read by key
     * without further parsing.
     */
    private JSONObject p;
    private String link;

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public String getA() {
        return a;
    }

    public void setA(String a) {
        this.a = a;
    }

    public String getCt() {
        return ct;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public String getCc() {
        return cc;
    }

    public void setCc(String cc) {
        this.cc = cc;
    }

    public JSONObject getP() {
        return p;
    }

    public void setP(JSONObject p) {
        this.p = p;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
