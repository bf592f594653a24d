/*
 * Holds a permission group that Jackson reads from JSON and that Android components pass as a
 * Parcel. Jackson fills the fields through the no-argument constructor and the setters. The Parcel
 * constructor and writeToParcel must read and write the same fields in the same order, so a new
 * field means changing both together.
 */
package com.tornerex.s2acrossdock.domain.model

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class PermissionGroup() : Parcelable {
    var id: Int? = null
    var name: String? = null
    var description: String? = null
    var isActive: Boolean = false
    var company: Company? = null
    var roles: List<Role>? = null

    constructor(parcel: Parcel) : this() {
        id = parcel.readValue(Int::class.java.classLoader) as? Int
        name = parcel.readString()
        description = parcel.readString()
        // isActive is not nullable, so it travels as a single byte: 1 for true and 0 for false.
        // Any nonzero byte reads back as true.
        isActive = parcel.readByte() != 0.toByte()
        company = parcel.readParcelable(Company::class.java.classLoader)
        roles = parcel.createTypedArrayList(Role)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeByte(if (isActive) 1 else 0)
        parcel.writeParcelable(company, flags)
        parcel.writeTypedList(roles)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PermissionGroup> {
        override fun createFromParcel(parcel: Parcel): PermissionGroup {
            return PermissionGroup(parcel)
        }

        override fun newArray(size: Int): Array<PermissionGroup?> {
            return arrayOfNulls(size)
        }
    }
}
