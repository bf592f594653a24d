/*
 * Runs the child-package screen under Robolectric against the test backend and checks both what
 * the screen shows and the backend's withheld state. Screens load asynchronously, so every check
 * first polls with waitFor until the expected rows or buttons appear. The tall h2000dp screen lets
 * each RecyclerView lay out all its rows, since childCount counts only rows that are laid out.
 */
package com.tornerex.s2acrossdock

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.tornerex.s2acrossdock.TestSupport.latestToastText
import com.tornerex.s2acrossdock.TestSupport.latestDialogText
import com.tornerex.s2acrossdock.TestSupport.login
import com.tornerex.s2acrossdock.TestSupport.open
import com.tornerex.s2acrossdock.TestSupport.openChildPackages
import com.tornerex.s2acrossdock.TestSupport.openNext
import com.tornerex.s2acrossdock.TestSupport.textOf
import com.tornerex.s2acrossdock.TestSupport.waitFor
import com.tornerex.s2acrossdock.presentation.activity.ChildPackageActivity
import com.tornerex.s2acrossdock.presentation.activity.ShipmentSearchActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Child packages of a cross-dock shipment: shown, tagged and untagged as withheld; the not-found dialog. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class ChildPackageTest : BackendTest() {

    /**
     * Counts a view as shown only when VISIBLE; GONE and INVISIBLE both read as hidden.
     */
    private fun shown(screen: ChildPackageActivity, id: Int) = screen.findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun showsTheShipmentAndItsChildrenAndTagsThemAsWithheld() {
        val screen = openChildPackages("XBBA004")
        val rows = screen.findViewById<RecyclerView>(R.id.recycler_view_child_packages)
        // Waits until both child rows are laid out, because reading texts before the load finishes
        // would see an empty list.
        waitFor { rows.childCount == 2 }
        assertEquals("XCN004", screen.findViewById<TextView>(R.id.text_view_child_package_cn).text)
        assertEquals("2", screen.findViewById<TextView>(R.id.text_view_child_package_sub_packages).text)
        assertTrue(textOf(rows.getChildAt(0)).contains("CN1007 BBA1007"))
        assertTrue(textOf(rows.getChildAt(1)).contains("CN1008 BBA1008"))
        // BBA1007 is withheld, so Untag is offered.
        assertTrue(shown(screen, R.id.button_child_package_untag_as_withheld))
        assertFalse(shown(screen, R.id.button_child_package_tag_as_withheld))

        screen.findViewById<View>(R.id.button_child_package_untag_as_withheld).performClick()
        waitFor { shown(screen, R.id.button_child_package_tag_as_withheld) }
        assertTrue(latestToastText().contains(app.getString(R.string.successfully_untagged_as_withheld)))
        // Untagging acts on both children at once, so afterwards the backend withholds neither
        // 1007 nor 1008.
        assertFalse(backend.isWithheld("1007") || backend.isWithheld("1008"))

        screen.findViewById<View>(R.id.button_child_package_tag_as_withheld).performClick()
        waitFor { shown(screen, R.id.button_child_package_untag_as_withheld) }
        assertTrue(latestToastText().contains(app.getString(R.string.successfully_tagged_as_withheld)))
        // Tagging again withholds both and the buttons swap back, so the two buttons follow the
        // shared withheld state.
        assertTrue(backend.isWithheld("1007") && backend.isWithheld("1008"))
    }

    @Test
    fun unknownShipmentShowsNotFoundWhoseSearchOpensShipmentSearch() {
        val scanner = login()
        // Id 99 is one the backend is expected not to know, which leads to the not-found dialog.
        val intent = Intent(scanner, ChildPackageActivity::class.java).putExtra("crossDockShipmentId", 99)
        val screen = open(ChildPackageActivity::class.java, intent)
        waitFor { latestDialogText().contains("Shipment not found") }

        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button_dialog_search_shipment).performClick()
        // Tapping the dialog's search closes it and then starts the shipment search screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(openNext(screen) is ShipmentSearchActivity)
    }
}
