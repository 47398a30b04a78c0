/*
 * Sends a "service" request naming getCurDeviceNetworkSpeedInfo, with a new BaseParam as its
 * params, for the device given by pid and psn, and returns the service's wrapped result; the body
 * is logged first.
 */
package com.transsion.iot.communication.http.repository

import android.util.Log

import com.transsion.iot.communication.http.getRequestBody
import com.transsion.iot.communication.http.bean.BaseResult
import com.transsion.iot.communication.packet.req.BaseParam
import com.transsion.iot.communication.packet.resp.NetworkSpeedInfo

import java.util.TreeMap

suspend fun requestCurDeviceNetworkSpeedInfo(pid: String, psn: String): BaseResult<NetworkSpeedInfo> {
    val map = TreeMap<String, Any>()
    map["id"] = System.currentTimeMillis().toString()
    map["version"] = "1.0"
    val parameters = BaseParam()
    map["params"] = parameters
    map["method"] = "service"
    // serviceId sits at the top level of the map beside method, not inside params.
    map["serviceId"] = "getCurDeviceNetworkSpeedInfo"
    val body = map.getRequestBody()
    Log.d("DeviceControlRepository", "pid=$pid, psn=$psn, body=$body")
    val result = DeviceControlRepository.getDeviceControlService().getCurDeviceNetworkSpeedInfo(pid, psn, map.getRequestBody())
    return result
}
