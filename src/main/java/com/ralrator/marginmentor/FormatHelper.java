package com.ralrator.marginmentor;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;

public class FormatHelper {
	/**
	 * Converts the currency-formatted string to a big decimal
	 *
	 * @param text string to convert
	 * @return BigDecimal
	 * @throws java.text.ParseException
	 */
	public static BigDecimal CurrencyStringToBigDecimal(String text) throws ParseException {
		NumberFormat formatter = NumberFormat.getInstance();
		String formatted = formatter.parse(text).toString();
		// parse() goes by the default locale, so grouping marks such as "1,234.5" are accepted;
		// the result is rounded to cents, giving 1234.50.
		return new BigDecimal(formatted).setScale(2, BigDecimal.ROUND_HALF_UP);
	}

	/**
	 * Converts the BigDecimal to a string formatted as currency.
	 *
	 * @param value value to convert
	 * @return String
	 */
	public static String BigDecimalToCurrencyString(BigDecimal value) {
		NumberFormat currencyFormatter = NumberFormat.getCurrencyInstance();
		String formattedString = currencyFormatter.format(value);
		// The currency symbol is stripped because the layout shows it in a label of its own.
		return formattedString.replace(currencyFormatter.getCurrency().getSymbol(), "");
	}

	/**
	 * Converts the percent string to a big decimal
	 *
	 * @param text string to convert
	 * @return BigDecimal
	 * @throws java.text.ParseException
	 */
	public static BigDecimal PercentStringToBigDecimal(String text) throws ParseException {
		// Input is in percent, so "25" becomes 0.2500; four places keep two decimals of percent.
		// Locale grouping is not handled here, unlike currency.
		return new BigDecimal(text).divide(new BigDecimal(100), 4, BigDecimal.ROUND_HALF_UP);
	}

	/**
	 * Converts the BigDecimal to a string formatted as a percent.
	 *
	 * @param value value to convert
	 * @return String
	 */
	public static String BigDecimalToPercentString(BigDecimal value) {
		BigDecimal percentValue = value.multiply(new BigDecimal(100));
		// Always two decimals, and no leading digit below 1: 0.25 gives "25.00" and 0.005 gives
		// ".50".
		DecimalFormat dec = new DecimalFormat("#.00");
		return dec.format(percentValue);
	}

}
