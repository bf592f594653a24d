/*
 * Holds one shipment record as nullable mutable properties that Jackson fills from JSON and writes
 * back to it, and that Android can pass between components in a Parcel. Parceling works as a pair:
 * writeToParcel appends the fields in a fixed sequence, and the parcel constructor, reached
 * through CREATOR.createFromParcel, reads them back in that same sequence. Nested addresses,
 * rules, costs, pickup details and surcharges travel as Parcelables, while item, package and SKU
 * lists travel as typed lists built with each element type's CREATOR. The no-argument constructor
 * leaves every field null, and both Jackson and the parcel constructor start from that state.
 */
package com.tornerex.s2acrossdock.domain.model

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * JSON properties with no matching field here are skipped instead of failing the read. When
 * writing, properties that are still null are left out, so a fresh Shipment serializes to an empty
 * object.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class Shipment() : Parcelable {
    var manifest: Any? = null
    var id: String? = null
    var accompaniedDelivery: Boolean? = null
    var amount: Double? = null
    var appliedShippingRule: ShippingRule? = null
    var bbaReferenceNumber: String? = null
    var bookingDate: String? = null
    var carrierId: String? = null
    var carrierOrderId: String? = null
    var carrierProfileId: String? = null
    var carrierProfileName: String? = null
    var carrierShipmentId: String? = null
    var clientPresent: Boolean? = null
    var company: String? = null
    var consignmentId: String? = null
    var createdDate: String? = null
    var currency: String? = null
    /**
     * Both this list and the typed lists below can be null as well as empty. The parcel round trip
     * keeps that difference, because a null list is written as a marker that reads back as null.
     */
    var customerReferences: MutableList<String>? = null
    var dangerousGoods: Boolean? = null
    var description: String? = null
    var destinationAddress: Address? = null
    var lastDocumentPrintedTime: String? = null
    var lastModifiedDate: String? = null
    var manifestedDate: String? = null
    var marketplaceId: String? = null
    var notifyReceiver: Boolean? = null
    var office: String? = null
    var originalConsignmentId: String? = null
    var originalShipmentId: String? = null
    var plainPaper: String? = null
    var poBox: Boolean? = null
    var pod: String? = null
    var processImmediately: Boolean? = null
    var purchasedDate: String? = null
    var reasonForShipping: String? = null
    var returnAuthorityNumber: String? = null
    var serviceId: String? = null
    var serviceProfileId: String? = null
    var serviceProfileName: String? = null
    var shippingLabel: String? = null
    var sourceAddress: Address? = null
    var specialInstructions: String? = null
    var sscc: String? = null
    var tailGate: Boolean? = null
    var taxStatus: String? = null
    var trackingNumber: String? = null
    var trackingStatus: String? = null
    var trolleyRequired: String? = null
    var user: String? = null
    var items: MutableList<Item>? = null
    var packages: MutableList<Package>? = null
    var pickupDetails: PickupDetails? = null
    var shippingCost: ShippingCost? = null
    var skuList: MutableList<SKUItem>? = null
    var surcharge: Surcharge? = null

    /**
     * Reads the parcel by position only. Each read must line up with the write in writeToParcel
     * that has the same place in the sequence. If carrierId and carrierOrderId were written in
     * swapped order, their values would come back swapped with no error. If a string and a
     * writeValue Boolean were swapped, every later field would be read from the wrong place.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        // readValue returns null when null was written, so an unset flag stays null instead of
        // turning into false. The safe cast also yields null if the stored value is not a Boolean.
        accompaniedDelivery = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        amount = parcel.readValue(Double::class.java.classLoader) as? Double
        // The nested type's own class loader is passed so that its CREATOR can be found. A null
        // written by writeParcelable reads back as null.
        appliedShippingRule = parcel.readParcelable(ShippingRule::class.java.classLoader)
        bbaReferenceNumber = parcel.readString()
        bookingDate = parcel.readString()
        carrierId = parcel.readString()
        carrierOrderId = parcel.readString()
        carrierProfileId = parcel.readString()
        carrierProfileName = parcel.readString()
        carrierShipmentId = parcel.readString()
        clientPresent = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        company = parcel.readString()
        consignmentId = parcel.readString()
        createdDate = parcel.readString()
        currency = parcel.readString()
        customerReferences = parcel.createStringArrayList()
        dangerousGoods = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        description = parcel.readString()
        destinationAddress = parcel.readParcelable(Address::class.java.classLoader)
        lastDocumentPrintedTime = parcel.readString()
        lastModifiedDate = parcel.readString()
        manifestedDate = parcel.readString()
        marketplaceId = parcel.readString()
        notifyReceiver = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        office = parcel.readString()
        originalConsignmentId = parcel.readString()
        originalShipmentId = parcel.readString()
        plainPaper = parcel.readString()
        poBox = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        pod = parcel.readString()
        processImmediately = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        purchasedDate = parcel.readString()
        reasonForShipping = parcel.readString()
        returnAuthorityNumber = parcel.readString()
        serviceId = parcel.readString()
        serviceProfileId = parcel.readString()
        serviceProfileName = parcel.readString()
        shippingLabel = parcel.readString()
        sourceAddress = parcel.readParcelable(Address::class.java.classLoader)
        specialInstructions = parcel.readString()
        sscc = parcel.readString()
        tailGate = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        taxStatus = parcel.readString()
        trackingNumber = parcel.readString()
        trackingStatus = parcel.readString()
        trolleyRequired = parcel.readString()
        user = parcel.readString()
        // This call needs the same element CREATOR whose type was written by writeTypedList. A
        // list written as null comes back as null, not as an empty list.
        items = parcel.createTypedArrayList(Item.CREATOR)
        packages = parcel.createTypedArrayList(Package.CREATOR)
        pickupDetails = parcel.readParcelable(PickupDetails::class.java.classLoader)
        shippingCost = parcel.readParcelable(ShippingCost::class.java.classLoader)
        skuList = parcel.createTypedArrayList(SKUItem.CREATOR)
        surcharge = parcel.readParcelable(Surcharge::class.java.classLoader)
    }

    /**
     * Defines the wire order that the parcel constructor depends on. Adding, removing or moving a
     * field here requires the same change at the same position in the constructor. The flags are
     * passed unchanged to each nested Parcelable.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // writeValue is used for the nullable Boolean and Double fields because it writes a type
        // tag before the value and can therefore carry null. A primitive write could not carry
        // null.
        parcel.writeValue(accompaniedDelivery)
        parcel.writeValue(amount)
        parcel.writeParcelable(appliedShippingRule, flags)
        parcel.writeString(bbaReferenceNumber)
        parcel.writeString(bookingDate)
        parcel.writeString(carrierId)
        parcel.writeString(carrierOrderId)
        parcel.writeString(carrierProfileId)
        parcel.writeString(carrierProfileName)
        parcel.writeString(carrierShipmentId)
        parcel.writeValue(clientPresent)
        parcel.writeString(company)
        parcel.writeString(consignmentId)
        parcel.writeString(createdDate)
        parcel.writeString(currency)
        // A null list is written as a length marker, which createStringArrayList turns back into
        // null.
        parcel.writeStringList(customerReferences)
        parcel.writeValue(dangerousGoods)
        parcel.writeString(description)
        parcel.writeParcelable(destinationAddress, flags)
        parcel.writeString(lastDocumentPrintedTime)
        parcel.writeString(lastModifiedDate)
        parcel.writeString(manifestedDate)
        parcel.writeString(marketplaceId)
        parcel.writeValue(notifyReceiver)
        parcel.writeString(office)
        parcel.writeString(originalConsignmentId)
        parcel.writeString(originalShipmentId)
        parcel.writeString(plainPaper)
        parcel.writeValue(poBox)
        parcel.writeString(pod)
        parcel.writeValue(processImmediately)
        parcel.writeString(purchasedDate)
        parcel.writeString(reasonForShipping)
        parcel.writeString(returnAuthorityNumber)
        parcel.writeString(serviceId)
        parcel.writeString(serviceProfileId)
        parcel.writeString(serviceProfileName)
        parcel.writeString(shippingLabel)
        parcel.writeParcelable(sourceAddress, flags)
        parcel.writeString(specialInstructions)
        parcel.writeString(sscc)
        parcel.writeValue(tailGate)
        parcel.writeString(taxStatus)
        parcel.writeString(trackingNumber)
        parcel.writeString(trackingStatus)
        parcel.writeString(trolleyRequired)
        parcel.writeString(user)
        // Only each element's own fields are written, not its class name. This is why the reading
        // side must name Item.CREATOR explicitly.
        parcel.writeTypedList(items)
        parcel.writeTypedList(packages)
        parcel.writeParcelable(pickupDetails, flags)
        parcel.writeParcelable(shippingCost, flags)
        parcel.writeTypedList(skuList)
        parcel.writeParcelable(surcharge, flags)
    }

    /**
     * Returns 0 because none of the fields written here is a file descriptor.
     */
    override fun describeContents(): Int = 0

    /**
     * Android finds this companion under the name CREATOR when it rebuilds a Shipment from a
     * parcel. The nested types' CREATORs are used in the same way for the list fields.
     */
    companion object CREATOR : Parcelable.Creator<Shipment> {
        override fun createFromParcel(parcel: Parcel): Shipment {
            return Shipment(parcel)
        }

        /**
         * Returns an array of the requested size filled with nulls, which the framework then fills
         * with entries.
         */
        override fun newArray(size: Int): Array<Shipment?> {
            return arrayOfNulls(size)
        }
    }
}
