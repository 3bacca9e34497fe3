/*
 * key and title are fixed by the constructor, while choose stays mutable so that a list can move
 * the selection between choices.
 */
package com.syteno.stencil.bean;

/**
 * A choice of an operation list: the value it stands for (key), its text, whether it is chosen,
 * and its place in a grouped list (locationMode: 0 first, 1 middle; -1 none).
 */
public class OperateBean {
    /**
     * key is an Object, so readers cast it to whatever type the list was built with.
     */
    private final Object key;
    private final String title;
    private boolean choose;
    private int locationMode = -1;

    public OperateBean(Object key, String title, boolean choose) {
        this.key = key;
        this.title = title;
        this.choose = choose;
    }

    public Object getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public int getLocationMode() {
        return locationMode;
    }
}
