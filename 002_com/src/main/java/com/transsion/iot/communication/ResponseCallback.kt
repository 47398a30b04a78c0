/*
 * Each Async call ends in one of these; a call made while disconnected fails with an empty
 * message.
 */
package com.transsion.iot.communication

import com.transsion.iot.communication.packet.ResponseData

/**
 * The result of an Async call of WIFIClient, delivered on the main thread.
 */
interface ResponseCallback<T> {
    fun onSuccess(data: ResponseData<T>)

    fun onFail(msg: String?)
}
