/*
 * Filters the stored pages by the fragment's searchText and gives the fragment a new ArrayAdapter
 * on every run. Matching is a plain substring test: the empty string keeps every page, and "30"
 * keeps both "30" and "300". Rows follow the stored set's iteration order, which a HashSet does
 * not fix.
 */
package g1;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.HashSet;

import pages.PageListFragment;

/** Refreshes a PageListFragment with the saved pages ("Page_list" in "App_settings") that hold its search text. */
public final class RefreshPageListTask implements Runnable {
    private final PageListFragment fragment;

    public RefreshPageListTask(PageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // requireContext throws IllegalStateException when the fragment is not attached, so this
        // may run only while it is attached.
        Context context = fragment.requireContext();
        ArrayList<String> shown = new ArrayList<>();
        // A missing key yields the empty default set, which gives an empty list.
        for (String page : context.getSharedPreferences("App_settings", Context.MODE_PRIVATE).getStringSet("Page_list", new HashSet<>())) {
            if (page.contains(fragment.searchText)) shown.add(page);
        }
        fragment.setListAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, shown));
    }
}
