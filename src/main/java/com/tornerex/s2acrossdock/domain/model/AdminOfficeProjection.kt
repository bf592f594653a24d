/*
 * Carries an admin office record that Jackson reads from and writes to JSON and that Android
 * passes around as a Parcelable. Strings use readString and writeString, and nullable boxed
 * scalars use readValue and writeValue. Nested objects are written with writeParcelable and read
 * back with the class loader of their own type, so each nested type must itself be Parcelable.
 * Nothing is computed here; the class only stores fields and serializes them.
 */
package com.tornerex.s2acrossdock.domain.model

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class AdminOfficeProjection() : Parcelable {
    var active: Boolean? = null
    var addressLine1: String? = null
    var addressLine2: String? = null
    var code: String? = null
    var company: PublicCompanyProjection? = null
    var currency: String? = null
    var defaultDimensions: DefaultDimensions? = null
    var description: String? = null
    var email: String? = null
    var firstName: String? = null
    var id: Int? = null
    var lastName: String? = null
    var location: Location? = null
    var locationProfile: LocationProfileProjection? = null
    var measureUnit: String? = null
    var name: String? = null
    var notificationPreferences: NotificationPreferences? = null
    var officeConfiguration: OfficeConfiguration? = null

    /**
     * Reads the 18 fields in the same order writeToParcel writes them; adding, removing or
     * reordering a field in one method but not the other shifts every later value.
     */
    constructor(parcel: Parcel) : this() {
        // active and id are nullable boxed values, so they use readValue with as? casts, and a
        // null written by writeValue reads back as null.
        active = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        addressLine1 = parcel.readString()
        addressLine2 = parcel.readString()
        code = parcel.readString()
        company = parcel.readParcelable(PublicCompanyProjection::class.java.classLoader)
        currency = parcel.readString()
        defaultDimensions = parcel.readParcelable(DefaultDimensions::class.java.classLoader)
        description = parcel.readString()
        email = parcel.readString()
        firstName = parcel.readString()
        id = parcel.readValue(Int::class.java.classLoader) as? Int
        lastName = parcel.readString()
        location = parcel.readParcelable(Location::class.java.classLoader)
        locationProfile = parcel.readParcelable(LocationProfileProjection::class.java.classLoader)
        measureUnit = parcel.readString()
        name = parcel.readString()
        notificationPreferences =
            parcel.readParcelable(NotificationPreferences::class.java.classLoader)
        officeConfiguration = parcel.readParcelable(OfficeConfiguration::class.java.classLoader)
    }

    /**
     * flags is passed to every nested writeParcelable, so each nested object sees the same write
     * context.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(active)
        parcel.writeString(addressLine1)
        parcel.writeString(addressLine2)
        parcel.writeString(code)
        parcel.writeParcelable(company, flags)
        parcel.writeString(currency)
        parcel.writeParcelable(defaultDimensions, flags)
        parcel.writeString(description)
        parcel.writeString(email)
        parcel.writeString(firstName)
        parcel.writeValue(id)
        parcel.writeString(lastName)
        parcel.writeParcelable(location, flags)
        parcel.writeParcelable(locationProfile, flags)
        parcel.writeString(measureUnit)
        parcel.writeString(name)
        parcel.writeParcelable(notificationPreferences, flags)
        parcel.writeParcelable(officeConfiguration, flags)
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AdminOfficeProjection> {
        override fun createFromParcel(parcel: Parcel): AdminOfficeProjection {
            return AdminOfficeProjection(parcel)
        }

        /**
         * The slots start as null and the caller fills them.
         */
        override fun newArray(size: Int): Array<AdminOfficeProjection?> {
            return arrayOfNulls(size)
        }
    }
}
