package com.transsion.iot.communication.packet.req

import java.io.Serializable

/**
 * The mesh search mode: the param of setSearchedMeshMode and the reply of getWifiMeshMode.
 */
data class MeshSearchState(var mode: Int = 0) : Serializable
