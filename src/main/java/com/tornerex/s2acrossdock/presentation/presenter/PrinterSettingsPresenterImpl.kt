/*
 * Handles printer settings by adding a paired Bluetooth printer to the preferences and saving the
 * label paper size. onAddPrinter loads the paired printers once, caches them and offers their keys
 * to the view. The chosen key comes back through onAddPrinterWithKey, which reads its value from
 * that cache, so onAddPrinter must run first.
 */
package com.tornerex.s2acrossdock.presentation.presenter

import com.tornerex.s2acrossdock.data.preferences.PrinterPrefs
import com.tornerex.s2acrossdock.presentation.activity.view.PrinterSettingsView
import com.tornerex.s2acrossdock.presentation.services.BluetoothServiceImpl
import com.tornerex.s2acrossdock.util.enums.MeasureUnits

class PrinterSettingsPresenterImpl(
    private val mView: PrinterSettingsView,
    private val mPrinterPrefs: PrinterPrefs?
) : PrinterSettingsPresenter {

    private val mBluetoothService = BluetoothServiceImpl()
    /**
     * Null until the first onAddPrinter fills it. It is not reloaded afterwards, so printers
     * paired later do not appear.
     */
    private var mPairedPrinters: LinkedHashMap<String, String>? = null

    override fun onAddPrinter() {
        if (mPairedPrinters == null) {
            mPairedPrinters = mBluetoothService.getPairedPrinters()
        }

        if (mPairedPrinters!!.isEmpty()) {
            mView.showNoPairedPrintersAlert()
        } else {
           mView.showAddPrintersAlert(getPairedPrinterKeys())
        }
    }

    override fun onAddPrinterWithKey(key: String) {
        mPrinterPrefs?.let { mPrinterPrefs ->
            if (!mPrinterPrefs.addPrinter(key, mPairedPrinters?.get(key)!!)) {
                mView.showPrinterAlreadySaved()
            } else {
                mView.showAddPrinterSuccess()
                mView.refreshPrinterList()
            }
        }
        // Refreshes the list in every case, including when there are no preferences.
        mView.refreshPrinterList()
    }

    override fun onPaperDimensionsTapped() {
        mView.showLabelPaperDimensions()
    }

    override fun setPaperDimensions(height: Int, width: Int, measureUnit: MeasureUnits?) {
        mPrinterPrefs?.printHeight = height
        mPrinterPrefs?.printWidth = width
        // A null unit keeps the stored unit. Height and width are written whenever preferences
        // exist.
        measureUnit?.let { mPrinterPrefs?.printUnit = it }
        mView.showPaperDimensionSaved()
    }

    private fun getPairedPrinterKeys(): List<String> {
        // Returns a copy of the keys in the map's insertion order.
        return ArrayList(mPairedPrinters!!.keys)
    }
}
