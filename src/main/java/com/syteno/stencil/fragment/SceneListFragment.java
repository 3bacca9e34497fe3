/*
 * Shows the user's scenes in a pull-to-refresh list and serves as the view that SceneListPresenter
 * drives through ISceneListView. onCreateView wires the toolbar, theme values, list, refresh
 * spinner and menu, and creates the presenter last, which starts loading right away. The presenter
 * answers through loadStart/loadFinish, updateSceneList, removeScene, showExecuteDialog and the
 * toasts. Row actions in the adapter are forwarded back to the presenter. After every list change
 * the empty-state tip and add button are shown or hidden from the adapter's item count.
 */
package com.syteno.stencil.fragment;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.widget.recyclerView.WrapContentLinearLayoutManager;
import com.tuya.smart.widget.recyclerView.decorator.HorizontalDividerItemDecoration;
import com.syteno.stencil.R;
import com.syteno.stencil.activity.scene.SceneExecuteActivity;
import com.syteno.stencil.adapter.SceneAdapter;
import com.syteno.stencil.bean.SceneMenuBean;
import com.syteno.stencil.bean.SceneReqBean;
import unnamed.ActivityNavigator;
import unnamed.EventTracker;
import unnamed.LogUtil;
import unnamed.RecyclerViewHelper;
import unnamed.SceneListPresenter;
import unnamed.ToastHelper;
import unnamed.ViewVisibilityUtil;
import com.syteno.stencil.view.scene.ISceneListView;

import java.util.List;

/**
 * 创建或编辑情景。
 *
 */
public class SceneListFragment extends BaseFragment implements View.OnClickListener, ISceneListView {

    private static final String TAG = "SceneListFragment";

    private View mContentView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mSceneList;
    private TextView mBackgroundTip;
    private SceneAdapter mAdapter;
    private View mSceneAddButton;
    private SceneListPresenter mPresenter;
    private int mDefaultPictureResId;
    /**
     * Holds only the instance most recently made by newInstance, and is set back to null in
     * onDestroyView.
     */
    protected static SceneListFragment sSceneListFragment;

