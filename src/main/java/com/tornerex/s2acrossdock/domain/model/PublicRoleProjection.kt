/*
 * Holds a role's code and name from JSON and copies both through a Parcel as two strings.
 */
package com.tornerex.s2acrossdock.domain.model

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class PublicRoleProjection() : Parcelable {
    var code: String? = null
    var name: String? = null

    constructor(parcel: Parcel) : this() {
        // code must be read before name because writeToParcel writes it first. A Parcel keeps only
        // positions, not field names.
        code = parcel.readString()
        name = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android uses this companion to rebuild instances. newArray returns an array of nulls of the
     * requested size.
     */
    companion object CREATOR : Parcelable.Creator<PublicRoleProjection> {
        override fun createFromParcel(parcel: Parcel): PublicRoleProjection {
            return PublicRoleProjection(parcel)
        }

        override fun newArray(size: Int): Array<PublicRoleProjection?> {
            return arrayOfNulls(size)
        }
    }
}
