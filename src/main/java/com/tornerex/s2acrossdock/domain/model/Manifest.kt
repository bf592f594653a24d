/*
 * Represents a manifest with its approval flag, carrier, company, office and service references,
 * audit fields, manifest number and list of shipments. Jackson reads it from JSON, and Android
 * sends it between components as a Parcel. Serialization to JSON leaves null fields out, and
 * reading skips unknown properties. The Parcel constructor must mirror writeToParcel field for
 * field; shipments is written last and rebuilt with Shipment.CREATOR.
 */
package com.tornerex.s2acrossdock.domain.model

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
class Manifest() : Parcelable {
    var id: String? = null
    var approved: Boolean? = null
    var carrierId: String? = null
    var carrierProfileId: String? = null
    var companyId: String? = null
    var createdBy: String? = null
    /**
     * Dates stay as the text received; nothing here parses or checks their format.
     */
    var createdDate: String? = null
    var lastModifiedBy: String? = null
    var lastModifiedDate: String? = null
    var manifestNumber: Int? = null
    var officeId: String? = null
    var serviceProfileId: String? = null
    var shipments: List<Shipment>? = null

    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        // readValue keeps the null case, so approved may be true, false or unknown.
        approved = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        carrierId = parcel.readString()
        carrierProfileId = parcel.readString()
        companyId = parcel.readString()
        createdBy = parcel.readString()
        createdDate = parcel.readString()
        lastModifiedBy = parcel.readString()
        lastModifiedDate = parcel.readString()
        manifestNumber = parcel.readValue(Int::class.java.classLoader) as? Int
        officeId = parcel.readString()
        serviceProfileId = parcel.readString()
        // A null list written by writeTypedList comes back as null, not as an empty list, while an
        // empty list comes back empty.
        shipments = parcel.createTypedArrayList(Shipment.CREATOR)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeValue(approved)
        parcel.writeString(carrierId)
        parcel.writeString(carrierProfileId)
        parcel.writeString(companyId)
        parcel.writeString(createdBy)
        parcel.writeString(createdDate)
        parcel.writeString(lastModifiedBy)
        parcel.writeString(lastModifiedDate)
        parcel.writeValue(manifestNumber)
        parcel.writeString(officeId)
        parcel.writeString(serviceProfileId)
        parcel.writeTypedList(shipments)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Manifest> {
        override fun createFromParcel(parcel: Parcel): Manifest {
            return Manifest(parcel)
        }

        override fun newArray(size: Int): Array<Manifest?> {
            return arrayOfNulls(size)
        }
    }
}
