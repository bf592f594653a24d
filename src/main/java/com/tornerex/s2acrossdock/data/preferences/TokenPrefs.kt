/*
 * Holds the access token, refresh token and a reseller id in SharedPreferences. Separate clear
 * methods let the tokens be dropped while the reseller id is kept.
 */
package com.tornerex.s2acrossdock.data.preferences

import android.content.SharedPreferences
import com.tornerex.s2acrossdock.util.strings.PrefKeys

class TokenPrefs(sharedPreferences: SharedPreferences) {
    private var mPrefs: SharedPreferences = sharedPreferences

    var accessToken: String
        get() = mPrefs.getString(PrefKeys.accessToken, "").toString()
        set(token) {
            mPrefs.edit().putString(PrefKeys.accessToken, token).apply()
        }

    var refreshToken: String
        get() = mPrefs.getString(PrefKeys.refreshToken, "").toString()
        set(token) {
            mPrefs.edit().putString(PrefKeys.refreshToken, token).apply()
        }

    var resellerId: Int
        get() = mPrefs.getInt(PrefKeys.resellerId, 1)
        set(resellerId) {
            mPrefs.edit().putInt(PrefKeys.resellerId, resellerId).apply()
        }



    fun clearTokens() {
        mPrefs.edit().remove(PrefKeys.accessToken).apply()
        mPrefs.edit().remove(PrefKeys.refreshToken).apply()
    }

    fun clearResellerId() {
        mPrefs.edit().remove(PrefKeys.resellerId).apply()
    }

}
