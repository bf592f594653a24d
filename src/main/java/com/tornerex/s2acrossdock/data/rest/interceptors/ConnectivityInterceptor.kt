/*
 * Stops each request before it reaches the network when the device reports no connection, by
 * throwing NoConnectivityException. Otherwise it passes the request on unchanged.
 */
package com.tornerex.s2acrossdock.data.rest.interceptors

import android.content.Context

import com.tornerex.s2acrossdock.data.rest.exceptions.NoConnectivityException
import com.tornerex.s2acrossdock.data.util.NetworkUtil

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * Connectivity interceptor
 *
 */
class ConnectivityInterceptor
/**
 * Connectivity interceptor
 *
 * @param mContext Context instance
 */(private val mContext: Context) : Interceptor {
    /**
     * Intercept request
     *
     * @param chain [Interceptor.Chain]
     * @return [Response]
     * @throws IOException exception
     */
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // Because this is an IOException, the failure reaches Retrofit callers like any other
        // network error.
        if (!NetworkUtil().isNetworkAvailable(mContext)) {
            throw NoConnectivityException()
        }
        // The rebuilt request keeps the same URL, headers and body.
        val builder: Request.Builder = chain.request().newBuilder()
        return chain.proceed(builder.build())
    }
}
