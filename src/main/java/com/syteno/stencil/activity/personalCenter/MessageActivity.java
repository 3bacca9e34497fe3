/*
 * Message center screen that shows messages in a RecyclerView and lets the user select and delete
 * them. MessagePresenter loads the messages, and updateData sets up the toolbar: the normal menu
 * when messages exist, no menu when the list is empty. Two modes alternate. menuMode shows
 * menu_msg_center and hides the operation bar. selectMode clears every item's choose flag, shows
 * the operation bar with select-all and delete, and offers menu_cancel to go back. Delete gathers
 * the ids of chosen items, returns to normal mode and asks the presenter to remove them. Opening
 * the screen also clears the message_has_new flag.
 */
package com.syteno.stencil.activity.personalCenter;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.tuya.smart.sdk.TuyaUser;
import com.syteno.stencil.R;
import com.syteno.stencil.activity.base.BaseActivity;
import com.syteno.stencil.adapter.MessageAdapter;
import com.syteno.stencil.bean.MessageFacadeBean;
import com.syteno.stencil.model.personalCenter.IMessageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AnalyticsUtil;
import unnamed.MessagePresenter;
import unnamed.RecyclerViewHelper;
import unnamed.ToastHelper;

public class MessageActivity extends BaseActivity implements View.OnClickListener, IMessageView {
    /**
     * This value is what getPageName reports for the screen.
     */
    private static final String TAG = "Message2Activity";
    private RecyclerView mRecyclerView;
    private MessageAdapter mAdapter;
    private MessagePresenter mPresenter;
    /**
     * The bottom operation bar with select-all and delete; it is visible only in select mode.
     */
    private View mOPView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message2);
        TuyaUser.getDeviceInstance();
        initToolbar();
        initTitle();
        initView();
        initMenu();
        initAdapter();
        // The adapter is created before the presenter and getData run, because updateData writes
        // to mAdapter.
        initPresenter();
        getData();
    }

    private void getData() {
        mPresenter.loadData();
        // The new-message flag is cleared as soon as loading starts, without waiting for the load
        // to finish.
        AnalyticsUtil.put("message_has_new", false);
    }

    private void initPresenter() {
        mPresenter = new MessagePresenter(this, this);
    }

    private void initAdapter() {
        mAdapter = new MessageAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        RecyclerViewHelper.setup(mRecyclerView);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each row gets a 1-pixel gap below it, which serves as the separator between
                // items.
                outRect.set(0, 0, 0, 1);
            }
        });
        mAdapter.setOnItemGoNextClickListener(new MessageAdapter.OnItemGoNextClickListener() {
            @Override
            public void onGoNextClick(MessageFacadeBean bean) {
                // Tapping an item's go-next control passes its action URL to the presenter to
                // open.
                mPresenter.openUrl(bean.getActionURL());
            }
        });
    }

    private void initView() {
        mRecyclerView = findViewById(R.id.list_message);
        mOPView = findViewById(R.id.fl_operation);
        findViewById(R.id.tv_select_all).setOnClickListener(this);
        findViewById(R.id.tv_delete).setOnClickListener(this);
    }

    private void initMenu() {
        setDisplayHomeAsUpEnabled();
    }

    private void menuMode() {
        // The old menu is cleared before setMenu, so items from the previous mode do not remain
        // alongside the new ones.
        Menu menu = mToolBar.getMenu();
        if (null != menu) {
            menu.clear();
        }

        if (null != mAdapter) {
            // Closing select mode here means any path back to normal mode, including a reload or a
            // delete, leaves the adapter out of select mode.
            mAdapter.closeSelectMode();
        }
        setViewGone(mOPView);
        setMenu(R.menu.menu_msg_center, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                selectMode();
                return false;
            }
        });
    }

    private void selectMode() {
        //脏数据：之前选中的数据选中状态还在
        List<MessageFacadeBean> list = mAdapter.getData();
        for (MessageFacadeBean messageFacadeBean : list) {
            messageFacadeBean.setChoose(false);
        }
        Menu menu = mToolBar.getMenu();
        if (null != menu) {
            menu.clear();
        }
        mAdapter.openSelectMode();
        setViewVisible(mOPView);
        // In select mode the toolbar offers only a cancel menu, and tapping it goes back to
        // menuMode.
        setMenu(R.menu.menu_cancel, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                menuMode();
                return false;
            }
        });

    }

    private void setMenuNull() {
        Menu menu = mToolBar.getMenu();
        if (null != menu) {
            menu.clear();
        }
    }

    private void initTitle() {
        setTitle(R.string.message_center);

    }


    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void updateData(ArrayList<MessageFacadeBean> data) {
        // A null or empty list clears the menu, so select mode cannot be entered with nothing to
        // select. A non-empty reload resets the screen to normal mode.
        if (null != data && data.size() != 0) {
            menuMode();
        } else {
            setMenuNull();
        }
        mAdapter.setData(data);
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_select_all) {
            // Select-all only sets the flag to true; there is no toggle back, and cancelling plus
            // re-entering select mode is what clears the flags.
            List<MessageFacadeBean> list = mAdapter.getData();
            for (MessageFacadeBean messageFacadeBean : list) {
                messageFacadeBean.setChoose(true);
            }
            mAdapter.notifyDataSetChanged();
        } else if (id == R.id.tv_delete) {
            List<MessageFacadeBean> list = mAdapter.getData();
            // The list's size is used as the capacity because at most every message can be chosen.
            List<String> ids = new ArrayList<>(list.size());
            for (MessageFacadeBean messageFacadeBean : list) {
                if (messageFacadeBean.isChoose()) {
                    ids.add(messageFacadeBean.getId());
                }
            }

            // With a selection, the screen leaves select mode before the delete request goes out.
            // With nothing chosen it shows a toast and stays in select mode.
            if (ids.size() > 0) {
                menuMode();
                mPresenter.deleteMessages(ids);

            } else {
                ToastHelper.showToast(this, R.string.info_unselected);
            }
        }
    }

}
