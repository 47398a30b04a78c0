/*
 * Robolectric tests that drive WIFIClient over a loopback TCP connection to DeviceStandIn, and
 * that feed UDPClient datagrams. Reads are compared with DeviceStandIn's RouterState, and writes
 * change that state. The ConnectListener writes state numbers and error messages into one list,
 * where the states are the one-character entries. start and async collect Async results, while
 * blocking calls return ResponseData or null. WIFIClient and UDPClient keep their state between
 * tests, so tearDown destroys the client, closes the device and stops UDP reception after each
 * one.
 */
package com.transsion.iot.communication

import android.os.Looper
import com.transsion.iot.commons.waitFor
import com.transsion.iot.communication.packet.ResponseData
import com.transsion.iot.communication.packet.req.MeshSearchState
import com.transsion.iot.communication.packet.req.SetSignalPowerParam
import com.transsion.iot.communication.packet.resp.ConnectedDeviceList
import com.transsion.iot.communication.packet.resp.DeviceBasicInfo
import com.transsion.iot.communication.packet.resp.MeshedNodes
import com.transsion.iot.communication.packet.resp.NetworkSpeedInfo
import com.transsion.iot.communication.packet.resp.OnlineDeviceCount
import com.transsion.iot.communication.packet.resp.SupportBandwidthList
import com.transsion.iot.communication.packet.resp.SupportChannelList
import com.transsion.iot.communication.udp.IUDPMessageReceiver
import com.transsion.iot.communication.udp.UDPClient
import com.transsion.iot.stubs.DeviceStandIn
import com.transsion.iot.stubs.RouterState
import java.net.DatagramSocket
import java.net.ServerSocket
import java.util.Collections
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WIFIClientTest {
    private val device = DeviceStandIn()
    private val state = device.state
    /**
     * Synchronized because listener callbacks arrive on client threads while the test thread reads
     * the list.
     */
    private val events: MutableList<String> = Collections.synchronizedList(mutableListOf())
    private val listener = object : ConnectListener {
        override fun onConnectStateChanged(state: Int) {
            events.add("$state")
        }

        override fun onError(errMsg: String) {
            events.add(errMsg)
        }
    }

    /** Connects and waits for the first ping and its pong. */
    private fun connect() {
        WIFIClient.addConnectListener(listener)
        WIFIClient.connect("127.0.0.1", device.port)
        // The ping shows the connection is up; the short sleep lets the pong come back before the
        // test sends requests.
        waitFor { "ping" in device.received }
        Thread.sleep(100)
    }

    /** Starts an Async call; what reaches the callback, which runs on the main thread, lands in the returned list. */
    private fun <T> start(call: (ResponseCallback<T>) -> Unit): List<Pair<ResponseData<T>?, String?>> {
        val result = Collections.synchronizedList(mutableListOf<Pair<ResponseData<T>?, String?>>())
        call(object : ResponseCallback<T> {
            override fun onSuccess(data: ResponseData<T>) {
                // Checks that success callbacks run on the main looper; a failure there surfaces
                // when waitFor idles the looper.
                assertEquals(Looper.getMainLooper(), Looper.myLooper())
                result.add(data to null)
            }

            override fun onFail(msg: String?) {
                result.add(null to msg)
            }
        })
        return result
    }

    /** Runs an Async call and returns what reached the callback. */
    private fun <T> async(call: (ResponseCallback<T>) -> Unit): Pair<ResponseData<T>?, String?>? =
        start(call).also { result -> waitFor { result.isNotEmpty() } }.first()

    @After
    fun tearDown() {
        WIFIClient.onDestroy()
        device.close()
        UDPClient.stopReceive()
    }

    @Test
    fun connectsReportsStatesPingsAndDisconnects() {
        connect()
        assertEquals(listOf("1", "2"), events)
        assertTrue(WIFIClient.isConnected())
        assertEquals(2, WIFIClient.connectState)
        // A disconnect ends the wait of a call whose reply has not come.
        device.replyDelayMillis = 500
        val waiting = start(WIFIClient::getNetworkSettingsAsync)
        waitFor { "getNetworkSettings" in device.received }
        WIFIClient.disconnect()
        waitFor { waiting.isNotEmpty() }
        // A call ended this way fails with an empty message, the same as a call made while
        // disconnected.
        assertEquals(null to "", waiting[0])
        device.replyDelayMillis = 0
        assertEquals(3, WIFIClient.connectState)
        // connect with no arguments reuses the address of the previous connect, here the same
        // device.
        WIFIClient.connect()
        waitFor { WIFIClient.isConnected() }
        assertEquals(listOf("1", "2", "3", "1", "2"), events.filter { it.length == 1 })
        WIFIClient.removeConnectListener(listener)
        WIFIClient.disconnect()
        // After the listener is removed the disconnect adds no state, so the count stays at five.
        assertEquals(5, events.count { it.length == 1 })
    }

    @Test
    fun invalidAddressOrRefusedConnectionReportsAnError() {
        WIFIClient.addConnectListener(listener)
        // An empty IP or port 0 is rejected at once: only the error is reported, with no
        // connecting state.
        WIFIClient.connect("", 8889)
        WIFIClient.connect("127.0.0.1", 0)
        assertEquals(listOf("ip or port is invalid", "ip or port is invalid"), events)
        // Port 0 makes the system pick a free port, and closing the socket leaves nothing
        // listening there, so the connection is refused.
        val closedPort = ServerSocket(0).use { it.localPort }
        WIFIClient.connect("127.0.0.1", closedPort)
        waitFor { "3" in events }
        // The refused attempt reports 1 at index 2, then the connect failed error, and ends with
        // 3.
        assertEquals(listOf("1"), events.subList(2, 3))
        assertTrue(events[3].startsWith("connect failed:"))
        assertFalse(WIFIClient.isConnected())
    }

    @Test
    fun readsReturnTheRoutersStateBlockingAndAsync() {
        connect()
        // Reads compare against DeviceStandIn's state, for example speeds of 1200 and 5400 and two
        // online devices.
        assertEquals(NetworkSpeedInfo(1200, 5400), WIFIClient.getCurDeviceNetworkSpeedInfo()?.data)
        assertEquals("2", WIFIClient.getOnlineDeviceCount()?.data?.count)
        val basic = WIFIClient.getDeviceBasicInfo()!!
        assertEquals(listOf(200, "getDeviceBasicInfo"), listOf(basic.code, basic.serviceId))
        assertEquals(state.basicInfo, basic.data)
        assertEquals(state.devices, WIFIClient.getConnectedDeviceList()?.data?.list)
        assertEquals(state.settings, WIFIClient.getNetworkSettings()?.data)
        // The frequency picks the band, as the later Async checks show: 2 maps to the wifi2G lists
        // and 5 to the wifi5G ones.
        assertEquals("36,40,44,48", WIFIClient.getSupportChannelList(5)?.data?.channelList)
        assertEquals("HT20,HT40", WIFIClient.getSupportBandWidthList(2)?.data?.bandwidthList)
        assertEquals(state.meshNodes, WIFIClient.getWIFIMeshInfo()?.data?.list)
        assertEquals(state.searchedNodes, WIFIClient.getSearchedMeshNodes()?.data?.list)
        assertEquals(0, WIFIClient.getWifiMeshMode()?.data?.mode)

        // Started together, as one screen would: several requests can reach the device in one read,
        // and two ask for the same service.
        val reads = listOf(start(WIFIClient::getDeviceBasicInfoAsync), start(WIFIClient::getDeviceBasicInfoAsync),
            start(WIFIClient::getCurDeviceNetworkSpeedInfoAsync),
            start(WIFIClient::getOnlineDeviceCountAsync), start(WIFIClient::getWIFIMeshInfoAsync),
            start(WIFIClient::getWifiMeshModeAsync), start(WIFIClient::getConnectedDeviceListAsync),
            start<SupportChannelList> { WIFIClient.getSupportChannelListAsync(2, it) },
            start<SupportBandwidthList> { WIFIClient.getSupportBandWidthListAsync(5, it) })
        // Every call must get its own reply, even the two that ask for the same service, each with
        // code 200.
        waitFor { reads.all { it.isNotEmpty() } }
        assertEquals(List(9) { 200 }, reads.map { it[0].first?.code })
        // Results must match in call order; the online count is the number of devices with
        // deviceState 1, as a string.
        assertEquals(listOf(state.basicInfo, state.basicInfo, state.speed, OnlineDeviceCount(state.devices.count { it.deviceState == 1 }.toString()),
            MeshedNodes(state.meshNodes), MeshSearchState(state.meshSearchMode), ConnectedDeviceList(state.devices),
            SupportChannelList(state.settings.wifi2GChannelList), SupportBandwidthList(state.settings.wifi5GChannelBroadBandList)),
            reads.map { it[0].first?.data })
    }

    @Test
    fun writesChangeWhatLaterReadsReturn() {
        connect()
        // Disabling this first device drops the online count from 2 to 1, as checked below.
        val mac = state.devices[0].deviceMac
        val codes = listOf(
            WIFIClient.disableDevice(mac), WIFIClient.setSSID(5, "Attic-5G"), WIFIClient.setPassword(2, "new-pass"),
            WIFIClient.setWIFIVisibility(5, 1), WIFIClient.setWIFIState(2, 0), WIFIClient.setWIFICombineState(1),
            WIFIClient.setWIFI5State(1), WIFIClient.setHwNATState(0), WIFIClient.setCurChannel(5, 44),
            WIFIClient.setCurSignalPower(60), WIFIClient.setCurBandwidth(2, "HT20"), WIFIClient.sendWIFIMesh("Satellite-1"),
            WIFIClient.startOrStopMeshSearch(1), WIFIClient.networkOptimization(), WIFIClient.rebootDevice(),
            WIFIClient.passwordAuthentication("admin1234")).map { it?.code }
        // All sixteen writes, one per service, must come back with code 200.
        assertEquals(List(16) { 200 }, codes)
        assertEquals("1", WIFIClient.getOnlineDeviceCount()?.data?.count)
        val settings = WIFIClient.getNetworkSettings()!!.data!!
        // Where each write landed: visibility in wifi5GHideSSIDState, the WIFI5 state in
        // wifi5GWifi5BackMode and the HwNAT state in natHwAcc.
        assertEquals(listOf("Attic-5G", "new-pass", 1, 0, 1, 1, 0, 44, 60, "HT20"), with(settings) {
            listOf(wifi5GSsid, wifi2P4GPasswd, wifi5GHideSSIDState, wifi2P4GWorkMode, wifiCombineMode, wifi5GWifi5BackMode,
                natHwAcc, wifi5GCurChannel, wifiSigPower, wifi2P4GChannelBroadBand)
        })
        // After the mesh writes Satellite-1 has joined the mesh, the searched list is empty and
        // the mode is 1.
        assertEquals(listOf("Home-2.4G", "Satellite-1"), WIFIClient.getWIFIMeshInfo()?.data?.list?.map { it.ssid })
        assertEquals(emptyList<Any>(), WIFIClient.getSearchedMeshNodes()?.data?.list)
        assertEquals(1, WIFIClient.getWifiMeshMode()?.data?.mode)

        // serviceWrite sends any service by name with its params, here raising the signal power to
        // 80.
        assertEquals(200, WIFIClient.serviceWrite("setCurSignalPower", SetSignalPowerParam(80))?.code)
        assertEquals(200, async { WIFIClient.enableDeviceAsync(mac, it) }!!.first?.code)
        assertEquals(200, async { WIFIClient.setSSIDAsync(2, "Hall", it) }!!.first?.code)
        // enableDevice brought the count back to 2, and setSSID with frequency 2 changed
        // wifi2P4GSsid.
        assertEquals(listOf(80, "Hall", "2"), listOf(state.settings.wifiSigPower, state.settings.wifi2P4GSsid, WIFIClient.getOnlineDeviceCount()?.data?.count))
        assertEquals(200, async(WIFIClient::resetFactoryAsync)!!.first?.code)
        // A factory reset returns the settings of a fresh RouterState.
        assertEquals(RouterState().settings, WIFIClient.getNetworkSettings()?.data)
    }

    @Test
    fun refusedWritesCarryTheDevicesCodeAndMsg() {
        connect()
        val wrong = WIFIClient.passwordAuthentication("guess")!!
        // A refused write still returns ResponseData, carrying the device's code and msg rather
        // than null.
        assertEquals(listOf(401, "wrong admin password"), listOf(wrong.code, wrong.msg))
        // An unknown MAC, service name or mesh SSID each come back as 404.
        assertEquals(404, WIFIClient.disableDevice("00:00:00:00:00:00")?.code)
        assertEquals(404, WIFIClient.serviceWrite("selfDestruct", null)?.code)
        assertEquals(404, async { WIFIClient.sendWIFIMeshAsync("Nowhere", it) }!!.first?.code)
    }

    @Test
    fun callsWhileNotConnectedFail() {
        // While not connected, blocking calls return null, Async calls fail with an empty message
        // and nothing is sent.
        assertNull(WIFIClient.getDeviceBasicInfo())
        assertNull(WIFIClient.rebootDevice())
        assertEquals(null to "", async(WIFIClient::getDeviceBasicInfoAsync))
        assertEquals(null to "", async { WIFIClient.setCurSignalPowerAsync(10, it) })
        assertTrue(device.received.isEmpty())
    }

    @Test
    fun cancelRequestDropsTheReply() {
        connect()
        // The 300 ms delay keeps the reply pending long enough to cancel it by service name.
        device.replyDelayMillis = 300
        val result = start(WIFIClient::getNetworkSettingsAsync)
        waitFor { "getNetworkSettings" in device.received }
        WIFIClient.cancelRequest("getNetworkSettings")
        // About 800 ms of sleeping with looper idling gives the late reply time to arrive and be
        // dropped.
        repeat(8) { waitFor { true }; Thread.sleep(100) }
        // The cancelled call fails at once, and the reply that comes later reaches no one.
        assertEquals(listOf(null to ""), result)
    }

    @Test
    fun noPongWithinTwentySecondsReconnects() {
        device.answerPings = false
        connect()
        waitFor { events.size >= 2 }
        // With pings unanswered, the 20.5 second sleep passes the twenty seconds the client waits
        // for a pong, which triggers a reconnect.
        Thread.sleep(20_500)
        waitFor { events.filter { it.length == 1 } == listOf("1", "2", "3", "1", "2") }
        // A reply also ends the wait for a pong, so no further reconnect follows this test.
        waitFor { device.received.count { it == "ping" } == 2 }
        device.answerPings = true
        assertEquals(state.basicInfo, WIFIClient.getDeviceBasicInfo()?.data)
    }

    @Test
    fun udpDatagramsReachEveryReceiverAndMalformedOnesAreErrors() {
        // Binding port 0 finds a free UDP port, which is released again before UDPClient binds it.
        val port = DatagramSocket(0).use { it.localPort }
        val infos: MutableList<DeviceBasicInfo> = Collections.synchronizedList(mutableListOf())
        val errors: MutableList<String?> = Collections.synchronizedList(mutableListOf())
        val receiver = object : IUDPMessageReceiver {
            override fun onMessageReceived(basicInfo: DeviceBasicInfo) {
                infos.add(basicInfo)
            }

            override fun onErrorReceived(errMsg: String?) {
                errors.add(errMsg)
            }
        }
        UDPClient.registerMessageReceiver(receiver)
        UDPClient.startReceive(port)
        device.sendDatagram(port)
        waitFor { infos.size == 1 }
        assertEquals(state.basicInfo, infos[0])
        // Malformed JSON reaches onErrorReceived instead of onMessageReceived.
        device.sendDatagram(port, "{not json")
        waitFor { errors.size == 1 }
        // Neither a malformed nor an empty datagram stops the ones after it.
        device.sendDatagram(port, "")
        device.sendDatagram(port)
        waitFor { infos.size == 2 }
        // After stopping and unregistering, restarted reception no longer reaches this receiver,
        // so the count stays at 2 after 200 ms.
        UDPClient.stopReceive()
        UDPClient.unregisterMessageReceiver(receiver)
        UDPClient.startReceive(port)
        device.sendDatagram(port)
        Thread.sleep(200)
        assertEquals(2, infos.size)
    }
}
