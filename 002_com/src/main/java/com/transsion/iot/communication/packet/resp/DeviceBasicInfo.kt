package com.transsion.iot.communication.packet.resp

import java.io.Serializable

/**
 * The basic information a router tells about itself, on TCP, in its UDP datagram and in the cloud.
 * @param deviceName 设备名称
 * @param deviceMac 设备MAC地址
 * @param deviceModel 设备型号
 * @param firmwareVersion 固件版本
 * @param ip 设备IP地址
 */
data class DeviceBasicInfo(
    var deviceName: String,
    var deviceMac: String,
    var deviceModel: String,
    var firmwareVersion: String,
    var ip: String
) : Serializable
