/*
 * Lists the callbacks for a screen of searched shipments: empty and filled states, a required
 * search value, keyboard hiding, paged list updates, errors, page toasts and loading. These are
 * the same members as ShipmentSearchView.
 */
package com.tornerex.s2acrossdock.presentation.activity.view

import com.tornerex.s2acrossdock.domain.model.CrossDockShipmentProjection

interface HistoricalScansView {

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
