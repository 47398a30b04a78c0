/*
 * Request param setting the Wi-Fi password of the band given by frequency.
 */
package com.transsion.iot.communication.packet.req

import java.io.Serializable

data class SetPasswordParam(var frequency: Int, var password: String) : Serializable
