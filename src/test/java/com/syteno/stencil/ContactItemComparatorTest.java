/*
 * Checks ContactItemComparator on items that hold nothing but their index text, both pair by pair
 * and through a full Collections.sort; null indexes must compare equal to each other and greater
 * than any text.
 */
package com.syteno.stencil;

import com.tuya.smart.widget.contact.ContactItemInterface;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.ContactItemComparator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The country list's order: by index text, entries without one last. */
public class ContactItemComparatorTest {

    /**
     * The item is built as a lambda, so ContactItemInterface must have getItemForIndex as its
     * single abstract method; a null index is passed through as it is.
     */
    private static ContactItemInterface item(String index) {
        return () -> index;
    }

    @Test
    public void entriesWithoutIndexSortLastAndEqual() {
        ContactItemComparator comparator = new ContactItemComparator();
        assertEquals(0, comparator.compare(item(null), item(null)));
        assertTrue(comparator.compare(item(null), item("A")) > 0);
        assertTrue(comparator.compare(item("A"), item(null)) < 0);
        assertTrue(comparator.compare(item("A"), item("B")) < 0);

        List<ContactItemInterface> items = new ArrayList<>();
        // The two nulls are mixed in among the letters, and after sorting they must sit together
        // behind every letter.
        for (String index : Arrays.asList(null, "C", null, "A", "B")) {
            items.add(item(index));
        }
        Collections.sort(items, comparator);
        List<String> order = new ArrayList<>();
        for (ContactItemInterface i : items) {
            order.add(i.getItemForIndex());
        }
        assertEquals(Arrays.asList("A", "B", "C", null, null), order);
    }
}
