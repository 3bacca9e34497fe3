/*
 * Carries one scene condition in the form fastjson reads and writes through its getters and
 * setters. Renaming a property changes the JSON key it maps to. entityType tells how to read the
 * rest: TYPE_DEVICE means the entity is a device and TYPE_WEATHER means a city's weather.
 */
package com.syteno.stencil.bean;

/**
 * A scene's condition as the cloud keeps it (fastjson): what it watches (entity type 1 a device,
 * 3 a city's weather; the device's or the city's id and name, and the data point or weather
 * kind), the comparison and its value, and the text the scene's editor shows for it.
 */
public class ConditionReqBean {
    /**
     * Any entityType other than these two values matches neither constant.
     */
    public static final int TYPE_DEVICE = 1;
    public static final int TYPE_WEATHER = 3;

    private int entityType;
    private String entityId;
    private String entityName;
    private String entitySubIds;
    private String operator;
    /**
     * An Object, so any JSON value the cloud sends (a number, a string or a boolean) is kept as
     * parsed.
     */
    private Object value;
    private String exprDisplay;

    public int getEntityType() {
        return entityType;
    }

    public void setEntityType(int entityType) {
        this.entityType = entityType;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getEntitySubIds() {
        return entitySubIds;
    }

    public void setEntitySubIds(String entitySubIds) {
        this.entitySubIds = entitySubIds;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public String getExprDisplay() {
        return exprDisplay;
    }

    public void setExprDisplay(String exprDisplay) {
        this.exprDisplay = exprDisplay;
    }
}
