/*
 * Logs a failed request's message and code, then hands null to the result function, so failure
 * reaches callers as a missing NetworkSpeedInfo.
 */
package com.transsion.iot.communication.http.repository

import android.util.Log

import com.transsion.iot.communication.packet.resp.NetworkSpeedInfo

import com.syretro.nebula.librarybase.net.ResponseThrowable

class CurDeviceNetworkSpeedInfoErrorCallback(private val result: (NetworkSpeedInfo?) -> Unit) : (ResponseThrowable) -> Unit {
    override fun invoke(it: ResponseThrowable) {
        Log.e("DeviceControlRepository", "error:${it.errMsg}, ${it.code}")
        result.invoke(null)
    }
}
