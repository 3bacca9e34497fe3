/*
 * Immutable pair: both references are fixed by the constructor and only returned by the getters,
 * so a condition and its row stay matched.
 */
package com.syteno.stencil.bean;

/**
 * A condition of the scene being edited: the condition itself and its row.
 */
public class SceneDeviceConditionWapperBean {
    private final ConditionReqBean conditionReqBean;
    private final SceneDeviceConditionBean deviceTaskBean;

    public SceneDeviceConditionWapperBean(ConditionReqBean conditionReqBean, SceneDeviceConditionBean deviceTaskBean) {
        this.conditionReqBean = conditionReqBean;
        this.deviceTaskBean = deviceTaskBean;
    }

    public ConditionReqBean getConditionReqBean() {
        return conditionReqBean;
    }

    public SceneDeviceConditionBean getDeviceTaskBean() {
        return deviceTaskBean;
    }
}
