/*
 * id, name and group are fixed by the constructor; only checked is mutable, so ticking a row
 * changes this object in place.
 */
package com.syteno.stencil.bean.share;

/**
 * A device or a group in the list to share: its id (a group's id as text), its name and whether
 * it is ticked.
 */
public class ShareDevsFacadeBean {
    private final String id;
    private final String name;
    /**
     * group tells the two kinds apart in a list that mixes them, since both carry their id as a
     * String.
     */
    private final boolean group;
    private boolean checked;

    public ShareDevsFacadeBean(String id, String name, boolean group, boolean checked) {
        this.id = id;
        this.name = name;
        this.group = group;
        this.checked = checked;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isGroup() {
        return group;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
