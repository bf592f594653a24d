/*
 * Holds four address fields that Jackson reads from JSON, skipping unknown keys and writing only
 * non-null fields, and that Android can pass between components as a Parcelable. The parcel
 * constructor reads the four strings in the same order writeToParcel writes them: company, email,
 * phone, completeAddress. The two must change together, or values would land in the wrong
 * properties.
 */
package com.tornerex.s2acrossdock.domain.model

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class AddressPublicProjection() : Parcelable {
    var company: String? = null
    var email: String? = null
    var phone: String? = null
    var completeAddress: String? = null

    constructor(parcel: Parcel) : this() {
        company = parcel.readString()
        email = parcel.readString()
        phone = parcel.readString()
        completeAddress = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(company)
        parcel.writeString(email)
        parcel.writeString(phone)
        parcel.writeString(completeAddress)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AddressPublicProjection> {
        override fun createFromParcel(parcel: Parcel): AddressPublicProjection {
            return AddressPublicProjection(parcel)
        }

        override fun newArray(size: Int): Array<AddressPublicProjection?> {
            return arrayOfNulls(size)
        }
    }
}
