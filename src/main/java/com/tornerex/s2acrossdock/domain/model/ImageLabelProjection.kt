/*
 * Holds a label image as raw bytes, together with its size, measure unit and page position, and
 * moves it across Android components as a Parcel. The Parcel constructor reads the six fields in
 * exactly the order writeToParcel writes them. Swapping any two lines on one side would shift
 * every later value.
 */
package com.tornerex.s2acrossdock.domain.model

import android.os.Parcel
import android.os.Parcelable

class ImageLabelProjection() : Parcelable {
    var height: Int? = null
    var image: ByteArray? = null
    var measureUnit: String? = null
    var page: Int? = null
    var totalPage: Int? = null
    var width: Int? = null

    constructor(parcel: Parcel) : this() {
        height = parcel.readValue(Int::class.java.classLoader) as? Int
        // createByteArray returns null when writeByteArray was given null, so a missing image
        // stays null.
        image = parcel.createByteArray()
        measureUnit = parcel.readString()
        page = parcel.readValue(Int::class.java.classLoader) as? Int
        totalPage = parcel.readValue(Int::class.java.classLoader) as? Int
        width = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(height)
        parcel.writeByteArray(image)
        parcel.writeString(measureUnit)
        parcel.writeValue(page)
        parcel.writeValue(totalPage)
        parcel.writeValue(width)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ImageLabelProjection> {
        override fun createFromParcel(parcel: Parcel): ImageLabelProjection {
            return ImageLabelProjection(parcel)
        }

        override fun newArray(size: Int): Array<ImageLabelProjection?> {
            return arrayOfNulls(size)
        }
    }
}
