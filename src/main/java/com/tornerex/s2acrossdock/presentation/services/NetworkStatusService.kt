/*
 * Contract with one call that starts a network connectivity check.
 */
package com.tornerex.s2acrossdock.presentation.services

interface NetworkStatusService {
    fun checkNetworkConnection()
}
