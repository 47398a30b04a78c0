/*
 * Request param with an int visibility flag for the band given by frequency.
 */
package com.transsion.iot.communication.packet.req

import java.io.Serializable

data class SetVisibleParam(var frequency: Int, var visible: Int) : Serializable
