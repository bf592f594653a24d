/*
 * Reports, as an IOException, that a request was stopped for lack of network.
 */
package com.tornerex.s2acrossdock.data.rest.exceptions

import java.io.IOException

/**
 * No connectivity exception
 */
class NoConnectivityException : IOException() {
    override val message: String
        get() = "No connectivity exception"
}
