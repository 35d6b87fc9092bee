/*
 * Robolectric tests that drive MainActivityTab through its views, menu items, key events and the
 * viewer's JavaScript bridge, then check the state left behind. Every helper action ends with
 * idle, which drains the main looper so that posted work has run before the test asserts. The
 * WebView is a shadow, so url reports the last argument given to loadUrl and nothing is rendered.
 * savedBefore runs before start, so the activity finds those pages when it is created.
 */
package com.dratanex.myapplication104;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.dratanex.quran.imdadia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import data.PageTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import pages.PageListFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTabTest {
    private static final String PAGE = "file:///android_asset/index.html#";
    private final ActivityController<MainActivityTab> controller = Robolectric.buildActivity(MainActivityTab.class);
    private MainActivityTab activity;

    /**
     * setup runs create, start, resume and makes the activity visible; idle then runs whatever
     * those steps posted.
     */
    private MainActivityTab start() {
        activity = controller.setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only loadUrl calls change this value; evaluateJavascript calls leave it as it is.
     */
    private String url() {
        return shadowOf(activity.webView).getLastLoadedUrl();
    }

    /**
     * Fires the GO action as the keyboard would. The tests expect empty or non-numeric text to
     * open page 1.
     */
    private void enterPage(String text) {
        activity.pageNumberInput.setText(text);
        activity.pageNumberInput.onEditorAction(EditorInfo.IME_ACTION_GO);
        idle();
    }

    /** The viewer reports a page (or "logo_back") through its "Android" bridge. */
    private void report(String message) {
        ((MainActivityTab.WebAppInterface) shadowOf(activity.webView).getJavascriptInterface("Android")).showToast(message);
        // Drains what the bridge call posted to the main looper before the caller asserts.
        idle();
    }

    /**
     * commit writes synchronously, so the pages are stored before the activity starts; Set.of
     * throws IllegalArgumentException on duplicate pages.
     */
    private static void savedBefore(String... pages) {
        RuntimeEnvironment.getApplication().getSharedPreferences("App_settings", 0).edit()
                .putStringSet("Page_list", Set.of(pages)).commit();
    }

    /** What the saved-pages list of each tab shows, sorted. */
    private List<List<String>> lists() {
        // Each fragment the manager holds is expected to be a tab's PageListFragment. Sorting
        // compares strings, so "300" comes before "7".
        List<List<String>> lists = new ArrayList<>();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            ListAdapter adapter = ((PageListFragment) fragment).getListAdapter();
            List<String> pages = new ArrayList<>();
            for (int i = 0; i < adapter.getCount(); i++) pages.add((String) adapter.getItem(i));
            Collections.sort(pages);
            lists.add(pages);
        }
        return lists;
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * A qualifier with a leading + is added to the current configuration; configurationChange then
     * delivers it to the activity.
     */
    private void rotate(String orientation) {
        RuntimeEnvironment.setQualifiers(orientation);
        controller.configurationChange();
        idle();
    }

    private void key(int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        idle();
    }

    /**
     * A down and then an up at (5, 5), with no time between them, make a single tap on the viewer.
     */
    private void tap() {
        activity.webView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        activity.webView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
    }

    /**
     * Home shows three tabs, each with a custom title view and its own list fragment. The reader
     * card is hidden, the bridge is registered, and the viewer is loaded with no page.
     */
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
        assertEquals(3, lists().size());
    }

    /**
     * Typing 12 opens the reader at 12; empty text and "twelve" both fall back to page 1.
     */
    @Test
    public void pageFieldOpensTheReaderAtThePageTyped() {
        start();
        enterPage("12");
        assertEquals(PAGE + "12", url());
        assertTrue(activity.fullscreenMode);
        assertEquals(View.VISIBLE, activity.cardView.getVisibility());
        assertEquals(View.GONE, activity.extraLayout.getVisibility());
        assertEquals("12", activity.pageNumberInput.getText().toString());
        enterPage("");
        assertEquals(PAGE + "1", url());
        enterPage("twelve");
        assertEquals(PAGE + "1", url());
    }

    /**
     * End goes to 612, the book's last page. In landscape, next and previous move by two, so 10
     * goes to 12 and back to 10.
     */
    @Test
    public void pageButtonsStepByOneInPortraitAndByTwoInLandscape() {
        start();
        click(R.id.ct_end);
        assertEquals(PAGE + "612", url());
        click(R.id.ct_first);
        assertEquals(PAGE + "1", url());
        enterPage("10");
        click(R.id.ct_next);
        assertEquals(PAGE + "11", url());
        click(R.id.ct_pre);
        assertEquals(PAGE + "10", url());
        rotate("+land");
        click(R.id.ct_next);
        assertEquals(PAGE + "12", url());
        click(R.id.ct_pre);
        assertEquals(PAGE + "10", url());
    }

    /**
     * With 30 stored, a report of 29 marks the item not saved and a report of 30 marks it saved.
     * logo_back leaves the reader, and the last reported page is then kept under currentPage.
     */
    @Test
    public void pageReportsSetTheCurrentPageAndTheSaveItem() {
        savedBefore("30");
        start();
        enterPage("29");
        report("29");
        assertEquals("not saved", activity.saveMenuItem.getTitle().toString());
        report("30");
        assertEquals("30", activity.currentPage);
        assertEquals("30", activity.pageNumberInput.getText().toString());
        assertEquals("saved", activity.saveMenuItem.getTitle().toString());
        report("logo_back");
        assertFalse(activity.fullscreenMode);
        assertEquals(View.VISIBLE, activity.extraLayout.getVisibility());
        assertEquals("30", activity.prefs.getString("currentPage", null));
    }

    /**
     * Before any page is reported, last read only shows a toast. After a report of 41 and a pause
     * and resume, it opens 41 rather than the typed 40.
     */
    @Test
    public void lastReadOpensThePageReadBeforeThePause() {
        start();
        click(R.id.ll_last_read);
        assertEquals("Not Read Yet", ShadowToast.getTextOfLatestToast());
        enterPage("40");
        report("41");
        controller.pause().resume();
        activity.onBackPressed();
        click(R.id.ll_last_read);
        assertEquals(PAGE + "41", url());
    }

    /**
     * Each tap toggles the controls. Back and the home item each leave the reader, and a back
     * press at home finishes the activity.
     */
    @Test
    public void tapTogglesTheControlsAndBackOrUpLeavesTheReader() {
        start();
        enterPage("3");
        tap();
        assertEquals(View.GONE, activity.toolbar.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.page_bar).getVisibility());
        tap();
        assertEquals(View.VISIBLE, activity.toolbar.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.page_bar).getVisibility());
        activity.onBackPressed();
        idle();
        assertFalse(activity.fullscreenMode);
        assertEquals(View.GONE, activity.cardView.getVisibility());
        enterPage("3");
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        idle();
        assertFalse(activity.fullscreenMode);
        assertEquals(View.VISIBLE, activity.tabLayout.getVisibility());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * At home, landscape sets FLAG_FULLSCREEN and portrait clears it. In the reader, turning the
     * device reloads the last reported page, 7, rather than the typed 5.
     */
    @Test
    public void turningTheDeviceSetsTheFullscreenFlagAtHomeAndReloadsThePageInTheReader() {
        start();
        rotate("+land");
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        rotate("+port");
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        enterPage("5");
        report("7");
        rotate("+land");
        assertEquals(PAGE + "7", url());
    }

    /**
     * At home, volume up neither opens the reader nor loads a page. In the reader, up goes forward
     * one page and down goes back one.
     */
    @Test
    public void volumeKeysTurnPagesInTheReaderOnly() {
        start();
        key(KeyEvent.KEYCODE_VOLUME_UP);
        assertFalse(activity.fullscreenMode);
        assertEquals("file:///android_asset/index.html", url());
        enterPage("10");
        key(KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals(PAGE + "11", url());
        key(KeyEvent.KEYCODE_VOLUME_DOWN);
        assertEquals(PAGE + "10", url());
    }

    /** Opens the Jump dialog, picks Para (0) or Page (1) and a para, types the page and presses OK. */
    private void jump(int mode, int para, String page) {
        // pageSpinner takes a zero-based index, so para 2 selects item 1. idle runs what the
        // selections post before the page is typed.
        click(R.id.ll_jump);
        activity.modeSpinner.setSelection(mode);
        activity.pageSpinner.setSelection(para - 1);
        idle();
        activity.pageNoInput.setText(page);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The hint that the page field shows (TextInputEditText.getHint reports its empty layout's instead). */
    private String hint() {
        return ReflectionHelpers.getField(activity.pageNoInput, "mHint").toString();
    }

    /**
     * Para 2, page 3 opens book page 24: para 2 starts at 22, and 22 + 3 - 1 = 24. Page 21 is past
     * para 2's 20 pages, 700 is past 612, and empty text is rejected. Each of these shows the
     * toast and leaves the viewer on 600.
     */
    @Test
    public void jumpDialogOpensAPageOfAParaOrOfTheBook() {
        start();
        jump(0, 2, "3");
        assertEquals("Go to page  (1 to 20)", hint());
        assertEquals(PAGE + "24", url());
        jump(1, 1, "600");
        assertEquals("Go to page  (1 to 612)", hint());
        assertEquals(View.GONE, activity.pageSpinner.getVisibility());
        assertEquals(PAGE + "600", url());
        for (String page : new String[]{"21", "700", ""}) {
            ShadowToast.reset();
            jump(page.equals("21") ? 0 : 1, 2, page);
            assertEquals("Please enter valid page no", ShadowToast.getTextOfLatestToast());
            assertEquals(PAGE + "600", url());
        }
    }

    @Test
    public void pageTableAddsUpToTheBook() {
        // Keeps a running total: each para's start page must equal the total so far plus one, and
        // the final sum must match PAGE_COUNTS[0].
        int pages = 0;
        for (int para = 1; para <= 30; para++) {
            assertEquals(PageTable.PARA_START_PAGES[para - 1], pages + 1);
            pages += PageTable.PAGE_COUNTS[para];
        }
        assertEquals(PageTable.PAGE_COUNTS[0], pages);
        assertEquals(612, pages);
        assertEquals(30, PageTable.PARA_NAMES.length);
    }

    /**
     * Saving and then unsaving the reported page changes the item title, the stored Page_list set
     * and the lists of all three tabs each time.
     */
    @Test
    public void saveItemTogglesThePageInTheSavedListsOfEveryTab() {
        start();
        enterPage("29");
        report("30");
        activity.onOptionsItemSelected(activity.saveMenuItem);
        idle();
        assertEquals("saved", activity.saveMenuItem.getTitle().toString());
        assertEquals(Set.of("30"), activity.prefs.getStringSet("Page_list", null));
        assertEquals(Collections.nCopies(3, List.of("30")), lists());
        activity.onOptionsItemSelected(activity.saveMenuItem);
        idle();
        assertEquals("not saved", activity.saveMenuItem.getTitle().toString());
        assertEquals(Set.of(), activity.prefs.getStringSet("Page_list", null));
        assertEquals(Collections.nCopies(3, List.of()), lists());
    }

    /**
     * All three tabs show the stored page 7, and a tap on the first row of the first tab opens it
     * in the reader.
     */
    @Test
    public void savedListShowsTheStoredPagesAndATapOpensOne() {
        savedBefore("7");
        start();
        assertEquals(Collections.nCopies(3, List.of("7")), lists());
        ListView list = ((PageListFragment) activity.getSupportFragmentManager().getFragments().get(0)).getListView();
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
        assertEquals(PAGE + "7", url());
        assertTrue(activity.fullscreenMode);
    }

    @Test
    public void searchFiltersTheSavedLists() {
        // Searching "30" keeps "30" and "300" but drops "7", because matching is a substring test;
        // clearing the search brings all three back.
        savedBefore("7", "30", "300");
        start();
        SearchView search = (SearchView) activity.searchMenuItem.getActionView();
        search.setQuery("30", false);
        idle();
        assertEquals(Collections.nCopies(3, List.of("30", "300")), lists());
        search.setQuery("", false);
        idle();
        assertEquals(Collections.nCopies(3, List.of("30", "300", "7")), lists());
    }

    private void opensSettings() {
        // getNextStartedActivity removes the intent it returns, so each call checks exactly one
        // launch.
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Pauses and resumes the activity and waits for the settings that onResume loads off the UI thread. */
    private void resumeUntil(String script) throws InterruptedException {
        controller.pause().resume();
        // Polls up to 250 times at 20 ms each, about five seconds, draining the looper each time
        // until the last evaluated script matches.
        for (int i = 0; i < 250 && !script.equals(shadowOf(activity.webView).getLastEvaluatedJavascript()); i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(script, shadowOf(activity.webView).getLastEvaluatedJavascript());
    }

    /**
     * Settings opens from the home button and from the menu item. Both switches start on. Turning
     * volume off gives setFlipSound(true), and volume up then stays on page 10. Turning volume
     * back on and sound off gives setFlipSound(false), and volume up goes to 11.
     */
    @Test
    public void settingsTurnVolumePagingAndFlipSoundOffAndOn() throws InterruptedException {
        start();
        click(R.id.ll_settings);
        opensSettings();
        activity.onOptionsItemSelected(activity.optionsMenu.findItem(R.id.action_settings));
        opensSettings();
        // This second activity shares the application's preferences, so clicks on its switches
        // change what MainActivityTab reads when it resumes.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The content frame's first child is the LinearLayout built in onCreate, and its two
        // children are the switches in the order they were added.
        ViewGroup layout = (ViewGroup) ((ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0);
        SwitchCompat volume = (SwitchCompat) layout.getChildAt(0), sound = (SwitchCompat) layout.getChildAt(1);
        assertTrue(volume.isChecked() && sound.isChecked());
        volume.performClick();
        resumeUntil("setFlipSound(true)");
        enterPage("10");
        key(KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals(PAGE + "10", url());
        volume.performClick();
        sound.performClick();
        resumeUntil("setFlipSound(false)");
        key(KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals(PAGE + "11", url());
    }
}
