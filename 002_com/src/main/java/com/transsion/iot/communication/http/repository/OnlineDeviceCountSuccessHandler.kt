/*
 * Takes the count string from an online-device-count response and forwards it, or forwards null
 * when the response is missing.
 */
package com.transsion.iot.communication.http.repository

import com.transsion.iot.communication.packet.resp.OnlineDeviceCount

internal class OnlineDeviceCountSuccessHandler(
    private val result: (data: String?) -> Unit
) : (OnlineDeviceCount?) -> Unit {

    override fun invoke(data: OnlineDeviceCount?) {
        data ?: run {
            result.invoke(null)
            // The early return smart-casts data to non-null for the line below.
            return@invoke
        }
        result.invoke(data.count)
    }
}
