/*
 * Passes a received state-info list straight to the result callback, and null when no list
 * arrived.
 */
package com.transsion.iot.communication.http.repository

import com.transsion.iot.communication.http.bean.StateInfo

internal class DeviceStateInfoSuccessHandler(
    private val result: (data: List<StateInfo>?) -> Unit
) : (List<StateInfo>?) -> Unit {

    override fun invoke(data: List<StateInfo>?) {
        // Exactly one of these two lines fires: let runs only for a non-null list, run only for
        // null.
        data?.let { result.invoke(it) }
        data ?: run { result.invoke(null) }
    }
}
