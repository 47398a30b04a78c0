package com.transsion.iot.communication.packet.resp

import java.io.Serializable

/**
 * @param deviceName 设备名称
 * @param deviceMac 设备MAC地址
 * @param deviceType 设备类型
 * @param deviceState 设备状态
 * @param clientType 客户端类型
 * @param ip 设备IP地址
 */
data class ConnectedDevice(
    var deviceName: String,
    var deviceMac: String,
    var deviceType: Int,
    var deviceState: Int,
    var clientType: Int,
    var ip: String
) : Serializable
