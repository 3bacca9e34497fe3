/*
 * Lets the user pick one phone number from a list passed in the starting Intent. Numbers from
 * EXTRA_NUM_LIST are shown in a RecyclerView. Tapping one returns it under RESULT_NUMBER with
 * RESULT_OK and closes the screen.
 */
package com.syteno.stencil.activity.personalCenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.syteno.stencil.R;
import com.syteno.stencil.activity.base.BaseActivity;
import com.syteno.stencil.adapter.RecycleViewDivider;
import com.syteno.stencil.adapter.TextAdapter;

import java.util.List;

/**
 * 让用户从多个手机号中手动选择一个
 */
public class PhoneNumberChooseActivity extends BaseActivity {

    public static final String EXTRA_NUM_LIST = "extra_num_list";
    public static final String RESULT_NUMBER = "result_number";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_number_choose);
        initToolbar();
        initView();
    }

    private void initView() {
        // The numbers arrive as a string ArrayList extra under EXTRA_NUM_LIST and are passed to
        // the adapter as they are.
        final List<String> numList = getIntent().getStringArrayListExtra(EXTRA_NUM_LIST);
        RecyclerView numRv = findViewById(R.id.recycler_phone_num);
        numRv.setLayoutManager(new LinearLayoutManager(this));
        final TextAdapter adapter = new TextAdapter(this);
        adapter.setData(numList);
        numRv.setAdapter(adapter);
        // A line drawable is drawn between the rows as a divider.
        numRv.addItemDecoration(new RecycleViewDivider(this,
                LinearLayoutManager.HORIZONTAL, R.drawable.item_recycle_line));

        adapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String data) {
                chooseOver(data);
            }
        });
    }

    /**
     * 选择完毕的时候,将选择到的结果返回给业务代码
     */
    private void chooseOver(String number) {
        // The chosen number goes back to the caller under RESULT_NUMBER with RESULT_OK. finish
        // closes the screen, so only one number can be picked.
        Intent intent = new Intent();
        intent.putExtra(RESULT_NUMBER, number);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void initToolbar() {
        // This override runs when onCreate calls initToolbar, so the base toolbar setup happens
        // first and the up button and title are added after it.
        super.initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.ty_share_add_device));
    }

    @Override
    protected String getPageName() {
        return "PhoneNumberChooseActivity";
    }
}
