/*
 * Adapts a failed request to the Boolean callback by logging the error message and code, then
 * reporting false.
 */
package com.transsion.iot.communication.http.repository

import android.util.Log
import com.syretro.nebula.librarybase.net.ResponseThrowable

class ServiceWriteError(private val result: (Boolean) -> Unit) : (ResponseThrowable) -> Unit {

    override fun invoke(it: ResponseThrowable) {
        Log.e("DeviceControlRepository", "error:${it.errMsg}, ${it.code}")
        result.invoke(false)
    }
}
