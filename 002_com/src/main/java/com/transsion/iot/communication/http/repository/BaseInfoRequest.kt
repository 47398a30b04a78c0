/*
 * Sends an app.property.get request for the baseInf property of one device, named by pid and psn,
 * through the shared device control service, logging the body and the wrapped result.
 */
package com.transsion.iot.communication.http.repository

import android.util.Log

import com.transsion.iot.communication.http.getRequestBody
import com.transsion.iot.communication.http.bean.BaseInfoData
import com.transsion.iot.communication.http.bean.BaseResult

import java.util.TreeMap

suspend fun requestBaseInfo(pid: String, psn: String): BaseResult<BaseInfoData> {
    val map = TreeMap<String, Any>()
    // The id is the current time in milliseconds, so calls in the same millisecond share an id.
    map["id"] = System.currentTimeMillis().toString()
    map["version"] = "1.0"
    map["params"] = arrayOf("baseInf")
    map["method"] = "app.property.get"
    val body = map.getRequestBody()
    Log.d("DeviceControlRepository", "pid=$pid, psn=$psn, body=$body")
    val result =
        DeviceControlRepository.getDeviceControlService().getBaseInfo(pid, psn, map.getRequestBody())
    Log.d("DeviceControlRepository", "result:$result")
    return result
}
