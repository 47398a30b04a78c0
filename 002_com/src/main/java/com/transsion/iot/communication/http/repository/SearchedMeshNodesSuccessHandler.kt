/*
 * Unwraps a mesh-node search response and forwards its node list, or null when no response
 * arrived.
 */
package com.transsion.iot.communication.http.repository

import com.transsion.iot.communication.packet.resp.SearchedMeshNodes
import com.transsion.iot.communication.packet.resp.SearchedNode

internal class SearchedMeshNodesSuccessHandler(
    private val result: (data: List<SearchedNode>?) -> Unit
) : (SearchedMeshNodes?) -> Unit {

    override fun invoke(data: SearchedMeshNodes?) {
        // Only the inner list reaches the callback, and any other fields of the response are
        // dropped.
        data?.let { result.invoke(it.list) }
        data ?: run { result.invoke(null) }
    }
}
