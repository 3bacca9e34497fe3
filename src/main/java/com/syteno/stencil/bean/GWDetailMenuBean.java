/*
 * Exposes its four values through getters only, with no setters or constructor arguments; order is
 * an int that this class does not itself compare or sort by.
 */
package com.syteno.stencil.bean;

/**
 * An entry of a web panel's toolbar menu: its id, name, place and the page it opens.
 */
public class GWDetailMenuBean {
    private int id;
    private String name;
    private int order;
    private String url;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getOrder() {
        return order;
    }

    public String getUrl() {
        return url;
    }
}
