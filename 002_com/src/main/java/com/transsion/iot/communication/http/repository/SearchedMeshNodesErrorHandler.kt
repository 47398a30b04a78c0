package com.transsion.iot.communication.http.repository

import android.util.Log

import com.transsion.iot.communication.packet.resp.SearchedNode

import communication_do.communication_do.communication_do.communication_do.communication_do.communication_do_2

internal class SearchedMeshNodesErrorHandler(
    private val result: (data: List<SearchedNode>?) -> Unit
) : (communication_do_2) -> Unit {
    override fun invoke(it: communication_do_2) {
        val message = it.communication_if
        val code = it.communication_do
        Log.e("DeviceControlRepository", "error:$message, $code")
        // The error is only logged; the caller sees null, as it would for a null success response.
        result.invoke(null)
    }
}
