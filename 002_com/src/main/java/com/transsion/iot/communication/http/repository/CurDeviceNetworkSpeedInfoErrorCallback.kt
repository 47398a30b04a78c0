package com.transsion.iot.communication.http.repository

import android.util.Log

import com.transsion.iot.communication.packet.resp.NetworkSpeedInfo

import communication_do.communication_do.communication_do.communication_do.communication_do.communication_do_2

/**
 * Logs the failure, then passes null, so callers treat an error like an absent speed info.
 */
class CurDeviceNetworkSpeedInfoErrorCallback(private val result: (NetworkSpeedInfo?) -> Unit) : (communication_do_2) -> Unit {
    override fun invoke(it: communication_do_2) {
        Log.e("DeviceControlRepository", "error:${it.communication_if}, ${it.communication_do}")
        result.invoke(null)
    }
}
