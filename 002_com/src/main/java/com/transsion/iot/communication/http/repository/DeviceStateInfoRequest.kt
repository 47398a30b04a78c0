/*
 * Fetches state for one device; the body is logged, then sent through the shared device control
 * service's getDeviceState.
 */
package com.transsion.iot.communication.http.repository

import com.transsion.iot.communication.http.getRequestBody
import com.transsion.iot.communication.http.bean.BaseResult
import com.transsion.iot.communication.http.bean.DeviceRequestInfo
import com.transsion.iot.communication.http.bean.StateInfo

import java.util.TreeMap

import android.util.Log

suspend fun requestDeviceStateInfo(pid: String, psn: String): BaseResult<List<StateInfo>> {
    // Unlike the property and service requests, this body has only a "list" key holding one pid
    // and psn pair, with no id, version or method.
    val map = TreeMap<String, Any>().apply {
        val deviceInfo = arrayListOf(DeviceRequestInfo(pid, psn))
        put("list", deviceInfo)
    }
    val body = map.getRequestBody()
    Log.d("DeviceControlRepository", "pid=$pid, psn=$psn, body=$body")
    return DeviceControlRepository.getDeviceControlService().getDeviceState(map.getRequestBody())

}
