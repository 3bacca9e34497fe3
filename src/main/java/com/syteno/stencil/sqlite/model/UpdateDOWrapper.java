/*
 * Carries an update check's status, the stored UpdateDO and the cloud's UpdateBean together as one
 * value.
 */
package com.syteno.stencil.sqlite.model;

import com.syteno.stencil.bean.UpdateBean;
import com.syteno.stencil.component.update.UpdateCheckStatusEnum;

/**
 * An update check's result: its status, the stored record and, for a version not yet
 * downloaded, the cloud's offer.
 */
public class UpdateDOWrapper {
    public UpdateCheckStatusEnum status;
    public UpdateDO updateDO;
    private UpdateBean updateBean;

    public UpdateBean getUpdateBean() {
        return updateBean;
    }

    public void setUpdateBean(UpdateBean updateBean) {
        this.updateBean = updateBean;
    }
}
