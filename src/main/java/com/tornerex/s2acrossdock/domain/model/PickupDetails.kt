/*
 * Carries pickup scheduling values as nullable fields that Jackson maps from JSON and that the
 * Parcel code copies one field at a time. Unknown JSON keys are skipped when reading, and null
 * fields are left out when writing JSON. The date and time values stay as raw strings, and nothing
 * here parses or checks them.
 */
package com.tornerex.s2acrossdock.domain.model

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class PickupDetails() : Parcelable {
    var asap: Boolean? = null
    var pickupDate: String? = null
    var pickupEarliestTime: String? = null
    var pickupLatestTime: String? = null
    var pickupTimezone: String? = null

    constructor(parcel: Parcel) : this() {
        // readValue returns the null that writeValue stored for an unset asap, so the flag stays
        // null and does not become false.
        asap = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        pickupDate = parcel.readString()
        pickupEarliestTime = parcel.readString()
        pickupLatestTime = parcel.readString()
        pickupTimezone = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(asap)
        parcel.writeString(pickupDate)
        parcel.writeString(pickupEarliestTime)
        parcel.writeString(pickupLatestTime)
        parcel.writeString(pickupTimezone)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PickupDetails> {
        override fun createFromParcel(parcel: Parcel): PickupDetails {
            return PickupDetails(parcel)
        }

        override fun newArray(size: Int): Array<PickupDetails?> {
            return arrayOfNulls(size)
        }
    }
}
