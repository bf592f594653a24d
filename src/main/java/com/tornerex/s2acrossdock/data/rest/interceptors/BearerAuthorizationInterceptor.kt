package com.tornerex.s2acrossdock.data.rest.interceptors

import com.tornerex.s2acrossdock.BuildConfig
import com.tornerex.s2acrossdock.util.strings.AuthorizationStrings
import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * Bearer authorization interceptor
 *
 */
class BearerAuthorizationInterceptor
/**
 * Constructor
 *
 * @param token Authorization token
 */(token: String) : Interceptor {
    private val mToken: String = token

    /**
     * Intercept request
     *
     *
     * Add authorization token to headers
     *
     * @param chain [Interceptor.Chain]
     * @return [Response]
     * @throws IOException exception
     */
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder: Request.Builder = chain.request().newBuilder()
        // Gives "Bearer <token>", using the token captured at construction.
        val authToken: String = String.format(AuthorizationStrings.bearer, mToken)
        // addHeader appends, so a request already carrying Authorization or Origin sends both
        // values. Accept uses header() and replaces any existing one.
        return chain.proceed(
            builder.addHeader(AuthorizationStrings.header, authToken)
                .addHeader("Origin", System.getProperty("ORIGIN", BuildConfig.ORIGIN))
                .header("Accept", "application/json")
                .build()
        )
    }
}
