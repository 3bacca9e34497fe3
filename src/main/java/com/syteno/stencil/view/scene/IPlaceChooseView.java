/*
 * One call fills the list of cities; the other shows the city the phone is in.
 */
package com.syteno.stencil.view.scene;

import com.syteno.stencil.bean.PlaceFacadeBean;

import java.util.List;

/**
 * The cities to choose one for a weather condition, and the phone's current city.
 */
public interface IPlaceChooseView {
    void updatePlaceList(List<PlaceFacadeBean> places);

    void setLocationCityName(PlaceFacadeBean place);
}
