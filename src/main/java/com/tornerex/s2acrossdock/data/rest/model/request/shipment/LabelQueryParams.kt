package com.tornerex.s2acrossdock.data.rest.model.request.shipment

import com.tornerex.s2acrossdock.util.enums.MeasureUnits
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Params for method 'fetchLabels'.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
class LabelQueryParams {

    /**
     * Unit of 'imgHeight' and 'imgWidth'
     */
    var measureUnit: MeasureUnits? = null

    /**
     * Label height in the unit given by measureUnit
     */
    var imgHeight: Int? = null

    /**
     * Label width in the unit given by measureUnit
     */
    var imgWidth: Int? = null

    /**
     * Specifies which page to request
     */
    var page: Int? = null

}
