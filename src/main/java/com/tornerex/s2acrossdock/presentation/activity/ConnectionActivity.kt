package com.tornerex.s2acrossdock.presentation.activity

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.tornerex.s2acrossdock.data.preferences.LastPackageScannedPrefs
import com.tornerex.s2acrossdock.data.preferences.PrinterPrefs
import com.tornerex.s2acrossdock.data.preferences.RememberMePrefs
import com.tornerex.s2acrossdock.data.preferences.TokenPrefs
import com.tornerex.s2acrossdock.data.preferences.UserPrefs
import com.tornerex.s2acrossdock.domain.ConnectionInteractor
import com.tornerex.s2acrossdock.util.strings.PrefKeys

/**
 * ConnectionActivity
 *
 * @description Class used to setup shared preferences for all the extended activities
 */
abstract class ConnectionActivity: AppCompatActivity(), ConnectionInteractor.ConnectionInteractorListener {

    /**
     * These lateinit fields are set only in onCreate. Reading them before super.onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mPrefs: SharedPreferences
    lateinit var mTokenPrefs: TokenPrefs
    lateinit var mUserPrefs: UserPrefs
    lateinit var mRememberMePrefs: RememberMePrefs
    /**
     * These two prefs are never set here and stay null unless a subclass assigns them.
     */
    var mPrinterPrefs: PrinterPrefs? = null
    var mLastPackageScannedPrefs: LastPackageScannedPrefs? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // All prefs wrappers share this one private file.
        mPrefs = getSharedPreferences(PrefKeys.bba, Context.MODE_PRIVATE)
        mTokenPrefs = TokenPrefs(mPrefs)
        mUserPrefs = UserPrefs(mPrefs)
        mRememberMePrefs = RememberMePrefs(mPrefs)
    }

    override fun onTokenExpired() {
        logoutUser()
    }

    /**
     * Called when token had expired - clear session details
     * and navigate user back to [LoginActivity]
     */
    private fun logoutUser() {
        // Prefs are cleared before navigating, so the login screen starts without the old session.
        clearPreferences()

        // return user to login page
        val intent = Intent(this, LoginActivity::class.java)
        // CLEAR_TASK empties the back stack, so Back cannot return to logged-in screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
    }

    /**
     * Clear all preferences related to token and users
     */
    private fun clearPreferences() {
        // Only tokens and user prefs are cleared. Remember-me and printer prefs are kept.
        mTokenPrefs.clearTokens()
        mUserPrefs.clearUserPrefs()
    }
}
