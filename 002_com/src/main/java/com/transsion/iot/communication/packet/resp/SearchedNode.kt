package com.transsion.iot.communication.packet.resp

import java.io.Serializable

/**
 * A gateway found by the mesh search, which sendWIFIMesh joins by its ssid.
 */
data class SearchedNode(var mac: String, var ssid: String) : Serializable
