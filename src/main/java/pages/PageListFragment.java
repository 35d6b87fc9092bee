/*
 * On attach, each fragment registers with its host as a listener. It fills its list once its view
 * exists and refreshes again whenever the host reports new search text. The host must implement
 * PageListenerHost, or onAttach throws ClassCastException, and it must be a MainActivityTab for
 * row taps to work.
 */
package pages;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.ListFragment;

import com.dratanex.myapplication104.MainActivityTab;

import g1.RefreshPageListTask;

/** The saved pages that hold the search text; a tap opens that page in the reader. */
public class PageListFragment extends ListFragment implements PageListener {
    /**
     * Starts empty, so the first refresh shows every saved page.
     */
    public String searchText = "";

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        ((PageListenerHost) context).addPageListener(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        new RefreshPageListTask(this).run();
    }

    @Override
    public void onSearchTextChanged(String text) {
        searchText = text;
        new RefreshPageListTask(this).run();
    }

    /**
     * A row's text is a stored page number; Long.valueOf throws NumberFormatException if that text
     * is not a whole number.
     */
    @Override
    public void onListItemClick(@NonNull ListView list, @NonNull View view, int position, long id) {
        ((MainActivityTab) requireActivity()).loadPage(Long.valueOf((String) list.getItemAtPosition(position)));
    }
}
