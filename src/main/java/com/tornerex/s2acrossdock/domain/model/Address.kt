/*
 * Holds a contact address that Jackson moves to and from JSON and that Android passes between
 * components as a Parcelable. Unknown JSON properties are ignored and null fields are left out on
 * output. addressString builds a display line from the fields that are filled in and is kept out
 * of JSON. The Parcel constructor reads fields in exactly the order writeToParcel writes them.
 */
package com.tornerex.s2acrossdock.domain.model

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

import com.tornerex.s2acrossdock.util.strings.CodeStandardStrings
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class Address() : Parcelable {
    var company: Int? = null
    var firstName: String? = null
    var lastName: String? = null
    var phone: String? = null
    var email: String? = null
    var addressLine1: String? = null
    var addressLine2: String? = null
    var location: LocationDetails? = null

    /**
     * Collects non-empty parts in a fixed order (first name, last name, both address lines,
     * location name, location code, country name) and joins them with
     * CodeStandardStrings.delimiterWithSpace. For example, firstName "Ana", addressLine1 "Main 5"
     * and no location give two parts; with nothing set, the result is an empty string.
     */
    @get:JsonIgnore
    val addressString: String
        get() {
            val addressData = ArrayList<String>(0)
            if (!TextUtils.isEmpty(firstName)) addressData.add(firstName!!)
            if (!TextUtils.isEmpty(lastName)) addressData.add(lastName!!)
            if (!TextUtils.isEmpty(addressLine1)) addressData.add(addressLine1!!)
            if (!TextUtils.isEmpty(addressLine2)) addressData.add(addressLine2!!)
            if (location != null) {
                if (!TextUtils.isEmpty(location!!.name)) addressData.add(location!!.name!!)
            }
            if (location != null) {
                if (!TextUtils.isEmpty(location!!.code)) addressData.add(location!!.code!!)
            }
            if (location != null) {
                // The safe call makes a missing country count as empty, so the !! that follows
                // only runs when a name exists.
                if (!TextUtils.isEmpty(location!!.country?.name)) addressData.add(location!!.country!!.name!!)
            }
            return TextUtils.join(CodeStandardStrings.delimiterWithSpace, addressData)
        }

    constructor(parcel: Parcel) : this() {
        // company goes through writeValue and readValue so that a null Int survives the round
        // trip, and as? Int turns any other result into null.
        company = parcel.readValue(Int::class.java.classLoader) as? Int
        firstName = parcel.readString()
        lastName = parcel.readString()
        phone = parcel.readString()
        email = parcel.readString()
        addressLine1 = parcel.readString()
        addressLine2 = parcel.readString()
        location = parcel.readParcelable(LocationDetails::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(company)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(phone)
        parcel.writeString(email)
        parcel.writeString(addressLine1)
        parcel.writeString(addressLine2)
        parcel.writeParcelable(location, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion must be named CREATOR so that Parcel can find it when rebuilding Address
     * instances.
     */
    companion object CREATOR : Parcelable.Creator<Address> {
        override fun createFromParcel(parcel: Parcel): Address {
            return Address(parcel)
        }

        override fun newArray(size: Int): Array<Address?> {
            return arrayOfNulls(size)
        }
    }
}
