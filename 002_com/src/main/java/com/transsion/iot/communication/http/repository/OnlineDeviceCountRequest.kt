/*
 * Builds a service-call body that names getOnlineDeviceCount and sends it with pid and psn through
 * the repository's device control service. The suspend call returns the wrapped count response.
 */
package com.transsion.iot.communication.http.repository

import android.util.Log

import com.transsion.iot.communication.http.bean.BaseResult
import com.transsion.iot.communication.http.getRequestBody
import com.transsion.iot.communication.packet.req.BaseParam
import com.transsion.iot.communication.packet.resp.OnlineDeviceCount

import java.util.TreeMap

suspend fun fetchOnlineDeviceCount(
    pid: String,
    psn: String,
): BaseResult<OnlineDeviceCount> {
    // A TreeMap keeps the keys sorted, so the body's entries iterate in alphabetical key order.
    val body = TreeMap<String, Any>()
    // The current epoch time in milliseconds, as a string, serves as the message id.
    body["id"] = System.currentTimeMillis().toString()
    body["version"] = "1.0"
    body["params"] = BaseParam()
    body["method"] = "service"
    body["serviceId"] = "getOnlineDeviceCount"
    // The body is serialized twice, once for this log line and once for the request.
    Log.d("DeviceControlRepository", "pid=$pid, psn=$psn, body=${body.getRequestBody()}")
    return DeviceControlRepository.getDeviceControlService().getOnlineDeviceCount(pid, psn, body.getRequestBody())
}
