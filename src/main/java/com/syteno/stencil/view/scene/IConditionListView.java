package com.syteno.stencil.view.scene;

/**
 * The kinds of conditions a scene may have: the cloud's weather conditions, and devices.
 */
public interface IConditionListView extends IFuncListView {
}
