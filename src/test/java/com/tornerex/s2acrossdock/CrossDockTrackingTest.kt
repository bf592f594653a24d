/*
 * Reaches the tracking screen from the child-package screen, once for the whole shipment and once
 * for a child row, and directly by an intent carrying an unknown id. Each test waits with waitFor
 * before asserting, because data arrives asynchronously. It then reads the texts, milestone rows
 * and state bar of the screen that openNext returns.
 */
package com.tornerex.s2acrossdock

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.kofigyan.stateprogressbar.StateProgressBar
import com.tornerex.s2acrossdock.TestSupport.latestDialogText
import com.tornerex.s2acrossdock.TestSupport.login
import com.tornerex.s2acrossdock.TestSupport.open
import com.tornerex.s2acrossdock.TestSupport.openChildPackages
import com.tornerex.s2acrossdock.TestSupport.openNext
import com.tornerex.s2acrossdock.TestSupport.textOf
import com.tornerex.s2acrossdock.TestSupport.waitFor
import com.tornerex.s2acrossdock.presentation.activity.CrossDockTrackingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Tracking of a cross-dock shipment or a child: milestones, the state bar, the not-found dialog. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class CrossDockTrackingTest : BackendTest() {

    /**
     * Converts to String so assertEquals compares the characters rather than a CharSequence
     * object.
     */
    private fun text(screen: CrossDockTrackingActivity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    private fun milestones(screen: CrossDockTrackingActivity) = screen.findViewById<RecyclerView>(R.id.recycler_view_tracking_milestone)

    @Test
    fun trackingDetailsShowMilestonesAndTheStateOfTheShipmentAndOfAChild() {
        val children = openChildPackages("XBBA003")
        val rows = children.findViewById<RecyclerView>(R.id.recycler_view_child_packages)
        // XBBA003 has a single child package, so one row is expected.
        waitFor { rows.childCount == 1 }

        children.findViewById<View>(R.id.button_child_package_tracking_details).performClick()
        // The shipment-level tracking button opens the whole shipment's tracking, not a child's.
        val screen = openNext(children) as CrossDockTrackingActivity
        waitFor { milestones(screen).childCount == 2 }
        assertEquals("XCN003", text(screen, R.id.text_view_cross_dock_tracking_cn))
        assertEquals("1/1", text(screen, R.id.text_view_cross_dock_tracking_cn_number_packages))
        assertEquals("Sydney Cross-Dock", text(screen, R.id.text_view_cross_dock_tracking_warehouse))
        assertEquals("Move to reconsolidation", text(screen, R.id.text_view_standing_instructions))
        val bar = screen.findViewById<StateProgressBar>(R.id.state_progress_bar_cross_dock_tracking)
        // With two milestones, INBOUND then SORTING, the state bar stands at its second state.
        assertEquals(StateProgressBar.StateNumber.TWO, bar.currentStateNumber)
        // Milestone rows run in order, each showing its milestone and the name of the person
        // recorded with it.
        assertTrue(textOf(milestones(screen).getChildAt(0)).contains("INBOUND"))
        assertTrue(textOf(milestones(screen).getChildAt(0)).contains("Olivia Operator"))
        assertTrue(textOf(milestones(screen).getChildAt(1)).contains("SORTING"))
        assertTrue(textOf(milestones(screen).getChildAt(1)).contains("Sam Sorter"))

        // The child row's own track button opens a second tracking screen for that child, showing
        // its own CN and BBA reference.
        rows.getChildAt(0).findViewById<View>(R.id.button_card_child_package_track).performClick()
        val child = openNext(children) as CrossDockTrackingActivity
        // Waits on the child's CN because the second screen loads separately from the first.
        waitFor { text(child, R.id.text_view_cross_dock_tracking_cn) == "CN1006" }
        assertEquals("BBA1006", text(child, R.id.text_view_cross_dock_tracking_bbarn))
        assertEquals(2, milestones(child).childCount)
    }

    @Test
    fun unknownShipmentShowsNotFoundWhoseDismissClosesTheScreen() {
        val scanner = login()
        // The tracking screen takes its id under crossDockShipmentTrackingId, a different extra
        // from the child-package screen's, and 99 is meant to match no shipment.
        val intent = Intent(scanner, CrossDockTrackingActivity::class.java).putExtra("crossDockShipmentTrackingId", 99)
        val screen = open(CrossDockTrackingActivity::class.java, intent)
        waitFor { latestDialogText().contains("Shipment not found") }

        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button_warning_dialog_done).performClick()
        // Done on this dialog finishes the screen instead of opening another.
        assertTrue(screen.isFinishing)
    }
}
