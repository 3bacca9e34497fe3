package com.syteno.stencil.bean;

/**
 * A place chosen for a scene's weather condition (the conditions' screens fill it in).
 */
public class PlaceFacadeBean {
}
