/*
 * Runs one of two reader steps on MainActivityTab, picked by n when run; other values do nothing.
 * Step 2 sets fullscreenMode, shows cardView and hides the tabs, pager and extra layout. It then
 * runs h_2 step 1 to show the tap controls and f_2 step 1 to fit the toolbar, and loads the page
 * as the asset URL's fragment. Step 3 stores the reported page as currentPage and shows it in the
 * page field.
 */
package a0;

import android.view.View;

import com.dratanex.myapplication104.MainActivityTab;

import g1.f_2;
import g1.h_2;

/** A step of MainActivityTab: 2 opens the reader at a page, 3 takes the page that the viewer reports. */
public final class j_2 implements Runnable {
    private final MainActivityTab activity;
    private final int n;
    /**
     * Step 2 only turns this into text, so any object works there; step 3 casts it to String and
     * throws ClassCastException for anything else.
     */
    private final Object value;

    public j_2(MainActivityTab activity, int n, Object value) {
        this.activity = activity;
        this.n = n;
        this.value = value;
    }

    @Override
    public void run() {
        switch (n) {
            case 2 -> {
                activity.fullscreenMode = true;
                activity.cardView.setVisibility(View.VISIBLE);
                for (View view : new View[]{activity.tabLayout, activity.viewPager, activity.extraLayout}) {
                    view.setVisibility(View.GONE);
                }
                // fullscreenMode is set above before this point, because f_2 step 1 reads it to
                // decide whether to show the up arrow and the save item.
                new h_2(activity, 1).run();
                new f_2(activity, 1).run();
                activity.pageNumberInput.setText(String.valueOf(value));
                activity.webView.loadUrl("file:///android_asset/index.html#" + value);
            }
            case 3 -> {
                activity.currentPage = (String) value;
                activity.pageNumberInput.setText(activity.currentPage);
            }
        }
    }
}
