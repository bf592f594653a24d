/*
 * Carries sorting metadata as a bean that Jackson maps from JSON and Android passes in a Parcel.
 * Jackson ignores unknown JSON keys and leaves out null strings when writing. The two flags are
 * non-null and default to false, so the null filter never drops them.
 */
package com.tornerex.s2acrossdock.domain.model

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Model for object containing sorting metadata.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class Sort() : Parcelable{
    /**
     * Direction used to sort results.
     */
    var direction: String? = null

    /**
     * Property used to sort results where applicable.
     */
    var property: String? = null

    var isIgnoreCase: Boolean = false

    /**
     * Placement of null values.
     */
    var nullHandling: String? = null

    var isAscending: Boolean = false

    constructor(source: Parcel) : this() {
        direction = source.readString()
        property = source.readString()
        // Each flag travels as a single byte. writeToParcel stores 1 for true and 0 for false, so
        // isAscending = true is written as 1 and read back as true.
        isIgnoreCase = source.readByte().toInt() !== 0
        nullHandling = source.readString()
        isAscending = source.readByte().toInt() !== 0
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The fields are written in the same sequence the Parcel constructor reads them: direction,
     * property, ignore-case byte, nullHandling, ascending byte.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(direction)
        writeString(property)
        writeByte((if (isIgnoreCase == true) 1 else 0).toByte())
        writeString(nullHandling)
        writeByte((if (isAscending == true) 1 else 0).toByte())
    }

    companion object CREATOR : Parcelable.Creator<Sort> {
        override fun createFromParcel(source: Parcel): Sort {
            return Sort(source)
        }

        override fun newArray(size: Int): Array<Sort?> {
            return arrayOfNulls(size)
        }
    }
}
