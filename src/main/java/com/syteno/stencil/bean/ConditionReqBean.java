package com.syteno.stencil.bean;

/**
 * A scene's condition as the cloud keeps it (fastjson); entity type 1 watches a device.
 */
public class ConditionReqBean {
    private int entityType;

    public int getEntityType() {
        return entityType;
    }

    public void setEntityType(int entityType) {
        this.entityType = entityType;
    }
}
