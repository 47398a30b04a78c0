/*
 * Turns a failed device-state request into a null result: it logs the error message and code, then
 * hands the callback null.
 */
package com.transsion.iot.communication.http.repository

import android.util.Log

import com.transsion.iot.communication.http.bean.StateInfo

import com.syretro.nebula.librarybase.net.ResponseThrowable

internal class DeviceStateInfoErrorHandler(
    private val result: (data: List<StateInfo>?) -> Unit
) : (ResponseThrowable) -> Unit {
    override fun invoke(it: ResponseThrowable) {
        val message = it.errMsg
        val code = it.code
        Log.e("DeviceControlRepository", "error:$message, $code")
        // Null is the only failure signal the callback receives.
        result.invoke(null)
    }
}
