/*
 * Pairs a SKU string with a quantity; Jackson maps both from JSON, and the Parcel code passes them
 * between components.
 */
package com.tornerex.s2acrossdock.domain.model

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class SKUItem() : Parcelable {
    var quantity: Int? = null
    var sku: String? = null

    constructor(parcel: Parcel) : this() {
        // quantity goes through writeValue and readValue, so a missing quantity stays null and
        // does not turn into 0.
        quantity = parcel.readValue(Int::class.java.classLoader) as? Int
        sku = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(quantity)
        parcel.writeString(sku)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SKUItem> {
        override fun createFromParcel(parcel: Parcel): SKUItem {
            return SKUItem(parcel)
        }

        override fun newArray(size: Int): Array<SKUItem?> {
            return arrayOfNulls(size)
        }
    }
}
