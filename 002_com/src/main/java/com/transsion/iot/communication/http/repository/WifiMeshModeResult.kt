/*
 * Forwards the returned state's mode to the Int callback, or null when no state arrived; the
 * callback runs exactly once either way.
 */
package com.transsion.iot.communication.http.repository

import com.transsion.iot.communication.packet.req.MeshSearchState

class WifiMeshModeResult(private val result: (Int?) -> Unit) : (MeshSearchState?) -> Unit {

    override fun invoke(it: MeshSearchState?) {
        if (it != null) {
            result.invoke(it.mode)
        }
        if (it == null) {
            result.invoke(null)
        }
    }
}
