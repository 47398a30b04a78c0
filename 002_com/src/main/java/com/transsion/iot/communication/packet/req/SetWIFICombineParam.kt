/*
 * Request param carrying the int wifiCombineMode that the router stores as given.
 */
package com.transsion.iot.communication.packet.req

import java.io.Serializable

data class SetWIFICombineParam(var wifiCombineMode: Int) : Serializable
