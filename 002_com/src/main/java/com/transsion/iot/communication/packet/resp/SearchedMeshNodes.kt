/*
 * Reply payload listing the gateways that the mesh search found.
 */
package com.transsion.iot.communication.packet.resp

import java.io.Serializable

data class SearchedMeshNodes(var list: List<SearchedNode>) : Serializable
