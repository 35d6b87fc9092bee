/*
 * Shows one page at a time in a WebView next to a three-tab ViewPager of page-list fragments, and
 * keeps reading state in the "App_settings" preferences. The navigation buttons, the page-number
 * box, the jump dialog, the volume keys and the last-read shortcut all end in loadPage, which
 * posts the work to the UI thread. Saving the current page or the saved-page list writes to
 * preferences and then asks each attached PageListFragment to refresh. Toolbar search text goes
 * out to every registered PageListener, and page scripts call back through a JavaScript bridge
 * named "Android". prefs and pageList are assigned only at the end of onCreate, so the code that
 * reads them depends on onCreate having finished.
 */
package com.dratanex.myapplication104;

import a0.j_2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dratanex.quran.imdadia.R;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;

import d.w_2;

import data.PageTable;

import g1.f_2;
import g1.RefreshPageListTask;
import g1.SavePageTask;

import pages.PageListFragment;
import pages.PageListener;
import pages.PageListenerHost;
import pages.TabPagerAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MainActivityTab extends AppCompatActivity implements TabLayout.OnTabSelectedListener, SearchView.OnQueryTextListener, PageListenerHost, View.OnTouchListener, AdapterView.OnItemSelectedListener {
    public String tabTitle;
    public TabPagerAdapter pagerAdapter;
    public ViewPager viewPager;
    /**
     * Filled by addPageListener and removed by removePageListener; onQueryTextChange notifies them
     * in insertion order. The same listener added twice is notified twice, and one remove drops
     * only one of those entries.
     */
    public final ArrayList<PageListener> listeners = new ArrayList<>();
    public Toolbar toolbar;
    public TextInputEditText pageNoInput;
    public EditText pageNumberInput;
    public ConstraintLayout endLayout, nextLayout, prevLayout, firstLayout;
    public WebView webView;
    public CardView cardView;
    public TabLayout tabLayout;
    public Menu optionsMenu;
    public MenuItem saveMenuItem, searchMenuItem;
    public Spinner pageSpinner, modeSpinner;
    public LinearLayout lastReadLayout, jumpLayout, settingsLayout, extraLayout;
    /**
     * Set on ACTION_DOWN and compared on ACTION_UP in onTouch to tell a tap from a drag.
     */
    public long lastTouchTime;
    public SharedPreferences prefs;
    /**
     * Loaded from a string set, so its order after a restart is not kept; savePageList writes it
     * back as a set, which also drops duplicates.
     */
    public ArrayList<String> pageList;
    /**
     * An empty string means no page is open; saveCurrentPage skips it, and onConfigurationChanged
     * parses any non-empty value with Long.valueOf.
     */
    public String currentPage = "";
    /**
     * useVolumeKeys and fullscreenMode must both be true for the volume keys to turn pages;
     * paraMode decides how the jump dialog reads the number typed into it.
     */
    public boolean tapActionOpen = false, pageLoaded = false, useVolumeKeys = true, flipSound = true, paraMode = true, fullscreenMode = false;
    public static final int INITIAL_INDEX = 0;
    /**
     * Starts at 1 and is set to the para spinner position plus one, so it indexes PAGE_COUNTS
     * directly and PARA_START_PAGES with an offset of one.
     */
    public int paraIndex = 1;

    /**
     * An empty currentPage skips both the write and the list refresh. Each PageListFragment is
     * refreshed, and a failure there is logged without undoing the saved value.
     */
    public final void saveCurrentPage() {
        if (!currentPage.equals("")) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("currentPage", currentPage);
            editor.apply();
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (fragments == null) return;
            for (Fragment fragment : fragments) {
                if (fragment instanceof PageListFragment) {
                    PageListFragment pageListFragment = (PageListFragment) fragment;
                    Log.d("getSharedPreferences", "refresh");
                    try {
                        // requireActivity throws if the fragment is detached; the catch logs that,
                        // and the loop still refreshes the remaining fragments.
                        pageListFragment.requireActivity().runOnUiThread(new RefreshPageListTask(pageListFragment));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Unlike saveCurrentPage, this writes even when pageList is empty, which stores an empty set.
     * The refresh is posted after apply(), whose in-memory update is already visible to fragments
     * that read the same preferences.
     */
    public final void savePageList() {
        SharedPreferences.Editor editor = prefs.edit();
        Set<String> set = new HashSet<>();
        set.addAll(pageList);
        editor.putStringSet("Page_list", set);
        editor.apply();
        Log.d("setSharedPreferences", "" + set);
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof PageListFragment) {
                PageListFragment pageListFragment = (PageListFragment) fragment;
                Log.d("getSharedPreferences", "refresh");
                try {
                    pageListFragment.requireActivity().runOnUiThread(new RefreshPageListTask(pageListFragment));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * In fullscreen, Back does not leave the activity. The save runs between the two f_2 actions,
     * and because this method runs on the UI thread, runOnUiThread runs each of them at once
     * rather than later.
     */
    @Override
    public final void onBackPressed() {
        if (fullscreenMode) {
            runOnUiThread(new f_2(this, 0));
            saveCurrentPage();
            runOnUiThread(new f_2(this, 1));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // currentPage must hold a decimal number here, because Long.valueOf throws on anything
        // else; in fullscreen the same page is loaded again after the configuration change.
        if (currentPage != null) {
            if (!currentPage.equals("") && fullscreenMode) {
                loadPage(Long.valueOf(currentPage));
            }
        }
        // Outside fullscreen, landscape adds FLAG_FULLSCREEN and runs f_2 action 1, while portrait
        // only clears the flag; any other orientation changes nothing.
        switch (getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_LANDSCAPE -> {
                if (!fullscreenMode) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    runOnUiThread(new f_2(this, 1));
                }
            }
            case Configuration.ORIENTATION_PORTRAIT -> {
                if (!fullscreenMode) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            }
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: views and tabs are set up first, then the pager, the WebView and the
        // click handlers, and preferences are read last.
        setContentView(R.layout.activity_main);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        TextView textView = findViewById(R.id.toolbar_title);
        textView.setText("  " + getString(R.string.app_name));
        getDelegate().setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Resources.getSystem reports the whole display width in pixels; below 750 the title drops
        // to 16sp.
        if (Resources.getSystem().getDisplayMetrics().widthPixels < 750) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
        extraLayout = findViewById(R.id.layout_extra);
        lastReadLayout = findViewById(R.id.ll_last_read);
        jumpLayout = findViewById(R.id.ll_jump);
        settingsLayout = findViewById(R.id.ll_settings);
        webView = findViewById(R.id.webview);

        tabLayout = findViewById(R.id.tabLayout);
        TabLayout.Tab firstTab = tabLayout.newTab();
        firstTab.setText("Tab1");
        tabLayout.addTab(firstTab);
        TabLayout.Tab secondTab = tabLayout.newTab();
        secondTab.setText("Tab2");
        tabLayout.addTab(secondTab);
        TabLayout.Tab thirdTab = tabLayout.newTab();
        thirdTab.setText("Tab3");
        tabLayout.addTab(thirdTab);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        viewPager = findViewById(R.id.view_pager);
        // getTabCount is 3 here because three tabs were just added; tabTitle has not been assigned
        // yet, so the adapter receives null.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount(),tabTitle);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 2 with three pages keeps every fragment alive, so getFragments in the save
        // methods finds all three to refresh.
        viewPager.setOffscreenPageLimit(2);
        // setupWithViewPager rebuilds the tabs from the adapter, so the custom views are set after
        // this call, where the rebuild cannot drop them.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(this);

        // Each tab gets its own freshly inflated TextView; if the inflated root is not a TextView,
        // the ClassCastException is logged and the loop moves on.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            try {
                @SuppressLint("InflateParams")
                TextView textViewTab = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_text, null);
                if (tabLayout.getTabAt(i) != null) {
                    TabLayout.Tab tab = tabLayout.getTabAt(i);
                    tab.setCustomView(textViewTab);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The flag is set before the background task starts, so that task sees pageLoaded
                // as true.
                pageLoaded = true;
                // A one-off single-thread executor runs f_2 action 5 off the UI thread; shutdown
                // lets the thread end once that one task is done.
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.execute(new f_2(MainActivityTab.this, 5));
                executor.shutdown();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link opens in this same WebView, and returning true keeps the system from
                // handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        // Page scripts reach WebAppInterface as window.Android, and only its @JavascriptInterface
        // methods can be called from them.
        webView.addJavascriptInterface(new WebAppInterface(), "Android");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(false);

        // Caching is turned off on API 19 and up, so each load fetches the page again; mixed
        // content is allowed from API 21.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webView.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }

        webView.setOnTouchListener(this);
        // Posting queues h_2 action 2 on the WebView's message queue, so it runs after onCreate
        // returns.
        webView.post(new g1.h_2(this, 2));

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        cardView = findViewById(R.id.cardView);
        ConstraintLayout webLayout = findViewById(R.id.ct_web);
        endLayout = findViewById(R.id.ct_end);
        nextLayout = findViewById(R.id.ct_next);
        prevLayout = findViewById(R.id.ct_pre);
        firstLayout = findViewById(R.id.ct_first);
        pageNumberInput = findViewById(R.id.editText);
        pageNumberInput.clearFocus();
        // An empty box loads page 1. Non-numeric text throws NumberFormatException, which is
        // caught before clearFocus, so on bad input the keyboard stays open. Returning true
        // consumes the editor action in every case.
        pageNumberInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                try {
                    Long pageNo;
                    if (pageNumberInput.getText().toString().trim().equals("")) {
                        pageNo = Long.parseLong("1");
                    } else {
                        pageNo = Long.parseLong(pageNumberInput.getText().toString().trim());
                    }
                    loadPage(pageNo);
                    Log.d("mainactivitytab", "loadUrl=" + pageNumberInput.getText().toString());
                    pageNumberInput.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(textView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception e) {
                    Log.e("mainactivitytab", "onEditorAction Exception: "+e.getMessage());
                }
                return true;
            }
        });

        endLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last-page button always loads the fixed page 612, and the first-page button
                // loads page 1.
                Long pageNo = Long.parseLong("612");
                loadPage(pageNo);
            }
        });
        nextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goNextPage();
            }
        });
        prevLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goPrevPage();
            }
        });
        firstLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Long pageNo = Long.parseLong("1");
                loadPage(pageNo);
            }
        });
        lastReadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This reads the same "App_settings" file as prefs. A missing key shows "Not Read
                // Yet", while an empty stored value does nothing.
                SharedPreferences pref = getSharedPreferences("App_settings", MODE_PRIVATE);
                if (pref.contains("currentPage")) {
                    String current = pref.getString("currentPage", null);
                    if (current != null) {
                        if (!current.equals("")) loadPage(Long.valueOf(current));
                    }
                } else {
                    Toast.makeText(MainActivityTab.this, "Not Read Yet", Toast.LENGTH_SHORT).show();
                }


            }
        });
        jumpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showJumpDialog();
            }
        });
        settingsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivityTab.this, SettingsActivity.class);
                startActivity(intent);
            }
        });

        // prefs and pageList get their values only here. saveCurrentPage, savePageList and the
        // save menu action all read them.
        prefs = getSharedPreferences("App_settings", MODE_PRIVATE);
        pageList = new ArrayList<>();
        Set<String> tmpSet = prefs.getStringSet("Page_list", null);
        // The set from getStringSet must not be modified, so its contents are copied into a
        // separate list that can be edited freely.
        if (tmpSet != null) pageList.addAll(tmpSet);
        Log.d("getSharedPreferences", "" + tmpSet);
        runOnUiThread(new f_2(this, 1));
    }

    @Override
    public final void onPause() {
        // Saving before super.onPause stores the current page each time the activity leaves the
        // foreground.
        saveCurrentPage();
        super.onPause();
    }

    @Override
    public final void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public final void onResume() {
        // Runs h_2 action 0 on a one-off background thread, so onResume does not wait for it.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new g1.h_2(this, 0));
        executor.shutdown();
        super.onResume();
    }

    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home -> {
                runOnUiThread(new f_2(this, 0));
            }
            case R.id.action_jump -> showJumpDialog();
            case R.id.action_settings -> {
                Intent intent = new Intent(this, SettingsActivity.class);
                startActivity(intent);
            }
            // SavePageTask gets mode 1 when currentPage is already in pageList and mode 0 when it
            // is not.
            case R.id.action_save -> {
                if (pageList.contains(currentPage)) {
                    runOnUiThread(new SavePageTask(this, currentPage,1));
                } else {
                    runOnUiThread(new SavePageTask(this, currentPage,0));
                }
            }
        }
        // Returning true marks every item as handled, including ids not listed in the switch.
        return true;
    }

    @Override
    public final boolean onTouch(View v, @NonNull MotionEvent event) {
        // Returning false at the end lets the WebView still get every event for scrolling and
        // zooming. For example, a down at 1000 ms and an up at 1080 ms is an 80 ms gap and counts
        // as a tap, while an up at 1150 ms does not.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN -> lastTouchTime = Calendar.getInstance().getTimeInMillis();
            case MotionEvent.ACTION_UP -> {
                // a short press counts as a tap
                if ((Calendar.getInstance().getTimeInMillis() - lastTouchTime) < 100) {
                    // A tap runs f_2 action 2 when tapActionOpen is set; otherwise it runs h_2
                    // action 1 and then f_2 action 1.
                    if (tapActionOpen) {
                        runOnUiThread(new f_2(this, 2));
                    } else {
                        runOnUiThread(new g1.h_2(this, 1));
                        runOnUiThread(new f_2(this, 1));
                    }
                }
            }
        }
        return false;
    }

    public final void showJumpDialog() {

        // The dialog is shown before pageNoInput and the spinners are looked up; the OK handler
        // reads pageNoInput only when clicked, and by then it has been assigned.
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Jump");
        alert.setCancelable(true);
        @SuppressLint("InflateParams")
        View dialogView = getLayoutInflater().inflate(R.layout.jump_dialog, null);
        alert.setView(dialogView);
        alert.setPositiveButton("OK", (dialog, whichButton) -> {
            if (pageNoInput.getText().toString().trim().length() != 0) {
                Long pageNo = Long.valueOf(pageNoInput.getText().toString());
                Log.d("TAG", "onClick: " + pageNo);
                if (paraMode) {
                    // page number is relative to the chosen para
                    if (pageNo <= (PageTable.PAGE_COUNTS[paraIndex])) {
                        pageNo = pageNo + PageTable.PARA_START_PAGES[paraIndex - 1] - 1;
                        loadPage(pageNo);
                    } else {
                        Toast.makeText(MainActivityTab.this, "Please enter valid page no", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // In page mode the number is absolute and is checked against PAGE_COUNTS[0].
                    if (pageNo <= PageTable.PAGE_COUNTS[0]) {
                        loadPage(pageNo);
                    } else {
                        Toast.makeText(MainActivityTab.this, "Please enter valid page no", Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                Toast.makeText(MainActivityTab.this, "Please enter valid page no", Toast.LENGTH_LONG).show();
            }
        });
        alert.create().show();
        pageNoInput = dialogView.findViewById(R.id.pageNo);
        modeSpinner = dialogView.findViewById(R.id.spinner1);
        String[] itemsMode = new String[]{"Para", "Page"};
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, itemsMode);
        modeSpinner.setAdapter(adapter);
        modeSpinner.setOnItemSelectedListener(this);
        pageSpinner = dialogView.findViewById(R.id.spinner2);
        // Spinner position i gets the label for PARA_NAMES[i] and later maps to paraIndex i + 1.
        String[] itemsPage = new String[30];
        for (int i = 0; i < 30; i++) {
            itemsPage[i] = "Para " + (i + 1) + "  (" + PageTable.PARA_NAMES[i] + ")";
        }
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, itemsPage);
        pageSpinner.setAdapter(adapter);
        pageSpinner.setOnItemSelectedListener(this);
    }

    public final void loadVolumeSettings() {
        // This file name is the one PreferenceManager uses for default shared preferences. If
        // "useVolume" is missing, both flags keep their field defaults of true; if it is present,
        // a missing "flipSound" reads as false.
        SharedPreferences sharedPref = getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE);
        if (sharedPref.contains("useVolume")) {
            useVolumeKeys = sharedPref.getBoolean("useVolume", false);
            flipSound = sharedPref.getBoolean("flipSound", false);
            Log.d("TAG", useVolumeKeys + " getSettings: " + flipSound);
            webView.post(new g1.h_2(this, 3));
        }
    }

    /**
     * The step starts from the number shown in pageNumberInput, not from currentPage. For example,
     * 10 loads 11 in portrait and 12 in landscape, and an empty or non-numeric box is logged while
     * nothing loads.
     */
    public final void goNextPage() {
        try {
            if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
                loadPage(Long.parseLong(pageNumberInput.getText().toString().trim()) + 2);
            } else {
                loadPage(Long.parseLong(pageNumberInput.getText().toString().trim()) + 1);
            }
        } catch (Exception e) {
            Log.e("mainactivitytab", "goNextPage Exception: "+e.getMessage());
        }
    }

    /**
     * Mirrors goNextPage: a box showing 10 loads 9 in portrait and 8 in landscape.
     */
    public final void goPrevPage() {
        try {
            if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
                loadPage(Long.parseLong(pageNumberInput.getText().toString().trim()) - 2);
            } else {
                loadPage(Long.parseLong(pageNumberInput.getText().toString().trim()) - 1);
            }
        } catch (Exception e) {
            Log.e("mainactivitytab", "goPrevPage Exception: "+e.getMessage());
        }
    }

    // An interface to get the page number
    public final class WebAppInterface {
        /**
         * Page scripts call this on a WebView background thread, so UI work goes through
         * runOnUiThread, while saveCurrentPage runs directly on that calling thread. "logo_back"
         * is a command; any other string is checked against pageList to pick which pair of actions
         * runs.
         */
        @JavascriptInterface
        public void showToast(String toast) {
            if (toast.equals("logo_back")) {
                runOnUiThread(new f_2(MainActivityTab.this, 0));
                saveCurrentPage();
            } else {
                if (pageList.contains(toast)) {
                    runOnUiThread(new w_2(MainActivityTab.this, 2, toast));
                    runOnUiThread(new g1.h_2(MainActivityTab.this, 4));
                } else {
                    runOnUiThread(new j_2(MainActivityTab.this, 3, toast));
                    runOnUiThread(new f_2(MainActivityTab.this, 3));
                }
            }
        }
    }

    /**
     * Every navigation path ends here. It posts j_2 action 2 with the page, which runs at once
     * when the caller is already on the UI thread.
     */
    public final void loadPage(Long page) {
        runOnUiThread(new j_2(this, 2,page));
    }

    @Override
    public final void onRefreshRequested() {

    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP -> {
                if (action == KeyEvent.ACTION_DOWN) {
                    if (useVolumeKeys && fullscreenMode) {
                        goNextPage();
                        return true;
                    }
                }
                return super.dispatchKeyEvent(event);
            }
            case KeyEvent.KEYCODE_VOLUME_DOWN -> {
                if (action == KeyEvent.ACTION_DOWN) {
                    if (useVolumeKeys && fullscreenMode) {
                        goPrevPage();
                        return true;
                    }
                }
                return super.dispatchKeyEvent(event);
            }
            default -> {
                return super.dispatchKeyEvent(event);
            }
        }
    }

    @Override
    public final void addPageListener(PageListener listener) {
        listeners.add(listener);
    }

    @Override
    public final void onListenersReady() {

    }

    @Override
    public final void removePageListener(PageListener listener) {
        listeners.remove(listener);
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        // The selected tab is passed to w_2 action 1 on the UI thread.
        runOnUiThread(new w_2(this, 1, tab));
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        // Submitting is treated the same as typing, so listeners get the final text once more.
        return onQueryTextChange(query);
    }

    @Override
    public final boolean onQueryTextChange(String newText) {
        for (PageListener listener : listeners) {
            listener.onSearchTextChanged(newText);
        }
        return true;
    }

    /**
     * The menu and its items are kept in fields for later use; the maximum width lets the
     * SearchView expand across the whole toolbar.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        optionsMenu = menu;
        saveMenuItem = menu.findItem(R.id.action_save);
        SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
        searchMenuItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setSubmitButtonEnabled(true);
        searchView.setOnQueryTextListener(this);
        searchView.setMaxWidth(Integer.MAX_VALUE);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.spinner1-> {
                if (parent.getItemAtPosition(position).toString().equals("Para")) {
                    pageSpinner.setVisibility(View.VISIBLE);
                    pageNoInput.setHint("Go to page  (1 to " + PageTable.PAGE_COUNTS[paraIndex] + ")");
                    paraMode = true;
                } else {
                    pageSpinner.setVisibility(View.GONE);
                    pageNoInput.setHint("Go to page  (1 to " + PageTable.PAGE_COUNTS[0] + ")");
                    paraMode = false;
                }
            }

            case R.id.spinner2-> {
                paraIndex = position + 1;
                pageNoInput.setHint("Go to page  (1 to " + PageTable.PAGE_COUNTS[paraIndex] + ")");
            }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {

    }
}
