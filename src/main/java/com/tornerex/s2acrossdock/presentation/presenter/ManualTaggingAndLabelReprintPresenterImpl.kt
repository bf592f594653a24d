/*
 * Drives the manual tagging and label reprint screen through three flows: shipment search, manual
 * tagging confirmation, and label reprint. A reprint asks the server for label pages one at a
 * time, starting at page 0, saves each page to a file through the view, and connects to the
 * printer once the last page is saved. onConnected then sends all saved files at once.
 * mIsPrintingLabels, mBluetoothEnabled, the file-name list and the label dimensions carry a job
 * across these asynchronous callbacks. The tap handlers must set the shipment ids before any label
 * request reads them.
 */
package com.tornerex.s2acrossdock.presentation.presenter

import com.tornerex.s2acrossdock.data.preferences.PrinterPrefs
import com.tornerex.s2acrossdock.data.rest.model.request.crossdock.CrossDockShipmentSearchParams
import com.tornerex.s2acrossdock.data.rest.model.request.shipment.LabelQueryParams
import com.tornerex.s2acrossdock.data.rest.model.response.ErrorResponse
import com.tornerex.s2acrossdock.data.rest.model.response.crossDock.CrossDockShipmentResponse
import com.tornerex.s2acrossdock.domain.interactor.CrossDockShipmentInteractor
import com.tornerex.s2acrossdock.domain.interactor.CrossDockShipmentInteractorImpl
import com.tornerex.s2acrossdock.domain.interactor.ShipmentInteractor
import com.tornerex.s2acrossdock.domain.interactor.ShipmentInteractorImpl
import com.tornerex.s2acrossdock.domain.model.ImageLabelProjection
import com.tornerex.s2acrossdock.domain.model.ScanConfirmationPayload
import com.tornerex.s2acrossdock.domain.model.ScanConfirmationProjection
import com.tornerex.s2acrossdock.presentation.activity.view.ManualTaggingAndLabelReprintView
import com.tornerex.s2acrossdock.presentation.services.TscPrinterServiceImpl
import com.tornerex.s2acrossdock.util.enums.MeasureUnits
import com.tornerex.s2acrossdock.util.strings.DefaultStrings

/**
 * Passes itself as the callback to both interactors and to the printer service, so every result
 * arrives in one of the on… methods below.
 */
