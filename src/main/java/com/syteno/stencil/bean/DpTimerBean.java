package com.syteno.stencil.bean;

/**
 * One group of data-point timers, as DpTimerListBean names it.
 */
public class DpTimerBean {
}
