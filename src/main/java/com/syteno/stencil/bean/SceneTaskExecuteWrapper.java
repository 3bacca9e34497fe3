/*
 * Pairs a fixed row with a mutable state, so a running list can update each task's progress
 * without rebuilding its row.
 */
package com.syteno.stencil.bean;

/**
 * A task of a running scene: its row and how far it got.
 */
public class SceneTaskExecuteWrapper {
    public static final int STATE_RUNNING = 0;
    public static final int STATE_DONE = 1;
    public static final int STATE_FAILED = 2;

    private final SceneDeviceConditionBean deviceTaskBean;
    /**
     * Every task starts as STATE_RUNNING; setState accepts any int, not just the three constants.
     */
    private int state = STATE_RUNNING;

    public SceneTaskExecuteWrapper(SceneDeviceConditionBean deviceTaskBean) {
        this.deviceTaskBean = deviceTaskBean;
    }

    public SceneDeviceConditionBean getDeviceTaskBean() {
        return deviceTaskBean;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
