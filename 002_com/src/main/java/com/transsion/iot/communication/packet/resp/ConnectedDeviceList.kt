/*
 * Reply payload holding the list of devices connected to the router.
 */
package com.transsion.iot.communication.packet.resp

import java.io.Serializable

data class ConnectedDeviceList(var list: List<ConnectedDevice>) : Serializable
