package com.tornerex.s2acrossdock.data.rest.model.request.crossdock

import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Params for method 'findShipmentsByQuery'.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
class CrossDockShipmentSearchParams {

    /**
     * The BBA reference number of the shipment
     */
    var bbaReferenceNumber: String? = null

    /**
     * The consignment ID of the shipment
     */
    var consignmentId: String? = null

}
