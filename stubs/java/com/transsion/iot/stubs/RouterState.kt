/*
 * Stand-in (stubs/): the state of one router, which the device stand-in (TCP) and the cloud
 * stand-in (HTTPS) both answer from. A router is not rebuilt: this holds just what the client's
 * calls read and write.
 */
package com.transsion.iot.stubs

import com.google.gson.JsonObject
import com.transsion.iot.communication.packet.req.MeshSearchState
import com.transsion.iot.communication.packet.resp.BaseResult
import com.transsion.iot.communication.packet.resp.ConnectedDevice
import com.transsion.iot.communication.packet.resp.ConnectedDeviceList
import com.transsion.iot.communication.packet.resp.DeviceBasicInfo
import com.transsion.iot.communication.packet.resp.MeshNode
import com.transsion.iot.communication.packet.resp.MeshedNodes
import com.transsion.iot.communication.packet.resp.NetworkSpeedInfo
import com.transsion.iot.communication.packet.resp.OnlineDeviceCount
import com.transsion.iot.communication.packet.resp.SearchedMeshNodes
import com.transsion.iot.communication.packet.resp.SearchedNode
import com.transsion.iot.communication.packet.resp.Settings
import com.transsion.iot.communication.packet.resp.SupportBandwidthList
import com.transsion.iot.communication.packet.resp.SupportChannelList

/** The answer to one service call: code 200 with its payload, or another code with a msg. */
class Reply(val code: Int, val data: Any?, val msg: String?)

class RouterState {
    val pid = "router-pid"
    val psn = "SN-0001"
    var adminPassword = "admin1234"
    lateinit var basicInfo: DeviceBasicInfo
    lateinit var settings: Settings
    lateinit var devices: MutableList<ConnectedDevice>
    lateinit var meshNodes: MutableList<MeshNode>
    lateinit var searchedNodes: MutableList<SearchedNode>
    lateinit var speed: NetworkSpeedInfo
    var meshSearchMode = 0

    init {
        reset()
    }

    /** The factory state, which resetFactory restores. */
    @Synchronized
    fun reset() {
        basicInfo = DeviceBasicInfo("Home Router", "AA:BB:CC:00:00:01", "R-100", "1.0.3", "127.0.0.1")
        settings = Settings("Home-2.4G", "pass-24", "Home-5G", "pass-5", "Home-X", "pass-x", 0, 1, 1, 1, 100,
            0, 0, 0, 1, 1, 6, 36, "HT40", "HT80", 0, 1, "36,40,44,48", "1,6,11", "HT20,HT40,HT80", "HT20,HT40")
        devices = mutableListOf(
            ConnectedDevice("Phone", "11:22:33:44:55:01", 1, 1, 1, "192.0.2.10"),
            ConnectedDevice("Laptop", "11:22:33:44:55:02", 2, 1, 0, "192.0.2.11"))
        meshNodes = mutableListOf(MeshNode("AA:BB:CC:00:00:01", "Home-2.4G", 1))
        searchedNodes = mutableListOf(SearchedNode("AA:BB:CC:00:00:09", "Satellite-1"))
        speed = NetworkSpeedInfo(1200, 5400)
        meshSearchMode = 0
    }

    /** Answers one service by its serviceId, as the router would; a write changes later reads. */
    @Synchronized
    fun call(serviceId: String, params: JsonObject?): Reply = try {
        answer(serviceId, params ?: JsonObject())
    } catch (e: RuntimeException) {
        Reply(400, null, "bad params: ${e.message}")
    }

    // Frequency 5 is the 5 GHz band; any other value the 2.4 GHz one.
    private fun JsonObject.fiveG() = get("frequency").asInt == 5

    private fun JsonObject.int(name: String) = get(name).asInt

    private fun JsonObject.text(name: String) = get(name).asString

    private fun answer(serviceId: String, p: JsonObject): Reply {
        val done = Reply(200, BaseResult(), null)
        val s = settings
        when (serviceId) {
            "getCurDeviceNetworkSpeedInfo" -> return Reply(200, speed.copy(), null)
            "getOnlineDeviceCount" -> return Reply(200, OnlineDeviceCount(devices.count { it.deviceState == 1 }.toString()), null)
            "getDeviceBasicInfo" -> return Reply(200, basicInfo.copy(), null)
            "getConnectedDeviceList" -> return Reply(200, ConnectedDeviceList(devices.map { it.copy() }), null)
            "getNetworkSettings" -> return Reply(200, s.copy(), null)
            "getSupportChannelList" -> return Reply(200, SupportChannelList(if (p.fiveG()) s.wifi5GChannelList else s.wifi2GChannelList), null)
            "getSupportBandWidthList" -> return Reply(200,
                SupportBandwidthList(if (p.fiveG()) s.wifi5GChannelBroadBandList else s.wifi2P4GChannelBroadBandList), null)
            "getWIFIMeshInfo" -> return Reply(200, MeshedNodes(meshNodes.map { it.copy() }), null)
            "getSearchedMeshNodes" -> return Reply(200, SearchedMeshNodes(searchedNodes.toList()), null)
            "getWifiMeshMode" -> return Reply(200, MeshSearchState(meshSearchMode), null)
            "disableDevice", "enableDevice" -> {
                val device = devices.find { it.deviceMac == p.text("deviceMac") } ?: return Reply(404, null, "unknown MAC")
                device.deviceState = if (serviceId == "enableDevice") 1 else 0
            }
            "setSSID" -> if (p.fiveG()) s.wifi5GSsid = p.text("ssid") else s.wifi2P4GSsid = p.text("ssid")
            "setPassword" -> if (p.fiveG()) s.wifi5GPasswd = p.text("password") else s.wifi2P4GPasswd = p.text("password")
            "setWIFIVisibility" -> if (p.fiveG()) s.wifi5GHideSSIDState = p.int("visible") else s.wifi2P4GHideSSIDState = p.int("visible")
            "setWIFIState" -> if (p.fiveG()) s.wifi5GWorkMode = p.int("workMode") else s.wifi2P4GWorkMode = p.int("workMode")
            "setWIFICombineState" -> s.wifiCombineMode = p.int("wifiCombineMode")
            "setWIFI5State" -> s.wifi5GWifi5BackMode = p.int("state")
            "setHwNATState" -> s.natHwAcc = p.int("state")
            "setCurChannel" -> if (p.fiveG()) s.wifi5GCurChannel = p.int("channel") else s.wifi2P4GCurChannel = p.int("channel")
            "setCurSignalPower" -> s.wifiSigPower = p.int("signalPower")
            "setCurBandwidth" -> if (p.fiveG()) s.wifi5GChannelBroadBand = p.text("bandWidth") else s.wifi2P4GChannelBroadBand = p.text("bandWidth")
            "sendWIFIMesh" -> {
                val node = searchedNodes.find { it.ssid == p.text("ssid") } ?: return Reply(404, null, "unknown mesh node")
                searchedNodes.remove(node)
                meshNodes.add(MeshNode(node.mac, node.ssid, 2))
            }
            "setSearchedMeshMode" -> meshSearchMode = p.int("mode")
            "networkOptimization", "rebootDevice" -> Unit
            "resetFactory" -> reset()
            "passwordAuthentication" -> if (p.text("password") != adminPassword) return Reply(401, null, "wrong admin password")
            else -> return Reply(404, null, "unknown serviceId $serviceId")
        }
        return done
    }
}
