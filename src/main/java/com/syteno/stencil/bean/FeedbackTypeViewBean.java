/*
 * Plain mutable holder: type starts at 0 and name at null until the setters run, and neither value
 * is checked.
 */
package com.syteno.stencil.bean;

/**
 * A feedback type the user can choose: the type a new thread gets, and its name.
 */
public class FeedbackTypeViewBean {
    private int type;
    private String name;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
