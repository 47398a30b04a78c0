package com.transsion.iot.communication.http.bean

import com.transsion.iot.communication.packet.resp.DeviceBasicInfo
import java.io.Serializable

/**
 * The cloud's baseInf property: the device's basic information.
 */
data class BaseInfoData(var baseInf: DeviceBasicInfo) : Serializable
