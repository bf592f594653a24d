/*
 * Defines the menu entries, each pairing a display text and drawable resource with the Activity
 * class it opens.
 */
package com.tornerex.s2acrossdock.presentation.model

import com.tornerex.s2acrossdock.R
import com.tornerex.s2acrossdock.presentation.activity.HistoricalScansActivity
import com.tornerex.s2acrossdock.presentation.activity.LabelScannerActivity
import com.tornerex.s2acrossdock.presentation.activity.ShipmentSearchActivity

enum class MenuItems(val menuName: String?, val imageId: Int, val screen: Class<*>?) {
    /**
     * MENU uses 0 for no image and, like LOGOUT, has a null screen, meaning there is no Activity
     * class to start for it.
     */
    MENU("MENU", 0, null),
    SCAN_PACKAGES("Scan Packages", R.drawable.scanner_icon, LabelScannerActivity::class.java),
    SHIPMENT_SEARCH("Shipment Search", R.drawable.package_icon, ShipmentSearchActivity::class.java),
    HISTORICAL_SCANS("Historical Scans", R.drawable.history_icon, HistoricalScansActivity::class.java),
    LOGOUT("Logout", R.drawable.logout_icon, null)
}
