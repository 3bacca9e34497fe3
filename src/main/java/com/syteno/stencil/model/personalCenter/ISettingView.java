/*
 * Receives the settings' current values to show: each switch as a boolean, and the language and
 * cache size as ready text.
 */
package com.syteno.stencil.model.personalCenter;

import com.tuya.smart.android.mvp.view.IView;

/**
 * Settings: the voice and shake switches, the language and the cache's size.
 */
public interface ISettingView extends IView {
    void setVoiceSettingStatus(boolean enableOrDisable);

    void setShakeSettingStatus(boolean enableOrDisable);

    void setLang(String language);

    void updateCacheSize(String totalCacheSize);
}
