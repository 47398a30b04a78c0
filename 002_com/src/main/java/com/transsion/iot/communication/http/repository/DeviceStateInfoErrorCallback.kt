package com.transsion.iot.communication.http.repository

import android.util.Log

import com.transsion.iot.communication.http.bean.StateInfo

import communication_do.communication_do.communication_do.communication_do.communication_do.communication_do_2

/**
 * Logs the failure, then passes null, so an error looks the same as a null response.
 */
class DeviceStateInfoErrorCallback(private val result: (List<StateInfo>?) -> Unit) : (communication_do_2) -> Unit {
    override fun invoke(it: communication_do_2) {
        Log.e("DeviceControlRepository", "error:${it.communication_if}, ${it.communication_do}")
        result.invoke(null)
    }
}
