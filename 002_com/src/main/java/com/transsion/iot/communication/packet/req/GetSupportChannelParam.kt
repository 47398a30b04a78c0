/*
 * Request param choosing by frequency the band whose supported channels are asked for.
 */
package com.transsion.iot.communication.packet.req

import java.io.Serializable

data class GetSupportChannelParam(var frequency: Int) : Serializable
