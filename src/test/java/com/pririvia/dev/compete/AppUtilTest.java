/*
 * Checks AppUtil directly: expiry is judged against the current clock in milliseconds, readiness
 * needs the registration key plus both tokens live, and age is whole years up to the event date.
 */
package com.pririvia.dev.compete;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

// the rules the app rests on: token expiry and a participant's age
@RunWith(RobolectricTestRunner.class)
public class AppUtilTest {
    /**
     * One minute ahead and one millisecond behind, as epoch-millisecond strings, so the test does
     * not depend on timing.
     */
    private final String future = Long.toString(System.currentTimeMillis() + 60_000);
    private final String past = Long.toString(System.currentTimeMillis() - 1);

    @Test
    public void aMomentIsExpiredOnlyOnceItHasPassed() {
        AppUtil aUtil = new AppUtil(RuntimeEnvironment.getApplication());
        assertFalse(aUtil.isDateExpired(future));
        assertTrue(aUtil.isDateExpired(past));
    }

    @Test
    public void appIsReadyOnlyWhenRegisteredWithBothTokensLive() {
        AppUtil aUtil = new AppUtil(RuntimeEnvironment.getApplication());
        // Only the last argument, the auth key, matters to these checks.
        rDevice device = new rDevice("7", "1", "1", "J1", "Tab", "SN", "Active", "", "key");
        aUtil.saveApiTokenInfo("api", future);
        aUtil.saveAuthTokenInfo("auth", future, device);
        // Both tokens are live, but no registration key is saved yet, so the app is not ready.
        assertFalse(aUtil.isAppReadyforWork());

        aUtil.saveDeviceRegAuthKey("key");
        assertTrue(aUtil.isAppReadyforWork());

        // Expiring either token alone makes the app not ready.
        aUtil.saveApiTokenInfo("api", past);
        assertFalse(aUtil.isApiTokenValid());
        assertFalse(aUtil.isAppReadyforWork());

        aUtil.saveApiTokenInfo("api", future);
        aUtil.saveAuthTokenInfo("auth", past, device);
        assertFalse(aUtil.isAuthTokenValid());
        assertFalse(aUtil.isAppReadyforWork());
    }

    @Test
    public void ageCountsTheBirthdayOnTheEventDay() {
        AppUtil aUtil = new AppUtil(RuntimeEnvironment.getApplication());
        // The birthday counts on the event day itself: ten years exactly gives 10, and one day
        // earlier gives 9.
        assertEquals("10", aUtil.getParticipantAge("2000-06-15", "2010-06-15"));
        assertEquals("9", aUtil.getParticipantAge("2000-06-15", "2010-06-14"));
        // A date not in year-month-day form gives "Invalid".
        assertEquals("Invalid", aUtil.getParticipantAge("15/06/2000", "2010-06-15"));
    }
}
