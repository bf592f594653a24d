/*
 * Printer states with integer codes: failures use negative codes, the rest positive.
 */
package com.tornerex.s2acrossdock.util.enums

enum class PrinterStatus(val code : Int) {
    CONNECTED(1),
    PRINTED(2),
    DISCONNECTED(3),
    NO_DEFAULT_PRINTER(-1),
    CANNOT_CONNECT_TO_DEFAULT_PRINTER(-2),
    BLUETOOTH_TRANSFER_ERROR(-3),
    CANNOT_DISCONNECT(-4),
    RECONNECTING(8)
}
