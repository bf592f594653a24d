/*
 * Covers navigation around LabelScannerActivity after TestSupport.login: the settings menu opening
 * printer settings, user settings and About, and the drawer's Scan Packages and Logout items. It
 * also covers the back key closing an open drawer before finishing the screen, and the database
 * worker thread that a menu screen starts and must stop. Logout must leave the access and refresh
 * tokens, current user and email empty in "bbaPreferences". Robolectric's main looper is idled by
 * hand wherever posted work or drawer movement must finish before an assertion.
 */
package com.tornerex.s2acrossdock

import android.content.Context
import android.os.Looper
import android.view.Gravity
import android.view.KeyEvent
import android.widget.TextView
import com.tornerex.s2acrossdock.TestSupport.clickDrawerItem
import com.tornerex.s2acrossdock.TestSupport.login
import com.tornerex.s2acrossdock.TestSupport.openFromSettingsMenu
import com.tornerex.s2acrossdock.TestSupport.openNext
import com.tornerex.s2acrossdock.TestSupport.waitFor
import com.tornerex.s2acrossdock.presentation.activity.AboutUsActivity
import com.tornerex.s2acrossdock.presentation.activity.LabelScannerActivity
import com.tornerex.s2acrossdock.presentation.activity.LoginActivity
import com.tornerex.s2acrossdock.presentation.activity.PrinterSettingsActivity
import com.tornerex.s2acrossdock.presentation.activity.SettingsActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MenuTest : BackendTest() {
    private val prefs = app.getSharedPreferences("bbaPreferences", Context.MODE_PRIVATE)

    @Test
    fun settingsMenuOpensPrinterSettingsUserSettingsAndAbout() {
        val scanner = login()
        assertTrue(openFromSettingsMenu(scanner, "Printer settings") is PrinterSettingsActivity)
        assertTrue(openFromSettingsMenu(scanner, "User settings") is SettingsActivity)
        val about = openFromSettingsMenu(scanner, "About") as AboutUsActivity
        assertEquals("1.2", about.findViewById<TextView>(R.id.text_view_app_version).text.toString())
        assertEquals("prod", about.findViewById<TextView>(R.id.text_view_environment).text.toString())
    }

    @Test
    fun drawerScanPackagesOpensTheScannerFromOtherScreensAndLogoutReturnsToLogin() {
        val scanner = login()
        clickDrawerItem(scanner, "Scan Packages")
        // Idling first lets any start that the click posted run, so the null check proves that
        // Scan Packages on the scanner itself opens nothing.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(scanner).nextStartedActivity)

        val about = openFromSettingsMenu(scanner, "About") as AboutUsActivity
        clickDrawerItem(about, "Scan Packages")
        // The same drawer item on another screen does start the scanner.
        assertTrue(openNext(about) is LabelScannerActivity)

        clickDrawerItem(scanner, "Logout")
        assertTrue(openNext(scanner) is LoginActivity)
        // Each cleared value reads back as the "" default, so it passes whether logout wrote empty
        // strings or removed the keys.
        assertEquals("", prefs.getString("accessToken", ""))
        assertEquals("", prefs.getString("refreshToken", ""))
        assertEquals("", prefs.getString("currentUser", ""))
        assertEquals("", prefs.getString("currentEmail", ""))
    }

    @Test
    fun backClosesAnOpenDrawerFirstAndOtherKeysKeepTheirDefaultHandling() {
        val scanner = login()
        // Returning false means the scanner did not consume volume-up, leaving it to default
        // handling.
        assertFalse(scanner.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)))
        val drawer = scanner.mDrawer.drawerLayout
        // Passing false opens the drawer without animation, so it is open as soon as the looper is
        // idle.
        drawer.openDrawer(Gravity.START, false)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(scanner.mDrawer.isDrawerOpen)

        scanner.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        // The drawer slides shut as the frames pass (computeScroll runs on each frame drawn).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // With the clock already advanced, one explicit call lets the drawer's scroller reach its
        // closed position.
        drawer.computeScroll()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(scanner.mDrawer.isDrawerOpen)
        // The first back press only closes the drawer. The second, with the drawer shut, finishes
        // the activity.
        assertFalse(scanner.isFinishing)

        scanner.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(scanner.isFinishing)
    }

    @Test
    fun aDestroyedMenuScreenLeavesNoDatabaseWorkerThreadRunning() {
        // This counts live threads named dbWorkerThread across the whole JVM, and the count is
        // compared with a baseline so that threads from earlier screens do not matter.
        fun workers() = Thread.getAllStackTraces().keys.count { it.name == "dbWorkerThread" && it.isAlive }
        val before = workers()
        val about = Robolectric.buildActivity(AboutUsActivity::class.java).setup()
        // setup() must start exactly one new worker for this screen.
        assertEquals(before + 1, workers())
        about.pause().stop().destroy()
        // The thread may end after destroy returns, so the test waits for the count to fall back
        // to the baseline.
        waitFor { workers() == before }
    }
}
