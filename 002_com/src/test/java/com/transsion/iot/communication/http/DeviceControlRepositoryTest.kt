/*
 * Tests DeviceControlRepository against the `cloud` object kept in the companion, whose host the
 * base URL is pointed at and whose `state` holds what the repository should report. Each test
 * calls a repository method and compares what it returns, or hands to its callback, with that
 * state. JUnit makes a new instance per test, but `cloud` is shared, so tests that add entries or
 * write settings end with `state.reset()`. Name order runs a_callBeforeInitFails first, while no
 * client exists, and runs serviceCallsReadAndWriteTheRouter after the test that calls onDestroy,
 * so that test relies on init filling the repository's fields again.
 */
package com.transsion.iot.communication.http

import com.transsion.iot.communication.http.bean.DeviceRequestInfo
import com.transsion.iot.communication.http.bean.StateInfo
import com.transsion.iot.communication.http.repository.DeviceControlRepository
import com.transsion.iot.communication.packet.req.SetSignalPowerParam
import com.transsion.iot.communication.packet.resp.ConnectedDevice
import com.transsion.iot.communication.packet.resp.MeshNode
import com.transsion.iot.communication.packet.resp.NetworkSpeedInfo
import com.transsion.iot.stubs.CloudStandIn
import java.util.ServiceLoader
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The repository keeps its client once built, so the test before init runs first. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner::class)
class DeviceControlRepositoryTest {
    /**
     * Read from the one shared cloud, so every test instance works on the same state object. pid
     * and psn are the pair the cloud accepts; the refused test swaps one of them for an unknown
     * value to make calls fail.
     */
    private val state = cloud.state
    private val pid = state.pid
    private val psn = state.psn

    /**
     * The base URL is set before the repository gets the application context and token that it
     * builds its client from.
     */
    private fun init() {
        RetrofitFactory.initBaseUrl(cloud.host)
        DeviceControlRepository.init(RuntimeEnvironment.getApplication(), "user-token")
    }

    /** What a callback method hands its result. */
    private fun <T> result(call: suspend ((T) -> Unit) -> Unit): T? {
        // runBlocking returns only when the suspend call has finished, so value holds what the
        // callback got. It stays null if the callback never runs, and if the callback runs twice
        // the last value wins.
        var value: T? = null
        runBlocking { call { value = it } }
        return value
    }

    @Test
    fun a_callBeforeInitFails() = runBlocking {
        // With no client yet, the sync read gives null and the count callback gets an empty
        // string; neither call throws.
        assertNull(DeviceControlRepository.getMeshInfoSync(pid, psn))
        assertEquals("", result<String> { DeviceControlRepository.getOnlineDeviceCount(pid, psn, it) })
    }

    @Test
    fun propertyReadsParseTheCloudsKeys() = runBlocking {
        init()
        // An entry with an empty mac is added so the expected set, filtered on mac, is one element
        // short of the state. The repository must drop that entry for the sets to match.
        state.meshNodes.add(MeshNode("", "", 3))
        assertEquals(state.basicInfo, result { DeviceControlRepository.getBaseInfo(pid, psn, it) })
        assertEquals(state.settings, result { DeviceControlRepository.getWifiInfo(pid, psn, it) })
        val meshed = state.meshNodes.filter { it.mac.isNotEmpty() }.toSet()
        // Compared as sets, so the order of the reply is not checked.
        assertEquals(meshed, result<List<MeshNode>?> { DeviceControlRepository.getMeshInfo(pid, psn, it) }!!.toSet())
        assertEquals(meshed, DeviceControlRepository.getMeshInfoSync(pid, psn)!!.toSet())
        // Same check for connected devices: an entry with an empty deviceMac must be left out of
        // both the async and the sync replies.
        state.devices.add(ConnectedDevice("", "", 0, 0, 0, "192.0.2.99"))
        val devices = state.devices.filter { it.deviceMac.isNotEmpty() }.toSet()
        assertEquals(devices, result<List<ConnectedDevice>?> { DeviceControlRepository.getTerminalInfo(pid, psn, it) }!!.toSet())
        assertEquals(devices, DeviceControlRepository.getTerminalInfoSync(pid, psn)!!.toSet())
        // Puts back the shared state for the tests that run later.
        state.reset()
    }

    @Test
    fun serviceCallsReadAndWriteTheRouter() = runBlocking {
        init()
        // A write succeeds only if the value reaches the state: mode 1 must land in
        // meshSearchMode. Params may be a map or a param object such as SetSignalPowerParam.
        assertEquals(true, result<Boolean> { DeviceControlRepository.serviceWrite(pid, psn, "setSearchedMeshMode", mapOf("mode" to 1), it) })
        assertEquals(1, state.meshSearchMode)
        assertEquals(true, result<Boolean> { DeviceControlRepository.serviceWrite(pid, psn, "setCurSignalPower", SetSignalPowerParam(70), it) })
        // The signal power written through SetSignalPowerParam must show up in the Wi-Fi settings
        // that getWifiInfo reads.
        assertEquals(70, state.settings.wifiSigPower)
        assertEquals(state.searchedNodes, result { DeviceControlRepository.getSearchedMeshNodes(pid, psn, it) })
        assertEquals(1, result<Int> { DeviceControlRepository.getWifiMeshMode(pid, psn, it) })
        assertEquals(1, DeviceControlRepository.getWifiMeshModeSync(pid, psn))
        assertEquals(NetworkSpeedInfo(1200, 5400), result { DeviceControlRepository.getCurDeviceNetworkSpeedInfo(pid, psn, it) })
        // The online count is passed as a string, not a number.
        assertEquals("2", result<String> { DeviceControlRepository.getOnlineDeviceCount(pid, psn, it) })
        // Undoes the two writes above for later tests.
        state.reset()
    }

