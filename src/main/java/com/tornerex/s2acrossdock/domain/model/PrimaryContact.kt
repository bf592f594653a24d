/*
 * Stores a contact's email, first and last name, two phone numbers and one Boolean flag, filled by
 * Jackson from JSON and copied through a Parcel. Five of the six fields are strings sent with
 * writeString. The Boolean goes through writeValue so that a null value survives the round trip.
 */
package com.tornerex.s2acrossdock.domain.model

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class PrimaryContact() : Parcelable {
    var email: String? = null
    var enterCreditCardByResellerCustomer: Boolean? = null
    var firstName: String? = null
    var lastName: String? = null
    var phone1: String? = null
    var phone2: String? = null

    constructor(parcel: Parcel) : this() {
        email = parcel.readString()
        enterCreditCardByResellerCustomer = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        firstName = parcel.readString()
        lastName = parcel.readString()
        phone1 = parcel.readString()
        phone2 = parcel.readString()
    }

    /**
     * This write order must match the read order in the Parcel constructor. Swapping two string
     * fields raises no error, but each value then lands in the other field on the receiving side.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(email)
        parcel.writeValue(enterCreditCardByResellerCustomer)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(phone1)
        parcel.writeString(phone2)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PrimaryContact> {
        override fun createFromParcel(parcel: Parcel): PrimaryContact {
            return PrimaryContact(parcel)
        }

        override fun newArray(size: Int): Array<PrimaryContact?> {
            return arrayOfNulls(size)
        }
    }
}
