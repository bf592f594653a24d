/*
 * Declares a shipment search screen's actions: start, search, and paging by previous, next or page
 * number.
 */
package com.tornerex.s2acrossdock.presentation.presenter

interface ShipmentSearchPresenter {
    fun onCreate()
    fun onSearchButtonTap(searchData: String)
    fun onPreviousShipmentsTapped()
    fun onNextShipmentsTapped()
    fun onPageNumberTapped(page: Int)
}
