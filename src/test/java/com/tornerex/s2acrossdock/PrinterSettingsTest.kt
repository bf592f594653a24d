/*
 * Tests PrinterSettingsActivity, reached through the settings menu after login, with Robolectric's
 * Bluetooth shadows supplying the paired devices. The add dialog offers only the paired printer,
 * and adding it saves name and MAC in PrinterPrefs and shows one row. The row's radio button sets
 * the default printer, the paper-dimensions dialog saves height, width and unit, and the remove
 * button clears both the printer and the default. PrinterPrefs wraps the same "bbaPreferences"
 * file, so the test reads exactly what the screen wrote.
 */
package com.tornerex.s2acrossdock

import android.app.Dialog
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import com.tornerex.s2acrossdock.TestSupport.latestDialogText
import com.tornerex.s2acrossdock.TestSupport.login
import com.tornerex.s2acrossdock.TestSupport.openFromSettingsMenu
import com.tornerex.s2acrossdock.data.preferences.PrinterPrefs
import com.tornerex.s2acrossdock.presentation.activity.PrinterSettingsActivity
import com.tornerex.s2acrossdock.util.enums.MeasureUnits
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

@RunWith(RobolectricTestRunner::class)
class PrinterSettingsTest : BackendTest() {
    private val printer = "TSC Alpha-3R"
    private val mac = "00:11:22:33:44:55"
    private val prefs = PrinterPrefs(app.getSharedPreferences("bbaPreferences", Context.MODE_PRIVATE))

    /**
     * BluetoothClass has no public constructor, so ReflectionHelpers calls its int constructor to
     * give each device its class.
     */
    private fun device(name: String, address: String, deviceClass: Int): BluetoothDevice =
        ShadowBluetoothDevice.newInstance(address).also {
            shadowOf(it).setName(name)
            shadowOf(it).setBluetoothClass(
                ReflectionHelpers.callConstructor(BluetoothClass::class.java, ClassParameter.from(Int::class.java, deviceClass)))
        }

    /** A paired TSC printer (class 1664) and a paired headset, then the screen from the settings menu. */
    private fun openPrinterSettings(): PrinterSettingsActivity {
        // The bonded devices are set before the screen opens, so its add dialog lists them.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(
            setOf(device(printer, mac, 1664), device("Headset", "66:77:88:99:AA:BB", 1028)))
        return openFromSettingsMenu(login(), "Printer settings") as PrinterSettingsActivity
    }

    private fun openDialog(screen: PrinterSettingsActivity, button: Int): Dialog {
        screen.findViewById<View>(button).performClick()
        return ShadowDialog.getLatestDialog()
    }

    private fun addPrinter(screen: PrinterSettingsActivity) {
        val dialog = openDialog(screen, R.id.button_printer_settings_add_new_printer)
        val offered = dialog.findViewById<Spinner>(R.id.spinner_paired_printers)
        // Of the two bonded devices, only the printer is offered in the spinner, and the headset
        // is left out.
        assertEquals(listOf(printer), (0 until offered.count).map { offered.getItemAtPosition(it) })
        dialog.findViewById<View>(R.id.button_add_new_printer).performClick()
        // Idling lets the list and the no-printers text update after the add.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Only one printer is ever added, so the first child is its row.
     */
    private fun row(screen: PrinterSettingsActivity): View = screen.findViewById<RecyclerView>(R.id.recycler_view_printers).getChildAt(0)

    @Test
    fun pairedPrinterIsAddedMadeDefaultAndRemovedAndThePaperSizeSaved() {
        val screen = openPrinterSettings()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.text_view_no_printers).visibility)

        addPrinter(screen)
        assertTrue(latestDialogText().contains(app.getString(R.string.alert_printer_add_success)))
        // Saved printers map the device name to its MAC address.
        assertEquals(mapOf(printer to mac), prefs.getSavedPrinters())
        assertEquals(View.GONE, screen.findViewById<View>(R.id.text_view_no_printers).visibility)
        assertEquals(printer, row(screen).findViewById<TextView>(R.id.text_view_card_printer_name).text.toString())

        row(screen).findViewById<View>(R.id.radio_button_select_default_printer).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The default is stored by MAC address. The row's radio button shows checked after the
        // looper idles.
        assertEquals(mac, prefs.defaultPrinterMacAddress)
        assertTrue(row(screen).findViewById<RadioButton>(R.id.radio_button_select_default_printer).isChecked)

        var dialog = openDialog(screen, R.id.button_printer_settings_paper_dimensions)
        dialog.findViewById<EditText>(R.id.edit_text_dialog_paper_height).setText("150")
        dialog.findViewById<EditText>(R.id.edit_text_dialog_paper_width).setText("100")
        // The spinner is set by enum ordinal, so its entries must follow the MeasureUnits
        // declaration order.
        dialog.findViewById<Spinner>(R.id.spinner_item_measure).setSelection(MeasureUnits.CM.ordinal)
        // Spinner reports a selection through a posted callback, so the looper is idled before
        // confirming, or the dialog would save the earlier unit.
        shadowOf(Looper.getMainLooper()).idle()
        dialog.findViewById<View>(R.id.button_dialog_set_paper_dimensions).performClick()
        assertTrue(latestDialogText().contains(app.getString(R.string.alert_paper_dimension_saved)))
        // What label printing reads
        assertEquals(listOf(150, 100, MeasureUnits.CM), listOf(prefs.printHeight, prefs.printWidth, prefs.printUnit))
        dialog = openDialog(screen, R.id.button_printer_settings_paper_dimensions)
        // Reopening the dialog refills it from the saved values.
        assertEquals("150", dialog.findViewById<EditText>(R.id.edit_text_dialog_paper_height).text.toString())

        row(screen).findViewById<View>(R.id.imbutton_remove_printer).performClick()
        assertEquals(emptyMap<String, String>(), prefs.getSavedPrinters())
        // Removing the only printer also clears the default printer name to "".
        assertEquals("", prefs.defaultPrinterName)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.text_view_no_printers).visibility)
    }

    @Test
    fun aPrinterAlreadySavedIsNoticed() {
        val screen = openPrinterSettings()
        addPrinter(screen)
        addPrinter(screen)
        // A second add of the same printer shows the already-saved message and leaves a single
        // entry in the map.
        assertTrue(latestDialogText().contains(app.getString(R.string.printer_already_saved_message)))
        assertEquals(mapOf(printer to mac), prefs.getSavedPrinters())
    }
}
