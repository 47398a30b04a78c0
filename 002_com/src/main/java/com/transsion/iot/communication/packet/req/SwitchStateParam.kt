/*
 * Request param carrying a single int state for a switch-like setting.
 */
package com.transsion.iot.communication.packet.req

import java.io.Serializable

data class SwitchStateParam(var state: Int) : Serializable
