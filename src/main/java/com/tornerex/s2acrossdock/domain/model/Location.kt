/*
 * Describes a place with a code, name, enabled flag, numeric id and nested country and state
 * objects, mapped by Jackson from JSON and passed as a Parcel. writeToParcel and the Parcel
 * constructor must list the six fields in the same order. Country and state are written with
 * writeParcelable, which stores their class name so that readParcelable can rebuild them with the
 * given class loader.
 */
package com.tornerex.s2acrossdock.domain.model

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
class Location() : Parcelable {
    var code: String? = null
    var country: Country? = null
    var enabled: Boolean? = null
    var id: Int? = null
    var name: String? = null
    var state: State? = null

    constructor(parcel: Parcel) : this() {
        code = parcel.readString()
        country = parcel.readParcelable(Country::class.java.classLoader)
        // readValue restores null, true or false, so an absent enabled flag is not mistaken for
        // false.
        enabled = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        id = parcel.readValue(Int::class.java.classLoader) as? Int
        name = parcel.readString()
        state = parcel.readParcelable(State::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeParcelable(country, flags)
        parcel.writeValue(enabled)
        parcel.writeValue(id)
        parcel.writeString(name)
        parcel.writeParcelable(state, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Location> {
        override fun createFromParcel(parcel: Parcel): Location {
            return Location(parcel)
        }

        override fun newArray(size: Int): Array<Location?> {
            return arrayOfNulls(size)
        }
    }
}
