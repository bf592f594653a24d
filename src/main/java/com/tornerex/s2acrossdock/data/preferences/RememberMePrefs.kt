package com.tornerex.s2acrossdock.data.preferences

import android.content.SharedPreferences

class RememberMePrefs(private val mPrefs: SharedPreferences) {
    var isChecked: Boolean
        get() = mPrefs.getBoolean("rememberMeIsChecked", false)
        set(value) {
            mPrefs.edit().putBoolean("rememberMeIsChecked", value).apply()
        }

    var rememberMeEmail: String
        get() = mPrefs.getString("rememberMeEmail", "")!!
        set(email) {
            mPrefs.edit().putString("rememberMeEmail", email).apply()
        }

    var rememberMePassword: String
        get() = mPrefs.getString("rememberMePassword", "")!!
        set(password) {
            mPrefs.edit().putString("rememberMePassword", password).apply()
        }


    fun clearTokens() {
        mPrefs.edit().remove("rememberMeEmail").apply()
        mPrefs.edit().remove("rememberMePassword").apply()
    }

}
