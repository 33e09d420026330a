/*
 * Checks CommonAppUtil under Robolectric with the application context. It covers three things: an
 * auth token saved through it is read back with both parts, the reported version appears in the
 * user-agent suffix, and phone numbers are split and masked.
 */
package com.telsalix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.telsalix.model.AuthToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonAppUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theAuthTokenIsStoredAndReadBack() {
        // The token is null before any set, so each test starts from the runner's fresh
        // application state.
        assertNull(CommonAppUtil.getAuthToken(context));
        CommonAppUtil.setAuthToken(context, new AuthToken("access", "refresh"));
        AuthToken token = CommonAppUtil.getAuthToken(context);
        assertEquals("access", token.getAccessToken());
        assertEquals("refresh", token.getRefreshToken());
    }

    @Test
    public void theUserAgentCarriesTheAppVersion() {
        assertEquals("1.0.0", CommonAppUtil.getVersion(context));
        assertTrue(CommonAppUtil.getUserAgent(context, null).endsWith(";version1.0.0;webView_android;ENCAR"));
    }

    @Test
    public void phoneNumbersAreFormattedAndMasked() {
        assertEquals("010-1234-5678", CommonAppUtil.makePhoneNumber("01012345678", "-"));
        // A number that already has separators yields null rather than a reformatted copy.
        assertNull(CommonAppUtil.makePhoneNumber("010-1234-5678", "-"));
        assertEquals("050.****.****", CommonAppUtil.getMaskedPhoneNum("050-1234-5678"));
        assertEquals("050.****.****", CommonAppUtil.getMaskedPhoneNum("050 1234 5678"));
        // Only the 050 numbers are masked; an 011 number comes back unchanged, dashes kept.
        assertEquals("011-1234-5678", CommonAppUtil.getMaskedPhoneNum("011-1234-5678"));
    }
}
