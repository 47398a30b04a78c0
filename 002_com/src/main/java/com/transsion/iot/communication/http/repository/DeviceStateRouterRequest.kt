/*
 * Fetches states for many devices in one getDeviceState call, the same endpoint used for a single
 * device. The caller's list goes under "list" as given, so an empty list is sent unchanged.
 */
package com.transsion.iot.communication.http.repository

import com.transsion.iot.communication.http.getRequestBody
import com.transsion.iot.communication.http.bean.BaseResult
import com.transsion.iot.communication.http.bean.DeviceRequestInfo
import com.transsion.iot.communication.http.bean.StateInfo

import java.util.TreeMap

suspend fun requestDeviceState(routerList: List<DeviceRequestInfo>): BaseResult<List<StateInfo>> {
    val map = TreeMap<String, Any>().apply {
        put("list", routerList)
    }
    return DeviceControlRepository.getDeviceControlService().getDeviceState(map.getRequestBody())

}
