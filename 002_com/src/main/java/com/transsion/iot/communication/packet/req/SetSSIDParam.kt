/*
 * Request param setting the Wi-Fi network name of the band given by frequency.
 */
package com.transsion.iot.communication.packet.req

import java.io.Serializable

data class SetSSIDParam(var frequency: Int, var ssid: String) : Serializable
