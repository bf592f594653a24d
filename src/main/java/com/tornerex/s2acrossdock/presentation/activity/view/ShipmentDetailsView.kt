/*
 * Sets out how a shipment details screen shows loading, a public shipment projection, and failures
 * to load data or update withheld status.
 */
package com.tornerex.s2acrossdock.presentation.activity.view

import com.tornerex.s2acrossdock.domain.model.ShipmentPublicProjection

interface ShipmentDetailsView {

    fun toggleLoadingIndicator(show: Boolean)

    fun showCannotGetShipmentData()

    fun showCannotUpdateShipmentWithheldStatus()

    fun displayShipmentDetails(shipment: ShipmentPublicProjection)

}
