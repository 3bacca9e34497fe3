/*
 * Hosts the personal center tab, showing the user's name, nickname, head picture and a menu list,
 * and passing every click to a PersonalCenterPresenter. onCreateView builds the views, adapter and
 * presenter in a fixed order and then asks the presenter for the menu list. The presenter writes
 * back through the IPersonalCenterView methods, which fill the text views and swap the adapter
 * data. A static field holds the latest instance from newInstance until its view is destroyed.
 */
package com.syteno.stencil.fragment;

import android.app.Activity;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.sdk.TuyaUser;
import com.syteno.stencil.R;
import com.syteno.stencil.activity.home.HomeActivity;
import com.syteno.stencil.adapter.MenuListAdapter;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.view.IPersonalCenterView;

import java.util.ArrayList;

import unnamed.AnalyticsUtil;
import unnamed.PersonalCenterPresenter;

public class PersonalCenterFragment extends BaseFragment implements AdapterView.OnItemClickListener, IPersonalCenterView {

    public static final String TAG = "PersonalCenterFragment";
    /**
     * Set by newInstance and cleared in onDestroyView, so it refers to the newest fragment only
     * while that fragment's view exists.
     */
    protected static PersonalCenterFragment mPersonalCenterFragment;
    protected PersonalCenterPresenter mPersonalCenterFragmentPresenter;
    public Toolbar mToolBar;
    public TextView mUserName;
    public TextView mNickName;
    public ListView mMenuListView;
    private View mContentView;
    private MenuListAdapter mListAdapter;
    private SimpleDraweeView mHeadPicView;

    public static synchronized Fragment newInstance() {
        mPersonalCenterFragment = new PersonalCenterFragment();

        return mPersonalCenterFragment;
    }

    /**
     * The init order matters: initView must find mMenuListView before initAdapter, and the
     * presenter must exist before getMenuList. The click listeners set earlier read the presenter
     * only when clicked, so they may be set before it is created.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //fresco 图片库初始化
        Fresco.initialize(getActivity());

        mContentView = inflater.inflate(R.layout.fragment_personal_center, container, false);

        initToolbar(mContentView);
        initView();
        initMenu();
        initAdapter();
        initPresenter();
        addListViewItemClick();
        getMenuList();
        return mContentView;
    }

    /**
     * Can be called before the fragment is attached, hence the null check; once attached, the host
     * must be a HomeActivity or the cast throws.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            AnalyticsUtil.put("home_center_tab_has_new", false);
            Activity activity = getActivity();
            if (activity != null) {
                ((HomeActivity) activity).setVisibilityOfRedDot(false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so data changed on other screens is reloaded when the user comes
        // back.
        mPersonalCenterFragmentPresenter.refreshData();
        mListAdapter.notifyDataSetChanged();
    }

    public void getMenuList() {
        mPersonalCenterFragmentPresenter.loadMenuList();
    }

    private void initAdapter() {
        mListAdapter = new MenuListAdapter(getActivity(), new ArrayList<MenuBean>());
        mMenuListView.setAdapter(mListAdapter);
    }

    @Override
    public void updateViewWithAdapter(ArrayList<MenuBean> menuBeans) {
        // Replaces the empty list given in initAdapter; notifyDataSetChanged is what makes the
        // ListView redraw.
        mListAdapter.setData(menuBeans);
        mListAdapter.notifyDataSetChanged();
    }

    private void initView() {
        mToolBar = mContentView.findViewById(R.id.toolbar_top_view);
        mUserName = mContentView.findViewById(R.id.tv_username);
        mNickName = mContentView.findViewById(R.id.tv_nickname);
        mMenuListView = mContentView.findViewById(R.id.menu_info_list);
        mContentView.findViewById(R.id.rl_edit_person).setOnClickListener(v -> mPersonalCenterFragmentPresenter.editPersonalInfo());
        // Reads the theme's default portrait; getResourceId gives -1 when the theme does not
        // define the attribute, and then no background is set.
        TypedArray typedArray = getActivity().obtainStyledAttributes(new int[]{R.attr.user_default_portrait});
        int portraitRes = typedArray.getResourceId(0, -1);
        mHeadPicView = mContentView.findViewById(R.id.iv_head_photo);
        if (portraitRes != -1) {
            mHeadPicView.setBackgroundResource(portraitRes);
        }
        // The TypedArray must be recycled after use, and it is not read again after this.
        typedArray.recycle();
        // Needs mHeadPicView, so it must stay after the lookup above.
        updateHeadPic();
    }

    @Override
    public void updateHeadPic() {
        String url = TuyaUser.getUserInstance().getUser().getHeadPic();
        // A null or empty URL leaves the view unchanged, so the theme portrait stays as the
        // background.
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                                                      .setUri(uri)
                                                      .setAutoPlayAnimations(true)
                                                      .build();
            mHeadPicView.setController(draweeController);
        }
    }

    private void initMenu() {
        setTitle(getString(R.string.personal_center));
        setMenu(R.menu.toolbar_personal_center, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Each item in this toolbar menu goes to the same onMoreClick; returning true
                // marks the click as handled.
                mPersonalCenterFragmentPresenter.onMoreClick();
                return true;
            }
        });
    }

    private void initPresenter() {
        mPersonalCenterFragmentPresenter = new PersonalCenterPresenter(getActivity(), this);
    }

    private void addListViewItemClick() {
        mMenuListView.setOnItemClickListener(this);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void setUserName(String userName) {
        // Both null and "" show the bind-phone prompt in place of a name.
        if (TextUtils.isEmpty(userName)) {
            mUserName.setText(R.string.click_bind_phone);
        } else {
            mUserName.setText(userName);
        }
    }

    @Override
    public void setNickName(String nickName) {
        // Both null and "" show the set-nickname prompt.
        if (TextUtils.isEmpty(nickName)) {
            mNickName.setText(R.string.click_set_neekname);
        } else {
            mNickName.setText(nickName);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes only the raw list position, so the presenter's mapping of positions must match
        // the order of the list it loaded.
        mPersonalCenterFragmentPresenter.onMenuItemSelected(position);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the static reference so it does not keep this fragment alive after its view is
        // gone; the presenter is then told to release its own state.
        mPersonalCenterFragment = null;
        mPersonalCenterFragmentPresenter.onDestroy();
    }
}
