/*
 * Upper-case tracking stage names, from INBOUND through SORTING and RECONSOLIDATION to DISPATCHED.
 */
package com.tornerex.s2acrossdock.util.strings

object TrackingStatusString {

    const val inbound = "INBOUND"
    const val outbound = "OUTBOUND"
    const val sorting = "SORTING"
    const val reconsolidation = "RECONSOLIDATION"
    const val dispatched = "DISPATCHED"

}
