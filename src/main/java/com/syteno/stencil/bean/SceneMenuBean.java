/*
 * Describes one scene menu entry: id, title, description text and colour, a location mode and a
 * type. The constants give the expected values for type and location, but the setters accept any
 * int without checking.
 */
package com.syteno.stencil.bean;

import android.graphics.Color;

public class SceneMenuBean {

    public static final int TYPE_DEMO = 0;
    public static final int TYPE_NORMAL = 1;

    public static final int LOCATION_TOP = 0;
    public static final int LOCATION_MIDDLE = 1;
    public static final int LOCATION_END = 2;

    private String id;

    private String title;

    private String titleDescribe;

    private int describeColor;

    private int locationMode;

    /**
     * A new entry is TYPE_NORMAL unless setType changes it.
     */
    private int type = TYPE_NORMAL;

    public SceneMenuBean() {
        // -1 matches none of the LOCATION_ constants, so an entry starts with no location until
        // one is set. The description colour starts as black.
        locationMode = -1;
        describeColor = Color.BLACK;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleDescribe() {
        return titleDescribe;
    }

    public void setTitleDescribe(String titleDescribe) {
        this.titleDescribe = titleDescribe;
    }

    public int getDescribeColor() {
        return describeColor;
    }

    public void setDescribeColor(int describeColor) {
        this.describeColor = describeColor;
    }

    public int getLocationMode() {
        return locationMode;
    }

    public void setLocationMode(int locationMode) {
        this.locationMode = locationMode;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
