/*
 * Turns a failed mesh-node search request into a null result. It logs the error message and code
 * under the repository tag, then gives the callback null.
 */
package com.transsion.iot.communication.http.repository

import android.util.Log

import com.transsion.iot.communication.packet.resp.SearchedNode

import com.syretro.nebula.librarybase.net.ResponseThrowable

internal class SearchedMeshNodesErrorHandler(
    private val result: (data: List<SearchedNode>?) -> Unit
) : (ResponseThrowable) -> Unit {
    override fun invoke(it: ResponseThrowable) {
        val message = it.errMsg
        val code = it.code
        Log.e("DeviceControlRepository", "error:$message, $code")
        // Null here reads the same as an empty response reaching the success handler.
        result.invoke(null)
    }
}
