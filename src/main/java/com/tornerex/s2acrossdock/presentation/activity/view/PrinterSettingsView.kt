/*
 * Lists the feedback for printer settings: adding a printer, none paired, already saved, choosing
 * among printer keys, refreshing the list, and showing or saving label paper size.
 */
package com.tornerex.s2acrossdock.presentation.activity.view

interface PrinterSettingsView {

    fun showAddPrinterSuccess()

    fun showNoPairedPrintersAlert()

    fun showPrinterAlreadySaved()

    fun showAddPrintersAlert(printerKeys: List<String>)

    fun refreshPrinterList()

    fun showLabelPaperDimensions()

    fun showPaperDimensionSaved()
}
