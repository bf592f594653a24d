package com.tornerex.s2acrossdock.data.preferences

import android.content.SharedPreferences

import com.tornerex.s2acrossdock.domain.model.User

class UserPrefs(sharedPreferences: SharedPreferences) {
    private val mPrefs: SharedPreferences = sharedPreferences

    var currentUser: String
        get() = mPrefs.getString("currentUser", "").toString()
        set(username) {
            mPrefs.edit().putString("currentUser", username).apply()
        }

    var currentFirstName: String
        get() = mPrefs.getString("currentFirstName", "").toString()
        set(username) {
            mPrefs.edit().putString("currentFirstName", username).apply()
        }

    var currentLastName: String
        get() = mPrefs.getString("currentLastName", "").toString()
        set(username) {
            mPrefs.edit().putString("currentLastName", username).apply()
        }

    var currentEmail: String
        get() = mPrefs.getString("currentEmail", "").toString()
        set(email) {
            mPrefs.edit().putString("currentEmail", email).apply()
        }

    var currentCompanyId: Int
        get() = mPrefs.getInt("currentCompanyId", 0)
        set(companyId) {
            mPrefs.edit().putInt("currentCompanyId", companyId).apply()
        }

    var currentCompany: String
        get() = mPrefs.getString("currentCompany", "").toString()
        set(username) {
            mPrefs.edit().putString("currentCompany", username).apply()
        }

    var currentOfficeId: Int
        get() = mPrefs.getInt("currentOfficeId", 0)
        set(officeId) {
            mPrefs.edit().putInt("currentOfficeId", officeId).apply()
        }

    var currentLocation: String
        get() = mPrefs.getString("currentLocation", "").toString()
        set(username) {
            mPrefs.edit().putString("currentLocation", username).apply()
        }

    var currentPermissionGroupId: Int
        get() = mPrefs.getInt("currentPermissionGroupId", 0)
        set(permissionGroupId) {
            mPrefs.edit().putInt("currentPermissionGroupId", permissionGroupId).apply()
        }

    var currentPermissionGroup: String
        get() = mPrefs.getString("currentPermissionGroup", "").toString()
        set(username) {
            mPrefs.edit().putString("currentPermissionGroup", username).apply()
        }

    var currentScanAssignment: String?
        get() = mPrefs.getString("currentScanAssignment", "")
        set(username) {
            mPrefs.edit().putString("currentScanAssignment", username).apply()
        }

    var currentStatus: Boolean
        get() = mPrefs.getBoolean("active", false)
        set(active) {
            mPrefs.edit().putBoolean("active", active).apply()
        }

    var currentPhone1: String
        get() = mPrefs.getString("currentPhone1", "").toString()
        set(value) {
            mPrefs.edit().putString("currentPhone1", value).apply()
        }

    var currentPhone2: String
        get() = mPrefs.getString("currentPhone2", "").toString()
        set(value) {
            mPrefs.edit().putString("currentPhone2", value).apply()
        }

    val currentFullName: String
        get() = "$currentFirstName $currentLastName"

    fun clearUserPrefs() {
        mPrefs.edit().remove("currentUser").apply()
        mPrefs.edit().remove("currentFirstName").apply()
        mPrefs.edit().remove("currentLastName").apply()
        mPrefs.edit().remove("currentEmail").apply()
        mPrefs.edit().remove("currentCompany").apply()
        mPrefs.edit().remove("currentLocation").apply()
        mPrefs.edit().remove("currentPermissionGroup").apply()
        mPrefs.edit().remove("currentScanAssignment").apply()
        mPrefs.edit().remove("active").apply()
        mPrefs.edit().remove("currentPhone1").apply()
        mPrefs.edit().remove("currentPhone2").apply()
        mPrefs.edit().remove("currentOfficeId").apply()
        mPrefs.edit().remove("currentCompanyId").apply()
        mPrefs.edit().remove("currentPermissionGroupId").apply()
    }

    fun setupUserTokens(user: User) {
        user.active?.let { currentStatus = it }
        user.firstName?.let { currentFirstName = it }
        user.lastName?.let { currentLastName = it }
        user.email?.let { currentEmail = it }
        user.company?.name?.let { currentCompany = it }
        user.office?.name?.let { currentLocation = it }
        user.permissionGroup?.name?.let { currentPermissionGroup = it }
        user.scanAssignment?.let { currentScanAssignment = it }
        user.phone1?.let { currentPhone1 = it }
        user.phone2?.let { currentPhone2 = it }
        user.company?.id?.let { currentCompanyId = it.toInt() }
        user.office?.id?.let { currentOfficeId = it.toInt() }
        user.permissionGroup?.id?.let { currentPermissionGroupId = it.toInt() }
    }
}
