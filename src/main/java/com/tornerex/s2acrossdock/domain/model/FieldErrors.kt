/*
 * Carries four nullable text values that describe an error on one field, and lets Android pass
 * them between components as a Parcel. writeToParcel writes resource, field, code and message in
 * that order. The Parcel constructor, reached through CREATOR, reads them back in the same order.
 */
package com.tornerex.s2acrossdock.domain.model

import android.os.Parcel
import android.os.Parcelable

class FieldErrors() : Parcelable {
    var resource: String? = null
    var field: String? = null
    var code: String? = null
    var message: String? = null

    constructor(parcel: Parcel) : this() {
        resource = parcel.readString()
        field = parcel.readString()
        code = parcel.readString()
        message = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(resource)
        parcel.writeString(field)
        parcel.writeString(code)
        parcel.writeString(message)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FieldErrors> {
        override fun createFromParcel(parcel: Parcel): FieldErrors {
            return FieldErrors(parcel)
        }

        override fun newArray(size: Int): Array<FieldErrors?> {
            return arrayOfNulls(size)
        }
    }
}
