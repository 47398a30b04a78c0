/*
 * Reply payload listing the nodes that have already joined the mesh.
 */
package com.transsion.iot.communication.packet.resp

import java.io.Serializable

data class MeshedNodes(var list: List<MeshNode>) : Serializable
