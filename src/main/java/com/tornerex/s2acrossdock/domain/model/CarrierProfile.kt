/*
 * Holds a carrier's profile as bound from JSON and passes it between Android components as a
 * Parcelable. The parcel layout does not follow the declaration order: id comes first, then the
 * scalar fields, and the nested primaryContact and settings list come last. The Parcel constructor
 * and writeToParcel use the same sequence, so a new field must go into both at the same position.
 */
package com.tornerex.s2acrossdock.domain.model

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Unknown JSON properties are skipped during parsing, and nulls are omitted when this object is
 * written back out.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class CarrierProfile() : Parcelable {
    var active: Boolean? = null
    var address1: String? = null
    var address2: String? = null
    var addressValidationExternal: Boolean? = null
    var carrierId: String? = null
    var companyId: Int? = null
    var email: String? = null
    var id: String? = null
    var locationId: Int? = null
    var logoUrl: String? = null
    var name: String? = null
    var phone1: String? = null
    var phone2: String? = null
    var primaryContact: PrimaryContact? = null
    var productSource: String? = null
    var quoteGeneratedByCarrierApi: Boolean? = null
    var settings: List<Setting>? = null
    var shipmentGeneratedByCarrierApi: Boolean? = null
    var website: String? = null

    /**
     * Strings use readString and the optional Boolean and Int fields use readValue, so each value
     * comes back as null if it was null when written. A different order or a different read method
     * here would misread every field that follows.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        active = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        address1 = parcel.readString()
        address2 = parcel.readString()
        addressValidationExternal = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        carrierId = parcel.readString()
        companyId = parcel.readValue(Int::class.java.classLoader) as? Int
        email = parcel.readString()
        locationId = parcel.readValue(Int::class.java.classLoader) as? Int
        logoUrl = parcel.readString()
        name = parcel.readString()
        phone1 = parcel.readString()
        phone2 = parcel.readString()
        productSource = parcel.readString()
        quoteGeneratedByCarrierApi = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        shipmentGeneratedByCarrierApi =
            parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        website = parcel.readString()
        // Nested objects are read last, and their class loader is passed so the Parcel can resolve
        // their type.
        primaryContact = parcel.readParcelable(PrimaryContact::class.java.classLoader)
        settings = parcel.createTypedArrayList(Setting)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeValue(active)
        parcel.writeString(address1)
        parcel.writeString(address2)
        parcel.writeValue(addressValidationExternal)
        parcel.writeString(carrierId)
        parcel.writeValue(companyId)
        parcel.writeString(email)
        parcel.writeValue(locationId)
        parcel.writeString(logoUrl)
        parcel.writeString(name)
        parcel.writeString(phone1)
        parcel.writeString(phone2)
        parcel.writeString(productSource)
        parcel.writeValue(quoteGeneratedByCarrierApi)
        parcel.writeValue(shipmentGeneratedByCarrierApi)
        parcel.writeString(website)
        parcel.writeParcelable(primaryContact, flags)
        parcel.writeTypedList(settings)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Because the companion is named CREATOR, it becomes the static CREATOR field that Android
     * looks up when unparcelling. newArray only allocates a null-filled array of the requested
     * size.
     */
    companion object CREATOR : Parcelable.Creator<CarrierProfile> {
        override fun createFromParcel(parcel: Parcel): CarrierProfile {
            return CarrierProfile(parcel)
        }

        override fun newArray(size: Int): Array<CarrierProfile?> {
            return arrayOfNulls(size)
        }
    }

}
