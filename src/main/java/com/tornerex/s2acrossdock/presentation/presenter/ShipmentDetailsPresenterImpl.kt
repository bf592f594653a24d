/*
 * Loads one shipment by id and sets the withhold flag on a list of shipments through the shipment
 * interactor. Each request turns the loading indicator on, and its success or failure callback
 * turns it off. Success shows the shipment details, and failure shows a message for that
 * operation.
 */
package com.tornerex.s2acrossdock.presentation.presenter

import com.tornerex.s2acrossdock.data.rest.model.request.shipment.UpdateShipmentWithholdStatusParams
import com.tornerex.s2acrossdock.data.rest.model.response.ErrorResponse
import com.tornerex.s2acrossdock.domain.interactor.ShipmentInteractor
import com.tornerex.s2acrossdock.domain.model.ShipmentPublicProjection
import com.tornerex.s2acrossdock.presentation.activity.view.ShipmentDetailsView

class ShipmentDetailsPresenterImpl(
    private val mView: ShipmentDetailsView,
    private val mShipmentInteractor: ShipmentInteractor
) : ShipmentDetailsPresenter, ShipmentInteractor.OnUpdateShipmentWithholdStatus, ShipmentInteractor.OnGetShipmentDetailsById {

    override fun getShipmentDetailsById(id: String) {
        mView.toggleLoadingIndicator(true)
        mShipmentInteractor.onGetShipmentDetailsById(this, id)
    }

    override fun onGetShipmentDetailsByIdSuccess(shipment: ShipmentPublicProjection) {
        mView.toggleLoadingIndicator(false)
        mView.displayShipmentDetails(shipment)
    }

    override fun onGetShipmentDetailsByIdFailed(errorResponse: ErrorResponse?) {
        mView.toggleLoadingIndicator(false)
        mView.showCannotGetShipmentData()
    }

    override fun setShipmentWithholdStatus(status: Boolean, shipmentIds: List<String>) {
        mView.toggleLoadingIndicator(true)
        val params = UpdateShipmentWithholdStatusParams()
        params.withhold = status
        // Copied into a new ArrayList, so later changes to the caller's list do not alter the
        // request.
        params.shipmentIds = ArrayList(shipmentIds)
        mShipmentInteractor.onUpdateShipmentWithholdStatus(this, params)
    }

    override fun onUpdateShipmentWithholdStatusSuccess(shipments: ArrayList<ShipmentPublicProjection>) {
        mView.toggleLoadingIndicator(false)
        // Shows only the first returned shipment, even when several ids were sent. The response is
        // expected to hold at least one.
        mView.displayShipmentDetails(shipments[0])
    }

    override fun onUpdateShipmentWithholdStatusFailed(errorResponse: ErrorResponse?) {
        mView.toggleLoadingIndicator(false)
        mView.showCannotUpdateShipmentWithheldStatus()
    }
}
