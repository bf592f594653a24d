/*
 * Keys for extras passed between screens; a sender and receiver must use the same constant, or the
 * receiver finds no value under that key.
 */
package com.tornerex.s2acrossdock.util.strings

object IntentParamStrings {
    const val bbaRefNo = "bbaRefNo"
    const val shipmentId = "shipmentId"
    const val crossDockShipmentProjection = "crossDockShipment"
    const val crossDockShipmentChildProjection = "crossDockShipmentChildProjection"
    const val crossDockShipmentId = "crossDockShipmentId"
    const val crossDockShipmentTrackingId = "crossDockShipmentTrackingId"
    const val crossDockShipmentType = "crossDockShipmentType"
    const val numberOfErrors = "numberOfErrors"
    const val isFromLogin = "isFromLogin"
}
