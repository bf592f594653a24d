/*
 * Holds one permission group as Jackson reads it from JSON, and passes it between Android
 * components as a Parcelable. The Parcel constructor rebuilds the object by reading fields in
 * exactly the order writeToParcel writes them, so the two must change together or every later
 * field shifts.
 */
package com.tornerex.s2acrossdock.domain.model

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Extra JSON properties are ignored when parsing, and null fields are left out when this object is
 * serialized.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class AdminPermissionGroupProjection() : Parcelable {
    var active: Boolean? = null
    var company: PublicCompanyProjection? = null
    var description: String? = null
    var id: Int? = null
    var name: String? = null
    var roles: List<PublicRoleProjection>? = null

    constructor(parcel: Parcel) : this() {
        // readValue keeps an absent flag as null instead of turning it into false, which a single
        // byte could not express.
        active = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        company = parcel.readParcelable(PublicCompanyProjection::class.java.classLoader)
        description = parcel.readString()
        id = parcel.readValue(Int::class.java.classLoader) as? Int
        name = parcel.readString()
        // Uses PublicRoleProjection's companion as the creator, reading the same slot that
        // writeTypedList filled.
        roles = parcel.createTypedArrayList(PublicRoleProjection)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(active)
        parcel.writeParcelable(company, flags)
        parcel.writeString(description)
        parcel.writeValue(id)
        parcel.writeString(name)
        parcel.writeTypedList(roles)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AdminPermissionGroupProjection> {
        override fun createFromParcel(parcel: Parcel): AdminPermissionGroupProjection {
            return AdminPermissionGroupProjection(parcel)
        }

        override fun newArray(size: Int): Array<AdminPermissionGroupProjection?> {
            return arrayOfNulls(size)
        }
    }

}
