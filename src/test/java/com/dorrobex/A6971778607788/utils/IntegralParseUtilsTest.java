/*
 * Plain JUnit tests of IntegralParseUtils, which turns a score string into a level label and a
 * level icon. Scores are checked at the bounds where the level changes.
 */
package com.dorrobex.A6971778607788.utils;

import static org.junit.Assert.assertEquals;

import com.dorrobex.A6971778607788.R;

import org.junit.Test;

public class IntegralParseUtilsTest {

    @Test
    public void scoresNameTheirLevelAtEachBound() {
        // A score of 0 has no level, only "0度".
        assertEquals("0度", IntegralParseUtils.parseIntegral("0"));
        assertEquals("lv1  小火柴 1度", IntegralParseUtils.parseIntegral("1"));
        // 99 is the last lv1 score; 100 starts lv2.
        assertEquals("lv1  小火柴 99度", IntegralParseUtils.parseIntegral("99"));
        assertEquals("lv2  火把 100度", IntegralParseUtils.parseIntegral("100"));
        assertEquals("lv4  火堆 999度", IntegralParseUtils.parseIntegral("999"));
        assertEquals("lv7  星星 10000度", IntegralParseUtils.parseIntegral("10000"));
        assertEquals("lv9  太阳 99999度", IntegralParseUtils.parseIntegral("99999"));
        // 100000 reaches lv10.
        assertEquals("lv10  热度星球 100000度", IntegralParseUtils.parseIntegral("100000"));
    }

    @Test
    public void scoresPickTheirLevelIcon() {
        // A negative score gets the lowest icon, the same one 99 gets.
        assertEquals(R.drawable.match, IntegralParseUtils.getIntegralIcon("-5"));
        assertEquals(R.drawable.match, IntegralParseUtils.getIntegralIcon("99"));
        assertEquals(R.drawable.huoba, IntegralParseUtils.getIntegralIcon("100"));
        assertEquals(R.drawable.stove, IntegralParseUtils.getIntegralIcon("4999"));
        assertEquals(R.drawable.moon, IntegralParseUtils.getIntegralIcon("30000"));
        // Scores above 100000 keep the top icon.
        assertEquals(R.drawable.planet, IntegralParseUtils.getIntegralIcon("123456"));
    }

    /**
     * The score is parsed as a number, so non-numeric text throws NumberFormatException.
     */
    @Test(expected = NumberFormatException.class)
    public void aScoreThatIsNoNumberIsRefused() {
        IntegralParseUtils.parseIntegral("high");
    }
}
