/*
 * Holds one shipment record as a mutable bag of nullable properties, which Jackson fills from JSON
 * and Android's Parcel copies between components. A JSON read uses the empty constructor and then
 * sets each property. A parcel round trip runs writeToParcel on the sender and the Parcel
 * constructor on the receiver, through CREATOR. Both sides walk the fields in the same fixed
 * order. Nested objects such as addresses, the company, pickup details and the user travel as
 * their own Parcelables inside this one.
 */
package com.tornerex.s2acrossdock.domain.model

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.databind.node.BooleanNode

/**
 * Unknown JSON properties are skipped instead of failing the read, and on output any property
 * still null is left out of the JSON entirely.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class ShipmentPublicProjection() : Parcelable {

    /**
     * Every property is nullable and defaults to null, so a key missing from the JSON and a value
     * never set look the same to callers.
     */
    var accompaniedDelivery: Boolean? = null
    /**
     * Typed as a Jackson BooleanNode rather than Boolean, so the parcel code below unwraps it to a
     * plain Boolean and rewraps it.
     */
    var active: BooleanNode? = null
    var amount: Float? = null
    var appliedShippingRule: ShippingRule? = null
    var bbaReferenceNumber: String? = null
    /**
     * Dates and times in this class are kept as plain strings; nothing here parses them or checks
     * their format.
     */
    var bookingDate: String? = null
    var bookingStatus: String? = null
    var carrierOrderId: String? = null
    var clientPresent: Boolean? = null
    var company: Company? = null
    var consignmentId: String? = null
    var containerId: String? = null
    var containerName: String? = null
    var containerType: String? = null
    var createdDate: String? = null
    var currency: String? = null
    var dangerousGoods: Boolean? = null
    var deliveredDate: String? = null
    var description: String? = null
    var destinationAddress: AddressPublicProjection? = null
    var id: String? = null
    var lastDocumentPrintedTime: String? = null
    var lastModifiedDate: String? = null
    var manifestId: String? = null
    var manifestNo: Int? = null
    var manifestedDate: String? = null
    var marketplaceId: String? = null
    var notifyReceiver: Boolean? = null
    var notifySender: Boolean? = null
    var originalConsignmentId: String? = null
    var originalShipmentId: String? = null
    var packDescAutoPopulate: Boolean? = null
    var packaging: String? = null
    var pickupDetails: PickupDetails? = null
    var poBox: Boolean? = null
    var purchasedDate: String? = null
    var readyForProcess: Boolean? = null
    var reasonForShipping: String? = null
    var returnAuthorityNumber: String? = null
    var sourceAddress: AddressPublicProjection? = null
    var specialInstructions: String? = null
    var sscc: String? = null
    var ssccLinked: String? = null
    var tailGate: Boolean? = null
    var taxStatus: String? = null
    var trackingNumber: String? = null
    var trackingStatus: String? = null
    var trolleyRequired: Boolean? = null
    var unattendedDelivery: Boolean? = null
    var user: UserDetails? = null
    var withheld: Boolean? = null

    /**
     * Reads must match writeToParcel one for one, in order and in method. A Parcel stores no field
     * names, so adding, moving or removing a line on only one side shifts every later field.
     * Nullable Boolean, Float and Int fields use readValue because writeValue records a type tag,
     * which lets null come back as null. The `as?` cast turns a value of an unexpected type into
     * null instead of throwing.
     */
    constructor(parcel: Parcel) : this() {
        accompaniedDelivery = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        // Example: true written gives true here, then BooleanNode.TRUE. A written null stays null,
        // and no node is created.
        active = (parcel.readValue(Boolean::class.java.classLoader) as? Boolean)?.let { BooleanNode.valueOf(it) }
        amount = parcel.readValue(Float::class.java.classLoader) as? Float
        // readParcelable reads the class name that writeParcelable stored and uses this loader to
        // find that class's CREATOR. A null that was written comes back as null.
        appliedShippingRule = parcel.readParcelable(ShippingRule::class.java.classLoader)
        // readString returns null where writeString was given null, so string fields keep their
        // nullability across the parcel.
        bbaReferenceNumber = parcel.readString()
        bookingDate = parcel.readString()
        bookingStatus = parcel.readString()
        carrierOrderId = parcel.readString()
        clientPresent = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        company = parcel.readParcelable(Company::class.java.classLoader)
        consignmentId = parcel.readString()
        containerId = parcel.readString()
        containerName = parcel.readString()
        containerType = parcel.readString()
        createdDate = parcel.readString()
        currency = parcel.readString()
        dangerousGoods = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        deliveredDate = parcel.readString()
        description = parcel.readString()
        destinationAddress = parcel.readParcelable(AddressPublicProjection::class.java.classLoader)
        id = parcel.readString()
        lastDocumentPrintedTime = parcel.readString()
        lastModifiedDate = parcel.readString()
        manifestId = parcel.readString()
        manifestNo = parcel.readValue(Int::class.java.classLoader) as? Int
        manifestedDate = parcel.readString()
        marketplaceId = parcel.readString()
        notifyReceiver = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        notifySender = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        originalConsignmentId = parcel.readString()
        originalShipmentId = parcel.readString()
        packDescAutoPopulate = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        packaging = parcel.readString()
        pickupDetails = parcel.readParcelable(PickupDetails::class.java.classLoader)
        poBox = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        purchasedDate = parcel.readString()
        readyForProcess = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        reasonForShipping = parcel.readString()
        returnAuthorityNumber = parcel.readString()
        sourceAddress = parcel.readParcelable(AddressPublicProjection::class.java.classLoader)
        specialInstructions = parcel.readString()
        sscc = parcel.readString()
        ssccLinked = parcel.readString()
        tailGate = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        taxStatus = parcel.readString()
        trackingNumber = parcel.readString()
        trackingStatus = parcel.readString()
        trolleyRequired = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        unattendedDelivery = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        user = parcel.readParcelable(UserDetails::class.java.classLoader)
        withheld = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
    }

    /**
     * Writes the fields in exactly the order the Parcel constructor reads them. The flags are
     * passed on unchanged to each nested writeParcelable call.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(accompaniedDelivery)
        // A BooleanNode is not itself parcelable, so only its boolean is written. A null active
        // writes a null value.
        parcel.writeValue(active?.booleanValue())
        parcel.writeValue(amount)
        parcel.writeParcelable(appliedShippingRule, flags)
        parcel.writeString(bbaReferenceNumber)
        parcel.writeString(bookingDate)
        parcel.writeString(bookingStatus)
        parcel.writeString(carrierOrderId)
        parcel.writeValue(clientPresent)
        parcel.writeParcelable(company, flags)
        parcel.writeString(consignmentId)
        parcel.writeString(containerId)
        parcel.writeString(containerName)
        parcel.writeString(containerType)
        parcel.writeString(createdDate)
        parcel.writeString(currency)
        parcel.writeValue(dangerousGoods)
        parcel.writeString(deliveredDate)
        parcel.writeString(description)
        parcel.writeParcelable(destinationAddress, flags)
        parcel.writeString(id)
        parcel.writeString(lastDocumentPrintedTime)
        parcel.writeString(lastModifiedDate)
        parcel.writeString(manifestId)
        parcel.writeValue(manifestNo)
        parcel.writeString(manifestedDate)
        parcel.writeString(marketplaceId)
        parcel.writeValue(notifyReceiver)
        parcel.writeValue(notifySender)
        parcel.writeString(originalConsignmentId)
        parcel.writeString(originalShipmentId)
        parcel.writeValue(packDescAutoPopulate)
        parcel.writeString(packaging)
        parcel.writeParcelable(pickupDetails, flags)
        parcel.writeValue(poBox)
        parcel.writeString(purchasedDate)
        parcel.writeValue(readyForProcess)
        parcel.writeString(reasonForShipping)
        parcel.writeString(returnAuthorityNumber)
        parcel.writeParcelable(sourceAddress, flags)
        parcel.writeString(specialInstructions)
        parcel.writeString(sscc)
        parcel.writeString(ssccLinked)
        parcel.writeValue(tailGate)
        parcel.writeString(taxStatus)
        parcel.writeString(trackingNumber)
        parcel.writeString(trackingStatus)
        parcel.writeValue(trolleyRequired)
        parcel.writeValue(unattendedDelivery)
        parcel.writeParcelable(user, flags)
        parcel.writeValue(withheld)
    }

    /**
     * Returns 0, declaring no file descriptors among the contents; the nested objects' own
     * describeContents results are not combined here.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so that Kotlin exposes it as a static field of that name. Android looks up
     * that field by reflection when rebuilding this class from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<ShipmentPublicProjection> {
        override fun createFromParcel(parcel: Parcel): ShipmentPublicProjection {
            return ShipmentPublicProjection(parcel)
        }

        /**
         * Every slot starts as null; the caller fills them.
         */
        override fun newArray(size: Int): Array<ShipmentPublicProjection?> {
            return arrayOfNulls(size)
        }
    }

}
