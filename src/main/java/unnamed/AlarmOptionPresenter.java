/*
 * Base of the option choosers: subclasses supply the rows, the title and how a tap changes the
 * option string. setItemOption must come before setAdapter, because the adapter is filled with
 * mOption. setAdapter must come before any tap, because onItemClick uses mAdapter. onBackPressed
 * always returns RESULT_OK with the current option, whether or not it changed.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.syteno.stencil.activity.alarm.AlarmOptionActivity;
import com.syteno.stencil.adapter.AlarmOptionAdapter;
import com.tuya.smart.android.mvp.presenter.BasePresenter;

import java.util.ArrayList;

/**
 * A timer's option screen: rows named by string resources, each chosen or not as the option's
 * 0/1 flag at its position says. Leaving hands the option back.
 */
public abstract class AlarmOptionPresenter extends BasePresenter {
    private final Activity mActivity;
    /**
     * The current flags string; choose replaces it on each tap.
     */
    private String mOption;
    private AlarmOptionAdapter mAdapter;

    protected AlarmOptionPresenter(Activity activity) {
        mActivity = activity;
    }

    /** The rows' names (string resources) and the screen's title. */
    protected abstract ArrayList<Integer> getOptionList();

    protected abstract int getTitle();

    /** The option after the row at the position is tapped. */
    protected abstract String choose(String option, int position);

    public void setItemOption(String option) {
        mOption = option;
    }

    public void setAdapter(AlarmOptionAdapter adapter) {
        mAdapter = adapter;
        adapter.setOptionList(getOptionList(), mOption);
        adapter.notifyDataSetChanged();
    }

    public void setToolbar(Toolbar toolbar) {
        toolbar.setTitle(getTitle());
    }

    public void onItemClick(View view, int position) {
        mOption = choose(mOption, position);
        // The same rows are handed over again with the new option so the list redraws each row's
        // chosen state.
        mAdapter.setOptionList(mAdapter.getOptionList(), mOption);
        mAdapter.notifyDataSetChanged();
    }

    public void onBackPressed() {
        // Going back counts as confirming: the caller receives the option under EXTRA_ITEM_VALUE.
        mActivity.setResult(Activity.RESULT_OK, new Intent().putExtra(AlarmOptionActivity.EXTRA_ITEM_VALUE, mOption));
        mActivity.finish();
    }
}
