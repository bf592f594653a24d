/*
 * Holds an office record that Jackson reads from and writes to JSON, and that Android passes
 * between components as a Parcelable. Jackson skips JSON properties the class does not declare,
 * and it leaves out null fields when writing. writeToParcel writes all 25 fields in one fixed
 * order, and the Parcel constructor reads them back in that same order, so the two lists must
 * change together. Nested objects such as company and officeConfiguration go through
 * writeParcelable and readParcelable, so their own classes must implement Parcelable.
 */
package com.tornerex.s2acrossdock.domain.model

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Office
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class Office(
        var active: kotlin.Boolean? = null,
        /* First part of the address */
        var addressLine1: String? = null,

        /* Optional second part of the address */
        var addressLine2: String? = null,

        var code: String? = null,

        var company: Company? = null,

        var currency: String? = null,

        var defaultDimensions: DefaultDimensions? = null,
        var descrtiption: String? = null,
        var email: String? = null,
        var firstName: String? = null,
        var geoLocation: GeoLocation? = null,
        var id: String? = null,
        var lastName: String? = null,
        var location: kotlin.Int? = null,
        var locationProfile: LocationProfile? = null,
        var measureUnit: String? = null,
        var name: String? = null,
        var notificationPreferences: NotificationPreferences? = null,
        var officeConfiguration: OfficeConfiguration? = null,
        var officeType: String? = null,
        var parent: String? = null,

        /* Office phone number */
        var phone1: String? = null,

        /* Optional second office phone number */
        var phone2: String? = null,
        var website: String? = null,
        var weightUnit: String? = null
) : Parcelable {
    /**
     * Rebuilds an Office from a Parcel filled by writeToParcel. Boolean and Int fields come back
     * through readValue, which yields null when null was written. The safe cast then keeps a null
     * or differently typed value as null rather than throwing. Each nested object is read with its
     * own class's loader so that its CREATOR can be found.
     */
    constructor(parcel: Parcel) : this(
            active = parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
            addressLine1 = parcel.readString(),
            addressLine2 = parcel.readString(),
            code = parcel.readString(),
            company = parcel.readParcelable(Company::class.java.classLoader),
            currency = parcel.readString(),
            defaultDimensions = parcel.readParcelable(DefaultDimensions::class.java.classLoader),
            descrtiption = parcel.readString(),
            email = parcel.readString(),
            firstName = parcel.readString(),
            geoLocation = parcel.readParcelable(GeoLocation::class.java.classLoader),
            id = parcel.readString(),
            lastName = parcel.readString(),
            location = parcel.readValue(Int::class.java.classLoader) as? Int,
            locationProfile = parcel.readParcelable(LocationProfile::class.java.classLoader),
            measureUnit = parcel.readString(),
            name = parcel.readString(),
            notificationPreferences = parcel.readParcelable(NotificationPreferences::class.java.classLoader),
            officeConfiguration = parcel.readParcelable(OfficeConfiguration::class.java.classLoader),
            officeType = parcel.readString(),
            parent = parcel.readString(),
            phone1 = parcel.readString(),
            phone2 = parcel.readString(),
            website = parcel.readString(),
            weightUnit = parcel.readString()
    ) {
    }

    /**
     * Writes each field in the order the Parcel constructor reads them. Inserting, removing or
     * moving one line here without the same change there shifts every later field into the wrong
     * slot. The flags are passed on to each nested writeParcelable call.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(active)
        parcel.writeString(addressLine1)
        parcel.writeString(addressLine2)
        parcel.writeString(code)
        parcel.writeParcelable(company, flags)
        parcel.writeString(currency)
        parcel.writeParcelable(defaultDimensions, flags)
        parcel.writeString(descrtiption)
        parcel.writeString(email)
        parcel.writeString(firstName)
        parcel.writeParcelable(geoLocation, flags)
        parcel.writeString(id)
        parcel.writeString(lastName)
        // location uses writeValue rather than writeInt so that a null Int survives the round trip
        // as null instead of turning into a number.
        parcel.writeValue(location)
        parcel.writeParcelable(locationProfile, flags)
        parcel.writeString(measureUnit)
        parcel.writeString(name)
        parcel.writeParcelable(notificationPreferences, flags)
        parcel.writeParcelable(officeConfiguration, flags)
        parcel.writeString(officeType)
        parcel.writeString(parent)
        parcel.writeString(phone1)
        parcel.writeString(phone2)
        parcel.writeString(website)
        parcel.writeString(weightUnit)
    }

    /**
     * Returns 0 because none of the parcelled fields is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so that Kotlin exposes it as the static CREATOR field, which Android's Parcel
     * code looks up when unparcelling an Office.
     */
    companion object CREATOR : Parcelable.Creator<Office> {
        override fun createFromParcel(parcel: Parcel): Office {
            return Office(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null; for example, size 3 gives
         * three null entries.
         */
        override fun newArray(size: Int): Array<Office?> {
            return arrayOfNulls(size)
        }
    }

}
