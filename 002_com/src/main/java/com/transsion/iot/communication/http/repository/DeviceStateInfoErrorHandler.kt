package com.transsion.iot.communication.http.repository

import android.util.Log

import com.transsion.iot.communication.http.bean.StateInfo

import communication_do.communication_do.communication_do.communication_do.communication_do.communication_do_2

internal class DeviceStateInfoErrorHandler(
    private val result: (data: List<StateInfo>?) -> Unit
) : (communication_do_2) -> Unit {
    override fun invoke(it: communication_do_2) {
        val message = it.communication_if
        val code = it.communication_do
        // Logs the message and code, then reports null, the same value a null success body
        // produces.
        Log.e("DeviceControlRepository", "error:$message, $code")
        result.invoke(null)
    }
}
