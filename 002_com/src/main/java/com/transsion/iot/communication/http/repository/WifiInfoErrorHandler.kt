package com.transsion.iot.communication.http.repository

import android.util.Log

import com.transsion.iot.communication.packet.resp.Settings

import communication_do.communication_do.communication_do.communication_do.communication_do.communication_do_2

internal class WifiInfoErrorHandler(
    private val result: (data: Settings?) -> Unit
) : (communication_do_2) -> Unit {
    override fun invoke(it: communication_do_2) {
        val message = it.communication_if
        val code = it.communication_do
        Log.e("DeviceControlRepository", "error:$message, $code")
        // The caller receives null here, matching a null success body, so both cases need the same
        // handling.
        result.invoke(null)
    }
}
