/*
 * Holds a data point that a timer can set, with its values and labels. realSelected points at one
 * entry; for example, with rangeKeys [true, false], rangeValues ["On", "Off"] and realSelected 1,
 * the choice is false, shown as "Off". Nothing here checks that the two lists match in length or
 * that the index is in range.
 */
package com.syteno.stencil.bean;

import java.util.List;

/**
 * A data point a timer can set: its id and name, the values it takes (rangeKeys) with their
 * labels (rangeValues), and the index of the one chosen (realSelected).
 */
public class AlarmDpBean {
    private String dpId;
    private String dpName;
    private List<Object> rangeKeys;
    private List<String> rangeValues;
    private int realSelected;

    public String getDpId() {
        return dpId;
    }

    public void setDpId(String dpId) {
        this.dpId = dpId;
    }

    public String getDpName() {
        return dpName;
    }

    public void setDpName(String dpName) {
        this.dpName = dpName;
    }

    public List<Object> getRangeKeys() {
        return rangeKeys;
    }

    public void setRangeKeys(List<Object> rangeKeys) {
        this.rangeKeys = rangeKeys;
    }

    public List<String> getRangeValues() {
        return rangeValues;
    }

    public void setRangeValues(List<String> rangeValues) {
        this.rangeValues = rangeValues;
    }

    public int getRealSelected() {
        return realSelected;
    }

    public void setRealSelected(int realSelected) {
        this.realSelected = realSelected;
    }
}
