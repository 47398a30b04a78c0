/*
 * Passes each NetworkSpeedInfo, null included, straight to the wrapped function without change.
 */
package com.transsion.iot.communication.http.repository

import com.transsion.iot.communication.packet.resp.NetworkSpeedInfo

class CurDeviceNetworkSpeedInfoCallback(private val result: (NetworkSpeedInfo?) -> Unit) : (NetworkSpeedInfo?) -> Unit {
    override fun invoke(it: NetworkSpeedInfo?) {
        result.invoke(it)
    }
}