    @Test
    fun onlineStateForOneDeviceOrAList() = runBlocking {
        init()
        // Both overloads, a single pid and psn or a list of DeviceRequestInfo, must give the same
        // one-entry list.
        val online = listOf(StateInfo(pid, psn, true, 2))
        assertEquals(online, result { DeviceControlRepository.getDeviceStateInfo(pid, psn, it) })
        assertEquals(online, result { DeviceControlRepository.getDeviceStateInfo(listOf(DeviceRequestInfo(pid, psn)), it) })
    }

    @Test
    fun refusedCallsGiveEachMethodsFailureValue() = runBlocking {
        init()
        // Each method reports failure its own way: null for property reads and for every sync
        // call, false for writes, an empty list for list-valued calls, 0 from async
        // getWifiMeshMode, a default NetworkSpeedInfo, and an empty string for the count.
        val unknown = "SN-404"
        assertNull(result { DeviceControlRepository.getBaseInfo(pid, unknown, it) })
        assertNull(result { DeviceControlRepository.getWifiInfo(pid, unknown, it) })
        assertNull(result<List<MeshNode>?> { DeviceControlRepository.getMeshInfo(pid, unknown, it) })
        assertNull(DeviceControlRepository.getTerminalInfoSync(pid, unknown))
        // The psn here is valid and only the service name is not, so the write itself must be
        // refused.
        assertEquals(false, result<Boolean> { DeviceControlRepository.serviceWrite(pid, psn, "selfDestruct", null, it) })
        assertEquals(emptyList<Any>(), result { DeviceControlRepository.getSearchedMeshNodes(pid, unknown, it) })
        assertEquals(0, result<Int> { DeviceControlRepository.getWifiMeshMode(pid, unknown, it) })
        assertNull(DeviceControlRepository.getWifiMeshModeSync(pid, unknown))
        assertEquals(NetworkSpeedInfo(), result { DeviceControlRepository.getCurDeviceNetworkSpeedInfo(pid, unknown, it) })
        assertEquals("", result<String> { DeviceControlRepository.getOnlineDeviceCount(pid, unknown, it) })
        assertEquals(emptyList<Any>(), result { DeviceControlRepository.getDeviceStateInfo(pid, unknown, it) })
        // DeviceRequestInfo takes pid first, so this pair has an unknown pid and a valid psn, the
        // reverse of the calls above.
        assertEquals(emptyList<Any>(), result { DeviceControlRepository.getDeviceStateInfo(listOf(DeviceRequestInfo(unknown, psn)), it) })
    }

    @Test
    fun retrofitFactoryBuildsOneClientPerHostPathAndToken() = runBlocking {
        init()
        val context = RuntimeEnvironment.getApplication()
        // ServiceLoader gives the first registered IRetrofitClientSpi, and the test requires that
        // one to be RetrofitClientProvider.
        val provider = ServiceLoader.load(IRetrofitClientSpi::class.java).first()
        assertTrue(provider is RetrofitClientProvider)
        val retrofit = provider.getRetrofit(context, "user-token")
        // The same token returns the cached Retrofit, while another token builds a new one.
        assertSame(retrofit, provider.getRetrofit(context, "user-token"))
        assertNotSame(retrofit, provider.getRetrofit(context, "other-token"))
        // An explicit path replaces the default one. With a null path, as below, the default path
        // is kept but a different host still gives a new instance.
        assertEquals("https://${cloud.host}/other/", RetrofitFactory.getRetrofit(context, "user-token", cloud.host, "/other/").baseUrl().toString())
        assertEquals("https://${cloud.host}/welife/appliance/", retrofit.baseUrl().toString())
        val other = RetrofitFactory.getRetrofit(context, "user-token", "127.0.0.2:1", null)
        assertNotSame(retrofit, other)
        assertEquals("https://127.0.0.2:1/welife/appliance/", other.baseUrl().toString())
        DeviceControlRepository.onDestroy()
        // onDestroy must null the context, token and mClient fields. They are read by reflection
        // with access forced on.
        for (name in listOf("context", "token", "mClient")) {
            assertNull(DeviceControlRepository::class.java.getDeclaredField(name).apply { isAccessible = true }.get(DeviceControlRepository))
        }
    }

    companion object {
        /**
         * Created lazily on first use and held in the companion, so every test instance shares one
         * cloud and its state.
         */
        val cloud by lazy { CloudStandIn() }
    }
}
