package com.transsion.iot.communication.http.repository

import android.util.Log

import com.transsion.iot.communication.packet.resp.DeviceBasicInfo

import com.syretro.nebula.librarybase.net.ResponseThrowable

/**
 * Logs the failure, then passes null, so callers see an error as a missing DeviceBasicInfo.
 */
class BaseInfoErrorCallback(private val result: (DeviceBasicInfo?) -> Unit) : (ResponseThrowable) -> Unit {
    override fun invoke(it: ResponseThrowable) {
        Log.e("DeviceControlRepository", "error:${it.errMsg}, ${it.code}")
        result.invoke(null)
    }
}
