/*
 * Either replaces the list to share or redraws it unchanged, and sets the switch that shares
 * devices added later.
 */
package com.syteno.stencil.view.shared;

import com.syteno.stencil.bean.share.ShareDevsFacadeBean;

import java.util.List;

/**
 * The list of devices and groups to share, with the "share new devices" setting.
 */
public interface ISelectShareDevsView {
    void updateShareDevsList(List<ShareDevsFacadeBean> shareDevsFacadeBeans);

    /** Redraws the list as it is. */
    void updateShareDevsList();

    void setShareNew(boolean enable);
}
