/*
 * Request param setting the int work mode of the band given by frequency.
 */
package com.transsion.iot.communication.packet.req

import java.io.Serializable

data class SetWIFIStateParam(var frequency: Int, var workMode: Int) : Serializable
