/*
 * Reuses the phone sign-in screen to bind a phone number to the signed-in account. The submit
 * button sends a bind request through the bind presenter. modelResult handles its two outcomes:
 * success stores the number on the current user and opens the success screen, and failure shows
 * the error and re-enables the button. Any other result code goes to the parent class.
 */
package com.syteno.stencil.activity.personalCenter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.user.TuyaSmartUserManager;
import com.syteno.stencil.R;
import com.syteno.stencil.activity.login.LoginWithPhoneActivity;

import unnamed.ActivityNavigator;
import unnamed.BindCellphonePresenter;
import unnamed.LoadingDialogHelper;
import unnamed.LoginWithPhonePresenter;
import unnamed.ToastHelper;

public class BindCellphoneActivity extends LoginWithPhoneActivity {

    @Override
    protected void initView() {
        super.initView();

        TextView tvTitle = findViewById(R.id.tv_moblie_title);

        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.ty_mobile_binding_tip);

        // The submit button keeps the parent's click handling but is relabelled as a confirm
        // action.
        mLoginSubmit.setText(R.string.confirm);

    }

    @Override
    protected void initTitle() {
        setTitle(R.string.mobile_binding);
        // 初始化返回按钮
        setDisplayHomeAsUpEnabled();

    }

    /** Binding is for the signed-in user (the phone login screen it reuses is not). */
    @Override
    public boolean needLogin() {
        return true;
    }

    @Override
    protected LoginWithPhonePresenter getPresenter() {
        // Supplies the bind presenter in place of the parent's login presenter.
        return new BindCellphonePresenter(this,this);
    }

    @Override
    public void modelResult(int what, Result result) {
        switch (what) {
            // Bind success: the number is written to the cached user and saved, so the success
            // screen can read it back from the user manager.
            case 1111:
                LoadingDialogHelper.dismiss();
                Intent intent = new Intent(this, BindCellphoneSuccActivity.class);
                TuyaSmartUserManager.getInstance().getUser().setMobile(getPhone());
                TuyaSmartUserManager.getInstance().saveUser(TuyaSmartUserManager.getInstance().getUser());
                ActivityNavigator.startActivity(this,intent,0,true);
                break;
            case 1112:
                LoadingDialogHelper.dismiss();
                ToastHelper.showToast(this, result.error);
                // Re-enabled so the user can retry after the error.
                enableLogin();
                break;
            default:
                super.modelResult(what, result);
        }
    }

    @Override
    public void login(View view) {
        // A disabled button means a request is already pending, so repeated taps do not send a
        // second bind request.
        if (mLoginSubmit.isEnabled()) {
            hideIMM();
            LoadingDialogHelper.show(this, R.string.binding);
            disableLogin();
            mLoginWithPhonePresenter.submitBindRequest();
        }
    }
}
