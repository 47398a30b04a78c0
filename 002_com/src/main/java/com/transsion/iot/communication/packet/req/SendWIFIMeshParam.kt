/*
 * Request param with the ssid of the mesh node to join.
 */
package com.transsion.iot.communication.packet.req

import java.io.Serializable

data class SendWIFIMeshParam(var ssid: String) : Serializable
