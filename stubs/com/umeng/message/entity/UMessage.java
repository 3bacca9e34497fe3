/*
 * Stand-in for the push service's message: the title, text and custom content of a message
 * body given as JSON ({"title": ..., "text": ..., "custom": ...}).
 */
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {
    public final String title;
    public final String text;
    public final String custom;

    public UMessage(JSONObject json) {
        title = json.optString("title", null);
        text = json.optString("text", null);
        custom = json.optString("custom", null);
    }
}
