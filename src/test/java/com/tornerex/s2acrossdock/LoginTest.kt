/*
 * Exercises the login screen against the test back end. The helpers type credentials and press
 * login, or set a reseller id through its dialog. Each test then checks where control went (the
 * next activity, a dialog or field errors) and what landed in the "bbaPreferences" shared
 * preferences. A successful login stores an access token and the current user and hands over to
 * LabelScannerActivity. Empty fields, a wrong password, an unreachable server or a reseller id the
 * operator does not belong to all keep the screen open with a message.
 */
package com.tornerex.s2acrossdock

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import com.tornerex.s2acrossdock.TestSupport.EMAIL
import com.tornerex.s2acrossdock.TestSupport.PASSWORD
import com.tornerex.s2acrossdock.TestSupport.latestDialogText
import com.tornerex.s2acrossdock.TestSupport.open
import com.tornerex.s2acrossdock.TestSupport.openNext
import com.tornerex.s2acrossdock.TestSupport.waitFor
import com.tornerex.s2acrossdock.presentation.activity.LabelScannerActivity
import com.tornerex.s2acrossdock.presentation.activity.LoginActivity
import java.net.ServerSocket
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LoginTest : BackendTest() {
    /**
     * This is the same preferences file the app writes, read directly so the tests see the token,
     * current user and reseller id as stored.
     */
    private val prefs = app.getSharedPreferences("bbaPreferences", Context.MODE_PRIVATE)

    /**
     * The click starts the login. Empty fields are checked at once, but a server reply arrives
     * later, so callers that expect one wait with waitFor or openNext.
     */
    private fun enter(login: LoginActivity, email: String, password: String) {
        login.findViewById<EditText>(R.id.edit_text_login_email).setText(email)
        login.findViewById<EditText>(R.id.edit_text_login_password).setText(password)
        login.findViewById<View>(R.id.button_login).performClick()
    }

    private fun setResellerId(login: LoginActivity, text: String) {
        login.findViewById<View>(R.id.button_login_set_reseller_id).performClick()
        // getLatestDialog returns the most recently shown dialog, so this relies on the button
        // click having shown the reseller dialog synchronously.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.edit_text_reseller_id).setText(text)
        dialog.findViewById<View>(R.id.button_dialog_set_reseller_id).performClick()
    }

    @Test
    fun loginOpensTheScannerAndRememberMeRefillsTheFields() {
        val login = open(LoginActivity::class.java)
        // Checking remember me before logging in is what makes the second LoginActivity below come
        // up with both fields filled.
        login.findViewById<CheckBox>(R.id.checkbox_login_remember_me).isChecked = true
        enter(login, EMAIL, PASSWORD)

        val scanner = openNext(login)
        assertTrue(scanner is LabelScannerActivity)
        assertTrue(scanner.intent.getBooleanExtra("isFromLogin", false))
        assertTrue(login.isFinishing)
        // The scanner is opened only after a token has been stored, so an empty token here means
        // the login stored nothing.
        assertFalse(prefs.getString("accessToken", "")!!.isEmpty())
        assertEquals("1", prefs.getString("currentUser", ""))

        val again = open(LoginActivity::class.java)
        assertEquals(EMAIL, again.findViewById<EditText>(R.id.edit_text_login_email).text.toString())
        assertEquals(PASSWORD, again.findViewById<EditText>(R.id.edit_text_login_password).text.toString())
    }

    @Test
    fun emptyFieldsShowTheirErrorsAndSendNothing() {
        val login = open(LoginActivity::class.java)
        // Empty input is rejected on the device: both fields get their error text, no activity
        // starts and the token stays at its "" default.
        enter(login, "", "")

        assertEquals(app.getString(R.string.email_required), login.findViewById<EditText>(R.id.edit_text_login_email).error)
        assertEquals(app.getString(R.string.password_required), login.findViewById<EditText>(R.id.edit_text_login_password).error)
        assertNull(shadowOf(login).nextStartedActivity)
        assertEquals("", prefs.getString("accessToken", ""))
    }

    @Test
    fun wrongPasswordAndUnreachableServerShowTheirDialogs() {
        val login = open(LoginActivity::class.java)
        enter(login, EMAIL, "wrong")
        waitFor { latestDialogText().contains(app.getString(R.string.invalid_username_password)) }

        // ServerSocket(0) binds a free ephemeral port and use closes it again at once, so
        // connections to that port are expected to be refused.
        val closedPort = ServerSocket(0).use { it.localPort }
        // A new LoginActivity is opened after setting the property, so that its login goes to the
        // closed port and fails with the server-error dialog.
        System.setProperty("AUTH_SERVER_URL", "http://127.0.0.1:$closedPort/")
        val offline = open(LoginActivity::class.java)
        enter(offline, EMAIL, PASSWORD)
        waitFor { latestDialogText().contains(app.getString(R.string.server_error_msg)) }
        // A failed connection must not start the scanner.
        assertNull(shadowOf(offline).nextStartedActivity)
    }

    @Test
    fun resellerIdIsSetClearedOrRefusedAndSentWithTheLogin() {
        val login = open(LoginActivity::class.java)
        // "abc" is not a number: the dialog shows the reseller-id error and nothing is stored.
        setResellerId(login, "abc")
        assertTrue(latestDialogText().contains(app.getString(R.string.error_reseller_id)))
        assertFalse(prefs.contains("resellerId"))

        // The operator belongs to reseller 1: with reseller 2 set, the login is refused.
        setResellerId(login, "2")
        // The id is stored as an Int, so getInt reads back 2.
        assertEquals(2, prefs.getInt("resellerId", 0))
        enter(login, EMAIL, PASSWORD)
        waitFor { latestDialogText().contains(app.getString(R.string.invalid_username_password)) }

        // Empty text removes the key instead of storing 0, and the same credentials then log in.
        setResellerId(login, "")
        assertFalse(prefs.contains("resellerId"))
        enter(login, EMAIL, PASSWORD)
        assertTrue(openNext(login) is LabelScannerActivity)
    }

    @Test
    fun crashButtonThrowsOnItsSeventhTap() {
        val crash = open(LoginActivity::class.java).findViewById<View>(R.id.crash_button)
        // Six taps pass quietly. The seventh throws IndexOutOfBoundsException out of performClick,
        // which assertThrows catches.
        repeat(6) { crash.performClick() }
        assertThrows(IndexOutOfBoundsException::class.java) { crash.performClick() }
    }
}
