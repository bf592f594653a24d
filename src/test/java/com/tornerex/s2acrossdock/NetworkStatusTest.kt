/*
 * Checks the network check that LabelScannerActivity runs when it opens. With a network, the back
 * end counts one check and no low-connectivity toast appears. With the active network removed, a
 * newly opened scanner shows the low-connectivity toast and the back end's count stays at one.
 * backend.networkChecks() is the number of check requests the back end received.
 */
package com.tornerex.s2acrossdock

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import com.tornerex.s2acrossdock.TestSupport.latestToastText
import com.tornerex.s2acrossdock.TestSupport.login
import com.tornerex.s2acrossdock.TestSupport.open
import com.tornerex.s2acrossdock.TestSupport.waitFor
import com.tornerex.s2acrossdock.presentation.activity.LabelScannerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The scanner checks the network when it opens; the check's address reaches the stand-in through the JVM's proxy. */
@RunWith(RobolectricTestRunner::class)
class NetworkStatusTest : BackendTest() {
    /**
     * The notice text is read from resources, so the assertions hold in whatever language the
     * resources are in.
     */
    private val lowConnectivity = RuntimeEnvironment.getApplication().getString(R.string.low_connectivity_issue)

    @Test
    fun scannerCheckReachesTheStandInAndShowsNoNotice() {
        login()
        // The check arrives after login returns, so the test waits for the back end to count it.
        waitFor { backend.networkChecks() == 1 }
        waitFor { true }
        assertFalse(latestToastText().contains(lowConnectivity))
    }

    @Test
    fun scannerCheckWithoutNetworkShowsTheLowConnectivityNotice() {
        val scanner = login()
        waitFor { backend.networkChecks() == 1 }
        // setActiveNetworkInfo(null) makes ConnectivityManager report no active network for the
        // scanner opened next.
        shadowOf(scanner.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)

        // A second scanner, opened with isFromLogin set like the one after login, runs its opening
        // check with no network.
        open(LabelScannerActivity::class.java, Intent().putExtra("isFromLogin", true))
        waitFor { latestToastText().startsWith(lowConnectivity) }
        // No further request reaches the back end, so the notice comes from the device-side check
        // alone.
        assertEquals(1, backend.networkChecks())
    }
}
