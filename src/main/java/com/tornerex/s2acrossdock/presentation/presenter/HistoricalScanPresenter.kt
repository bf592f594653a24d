/*
 * Declares the historical-scans screen's start-up, paging and search actions.
 */
package com.tornerex.s2acrossdock.presentation.presenter

interface HistoricalScanPresenter {
    fun onCreate()
    fun onPreviousShipmentsTapped()
    fun onNextShipmentsTapped()
    fun onPageNumberTapped(page: Int)
    fun onSearchButtonTap(searchData: String)
}
