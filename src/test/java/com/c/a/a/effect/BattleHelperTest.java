/*
 * Unit checks of BattleHelper's static helpers: the save URL built from a system property or a
 * default base, the fallbacks for lanes out of range, the shortened number format, and timestamp
 * parsing with a fallback calendar.
 */
package com.c.a.a.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/** The battle helpers' rules that the skills and the server requests rest on. */
public class BattleHelperTest {

    @Test
    public void theSaveServerAddressFollowsTheSetting() {
        // The property is cleared in the finally block so the default-base assertion below, and
        // any later test, never sees it.
        System.setProperty("game.server.url", "http://127.0.0.1:8080/app/game/");
        try {
            assertEquals("http://127.0.0.1:8080/app/game/saveData", BattleHelper.buildSaveUrl("saveData"));
        } finally {
            System.clearProperty("game.server.url");
        }
        assertEquals(BattleHelper.SAVE_SERVER_URL + "notify", BattleHelper.buildSaveUrl("notify"));
    }

    @Test
    public void lanesOutsideOneToThreeUseTheMiddleLine() {
        assertEquals(BattleHelper.getDistanceByLine(2), BattleHelper.getDistanceByLine(0), 0f);
        assertEquals(BattleHelper.getDistanceByLine(2), BattleHelper.getDistanceByLine(7), 0f);
        // Repeated fifty times, and every result for lane 2 must be lane 1 or lane 3.
        for (int i = 0; i < 50; i++) {
            int other = BattleHelper.getTargetModeByFightline(2);
            assertEquals(true, other == 1 || other == 3);
        }
    }

    @Test
    public void largeNumbersShortenWithAUnit() {
        assertEquals("9999", BattleHelper.formatLargeNumber(9999L));
        // 12345 shortens to 12.3K with one decimal kept; the negative case shows that the sign
        // carries over in front of the shortened form.
        assertEquals("12.3K", BattleHelper.formatLargeNumber(12345L));
        assertEquals("1.2M", BattleHelper.formatLargeNumber(1200000L));
        assertEquals("-12.3K", BattleHelper.formatLargeNumber(-12345L));
    }

    @Test
    public void timestampsParseAsMillisOrDates() {
        assertEquals(1000L, BattleHelper.parseTimestamp("1000", null).getTimeInMillis());
        assertEquals(2026, BattleHelper.parseTimestamp("2026-12-15 11:40:00", null).get(java.util.Calendar.YEAR));
        assertNull(BattleHelper.parseTimestamp("not a time", null));
        java.util.Calendar fallback = java.util.Calendar.getInstance();
        assertSame(fallback, BattleHelper.parseTimestamp(null, fallback));
    }
}
