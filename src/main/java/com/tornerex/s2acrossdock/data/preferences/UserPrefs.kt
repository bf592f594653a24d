/*
 * Caches the signed-in user's profile in SharedPreferences, with one key per property: strings
 * default to "", ids to 0 and the active flag to false. setupUser copies a User into these
 * properties and skips any null field, so older values survive. clearUserPrefs removes every key
 * so the defaults return. setupUser never sets the user id, so it only changes through direct
 * assignment. Each setter applies its own edit, so copying a profile means many separate writes
 * rather than one transaction.
 */
package com.tornerex.s2acrossdock.data.preferences

import android.content.SharedPreferences

import com.tornerex.s2acrossdock.domain.model.User
import com.tornerex.s2acrossdock.util.strings.PrefKeys

class UserPrefs(sharedPreferences: SharedPreferences) {
    private val mPrefs: SharedPreferences = sharedPreferences

    var currentUserId: String
        get() = mPrefs.getString(PrefKeys.currentUser, "").toString()
        set(userId) {
            mPrefs.edit().putString(PrefKeys.currentUser, userId).apply()
        }

    var currentFirstName: String
        get() = mPrefs.getString(PrefKeys.currentFirstName, "").toString()
        set(firstName) {
            mPrefs.edit().putString(PrefKeys.currentFirstName, firstName).apply()
        }

    var currentLastName: String
        get() = mPrefs.getString(PrefKeys.currentLastName, "").toString()
        set(lastName) {
            mPrefs.edit().putString(PrefKeys.currentLastName, lastName).apply()
        }

    var currentEmail: String
        get() = mPrefs.getString(PrefKeys.currentEmail, "").toString()
        set(email) {
            mPrefs.edit().putString(PrefKeys.currentEmail, email).apply()
        }

    var currentCompanyId: Int
        get() = mPrefs.getInt(PrefKeys.currentCompanyId, 0)
        set(companyId) {
            mPrefs.edit().putInt(PrefKeys.currentCompanyId, companyId).apply()
        }

    var currentCompany: String
        get() = mPrefs.getString(PrefKeys.currentCompany, "").toString()
        set(companyName) {
            mPrefs.edit().putString(PrefKeys.currentCompany, companyName).apply()
        }

    var currentOfficeId: Int
        get() = mPrefs.getInt(PrefKeys.currentOfficeId, 0)
        set(officeId) {
            mPrefs.edit().putInt(PrefKeys.currentOfficeId, officeId).apply()
        }

    var currentLocation: String
        get() = mPrefs.getString(PrefKeys.currentLocation, "").toString()
        set(location) {
            mPrefs.edit().putString(PrefKeys.currentLocation, location).apply()
        }

    var currentPermissionGroupId: Int
        get() = mPrefs.getInt(PrefKeys.currentPermissionGroupId, 0)
        set(permissionGroupId) {
            mPrefs.edit().putInt(PrefKeys.currentPermissionGroupId, permissionGroupId).apply()
        }

    var currentPermissionGroup: String
        get() = mPrefs.getString(PrefKeys.currentPermissionGroup, "").toString()
        set(permissionGroup) {
            mPrefs.edit().putString(PrefKeys.currentPermissionGroup, permissionGroup).apply()
        }

    /**
     * Unlike the other strings this stays nullable; assigning null removes the key, after which
     * reads return "".
     */
    var currentScanAssignment: String?
        get() = mPrefs.getString(PrefKeys.currentScanAssignment, "")
        set(scanAssignment) {
            mPrefs.edit().putString(PrefKeys.currentScanAssignment, scanAssignment).apply()
        }

    var currentStatus: Boolean
        get() = mPrefs.getBoolean(PrefKeys.active, false)
        set(active) {
            mPrefs.edit().putBoolean(PrefKeys.active, active).apply()
        }

    var currentPhone1: String
        get() = mPrefs.getString(PrefKeys.currentPhone1, "").toString()
        set(value) {
            mPrefs.edit().putString(PrefKeys.currentPhone1, value).apply()
        }

    var currentPhone2: String
        get() = mPrefs.getString(PrefKeys.currentPhone2, "").toString()
        set(value) {
            mPrefs.edit().putString(PrefKeys.currentPhone2, value).apply()
        }

    /**
     * Joins with one space, so first "FIRST" and last "LAST" give "FIRST LAST", and two unset
     * names give a lone space.
     */
    val currentFullName: String
        get() = "$currentFirstName $currentLastName"

    /**
     * Removes all fourteen keys written by this class's setters, ids and user id included, so
     * every getter falls back to its default.
     */
    fun clearUserPrefs() {
        mPrefs.edit().remove(PrefKeys.currentUser).apply()
        mPrefs.edit().remove(PrefKeys.currentFirstName).apply()
        mPrefs.edit().remove(PrefKeys.currentLastName).apply()
        mPrefs.edit().remove(PrefKeys.currentEmail).apply()
        mPrefs.edit().remove(PrefKeys.currentCompany).apply()
        mPrefs.edit().remove(PrefKeys.currentLocation).apply()
        mPrefs.edit().remove(PrefKeys.currentPermissionGroup).apply()
        mPrefs.edit().remove(PrefKeys.currentScanAssignment).apply()
        mPrefs.edit().remove(PrefKeys.active).apply()
        mPrefs.edit().remove(PrefKeys.currentPhone1).apply()
        mPrefs.edit().remove(PrefKeys.currentPhone2).apply()
        mPrefs.edit().remove(PrefKeys.currentOfficeId).apply()
        mPrefs.edit().remove(PrefKeys.currentCompanyId).apply()
        mPrefs.edit().remove(PrefKeys.currentPermissionGroupId).apply()
    }

    fun setupUser(user: User) {
        // Each field is copied only when non-null, so a partial User leaves earlier stored values
        // in place.
        user.active?.let { currentStatus = it }
        user.firstName?.let { currentFirstName = it }
        user.lastName?.let { currentLastName = it }
        user.email?.let { currentEmail = it }
        // Company, office and permission group are nested objects: their names go to
        // currentCompany, currentLocation and currentPermissionGroup, while their ids are copied
        // separately below.
        user.company?.name?.let { currentCompany = it }
        user.office?.name?.let { currentLocation = it }
        user.permissionGroup?.name?.let { currentPermissionGroup = it }
        user.scanAssignment?.let { currentScanAssignment = it }
        user.phone1?.let { currentPhone1 = it }
        user.phone2?.let { currentPhone2 = it }
        // Ids pass through toInt() before storing, since these preferences hold them as Int.
        user.company?.id?.let { currentCompanyId = it.toInt() }
        user.office?.id?.let { currentOfficeId = it.toInt() }
        user.permissionGroup?.id?.let { currentPermissionGroupId = it.toInt() }
    }
}
