/*
 * Holds per-office settings: mostly nullable flags, plus creditLimit and timeZone as strings.
 * Jackson maps them, ignoring unknown properties and leaving nulls out of output. As a Parcelable,
 * writeToParcel and the Parcel constructor must keep the same nine-field order.
 */
package com.tornerex.s2acrossdock.domain.model

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Office Configuration
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class OfficeConfiguration(
        var breakBulkManifesting: kotlin.Boolean? = null,
        var creditLimit: kotlin.String? = null,
        var ddp: kotlin.Boolean? = null,
        var emailTrackingToReceiver: kotlin.Boolean? = null,
        var manifesting: kotlin.Boolean? = null,
        var satchelOnlyInQuote: kotlin.Boolean? = null,
        var scheduledPickup: kotlin.Boolean? = null,
        var smsNotificationEnabled: kotlin.Boolean? = null,
        var timeZone: kotlin.String? = null
) : Parcelable {
    /**
     * Each Boolean is read with readValue and a safe cast so that true, false and null all
     * round-trip. For example, a null ddp is written as a null value and comes back as null rather
     * than false.
     */
    constructor(parcel: Parcel) : this(
            breakBulkManifesting = parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
            creditLimit = parcel.readString(),
            ddp = parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
            emailTrackingToReceiver = parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
            manifesting = parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
            satchelOnlyInQuote = parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
            scheduledPickup = parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
            smsNotificationEnabled = parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
            timeZone = parcel.readString()
    ) {
    }

    /**
     * Keep this order matched to the constructor. creditLimit sits second and timeZone last;
     * swapping them on one side only would hand each string to the other field without any error.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(breakBulkManifesting)
        parcel.writeString(creditLimit)
        parcel.writeValue(ddp)
        parcel.writeValue(emailTrackingToReceiver)
        parcel.writeValue(manifesting)
        parcel.writeValue(satchelOnlyInQuote)
        parcel.writeValue(scheduledPickup)
        parcel.writeValue(smsNotificationEnabled)
        parcel.writeString(timeZone)
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Exposed as the static CREATOR field that Android uses to rebuild OfficeConfiguration
     * instances and arrays from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<OfficeConfiguration> {
        override fun createFromParcel(parcel: Parcel): OfficeConfiguration {
            return OfficeConfiguration(parcel)
        }

        override fun newArray(size: Int): Array<OfficeConfiguration?> {
            return arrayOfNulls(size)
        }
    }

}
