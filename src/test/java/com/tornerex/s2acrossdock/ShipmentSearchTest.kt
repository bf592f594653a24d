/*
 * Drives Shipment Search against the backend's cross-dock shipments. The first page lists five
 * references in descending order. A search narrows the list by reference or by consignment number.
 * Paging moves between two pages and shows a toast where it cannot move, and the searched keyword
 * is kept across pages. Rows are read as references parsed from each row's text. The highlighted
 * page is found from the drawable its number was given.
 */
package com.tornerex.s2acrossdock

import android.os.Looper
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
import com.tornerex.s2acrossdock.presentation.activity.ShipmentSearchActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Shipment search, opened from the drawer: list, search, paging, a row opens its child packages. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class ShipmentSearchTest : BackendTest() {

    /**
     * Logs in and opens the search screen through the drawer item.
     */
    private fun openSearch(): ShipmentSearchActivity {
        val scanner = login()
        clickDrawerItem(scanner, "Shipment Search")
        return openNext(scanner) as ShipmentSearchActivity
    }

    private fun list(screen: ShipmentSearchActivity) = screen.findViewById<RecyclerView>(R.id.recycler_view_historical_scans)

    /** The page numbers that PaginationView shows highlighted. */
    private fun highlighted(screen: ShipmentSearchActivity): List<String> {
        // Robolectric records the resource each drawable was created from, which is how the
        // highlighted circle is told apart from the plain page numbers.
        val pages = screen.findViewById<RecyclerView>(R.id.recycler_view_pagination)
        return (0 until pages.childCount).map { pages.getChildAt(it) as TextView }
            .filter { shadowOf(it.background).createdFromResId == R.drawable.shape_circle_red_white_border }.map { it.text.toString() }
    }

    @Test
    fun searchByReferenceAndTapOpensTheShipmentsChildPackages() {
        val screen = openSearch()
        waitFor { references(screen).isNotEmpty() }
        // Seven cross-dock shipments at five per page give (7 + 5 - 1) / 5 = 2 pages in the
        // backend's page(), so page 1 holds five rows and page 2 holds two.
        assertEquals(listOf("XBBA007", "XBBA006", "XBBA005", "XBBA004", "XBBA003"), references(screen))

        search(screen, "XBBA003")
        waitFor { references(screen) == listOf("XBBA003") }
        // The row's text includes the sorting scan summary: one of one package scanned.
        assertTrue(textOf(list(screen).getChildAt(0)).contains("SORTING:\nSCANNED - 1/1"))

        list(screen).getChildAt(0).performClick()
        val children = openNext(screen) as ChildPackageActivity
        // The row passes its cross-dock id in the intent; XBBA003 is expected to carry id 3.
        assertEquals(3, children.intent.getIntExtra("crossDockShipmentId", 0))
        waitFor { children.findViewById<TextView>(R.id.text_view_child_package_bbarn).text == "XBBA003" }
    }

    @Test
    fun searchFallsBackToConsignmentNumberThenShowsNoShipments() {
        val screen = openSearch()
        waitFor { references(screen).isNotEmpty() }

        // XCN002 is expected to match no BBA reference but one consignment number, so a single
        // XBBA002 row shows that the search fell back to the consignment number.
        search(screen, "XCN002")
        waitFor { references(screen) == listOf("XBBA002") }

        search(screen, "NO-SUCH-SHIPMENT")
        // An empty result shows the no-shipment panel and hides the list.
        waitFor { screen.findViewById<View>(R.id.linear_layout_no_shipment).visibility == View.VISIBLE }
        assertEquals(View.GONE, list(screen).visibility)
    }

    @Test
    fun pagingMovesBetweenPagesAndToastsOnTheSameAndTheLastPage() {
        val screen = openSearch()
        waitFor { references(screen).size == 5 }

        // Tapping the page already shown only toasts.
        tapPageNumber(screen, "1")
        assertEquals(app.getString(R.string.alert_on_same_page), ShadowToast.getTextOfLatestToast())
        // Previous on the first page toasts instead of loading.
        screen.findViewById<View>(R.id.imbutton_previous).performClick()
        assertEquals(app.getString(R.string.alert_showing_all_shipments), ShadowToast.getTextOfLatestToast())
        // Idles the looper so the pagination view has redrawn before its highlight is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("1"), highlighted(screen))

        screen.findViewById<View>(R.id.imbutton_next).performClick()
        // The last page holds the remaining two of the seven.
        waitFor { references(screen) == listOf("XBBA002", "XBBA001") }
        screen.findViewById<View>(R.id.imbutton_next).performClick()
        // Next on the last page toasts instead of loading.
        assertEquals(app.getString(R.string.alert_showing_all_shipments), ShadowToast.getTextOfLatestToast())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("2"), highlighted(screen))

        screen.findViewById<View>(R.id.imbutton_previous).performClick()
        waitFor { references(screen).size == 5 }
        // Tapping a page number loads that page directly, as Next did.
        tapPageNumber(screen, "2")
        waitFor { references(screen) == listOf("XBBA002", "XBBA001") }
    }

    @Test
    fun pagingKeepsTheSearchedKeywordAndANewSearchStartsAtTheFirstPage() {
        // CN10 matches six shipments, all but XBBA007. At five per page that gives (6 + 4) / 5 = 2
        // pages: five rows, then one.
        pageThroughTheSearchForCN10(openSearch(), listOf("XBBA006", "XBBA005", "XBBA004", "XBBA003", "XBBA002"), listOf("XBBA001"))
    }
}
