/*
 * Holds a user account as read from JSON with Jackson and passed between Android components as a
 * Parcel. The Parcel constructor and writeToParcel must handle the fields in the same order with
 * matching read and write calls, because a Parcel stores no field names. CREATOR links the two for
 * the platform. getUserUpdatePayload turns the model into the smaller UserPayload used for
 * updates.
 */
package com.tornerex.s2acrossdock.domain.model

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Unknown JSON keys are skipped when reading, and null fields are left out when writing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class User: Parcelable {

    var active: Boolean? = null
    var adminTermsAndConditionAccepted: Boolean? = null
    var company: PublicCompanyProjection? = null
    var dashboardTermsAndConditionAccepted: Boolean? = null
    var email: String? = null
    var firstName: String? = null
    var id: Int? = null
    var lastName: String? = null
    var mobileTermsAndConditionAccepted: Boolean? = null
    var office: AdminOfficeProjection? = null
    var permissionGroup: AdminPermissionGroupProjection? = null
    var phone1: String? = null
    var phone2: String? = null
    var scanAssignment: String? = null

    var supportUrl: String? = null

    constructor()

    /**
     * Reads fields in exactly the order writeToParcel writes them. Nullable Boolean and Int values
     * go through readValue, and as? leaves the field null when the stored value was null.
     */
    constructor(parcel: Parcel) : this() {
        active = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        adminTermsAndConditionAccepted = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        company = parcel.readParcelable(PublicCompanyProjection::class.java.classLoader)
        dashboardTermsAndConditionAccepted = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        email = parcel.readString()
        firstName = parcel.readString()
        id = parcel.readValue(Int::class.java.classLoader) as? Int
        lastName = parcel.readString()
        mobileTermsAndConditionAccepted = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        office = parcel.readParcelable(AdminOfficeProjection::class.java.classLoader)
        permissionGroup = parcel.readParcelable(AdminPermissionGroupProjection::class.java.classLoader)
        phone1 = parcel.readString()
        phone2 = parcel.readString()
        scanAssignment = parcel.readString()
        supportUrl = parcel.readString()
    }

    /**
     * Jackson treats get-prefixed methods as properties, so this annotation keeps the payload from
     * being serialized as a userUpdatePayload field. Only the editable fields are copied. Nested
     * objects are reduced to their ids, which become null when the object is null. The terms
     * flags, id and supportUrl are not copied.
     */
    @JsonIgnore
    fun getUserUpdatePayload(): UserPayload {
        val payload = UserPayload()
        payload.active = active
        payload.companyId = company?.id
        payload.email = email
        payload.firstName = firstName
        payload.lastName = lastName
        payload.officeId = office?.id
        payload.permissionGroupId = permissionGroup?.id
        payload.phone1 = phone1
        payload.phone2 = phone2
        payload.scanAssignment = scanAssignment
        return payload
    }

    /**
     * A null name part prints as "null", so firstName "Ann" with a null lastName gives "Ann null".
     */
    fun getFullName(): String = "$firstName $lastName"

    /**
     * writeValue is used for nullable Boolean and Int because it stores a type tag, which lets
     * null round-trip.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(active)
        parcel.writeValue(adminTermsAndConditionAccepted)
        parcel.writeParcelable(company, flags)
        parcel.writeValue(dashboardTermsAndConditionAccepted)
        parcel.writeString(email)
        parcel.writeString(firstName)
        parcel.writeValue(id)
        parcel.writeString(lastName)
        parcel.writeValue(mobileTermsAndConditionAccepted)
        parcel.writeParcelable(office, flags)
        parcel.writeParcelable(permissionGroup, flags)
        parcel.writeString(phone1)
        parcel.writeString(phone2)
        parcel.writeString(scanAssignment)
        parcel.writeString(supportUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<User> {
        override fun createFromParcel(parcel: Parcel): User {
            return User(parcel)
        }

        override fun newArray(size: Int): Array<User?> {
            return arrayOfNulls(size)
        }
    }

}
