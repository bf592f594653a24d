/*
 * Holds one shipping option as a bean that Jackson fills from JSON and Android passes in a Parcel.
 * Jackson ignores unknown JSON keys and leaves out null properties when writing. The Parcel
 * constructor reads the nine values in exactly the order that writeToParcel writes them.
 */
package com.tornerex.s2acrossdock.domain.model

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class ShippingRule() : Parcelable{

    var amount: Double? = null
    var carrierId: String? = null
    var eta: String? = null
    var logo: String? = null
    var name: String? = null
    var serviceId: String? = null
    var shippingRuleId: String? = null
    var transitTimeEarliest: Int? = null
    var transitTimeLatest: Int? = null

    constructor(parcel: Parcel) : this() {
        // readValue gets back the null tag that writeValue stores, so an absent amount stays null,
        // not 0.0, after the trip. The safe cast also gives null if the next entry is not a
        // Double.
        amount = parcel.readValue(Double::class.java.classLoader) as? Double
        carrierId = parcel.readString()
        eta = parcel.readString()
        logo = parcel.readString()
        name = parcel.readString()
        serviceId = parcel.readString()
        shippingRuleId = parcel.readString()
        transitTimeEarliest = parcel.readValue(Int::class.java.classLoader) as? Int
        transitTimeLatest = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    /**
     * This write order must match the read order of the Parcel constructor. A new field goes at
     * the same position in both.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(amount)
        parcel.writeString(carrierId)
        parcel.writeString(eta)
        parcel.writeString(logo)
        parcel.writeString(name)
        parcel.writeString(serviceId)
        parcel.writeString(shippingRuleId)
        parcel.writeValue(transitTimeEarliest)
        parcel.writeValue(transitTimeLatest)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ShippingRule> {
        override fun createFromParcel(parcel: Parcel): ShippingRule {
            return ShippingRule(parcel)
        }

        override fun newArray(size: Int): Array<ShippingRule?> {
            return arrayOfNulls(size)
        }
    }


}
