/*
 * Personal center screen with two menu lists (info and function), a head picture and a logout
 * button. PersonalInfoPresenter refills both lists on every resume through
 * updateInfoListViewWithAdapter and updateFuncListViewWithAdapter, and list taps are passed back
 * to it by position. The gesture-lock switch either saves its state at once or, when turning off
 * an existing lock, first asks for verification under REQUEST_CLOSE_GESTURE_PWD and saves false
 * only on RESULT_OK. The head picture is loaded through Fresco, first from the cached user and
 * later from the presenter. Logout shows a loading dialog that onLogout dismisses.
 */
package com.syteno.stencil.activity.personalCenter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.sdk.TuyaUser;
import com.syteno.stencil.R;
import com.syteno.stencil.activity.base.BaseActivity;
import com.syteno.stencil.adapter.MenuListAdapter;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.model.personalCenter.IPersonalInfoView;
import com.syteno.stencil.utils.DialogUtil;

import java.util.ArrayList;

import unnamed.EventTracker;
import unnamed.GestureLockHelper;
import unnamed.LoadingDialogHelper;
import unnamed.LoginStatsReporter;
import unnamed.PersonalInfoPresenter;
import unnamed.ToastHelper;

public class PersonalInfoActivity extends BaseActivity implements AdapterView.OnItemClickListener
        , IPersonalInfoView {
    private static final String TAG = "PersonalInfoActivity";
    private MenuListAdapter mInfoListAdapter;
    private ListView mInfoMenuListView;
    private SimpleDraweeView mIvHeadIcon;
    private ListView mFuncMenuListView;
    private PersonalInfoPresenter mPersonalInfoPresenter;
    private MenuListAdapter mFuncListAdapter;
    /**
     * Request code for the gesture verification started when the lock switch is turned off;
     * onActivityResult matches it.
     */
    private static final int REQUEST_CLOSE_GESTURE_PWD = 123;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresco must be initialized before setContentView, because the layout holds a
        // SimpleDraweeView, which needs Fresco set up before it is inflated.
        Fresco.initialize(this);
        setContentView(R.layout.activity_personal_info);
        initToolbar();
        initView();
        initMenu();
        initPresenter();
    }



    @Override
    protected void onResume() {
        super.onResume();
        if (null != mPersonalInfoPresenter) {
            // Both menu lists are reloaded on every resume rather than once in onCreate.
            mPersonalInfoPresenter.loadData();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Only a successful verification for this request code saves the switch as off. Every
        // result, including this one, is still forwarded to the presenter.
        if(REQUEST_CLOSE_GESTURE_PWD == requestCode && RESULT_OK ==resultCode){
            LoginStatsReporter.save("setting_gesture_password",false);
        }
        mPersonalInfoPresenter.onActivityResult(requestCode,resultCode,data);
    }

    private void initMenu() {
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.personal_center));

    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    private void initPresenter() {
        mPersonalInfoPresenter = new PersonalInfoPresenter(this, this);
    }

    @Override
    public void reNickName(final String name) {
        // The event is tracked before the edit dialog opens, prefilled with the current name.
        EventTracker.track(PersonalInfoActivity.this,"renickname");
        DialogUtil.showEditDialog(PersonalInfoActivity.this, name,
                new DialogUtil.ConfirmAndCancelWithEditTextListener() {
                    @Override
                    public void onCancel() {
                        DialogUtil.dismissDialog();
                    }

                    @Override
                    public void onConfirm(final String value) {
                        DialogUtil.dismissDialog();
                        // The dialog is dismissed first, then the entered text goes to the
                        // presenter unchanged, with no checks done here.
                        mPersonalInfoPresenter.updateNickName(value);
                    }
                });
    }

    public void changeHeadPic() {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final LinearLayout chooseDialogView = (LinearLayout) layoutInflater.inflate(R.layout.dialog_choose_image_source, null);
        final Dialog dialog = new Dialog(PersonalInfoActivity.this, R.style.Theme_CustomDialog_Animation_Fullscreen);
        // A single listener built by the presenter with this dialog serves all three buttons:
        // camera, local image and cancel.
        final View.OnClickListener onClickListener = mPersonalInfoPresenter.getHeadPicClickListener(dialog);
        chooseDialogView.findViewById(R.id.choose_from_camera).setOnClickListener(onClickListener);
        chooseDialogView.findViewById(R.id.choose_from_local).setOnClickListener(onClickListener);
        chooseDialogView.findViewById(R.id.choose_cancel).setOnClickListener(onClickListener);

        DialogUtil.showCustomDialog(dialog, chooseDialogView, PersonalInfoActivity.this);
    }

    private void initView() {
        // Info部分 初始化 menu_info_list
        mInfoMenuListView = findViewById(R.id.menu_info_list);
        mInfoListAdapter = new MenuListAdapter(this, new ArrayList<MenuBean>());
        mInfoMenuListView.setAdapter(mInfoListAdapter);
        mInfoMenuListView.setOnItemClickListener(this);
        // Func部分 初始化 menu_func_list
        mFuncMenuListView = findViewById(R.id.menu_func_list);
        mFuncListAdapter = new MenuListAdapter(this, new ArrayList<MenuBean>());
        mFuncMenuListView.setAdapter(mFuncListAdapter);
        mFuncMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                mPersonalInfoPresenter.onFuncItemClick(position);
            }
        });
        mFuncListAdapter.setSwitchCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Only the switch tagged operate_gesture is handled; changes to any other switch
                // are ignored here.
                if("operate_gesture".equals(compoundButton.getTag())){
                    // Cases: turning off while a lock is set starts verification and saves nothing
                    // yet; turning off with no lock set saves false; turning on saves true.
                    if (!isChecked && GestureLockHelper.isGestureLockSet()){
                        GestureLockHelper.startGestureVerify(PersonalInfoActivity.this,REQUEST_CLOSE_GESTURE_PWD);
                    }else {
                        LoginStatsReporter.save("setting_gesture_password",isChecked);
                    }
                }
            }
        });

        // 其他各项 初始化
        mIvHeadIcon = findViewById(R.id.iv_head_icon);
        findViewById(R.id.head_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeHeadPic();
            }
        });

        // The default portrait comes from the theme attribute. getResourceId returns -1 when it is
        // unresolved, and the background is then left unset.
        final TypedArray a = obtainStyledAttributes(new int[]{R.attr.user_default_portrait});
        final int resourceId = a.getResourceId(0, -1);
        if (resourceId != -1) {
            mIvHeadIcon.setBackgroundResource(resourceId);
        }
        // The first picture comes from the cached user; later changes arrive through
        // updateHeadPic. An empty value leaves only the default background.
        String headIcon = TuyaUser.getUserInstance().getUser().getHeadPic();
        if (!TextUtils.isEmpty(headIcon)) {
            updateHeadPic(headIcon);
        }
        findViewById(R.id.btn_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (id == R.id.btn_logout) {
                    logout();

                }
            }
        });
        // The TypedArray is recycled at the end, after resourceId has already been read from it.
        a.recycle();
    }


    public void logout() {
        // The loading dialog stays up until the presenter calls back onLogout, which dismisses it
        // whatever the result.
        LoadingDialogHelper.show(this, R.string.ty_logout_loading);
        mPersonalInfoPresenter.logout();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPersonalInfoPresenter.onDestroy();
    }

    @Override
    public void updateInfoListViewWithAdapter(ArrayList<MenuBean> data) {
        // The divider settings are applied before every data update, so each refill draws dividers
        // but not one above the first row.
        mInfoListAdapter.setDividerOpen(true);
        mInfoListAdapter.setFirstDividerShow(false);
        mInfoListAdapter.setData(data);
        mInfoListAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateFuncListViewWithAdapter(ArrayList<MenuBean> data) {
        mFuncListAdapter.setDividerOpen(true);
        mFuncListAdapter.setFirstDividerShow(false);
        mFuncListAdapter.setData(data);
        mFuncListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        mPersonalInfoPresenter.onInfoItemClick(position);
    }

    @Override
    public void onLogout(Result result) {
        LoadingDialogHelper.dismiss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // For request code 13 only the first grant result is checked: a grant goes to the
            // presenter, and a refusal or an empty result shows a toast.
            case 13: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mPersonalInfoPresenter.onCameraPermissionGranted();
                } else {
                    ToastHelper.showToast(this, "无相机权限 无法扫描");
                }

            }
            default: {

            }
        }
    }


    @Override
    public void updateHeadPic(String headIcon) {
        // The value is parsed as a URI for Fresco. Auto-play lets animated images run as soon as
        // they load.
        Uri uri = Uri.parse(headIcon);
        DraweeController draweeController =
                Fresco.newDraweeControllerBuilder().setUri(uri)
                        .setAutoPlayAnimations(true)
                        .build();
        mIvHeadIcon.setController(draweeController);

    }
}
