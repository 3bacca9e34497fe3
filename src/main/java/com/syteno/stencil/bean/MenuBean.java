/*
 * Mutable menu row that backs IMenuBean with plain fields; the three-argument constructor fills
 * title, subTitle and target, and leaves data and borderBean null until their setters run.
 */
package com.syteno.stencil.bean;

/**
 * A menu row: a title, an optional subtitle, the target its click leads to, any data the row
 * carries, and the divider below it.
 */
public class MenuBean implements IMenuBean {
    private String title;
    private String subTitle;
    private String target;
    /**
     * The type is Object, so whoever reads data must cast it back to the type it was stored as; a
     * wrong cast fails at run time.
     */
    private Object data;
    private BorderBean borderBean;

    /**
     * Leaves every field null, to be filled through the setters.
     */
    public MenuBean() {
    }

    public MenuBean(String title, String subTitle, String target) {
        this.title = title;
        this.subTitle = subTitle;
        this.target = target;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    @Override
    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public BorderBean getBorderBean() {
        return borderBean;
    }

    public void setBorderBean(BorderBean borderBean) {
        this.borderBean = borderBean;
    }
}
