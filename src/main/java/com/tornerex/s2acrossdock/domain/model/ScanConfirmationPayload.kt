/*
 * Holds a scan confirmation to send as JSON; Jackson leaves out any property that is still null.
 */
package com.tornerex.s2acrossdock.domain.model

import com.fasterxml.jackson.annotation.JsonInclude

@JsonInclude(JsonInclude.Include.NON_NULL)
class ScanConfirmationPayload{
    var consignmentId: String? = null
    var bbaReferenceNumber: String? = null
    var scanTime: String? = null
    var type:String? = null
}
