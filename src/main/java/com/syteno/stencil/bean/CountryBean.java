/*
 * An immutable country entry for the contact-style index list: the constructor sets all four
 * fields, and no method changes them.
 */
package com.syteno.stencil.bean;

import com.tuya.smart.widget.contact.ContactItemInterface;

/**
 * A country or region of the shipped list: its ISO code, name, calling code and index letter.
 */
public class CountryBean implements ContactItemInterface {
    private final String mIso;
    private final String mName;
    private final String mCode;
    private final String mLetter;

    public CountryBean(String iso, String name, String code, String letter) {
        mIso = iso;
        mName = name;
        mCode = code;
        mLetter = letter;
    }

    public String getIso() {
        return mIso;
    }

    public String getName() {
        return mName;
    }

    /** The calling code without "+", e.g. "86". */
    public String getCode() {
        return mCode;
    }

    @Override
    public String getItemForIndex() {
        return mLetter;
    }

    /** The list's line, e.g. "China +86". */
    @Override
    public String toString() {
        return mName + " +" + mCode;
    }
}
