/*
 * Edit screen for an existing share member built on the device-selection screen, adding a name row
 * and a phone field. It installs UserShareEditPresenter in the inherited mPresenter field and
 * casts it back when the name row is clicked. It replaces the header rows shown and turns off the
 * empty-state switching. setMobileAndNickname fills both fields and locks the phone input.
 */
package com.syteno.stencil.activity.personalCenter.shared;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syteno.stencil.R;
import com.syteno.stencil.view.shared.IShareUserInfoView;

import unnamed.LogUtil;
import unnamed.UserShareEditPresenter;

public class UserShareEditActivity extends SelectShareDevsActivity implements
        IShareUserInfoView {
    private static final String TAG = "UserShareEditActivity ggg";
    private TextView mNameET;
    private EditText mInputNumberET;
    private View mUserFLView;
    private View mMG44;

    public static final String INTENT_USERNAME = "intent_username";
    public static final String INTENT_RELATION_ID = "intent_relation_id";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // The parent's views must be found first because its showView, adapter and click handling
        // use them.
        super.initView();
        mUserFLView = findViewById(R.id.mode_shared_member_edit);
        mMG44 = findViewById(R.id.mg_44);
        mNameET = findViewById(R.id.et_name);
        mInputNumberET = findViewById(R.id.et_phone_number);
        // The cast works only because initPresenter below installs a UserShareEditPresenter.
        findViewById(R.id.fl_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((UserShareEditPresenter) mPresenter).updateName(mNameET, mNameET.getText().toString());
            }
        });
    }

    @Override
    protected void initPresenter() {
        mPresenter = new UserShareEditPresenter(this, this);

    }

    @Override
    protected void showView() {
        // Replaces the parent's choice, so the add-share, new-user and mg_60 views are not made
        // visible here.
        setViewVisible(mUserFLView);
        setViewVisible(mMG44);

    }

    /**
     * Left empty so list updates never hide the member rows or show the no-device placeholder,
     * even for an empty list.
     */
    @Override
    protected void backgroundView(int size) {
    }

    @Override
    public void setMobileAndNickname(String phone, String nickName) {
        LogUtil.d(TAG, "name: " + nickName);
        // Empty or null values leave the field's current text as it is.
        if (!TextUtils.isEmpty(nickName)) {
            mNameET.setText(nickName);
        }
        if (!TextUtils.isEmpty(phone)) {
            mInputNumberET.setText(phone);
        }
        // Disabled in every case, even when no phone was given.
        mInputNumberET.setEnabled(false);
    }

}
