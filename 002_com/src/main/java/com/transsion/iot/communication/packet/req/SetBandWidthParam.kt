/*
 * Request param setting one band's bandwidth, given as text such as HT20.
 */
package com.transsion.iot.communication.packet.req

import java.io.Serializable

data class SetBandWidthParam(var frequency: Int, var bandWidth: String) : Serializable
