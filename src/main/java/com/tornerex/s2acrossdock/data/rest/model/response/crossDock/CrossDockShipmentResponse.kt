/*
 * Holds a JSON response with a list of shipment projections plus counters and first/last flags,
 * and makes it Parcelable. The parcel constructor and writeToParcel must handle the fields in the
 * same order, and CREATOR rebuilds instances through that constructor.
 */
package com.tornerex.s2acrossdock.data.rest.model.response.crossDock

import android.os.Parcel
import android.os.Parcelable
import com.tornerex.s2acrossdock.domain.model.CrossDockShipmentProjection
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Null fields are left out when serialized, and JSON properties with no matching field are skipped
 * instead of failing.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
class CrossDockShipmentResponse() : Parcelable {
    var content: List<CrossDockShipmentProjection>? = null
    var first: Boolean? = null
    var last: Boolean? = null
    var number: Int? = null
    var numberOfElements: Int? = null
    var size: Int? = null
    var totalElements: Int? = null
    var totalPages: Int? = null

    constructor(parcel: Parcel) : this() {
        // A list written as null comes back as null here, and each element is rebuilt with the
        // projection's own CREATOR.
        content = parcel.createTypedArrayList(CrossDockShipmentProjection.CREATOR)
        // A value written as null reads back as null, and the safe cast keeps it null.
        first = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        last = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        number = parcel.readValue(Int::class.java.classLoader) as? Int
        numberOfElements = parcel.readValue(Int::class.java.classLoader) as? Int
        size = parcel.readValue(Int::class.java.classLoader) as? Int
        totalElements = parcel.readValue(Int::class.java.classLoader) as? Int
        totalPages = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    /**
     * Adding, removing or reordering a write here needs the same change in the parcel constructor,
     * or later fields are read into the wrong properties.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(content)
        parcel.writeValue(first)
        parcel.writeValue(last)
        parcel.writeValue(number)
        parcel.writeValue(numberOfElements)
        parcel.writeValue(size)
        parcel.writeValue(totalElements)
        parcel.writeValue(totalPages)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CrossDockShipmentResponse> {
        override fun createFromParcel(parcel: Parcel): CrossDockShipmentResponse {
            return CrossDockShipmentResponse(parcel)
        }

        override fun newArray(size: Int): Array<CrossDockShipmentResponse?> {
            return arrayOfNulls(size)
        }
    }
}
