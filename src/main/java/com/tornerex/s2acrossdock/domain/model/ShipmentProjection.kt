/*
 * Holds one shipment record that Jackson builds from JSON and Android can pass between components
 * as a Parcelable. Every property is nullable, so a shipment can be partly filled. Parcel support
 * has two halves: writeToParcel stores the fields, and the Parcel constructor, reached through
 * CREATOR, reads them back. The two halves must handle the same fields in the same order.
 */
package com.tornerex.s2acrossdock.domain.model

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * When serializing, Jackson leaves out null properties. When reading, it skips JSON keys that have
 * no matching property instead of failing.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
class ShipmentProjection() : Parcelable {
    // <editor-fold desc="Shipment">
    var id: String? = null
    /**
     * Nullable Boolean fields are written with writeValue and read with readValue, because those
     * calls keep a null distinct from true and false.
     */
    var accompaniedDelivery: Boolean? = null
    var bookingStatus: String? = null
    var clientPresent: String? = null
    var company: Company? = null
    var consignmentId: String? = null
    var currency: String? = null
    var customerReferences: List<String>? = null
    var dangerousGoods: Boolean? = null
    var description: String? = null
    var marketplaceId: String? = null
    var originalConsignmentId: String? = null
    var originalShipmentId: String? = null
    var poBox: Boolean? = null
    var reasonForShipping: String? = null
    var returnAuthorityNumber: String? = null
    var specialInstructions: String? = null
    var sscc: String? = null
    var tailGate: String? = null
    var taxStatus: String? = null
    var trackingNumber: String? = null
    var trolleyRequired: String? = null
    var unattendedDelivery: Boolean? = null
    var appliedShippingRule: ShippingRule? = null
    var destinationAddress: AddressPublicProjection? = null
    var manifest: Manifest? = null
    var office: Office? = null
    var pickupDetails: PickupDetails? = null
    var sourceAddress: AddressPublicProjection? = null
    var withheld: Boolean? = null
    // </editor-fold>

    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        // readValue gives back null when writeValue stored null. The safe cast also turns a value
        // of another type into null rather than throwing.
        accompaniedDelivery = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        bookingStatus = parcel.readString()
        clientPresent = parcel.readString()
        // Nested objects are read with their own class's loader. A null written by writeParcelable
        // comes back as null.
        company = parcel.readParcelable(Company::class.java.classLoader)
        consignmentId = parcel.readString()
        currency = parcel.readString()
        // Returns null when writeStringList was given a null list, so a missing list stays
        // distinct from an empty one.
        customerReferences = parcel.createStringArrayList()
        dangerousGoods = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        description = parcel.readString()
        marketplaceId = parcel.readString()
        originalConsignmentId = parcel.readString()
        originalShipmentId = parcel.readString()
        poBox = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        reasonForShipping = parcel.readString()
        returnAuthorityNumber = parcel.readString()
        specialInstructions = parcel.readString()
        sscc = parcel.readString()
        tailGate = parcel.readString()
        taxStatus = parcel.readString()
        trackingNumber = parcel.readString()
        trolleyRequired = parcel.readString()
        unattendedDelivery = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        appliedShippingRule = parcel.readParcelable(ShippingRule::class.java.classLoader)
        destinationAddress = parcel.readParcelable(AddressPublicProjection::class.java.classLoader)
        manifest = parcel.readParcelable(Manifest::class.java.classLoader)
        office = parcel.readParcelable(Office::class.java.classLoader)
        pickupDetails = parcel.readParcelable(PickupDetails::class.java.classLoader)
        sourceAddress = parcel.readParcelable(AddressPublicProjection::class.java.classLoader)
        withheld = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
    }

    /**
     * A field added to the class has to be written here and read in the constructor at the same
     * position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeValue(accompaniedDelivery)
        parcel.writeString(bookingStatus)
        parcel.writeString(clientPresent)
        // Passes the caller's flags on to nested Parcelables unchanged.
        parcel.writeParcelable(company, flags)
        parcel.writeString(consignmentId)
        parcel.writeString(currency)
        parcel.writeStringList(customerReferences)
        parcel.writeValue(dangerousGoods)
        parcel.writeString(description)
        parcel.writeString(marketplaceId)
        parcel.writeString(originalConsignmentId)
        parcel.writeString(originalShipmentId)
        parcel.writeValue(poBox)
        parcel.writeString(reasonForShipping)
        parcel.writeString(returnAuthorityNumber)
        parcel.writeString(specialInstructions)
        parcel.writeString(sscc)
        parcel.writeString(tailGate)
        parcel.writeString(taxStatus)
        parcel.writeString(trackingNumber)
        parcel.writeString(trolleyRequired)
        parcel.writeValue(unattendedDelivery)
        parcel.writeParcelable(appliedShippingRule, flags)
        parcel.writeParcelable(destinationAddress, flags)
        parcel.writeParcelable(manifest, flags)
        parcel.writeParcelable(office, flags)
        parcel.writeParcelable(pickupDetails, flags)
        parcel.writeParcelable(sourceAddress, flags)
        parcel.writeValue(withheld)
    }

    /**
     * Returns 0, meaning this object's own fields hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this creator through the static CREATOR field to rebuild instances from a
     * Parcel.
     */
    companion object CREATOR : Parcelable.Creator<ShipmentProjection> {
        override fun createFromParcel(parcel: Parcel): ShipmentProjection {
            return ShipmentProjection(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null, for the caller to fill.
         */
        override fun newArray(size: Int): Array<ShipmentProjection?> {
            return arrayOfNulls(size)
        }
    }

}
