/*
 * Checks FormatHelper's conversions between typed currency or percent text and BigDecimal, in both
 * directions.
 */
package com.ralrator.marginmentor;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.math.BigDecimal;
import java.util.Locale;

public class FormatHelperTest {
    @Test
    public void conversions() throws Exception {
        // The US locale fixes the comma grouping and point decimal that these strings expect.
        Locale.setDefault(Locale.US);
        assertEquals(new BigDecimal("1234.50"), FormatHelper.CurrencyStringToBigDecimal("1,234.5"));
        assertEquals(new BigDecimal("1.01"), FormatHelper.CurrencyStringToBigDecimal("1.005"));
        assertEquals("1,234.50", FormatHelper.BigDecimalToCurrencyString(new BigDecimal("1234.5")));
        // Percent 25 becomes the fraction 0.2500, and the fraction 0.005 prints as ".50".
        assertEquals(new BigDecimal("0.2500"), FormatHelper.PercentStringToBigDecimal("25"));
        assertEquals(".50", FormatHelper.BigDecimalToPercentString(new BigDecimal("0.005")));
    }
}
