/*
 * Turns a failed wifi-info request into a null Settings result. It logs the error message and code
 * under the repository tag first.
 */
package com.transsion.iot.communication.http.repository

import android.util.Log

import com.transsion.iot.communication.packet.resp.Settings

import com.syretro.nebula.librarybase.net.ResponseThrowable

internal class WifiInfoErrorHandler(
    private val result: (data: Settings?) -> Unit
) : (ResponseThrowable) -> Unit {
    override fun invoke(it: ResponseThrowable) {
        val message = it.errMsg
        val code = it.code
        Log.e("DeviceControlRepository", "error:$message, $code")
        // Callers get null both here and when a successful response carries no data.
        result.invoke(null)
    }
}
