package com.transsion.iot.communication.packet.resp

import java.io.Serializable

/**
 * The channels of one band, in the form Settings keeps them.
 */
data class SupportChannelList(var channelList: String) : Serializable
