/*
 * Reuses the phone login presenter and its view, replacing only the submit with TuyaUser's
 * bindMobile call on the view's country code, number and code.
 */
package unnamed;

import android.app.Activity;

import com.syteno.stencil.view.login.ILoginWithPhoneView;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.api.IResultCallback;

/**
 * Binds a phone number to the signed-in user on the phone login screen: the code is sent as for
 * a login; the submit reports 1111 bound, or 1112 with the cloud's error.
 */
public class BindCellphonePresenter extends LoginWithPhonePresenter {

    public BindCellphonePresenter(Activity activity, ILoginWithPhoneView view) {
        super(activity, view);
    }

    @Override
    public void submitBindRequest() {
        TuyaUser.getUserInstance().bindMobile(mView.getCountryCode(), mView.getPhone(), mView.getCode(),
                new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        // The cloud's code and message are wrapped in a Result for the view to
                        // show.
                        mView.modelResult(1112, new Result(code, error));
                    }

                    @Override
                    public void onSuccess() {
                        // Success carries no result object.
                        mView.modelResult(1111, null);
                    }
                });
    }
}
