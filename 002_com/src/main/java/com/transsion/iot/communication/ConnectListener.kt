/*
 * Callback for connection state changes and errors, added and removed on WIFIClient.
 */
package com.transsion.iot.communication

/**
 * Hears TCPClient's connection: the state (1 connecting, 2 connected, 3 disconnected) and errors.
 */
interface ConnectListener {
    fun onConnectStateChanged(state: Int)

    fun onError(errMsg: String)
}
