package com.tornerex.s2acrossdock.data.rest.model.request.shipment

import com.fasterxml.jackson.annotation.JsonInclude

import java.util.ArrayList

/**
 * Params for method 'updateShipmentWithholdStatus'.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
class UpdateShipmentWithholdStatusParams {

    /**
     * An array of shipment IDs to withhold or release
     */
    var shipmentIds: ArrayList<String>? = null

    /**
     * Sets the withhold state to this value
     */
    var withhold: Boolean? = null

}
