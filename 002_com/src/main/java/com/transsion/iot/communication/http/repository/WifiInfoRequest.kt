/*
 * Reads the device's wifiInfo property with an app.property.get call and returns the wrapped
 * response.
 */
package com.transsion.iot.communication.http.repository

import com.transsion.iot.communication.http.bean.BaseResult
import com.transsion.iot.communication.http.bean.WifiInfoData
import com.transsion.iot.communication.http.getRequestBody

import java.util.TreeMap

suspend fun fetchWifiInfo(
    pid: String,
    psn: String,
): BaseResult<WifiInfoData> {
    val body = TreeMap<String, Any>()
    body["id"] = System.currentTimeMillis()
        .toString()
    body["version"] = "1.0"
    // Unlike the service calls, params is an array naming the properties to read, here only
    // wifiInfo.
    body["params"] = arrayOf(
        "wifiInfo"
    )
    body["method"] = "app.property.get"
    return DeviceControlRepository.getDeviceControlService().getWifiInfo(pid, psn, body.getRequestBody())
}
