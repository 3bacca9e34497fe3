package com.syteno.stencil.view.login;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.view.IView;

/**
 * The password login screen as LoginPresenter drives it.
 */
public interface ILoginView extends IView {

    /** 15: logged in; 16: failed, with the cloud's error. */
    void modelResult(int what, Result result);

    /** Shows the country the phone number belongs to. */
    void setCountry(String name, String code);

    /** Shows the social sign-in services of the country (by its calling code). */
    void initCountryForSocialLogin(String countryNumCode);
}
