/*
 * Checks small utility rules without a logged-in user. DateUtil converts in seconds, StringUtil
 * recognises phone numbers and falls back on empty text, and LocationUtil keeps coordinates at
 * float precision.
 */
package cn.melbemex.ebto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.melbemex.ebto.utils.LocationUtil;
import cn.melbemex.ebto.utils.common.DateUtil;
import cn.melbemex.ebto.utils.common.StringUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs on the Robolectric runner alone rather than extending AppTestCase, calling the utilities
 * directly.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void datesAreSecondsBothWays() {
        long seconds = DateUtil.stringToLong("2026-12-16 18:30:15", "yyyy-MM-dd HH:mm:ss");
        assertEquals("2026-12-16 18:30:15", DateUtil.formatDate(seconds, "yyyy-MM-dd HH:mm:ss"));
        // 18:30:15 to 18:31:30 is 75 seconds; a millisecond value would differ by 75000.
        assertEquals(75, DateUtil.stringToLong("2026-12-16 18:31:30", "yyyy-MM-dd HH:mm:ss") - seconds);
    }

    @Test
    public void telIsElevenDigitsStartingWithOne() {
        // Eleven digits starting with 1 pass. The next three fail on the first digit, a length of
        // ten and a letter.
        assertTrue(StringUtil.isTel("13800138000"));
        assertFalse(StringUtil.isTel("23800138000"));
        assertFalse(StringUtil.isTel("1380013800"));
        assertFalse(StringUtil.isTel("1380013800a"));
        assertEquals("无", StringUtil.getText("", "无"));
    }

    @Test
    public void doubleIsKeptAsFloat() {
        // Comparing as floats with zero delta accepts the saved double only at float precision.
        LocationUtil.saveLat(32.0603);
        assertEquals(32.0603f, (float) LocationUtil.getLat(), 0f);
        assertEquals(121.484406f, (float) LocationUtil.getLon(), 0f);
    }
}
