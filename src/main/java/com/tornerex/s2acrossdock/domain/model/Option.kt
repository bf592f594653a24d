/*
 * Holds the two string values vfalse and vtrue. Jackson maps them, and they are parcelled as two
 * strings in a fixed order.
 */
package com.tornerex.s2acrossdock.domain.model

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * option
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class Option(
        var vfalse: kotlin.String? = null,
        var vtrue: kotlin.String? = null
) : Parcelable {
    /**
     * Reads vfalse before vtrue to match writeToParcel; a null written for either one comes back
     * as null.
     */
    constructor(parcel: Parcel) : this(
            vfalse = parcel.readString(),
            vtrue = parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(vfalse)
        parcel.writeString(vtrue)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Option> {
        override fun createFromParcel(parcel: Parcel): Option {
            return Option(parcel)
        }

        override fun newArray(size: Int): Array<Option?> {
            return arrayOfNulls(size)
        }
    }

}
