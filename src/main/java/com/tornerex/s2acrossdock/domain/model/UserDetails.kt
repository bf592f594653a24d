/*
 * Uses the same JSON and Parcel handling as User, but with a String id and full Company, Office
 * and PermissionGroup objects instead of projections. It has no terms flags and no supportUrl. The
 * Parcel constructor reads fields in the order writeToParcel writes them, and CREATOR rebuilds
 * instances from that stream.
 */
package com.tornerex.s2acrossdock.domain.model

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class UserDetails: Parcelable {

    var active: Boolean? = null
    var company: Company? = null
    var email: String? = null
    var firstName: String? = null
    var id: String? = null
    var lastName: String? = null
    var office: Office? = null
    var permissionGroup: PermissionGroup? = null
    var phone1: String? = null
    var phone2: String? = null
    var scanAssignment: String? = null

    constructor()

    /**
     * A field added here needs a matching write at the same position in writeToParcel. Otherwise
     * every later field is read from the wrong place.
     */
    constructor(parcel: Parcel) : this() {
        active = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        company = parcel.readParcelable(Company::class.java.classLoader)
        email = parcel.readString()
        firstName = parcel.readString()
        id = parcel.readString()
        lastName = parcel.readString()
        office = parcel.readParcelable(Office::class.java.classLoader)
        permissionGroup = parcel.readParcelable(PermissionGroup::class.java.classLoader)
        phone1 = parcel.readString()
        phone2 = parcel.readString()
        scanAssignment = parcel.readString()
    }

    /**
     * A null part prints as "null": firstName "Ann" with a null lastName gives "Ann null".
     */
    fun getFullName(): String = "$firstName $lastName"

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(active)
        parcel.writeParcelable(company, flags)
        parcel.writeString(email)
        parcel.writeString(firstName)
        parcel.writeString(id)
        parcel.writeString(lastName)
        parcel.writeParcelable(office, flags)
        parcel.writeParcelable(permissionGroup, flags)
        parcel.writeString(phone1)
        parcel.writeString(phone2)
        parcel.writeString(scanAssignment)
    }

    /**
     * Returning 0 marks that no file descriptors are written into the Parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserDetails> {
        override fun createFromParcel(parcel: Parcel): UserDetails {
            return UserDetails(parcel)
        }

        override fun newArray(size: Int): Array<UserDetails?> {
            return arrayOfNulls(size)
        }
    }

}
