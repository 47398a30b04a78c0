/*
 * Request param choosing by frequency the band whose supported bandwidths are asked for.
 */
package com.transsion.iot.communication.packet.req

import java.io.Serializable

data class GetSupportBandwidthParam(var frequency: Int) : Serializable
