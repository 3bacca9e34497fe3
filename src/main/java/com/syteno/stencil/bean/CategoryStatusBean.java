package com.syteno.stencil.bean;

/**
 * A category of data-point timers, as DpTimerListBean names it.
 */
public class CategoryStatusBean {
}
