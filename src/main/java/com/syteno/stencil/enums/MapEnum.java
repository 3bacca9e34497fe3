/*
 * Enum with two constants, GOOGLE and GAODE, and no fields or behaviour.
 */
package com.syteno.stencil.enums;

public enum MapEnum {
    GOOGLE, GAODE
}
