/*
 * Base class for network interactors that supplies a Retrofit service built on first use and
 * shared handling for failed calls. Subclasses can use service for requests. They can pass thrown
 * failures to onRetrofitError, which shows a toast for network or parsing problems. They can pass
 * unsuccessful responses to onErrorResponse, which parses the error body and tells the listener
 * when the token has expired.
 */
package com.tornerex.s2acrossdock.domain

import android.content.Context
import android.text.TextUtils
import android.widget.Toast
import com.tornerex.s2acrossdock.R
import com.tornerex.s2acrossdock.data.rest.TorneRexService
import com.tornerex.s2acrossdock.data.rest.RetrofitClient
import com.tornerex.s2acrossdock.data.rest.exceptions.NoConnectivityException
import com.tornerex.s2acrossdock.data.rest.model.response.ErrorResponse
import com.tornerex.s2acrossdock.util.strings.ResponseErrorMessages
import java.io.IOException
import retrofit2.Response

open class ConnectionInteractor(private val mContext: Context,
                                private val mListener: ConnectionInteractorListener,
                                private val mClient: RetrofitClient,
                                private val mType: RetrofitClient.RequestType) {
    private var mService: TorneRexService? = null

    /**
     * Created from the client for the configured request type on first access and reused
     * afterwards.
     */
    protected val service: TorneRexService
        get() {
            if (mService == null) {
                mService = mClient.getTorneRexService(mType)
            }
            return mService!!
        }

    protected fun onRetrofitError(t: Throwable) {
        // Any I/O failure counts as a connectivity problem, and every other throwable is treated
        // as a response that could not be converted.
        if (t is NoConnectivityException || t is IOException) {
            onNetworkFailure(mContext)
        } else {
            onConversionError(mContext)
        }
    }

    protected fun onErrorResponse(response: Response<*>): ErrorResponse? {
        var error: ErrorResponse? = null

        try {
            val errorBody = response.errorBody()!!
            // The error body can be read only once, so this parsed copy is what callers get back.
            error = ErrorResponse(errorBody.string())

            // Control error types
            if (!TextUtils.isEmpty(error.error)) {
                if (error.error.equals(ResponseErrorMessages.authorizationExpired)) {
                    mListener.onTokenExpired()
                }
            }
        } catch (e: IOException) {
            // A failure while reading the body is only logged, and null is returned.
            e.printStackTrace()
        }

        return error
    }

    private fun onNetworkFailure(context: Context) {
        Toast.makeText(context, context.getString(R.string.low_connectivity_issue), Toast.LENGTH_LONG).show()
    }

    private fun onConversionError(context: Context) {
        Toast.makeText(context, context.getString(R.string.parsing_error), Toast.LENGTH_LONG).show()
    }

    interface ConnectionInteractorListener {
        fun onTokenExpired()
    }
}
