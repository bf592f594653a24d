/*
 * Holds three optional notification switches, for pending shipments, for quote and book, and for
 * returns. It is read from JSON with unknown properties ignored and passed between Android
 * components as a Parcel. It has no JsonInclude setting, so Jackson's default writes a null switch
 * as JSON null rather than leaving it out.
 */
package com.tornerex.s2acrossdock.domain.model

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class NotificationPreferences() : Parcelable {
    var notifyPendingShipment: Boolean? = null
    var notifyQuoteAndBook: Boolean? = null
    var notifyReturns: Boolean? = null

    constructor(parcel: Parcel) : this() {
        // Each switch is read as a tagged value in write order, so null, false and true each
        // round-trip distinctly.
        notifyPendingShipment = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        notifyQuoteAndBook = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        notifyReturns = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(notifyPendingShipment)
        parcel.writeValue(notifyQuoteAndBook)
        parcel.writeValue(notifyReturns)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NotificationPreferences> {
        override fun createFromParcel(parcel: Parcel): NotificationPreferences {
            return NotificationPreferences(parcel)
        }

        override fun newArray(size: Int): Array<NotificationPreferences?> {
            return arrayOfNulls(size)
        }
    }
}
