/*
 * Logs the received wifiInfo, then forwards it to the Settings callback, or forwards null when the
 * response is missing.
 */
package com.transsion.iot.communication.http.repository

import android.util.Log

import com.transsion.iot.communication.http.bean.WifiInfoData
import com.transsion.iot.communication.packet.resp.Settings

internal class WifiInfoSuccessHandler(
    private val result: (data: Settings?) -> Unit
) : (WifiInfoData?) -> Unit {

    override fun invoke(data: WifiInfoData?) {
        // The safe call logs "null" when no data arrived.
        Log.d("DeviceControlRepository", "wifiInfo:${data?.wifiInfo}")
        // The inner wifiInfo is forwarded as it is, so it may itself be null.
        data?.let { result.invoke(data.wifiInfo) }
        data ?: run { result.invoke(null) }
    }
}
