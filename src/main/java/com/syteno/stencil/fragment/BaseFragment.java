/*
 * A tab calls initToolbar with its inflated view before setTitle or setMenu, because those two act
 * on mToolBar and do nothing while it is null. The title colour is read from the activity's theme,
 * so every tab takes it from the same place.
 */
package com.syteno.stencil.fragment;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.syteno.stencil.R;

/**
 * Base of the home screen's tabs: each tab has its own toolbar (toolbar_top_view) with a title
 * and a menu.
 */
public abstract class BaseFragment extends Fragment {
    protected Toolbar mToolBar;
    /** The toolbar's title colour, from the theme's navbar_font_color (white when unset). */
    protected int mTitleColor;

    /** Takes the content view's toolbar as this tab's title bar. */
    protected void initToolbar(View contentView) {
        mToolBar = contentView.findViewById(R.id.toolbar_top_view);
        // The theme is read through the activity, so this needs the fragment to be attached; the
        // array is recycled right after reading, as TypedArray requires.
        TypedArray typedArray = getActivity().obtainStyledAttributes(new int[]{R.attr.navbar_font_color});
        mTitleColor = typedArray.getColor(0, Color.WHITE);
        typedArray.recycle();
        if (mToolBar != null) {
            mToolBar.setTitleTextColor(mTitleColor);
        }
    }

    protected void setTitle(String title) {
        if (mToolBar != null) {
            mToolBar.setTitle(title);
        }
    }

    /** Puts the menu resource on the toolbar, replacing any menu it had. */
    protected void setMenu(int menuRes, Toolbar.OnMenuItemClickListener listener) {
        if (mToolBar != null) {
            // Clearing first keeps the old items from staying beside the new ones, since
            // inflateMenu adds to whatever is already there.
            mToolBar.getMenu().clear();
            mToolBar.inflateMenu(menuRes);
            mToolBar.setOnMenuItemClickListener(listener);
        }
    }

    /** The tab's name in event records. */
    protected String getPageName() {
        return getClass().getSimpleName();
    }
}
