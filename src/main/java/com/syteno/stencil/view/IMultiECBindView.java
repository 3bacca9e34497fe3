package com.syteno.stencil.view;

import com.syteno.stencil.bean.DevConfigFacadeBean;
import com.syteno.stencil.model.addDevice.IECBindView;

import java.util.List;

/**
 * The pairing screen that adds every device answering at once.
 */
public interface IMultiECBindView extends IECBindView {
    /** The pairing window has closed: no more devices will answer. */
    void hideProgressBar();

    /** The devices added so far. */
    void updateDevList(List<DevConfigFacadeBean> devConfigFacadeBeans);
}
