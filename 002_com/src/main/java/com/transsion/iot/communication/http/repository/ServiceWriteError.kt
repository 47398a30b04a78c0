package com.transsion.iot.communication.http.repository

import android.util.Log
import communication_do.communication_do.communication_do.communication_do.communication_do.communication_do_2

class ServiceWriteError(private val result: (Boolean) -> Unit) : (communication_do_2) -> Unit {

    /**
     * Every error is logged, then reported as false, so callers only see a success flag.
     */
    override fun invoke(it: communication_do_2) {
        Log.e("DeviceControlRepository", "error:${it.communication_if}, ${it.communication_do}")
        result.invoke(false)
    }
}
