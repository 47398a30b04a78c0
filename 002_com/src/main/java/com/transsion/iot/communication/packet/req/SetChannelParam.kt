/*
 * Request param setting the current channel of one band, for example 44.
 */
package com.transsion.iot.communication.packet.req

import java.io.Serializable

data class SetChannelParam(var frequency: Int, var channel: Int) : Serializable
