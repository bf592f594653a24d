/*
 * Room entity for one scan error row, holding its barcode, event type, consignment,
 * bbaReferenceNumber and error text, all nullable.
 */
package com.tornerex.s2acrossdock.data.offlineDatabase.entities

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import android.support.annotation.NonNull

/**
 * Unlike the package table, this table has no unique index, so the same barcode can be logged many
 * times.
 */
@Entity(tableName = "scannedPackagesError")
data class ScannedPackagesError (
        @NonNull @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "id") var id: Long?,
        @ColumnInfo(name = "barcodeDetails") var barcodeDetails: String?,
        @ColumnInfo(name = "scanEventType") var scanEventType: String?,
        @ColumnInfo(name = "consignmentNumber") var consignmentNumber: String?,
        @ColumnInfo(name = "bbaReferenceNumber") var bbaReferenceNumber: String?,
        @ColumnInfo(name = "errorMsg") var errorMsg: String?){

    /**
     * Builds an all-null row, and the null id is replaced by a generated key when the row is
     * inserted.
     */
    constructor() : this (null, null, null, null, null, null)
}
