/*
 * Plain mutable holder: id and city start null and choose starts false, so no city is marked until
 * setChoose(true) runs.
 */
package com.syteno.stencil.bean;

/**
 * A city of the cloud's for a scene's weather condition (fastjson), and whether it is the one
 * chosen.
 */
public class PlaceFacadeBean {
    private String id;
    private String city;
    /**
     * Nothing here keeps the choice to a single city; that is up to the list that holds these
     * beans.
     */
    private boolean choose;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
