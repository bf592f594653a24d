/*
 * Room DAO for the scan-error table, with insert, full read, lookup by barcode or consignment and
 * full delete.
 */
package com.tornerex.s2acrossdock.data.offlineDatabase.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import com.tornerex.s2acrossdock.data.offlineDatabase.entities.ScannedPackagesError

@Dao
interface ScannedPackagesErrorDao {

    /**
     * This table has no unique index, so IGNORE skips only a row whose given id already exists; a
     * null id gets a new key.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insert(entity: ScannedPackagesError)

    @Query("select * from scannedPackagesError")
    abstract fun getAll(): List<ScannedPackagesError>

    /**
     * In SQL, "= NULL" is never true, so a null argument matches no rows on its side; passing both
     * as null returns an empty list.
     */
    @Query("select * from scannedPackagesError where barcodeDetails = :barcodeDetails or consignmentNumber = :consignmentNumber")
    abstract fun searchByConsignmentOrBarcodeDetails(barcodeDetails:String?, consignmentNumber: String?): List<ScannedPackagesError>

    @Query("delete from scannedPackagesError")
    abstract fun deleteAll()
}
