/*
 * Turns a failed mesh-mode query into null for the Int callback, after logging the error message
 * and code.
 */
package com.transsion.iot.communication.http.repository

import android.util.Log
import com.syretro.nebula.librarybase.net.ResponseThrowable

class WifiMeshModeError(private val result: (Int?) -> Unit) : (ResponseThrowable) -> Unit {

    override fun invoke(it: ResponseThrowable) {
        Log.e("DeviceControlRepository", "error:${it.errMsg}, ${it.code}")
        result.invoke(null)
    }
}
