/*
 * Lets the presenter read the country code, phone and typed code from the screen, and report each
 * step's outcome back through modelResult with a code.
 */
package com.syteno.stencil.view.login;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.view.IView;

/**
 * The phone screen (code login, and binding a phone) as LoginWithPhonePresenter drives it.
 */
public interface ILoginWithPhoneView extends IView {

    /** The calling code of the chosen country, e.g. "86". */
    String getCountryCode();

    String getPhone();

    /** The verification code the user typed. */
    String getCode();

    /** See LoginWithPhonePresenter for the codes. */
    void modelResult(int what, Result result);
}
