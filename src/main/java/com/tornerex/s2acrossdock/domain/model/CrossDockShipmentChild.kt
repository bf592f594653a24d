/*
 * Holds a shipment child record's reference numbers, exception status, delivered, scanned and
 * shelved flags, and its list of scan confirmations. It is bound from JSON and passed between
 * Android components as a Parcelable. The Parcel constructor reads the fields in the same order
 * writeToParcel writes them, which here matches the declaration order.
 */
package com.tornerex.s2acrossdock.domain.model

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class CrossDockShipmentChild() : Parcelable {
    var bbaReferenceNumber: String? = null
    var consignmentId: String? = null
    var crossDockShipmentChildId: String? = null
    var delivered: Boolean? = null
    var exceptionStatus: String? = null
    var id: Int? = null
    var scanConfirmation: List<ScanConfirmation>? = null
    var scanned: Boolean? = null
    var shelved: Boolean? = null

    /**
     * Boolean and Int fields use readValue so that null, true and false stay distinct. For
     * example, a record whose delivered field was never set keeps delivered as null instead of
     * becoming false.
     */
    constructor(parcel: Parcel) : this() {
        bbaReferenceNumber = parcel.readString()
        consignmentId = parcel.readString()
        crossDockShipmentChildId = parcel.readString()
        delivered = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        exceptionStatus = parcel.readString()
        id = parcel.readValue(Int::class.java.classLoader) as? Int
        // Built through ScanConfirmation's companion creator from the slot writeTypedList filled,
        // so a null list is restored as null.
        scanConfirmation = parcel.createTypedArrayList(ScanConfirmation)
        scanned = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        shelved = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bbaReferenceNumber)
        parcel.writeString(consignmentId)
        parcel.writeString(crossDockShipmentChildId)
        parcel.writeValue(delivered)
        parcel.writeString(exceptionStatus)
        parcel.writeValue(id)
        parcel.writeTypedList(scanConfirmation)
        parcel.writeValue(scanned)
        parcel.writeValue(shelved)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CrossDockShipmentChild> {
        override fun createFromParcel(parcel: Parcel): CrossDockShipmentChild {
            return CrossDockShipmentChild(parcel)
        }

        override fun newArray(size: Int): Array<CrossDockShipmentChild?> {
            return arrayOfNulls(size)
        }
    }

}
