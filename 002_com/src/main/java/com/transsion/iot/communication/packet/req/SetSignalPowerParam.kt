/*
 * Request param setting the router's signal power as a whole number.
 */
package com.transsion.iot.communication.packet.req

import java.io.Serializable

data class SetSignalPowerParam(var signalPower: Int) : Serializable
