/*
 * Reports whether the active network is connected; with no active network, null is not equal to
 * true, so it returns false.
 */
package com.tornerex.s2acrossdock.data.util

import android.content.Context
import android.net.ConnectivityManager

class NetworkUtil {

    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return connectivityManager.activeNetworkInfo?.isConnected == true
    }
}
