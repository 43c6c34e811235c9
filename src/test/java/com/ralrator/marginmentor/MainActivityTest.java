/*
 * Drives mainActivity under Robolectric the way a user would: it launches through the manifest,
 * answers the EULA dialog, types into the five fields, clicks buttons found by their text, and
 * reads back the fields or the latest alert dialog. The helpers are static so SettingsActivityTest
 * can reuse them. The Calculate tests trace worked numbers, and calcFormulasAndErrors calls the
 * calc methods directly, expecting an Error whose message is a string resource.
 */
package com.ralrator.marginmentor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.math.BigDecimal;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Order matters: type() fills these by position, so its values map to cost, revenue, margin,
     * markup and profit in that order.
     */
    static final int[] FIELDS = {R.id.editTextCost, R.id.editTextRevenue, R.id.editTextMargin, R.id.editTextMarkup, R.id.editTextProfit};

    /** Starts the manifest's launcher activity as Android does. */
    static mainActivity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.ralrator.marginmentor");
        // setup() runs create, start, resume and visible, so the EULA dialog is already showing
        // when this returns.
        return (mainActivity) Robolectric.buildActivity(mainActivity.class, intent).setup().get();
    }

    /** Starts the app and agrees to the EULA. */
    static mainActivity started() {
        mainActivity activity = launch();
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        return activity;
    }

    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling the main looper runs whatever the click posted, such as the dialog's dismissal,
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the values into cost, revenue, margin, markup and profit ("" leaves one empty). */
    static void type(mainActivity activity, String... values) {
        // Only the first values.length fields are set; later fields keep their current text, and
        // some tests rely on that.
        for (int i = 0; i < values.length; i++) {
            ((EditText) activity.findViewById(FIELDS[i])).setText(values[i]);
        }
    }

    static String text(mainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(mainActivity activity, String button) {
        ArrayList<View> found = new ArrayList<View>();
        // Matches views whose text contains the given label, ignoring case; get(0) throws if no
        // view is found.
        activity.getWindow().getDecorView().findViewsWithText(found, button, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    static int marginColor(mainActivity activity) {
        return ((EditText) activity.findViewById(R.id.editTextMargin)).getCurrentTextColor();
    }

    /** Clicks Calculate and returns the message of the error dialog it shows. */
    private static String errors(mainActivity activity, String... values) {
        type(activity, values);
        click(activity, "Calculate");
        // Reads the newest alert dialog, which a failing Calculate has just shown.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void startShowsEmptyFormWithSymbols() {
        mainActivity activity = started();
        for (int id : new int[]{R.id.textViewCostSymbol, R.id.textViewRevenueSymbol, R.id.textViewProfitSymbol}) {
            assertEquals("$", text(activity, id));
        }
        assertEquals("%", text(activity, R.id.textViewMarginSymbol));
        assertEquals("%", text(activity, R.id.textViewMarkupSymbol));
        for (int id : FIELDS) {
            assertEquals("", text(activity, id));
        }
    }

    @Test
    public void eulaAgreeIsRememberedAndReported() {
        launch();
        AlertDialog eula = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(eula.isShowing());
        press(eula, DialogInterface.BUTTON_POSITIVE);
        // The first Tracker log line is the hit for the EULA screen.
        assertTrue(ShadowLog.getLogsForTag("Tracker").get(0).msg.startsWith("/eula"));

        launch();
        // A second launch shows no new dialog, so the agreement persisted.
        assertSame(eula, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void eulaDisagreeFinishesAndAsksAgain() {
        mainActivity activity = launch();
        AlertDialog eula = ShadowAlertDialog.getLatestAlertDialog();
        press(eula, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());

        launch();
        // Disagreeing leaves nothing remembered, so the next launch builds and shows a fresh
        // dialog.
        assertNotSame(eula, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void calculateFromCostAndRevenue() {
        mainActivity activity = started();
        // Cost 75 and revenue 100 give profit 25, margin 25/100 = 25.00% and markup 25/75 =
        // 33.33%.
        type(activity, "75", "100");
        click(activity, "Calculate");
        assertEquals("25.00", text(activity, R.id.editTextMargin));
        assertEquals("33.33", text(activity, R.id.editTextMarkup));
        assertEquals("25.00", text(activity, R.id.editTextProfit));
        // The index is 1 because the EULA hit was logged first.
        assertTrue(ShadowLog.getLogsForTag("Tracker").get(1).msg.startsWith("/home"));

        // Markup and profit keep the old results, and the stray margin "abc" does not stop the
        // calculation: cost 75 and revenue 200 give profit 125, margin 62.50 and markup 125/75 =
        // 166.67.
        type(activity, "75", "200", "abc");
        click(activity, "Calculate");
        assertEquals("62.50", text(activity, R.id.editTextMargin));
        assertEquals("166.67", text(activity, R.id.editTextMarkup));
        assertEquals("125.00", text(activity, R.id.editTextProfit));
    }

    @Test
    public void calculateTheMissingCostOrRevenue() {
        mainActivity activity = started();
        // Cost 75 and margin 25% give revenue 75 / (1 − 0.25) = 100, profit 25 and markup 25/75 =
        // 33.33.
        type(activity, "75", "", "25");
        click(activity, "Calculate");
        assertEquals("100.00", text(activity, R.id.editTextRevenue));
        assertEquals("33.33", text(activity, R.id.editTextMarkup));
        assertEquals("25.00", text(activity, R.id.editTextProfit));

        // Revenue 100 and profit 40 give cost 60, margin 40/100 = 40.00 and markup 40/60 = 66.67.
        type(activity, "", "100", "", "", "40");
        click(activity, "Calculate");
        assertEquals("60.00", text(activity, R.id.editTextCost));
        assertEquals("40.00", text(activity, R.id.editTextMargin));
        assertEquals("66.67", text(activity, R.id.editTextMarkup));
    }

    @Test
    public void invalidFormListsEachErrorAndKeepsFields() {
        mainActivity activity = started();
        // Leaving out both cost and revenue while filling two other fields breaks two rules, and
        // both errors appear in one message after the heading.
        String message = errors(activity, "", "", "25", "10", "");
        assertTrue(message.startsWith(activity.getString(R.string.error_please_correct_label)));
        assertTrue(message.contains(activity.getString(R.string.error_missing_cost_or_revenue)));
        assertTrue(message.contains(activity.getString(R.string.error_more_than_one_other_field)));
        assertEquals("25", text(activity, R.id.editTextMargin));
        // A failed calculation leaves the typed values in place.
        assertEquals("10", text(activity, R.id.editTextMarkup));
    }

    @Test
    public void validationRules() {
        mainActivity activity = started();
        assertTrue(errors(activity, "abc", "100", "", "", "").contains(activity.getString(R.string.error_cost_invalid)));
        // Cost with no other filled field reports the other-field error.
        assertTrue(errors(activity, "75", "", "", "", "").contains(activity.getString(R.string.error_more_than_one_other_field)));
        assertTrue(errors(activity, "75", "", "x", "", "").contains(activity.getString(R.string.error_margin_invalid)));
        // A margin of exactly 100 is rejected.
        assertTrue(errors(activity, "75", "", "100", "", "").contains(activity.getString(R.string.error_margin_greater_than_100)));
        String markup = errors(activity, "", "100", "", "-100", "");
        assertTrue(markup.contains(activity.getString(R.string.error_markup_less_than_minus_100)));
        // Revenue with a single other field is enough, so the other-field error is absent here.
        assertFalse(markup.contains(activity.getString(R.string.error_more_than_one_other_field)));
    }

    @Test
    public void calculationThatDividesByZeroShowsError() {
        mainActivity activity = started();
        // Cost 0 with a markup ends in the revenue divide-by-zero error, and revenue 0 with a
        // margin ends in the cost divide-by-zero error.
        assertTrue(errors(activity, "0", "", "", "25", "").contains(activity.getString(R.string.error_revenue_divide_by_zero)));
        assertTrue(errors(activity, "", "0", "25", "", "").contains(activity.getString(R.string.error_cost_divide_by_zero)));
        // The typed zero is not replaced after the failure.
        assertEquals("0", text(activity, R.id.editTextRevenue));
    }

    @Test
    public void calcFormulasAndErrors() {
        mainActivity activity = started();
        BigDecimal hundred = new BigDecimal("100.00");
        BigDecimal quarter = new BigDecimal("0.2500");
        // compareTo is used so that scale does not matter: revenue 100 at margin 0.25 gives cost
        // 75, and at markup 0.25 it gives 100 / 1.25 = 80.
        assertEquals(0, activity.calcCost(hundred, quarter, null, null).compareTo(new BigDecimal(75)));
        assertEquals(0, activity.calcCost(hundred, null, quarter, null).compareTo(new BigDecimal(80)));
        // Cost 80 at markup 0.25 gives revenue 80 × 1.25 = 100.
        assertEquals(0, activity.calcRevenue(new BigDecimal("80.00"), null, quarter, null).compareTo(hundred));
        assertThrows(activity, R.string.error_revenue_divide_by_zero, () -> activity.calcMargin(hundred, new BigDecimal("0.00")));
        assertThrows(activity, R.string.error_cost_divide_by_zero, () -> activity.calcMarkup(new BigDecimal("0.00"), hundred));
        // A null where the formula needs a value raises the unknown-value error.
        assertThrows(activity, R.string.error_unknown_revenue, () -> activity.calcCost(null, quarter, null, null));
        assertThrows(activity, R.string.error_unknown_cost, () -> activity.calcRevenue(null, quarter, null, null));
    }

    /**
     * Catches Error rather than Exception, because that is how the calc methods are expected to
     * fail, and passes only if the message equals the resource text.
     */
    private static void assertThrows(mainActivity activity, int message, Runnable calc) {
        try {
            calc.run();
        } catch (Error e) {
            assertEquals(activity.getString(message), e.getMessage());
            return;
        }
        // Reaching this line means the calculation returned normally, which fails the test.
        throw new AssertionError("no error: " + activity.getString(message));
    }

    @Test
    public void resetEmptiesFormAndMarginColour() {
        mainActivity activity = started();
        int defaultColour = marginColor(activity);
        // Cost 90 and revenue 100 give a margin of 10, which turns the margin field red.
        type(activity, "90", "100");
        click(activity, "Calculate");
        assertEquals(Color.RED, marginColor(activity));
        click(activity, "Reset");
        for (int id : FIELDS) {
            assertEquals("", text(activity, id));
        }
        // Reset restores the colour read before any calculation, not a fixed colour.
        assertEquals(defaultColour, marginColor(activity));
    }

    @Test
    public void menuStartsSettingsAndHelp() {
        mainActivity activity = started();
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        // Settings opens by explicit class, while help opens a VIEW intent on the url_help
        // address.
        assertEquals(settingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.action_help);
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        assertEquals(Uri.parse(activity.getString(R.string.url_help)), help.getData());
    }
}
