/*
 * Extends ECBindPresenter to keep every device activated during one pairing session. Each device
 * is appended, and the view gets a copy of the whole list. On finish the progress bar hides before
 * the base runs its own finish handling.
 */
package unnamed;

import android.app.Activity;

import com.syteno.stencil.bean.DevConfigFacadeBean;
import com.syteno.stencil.view.IMultiECBindView;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * EZ pairing of every device that answers: the list grows as each is added, until the pairing
 * window closes.
 */
public class MultiECBindPresenter extends ECBindPresenter {
    private final IMultiECBindView mView;
    private final List<DevConfigFacadeBean> mDevs = new ArrayList<>();

    public MultiECBindPresenter(Activity activity, IMultiECBindView view) {
        super(activity, view);
        mView = view;
    }

    @Override
    public void onActivated(DeviceBean device) {
        mDevs.add(new DevConfigFacadeBean(device.getDevId(), device.getName()));
        super.onActivated(device);
        // A copy, so later additions don't change the list the view already holds.
        mView.updateDevList(new ArrayList<>(mDevs));
    }

    @Override
    public void onFinished() {
        mView.hideProgressBar();
        super.onFinished();
    }
}
