package com.syteno.stencil.activity.personalCenter.shared;

import android.widget.TextView;

import com.syteno.stencil.R;

import unnamed.ReceivedUserShareEditPresenter;

public class ReceivedUserShareEditActivity extends UserShareEditActivity {

    @Override
    protected void initView() {
        super.initView();
        setViewGone(mShareNewUserView);
        TextView viewById = findViewById(R.id.tv_select_share_dev);
        viewById.setText(R.string.ty_add_share_tab2);
    }

    @Override
    protected void initPresenter() {
        mPresenter = new ReceivedUserShareEditPresenter(this, this);
    }
}
