/*
 * Queries a device's Wi-Fi mesh mode by building a service body with serviceId getWifiMeshMode and
 * a default BaseParam, then calling the shared device control service for that pid and psn.
 */
package com.transsion.iot.communication.http.repository

import android.util.Log
import com.transsion.iot.communication.http.getRequestBody
import com.transsion.iot.communication.http.bean.BaseResult
import com.transsion.iot.communication.packet.req.BaseParam
import com.transsion.iot.communication.packet.req.MeshSearchState
import java.util.TreeMap

internal class WifiMeshModeRequest(private val pid: String, private val psn: String) {

    suspend operator fun invoke(): BaseResult<MeshSearchState> {
        // Unlike the write request, the values here are never null, and the TreeMap keeps the keys
        // in sorted order.
        val map = TreeMap<String, Any>()
        map["id"] = System.currentTimeMillis().toString()
        map["version"] = "1.0"
        map["params"] = BaseParam()
        map["method"] = "service"
        map["serviceId"] = "getWifiMeshMode"

        Log.d("DeviceControlRepository", "pid=$pid, psn=$psn, body=${map.getRequestBody()}")

        return DeviceControlRepository.getDeviceControlService().getWifiMeshMode(pid, psn, map.getRequestBody())
    }
}
