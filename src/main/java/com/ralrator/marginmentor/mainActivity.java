package com.ralrator.marginmentor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

import java.math.BigDecimal;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;

/**
 * Works out the missing cost, revenue, margin, markup or profit from the fields the user fills in.
 * Margin and markup are kept as fractions (0.25 means 25%). A field that fails to parse is read as
 * -1, and an empty field as null.
 */
public class mainActivity extends ActionBarActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * the following are the keys of our saved preferences. They must match those in: res/xml/
     * preferences.xml
     */
    public static final String KEY_PREF_SHOW_MARGIN_WARNING = "pref_showMarginWarning";
    /**
     * settingsActivity defines this key separately; the two must stay equal.
     */
    public static final String KEY_PREF_MARGIN_WARNING_LEVEL = "pref_marginWarningLevel";

    // analytics id
    private static final String PROPERTY_ID = "UA-000000-0";

    // analytics trackers
    HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    // ads
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    private AdView adView;

    // contains the default text color for textboxes
    int defaultTextColor;

    // contains preferences data
    private SharedPreferences sharedPreferences = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // sets default preferences and initializes them
        PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        // registers the preferences to listen to change events
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);

        // show eula
        EULA eula = new EULA(this);
        // The EULA dialog is only queued here, so initGUI runs at once and the form is usable
        // behind it.
        if (!eula.hasBeenShown()) {
            eula.show();
        }

        // setup GUI
        initGUI();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        switch (item.getItemId()) {
            case R.id.action_settings:
                // show settings activity
                startActivity(new Intent(this, settingsActivity.class));
                return true;

            case R.id.action_help:
                // show help dialog in browser
                String uri = getString(R.string.url_help);
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                startActivity(browserIntent);
                return true;
        }

        return false;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // re-render margin colors if warning level changes
        if (key.equals(KEY_PREF_SHOW_MARGIN_WARNING) || key.equals(KEY_PREF_MARGIN_WARNING_LEVEL)) {
            // reset margin field color, if no error
            BigDecimal margin = getMargin();
            // -1 means an unparseable field, so the color is left alone rather than compared.
            if (margin != null && !margin.equals(new BigDecimal(-1))) {
                // set margin color
                try {
                    setMarginEditTextColor(margin);
                } catch (NumberFormatException ex) {
                    // The level as typed in settings, such as "5%"; settingsActivity then stores it
                    // cleaned or reverted, which calls this again.
                }
            }
        }
    }

    @Override
    public void onResume() {
        // avoid NPE in ads
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Initializes the GUI
     */
    private void initGUI() {
        // saves the default text color
        EditText editTextMargin = (EditText) findViewById(R.id.editTextMargin);
        // Captured before any warning color is applied, so reset() and setMarginEditTextColor can
        // go back to it.
        defaultTextColor = editTextMargin.getCurrentTextColor();

        // get currency symbol
        Currency currency = NumberFormat.getCurrencyInstance().getCurrency();
        String currencySymbol = currency.getSymbol();

        // get percent symbol
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        String percentSymbol = Character.toString(symbols.getPercent());

        // show currency symbol
        TextView textViewCostSymbol = (TextView) findViewById(R.id.textViewCostSymbol);
        textViewCostSymbol.setText(currencySymbol);
        TextView textViewRevenueSymbol = (TextView) findViewById(R.id.textViewRevenueSymbol);
        textViewRevenueSymbol.setText(currencySymbol);

        // show percent symbol
        TextView textViewMarginSymbol = (TextView) findViewById(R.id.textViewMarginSymbol);
        textViewMarginSymbol.setText(percentSymbol);
        TextView textViewMarkupSymbol = (TextView) findViewById(R.id.textViewMarkupSymbol);
        textViewMarkupSymbol.setText(percentSymbol);

        // show profit symbol
        TextView textViewProfitSymbol = (TextView) findViewById(R.id.textViewProfitSymbol);
        textViewProfitSymbol.setText(currencySymbol);

        // reset values
        reset();

        // Create the adView
        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(AD_UNIT_ID);

        // find ad layout, and add ad view to it
        LinearLayout layout = (LinearLayout) findViewById(R.id.layoutAd);
        layout.addView(adView);

        // Initiate a generic request to load it with an ad
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * onButtonCalculateClick is executed when the user clicks the Calculate button.
     *
     * @param view View
     */
    public void onButtonCalculateClick(View view) {
        // report calculate click to google analytics
        String path = getString(R.string.homePath);
        Tracker t = getTracker(TrackerName.APP_TRACKER);
        t.setScreenName(path);
        t.send(new HitBuilders.AppViewBuilder().build());

        // validate the form
        ArrayList<String> errors = ValidateForm();
        // ValidateForm returns null when cost and revenue are both valid, and an empty list is
        // also treated as no error.
        if (errors != null && !errors.isEmpty()) {
            // show dialog with error messages
            String message = getString(R.string.error_please_correct_label) + "\n\n";
            for (String error : errors) {
                message += " - " + error + "\n";
            }

            //noinspection deprecation
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.error_dialog_title))
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // do nothing
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        } else {
            // get values
            BigDecimal cost = getCost();
            BigDecimal revenue = getRevenue();
            BigDecimal margin = getMargin();
            BigDecimal markup = getMarkup();
            BigDecimal profit = getProfit();

            // with cost and revenue given, the other fields are disregarded and worked out again
            if (cost != null && revenue != null) {
                margin = markup = profit = null;
            }

            try {
                // if a value is not set, try to calculate it
                if (cost == null) {
                    // Cost is worked out first, so the later margin, markup and profit steps can use
                    // it when only revenue was given.
                    cost = calcCost(revenue, margin, markup, profit);
                }
                if (revenue == null) {
                    revenue = calcRevenue(cost, margin, markup, profit);
                }
                if (margin == null) {
                    margin = calcMargin(cost, revenue);
                }
                if (markup == null) {
                    markup = calcMarkup(cost, revenue);
                }
                if (profit == null) {
                    profit = calcProfit(cost, revenue);
                }

                // display values
                setValues(cost, revenue, margin, markup, profit);
            } catch (Error e) {
                // a calculation that divides by zero, such as a revenue of 0
                //noinspection deprecation
                new AlertDialog.Builder(this)
                        .setTitle(getString(R.string.error_dialog_title))
                        .setMessage(e.getMessage())
                        .setPositiveButton(android.R.string.ok, null)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        }
    }

    /**
     * onButtonResetClick is executed when the user clicks the Reset button.
     *
     * @param view View
     */
    public void onButtonResetClick(View view) {
        reset();
    }

    /**
     * Calculates cost from other values
     *
     * @param rev   BigDecimal or null
     * @param m     BigDecimal or null
     * @param m_up  BigDecimal or null
     * @param p     BigDecimal or null
     * @return BigDecimal
     */
    BigDecimal calcCost(BigDecimal rev, BigDecimal m, BigDecimal m_up, BigDecimal p) {
        // cost = rev - (m * rev)
        // cost = rev - [(m_up / (1 + m_up)) * rev]
        // cost = rev - p
        BigDecimal c;

        // Validation makes sure cost or revenue is set, so cost is only missing here when revenue
        // is known.
        if (rev == null) {
            // Margin takes priority over markup and markup over profit. Validation allows only one
            // of them when cost or revenue is missing.
            throw new Error(getString(R.string.error_unknown_revenue));
        } else if (m != null) {
            c = rev.subtract(m.multiply(rev));
        } else if (m_up != null) {
            BigDecimal x = (new BigDecimal(1)).add(m_up); // denominator
            // The equals check depends on scale: 1 + m_up from a percent field has scale 4, so it
            // never matches 0.00 and a -100% markup is not caught here; validation rejects markup
            // <= -1 first.
            if (x.equals((new BigDecimal(0)).setScale(2))) {
                throw new Error(getString(R.string.error_markup_divide_by_zero));
            }
            // For example, m_up 0.5 and rev 150 give 0.3333 * 150 = 49.995, so cost = 100.005.
            x = (m_up.divide(x,4,BigDecimal.ROUND_HALF_UP)).multiply(rev);
            c = rev.subtract(x);
        } else if (p != null) {
            c = rev.subtract(p);
        } else {
            c = null;
        }

        return c;
    }

    /**
     * Calculates revenue from other values
     *
     * @param c     BigDecimal or null
     * @param m     BigDecimal or null
     * @param m_up  BigDecimal or null
     * @param p     BigDecimal or null
     * @return BigDecimal
     */
    BigDecimal calcRevenue(BigDecimal c, BigDecimal m, BigDecimal m_up, BigDecimal p) {
        // revenue = cost / (1 - m)
        // revenue = cost + (m_up * cost)
        // revenue = cost + p
        BigDecimal r;

        if (c == null) {
            throw new Error(getString(R.string.error_unknown_cost));
        } else if (m != null) {
            // A margin of 1 would divide by zero. Validation rejects margin >= 1 before this
            // point.
            BigDecimal x = (new BigDecimal(1)).subtract(m); // denominator
            if (x.equals((new BigDecimal(0)).setScale(2))) {
                throw new Error(getString(R.string.error_margin_divide_by_zero));
            }
            // cost 75 and margin 0.25 give 75 / 0.75 = 100.0000.
            r = c.divide(x,4,BigDecimal.ROUND_HALF_UP);

        } else if (m_up != null) {
            r = c.add(c.multiply(m_up));
        } else if (p != null) {
            r = c.add(p);
        } else {
            r = null;
        }

        return r;
    }

    /**
     * Calculates margin
     *
     * @param c   BigDecimal or null
     * @param rev BigDecimal or null
     * @return BigDecimal
     */
    BigDecimal calcMargin(BigDecimal c, BigDecimal rev) {
        // margin = (revenue - cost) / revenue
        if (c == null || rev == null) {
            // the following math requires knowing the cost and revenue
            throw new Error(getString(R.string.error_unknown_cost_or_revenue_for_margin));
        } else if (rev.compareTo(BigDecimal.ZERO) == 0) {
            throw new Error(getString(R.string.error_revenue_divide_by_zero));
        }

        // cost 75 and revenue 100 give 25 / 100 = 0.2500.
        BigDecimal retVal = rev.subtract(c).divide(rev, 4, BigDecimal.ROUND_HALF_UP);
        return retVal;
    }

    /**
     * Calculates markup
     *
     * @param c   BigDecimal or null
     * @param rev BigDecimal or null
     * @return BigDecimal
     */
    BigDecimal calcMarkup(BigDecimal c, BigDecimal rev) {
        // markup = (revenue - cost) / cost
        if (c == null || rev == null) {
            // the following math requires knowing the cost and revenue
            throw new Error(getString(R.string.error_unknown_cost_or_revenue_for_markup));
        } else if (c.compareTo(BigDecimal.ZERO) == 0) {
            throw new Error(getString(R.string.error_cost_divide_by_zero));
        }

        // cost 75 and revenue 100 give 25 / 75 = 0.3333.
        BigDecimal retVal = rev.subtract(c).divide(c, 4, BigDecimal.ROUND_HALF_UP);
        return retVal;
    }

    /**
     * Calculates profit
     *
     * @param c   BigDecimal or null
     * @param rev  BigDecimal or null
     * @return BigDecimal
     */
    BigDecimal calcProfit(BigDecimal c, BigDecimal rev) {
        // profit = revenue - cost
        if (c == null || rev == null) {
            // the following math requires both cost and revenue
            throw new Error(getString(R.string.error_unknown_cost_or_revenue_for_profit));
        }

        BigDecimal retVal = rev.subtract(c);
        return retVal;
    }

    /**
     * Sets form values
     *
     * @param c  BigDecimal or null
     * @param r  BigDecimal or null
     * @param m  BigDecimal or null
     * @param mu BigDecimal or null
     * @param p  BigDecimal or null
     */
    private void setValues(BigDecimal c, BigDecimal r, BigDecimal m, BigDecimal mu, BigDecimal p) {
        // cost
        EditText editTextCost = (EditText) findViewById(R.id.editTextCost);
        // Values computed here can have four decimals; the currency formatter rounds them to the
        // currency's digits for display.
        String costString = FormatHelper.BigDecimalToCurrencyString(c);
        editTextCost.setText(costString);

        // revenue
        EditText editTextRevenue = (EditText) findViewById(R.id.editTextRevenue);
        String revenueString = FormatHelper.BigDecimalToCurrencyString(r);
        editTextRevenue.setText(revenueString);

        // margin
        EditText editTextMargin = (EditText) findViewById(R.id.editTextMargin);
        String marginString = FormatHelper.BigDecimalToPercentString(m);
        editTextMargin.setText(marginString);

        // set margin color
        setMarginEditTextColor(m);

        // markup
        EditText editTextMarkup = (EditText) findViewById(R.id.editTextMarkup);
        String markupString = FormatHelper.BigDecimalToPercentString(mu);
        editTextMarkup.setText(markupString);

        // profit
        EditText editTextProfit = (EditText) findViewById(R.id.editTextProfit);
        String profitString = FormatHelper.BigDecimalToCurrencyString(p);
        editTextProfit.setText(profitString);
    }

    /**
     * Sets margin text box color based upon the margin warning level
     *
     * @param margin BigDecimal
     */
    private void setMarginEditTextColor(BigDecimal margin) {
        // show red if set, and margin is below warning level
        EditText editTextMargin = (EditText) findViewById(R.id.editTextMargin);
        if (showMarginWarning(margin)) {
            editTextMargin.setTextColor(Color.parseColor("#FF0000"));
        } else {
            editTextMargin.setTextColor(defaultTextColor);
        }
    }

    /**
     * Determines whether or not to display the margin warning color
     * 
     * @param margin BigDecimal
     * @return boolean show margin warning
     */
    private boolean showMarginWarning(BigDecimal margin) {
        boolean warn = false;
        // When the warning is turned off, the level preference is never read.
        boolean showWarning = sharedPreferences.getBoolean(KEY_PREF_SHOW_MARGIN_WARNING, false);
        if (showWarning) {
            String defaultLevelString = getString(R.string.pref_defaultMarginWarningLevel);
            String warningLevelString = sharedPreferences.getString(KEY_PREF_MARGIN_WARNING_LEVEL, defaultLevelString);
            // Throws NumberFormatException if the stored level is not numeric, as it is while
            // settingsActivity's listener has not yet cleaned or reverted what the user typed.
            BigDecimal warningLevel = new BigDecimal(warningLevelString);
            // The preference holds a percent string such as "20", which becomes 0.2000 to compare
            // with the fractional margin.
            warningLevel = warningLevel.divide(new BigDecimal(100),4,BigDecimal.ROUND_HALF_UP);
            // The warning is strict: a margin exactly equal to the level is not flagged.
            if (warningLevel.compareTo(margin) > 0) {
                warn = true;
            }
        }
        return warn;
    }

    /**
     * Validates the form and tells the user what the problem is.
     *
     * @return ArrayList of strings
     */
    private ArrayList<String> ValidateForm() {
        // The result is null, not empty, when cost and revenue are both set and valid. Callers
        // must handle both.
        ArrayList<String> errors = new ArrayList<String>();
        BigDecimal c = getCost();
        BigDecimal rev = getRevenue();

        // make sure there are at least 2 values specified
        if (c == null && rev == null) {
            // if there is no cost or revenue, all other numbers are irrelevant
            errors.add(getString(R.string.error_missing_cost_or_revenue));
        }

        // make sure cost and revenue are properly formatted
        if (c != null && c.equals(new BigDecimal(-1))) {
            errors.add(getString(R.string.error_cost_invalid));
        }
        if (rev != null && rev.equals(new BigDecimal(-1))) {
            errors.add(getString(R.string.error_revenue_invalid));
        }

        // cost
        // the user should not enter a number having more than 2 decimal places
        if (c != null && c.scale() > 2) {
            errors.add(getString(R.string.error_cost_scale_too_big));
        }

        // revenue
        // the user should not enter a number having more than 2 decimal places
        if (rev != null && rev.scale() > 2) {
            errors.add(getString(R.string.error_revenue_scale_too_big));
        }

        if (c != null && rev != null) {
            // profit calculation
            // if cost and revenue are properly formatted, the user is calculating profit
            // the remaining values are disregarded and therefore do not need ot be tested
            if (errors.isEmpty()) {
                errors = null;
            }
        } else {
            // get additional values
            BigDecimal m = getMargin();
            BigDecimal m_up = getMarkup();
            BigDecimal p = getProfit();

            // cost or revenue require exactly one additional field to calculate
            int numSet = 0;
            if (m != null) {
                numSet++;
            }
            if (m_up != null) {
                numSet++;
            }
            if (p != null) {
                numSet++;
            }
            // Both zero and more than one extra field fail, under a single message.
            if (numSet != 1) {
                errors.add(getString(R.string.error_more_than_one_other_field));
            }

            // make sure margin, markup and profit are properly formatted
            if (m != null && m.equals(new BigDecimal(-1))) {
                errors.add(getString(R.string.error_margin_invalid));
            }
            if (m_up != null && m_up.equals(new BigDecimal(-1))) {
                errors.add(getString(R.string.error_markup_invalid));
            }
            if (p != null && p.equals(new BigDecimal(-1))) {
                errors.add(getString(R.string.error_profit_invalid));
            }

            // profit
            // the user should not enter a number having more than 2 decimal places
            if (p != null && p.scale() > 2) {
                errors.add(getString(R.string.error_profit_scale_too_big));
            }

            // margin
            // margin cannot be greater than 100%
            if (m != null && m.compareTo(new BigDecimal(1)) >= 0) {
                errors.add(getString(R.string.error_margin_greater_than_100));
            }

            // markup
            // markup cannot be less than -100%
            if(m_up != null && m_up.compareTo(new BigDecimal(-1)) <= 0) {
                errors.add(getString(R.string.error_markup_less_than_minus_100));
            }
        }

        return errors;
    }

    /**
     * Returns the Cost control as the appropriate data type
     *
     * @return BigDecimal or null
     */
    private BigDecimal getCost() {
        // get value from edittext
        EditText editTextCost = (EditText) findViewById(R.id.editTextCost);
        String costString = editTextCost.getText().toString();

        // parse value
        BigDecimal c;
        if (costString.equals("")) {
            c = null;
        } else {
            try {
                c = FormatHelper.CurrencyStringToBigDecimal(costString);
            } catch (Exception ex) {
                // Any parse failure becomes the -1 marker instead of an exception; ValidateForm
                // looks for it.
                c = new BigDecimal(-1);
            }
        }

        return c;
    }

    /**
     * Returns the Revenue control as the appropriate data type
     *
     * @return BigDecimal or null
     */
    private BigDecimal getRevenue() {
        // get value from edittext
        EditText editTextRevenue = (EditText) findViewById(R.id.editTextRevenue);
        String revenueString = editTextRevenue.getText().toString();

        // parse value
        BigDecimal rev;
        if (revenueString.equals("")) {
            rev = null;
        } else {
            try {
                rev = FormatHelper.CurrencyStringToBigDecimal(revenueString);
            } catch (Exception ex) {
                rev = new BigDecimal(-1);
            }
        }

        return rev;
    }

    /**
     * Returns the Margin control as the appropriate data type
     *
     * @return BigDecimal or null
     */
    private BigDecimal getMargin() {
        // get value from edittext
        EditText editTextMargin = (EditText) findViewById(R.id.editTextMargin);
        String marginString = editTextMargin.getText().toString();

        // parse value
        BigDecimal m;
        if (marginString.equals("")) {
            m = null;
        } else {
            try {
                // Uses BigDecimal(String), so locale grouping such as "1,5" fails and becomes the
                // -1 marker.
                m = FormatHelper.PercentStringToBigDecimal(marginString);
            } catch (Exception ex) {
                m = new BigDecimal(-1);
            }
        }

        return m;
    }

    /**
     * Returns the Markup control as the appropriate data type
     *
     * @return BigDecimal or null
     */
    private BigDecimal getMarkup() {
        // get value from edittext
        EditText editTextMarkup = (EditText) findViewById(R.id.editTextMarkup);
        String markupString = editTextMarkup.getText().toString();

        // parse value
        BigDecimal m_up;
        if (markupString.equals("")) {
            m_up = null;
        } else {
            try {
                m_up = FormatHelper.PercentStringToBigDecimal(markupString);
            } catch (Exception ex) {
                m_up = new BigDecimal(-1);
            }
        }

        return m_up;
    }

    /**
     * Returns the Profit control as the appropriate data type
     *
     * @return BigDecimal or null
     */
    private BigDecimal getProfit() {
        // get value from edittext
        EditText editTextProfit = (EditText) findViewById(R.id.editTextProfit);
        String profitString = editTextProfit.getText().toString();

        // parse value
        BigDecimal p;
        if (profitString.equals("")) {
            p = null;
        } else {
            try {
                p = FormatHelper.CurrencyStringToBigDecimal(profitString);
            } catch (Exception ex) {
                p = new BigDecimal(-1);
            }
        }

        return p;
    }

    /**
     * Resets the form data
     */
    private void reset() {
        // reset all input values
        EditText editTextCost = (EditText) findViewById(R.id.editTextCost);
        editTextCost.setText("");
        EditText editTextRevenue = (EditText) findViewById(R.id.editTextRevenue);
        editTextRevenue.setText("");
        EditText editTextMargin = (EditText) findViewById(R.id.editTextMargin);
        editTextMargin.setText("");
        // Also clears any warning color left over from an earlier result.
        editTextMargin.setTextColor(defaultTextColor);
        EditText editTextMarkup = (EditText) findViewById(R.id.editTextMarkup);
        editTextMarkup.setText("");
        EditText editTextProfit = (EditText) findViewById(R.id.editTextProfit);
        editTextProfit.setText("");
    }

    /**
     * Enum used to identify the tracker that needs to be used for tracking.
     *
     * A single tracker is usually enough for most purposes. In case you do need multiple
     * trackers, storing them all in Application object helps ensure that they are created only
     * once per application instance.
     * Used with Google Analytics tracking
     */
    public enum TrackerName {
        APP_TRACKER, // Tracker used only in this app.
        GLOBAL_TRACKER, // Tracker used by all the apps from a company. eg: roll-up tracking.
        E_COMMERCE_TRACKER, // Tracker used by all ecommerce transactions from a company.
    }

    /**
     * Gets the default tracker.
     * Used with Google Analytics tracking
     */
    public synchronized Tracker getTracker(TrackerName trackerId) {
        // Each tracker is built once and cached per activity instance. The method is synchronized
        // so two callers can't build the same tracker twice.
        if (!mTrackers.containsKey(trackerId)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            analytics.getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
            Tracker t = null;
            if (trackerId == TrackerName.APP_TRACKER) {
                t = analytics.newTracker(PROPERTY_ID);
            } else if (trackerId == TrackerName.GLOBAL_TRACKER) {
                t = analytics.newTracker(R.xml.global_tracker);
            } else {
                t = analytics.newTracker(R.xml.ecommerce_tracker);
            }

            // Runs for every tracker type, including those loaded from XML configs.
            t.enableAdvertisingIdCollection(true);

            mTrackers.put(trackerId, t);
        }
        return mTrackers.get(trackerId);
    }
}
