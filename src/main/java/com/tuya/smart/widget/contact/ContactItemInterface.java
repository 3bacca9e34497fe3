package com.tuya.smart.widget.contact;

/**
 * An entry of a ContactListView: it is sorted and indexed by the text getItemForIndex returns.
 */
public interface ContactItemInterface {

    /** The index text the entry is listed under (a letter), or null for none. */
    String getItemForIndex();
}
