/*
 * Opens the scene editor inherited from BaseSceneActivity for a new scene. It hides the delete
 * control, installs SceneCreatePresenter, and sets the title and a toolbar save item.
 * getStartCreateSceneIntent builds the intent that opens it, with no extras.
 */
package com.syteno.stencil.activity.scene;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.syteno.stencil.R;

import unnamed.EventTracker;
import unnamed.SceneCreatePresenter;

public class SceneCreateActivity extends BaseSceneActivity {
    private static final String TAG = "SceneCreateActivity";

    @Override
    protected void initView() {
        super.initView();
        // A new scene has nothing to delete, so the control is hidden.
        setViewGone(findViewById(R.id.tv_scene_delete));
    }

    public static Intent getStartCreateSceneIntent(Activity activity) {
        return new Intent(activity, SceneCreateActivity.class);
    }

    @Override
    protected void initPresenter() {
        mPresenter = new SceneCreatePresenter(this, this);
    }

    @Override
    protected void initMenu() {
        super.initMenu();
        setTitle(R.string.ty_smart_scene_add_new_scene);
        setMenu(R.menu.toolbar_scene_edit, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                mPresenter.saveScene();
                // The save event is tracked after the presenter is asked to save, and the click is
                // reported as handled.
                EventTracker.track(SceneCreateActivity.this.getApplicationContext(), "ty_event_scene_save");
                return true;
            }
        });
    }

    @Override
    protected String getPageName() {
        return "SceneCreateActivity";
    }
}
