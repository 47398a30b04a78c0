/*
 * Builds a service-call body for one device, identified by pid and psn, and sends it through the
 * shared device control service, returning its raw result.
 */
package com.transsion.iot.communication.http.repository

import android.util.Log
import com.transsion.iot.communication.http.getRequestBody
import com.transsion.iot.communication.http.bean.BaseResult
import java.util.TreeMap

internal class ServiceWriteRequest(private val params: Any?, private val serviceId: String, private val pid: String, private val psn: String) {

    suspend operator fun invoke(): BaseResult<Any> {
        // TreeMap keeps the keys in sorted order and accepts null values, so a null params is
        // still stored; the id is the current time in milliseconds.
        val map = TreeMap<String, Any?>()
        map["id"] = System.currentTimeMillis().toString()
        map["version"] = "1.0"
        map["params"] = params
        map["method"] = "service"
        map["serviceId"] = serviceId

        Log.d("DeviceControlRepository", "pid=$pid, psn=$psn, body=${map.getRequestBody()}")

        return DeviceControlRepository.getDeviceControlService().serviceSet(pid, psn, map.getRequestBody())
    }
}
