/*
 * Gives a RecyclerView a default vertical LinearLayoutManager, while keeping any manager set
 * earlier, such as a grid.
 */
package unnamed;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Sets up the app's lists.
 */
public class RecyclerViewHelper {

    /** Lays the list out as one vertical column, unless it has a layout manager already. */
    public static void setup(RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        }
    }
}