class ManualTaggingAndLabelReprintPresenterImpl(
    private val mView: ManualTaggingAndLabelReprintView,
    private val mCrossDockInteractor: CrossDockShipmentInteractorImpl,
    private val mShipmentInteractor: ShipmentInteractorImpl,
    private val mPrinterPrefs: PrinterPrefs?
) : ManualTaggingAndLabelReprintPresenter,
    ShipmentInteractor.OnGetShipmentsLabelListener,
    CrossDockShipmentInteractor.OnGetCrossDockShipmentLabel,
    TscPrinterServiceImpl.TSCPrinterServiceListener,
    CrossDockShipmentInteractor.OnCrossDockShipmentSearchListener,
    CrossDockShipmentInteractor.OnManualCrossDockShipmentConfirmationListener {

    /**
     * Stays null until the first Bluetooth print reaches startPrinting.
     */
    private var mPrinterService: TscPrinterServiceImpl? = null
    /**
     * Collects the file names of every page saved in the current job, in page order. It is
     * replaced with an empty list when a reprint starts, once handed to the printer, or when a
     * child-label request fails, so a job never prints the pages of an earlier one.
     */
    private var mSavedLabelFileNames: MutableList<String> = mutableListOf()
    /**
     * Set by startPrinting and cleared by onPrinted and each failure callback. onConnected sends
     * labels only while it is true.
     */
    private var mIsPrintingLabels = false
    /**
     * Kept from the last reprint tap so the last-page callback and onReconnect can call
     * startPrinting again. While it is null, those calls do nothing.
     */
    private var mBluetoothEnabled: Boolean? = null
    /**
     * Set by onLabelReprintTapped. Reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mCrossDockShipmentIds: List<Int>
    /**
     * Set by onDialogReprintLabelTapped. Calling requestCrossDockShipmentChildLabel before that
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mCrossDockShipmentChildIds: List<String>
    /**
     * Holds the dimensions of the last saved page, in the paper unit. The child-label path takes
     * them from the response and the cross-dock path takes them from the preferences.
     */
    private var mLabelHeight: Int? = null
    private var mLabelWidth: Int? = null
    /**
     * Read by the search success callback to decide whether an empty result should be retried as a
     * consignment search.
     */
    private var mSearchByConsignmentNo: Boolean = false
    private var mSearchKeyword: String = ""

    /**
     * Searches by BBA reference first. An empty result retries the same keyword as a consignment
     * id.
     */
    override fun onShipmentSearchButtonTapped(bbaRefNo: String){
        getShipmentsData(bbaRefNo, null)
    }

    /**
     * Without write-storage permission, no label is requested and the loading indicator is not
     * hidden here.
     */
    override fun onLabelReprintTapped(shipmentIds: List<Int>, bluetoothEnabled: Boolean) {
        mBluetoothEnabled = bluetoothEnabled
        mView.toggleLoadingIndicator(true)
        mSavedLabelFileNames = mutableListOf()
        mCrossDockShipmentIds = shipmentIds
        if (mView.isWriteStoragePermissionGranted()) requestCrossDockLabel(0)
    }

    /**
     * Same as the cross-dock reprint, except that it uses child shipment ids and the shipment
     * interactor.
     */
    override fun onDialogReprintLabelTapped(childShipmentsIds: List<String>, bluetoothEnabled: Boolean) {
        mView.toggleLoadingIndicator(true)
        mBluetoothEnabled = bluetoothEnabled
        mSavedLabelFileNames = mutableListOf()
        mCrossDockShipmentChildIds = childShipmentsIds
        if (mView.isWriteStoragePermissionGranted()) requestCrossDockShipmentChildLabel(0)
    }

    /**
     * Only opens the connection. Labels are sent later, from onConnected, while mIsPrintingLabels
     * is true.
     */
    override fun startPrinting(bluetoothEnabled: Boolean) {
        if (bluetoothEnabled){
            mIsPrintingLabels = true
            mView.toggleLoadingIndicator(true)
            if (mPrinterPrefs != null) {
                mView.showConnectingToPrinterInProgress()
                // The service is built once, so calls made from onReconnect keep its retry count.
                mPrinterService = mPrinterService ?: TscPrinterServiceImpl(mPrinterPrefs, this)
                mPrinterService?.connectToDefaultPrinter()
            } else {
                mView.showNoDefaultPrinterAlert()
                mView.toggleLoadingIndicator(false)
            }
        } else {
            mView.showBluetoothDisabledError()
            mView.toggleLoadingIndicator(false)
        }
    }

    /**
     * Requests one page of child labels, sized from the saved paper settings. Each size is null
     * when there are no preferences.
     */
    override fun requestCrossDockShipmentChildLabel(page: Int?) {
        val params = LabelQueryParams()
        params.page = page
        params.imgWidth = mPrinterPrefs?.printWidth
        params.imgHeight = mPrinterPrefs?.printHeight
        params.measureUnit = mPrinterPrefs?.printUnit
        mShipmentInteractor.onGetShipmentsLabel(this, params, mCrossDockShipmentChildIds)
    }

    override fun onGetShipmentsLabelSuccess(imageLabelProjection: ImageLabelProjection) {
        // The name is the epoch seconds, the one-based page and the base name. For example, page 2
        // saved at second 1000 gives "1000_3_" followed by labelNameBMP.
        val fileName = "${System.currentTimeMillis() / 1000}" +
                "_${imageLabelProjection.page?.plus(1)}" +
                "_${DefaultStrings.labelNameBMP}"
        mLabelHeight = imageLabelProjection.height
        mLabelWidth = imageLabelProjection.width
        // If the save returns false, no further page is requested and printing does not start.
        if (mView.saveLabelToFile(imageLabelProjection.image, fileName)) {
            mSavedLabelFileNames.add(fileName)

            // Pages are zero-based and totalPage is a count. With totalPage 3, pages 0 and 1 each
            // request the next page, and page 2 gives 3 == 3, which starts printing.
            if (imageLabelProjection.page?.plus(1) != imageLabelProjection.totalPage) {
                requestCrossDockShipmentChildLabel(imageLabelProjection.page?.plus(1))
            } else {
                mBluetoothEnabled?.let { startPrinting(it) }
            }
        }
    }

    override fun onGetShipmentsLabelFailed(errorResponse: ErrorResponse?) {
        mView.showCannotGetShipmentsLabelsError()
        mSavedLabelFileNames = mutableListOf()
        mView.toggleLoadingIndicator(false)
    }

    /**
     * Works like the child-label request but with the cross-dock interactor and ids, and it shows
     * the loading indicator for every page.
     */
    private fun requestCrossDockLabel(page: Int?) {
        mView.toggleLoadingIndicator(true)
        val params = LabelQueryParams()
        params.page = page
        params.imgWidth = mPrinterPrefs?.printWidth
        params.imgHeight = mPrinterPrefs?.printHeight
        params.measureUnit = mPrinterPrefs?.printUnit
        mCrossDockInteractor.onGetCrossDockLabel(this, params, mCrossDockShipmentIds)
    }

    override fun onGetCrossDockShipmentLabelSuccess(imageLabelProjection: ImageLabelProjection) {
        val fileName = "${System.currentTimeMillis() / 1000}" +
                "_${imageLabelProjection.page?.plus(1)}" +
                "_${DefaultStrings.labelNameBMP}"
        // Takes the dimensions from the preferences, not the response. Without preferences both
        // stay null, so onConnected sends nothing.
        mLabelHeight = mPrinterPrefs?.printHeight
        mLabelWidth = mPrinterPrefs?.printWidth
        if (mView.saveLabelToFile(imageLabelProjection.image, fileName)) {
            mSavedLabelFileNames.add(fileName)

            if (imageLabelProjection.page?.plus(1) != imageLabelProjection.totalPage) {
                requestCrossDockLabel(imageLabelProjection.page?.plus(1))
            } else {
                mBluetoothEnabled?.let { startPrinting(it) }
            }
        }
    }

    /**
     * The saved names are kept here until the next reprint tap resets the list.
     */
    override fun onGetCrossDockShipmentLabelFailed(errorResponse: ErrorResponse?) {
        mView.toggleLoadingIndicator(false)
        mView.showCannotGetShipmentsLabelsError()
    }

    /**
     * Also runs after a reconnect. It does nothing when no print job is active.
     */
    override fun onConnected() {
        if (mIsPrintingLabels) {
            mView.showTransferringLabelsToPrinterInProgress()
            // Nothing is sent unless both label dimensions are non-null. Labels are requested in
            // the saved paper unit, and the printer takes millimetres.
            val unit = mPrinterPrefs?.printUnit ?: MeasureUnits.MM
            mLabelHeight?.let { height -> mLabelWidth?.let { width ->
                mPrinterService?.printMultipleLabels(mSavedLabelFileNames,
                    MeasureUnits.convertToIntMillimeter(unit, width), MeasureUnits.convertToIntMillimeter(unit, height)
                )
                mSavedLabelFileNames = mutableListOf()
            } }
        }
    }

    /**
     * Runs the full connect flow again through startPrinting, on the same service.
     */
    override fun onReconnect() {
        mView.showReconnectingToPrinterAlert()
        mBluetoothEnabled?.let { startPrinting(it) }
    }

    /**
     * Clearing the flag ends the job, so a later connection prints nothing.
     */
    override fun onPrinted() {
        mView.toggleLoadingIndicator(false)
        mIsPrintingLabels = false
        mView.showPrintSuccess()
    }

    /**
     * Ends the job like onPrinted, but shows the alert instead of success. The same service object
     * is kept for the next print.
     */
    override fun onNonDefaultPrinter() {
        mView.toggleLoadingIndicator(false)
        mIsPrintingLabels = false
        mView.showNoDefaultPrinterAlert()
    }

    override fun onCannotConnectToDefaultPrinter() {
        mView.toggleLoadingIndicator(false)
        mIsPrintingLabels = false
        mView.showCannotConnectToDefaultPrinter()
    }

    override fun onCannotDisconnect() {

    }

    override fun onDisconnected() {

    }

    override fun onBluetoothTransferError() {
        mView.toggleLoadingIndicator(false)
        mIsPrintingLabels = false
        mView.showBluetoothTransferError()
    }

    /**
     * An empty first search retries once as a consignment search. An empty consignment search, or
     * null content, shows the no-shipments state. A non-empty result shows the list with its
     * totalPages and page number.
     */
    override fun onCrossDockShipmentSearchSuccess(
        crossDockShipmentResponse: CrossDockShipmentResponse
    ) {
        crossDockShipmentResponse.content?.let {
            if (it.isEmpty()) {
                if (!mSearchByConsignmentNo) {
                    // Passing true makes the next empty result show no shipments instead of
                    // searching again.
                    getShipmentsData(mSearchKeyword, 0, true)
                } else {
                    mView.setupNoShipments()
                }
            } else {
                // Reset so a later empty result for a new keyword retries again.
                mSearchByConsignmentNo = false
                mView.setupWithShipments()
                mView.updateShipmentList(
                    it,
                    crossDockShipmentResponse.totalPages,
                    crossDockShipmentResponse.number)
            }
        }
        if (crossDockShipmentResponse.content == null) mView.setupNoShipments()

        mView.toggleLoadingIndicator(false)
    }

    override fun onCrossDockShipmentSearchFailed(errorResponse: ErrorResponse?) {
        mView.toggleLoadingIndicator(false)
        showErrorMessage(errorResponse)
    }

    /**
     * Stores the keyword and mode before sending, because the success callback reads them to
     * decide the fallback.
     */
    private fun getShipmentsData(
        searchKeyword: String,
        page: Int?,
        searchByConsignmentNo: Boolean = false
    ) {
        mSearchByConsignmentNo = searchByConsignmentNo
        mSearchKeyword = searchKeyword

        mView.toggleLoadingIndicator(true)
        val params = CrossDockShipmentSearchParams()
        params.apply {
            // Sets only one search field, chosen by the mode.
            if (searchByConsignmentNo) consignmentId = searchKeyword
            else bbaReferenceNumber = searchKeyword
        }

        mCrossDockInteractor.onCrossDockShipmentSearch(this, params)
    }

    override fun onManualCrossDockShipmentConfirmationSuccess(
        scanConfirmationList: List<ScanConfirmationProjection>
    ) {
        mView.toggleLoadingIndicator(false)
        mView.showManualTaggingSuccess(scanConfirmationList)
    }

    override fun onManualCrossDockShipmentConfirmationFailed(errorResponse: ErrorResponse?) {
        mView.toggleLoadingIndicator(false)
        showErrorMessage(errorResponse)
    }

    /**
     * The result arrives in the manual confirmation callbacks, which hide the indicator.
     */
    override fun onManualTaggingTapped(payload: List<ScanConfirmationPayload>) {
        mView.toggleLoadingIndicator(true)
        mCrossDockInteractor.onManualScanCrossDockShipmentConfirmation(this, payload)
    }

    /**
     * The title is the error field with underscores turned to spaces and upper-cased, for example
     * "not_found" becomes "NOT FOUND". If the field is null or empty, the code is used instead.
     * The description falls back to message the same way. A null response passes two nulls.
     */
    private fun showErrorMessage(errorResponse: ErrorResponse?) {
        errorResponse?.let {
            val error = it.error?.replace("_", " ")?.toUpperCase()
            val errorDescription = it.errorDescription
            mView.showManualTaggingAndLabelReprintError(
                if (error.isNullOrEmpty()) {
                    errorResponse.code
                } else {
                    error
                },
                if (errorDescription.isNullOrEmpty()) {
                    errorResponse.message
                } else {
                    errorDescription
                }
            )
        } ?: run {
            mView.showManualTaggingAndLabelReprintError(null, null)
        }
    }
}
