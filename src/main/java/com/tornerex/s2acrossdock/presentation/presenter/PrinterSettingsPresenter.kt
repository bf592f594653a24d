/*
 * Declares the printer settings actions: adding a paired printer by key and setting label paper
 * dimensions.
 */
package com.tornerex.s2acrossdock.presentation.presenter

import com.tornerex.s2acrossdock.util.enums.MeasureUnits

interface PrinterSettingsPresenter {
    fun onAddPrinterWithKey(key: String)
    fun onAddPrinter()
    fun onPaperDimensionsTapped()
    fun setPaperDimensions(height: Int, width: Int, measureUnit: MeasureUnits?)
}
