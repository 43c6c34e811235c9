/*
 * Exercises the margin warning level preference from end to end: the setup calculation leaves a
 * margin of 10% on the main screen, then each test changes settings preferences and checks the
 * stored value, the summary, the toasts and the margin colour. Both activities read the same
 * default shared preferences, so a change made in settings reaches the main screen without
 * restarting it.
 */
package com.ralrator.marginmentor;

import static com.ralrator.marginmentor.MainActivityTest.click;
import static com.ralrator.marginmentor.MainActivityTest.marginColor;
import static com.ralrator.marginmentor.MainActivityTest.started;
import static com.ralrator.marginmentor.MainActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private static final String LEVEL = settingsActivity.KEY_PREF_MARGIN_WARNING_LEVEL;
    private mainActivity main;
    private settingsActivity settings;
    private EditTextPreference level;
    private SharedPreferences prefs;

    /** Shows a margin of 10% and opens settings from the menu, as a user would. */
    @Before
    public void openSettings() {
        main = started();
        type(main, "90", "100");
        click(main, "Calculate");
        shadowOf(main).clickMenuItem(R.id.action_settings);
        // Building from the intent that mainActivity started runs settings the way the menu would
        // launch it.
        settings = Robolectric.buildActivity(settingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        level = (EditTextPreference) settings.findPreference(LEVEL);
        prefs = PreferenceManager.getDefaultSharedPreferences(main);
    }

    /** Stores a level as typed, telling mainActivity before settingsActivity, the order that can fail. */
    private void typeLevel(String text) {
        // With settings unregistered, setText notifies only mainActivity first; settings then
        // handles the same change by hand.
        prefs.unregisterOnSharedPreferenceChangeListener(settings);
        level.setText(text);
        prefs.registerOnSharedPreferenceChangeListener(settings);
        settings.onSharedPreferenceChanged(prefs, LEVEL);
    }

    @Test
    public void marginWarningFollowsSettings() {
        // Margin 10 is below the default level of 20, so it shows red; level 5 clears the red, 20
        // brings it back, and turning the warning off clears it again.
        assertEquals(Color.RED, marginColor(main));
        level.setText("5");
        assertNotEquals(Color.RED, marginColor(main));
        level.setText("20");
        assertEquals(Color.RED, marginColor(main));
        ((CheckBoxPreference) settings.findPreference(mainActivity.KEY_PREF_SHOW_MARGIN_WARNING)).setChecked(false);
        assertNotEquals(Color.RED, marginColor(main));
    }

    @Test
    public void levelIsCleanedOrReverted() {
        // The default level shows as 20%, and "5%" is stored as "5".
        assertEquals("20%", level.getSummary());
        level.setText("5%");
        assertEquals("5", prefs.getString(LEVEL, null));
        assertEquals("5%", level.getSummary());

        // A level of 100 is refused with a toast, and the stored 5 stays.
        level.setText("100");
        assertEquals(settings.getString(R.string.error_pref_invalid_margin_level), ShadowToast.getTextOfLatestToast());
        assertEquals("5", prefs.getString(LEVEL, null));

        level.setText("abc");
        // The toast for unparsable text quotes that text, and nothing else changes.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("abc"));
        assertEquals("5", prefs.getString(LEVEL, null));
    }

    @Test
    public void levelTypedWithPercentOrTextDoesNotStopMainScreen() {
        // Even when mainActivity sees "abc" first, the level returns to 20 and the margin stays
        // red.
        typeLevel("abc");
        assertEquals("20", prefs.getString(LEVEL, null));
        assertEquals(Color.RED, marginColor(main));

        // In the same order, "5%" is stored as 5, so a margin of 10 is no longer warned.
        typeLevel("5%");
        assertEquals("5", prefs.getString(LEVEL, null));
        assertEquals("5%", level.getSummary());
        assertNotEquals(Color.RED, marginColor(main));
    }
}
