package com.ralrator.marginmentor;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.Toast;

import java.math.BigDecimal;
import java.text.DecimalFormatSymbols;

public class settingsActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Must match mainActivity.KEY_PREF_MARGIN_WARNING_LEVEL and the key in preferences.xml.
     */
    public static final String KEY_PREF_MARGIN_WARNING_LEVEL = "pref_marginWarningLevel";
    String percentSymbol;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // load layout from XML
        addPreferencesFromResource(R.xml.preferences);

        // get percent symbol
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        percentSymbol = Character.toString(symbols.getPercent());

        // set summary values
        setSummaryValues();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // register listener to see when preferences are changed
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Fires for every preference key; only the warning level is checked below.
        Preference pref = findPreference(key);

        // if warning level has changed, validate the new value, and resave
        if (key.equals(KEY_PREF_MARGIN_WARNING_LEVEL)) {
            EditTextPreference etp = (EditTextPreference) pref;
            String input = etp.getText();
            // Users may type a percent sign; it is stripped so mainActivity can parse the stored
            // value with new BigDecimal.
            input = input.replace(percentSymbol, "").trim();

            // do some validation
            try {
                Float f = Float.parseFloat(input);
                // mainActivity reads the level with new BigDecimal, which refuses some input that
                // parseFloat takes, such as "NaN" or "5f"
                new BigDecimal(input);
                // The range is 0 to under 100, matching the margin limit in ValidateForm.
                if (f < 0 || f >= 100) {
                    throw new NumberFormatException(getString(R.string.error_pref_invalid_margin_level));
                }

                // valid input, remove percent sign
                etp.setText(input);
            } catch (NumberFormatException ex) {
                // show error, revert to original text
                Toast toast = Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG);
                toast.show();

                // The summary still shows the last accepted value, so reverting to it (without the
                // % sign) undoes the bad input.
                etp.setText(etp.getSummary().toString().replace(percentSymbol, ""));
            }

            // set summary values
            setSummaryValues();
        }
    }

    private void setSummaryValues() {
        EditTextPreference prefMarginWarningLevel = (EditTextPreference) findPreference(KEY_PREF_MARGIN_WARNING_LEVEL);
        // Sets only the default for this preference object; a value already stored is left as it
        // is.
        prefMarginWarningLevel.setDefaultValue(getString(R.string.pref_defaultMarginWarningLevel));

        // set summary textbox
        String marginWarningLevel = prefMarginWarningLevel.getText();
        // Null until something has been stored, so the summary falls back to the default level.
        if (marginWarningLevel == null) {
            marginWarningLevel = getString(R.string.pref_defaultMarginWarningLevel);
        }

        String marginWarningLevelFormatted = String.format("%s%s", marginWarningLevel, percentSymbol);
        prefMarginWarningLevel.setSummary(marginWarningLevelFormatted);
    }
}
