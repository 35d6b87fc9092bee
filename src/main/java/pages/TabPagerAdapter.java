/*
 * Gives the view pager a fixed number of tabs, each backed by a new PageListFragment, so every tab
 * shows the same filtered saved-pages list. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the
 * visible fragment is resumed.
 */
package pages;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/** A PageListFragment for each tab, titled Tab1, Tab2, ... */
public class TabPagerAdapter extends FragmentPagerAdapter {
    private final int tabs;

    public TabPagerAdapter(FragmentManager fragmentManager, int tabs, String title) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabs = tabs;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return new PageListFragment();
    }

    @Override
    public int getCount() {
        return tabs;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles count from one: position 0 gives "Tab1".
        return "Tab" + (position + 1);
    }
}
