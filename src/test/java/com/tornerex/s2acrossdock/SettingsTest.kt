/*
 * Checks SettingsActivity, reached through the scanner's toolbar menu after a real login against
 * the backend. It shows the user's details and saves a changed scan assignment. It sends a
 * password reset and sends nothing for the assignment already shown. After the user failed to
 * load, the screen is left without its progress overlay. Results are read both from the views and
 * from what the backend recorded.
 */
package com.tornerex.s2acrossdock

import android.view.View
import android.widget.Spinner
import android.widget.TextView
import com.tornerex.s2acrossdock.TestSupport.EMAIL
import com.tornerex.s2acrossdock.TestSupport.latestDialogText
import com.tornerex.s2acrossdock.TestSupport.login
import com.tornerex.s2acrossdock.TestSupport.openFromSettingsMenu
import com.tornerex.s2acrossdock.TestSupport.waitFor
import com.tornerex.s2acrossdock.presentation.activity.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SettingsTest : BackendTest() {

    private fun openSettings(): SettingsActivity {
        val settings = openFromSettingsMenu(login(), "User settings") as SettingsActivity
        // The user's name appearing marks that the user request has answered, so the later reads
        // see loaded fields.
        waitFor { settings.findViewById<TextView>(R.id.text_view_settings_current_user).text.isNotEmpty() }
        return settings
    }

    private fun SettingsActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun settingsShowTheUserSaveANewScanAssignmentAndResetThePassword() {
        val settings = openSettings()
        assertEquals("Olivia Operator", settings.text(R.id.text_view_settings_current_user))
        assertEquals("Harbour Freight Co", settings.text(R.id.text_view_settings_current_company))
        assertEquals("Sydney Cross-Dock", settings.text(R.id.text_view_settings_current_location))
        assertEquals("Warehouse Operator", settings.text(R.id.text_view_settings_current_permission_group))
        val spinner = settings.findViewById<Spinner>(R.id.spinner_settings_current_assignment)
        assertEquals("INBOUND", spinner.selectedItem)

        // Finds the position of SORTING by its label; first throws if the spinner has no such
        // item.
        spinner.setSelection((0 until spinner.count).first { spinner.getItemAtPosition(it) == "SORTING" })
        // The dialog shows that the PUT /auth/user answer arrived. The backend trims and
        // upper-cases the value before storing it, and the next line reads it back.
        waitFor { latestDialogText().contains(app.getString(R.string.scan_event_notif_msg)) }
        assertEquals("SORTING", backend.scanAssignment(EMAIL))

        settings.findViewById<View>(R.id.button_settings_reset_password).performClick()
        waitFor { latestDialogText().contains(app.getString(R.string.reset_password_notification_message)) }
        // The whole recorded query map is compared, so an extra or missing parameter fails.
        assertEquals(mapOf("email" to EMAIL, "reseller_id" to "1", "client_id" to "crossdock"), backend.lastPasswordReset())
    }

    @Test
    fun theCurrentAssignmentShownOnOpeningSendsNothing() {
        val settings = openSettings()
        assertEquals("INBOUND", settings.findViewById<Spinner>(R.id.spinner_settings_current_assignment).selectedItem)
        assertEquals(View.GONE, settings.findViewById<View>(R.id.linear_layout_progress).visibility)
        // waitFor { true } then idles the main looper once, so a dialog from any answer that
        // arrived during the sleep would already be showing.
        Thread.sleep(300) // time for an answer, had anything been sent
        waitFor { true }
        // Neither a success notice nor an error dialog may have appeared.
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun anAssignmentChosenAfterTheUserFailedToLoadLeavesTheScreenFree() {
        val scanner = login()
        // With the server stopped, the user request fails and the screen opens on a server error
        // instead of the user's details.
        backend.stop()
        val settings = openFromSettingsMenu(scanner, "User settings") as SettingsActivity
        waitFor { latestDialogText().contains(app.getString(R.string.server_error_msg)) }
        val spinner = settings.findViewById<Spinner>(R.id.spinner_settings_current_assignment)
        // A selection made after the failed load.
        spinner.setSelection((0 until spinner.count).first { spinner.getItemAtPosition(it) == "SORTING" })
        waitFor { true }
        // The progress overlay must be hidden again rather than left blocking the screen.
        assertEquals(View.GONE, settings.findViewById<View>(R.id.linear_layout_progress).visibility)
    }
}
