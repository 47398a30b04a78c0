/*
 * Request param naming, by MAC address, the connected device to act on.
 */
package com.transsion.iot.communication.packet.req

import java.io.Serializable

data class DisableDeviceParam(var deviceMac: String) : Serializable
