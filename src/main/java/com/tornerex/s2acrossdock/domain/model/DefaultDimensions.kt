/*
 * Holds fallback package dimensions and weight, plus a flag that says whether they are turned on.
 * Unset values stay false and 0.0. Jackson fills it from JSON, and it is parceled field by field
 * in a fixed order.
 */
package com.tornerex.s2acrossdock.domain.model

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class DefaultDimensions() : Parcelable {
    var enableDefaultDimension: Boolean = false
    var defaultHeight: Double = 0.0
    var defaultLength: Double = 0.0
    var defaultWidth: Double = 0.0
    var defaultWeight: Double = 0.0

    constructor(parcel: Parcel) : this() {
        // The Boolean is stored as a byte: 1 means true and 0 means false. Any non-zero byte reads
        // back as true.
        enableDefaultDimension = parcel.readByte() != 0.toByte()
        defaultHeight = parcel.readDouble()
        defaultLength = parcel.readDouble()
        defaultWidth = parcel.readDouble()
        defaultWeight = parcel.readDouble()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The write order must match the Parcel constructor: flag, height, length, width, weight.
        parcel.writeByte(if (enableDefaultDimension) 1 else 0)
        parcel.writeDouble(defaultHeight)
        parcel.writeDouble(defaultLength)
        parcel.writeDouble(defaultWidth)
        parcel.writeDouble(defaultWeight)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DefaultDimensions> {
        override fun createFromParcel(parcel: Parcel): DefaultDimensions {
            return DefaultDimensions(parcel)
        }

        override fun newArray(size: Int): Array<DefaultDimensions?> {
            return arrayOfNulls(size)
        }
    }
}
