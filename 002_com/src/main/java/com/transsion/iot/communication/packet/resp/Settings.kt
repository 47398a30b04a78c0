/*
 * Holds a set of Wi-Fi settings as one mutable, serializable record: SSID, password, mode,
 * visibility and channel values, grouped per band, plus one NAT value.
 */
package com.transsion.iot.communication.packet.resp

import java.io.Serializable

/**
 * Every property is non-null and has no default, so callers must supply all values; equals,
 * hashCode and copy compare every property.
 */
data class Settings(
    var wifi2P4GSsid: String,
    var wifi2P4GPasswd: String,
    var wifi5GSsid: String,
    var wifi5GPasswd: String,
    var wifiXGSsid: String,
    var wifiXGPasswd: String,
    var wifiCombineMode: Int,
    var wifiCombineRfOnOff: Int,
    var wifi2P4GWorkMode: Int,
    var wifi5GWorkMode: Int,
    var wifiSigPower: Int,
    var wifi2P4GHideSSIDState: Int,
    var wifi5GHideSSIDState: Int,
    var wifiXGHideSSIDState: Int,
    var wifi2P4GChannelSelAuto: Int,
    var wifi5GChannelSelAuto: Int,
    var wifi2P4GCurChannel: Int,
    var wifi5GCurChannel: Int,
    var wifi2P4GChannelBroadBand: String,
    var wifi5GChannelBroadBand: String,
    var wifi5GWifi5BackMode: Int,
    var natHwAcc: Int,
    var wifi5GChannelList: String,
    var wifi2GChannelList: String,
    var wifi5GChannelBroadBandList: String,
    var wifi2P4GChannelBroadBandList: String
) : Serializable
