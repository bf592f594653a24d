/*
 * Describes one package: its sizes, weights, units, quantity, type and contained items. Jackson
 * maps it, and it is passed through Parcels. The Parcel constructor reads the twelve fields in
 * exactly the order writeToParcel writes them. Numeric fields use writeValue and readValue so that
 * null survives, and the item list relies on Item.CREATOR.
 */
package com.tornerex.s2acrossdock.domain.model

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Package
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class Package(
        /* Total items weight in a package */
        var contentWeight: kotlin.Double? = null,

        /* Calculated cubic weight */
        var cubicWeight: kotlin.Double? = null,

        var height: kotlin.Double? = null,

        var items: kotlin.collections.List<Item>? = null,

        var length: kotlin.Double? = null,
        var measureUnit: kotlin.String? = null,

        var packagingId: kotlin.String? = null,

        var quantity: kotlin.Int? = null,

        var type: kotlin.String? = null,

        var weight: kotlin.Double? = null,
        var weightUnit: kotlin.String? = null,

        var width: kotlin.Double? = null
) : Parcelable {
    /**
     * createTypedArrayList rebuilds items through Item.CREATOR. When writeTypedList was given
     * null, it returns null, so a missing list stays null rather than becoming an empty list.
     */
    constructor(parcel: Parcel) : this(
            contentWeight = parcel.readValue(Double::class.java.classLoader) as? Double,
            cubicWeight = parcel.readValue(Double::class.java.classLoader) as? Double,
            height = parcel.readValue(Double::class.java.classLoader) as? Double,
            items = parcel.createTypedArrayList(Item.CREATOR),
            length = parcel.readValue(Double::class.java.classLoader) as? Double,
            measureUnit = parcel.readString(),
            packagingId = parcel.readString(),
            quantity = parcel.readValue(Int::class.java.classLoader) as? Int,
            type = parcel.readString(),
            weight = parcel.readValue(Double::class.java.classLoader) as? Double,
            weightUnit = parcel.readString(),
            width = parcel.readValue(Double::class.java.classLoader) as? Double
    ) {
    }

    /**
     * This sequence must mirror the constructor. For example, writing width before weight would
     * make the reader put the width value into weight, and neither side would report an error.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(contentWeight)
        parcel.writeValue(cubicWeight)
        parcel.writeValue(height)
        // Writes the list size and then each Item through its own Parcelable code. The element
        // layout is decided by Item and must agree with Item.CREATOR.
        parcel.writeTypedList(items)
        parcel.writeValue(length)
        parcel.writeString(measureUnit)
        parcel.writeString(packagingId)
        parcel.writeValue(quantity)
        parcel.writeString(type)
        parcel.writeValue(weight)
        parcel.writeString(weightUnit)
        parcel.writeValue(width)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Package> {
        override fun createFromParcel(parcel: Parcel): Package {
            return Package(parcel)
        }

        override fun newArray(size: Int): Array<Package?> {
            return arrayOfNulls(size)
        }
    }

}
