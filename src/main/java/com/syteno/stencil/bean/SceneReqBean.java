/*
 * Mutable scene record: id starts null, demo false, and both lists start empty rather than null,
 * so a new scene can be filled with add calls right away.
 */
package com.syteno.stencil.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A scene as the cloud keeps it (fastjson): its id (null until saved), name, its tasks, its
 * conditions, and whether it is one of the cloud's demo scenes.
 */
public class SceneReqBean {
    private String id;
    private String name;
    private boolean demo;
    /**
     * The getters return these live lists, so adding to a returned list changes this scene; the
     * setters replace a list wholesale, and a setter given null leaves the field null.
     */
    private List<SceneTaskBean> actions = new ArrayList<>();
    private List<ConditionReqBean> conditions = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isDemo() {
        return demo;
    }

    public void setDemo(boolean demo) {
        this.demo = demo;
    }

    public List<SceneTaskBean> getActions() {
        return actions;
    }

    public void setActions(List<SceneTaskBean> actions) {
        this.actions = actions;
    }

    public List<ConditionReqBean> getConditions() {
        return conditions;
    }

    public void setConditions(List<ConditionReqBean> conditions) {
        this.conditions = conditions;
    }
}
