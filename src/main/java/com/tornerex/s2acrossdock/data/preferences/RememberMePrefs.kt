/*
 * Stores the remember-me checkbox state and the saved email and password in SharedPreferences;
 * clearCredentials removes the two credentials but leaves isChecked as it was.
 */
package com.tornerex.s2acrossdock.data.preferences

import android.content.SharedPreferences
import com.tornerex.s2acrossdock.util.strings.PrefKeys

class RememberMePrefs(private val mPrefs: SharedPreferences) {
    var isChecked: Boolean
        get() = mPrefs.getBoolean(PrefKeys.rememberMeIsChecked, false)
        set(value) {
            mPrefs.edit().putBoolean(PrefKeys.rememberMeIsChecked, value).apply()
        }

    var rememberMeEmail: String
        get() = mPrefs.getString(PrefKeys.rememberMeEmail, "")!!
        set(email) {
            mPrefs.edit().putString(PrefKeys.rememberMeEmail, email).apply()
        }

    var rememberMePassword: String
        get() = mPrefs.getString(PrefKeys.rememberMePassword, "")!!
        set(password) {
            mPrefs.edit().putString(PrefKeys.rememberMePassword, password).apply()
        }


    fun clearCredentials() {
        mPrefs.edit().remove(PrefKeys.rememberMeEmail).apply()
        mPrefs.edit().remove(PrefKeys.rememberMePassword).apply()
    }

}
