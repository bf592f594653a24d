/*
 * Drives ManualTaggingAndLabelReprintActivity, opened through TestSupport.openManualTagging,
 * against the test back end. search types a keyword, presses search and returns the result list.
 * markAsScanned checks a row's box, checks that the bottom bar appeared and presses Mark as
 * scanned. The tests then check the rows, the dialogs and the manual scans that the back end
 * recorded.
 */
package com.tornerex.s2acrossdock

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import com.tornerex.s2acrossdock.TestSupport.latestDialogText
import com.tornerex.s2acrossdock.TestSupport.openManualTagging
import com.tornerex.s2acrossdock.TestSupport.textOf
import com.tornerex.s2acrossdock.TestSupport.waitFor
import com.tornerex.s2acrossdock.presentation.activity.ManualTaggingAndLabelReprintActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ManualTaggingTest : BackendTest() {

    /**
     * The list is returned before the results arrive, so callers wait for its childCount.
     */
    private fun search(screen: ManualTaggingAndLabelReprintActivity, keyword: String): RecyclerView {
        screen.findViewById<EditText>(R.id.edit_text_manual_tagging_search).setText(keyword)
        screen.findViewById<View>(R.id.button_historical_scan_search).performClick()
        return screen.findViewById(R.id.recycler_view_manual_tagging)
    }

    private fun markAsScanned(screen: ManualTaggingAndLabelReprintActivity, row: Int) {
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view_manual_tagging)
        // getChildAt indexes the laid-out child views, not adapter positions. With a single
        // result, row 0 is that result.
        list.getChildAt(row).findViewById<CheckBox>(R.id.checkBox).performClick()
        // Checking that the bottom container is visible after the click shows that selecting a row
        // revealed the Mark as scanned bar before it is pressed.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.linear_layout_manual_tagging_bottom_container).visibility)
        screen.findViewById<View>(R.id.button_manual_tagging_mark_as_scanned).performClick()
    }

    @Test
    fun searchByConsignmentNumberSelectAndMarkAsScanned() {
        val screen = openManualTagging()
        // No BBARN holds "XCN002": the search is sent again by consignment number.
        val list = search(screen, "XCN002")
        waitFor { list.childCount == 1 }
        assertTrue(textOf(list.getChildAt(0)).contains("BBARN: XBBA002"))

        markAsScanned(screen, 0)
        waitFor { latestDialogText().contains(app.getString(R.string.manual_tagging_success_message)) }
        val scans = backend.scans().filter { it.manual }
        // Marking the XBBA002 shipment records one manual scan for each child, 104 then 105, and
        // each is INBOUND by user 1.
        assertEquals(listOf(104, 105), scans.map { it.childId })
        assertTrue(scans.all { it.type == "INBOUND" && it.userId == 1 })
    }

    @Test
    fun nothingFoundOrSelectedAndRefusedTaggingShowTheirMessages() {
        val screen = openManualTagging()
        search(screen, "NOTHING-LIKE-THIS")
        // A search with no match shows the no-shipments text rather than an empty list alone.
        waitFor { screen.findViewById<View>(R.id.text_view_manual_tagging_no_shipments).visibility == View.VISIBLE }

        // A shipment's packages dialog, Mark as scanned with no package checked.
        val list = search(screen, "XBBA005")
        waitFor { list.childCount == 1 }
        // Tapping a row's info area opens the packages dialog. Its Mark as scanned button, pressed
        // with no package checked, raises no_shipment_selected.
        list.getChildAt(0).findViewById<View>(R.id.linear_layout_shipment_info_container).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.button_dialog_marked_scanned).performClick()
        assertTrue(latestDialogText().contains(app.getString(R.string.no_shipment_selected)))

        // XBBA005 has been dispatched: the back end refuses the manual scan.
        markAsScanned(screen, 0)
        // The refusal dialog carries both the back end's message and its status text, and no
        // manual scan is recorded.
        waitFor { latestDialogText().contains("already been dispatched") }
        assertTrue(latestDialogText().contains("PRECONDITION FAILED"))
        assertTrue(backend.scans().none { it.manual })
    }
}
