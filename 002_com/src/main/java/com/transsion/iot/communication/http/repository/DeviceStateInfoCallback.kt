/*
 * Forwards the state list to the result function: a non-null list goes through as is, null as
 * null.
 */
package com.transsion.iot.communication.http.repository

import com.transsion.iot.communication.http.bean.StateInfo

class DeviceStateInfoCallback(private val result: (List<StateInfo>?) -> Unit) : (List<StateInfo>?) -> Unit {
    override fun invoke(it: List<StateInfo>?) {
        it?.let { list -> result.invoke(list) }
        if (it == null) {
            result.invoke(null)
        }
    }
}
