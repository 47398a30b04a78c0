package com.transsion.iot.communication.http.repository

import android.util.Log

import communication_do.communication_do.communication_do.communication_do.communication_do.communication_do_2

internal class OnlineDeviceCountErrorHandler(
    private val result: (data: String?) -> Unit
) : (communication_do_2) -> Unit {
    override fun invoke(it: communication_do_2) {
        val message = it.communication_if
        val code = it.communication_do
        Log.e("DeviceControlRepository", "error:$message, $code")
        // A failure reaches the caller as null, indistinguishable from a null success body.
        result.invoke(null)
    }
}
