/*
 * Declares a request for decoded shipment details built from GetDecodedShipmentParams, reported to
 * a listener pair, and a way to cancel it while it is still pending.
 */
package com.tornerex.s2acrossdock.domain.interactor

import com.tornerex.s2acrossdock.data.rest.model.request.carrier.GetDecodedShipmentParams
import com.tornerex.s2acrossdock.data.rest.model.response.ErrorResponse
import com.tornerex.s2acrossdock.data.rest.model.response.carrier.GetDecodedShipmentDetailResponse

interface CarrierInteractor {
    interface OnGetDecodedShipmentDetailsListener {
        fun onGetDecodedShipmentDetailsSuccess(getDecodedShipmentDetailResponse: GetDecodedShipmentDetailResponse)
        /**
         * Receives null when no error body could be produced, as on a transport failure.
         */
        fun onGetDecodedShipmentDetailsFailed(errorResponse: ErrorResponse?)
    }
    fun onGetDecodedShipmentDetail(listener: OnGetDecodedShipmentDetailsListener, getDecodedShipmentParams: GetDecodedShipmentParams)
    fun cancelGetDecodedShipmentDetail(getDecodedShipmentParams: GetDecodedShipmentParams)

}
