/*
 * Runs label reprints from the manual tagging screen and checks them end to end. setUp grants
 * storage access, turns Bluetooth on and saves a default printer and paper size; each test then
 * searches, checks rows and taps reprint. assertPrinted compares every downloaded bitmap with its
 * saved file, its pixel size and the PUTBMP command sent. Later tests walk the alerts for
 * Bluetooth off, no default printer, an unreachable printer and a denied write permission.
 */
package com.tornerex.s2acrossdock

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.pm.PackageManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import com.example.tscdll.TSCActivity
import com.tornerex.s2acrossdock.TestSupport.latestDialogText
import com.tornerex.s2acrossdock.TestSupport.openManualTagging
import com.tornerex.s2acrossdock.TestSupport.waitFor
import com.tornerex.s2acrossdock.data.preferences.PrinterPrefs
import com.tornerex.s2acrossdock.presentation.activity.ManualTaggingAndLabelReprintActivity
import com.tornerex.s2acrossdock.util.enums.MeasureUnits
import com.tornerex.s2acrossdock.util.nums.DefaultNumbers
import com.tornerex.s2acrossdock.util.strings.CodeStandardStrings
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment

@RunWith(RobolectricTestRunner::class)
class LabelReprintTest : BackendTest() {
    /**
     * Printer settings are written straight to the bbaPreferences store, which the reprint then
     * uses for its printer and paper size.
     */
    private val printerPrefs = PrinterPrefs(app.getSharedPreferences("bbaPreferences", Context.MODE_PRIVATE))
    /**
     * Labels are expected under this path, where assertPrinted reads each saved file back.
     */
    private val downloads = File(CodeStandardStrings.labelStoragePath)

    @Before
    fun setUp() {
        // Clears objects left by earlier tests so single() and all() see only this test's
        // TSCActivity instances.
        TSCActivity.instances.clear()
        // Both storage permissions start granted; the denial test revokes write itself.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The app keeps the Downloads path of its first run; on a phone the folder stays, here each test has its own.
        ShadowEnvironment.setExternalStoragePublicDirectory(downloads.parentFile!!.toPath())
        downloads.mkdirs()
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        printerPrefs.addPrinter("TSC Alpha", "00:11:22:33:44:55")
        // The added printer becomes the default, so a reprint connects to its address.
        printerPrefs.setDefaultPrinter("TSC Alpha", "00:11:22:33:44:55")
        // Paper saved in CM: labels are drawn at 8 dots a millimetre, and the printer is set up in millimetres.
        printerPrefs.printWidth = 10
        printerPrefs.printHeight = 6
        // For example, 10 by 6 CM is 100 by 60 mm, sent to setup as 100 and 60, and drawn at 8
        // dots per mm as an 800 by 480 dot bitmap, as assertPrinted checks.
        printerPrefs.printUnit = MeasureUnits.CM
    }

