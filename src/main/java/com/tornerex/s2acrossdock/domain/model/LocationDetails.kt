/*
 * Holds a place's name, code, text id, country and state for JSON mapping through Jackson and for
 * transfer as a Parcel. The Parcel constructor reads the fields in the order writeToParcel writes
 * them.
 */
package com.tornerex.s2acrossdock.domain.model

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
class LocationDetails() : Parcelable {
    var name: String? = null
    var code: String? = null
    var id: String? = null
    var country: Country? = null
    /**
     * Private, so callers cannot read or set it. In the shown code only the Parcel constructor
     * assigns it, yet writeToParcel still writes it, so it survives a round trip.
     */
    private var state: State? = null

    constructor(parcel: Parcel) : this() {
        name = parcel.readString()
        code = parcel.readString()
        id = parcel.readString()
        country = parcel.readParcelable(Country::class.java.classLoader)
        state = parcel.readParcelable(State::class.java.classLoader)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(name)
        writeString(code)
        writeString(id)
        writeParcelable(country, flags)
        writeParcelable(state, flags)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<LocationDetails> {
        override fun createFromParcel(source: Parcel): LocationDetails =
            LocationDetails(source)

        override fun newArray(size: Int): Array<LocationDetails?> =
            arrayOfNulls(size)
    }
}
