/*
 * Edit screen for a saved scene, built on BaseSceneActivity with SavedSceneEditPresenter. It shows
 * the delete control and sends its taps to this class's onClick, which asks for confirmation
 * before the presenter deletes the scene. The toolbar save item asks the presenter to save.
 * getStartEditSceneIntent packs the scene to edit as JSON under "scene_data".
 */
package com.syteno.stencil.activity.scene;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.R;
import com.syteno.stencil.bean.SceneReqBean;
import com.syteno.stencil.view.scene.ISceneEditView;

import unnamed.EventTracker;
import unnamed.SavedSceneEditPresenter;

public class SceneEditActivity extends BaseSceneActivity implements View.OnClickListener, ISceneEditView {
    @Override
    protected void initPresenter() {
        mPresenter = new SavedSceneEditPresenter(this, this);
    }

    @Override
    protected void initView() {
        super.initView();
        View delView = findViewById(R.id.tv_scene_delete);
        // This activity is the listener, so a tap reaches onClick below.
        delView.setOnClickListener(this);
        setViewVisible(delView);
    }

    @Override
    protected void initMenu() {
        super.initMenu();
        setTitle(R.string.ty_smart_scene_edit_title);
        setMenu(R.menu.toolbar_scene_edit, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                mPresenter.saveScene();
                EventTracker.track(SceneEditActivity.this.getApplicationContext(), "ty_event_scene_save");
                return true;
            }
        });
    }

    @Override
    protected String getPageName() {
        return "SceneEditActivity";
    }

    @Override
    public void onClick(View v) {
        // The base class's click handling runs first for every view, and the delete check follows.
        super.onClick(v);
        if (v.getId() == R.id.tv_scene_delete) {
            DialogUtil.showConfirmDialog(SceneEditActivity.this, getString(R.string.ty_smart_scene_del_info_title)
                    , getString(R.string.ty_smart_scene_del_info_cont), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                // Only the positive button deletes; the negative button and any
                                // other button do nothing.
                                case DialogInterface.BUTTON_POSITIVE:
                                    mPresenter.deleteScene();
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                default:
                                    break;
                            }
                        }
                    });
        }
    }

    public static Intent getStartEditSceneIntent(Activity activity, SceneReqBean sceneBean) {
        Intent intent = new Intent(activity, SceneEditActivity.class);
        // A null scene gives an intent without the "scene_data" extra.
        if (sceneBean != null) {
            // Serialized with fastjson so the scene can travel as a string extra.
            String scene = JSONObject.toJSONString(sceneBean);
            intent.putExtra("scene_data", scene);
        }
        return intent;
    }
}
