/*
 * Implemented by ShipmentSearchActivity so its presenter can switch empty and filled states, flag
 * a missing search value, hide the keyboard, and replace rows and page counts, which may be null.
 * It also shows errors, page toasts and loading.
 */
package com.tornerex.s2acrossdock.presentation.activity.view

import com.tornerex.s2acrossdock.domain.model.CrossDockShipmentProjection

interface ShipmentSearchView {

    fun setupNoShipment()

    fun setupWithShipment()

    fun showSearchValueRequired()

    fun hideKeyBoard()

    fun updateShipmentList(shipments: List<CrossDockShipmentProjection>, totalPages: Int?, currentPage: Int?)

    fun showShipmentSearchError(title: String?, message: String?)

    fun showSamePageToast()

    fun showShowingAllShipmentsToast()

    fun toggleLoadingIndicator(show: Boolean)
}
