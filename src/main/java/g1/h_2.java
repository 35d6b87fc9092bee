/*
 * Runs one UI step on MainActivityTab, picked by n; other values do nothing. Step 1 sets
 * tapActionOpen and shows the toolbar and the page bar that f_2 step 2 hides. Step 4 is the
 * counterpart of f_2 step 3, and step 0 makes the same call as f_2 step 5.
 */
package g1;

import android.view.View;

import com.dratanex.myapplication104.MainActivityTab;
import com.dratanex.quran.imdadia.R;

/**
 * A step of MainActivityTab: 0 loads the volume settings, 1 opens the tap controls, 2 loads the
 * viewer with no page, 3 hands the flip sound setting to the page, 4 shows the page as saved.
 */
public final class h_2 implements Runnable {
    private final MainActivityTab activity;
    private final int n;

    public h_2(MainActivityTab activity, int n) {
        this.activity = activity;
        this.n = n;
    }

    @Override
    public void run() {
        switch (n) {
            case 0 -> activity.loadVolumeSettings();
            case 1 -> {
                activity.tapActionOpen = true;
                activity.toolbar.setVisibility(View.VISIBLE);
                activity.findViewById(R.id.page_bar).setVisibility(View.VISIBLE);
            }
            // No fragment follows the URL, so this is the bare viewer page that the home screen
            // shows.
            case 2 -> activity.webView.loadUrl("file:///android_asset/index.html");
            // The flag's text is put into the script, so a true flipSound runs setFlipSound(true)
            // in the page; the settings test waits for exactly this string.
            case 3 -> activity.webView.evaluateJavascript("setFlipSound(" + activity.flipSound + ")", null);
            case 4 -> activity.saveMenuItem.setTitle("saved").setIcon(R.drawable.ic_saved);
        }
    }
}
