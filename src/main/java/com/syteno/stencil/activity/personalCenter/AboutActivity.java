/*
 * Shows the About menu as a list and rebuilds it on every resume. A theme attribute decides where
 * the items come from: value 0 leaves loading to the presenter, and value 1 builds default items
 * locally, saves them through the presenter and shows them at once through updateViewWithAdapter.
 * Taps on a row are forwarded to the presenter by position. onCreate creates the adapter and
 * presenter before the first onResume, since updateMenuList uses both.
 */
package com.syteno.stencil.activity.personalCenter;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syteno.stencil.R;
import com.syteno.stencil.activity.base.BaseActivity;
import com.syteno.stencil.adapter.MenuListAdapter;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.bean.ServerMenuBean;
import com.syteno.stencil.model.personalCenter.IAboutView;

import java.util.ArrayList;

import unnamed.AboutMenuFactory;
import unnamed.AboutPresenter;

public class AboutActivity extends BaseActivity implements AdapterView.OnItemClickListener, IAboutView {
    private static final String TAG = "AboutActivity";
    /**
     * 关于信息列表
     */
    public ListView mAboutListView;

    /**
     * Obtained through the overridable getAboutPresenter, so a subclass can supply its own
     * presenter.
     */
    protected AboutPresenter mAboutPresenter;
    private MenuListAdapter mMenuListAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initToolbar();
        initView();
        initMenu();
        initAdapter();
        initPresenter();
        addOnMenuItemClickListener();

    }

    @Override
    protected void onResume() {
        super.onResume();
        updateMenuList();
    }


    /**
     *  更新列表
     */
    @Override
    public void updateMenuList() {
        // The order of these attributes fixes the indexes 0, 1 and 2 read below.
        TypedArray typedArray = obtainStyledAttributes(new int[]{
                R.attr.about_menu_get_from,
                R.attr.is_about_menu_faq_need,
                R.attr.is_about_menu_private_need

        });

        // A theme that does not set the attribute reads as 0 and goes to the presenter. Any value
        // other than 0 or 1 changes nothing, and the list keeps its previous items.
        int menuGetFrom = typedArray.getInt(0, 0);
        switch (menuGetFrom) {
            case 0:
                //获取关于信息列表
                mAboutPresenter.loadMenuList();
                break;
            case 1: {
                //从客户端中获取关于信息列表
                boolean isAboutMenuFaqNeed = typedArray.getBoolean(1, true);
                boolean isAboutMenuPrivateNeed = typedArray.getBoolean(2, true);

                ArrayList<MenuBean> beanItems = mAboutPresenter.convertToMenuBeans(getDefaultAboutIMenus(isAboutMenuFaqNeed, isAboutMenuPrivateNeed));
                mAboutPresenter.saveMenuList(beanItems);
                //更新adater
                updateViewWithAdapter(beanItems);


            }
            default:
                break;
        }
        // The TypedArray must be recycled after the last read, so this stays after the switch.
        typedArray.recycle();
    }

    /**
     * Protected so a subclass can build a different default menu.
     */
    protected ServerMenuBean getDefaultAboutIMenus(boolean isAboutMenuFaqNeed, boolean isAboutMenuPrivateNeed) {
        return AboutMenuFactory.createDefaultMenus(this, isAboutMenuPrivateNeed);
    }


    private void initPresenter() {
        mAboutPresenter = getAboutPresenter();

    }

    protected AboutPresenter getAboutPresenter() {
        // The activity serves as both the context and the IAboutView callback.
        return new AboutPresenter(this, this);
    }

    private void initView() {
        mAboutListView = findViewById(R.id.about_list);
    }

    private void initMenu() {
        setTitle(getString(R.string.about));
        //返回按钮出现并可以点击
        setDisplayHomeAsUpEnabled();
    }


    /**
     * Item 点击事件
     */
    private void addOnMenuItemClickListener() {
        mAboutListView.setOnItemClickListener(this);
    }


    private void initAdapter() {
        // Starts with an empty list so the ListView has an adapter before any items arrive.
        mMenuListAdapter = new MenuListAdapter(this, new ArrayList<MenuBean>());
        mAboutListView.setAdapter(mMenuListAdapter);
        mMenuListAdapter.setTitleColor(getMenuTitleColor());
    }

    protected int getMenuTitleColor() {
        return -1;
    }

    @Override
    protected String getPageName() {
        return TAG;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The raw list position is handed to the presenter, which maps it to a menu entry.
        mAboutPresenter.onItemClick(position);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAboutPresenter.onDestroy();
    }

    @Override
    public void updateViewWithAdapter(ArrayList<MenuBean> beanItems) {
        // Replaces the adapter's items; notifyDataSetChanged is what makes the ListView redraw
        // with them.
        mMenuListAdapter.setData(beanItems);
        if (mMenuListAdapter != null) {
            mMenuListAdapter.notifyDataSetChanged();
        }
    }
}
