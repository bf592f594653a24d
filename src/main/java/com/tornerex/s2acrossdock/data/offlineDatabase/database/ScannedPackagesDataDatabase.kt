package com.tornerex.s2acrossdock.data.offlineDatabase.database

import android.arch.persistence.room.Database
import android.arch.persistence.room.Room
import android.arch.persistence.room.RoomDatabase
import android.content.Context
import com.tornerex.s2acrossdock.data.offlineDatabase.dao.ScannedPackagesDataDao
import com.tornerex.s2acrossdock.data.offlineDatabase.dao.ScannedPackagesErrorDao
import com.tornerex.s2acrossdock.data.offlineDatabase.entities.ScannedPackagesData
import com.tornerex.s2acrossdock.data.offlineDatabase.entities.ScannedPackagesError

/**
 * Changing either entity's columns requires raising version, or Room refuses to open the existing
 * file.
 */
@Database(entities = arrayOf(ScannedPackagesData::class, ScannedPackagesError::class), version = 1, exportSchema = false)
abstract class ScannedPackagesDataDatabase: RoomDatabase() {

    abstract fun scannedPackagesDataDao(): ScannedPackagesDataDao?
    abstract fun scannedPackagesErrorDao(): ScannedPackagesErrorDao?

    companion object {
        @Volatile
        private var INSTANCE: ScannedPackagesDataDatabase? = null

        fun getInstance(context: Context): ScannedPackagesDataDatabase? {
            if (INSTANCE == null) {
                synchronized(ScannedPackagesDataDatabase::class) {
                    // Checked again under the lock, so two first callers build only one database.
                    // Built on the application context so the cached instance does not hold on to
                    // an Activity.
                    if (INSTANCE == null) {
                        INSTANCE = Room.databaseBuilder(context.applicationContext,
                                ScannedPackagesDataDatabase::class.java, "scannedPackages.db")
                                .build()
                    }
                }
            }
            return INSTANCE
        }

        // Closes the cached database and drops it; the next getInstance call builds a new one.
        fun destroyInstance() {
            INSTANCE?.close()
            INSTANCE = null
        }
    }
}
