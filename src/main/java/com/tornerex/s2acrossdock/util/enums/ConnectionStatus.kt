/*
 * Network connection states, each carrying a fixed integer code.
 */
package com.tornerex.s2acrossdock.util.enums

enum class ConnectionStatus(val code : Int) {
    CONNECTING_TO_NETWORK(1),
    CONNECTION_FAILED(3),
    CONNECTION_SUCCESS(4)
}
