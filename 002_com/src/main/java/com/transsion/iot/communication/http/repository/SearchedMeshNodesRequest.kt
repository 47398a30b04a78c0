/*
 * Builds a service-call body that names getSearchedMeshNodes and sends it with pid and psn through
 * the repository's device control service. It returns the wrapped mesh-node response.
 */
package com.transsion.iot.communication.http.repository

import android.util.Log

import com.transsion.iot.communication.http.bean.BaseResult
import com.transsion.iot.communication.http.getRequestBody
import com.transsion.iot.communication.packet.req.BaseParam
import com.transsion.iot.communication.packet.resp.SearchedMeshNodes

import java.util.TreeMap

suspend fun fetchSearchedMeshNodes(
    pid: String,
    psn: String,
): BaseResult<SearchedMeshNodes> {
    // Sorted TreeMap keys make the serialized body's key order fixed.
    val body = TreeMap<String, Any>()
    // The current epoch time in milliseconds, as a string, serves as the request id.
    body["id"] = System.currentTimeMillis().toString()
    body["version"] = "1.0"
    body["params"] = BaseParam()
    body["method"] = "service"
    body["serviceId"] = "getSearchedMeshNodes"
    // The request body is built twice, once for this log line and once for the call.
    Log.d("DeviceControlRepository", "pid=$pid, psn=$psn, body=${body.getRequestBody()}")
    return DeviceControlRepository.getDeviceControlService().getSearchedMeshNodes(pid, psn, body.getRequestBody())
}
