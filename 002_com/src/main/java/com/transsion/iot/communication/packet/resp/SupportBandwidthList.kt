package com.transsion.iot.communication.packet.resp

import java.io.Serializable

/**
 * The bandwidths of one band, in the form Settings keeps them.
 */
data class SupportBandwidthList(var bandwidthList: String) : Serializable
