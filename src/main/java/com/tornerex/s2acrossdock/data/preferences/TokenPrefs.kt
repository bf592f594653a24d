package com.tornerex.s2acrossdock.data.preferences

import android.content.SharedPreferences

class TokenPrefs(sharedPreferences: SharedPreferences) {
    private var mPrefs: SharedPreferences = sharedPreferences

    var accessToken: String
        get() = mPrefs.getString("accessToken", "").toString()
        set(token) {
            mPrefs.edit().putString("accessToken", token).apply()
        }

    var refreshToken: String
        get() = mPrefs.getString("refreshToken", "").toString()
        set(token) {
            mPrefs.edit().putString("refreshToken", token).apply()
        }

    var resellerId: Int
        get() = mPrefs.getInt("resellerId", 1)
        set(resellerId) {
            mPrefs.edit().putInt("resellerId", resellerId).apply()
        }



    fun clearTokens() {
        mPrefs.edit().remove("accessToken").apply()
        mPrefs.edit().remove("refreshToken").apply()
    }

    fun clearResellerId() {
        mPrefs.edit().remove("resellerId").apply()
    }

}
