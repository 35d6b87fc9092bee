/*
 * Runs one UI step on MainActivityTab, picked by n; 4 and values above 5 do nothing. Step 0 undoes
 * j_2 step 2: it clears fullscreenMode, shows the home views and the toolbar, and runs step 1, so
 * the up arrow and the save item go away. Step 1 only reads fullscreenMode, so callers must set
 * the flag first. Step 2 reverses h_2 step 1, and step 3 is the counterpart of h_2 step 4.
 */
package g1;

import android.view.View;

import androidx.appcompat.app.ActionBar;

import com.dratanex.myapplication104.MainActivityTab;
import com.dratanex.quran.imdadia.R;

/**
 * A step of MainActivityTab: 0 leaves the reader, 1 fits the toolbar to the mode, 2 closes the tap
 * controls, 3 shows the page as not saved, 5 loads the volume settings.
 */
public final class f_2 implements Runnable {
    private final MainActivityTab activity;
    private final int n;

    public f_2(MainActivityTab activity, int n) {
        this.activity = activity;
        this.n = n;
    }

    @Override
    public void run() {
        switch (n) {
            case 0 -> {
                activity.fullscreenMode = false;
                activity.cardView.setVisibility(View.GONE);
                for (View view : new View[]{activity.toolbar, activity.tabLayout, activity.viewPager, activity.extraLayout}) {
                    view.setVisibility(View.VISIBLE);
                }
                new f_2(activity, 1).run();
            }
            case 1 -> {
                ActionBar actionBar = activity.getSupportActionBar();
                // getSupportActionBar may return null, and saveMenuItem may not exist yet; either
                // half is then skipped.
                if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(activity.fullscreenMode);
                if (activity.saveMenuItem != null) activity.saveMenuItem.setVisible(activity.fullscreenMode);
            }
            case 2 -> {
                activity.tapActionOpen = false;
                activity.toolbar.setVisibility(View.GONE);
                activity.findViewById(R.id.page_bar).setVisibility(View.GONE);
            }
            // Unlike step 1, this step does not check saveMenuItem for null, so it needs the
            // options menu to exist already.
            case 3 -> activity.saveMenuItem.setTitle("not saved").setIcon(R.drawable.ic_not_saved);
            case 5 -> activity.loadVolumeSettings();
        }
    }
}
