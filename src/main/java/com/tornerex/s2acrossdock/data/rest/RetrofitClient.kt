/*
 * Builds a TorneRex service for one of two servers, choosing the base URL and the authorization
 * header by RequestType. getTorneRexService resolves the URL and hands off to getClient. getClient
 * builds a fresh OkHttp client and Retrofit instance on every call, so nothing is cached between
 * calls. OkHttp runs interceptors in the order they are added, so the connectivity check runs
 * before the auth interceptor.
 */
package com.tornerex.s2acrossdock.data.rest

import android.text.TextUtils

import com.tornerex.s2acrossdock.BuildConfig

import com.tornerex.s2acrossdock.data.preferences.TokenPrefs
import com.tornerex.s2acrossdock.data.rest.interceptors.BearerAuthorizationInterceptor
import com.tornerex.s2acrossdock.data.rest.interceptors.ConnectivityInterceptor
import com.tornerex.s2acrossdock.data.rest.interceptors.TokenAuthorizationInterceptor

import com.tornerex.s2acrossdock.util.strings.AuthorizationStrings
import java.util.concurrent.TimeUnit

import okhttp3.Credentials
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory

/**
 * API retrofit client
 *
 *
 */
class RetrofitClient  /**
 * Constructor
 *
 * @param prefs                   [TokenPrefs] instance
 * @param connectivityInterceptor [ConnectivityInterceptor] instance
 */(prefs: TokenPrefs, connectivityInterceptor: ConnectivityInterceptor) {
    private val mPrefs: TokenPrefs = prefs
    private val mConnectivityInterceptor: ConnectivityInterceptor = connectivityInterceptor

    /**
     * Returns API service
     *
     * @param requestType HTTP request type
     * @return [TorneRexService]
     */

    fun getTorneRexService(requestType: RequestType): TorneRexService {
        // A JVM system property of the same name overrides the BuildConfig URL, so the server can
        // be switched without rebuilding.
        val url = when (requestType) {
            RequestType.AUTHORIZATION -> System.getProperty("AUTH_SERVER_URL", BuildConfig.AUTH_SERVER_URL)
            RequestType.API -> System.getProperty("API_SERVER_URL", BuildConfig.API_SERVER_URL)
        }
        return getClient(url, requestType).create(TorneRexService::class.java)
    }

    /**
     * Returns Retrofit object instance
     *
     * @param baseUrl Service URL
     * @return [Retrofit]
     */
    private fun getClient(baseUrl: String, requestType: RequestType): Retrofit {
        val builder: OkHttpClient.Builder = OkHttpClient.Builder()
        builder.addInterceptor(mConnectivityInterceptor)
        // Connecting fails after 30 s, and each read or write may wait up to 60 s.
        builder.connectTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
        when (requestType) {
            RequestType.AUTHORIZATION -> {
                // Credentials.basic builds a complete "Basic" header value from the client id and
                // secret.
                val authToken: String =
                    Credentials.basic(AuthorizationStrings.clientId, AuthorizationStrings.clientSecret)
                builder.addInterceptor(TokenAuthorizationInterceptor(authToken))
            }
            RequestType.API -> {
                // TextUtils.isEmpty is true for null or empty, so an API service cannot be built
                // before a token is stored.
                if (TextUtils.isEmpty(mPrefs.accessToken)) {
                    throw RuntimeException("No token!")
                }
                // The token is captured once here, so a service built before the token changes
                // keeps sending the old one; request a new service after the token changes.
                val accessToken: String = mPrefs.accessToken
                builder.addInterceptor(BearerAuthorizationInterceptor(accessToken))
            }
        }
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(JacksonConverterFactory.create())
            .client(builder.build())
            .build()
    }

    enum class RequestType {
        AUTHORIZATION, API
    }

}
