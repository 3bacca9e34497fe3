/*
 * Contract for a handler that dispatches a PushBean and reports whether it is enabled and silent,
 * and its style.
 */
package com.syteno.stencil.component.notify.parser;

import android.content.Context;

import com.syteno.stencil.bean.PushBean;

import unnamed.NotifyStyle;

public interface INotify {
    void dispatch(Context context, PushBean pushBean);

    boolean isEnabled();

    boolean isSilent();

    NotifyStyle getStyle();
}
