package com.dratanex.myapplication104;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dratanex.quran.imdadia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import pages.PageListFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTabTest {
    private final ActivityController<MainActivityTab> controller = Robolectric.buildActivity(MainActivityTab.class);
    private MainActivityTab activity;

    private MainActivityTab start() {
        activity = controller.setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String url() {
        return shadowOf(activity.webView).getLastLoadedUrl();
    }

    @Test
    public void startsOnTheHomeScreen() {
        start();
        assertEquals("  Reader", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(3, activity.tabLayout.getTabCount());
        for (int i = 0; i < 3; i++) {
            assertEquals("Tab" + (i + 1), ((TextView) activity.tabLayout.getTabAt(i).getCustomView()).getText().toString());
        }
        assertEquals(View.VISIBLE, activity.extraLayout.getVisibility());
        assertEquals(View.GONE, activity.cardView.getVisibility());
        assertNotNull(shadowOf(activity.webView).getJavascriptInterface("Android"));
        assertEquals("file:///android_asset/index.html", url());
        int lists = 0;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PageListFragment) lists++;
        }
        assertEquals(3, lists);
    }
}
