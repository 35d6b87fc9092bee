/*
 * Runs one of two steps on MainActivityTab, picked by n. Step 1 casts value to a TabLayout.Tab and
 * moves viewPager to its position. Step 2 hands value to j_2 step 3. Other values do nothing.
 */
package d;

import a0.j_2;

import com.dratanex.myapplication104.MainActivityTab;
import com.google.android.material.tabs.TabLayout;

/** A step of MainActivityTab: 1 shows a tab's page in the pager, 2 takes the page that the viewer reports. */
public final class w_2 implements Runnable {
    private final MainActivityTab activity;
    private final int n;
    private final Object value;

    public w_2(MainActivityTab activity, int n, Object value) {
        this.activity = activity;
        this.n = n;
        this.value = value;
    }

    @Override
    public void run() {
        switch (n) {
            case 1 -> activity.viewPager.setCurrentItem(((TabLayout.Tab) value).getPosition());
            case 2 -> new j_2(activity, 3, value).run();
        }
    }
}
