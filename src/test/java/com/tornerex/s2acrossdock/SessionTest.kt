/*
 * Checks how the scanner screen handles the tokens stored in preferences. A valid refresh token is
 * exchanged for a new pair while the scanner stays open. A missing or refused token sends the user
 * to LoginActivity. An API call answered invalid_token clears the stored session and returns to
 * login without recording a scan.
 */
package com.tornerex.s2acrossdock

import android.content.Context
import com.tornerex.s2acrossdock.TestSupport.open
import com.tornerex.s2acrossdock.TestSupport.openNext
import com.tornerex.s2acrossdock.TestSupport.waitFor
import com.tornerex.s2acrossdock.presentation.activity.LabelScannerActivity
import com.tornerex.s2acrossdock.presentation.activity.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SessionTest : BackendTest() {
    /**
     * The preferences file whose token and user keys the assertions below read back.
     */
    private val prefs = app.getSharedPreferences("bbaPreferences", Context.MODE_PRIVATE)

    private fun storeTokens(accessToken: String, refreshToken: String) {
        prefs.edit().putString("accessToken", accessToken).putString("refreshToken", refreshToken).apply()
    }

    @Test
    fun scannerOpenedNotFromLoginRefreshesTheToken() {
        val tokens = backend.issueTokens(TestSupport.EMAIL)
        storeTokens(tokens["access_token"]!!, tokens["refresh_token"]!!)

        val scanner = open(LabelScannerActivity::class.java)
        // The backend answers a refresh grant with new random tokens and drops the old refresh
        // token, so a changed stored refresh token shows that the refresh went through.
        waitFor { prefs.getString("refreshToken", "") != tokens["refresh_token"] }
        assertNotEquals(tokens["access_token"], prefs.getString("accessToken", ""))
        // No started activity means the scanner was not handed over to login.
        assertNull(shadowOf(scanner).nextStartedActivity)
    }

    @Test
    fun scannerWithoutTokenOrWithRefusedRefreshReturnsToLogin() {
        // Each run starts with empty preferences, so this first case has no token at all.
        assertTrue(openNext(open(LabelScannerActivity::class.java)) is LoginActivity)

        // Neither value was issued by the backend, so the refresh grant gets a 400 invalid_grant.
        storeTokens("stale", "unknown")
        assertTrue(openNext(open(LabelScannerActivity::class.java)) is LoginActivity)
    }

    @Test
    fun invalidTokenAnswerLogsOutToLogin() {
        val scanner = TestSupport.login()
        // Refresh tokens stay known to the backend; only the access tokens are cleared.
        backend.revokeAccessTokens()
        // The backend rejects an unknown bearer token before routing, so the count must not grow.
        val scans = backend.scans().size

        TestSupport.scan(scanner, "LBL1001A")
        val login = openNext(scanner)
        assertTrue(login is LoginActivity)
        assertEquals("", prefs.getString("accessToken", ""))
        assertEquals("", prefs.getString("refreshToken", ""))
        // The user entry must be removed, not just blanked.
        assertFalse(prefs.contains("currentUser"))
        assertEquals(scans, backend.scans().size)
    }
}
