/*
 * Builds a section index once, in the constructor, from the entries' index texts, and hands it out
 * through getIndexer as a platform SectionIndexer. The section arrays are fixed at construction,
 * so entries added later through ArrayAdapter are not indexed.
 */
package com.tuya.smart.widget.contact;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the entries of a ContactListView, one line each (the entry's toString), and indexes them
 * by their index text for the side index. The entries come sorted by that text.
 */
public class ContactListAdapter extends ArrayAdapter<ContactItemInterface> {

    private final String[] mSections;
    /** The position of each section's first entry. */
    private final int[] mStarts;

    public ContactListAdapter(Context context, List<? extends ContactItemInterface> items) {
        // The entries are copied into a new list, so later changes to the caller's list do not
        // reach the adapter.
        super(context, android.R.layout.simple_list_item_1, new ArrayList<ContactItemInterface>(items));
        List<String> sections = new ArrayList<>();
        List<Integer> starts = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            String index = items.get(i).getItemForIndex();
            String section = index == null ? "#" : index;
            // A section starts only where the text differs from the previous section's, so
            // unsorted input repeats a section; e.g. texts A, A, B, null give sections A, B, #
            // starting at 0, 2, 3.
            if (sections.isEmpty() || !sections.get(sections.size() - 1).equals(section)) {
                sections.add(section);
                starts.add(i);
            }
        }
        mSections = sections.toArray(new String[0]);
        mStarts = new int[starts.size()];
        for (int i = 0; i < mStarts.length; i++) {
            mStarts[i] = starts.get(i);
        }
    }

    /** The sections (String[]) and where each starts, for the side index. */
    public SectionIndexer getIndexer() {
        return new SectionIndexer() {
            @Override
            public Object[] getSections() {
                return mSections;
            }

            @Override
            public int getPositionForSection(int section) {
                return mStarts[section];
            }

            @Override
            public int getSectionForPosition(int position) {
                // Scans for the last section whose start is at or before the position; with starts
                // 0, 2, 3, position 2 gives 1 and position 1 gives 0.
                int section = 0;
                while (section + 1 < mStarts.length && mStarts[section + 1] <= position) {
                    section++;
                }
                return section;
            }
        };
    }
}
