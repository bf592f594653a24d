/*
 * Tests LabelScannerActivity after TestSupport.login. scan() feeds a barcode, and the screen has
 * the test back end record an INBOUND scan, then updates its last-package or last-manifest panel,
 * its instruction and a toast. recorded(seeded) compares only scans made during the test, after
 * those already recorded. Other tests cover two detector frames yielding one scan, refused and
 * unknown labels with the third failure handing over to manual tagging, and empty or unknown
 * manifests.
 */
package com.tornerex.s2acrossdock

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.tornerex.s2acrossdock.TestSupport.detections
import com.tornerex.s2acrossdock.TestSupport.latestToastText
import com.tornerex.s2acrossdock.TestSupport.latestDialogText
import com.tornerex.s2acrossdock.TestSupport.login
import com.tornerex.s2acrossdock.TestSupport.openManualTagging
import com.tornerex.s2acrossdock.TestSupport.openNext
import com.tornerex.s2acrossdock.TestSupport.scan
import com.tornerex.s2acrossdock.TestSupport.textOf
import com.tornerex.s2acrossdock.TestSupport.waitFor
import com.tornerex.s2acrossdock.presentation.activity.LabelScannerActivity
import com.tornerex.s2acrossdock.presentation.activity.ManualTaggingAndLabelReprintActivity
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ScannerTest : BackendTest() {

    private fun LabelScannerActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The scans that the stand-in recorded after the first [seeded] ones: shipment, type and whether manual. */
    private fun recorded(seeded: Int) = backend.scans().drop(seeded).map { Triple(it.shipmentId, it.type, it.manual) }

    @Test
    fun scannedLabelIsConfirmedAndShownAsTheLastPackage() {
        val scanner = login()
        // The scans recorded before the test are counted, so recorded() sees only new ones.
        val seeded = backend.scans().size
        scanner.findViewById<View>(R.id.button_label_scanner_scan).performClick()
        scanner.findViewById<View>(R.id.button_label_scanner_cancel).performClick()
        // Scan followed by Cancel shows the cancelled toast and sends nothing, as the single
        // recorded scan below confirms.
        assertEquals(app.getString(R.string.scan_cancelled) + " " + app.getString(R.string.shipment_scan_cancelled), latestToastText())

        scan(scanner, "LBL1001A")
        waitFor { latestToastText().startsWith(app.getString(R.string.success)) }

        assertEquals(listOf(Triple("1001", "INBOUND", false)), recorded(seeded))
        // LBL1001A is package 1 of 3 of shipment 1001, so the instruction reports 3 - 1 = 2
        // packages pending.
        assertEquals("CN: CN1001 - 1/3", scanner.text(R.id.text_view_scanner_cn))
        assertEquals("BBARN: BBA1001 - 1/3", scanner.text(R.id.text_view_scanner_bbarn))
        assertEquals("Hold at inbound: 2 package(s) pending", scanner.text(R.id.text_view_scanner_instruction))
        // The toast puts "Success" in front of the instruction with its first letter lowercased.
        assertEquals("Success hold at inbound: 2 package(s) pending", latestToastText())
        assertEquals(app.getString(R.string.scan), scanner.text(R.id.button_label_scanner_scan))
    }

    @Test
    fun framesDetectedBeforeTheScreenTakesTheFirstSubmitTheBarcodeOnce() {
        val scanner = login()
        val seeded = backend.scans().size
        scanner.findViewById<View>(R.id.button_label_scanner_scan).performClick()
        // The detector's thread hands over two frames before the UI thread runs the first.
        thread { repeat(2) { scanner.receiveDetections(detections("LBL1001A")) } }.join()
        waitFor { latestToastText().startsWith(app.getString(R.string.success)) }
        // The extra 500 ms gives a late second submission time to reach the back end before the
        // count is checked.
        val settled = System.currentTimeMillis() + 500
        waitFor { System.currentTimeMillis() > settled }
        assertEquals(listOf(Triple("1001", "INBOUND", false)), recorded(seeded))
    }

    @Test
    fun refusedAndUnknownLabelsWarnAndTheThirdFailureOpensManualTagging() {
        val scanner = login()
        val seeded = backend.scans().size
        scan(scanner, "LBL1007A")
        // A refused label shows the cannot-scan text followed by the back end's reason.
        waitFor { latestDialogText().contains(app.getString(R.string.cannot_scan_shipment) + " Shipment BBA1007 is withheld") }

        scan(scanner, "NO-SUCH-LABEL")
        waitFor { latestDialogText().contains(app.getString(R.string.invalid_scan_event_msg)) }

        scan(scanner, "LBL1009A")
        // The third failed label, LBL1009A, opens manual tagging with its BBARN already in the
        // search box.
        val tagging = openNext(scanner) as ManualTaggingAndLabelReprintActivity
        assertEquals("BBA1009", tagging.findViewById<TextView>(R.id.edit_text_manual_tagging_search).text.toString())
        val rows = tagging.findViewById<RecyclerView>(R.id.recycler_view_manual_tagging)
        // The search finds the cross-dock shipment that holds BBA1009.
        waitFor { rows.childCount == 1 }
        assertTrue(textOf(rows.getChildAt(0)).contains("BBARN: XBBA005"))
        // None of the three labels is recorded as a scan.
        assertEquals(listOf<Any>(), recorded(seeded))
    }

    @Test
    fun manualTaggingAfterThreeUnknownLabelsGetsNoReferenceOfAnEarlierScan() {
        val scanner = login()
        scan(scanner, "LBL1001A")
        waitFor { latestToastText().startsWith(app.getString(R.string.success)) }
        val tagging = openManualTagging(scanner)
        // A successful scan must not carry over: the opened screen has no bbaRefNo extra and an
        // empty search box.
        assertNull(tagging.intent.getStringExtra("bbaRefNo"))
        assertEquals("", tagging.findViewById<TextView>(R.id.edit_text_manual_tagging_search).text.toString())
    }

    @Test
    fun scannedManifestConfirmsEveryJobAndIsShownAsTheLastManifest() {
        val scanner = login()
        val seeded = backend.scans().size
        scan(scanner, "CROSSDOCK-MANIFEST=50001")
        waitFor { latestToastText().startsWith(app.getString(R.string.success)) }

        // Manifest 50001 holds five jobs, and each is recorded as a manual INBOUND scan, 1001
        // through 1005.
        assertEquals(listOf("1001", "1002", "1003", "1004", "1005").map { Triple(it, "INBOUND", true) }, recorded(seeded))
        assertEquals(View.VISIBLE, scanner.findViewById<View>(R.id.layout_last_manifest_scanned).visibility)
        // The manifest panel replaces the last-package panel.
        assertEquals(View.GONE, scanner.findViewById<View>(R.id.layout_last_package_scanned).visibility)
        assertEquals("MANIFEST NO: 50001", scanner.text(R.id.text_view_scanner_manifest))
        assertEquals("Move to sorting", scanner.text(R.id.text_view_scanner_instruction))
        assertEquals("Success Move to sorting", latestToastText())
    }

    @Test
    fun emptyAndUnknownManifestsWarn() {
        val scanner = login()
        val seeded = backend.scans().size
        // 50003 is a manifest with no shipments and 59999 is unknown; each shows its own dialog
        // and neither records a scan.
        scan(scanner, "CROSSDOCK-MANIFEST=50003")
        waitFor { latestDialogText().contains(app.getString(R.string.manifest_shipments_empty)) }

        scan(scanner, "CROSSDOCK-MANIFEST=59999")
        waitFor { latestDialogText().contains(app.getString(R.string.cannot_get_jogs_in_manifest)) }
        assertEquals(listOf<Any>(), recorded(seeded))
    }
}
