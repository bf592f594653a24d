/*
 * Declares loading a shipment by id and setting shipments' withhold status.
 */
package com.tornerex.s2acrossdock.presentation.presenter

interface ShipmentDetailsPresenter {
    fun getShipmentDetailsById(id: String)
    fun setShipmentWithholdStatus(status: Boolean, shipmentIds: List<String>)
}
