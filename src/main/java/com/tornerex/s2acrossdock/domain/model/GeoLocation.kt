/*
 * Holds an optional latitude and longitude pair that Jackson maps to and from JSON and that
 * Android can move as a Parcel. Null coordinates are left out of JSON output, and unknown JSON
 * properties are skipped.
 */
package com.tornerex.s2acrossdock.domain.model

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
class GeoLocation() : Parcelable {
    var latitude: Double? = null
    var longitude: Double? = null

    constructor(parcel: Parcel) : this() {
        // writeValue tags each Double, so a null coordinate survives the round trip: a null
        // latitude and a longitude of 12.5 read back as null and 12.5.
        latitude = parcel.readValue(Double::class.java.classLoader) as? Double
        longitude = parcel.readValue(Double::class.java.classLoader) as? Double
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(latitude)
        parcel.writeValue(longitude)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GeoLocation> {
        override fun createFromParcel(parcel: Parcel): GeoLocation {
            return GeoLocation(parcel)
        }

        override fun newArray(size: Int): Array<GeoLocation?> {
            return arrayOfNulls(size)
        }
    }
}
