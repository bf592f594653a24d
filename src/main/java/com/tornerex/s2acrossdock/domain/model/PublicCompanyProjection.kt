/*
 * Models a company record from JSON, with address, contact, flag and nested object fields, and
 * lets it pass through an Android Parcel. Jackson builds it with the empty constructor and sets
 * each property by name, skipping unknown keys and leaving out nulls when writing. The Parcel
 * constructor reads all seventeen fields in exactly the order writeToParcel writes them, so the
 * two lists must change together. Nested objects go through writeParcelable and readParcelable,
 * which need each nested type to be Parcelable.
 */
package com.tornerex.s2acrossdock.domain.model

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class PublicCompanyProjection() : Parcelable {
    var active: Boolean? = null
    var addressLine1: String? = null
    var addressLine2: String? = null
    var billingProfile: PublicBillingProfileProjection? = null
    var email: String? = null
    var enableServiceSharing: Boolean? = null
    var id: Int? = null
    
    /**
     * The JSON key is isReseller but the property is reseller, and this annotation binds the two.
     * Without it, Jackson would match a key named reseller instead.
     */
    @JsonProperty("isReseller")
    var reseller: Boolean? = null
    
    var location: Location? = null
    var logoUrl: String? = null
    var name: String? = null
    var networkEnabled: Boolean? = null
    var phone1: String? = null
    var phone2: String? = null
    var primaryContact: PrimaryContact? = null
    var smsNotificationEnabled: Boolean? = null
    var website: String? = null

    constructor(parcel: Parcel) : this() {
        active = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        addressLine1 = parcel.readString()
        addressLine2 = parcel.readString()
        // readParcelable returns null when writeParcelable was given null, so a missing billing
        // profile, location or primary contact stays null after the round trip.
        billingProfile = parcel.readParcelable(PublicBillingProfileProjection::class.java.classLoader)
        email = parcel.readString()
        enableServiceSharing = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        // The as? cast gives null when the stored value is null or is not an Int, so no cast
        // exception is thrown here.
        id = parcel.readValue(Int::class.java.classLoader) as? Int
        reseller = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        location = parcel.readParcelable(Location::class.java.classLoader)
        logoUrl = parcel.readString()
        name = parcel.readString()
        networkEnabled = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        phone1 = parcel.readString()
        phone2 = parcel.readString()
        primaryContact = parcel.readParcelable(PrimaryContact::class.java.classLoader)
        smsNotificationEnabled = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        website = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(active)
        parcel.writeString(addressLine1)
        parcel.writeString(addressLine2)
        parcel.writeParcelable(billingProfile, flags)
        parcel.writeString(email)
        parcel.writeValue(enableServiceSharing)
        parcel.writeValue(id)
        parcel.writeValue(reseller)
        parcel.writeParcelable(location, flags)
        parcel.writeString(logoUrl)
        parcel.writeString(name)
        parcel.writeValue(networkEnabled)
        parcel.writeString(phone1)
        parcel.writeString(phone2)
        parcel.writeParcelable(primaryContact, flags)
        parcel.writeValue(smsNotificationEnabled)
        parcel.writeString(website)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PublicCompanyProjection> {
        override fun createFromParcel(parcel: Parcel): PublicCompanyProjection {
            return PublicCompanyProjection(parcel)
        }

        override fun newArray(size: Int): Array<PublicCompanyProjection?> {
            return arrayOfNulls(size)
        }
    }
}
