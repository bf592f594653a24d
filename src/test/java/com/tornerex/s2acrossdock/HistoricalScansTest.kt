/*
 * Each test logs in, reaches historical scans through the drawer, and reads row references with
 * the references helper after polling with waitFor. The test data comes to seven shipments, five
 * on the first page and two on the second. The paging test walks these with the next, previous and
 * page-number controls, checking the toasts for the same page and the last page.
 */
package com.tornerex.s2acrossdock

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.tornerex.s2acrossdock.TestSupport.clickDrawerItem
import com.tornerex.s2acrossdock.TestSupport.login
import com.tornerex.s2acrossdock.TestSupport.openNext
import com.tornerex.s2acrossdock.TestSupport.pageThroughTheSearchForCN10
import com.tornerex.s2acrossdock.TestSupport.references
import com.tornerex.s2acrossdock.TestSupport.search
import com.tornerex.s2acrossdock.TestSupport.tapPageNumber
import com.tornerex.s2acrossdock.TestSupport.textOf
import com.tornerex.s2acrossdock.TestSupport.waitFor
import com.tornerex.s2acrossdock.presentation.activity.ChildPackageActivity
import com.tornerex.s2acrossdock.presentation.activity.HistoricalScansActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Historical scans, opened from the drawer: the latest scanned first, search, paging, a row opens its child packages. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class HistoricalScansTest : BackendTest() {

    /**
     * Logs in, taps the drawer's Historical Scans entry and returns the screen that tap started.
     */
    private fun openHistory(): HistoricalScansActivity {
        val scanner = login()
        clickDrawerItem(scanner, "Historical Scans")
        return openNext(scanner) as HistoricalScansActivity
    }

    private fun list(screen: HistoricalScansActivity) = screen.findViewById<RecyclerView>(R.id.recycler_view_historical_scans)

    @Test
    fun listsTheLatestScannedFirstAndTapOpensTheChildPackages() {
        val screen = openHistory()
        waitFor { references(screen).size == 5 }
        assertEquals(listOf("XBBA003", "XBBA005"), references(screen).take(2))
        // A row's text joins the reference, the package count and the latest milestone.
        assertTrue(textOf(list(screen).getChildAt(0)).contains("BBARN: XBBA003 - 1/1 SORTING"))

        search(screen, "XBBA005")
        waitFor { references(screen) == listOf("XBBA005") }
        list(screen).getChildAt(0).performClick()
        val children = openNext(screen) as ChildPackageActivity
        waitFor { children.findViewById<TextView>(R.id.text_view_child_package_bbarn).text == "XBBA005" }
    }

    @Test
    fun searchFallsBackToConsignmentNumberThenShowsNoShipments() {
        val screen = openHistory()
        waitFor { references(screen).isNotEmpty() }

        // CN1009 is the consignment number of XBBA005's only package.
        search(screen, "CN1009")
        // No reference matches CN1009, so the search retries by consignment number and finds
        // XBBA005.
        waitFor { references(screen) == listOf("XBBA005") }

        search(screen, "NO-SUCH-SHIPMENT")
        // When neither search finds anything, the no-shipment layout shows and the list is set to
        // GONE.
        waitFor { screen.findViewById<View>(R.id.linear_layout_no_shipment).visibility == View.VISIBLE }
        assertEquals(View.GONE, list(screen).visibility)
    }

    @Test
    fun pagingMovesBetweenPagesAndToastsOnTheSameAndTheLastPage() {
        val screen = openHistory()
        waitFor { references(screen).size == 5 }

        screen.findViewById<View>(R.id.imbutton_next).performClick()
        waitFor { references(screen) == listOf("XBBA006", "XBBA007") }
        // Page two is the last page, so another next stays put and toasts that all shipments are
        // shown.
        screen.findViewById<View>(R.id.imbutton_next).performClick()
        assertEquals(app.getString(R.string.alert_showing_all_shipments), ShadowToast.getTextOfLatestToast())
        // Page numbers are tapped as shown, starting at 1, so 2 is the current page here and only
        // toasts.
        tapPageNumber(screen, "2")
        assertEquals(app.getString(R.string.alert_on_same_page), ShadowToast.getTextOfLatestToast())

        // Previous returns to the first page of five, after which tapping 2 is a real change and
        // loads page two again.
        screen.findViewById<View>(R.id.imbutton_previous).performClick()
        waitFor { references(screen).size == 5 }
        tapPageNumber(screen, "2")
        waitFor { references(screen) == listOf("XBBA006", "XBBA007") }
    }

    @Test
    fun pagingKeepsTheSearchedKeywordAndANewSearchStartsAtTheFirstPage() {
        // The helper gets the two pages the CN10 search should give: five references, newest
        // scanned first, then XBBA006.
        pageThroughTheSearchForCN10(openHistory(), listOf("XBBA003", "XBBA005", "XBBA001", "XBBA002", "XBBA004"), listOf("XBBA006"))
    }
}
