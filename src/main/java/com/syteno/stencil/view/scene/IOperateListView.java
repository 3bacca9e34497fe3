/*
 * Calls that set up the chooser, either as a number picker bounded by a range and step or as a
 * list of values, and read the choice back; the operator, place and finish-menu calls serve the
 * condition screens.
 */
package com.syteno.stencil.view.scene;

import com.syteno.stencil.bean.OperateBean;
import com.syteno.stencil.bean.PlaceFacadeBean;

import java.util.List;

/**
 * Chooses one function's value, from a list or with a number picker; the condition screens add
 * an operator and a place.
 */
public interface IOperateListView {
    /**
     * The arguments come maximum first, ahead of the minimum.
     */
    void showNumPicker(int maxValue, int minValue, int step);

    void setNumPikerDefaultValue(int targetValue);

    void showChooseList(List<OperateBean> data);

    void setBarTitle(String title);

    /** The chosen value: the picker's number when isValue, else the chosen row's key (or null). */
    Object getChoose(boolean isValue);

    void showOperateList(List<String> list);

    void setOperatePickerDefaultValue(int operate);

    int getOperater();

    void showLocation();

    void setLocationCityName(PlaceFacadeBean bean);

    void setLocationCityName(String cityName);

    void hideFinishMenu();

    /** Closes the screen without saving the choice. */
    void finishActivity();
}
