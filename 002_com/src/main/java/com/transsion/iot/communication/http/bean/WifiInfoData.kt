package com.transsion.iot.communication.http.bean

import com.transsion.iot.communication.packet.resp.Settings
import java.io.Serializable

/**
 * The cloud's wifiInfo property: the router's settings.
 */
data class WifiInfoData(var wifiInfo: Settings) : Serializable
