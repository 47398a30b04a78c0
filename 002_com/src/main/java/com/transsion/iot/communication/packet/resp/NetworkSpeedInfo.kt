package com.transsion.iot.communication.packet.resp

import java.io.Serializable

/**
 * @param uploadSpeed 上传速度
 * @param downloadSpeed 下载速度
 */
data class NetworkSpeedInfo(var uploadSpeed: Long = 0, var downloadSpeed: Long = 0) : Serializable
