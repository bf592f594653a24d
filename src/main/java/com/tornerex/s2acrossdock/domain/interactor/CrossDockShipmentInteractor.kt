/*
 * Declares the cross-dock shipment operations: listing, searching and fetching one shipment with
 * its tracking and child packages, confirming shipments by scan or in a manual batch, and fetching
 * a label image for several shipments at once. Each operation reports to its own listener pair, a
 * success method with the result and a failure method with a nullable ErrorResponse.
 */
package com.tornerex.s2acrossdock.domain.interactor

import com.tornerex.s2acrossdock.data.rest.model.request.crossdock.CrossDockShipmentSearchParams
import com.tornerex.s2acrossdock.data.rest.model.request.crossdock.FindCrossDockShipmentParams
import com.tornerex.s2acrossdock.data.rest.model.request.shipment.LabelQueryParams
import com.tornerex.s2acrossdock.data.rest.model.response.ErrorResponse
import com.tornerex.s2acrossdock.data.rest.model.response.crossDock.CrossDockShipmentResponse
import com.tornerex.s2acrossdock.domain.model.CrossDockShipmentChildProjection
import com.tornerex.s2acrossdock.domain.model.CrossDockShipmentProjection
import com.tornerex.s2acrossdock.domain.model.CrossDockTrackingProjection
import com.tornerex.s2acrossdock.domain.model.ImageLabelProjection
import com.tornerex.s2acrossdock.domain.model.ScanConfirmationPayload
import com.tornerex.s2acrossdock.domain.model.ScanConfirmationProjection

interface CrossDockShipmentInteractor {
    interface OnScanCrossDockShipmentConfirmationListener {
        /**
         * Scan and manual confirmation both end with a list of ScanConfirmationProjection, even
         * though a scan sends only one payload.
         */
        fun onScanCrossDockShipmentConfirmationSuccess(scanConfirmationProjectionList: List<ScanConfirmationProjection>)
        fun onScanCrossDockShipmentConfirmationFailed(errorResponse: ErrorResponse?)
    }

    interface OnManualCrossDockShipmentConfirmationListener {
        fun onManualCrossDockShipmentConfirmationSuccess(scanConfirmationList: List<ScanConfirmationProjection>)
        fun onManualCrossDockShipmentConfirmationFailed(errorResponse: ErrorResponse?)
    }

    interface OnGetCrossDockShipmentLabel {
        /**
         * One ImageLabelProjection covers all the ids passed to onGetCrossDockLabel.
         */
        fun onGetCrossDockShipmentLabelSuccess(imageLabelProjection: ImageLabelProjection)
        fun onGetCrossDockShipmentLabelFailed(errorResponse: ErrorResponse?)
    }

    interface OnCrossDockShipmentSearchListener {
        /**
         * Search and listing yield the same CrossDockShipmentResponse type but report to separate
         * listeners.
         */
        fun onCrossDockShipmentSearchSuccess(crossDockShipmentResponse: CrossDockShipmentResponse)
        fun onCrossDockShipmentSearchFailed(errorResponse: ErrorResponse?)
    }

    interface OnGetCrossDockShipmentsListener {
        fun onGetCrossDockShipmentSuccess(crossDockShipmentResponse: CrossDockShipmentResponse)
        fun onGetCrossDockShipmentFailed(errorResponse: ErrorResponse?)
    }

    interface OnGetCrossDockShipmentChildrenListener {
        fun onGetCrossDockShipmentChildrenSuccess(childPackagesList: List<CrossDockShipmentChildProjection>)
        fun onGetCrossDockShipmentChildrenFailed(errorResponse: ErrorResponse?)
    }

    interface OnGetCrossDockShipmentTrackingListener {
        fun onGetCrossDockShipmentTrackingSuccess(crossDockShipmentTrackingProjection: CrossDockTrackingProjection)
        fun onGetCrossDockShipmentTrackingFailed(errorResponse: ErrorResponse?)
    }

    interface  OnGetCrossDockShipmentByIdListener {
        fun onGetCrossDockShipmentByIdSuccess(crossDockShipment: CrossDockShipmentProjection)
        fun onGetCrossDockShipmentByIdFailed(errorResponse: ErrorResponse?)
    }

    /**
     * Takes FindCrossDockShipmentParams where search takes CrossDockShipmentSearchParams; the two
     * results arrive through different listener types.
     */
    fun onGetCrossDockShipments(listener: OnGetCrossDockShipmentsListener, findCrossDockShipmentParams:FindCrossDockShipmentParams)
    /**
     * Tracking, lookup by id and child packages are all keyed by the same Int shipment id.
     */
    fun onGetCrossDockShipmentTracking(listener: OnGetCrossDockShipmentTrackingListener, crossDockShipmentId: Int)
    fun onGetCrossDockShipmentById(listener: OnGetCrossDockShipmentByIdListener, crossDockShipmentId:Int)
    fun onGetCrossDockShipmentChildren(listener: OnGetCrossDockShipmentChildrenListener, crossDockShipmentId: Int)
    fun onCrossDockShipmentSearch(listener: OnCrossDockShipmentSearchListener, crossDockShipmentSearchParams: CrossDockShipmentSearchParams)
    fun onScanCrossDockShipmentConfirmation(listener: OnScanCrossDockShipmentConfirmationListener, scanConfirmationPayload: ScanConfirmationPayload)
    /**
     * Unlike the scan variant, takes a list of payloads, with one listener for the whole list.
     */
    fun onManualScanCrossDockShipmentConfirmation(listener: OnManualCrossDockShipmentConfirmationListener, scanConfirmationPayload: List<ScanConfirmationPayload>)
    /**
     * Only the single-payload scan confirmation has a cancel call; the manual batch and the other
     * requests have none.
     */
    fun cancelScanCrossDockShipmentConfirmation(scanConfirmationPayload: ScanConfirmationPayload)
    /**
     * The label request combines query params with a list of shipment ids.
     */
    fun onGetCrossDockLabel(listener: OnGetCrossDockShipmentLabel, labelQueryParams: LabelQueryParams, crossDockShipmentIdList: List<Int>)
}
