/*
 * Sets the header named by AuthorizationStrings.header to a fixed, prebuilt value on every
 * request, and adds Origin and Accept headers. RetrofitClient passes it a Basic client credential
 * for the authorization server.
 */
package com.tornerex.s2acrossdock.data.rest.interceptors

import com.tornerex.s2acrossdock.BuildConfig
import com.tornerex.s2acrossdock.util.strings.AuthorizationStrings
import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Token authorization interceptor
 *
 */
class TokenAuthorizationInterceptor
/**
 * Constructor
 *
 * @param token Authorization token
 */(
    token: String
) : Interceptor {
    /**
     * Authorization token
     */
    private val authToken: String = token

    /**
     * {@inheritDoc}
     */
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // header() replaces any existing value instead of appending one, and the ORIGIN system
        // property can override the Origin value.
        return chain.proceed(
            chain.request().newBuilder()
                .header(AuthorizationStrings.header, authToken)
                .header("Origin", System.getProperty("ORIGIN", BuildConfig.ORIGIN))
                .header("Accept", "application/json")
                .build()
        )
    }
}
