/*
 * Pairs one CategoryStatusBean with a list of DpTimerBean groups. getGroups returns the stored
 * list itself, so changes a caller makes to it change this bean.
 */
package com.syteno.stencil.bean;

import java.util.ArrayList;

public class DpTimerListBean {
    private CategoryStatusBean category;
    private ArrayList<DpTimerBean> groups;

    public CategoryStatusBean getCategory() {
        return category;
    }

    public void setCategory(CategoryStatusBean category) {
        this.category = category;
    }

    public ArrayList<DpTimerBean> getGroups() {
        return groups;
    }

    public void setGroups(ArrayList<DpTimerBean> groups) {
        this.groups = groups;
    }

}
