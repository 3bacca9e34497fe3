/*
 * Immutable pair: the task and its row are set once in the constructor and never replaced, which
 * keeps each row matched to the task it shows.
 */
package com.syteno.stencil.bean;

/**
 * A task of the scene being edited: the task itself and its row.
 */
public class SceneDeviceTaskWapperBean {
    private final SceneTaskBean task;
    private final SceneDeviceConditionBean deviceTaskBean;

    public SceneDeviceTaskWapperBean(SceneTaskBean task, SceneDeviceConditionBean deviceTaskBean) {
        this.task = task;
        this.deviceTaskBean = deviceTaskBean;
    }

    public SceneTaskBean getTask() {
        return task;
    }

    public SceneDeviceConditionBean getDeviceTaskBean() {
        return deviceTaskBean;
    }
}
