/*
 * Checks, under Robolectric, that NumberFormatter.formatNumber keeps 9999 and a negative value as
 * plain digits and shortens larger values to one decimal with a Chinese unit. It also checks that
 * two price colour resources, taken from two different R classes, resolve to fixed ARGB values.
 */
package com.nortevio.nugget.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Build;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NumberFormatterTest {

    @Test
    public void shortensByChineseUnits() {
        assertEquals(35, Build.VERSION.SDK_INT);
        assertEquals("9999", NumberFormatter.formatNumber(9999));
        // 12345 is expected as 1.2 with the ten-thousand unit, so only one decimal is kept.
        assertEquals("1.2万", NumberFormatter.formatNumber(12345));
        assertEquals("2.3千万", NumberFormatter.formatNumber(23456789));
        assertEquals("1.5亿", NumberFormatter.formatNumber(150000000));
        assertEquals("-12345", NumberFormatter.formatNumber(-12345));
    }

    @Test
    public void committedPriceColoursResolve() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(0xFFE8382F, context.getResources().getColor(com.lorneza.R.color.price_red));
        assertEquals(0xFF1AAF5D, context.getResources().getColor(com.nortevio.ngt.quotation.utils.R.color.price_green));
    }
}
