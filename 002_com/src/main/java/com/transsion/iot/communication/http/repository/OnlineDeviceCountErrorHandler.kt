/*
 * Handles a failed online-device-count request by logging its message and code under the
 * repository tag, then reporting null to the string callback.
 */
package com.transsion.iot.communication.http.repository

import android.util.Log

import com.syretro.nebula.librarybase.net.ResponseThrowable

internal class OnlineDeviceCountErrorHandler(
    private val result: (data: String?) -> Unit
) : (ResponseThrowable) -> Unit {
    override fun invoke(it: ResponseThrowable) {
        val message = it.errMsg
        val code = it.code
        Log.e("DeviceControlRepository", "error:$message, $code")
        // The caller cannot tell this failure apart from a successful response that had no data.
        result.invoke(null)
    }
}
