/*
 * Reply payload giving the number of online devices as text, such as "2".
 */
package com.transsion.iot.communication.packet.resp

import java.io.Serializable

data class OnlineDeviceCount(var count: String) : Serializable