    public static synchronized Fragment newInstance() {
        LogUtil.d(TAG, "SceneListFragment newInstance");
        // Each call replaces the earlier reference, and synchronized keeps concurrent calls from
        // interleaving that write.
        sSceneListFragment = new SceneListFragment();
        return sSceneListFragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The system can call this before onCreateView has created the presenter, so the null
        // check skips it then. Only becoming visible is reported to the presenter; being hidden is
        // ignored.
        if (null != mPresenter) {
            if (isVisibleToUser) {
                mPresenter.onVisible();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //初始化视图
        mContentView = inflater.inflate(R.layout.fragment_scene_list,container, false);
        // The order matters. initView needs mDefaultPictureResId from initConfig.
        // initSwipeRefreshLayout uses the layout that initView looked up. initPresenter runs last
        // because it starts loading at once, while the adapter and spinner its callbacks touch
        // must already exist.
        initToolbar(mContentView);
        initConfig();
        initView();
        initSwipeRefreshLayout();
        initMenu();
        initPresenter();
        return mContentView;
    }

    private void initConfig(){
        // When the theme does not define icon_none_content, the default no-list drawable is used.
        // recycle must follow every obtainStyledAttributes call.
        TypedArray iconTypedArray = getActivity().obtainStyledAttributes(new int[]{R.attr.icon_none_content});
        mDefaultPictureResId = iconTypedArray.getResourceId(0, R.drawable.ty_nolist_logo);
        iconTypedArray.recycle();
    }


    private void initPresenter(){
        mPresenter = new SceneListPresenter(getActivity(),this);
        mPresenter.loadSceneList();
    }

    private void initView() {
        mSceneList = mContentView.findViewById(R.id.rv_scene);
        mSceneList.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        mAdapter = new SceneAdapter(getContext());
        mSceneList.setAdapter(mAdapter);
        // Draws a divider one single_pix high in line_color between rows.
        mSceneList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .color(getResources().getColor(R.color.line_color))
                .sizeResId(R.dimen.single_pix)
                .build());
        RecyclerViewHelper.setup(mSceneList);
        mBackgroundTip = mContentView.findViewById(R.id.list_background_tip);
        // Each row action goes to the presenter. Edit also records a tracking event and passes
        // this fragment so the presenter can launch the editor from it.
        mAdapter.setOnSceneOperateListener(new SceneAdapter.OnSceneOperateListener() {
            @Override
            public void onExecute(SceneMenuBean sceneMenuBean) {
                mPresenter.executeScene(sceneMenuBean);
            }

            @Override
            public void onDelete(SceneMenuBean sceneMenuBean) {
                mPresenter.deleteScene(sceneMenuBean);

            }

            @Override
            public void onEdit(SceneMenuBean sceneMenuBean) {
                EventTracker.track(getContext(), "ty_event_edit_smart_scene");
                mPresenter.gotoEditScene(SceneListFragment.this, sceneMenuBean);
            }
        });




        mSceneAddButton = mContentView.findViewById(R.id.btn_add_scene);
        mSceneAddButton.setOnClickListener(this);
        mSwipeRefreshLayout = mContentView.findViewById(R.id.scene_list_swipe_container);
        // The tip icon is set once here; later changes only show or hide the tip.
        ViewVisibilityUtil.setTipIcon(getActivity(), mBackgroundTip, mDefaultPictureResId);
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    protected void initMenu(){
        setTitle(getString(R.string.ty_smart_scene));
        int menuResId = R.menu.toolbar_scene_list;
        // With a white title color the white variant of the menu is used.
        if (mTitleColor == Color.WHITE) {
            menuResId = R.menu.toolbar_scene_white_list;
        }
        setMenu(menuResId, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.action_scene_add) {
                    EventTracker.track(getContext(), "ty_event_add_smart_scene");
                    mPresenter.gotoAddScene(SceneListFragment.this);
                }
                // Returns true for every item, so all menu clicks count as handled, even ones
                // other than add.
                return true;
            }
        });
    }



    /**
     * 初始化下拉刷新控件
     */
    private void initSwipeRefreshLayout() {
        TypedArray a = getActivity().obtainStyledAttributes(new int[]{R.attr.navbar_font_color });
        // The default 0 is the fallback marker. A theme color that resolves to fully transparent 0
        // also falls back to color_primary.
        int color = a.getColor(0, 0);
        a.recycle();
        if(color == 0){
            mSwipeRefreshLayout.setColorSchemeResources(R.color.color_primary);
        }else {
            mSwipeRefreshLayout.setColorSchemeColors(color);
        }
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Without a network no reload is requested: a toast is shown and the
                        // spinner stops.
                        if(NetworkUtil.isNetworkAvailable(getContext())){
                            // With no network, loadFinish is called here, because otherwise the
                            // spinner the user pulled would keep turning.
                            mPresenter.loadSceneList();
                        }else {
                            ToastHelper.showToast(getActivity(),R.string.network_error);
                            loadFinish();
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_add_scene) {
            mPresenter.gotoAddScene(this);
        }
    }

    /**
     * The presenter uses these two methods to start and stop the refresh spinner.
     */
    @Override
    public void loadStart(){
        mSwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void loadFinish() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }


    @Override
    public void updateSceneList(List<SceneMenuBean> sceneBeans) {
        // notifyDataSetChanged redraws the whole list after the adapter data is replaced. The
        // empty-state check must come after the update so it sees the new count.
        mAdapter.updateData(sceneBeans);
        mAdapter.notifyDataSetChanged();
        checkBackgroundTip();
    }

    private void checkBackgroundTip(){
        // An empty list shows both the tip and the in-page add button; one or more rows hides
        // both. The toolbar add action stays available in either case.
        if(mAdapter.getItemCount() == 0){
            showBackGroundTip();
        }else{
            hideBackGroundTip();
        }
    }

    public void showBackGroundTip(){
        ViewVisibilityUtil.show(mSceneAddButton);
        ViewVisibilityUtil.show(mBackgroundTip);
    }

    public void hideBackGroundTip(){
        ViewVisibilityUtil.hide(mSceneAddButton);
        ViewVisibilityUtil.hide(mBackgroundTip);
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The static reference is cleared before the presenter is told to release its resources.
        sSceneListFragment = null;
        mPresenter.onDestroy();
    }


    @Override
    public void showToast(String msg) {
        ToastHelper.showToast(getActivity(), msg);
    }

    @Override
    public void showToast(int resId) {
        ToastHelper.showToast(getActivity(), resId);
    }

    @Override
    public void showExecuteDialog(SceneReqBean bean) {
        Intent intent = new Intent(getActivity(), SceneExecuteActivity.class);
        // The scene is sent as a fastjson string under "extra_execute_scene". The activity is
        // started for result with request code 5 from the host activity.
        intent.putExtra("extra_execute_scene", JSONObject.toJSONString(bean));
        ActivityNavigator.startForResult(getActivity(), intent, 5, false);
    }

    @Override
    public void removeScene(SceneMenuBean bean) {
        mAdapter.remove(bean);
        checkBackgroundTip();
    }

    /**
     * Unlike removeScene, this method is not an interface override, but it also refreshes the
     * empty-state views after changing the adapter.
     */
    public void addScene(SceneMenuBean newBean){
        mAdapter.add(newBean);
        checkBackgroundTip();
    }
}