    /**
     * Searches by keyword and waits for both the adapter's count and at least one laid-out row,
     * since the count can be right before any row is drawn.
     */
    private fun rows(screen: ManualTaggingAndLabelReprintActivity, keyword: String, count: Int): RecyclerView {
        screen.findViewById<EditText>(R.id.edit_text_manual_tagging_search).setText(keyword)
        screen.findViewById<View>(R.id.button_historical_scan_search).performClick()
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view_manual_tagging)
        waitFor { list.adapter!!.itemCount == count && list.childCount > 0 }
        return list
    }

    /**
     * Each position must be a row that is laid out, because getChildAt returns only laid-out child
     * views.
     */
    private fun check(list: RecyclerView, vararg positions: Int) =
        positions.forEach { list.getChildAt(it).findViewById<CheckBox>(R.id.checkBox).performClick() }

    /** The printer's labels: each downloaded BMP (its width and height in dots), then printed by its name. */
    private fun assertPrinted(printer: TSCActivity, labels: Int) {
        assertEquals("00:11:22:33:44:55", printer.portAddress)
        assertEquals(labels, printer.downloadedFiles.size)
        // Each downloaded bitmap must match, byte for byte, the file saved under the same name in
        // the label folder.
        printer.downloadedFiles.forEach { (name, bmp) ->
            assertArrayEquals(File(downloads, name).readBytes(), bmp)
            assertEquals("BM", String(bmp, 0, 2))
            // A BMP file header starts with BM, and in little-endian order the width is the int at
            // byte 18 and the height the int at byte 22.
            val header = ByteBuffer.wrap(bmp).order(ByteOrder.LITTLE_ENDIAN)
            assertEquals(800, header.getInt(18))
            assertEquals(480, header.getInt(22))
        }
        // Each downloaded name is printed once, at origin 0,0, in the same order as the downloads.
        assertEquals(printer.downloadedFiles.keys.map { "PUTBMP 0,0,\"$it\"\n" }, printer.printedLabels)
        // The first two setup values are the paper width and height in millimetres.
        assertEquals(listOf(100, 60), printer.setupValues.take(2))
    }

    @Test
    fun selectedShipmentsLabelsAreSavedAndPrintedOnTheDefaultPrinter() {
        val screen = openManualTagging()
        // XBBA00 matches five shipments; the first two rows are checked.
        val list = rows(screen, "XBBA00", 5)
        check(list, 0, 1)
        screen.findViewById<View>(R.id.button_manual_tagging_reprint_label).performClick()

        waitFor { latestDialogText().contains(app.getString(R.string.alert_print_success)) }
        val printer = TSCActivity.instances.single()
        assertPrinted(printer, 2)
        val (first, second) = printer.downloadedFiles.values.toList()
        assertFalse(first.contentEquals(second))
    }

    @Test
    fun childPackagesChosenInTheDialogArePrinted() {
        val screen = openManualTagging()
        val list = rows(screen, "XBBA001", 1)
        // Tapping the row's info opens a dialog of its three child packages, of which the first
        // and third are checked.
        list.getChildAt(0).findViewById<View>(R.id.linear_layout_shipment_info_container).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val children = dialog.findViewById<RecyclerView>(R.id.recycler_view_dialog_shipments_list)
        waitFor { children.childCount == 3 }
        check(children, 0, 2)
        dialog.findViewById<View>(R.id.button_dialog_label_reprint).performClick()

        waitFor { latestDialogText().contains(app.getString(R.string.alert_print_success)) }
        assertPrinted(TSCActivity.instances.single(), 2)
    }

    @Test
    fun bluetoothOffNoDefaultPrinterAndUnreachablePrinterShowTheirAlerts() {
        val screen = openManualTagging()
        check(rows(screen, "XBBA001", 1), 0)
        val reprint = screen.findViewById<View>(R.id.button_manual_tagging_reprint_label)

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false)
        reprint.performClick()
        // With Bluetooth off, the reprint stops at the disabled alert.
        waitFor { latestDialogText().contains(app.getString(R.string.bluetooth_disabled)) }

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        printerPrefs.clearDefaultPrinter()
        reprint.performClick()
        // With no default printer saved, the matching error shows.
        waitFor { latestDialogText().contains(app.getString(R.string.error_no_default_printer)) }

        // Not a Bluetooth address: the printer's port cannot be opened, however often it is tried.
        printerPrefs.setDefaultPrinter("TSC Offline", "printer-offline")
        reprint.performClick()
        waitFor { latestDialogText().contains(app.getString(R.string.error_cannot_connect_to_default)) }
        // After the failed connection nothing was printed and no TSCActivity is left connected;
        // with no instances at all this holds as well.
        assertTrue(TSCActivity.instances.all { it.printedLabels.isEmpty() && !it.IsConnected })

        // The next print sends only its own label, none saved for the failed attempts.
        printerPrefs.setDefaultPrinter("TSC Alpha", "00:11:22:33:44:55")
        reprint.performClick()
        waitFor { latestDialogText().contains(app.getString(R.string.alert_print_success)) }
        assertPrinted(TSCActivity.instances.single(), 1)
    }

    @Test
    fun deniedWritePermissionWarnsAndAGrantPrintsTheCheckedShipments() {
        val write = Manifest.permission.WRITE_EXTERNAL_STORAGE
        // Write is denied before the screen opens, so the reprint asks for it.
        shadowOf(app).denyPermissions(write)
        val screen = openManualTagging()
        check(rows(screen, "XBBA001", 1), 0)
        screen.findViewById<View>(R.id.button_manual_tagging_reprint_label).performClick()
        val progress = screen.findViewById<View>(R.id.linear_layout_manual_tagging_progress)

        // Android's answers to the request: a denial, then a grant.
        screen.onRequestPermissionsResult(DefaultNumbers.WRITE_PERMISSION_RESULT, arrayOf(write), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertTrue(latestDialogText().contains(app.getString(R.string.alert_storage_read_write_permission_denied)))
        // A denial warns and leaves the progress layout hidden.
        assertEquals(View.GONE, progress.visibility)

        shadowOf(app).grantPermissions(write)
        // Calling the handler again with a grant carries on with the checked shipment and prints
        // its one label.
        screen.onRequestPermissionsResult(DefaultNumbers.WRITE_PERMISSION_RESULT, arrayOf(write), intArrayOf(PackageManager.PERMISSION_GRANTED))
        waitFor { latestDialogText().contains(app.getString(R.string.alert_print_success)) }
        assertPrinted(TSCActivity.instances.single(), 1)
    }
}
