/*
 * Immutable: all three values are fixed by the constructor and only read afterwards, so a changed
 * device needs a new instance.
 */
package com.syteno.stencil.bean;

/**
 * A device offered for a scene: its id, name and icon.
 */
public class SceneDevBean {
    private final String devId;
    private final String name;
    private final String iconUrl;

    public SceneDevBean(String devId, String name, String iconUrl) {
        this.devId = devId;
        this.name = name;
        this.iconUrl = iconUrl;
    }

    public String getDevId() {
        return devId;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
