/*
 * Lets the user pick a city from a list or take the current location, and PlaceChoosePresenter
 * handles both choices. onCreate sets up the toolbar and title, builds the list and its click
 * handlers, then creates and starts the presenter. The handlers read mPresenter only when tapped,
 * so it can be created after them. The presenter sends the city list back through updatePlaceList
 * and the current city name through either setLocationCityName overload.
 */
package com.syteno.stencil.activity.scene;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.widget.recyclerView.decorator.HorizontalDividerItemDecoration;
import com.syteno.stencil.R;
import com.syteno.stencil.activity.base.BaseActivity;
import com.syteno.stencil.adapter.PlaceAdapter;
import com.syteno.stencil.bean.PlaceFacadeBean;
import com.syteno.stencil.view.scene.IPlaceChooseView;

import java.util.List;

import unnamed.PlaceChoosePresenter;
import unnamed.RecyclerViewHelper;

public class PlaceChooseActivity extends BaseActivity implements IPlaceChooseView {
    private PlaceChoosePresenter mPresenter;

    public static final String INTENT_SELECT_CITY_INDEX = "intent_select_city_index";
    private static final String TAG = "PlaceChooseActivity";

    private TextView mCityLocation;
    private RecyclerView mRecyclerView;
    private PlaceAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_choose);
        initToolbar();
        // This no-argument helper sets the title from a string resource and turns on the up
        // button.
        setTitle();
        initView();
        initPresenter();
    }

    private void setTitle() {
        setTitle(R.string.ty_smart_positioning_selectcity);
        setDisplayHomeAsUpEnabled();
    }

    private void initView() {
        mCityLocation = findViewById(R.id.tv_city_location);
        mAdapter = new PlaceAdapter(this);
        mRecyclerView = findViewById(R.id.recycler_city);
        // Vertical list, not reversed.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        RecyclerViewHelper.setup(mRecyclerView);

        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(getResources().getColor(R.color.line_color))
                .sizeResId(R.dimen.single_pix)
                .build());

        mAdapter.setOnItemClickListener(new PlaceAdapter.OnItemClickListener() {
            @Override
            public void onPlaceItemClick(PlaceFacadeBean item) {
                // Tapping a city hands the whole bean to the presenter.
                mPresenter.choosePlace(item);
            }
        });

        findViewById(R.id.fl_location_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current-location row asks the presenter for the present location instead of
                // choosing from the list.
                mPresenter.chooseCurrentLocation();
            }
        });
    }

    private void initPresenter() {
        mPresenter = new PlaceChoosePresenter(this, this);
        mPresenter.start();
    }

    @Override
    protected String getPageName() {
        return "PlaceChooseActivity";
    }

    @Override
    public void updatePlaceList(List<PlaceFacadeBean> places) {
        mAdapter.setData(places);
        // The whole list is redrawn, since the adapter has just been given a new data set.
        mAdapter.notifyDataSetChanged();
    }

    public void setLocationCityName(String cityName) {
        mCityLocation.setText(cityName);
    }

    @Override
    public void setLocationCityName(PlaceFacadeBean place) {
        // A null place is ignored, so the city name already shown stays.
        if (place != null)
            mCityLocation.setText(place.getCity());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is told after the activity's own teardown.
        mPresenter.onDestroy();
    }
}
