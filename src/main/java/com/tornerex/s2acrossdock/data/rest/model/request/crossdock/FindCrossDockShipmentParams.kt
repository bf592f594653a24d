package com.tornerex.s2acrossdock.data.rest.model.request.crossdock

import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Params for method 'findShipments'.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
class FindCrossDockShipmentParams {

    /**
     * The BBA reference number of the shipment
     */
    var bbaRefNo: String? = null

    /**
     * The consignment ID of the shipment
     */
    var consignmentId: String? = null

    /**
     * The manifest number
     */
    var manifestNumber: String? = null

    /**
     * Used for pagination (Optional)
     */
    var page: Int? = null

    /**
     * Whether to find scanned or not scanned shipments
     */
    var scanned: Boolean? = null

    /**
     * Field used for sorting (Optional)
     */
    var sort: String? = null

}
