/*
 * Carries a set of price figures for a shipment, filled from JSON by Jackson and passed through
 * Android's Parcel. All eight values are nullable Doubles. The class stores them as given and
 * computes none of them, so no relation between cost, taxes, margins and sellPrice is checked
 * here.
 */
package com.tornerex.s2acrossdock.domain.model

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class ShippingCost() : Parcelable {

    var additionalCharges1: Double? = null
    var additionalCharges2: Double? = null
    var cost: Double? = null
    var percentMargin: Double? = null
    var sellPrice: Double? = null
    var taxes: Double? = null
    var valueMargin: Double? = null
    var vat: Double? = null

    /**
     * Reads in the same order writeToParcel writes. readValue restores a written null as null, and
     * `as?` yields null for any non-Double value rather than throwing.
     */
    constructor(parcel: Parcel) : this() {
        additionalCharges1 = parcel.readValue(Double::class.java.classLoader) as? Double
        additionalCharges2 = parcel.readValue(Double::class.java.classLoader) as? Double
        cost = parcel.readValue(Double::class.java.classLoader) as? Double
        percentMargin = parcel.readValue(Double::class.java.classLoader) as? Double
        sellPrice = parcel.readValue(Double::class.java.classLoader) as? Double
        taxes = parcel.readValue(Double::class.java.classLoader) as? Double
        valueMargin = parcel.readValue(Double::class.java.classLoader) as? Double
        vat = parcel.readValue(Double::class.java.classLoader) as? Double
    }

    /**
     * Each writeValue records a type tag before the number, which is what lets a null figure
     * survive the round trip; the order must stay in step with the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(additionalCharges1)
        parcel.writeValue(additionalCharges2)
        parcel.writeValue(cost)
        parcel.writeValue(percentMargin)
        parcel.writeValue(sellPrice)
        parcel.writeValue(taxes)
        parcel.writeValue(valueMargin)
        parcel.writeValue(vat)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The name CREATOR becomes the static field that Android finds by reflection when it rebuilds
     * this class from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<ShippingCost> {
        override fun createFromParcel(parcel: Parcel): ShippingCost {
            return ShippingCost(parcel)
        }

        override fun newArray(size: Int): Array<ShippingCost?> {
            return arrayOfNulls(size)
        }
    }

}
