/*
 * Request body that sends scanned barcode texts for decoding; NON_EMPTY leaves null fields and
 * empty lists out of the JSON.
 */
package com.tornerex.s2acrossdock.data.rest.model.request.carrier

import com.fasterxml.jackson.annotation.JsonInclude

@JsonInclude(JsonInclude.Include.NON_EMPTY)
class GetDecodedShipmentParams {

    /**
     * Scanned barcodes text
     */
    var decodedTexts: ArrayList<String> = arrayListOf()

    var packages: ArrayList<String>? = arrayListOf()

    var isAcceptingJob: Boolean? = false

}
