/*
 * Carries four string fields and an Int id. Jackson maps them, ignoring unknown properties and
 * dropping nulls, and they are parcelled in a fixed order that the constructor and writeToParcel
 * must share.
 */
package com.tornerex.s2acrossdock.domain.model

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * PartialCrossDockShipmentProjection
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class PartialCrossDockShipmentProjection(
        var bbaRefNo: String? = null,
        var bookinStatus: String? = null,

        var consignmentId: String? = null,
        var id: Int? = null,
        var trackingStatus: String? = null
) : Parcelable {
    /**
     * id is read with readValue and a safe cast, so a null id comes back as null. For example, an
     * object with only consignmentId set parcels four nulls around that one string and reads them
     * back unchanged.
     */
    constructor(parcel: Parcel) : this(
            bbaRefNo = parcel.readString(),
            bookinStatus = parcel.readString(),
            consignmentId = parcel.readString(),
            id = parcel.readValue(Int::class.java.classLoader) as? Int,
            trackingStatus = parcel.readString()
    ) {
    }

    /**
     * Changing this order without changing the constructor would swap string values silently,
     * because every field except id has the same type.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bbaRefNo)
        parcel.writeString(bookinStatus)
        parcel.writeString(consignmentId)
        parcel.writeValue(id)
        parcel.writeString(trackingStatus)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PartialCrossDockShipmentProjection> {
        override fun createFromParcel(parcel: Parcel): PartialCrossDockShipmentProjection {
            return PartialCrossDockShipmentProjection(parcel)
        }

        override fun newArray(size: Int): Array<PartialCrossDockShipmentProjection?> {
            return arrayOfNulls(size)
        }
    }

}
