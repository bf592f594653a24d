/*
 * Logs in, finds XBBA002 on Shipment Search, opens its child packages and then the first child's
 * details. It checks the detail fields, and checks that the two withhold buttons swap as the
 * backend's withheld flag is set and cleared. The 2000dp-tall screen lets the RecyclerView lay out
 * every row, since childCount counts only the rows laid out.
 */
package com.tornerex.s2acrossdock

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.tornerex.s2acrossdock.TestSupport.openChildPackages
import com.tornerex.s2acrossdock.TestSupport.openNext
import com.tornerex.s2acrossdock.TestSupport.waitFor
import com.tornerex.s2acrossdock.presentation.activity.ShipmentDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A child package's View: the shipment's details, and its withhold status changed. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class ShipmentDetailsTest : BackendTest() {

    @Test
    fun showsTheChildShipmentAndChangesItsWithholdStatus() {
        val children = openChildPackages("XBBA002")
        val rows = children.findViewById<RecyclerView>(R.id.recycler_view_child_packages)
        // XBBA002 is expected to have two children; both must be laid out before a row is clicked.
        waitFor { rows.childCount == 2 }
        rows.getChildAt(0).findViewById<View>(R.id.button_card_child_packages_view).performClick()
        val screen = openNext(children) as ShipmentDetailsActivity
        // The local helpers read the screen freshly on each call, so the waits below see updates.
        fun text(id: Int) = screen.findViewById<TextView>(id).text.toString()
        fun shown(id: Int) = screen.findViewById<View>(id).visibility == View.VISIBLE

        // The details load asynchronously, so the wait is on the consignment id before the other
        // fields are read.
        waitFor { text(R.id.text_view_consignment_id) == "CN1004" }
        assertEquals("BBA1004", text(R.id.text_view_reference_no_value))
        assertEquals("Cycle Supply", text(R.id.text_view_company_value))
        assertEquals("3 Spoke Lane, Fitzroy VIC 3065, Australia", text(R.id.text_view_receiver_address_value))
        assertTrue(shown(R.id.button_tag_shipment_as_withheld))
        assertFalse(shown(R.id.button_untagged_shipment_as_withheld))

        screen.findViewById<View>(R.id.button_tag_shipment_as_withheld).performClick()
        waitFor { shown(R.id.button_untagged_shipment_as_withheld) }
        assertFalse(shown(R.id.button_tag_shipment_as_withheld))
        // The withhold call sets the flag only on the shipment ids it sends: 1004 changes while
        // its sibling 1005 keeps its flag.
        assertTrue(backend.isWithheld("1004"))
        assertFalse(backend.isWithheld("1005"))

        screen.findViewById<View>(R.id.button_untagged_shipment_as_withheld).performClick()
        waitFor { shown(R.id.button_tag_shipment_as_withheld) }
        // The untag button clears the same flag on the backend.
        assertFalse(backend.isWithheld("1004"))
    }
}
