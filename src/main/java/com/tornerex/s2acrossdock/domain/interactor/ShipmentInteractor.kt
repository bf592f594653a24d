/*
 * Declares the shipment operations and the callback interfaces through which their results are
 * delivered. Each operation takes a listener and returns nothing. The result later comes back
 * through the listener's success method with the returned projection, or through its failed method
 * with an ErrorResponse that may be null.
 */
package com.tornerex.s2acrossdock.domain.interactor

import com.tornerex.s2acrossdock.data.rest.model.request.shipment.LabelQueryParams
import com.tornerex.s2acrossdock.data.rest.model.request.shipment.UpdateShipmentWithholdStatusParams
import com.tornerex.s2acrossdock.data.rest.model.response.ErrorResponse
import com.tornerex.s2acrossdock.domain.model.ImageLabelProjection
import com.tornerex.s2acrossdock.domain.model.Shipment
import com.tornerex.s2acrossdock.domain.model.ShipmentProjection
import com.tornerex.s2acrossdock.domain.model.ShipmentPublicProjection

import java.util.ArrayList

interface ShipmentInteractor {
    interface OnGetShipmentDetailsById {
        fun onGetShipmentDetailsByIdSuccess(shipment: ShipmentPublicProjection)
        /**
         * The error is nullable, so an implementation can report a failure that has no parsed
         * error body.
         */
        fun onGetShipmentDetailsByIdFailed(errorResponse: ErrorResponse?)
    }

    interface OnUpdateShipmentDetailsListener {
        fun onUpdateShipmentDetailsSuccess(shipment: ShipmentProjection)
        fun onUpdateShipmentDetailsFailed(errorResponse: ErrorResponse?)
    }

    interface OnUpdateShipmentWithholdStatus {
        /**
         * One withhold-status update reports a list of shipments, not just one.
         */
        fun onUpdateShipmentWithholdStatusSuccess(shipments: ArrayList<ShipmentPublicProjection>)
        fun onUpdateShipmentWithholdStatusFailed(errorResponse: ErrorResponse?)
    }

    interface OnGetShipmentsLabelListener {
        fun onGetShipmentsLabelSuccess(imageLabelProjection: ImageLabelProjection)
        fun onGetShipmentsLabelFailed(errorResponse: ErrorResponse?)
    }

    /**
     * Looks a shipment up by a String id, while onUpdateShipmentDetails identifies a shipment by
     * an Int.
     */
    fun onGetShipmentDetailsById(listener: OnGetShipmentDetailsById, id: String)

    fun onUpdateShipmentDetails(listener: OnUpdateShipmentDetailsListener, shipmentId: Int, shipment: Shipment)

    fun onUpdateShipmentWithholdStatus(listener: OnUpdateShipmentWithholdStatus, updateShipmentParams: UpdateShipmentWithholdStatusParams)

    /**
     * Shipment ids here are Strings and are sent together so that one label image covers them all.
     */
    fun onGetShipmentsLabel(listener: OnGetShipmentsLabelListener, labelQueryParams: LabelQueryParams, shipmentIdList: List<String>)
}
