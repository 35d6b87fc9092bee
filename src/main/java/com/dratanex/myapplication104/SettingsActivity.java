/*
 * Builds the settings screen in code, with no layout resource: a vertical LinearLayout, padded 32
 * pixels on each side, holding one switch per preference. Each switch reads its key from the
 * preferences file and writes every later toggle back with apply.
 */
package com.dratanex.myapplication104;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

/**
 * Two switches in the app's default preferences file, "useVolume" and "flipSound", both on by
 * default and both stored as soon as the screen opens.
 */
public class SettingsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A file named after the package plus "_preferences" is the one that
        // PreferenceManager.getDefaultSharedPreferences opens.
        SharedPreferences prefs = getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(32, 32, 32, 32);
        addSwitch(layout, prefs, "useVolume", "Turn pages with the volume keys");
        addSwitch(layout, prefs, "flipSound", "Page flip sound");
        setContentView(layout);
    }

    private void addSwitch(LinearLayout layout, SharedPreferences prefs, String key, String text) {
        SwitchCompat toggle = new SwitchCompat(this);
        toggle.setText(text);
        // A missing key reads as true; the next line stores that value, so the key exists after
        // the first visit even if it is never toggled.
        toggle.setChecked(prefs.getBoolean(key, true));
        prefs.edit().putBoolean(key, toggle.isChecked()).apply();
        // The listener is attached after setChecked, so the initial setChecked writes nothing;
        // each later toggle stores the new state asynchronously.
        toggle.setOnCheckedChangeListener((button, on) -> prefs.edit().putBoolean(key, on).apply());
        layout.addView(toggle);
    }
}
