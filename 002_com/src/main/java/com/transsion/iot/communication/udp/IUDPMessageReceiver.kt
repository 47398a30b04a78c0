/*
 * Receivers register on UDPClient; a malformed datagram reaches onErrorReceived, and later
 * datagrams still arrive.
 */
package com.transsion.iot.communication.udp

import com.transsion.iot.communication.packet.resp.DeviceBasicInfo

/**
 * Hears UDPClient: each device's basic information, and receive errors.
 */
interface IUDPMessageReceiver {
    fun onMessageReceived(basicInfo: DeviceBasicInfo)

    fun onErrorReceived(errMsg: String?)
}
