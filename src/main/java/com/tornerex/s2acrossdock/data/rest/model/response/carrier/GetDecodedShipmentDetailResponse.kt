package com.tornerex.s2acrossdock.data.rest.model.response.carrier

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Result for method 'getDecodedShipment'
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class GetDecodedShipmentDetailResponse {

    /**
     * BBA reference number of the shipment
     */
    var bbaReferenceNumber: String? = null

    /**
     * Carrier's unique ID
     */
    var carrierId: String? = null

    /**
     * Identification number of the shipment
     */
    var consignmentNumber: String? = null

    /**
     * The time the shipment was scanned
     */
    var scanTime: String? = null

    /**
     * Identification number of the tracking
     */
    var trackingNumber: String? = null

    /**
     * Type of the shipment
     */
    var type: String? = null
}
