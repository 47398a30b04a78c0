/*
 * Exposes the router commands as typed Kotlin calls over the TCP link that TCPClient manages. Each
 * call builds a RequestData from a millisecond timestamp string, a null slot, a parameter object
 * and a service id. sendData turns it into Gson JSON, encrypts it with AESUtils and hands it to
 * TCPClient.send. The reply string is parsed by Gson into ResponseData of the type a TypeToken
 * names. Blocking variants return that value, or null. Async variants do the same work on
 * Dispatchers.IO and report through a callback on Dispatchers.Main; requests get an empty reply
 * until connect has succeeded.
 */
package com.transsion.iot.communication

import android.text.TextUtils
import android.util.Log

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.transsion.iot.communication.encrypt.AESUtils
import com.transsion.iot.communication.packet.RequestData
import com.transsion.iot.communication.packet.ResponseData
import com.transsion.iot.communication.packet.req.AdminPassword
import com.transsion.iot.communication.packet.req.BaseParam
import com.transsion.iot.communication.packet.req.DisableDeviceParam
import com.transsion.iot.communication.packet.req.GetSupportBandwidthParam
import com.transsion.iot.communication.packet.req.GetSupportChannelParam
import com.transsion.iot.communication.packet.req.MeshSearchState
import com.transsion.iot.communication.packet.req.SendWIFIMeshParam
import com.transsion.iot.communication.packet.req.SetBandWidthParam
import com.transsion.iot.communication.packet.req.SetChannelParam
import com.transsion.iot.communication.packet.req.SetPasswordParam
import com.transsion.iot.communication.packet.req.SetSSIDParam
import com.transsion.iot.communication.packet.req.SetSignalPowerParam
import com.transsion.iot.communication.packet.req.SetVisibleParam
import com.transsion.iot.communication.packet.req.SetWIFICombineParam
import com.transsion.iot.communication.packet.req.SetWIFIStateParam
import com.transsion.iot.communication.packet.req.SwitchStateParam
import com.transsion.iot.communication.packet.resp.BaseResult
import com.transsion.iot.communication.packet.resp.ConnectedDeviceList
import com.transsion.iot.communication.packet.resp.DeviceBasicInfo
import com.transsion.iot.communication.packet.resp.MeshedNodes
import com.transsion.iot.communication.packet.resp.NetworkSpeedInfo
import com.transsion.iot.communication.packet.resp.OnlineDeviceCount
import com.transsion.iot.communication.packet.resp.SearchedMeshNodes
import com.transsion.iot.communication.packet.resp.Settings
import com.transsion.iot.communication.packet.resp.SupportBandwidthList
import com.transsion.iot.communication.packet.resp.SupportChannelList
import com.transsion.iot.communication.tcp.TCPClient

import java.lang.reflect.Type

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONException

/**
 * As a Kotlin object there is one instance per process. Address, connection and listeners all live
 * in TCPClient; this object holds only a log tag and a coroutine scope.
 */
object WIFIClient {

    private val TAG = "WIFIClient"

    /**
     * Every async variant launches into this scope. Nothing in this object cancels those
     * coroutines, so a callback can still arrive after disconnect or onDestroy; cancelRequest
     * works on TCPClient's side only.
     */
    private var mScope = GlobalScope

    /**
     * Read from TCPClient on every access, so it is never a cached value; the meaning of each
     * number is defined by TCPClient.
     */
    val connectState: Int
        get() = TCPClient.getConnectState()

    fun isConnected(): Boolean {
        return TCPClient.isConnected()
    }

    /**
     * Passed straight to TCPClient, so removal must use the same listener instance.
     */
    fun addConnectListener(listener: ConnectListener) {
        TCPClient.addConnectListener(listener)
    }

    fun removeConnectListener(listener: ConnectListener) {
        TCPClient.removeConnectListener(listener)
    }

    /**
     * The IP and port are set before connect because connect dials whatever address TCPClient
     * holds at that moment; the no-argument overload reuses the address last set here.
     */
    fun connect(ip:String, port:Int) {
        TCPClient.setIP(ip)
        TCPClient.setPort(port)
        TCPClient.connect()
    }

    fun connect() {
        TCPClient.connect()
    }

    fun disconnect() {
        TCPClient.disconnect()
    }

    fun onDestroy() {
        TCPClient.onDestroy()
    }

    /**
     * Serializes, encrypts and sends one request, then returns the raw reply. It returns an empty
     * string, never null, on every failure path: not connected, empty JSON, or a null reply from
     * TCPClient. Callers tell failure apart only by parsing that string.
     */
    private fun <T> sendData(obj: RequestData<T>): String {
        // A call made before connect, or after the link drops, stops here with "". Gson then
        // parses that to a null ResponseData, so a synchronous caller gets null and an async
        // caller gets onFail("").
        if (!isConnected()) {
            Log.d(TAG, "sendData not connected")
            return ""
        }

        // request parameters may carry passwords, so only the service id is logged
        Log.d(TAG, "sendData serviceId=" + obj.serviceId)
        // Stays null if serialization throws. The emptiness check below then ends the request
        // instead of sending nothing.
        var jsonStr: String? = null
        try {
            val gson = Gson()
            jsonStr = gson.toJson(obj, RequestData::class.java)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        Log.d(TAG, "sendData jsonStr length=" + (jsonStr?.length ?: 0))
        // TextUtils.isEmpty is true for both null and "". It covers both ways the block above can
        // leave jsonStr unusable.
        if (TextUtils.isEmpty(jsonStr)) {
            Log.d(TAG, "sendData jsonStr is null")
            return ""
        }

        // The whole JSON document is encrypted as one string, service id included; the service id
        // is also passed to TCPClient.send in the clear.
        val requestStr = AESUtils.encryptAES(jsonStr!!)
        Log.d(TAG, "requestStr encryptAES = $requestStr")
        // TCPClient receives the service id next to the encrypted body; cancelRequest uses the
        // same id to drop a pending request.
        val resultStr = TCPClient.send(obj.serviceId, requestStr)

        Log.d(TAG, "sendData resultStr=" + resultStr)
        // A null reply from TCPClient becomes "", which keeps this method's return non-null and
        // routes the failure into the parse step.
        return resultStr ?: ""
    }

    /**
     * Requests without arguments still send an empty BaseParam rather than null, so the parameter
     * object is always present in the JSON. The id is the current time in milliseconds, for
     * example a 13-digit count as a string.
     */
    private fun sendData(serviceId: String): String {
        return sendData(RequestData(System.currentTimeMillis().toString(), null, BaseParam(), serviceId))
    }

    /**
     * Blocking read by service id alone. The caller supplies the full ResponseData<T> type,
     * because T is erased at run time and Gson could not otherwise build the inner object.
     */
    private fun <T> getData(serviceId: String, type: Type): ResponseData<T>? {
        val strResult = sendData(serviceId)
        var responseData: ResponseData<T>? = null
        try {
            val gson = Gson()
            // An empty reply string makes Gson return null rather than throw, so "not connected"
            // and "no reply" both come back as null here.
            responseData = gson.fromJson(strResult, type)
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        }

        return responseData
    }

    /**
     * Same steps as the blocking overload, but run on an IO thread. Exactly one of onSuccess or
     * onFail is then called on the main thread.
     */
    private fun <T> getDataAsync(serviceId: String, type: Type, callback: ResponseCallback<T>) {
        mScope.launch(Dispatchers.IO) {
            val strResult = sendData(serviceId)
            var responseData: ResponseData<T>? = null
            // Starts as "" so a null parse without an exception reports "" to onFail. After a
            // JsonSyntaxException it holds that exception's message, which may itself be null.
            var message: String? = ""
            try {
                val gson = Gson()
                responseData = gson.fromJson(strResult, type)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
                message = e.message
            }

            // Callbacks are delivered on the main thread, so they may touch views. The IO work has
            // already finished by this point.
            withContext(Dispatchers.Main) {
                // The var is copied into a val so Kotlin can smart-cast it to non-null for
                // onSuccess.
                val data = responseData
                if (data != null) {
                    callback.onSuccess(data)
                } else {
                    callback.onFail(message)
                }
            }
        }
    }

    /**
     * Blocking read for requests that carry parameters. R is the parameter type that is
     * serialized; T is the type parsed from the reply.
     */
    private fun <R, T> getData(obj: RequestData<R>, type: Type): ResponseData<T>? {
        val strResult = sendData(obj)
        var responseData: ResponseData<T>? = null
        try {
            val gson = Gson()
            responseData = gson.fromJson(strResult, type)
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        }

        return responseData
    }

    /**
     * Async counterpart of the request-object read; it fails and calls back on the main thread in
     * the same way as the service-id version.
     */
    private fun <R, T> getDataAsync(obj: RequestData<R>, type: Type, callback: ResponseCallback<T>) {
        mScope.launch(Dispatchers.IO) {
            val strResult = sendData(obj)
            var responseData: ResponseData<T>? = null
            var message: String? = ""
            try {
                val gson = Gson()
                responseData = gson.fromJson(strResult, type)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
                message = e.message
            }

            withContext(Dispatchers.Main) {
                val data = responseData
                if (data != null) {
                    callback.onSuccess(data)
                } else {
                    callback.onFail(message)
                }
            }
        }
    }

    /**
     * For commands that only report success or failure, the reply type is fixed to
     * ResponseData<BaseResult>, so callers pass no TypeToken.
     */
    private fun <T> getData(obj: RequestData<T>): ResponseData<BaseResult>? {
        val strResult = sendData(obj)
        // The anonymous TypeToken subclass keeps the full generic type ResponseData<BaseResult> at
        // run time; a plain class literal would lose BaseResult.
        val type = object : TypeToken<ResponseData<BaseResult>>() {

        }.type
        var responseData: ResponseData<BaseResult>? = null
        try {
            val gson = Gson()
            responseData = gson.fromJson(strResult, type)
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        }

        return responseData
    }

    /**
     * Async form of the BaseResult read for a prepared request; the TypeToken is built inside the
     * coroutine on the IO thread.
     */
    private fun <T> getDataAsync(obj: RequestData<T>, callback: ResponseCallback<BaseResult>) {
        mScope.launch(Dispatchers.IO) {
            val strResult = sendData(obj)
            val type = object : TypeToken<ResponseData<BaseResult>>() {

            }.type
            var responseData: ResponseData<BaseResult>? = null
            var message: String? = ""
            try {
                val gson = Gson()
                responseData = gson.fromJson(strResult, type)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
                message = e.message
            }

            withContext(Dispatchers.Main) {
                val data = responseData
                if (data != null) {
                    callback.onSuccess(data)
                } else {
                    callback.onFail(message)
                }
            }
        }
    }

    /**
     * BaseResult read for commands with no arguments. It goes through the sendData(serviceId)
     * overload, so the request carries an empty BaseParam.
     */
    private fun getData(serviceId: String): ResponseData<BaseResult>? {
        val strResult = sendData(serviceId)
        val type = object : TypeToken<ResponseData<BaseResult>>() {

        }.type
        var responseData: ResponseData<BaseResult>? = null
        try {
            val gson = Gson()
            responseData = gson.fromJson(strResult, type)
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        }

        return responseData
    }

    /**
     * Async form of the argument-free BaseResult read; it serves networkOptimization, resetFactory
     * and rebootDevice.
     */
    private fun getDataAsync(serviceId: String, callback: ResponseCallback<BaseResult>) {
        mScope.launch(Dispatchers.IO) {
            val strResult = sendData(serviceId)
            val type = object : TypeToken<ResponseData<BaseResult>>() {

            }.type
            var responseData: ResponseData<BaseResult>? = null
            var message: String? = ""
            try {
                val gson = Gson()
                responseData = gson.fromJson(strResult, type)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
                message = e.message
            }

            withContext(Dispatchers.Main) {
                val data = responseData
                if (data != null) {
                    callback.onSuccess(data)
                } else {
                    callback.onFail(message)
                }
            }
        }
    }

    /**
     * Generic entry for any service id with any parameter object, parsed as BaseResult. If params
     * is null, Gson's default settings leave that field out of the JSON instead of writing null.
     */
    fun <T> serviceWrite(serviceId: String, params: T?): ResponseData<BaseResult>? {
        val requestData = RequestData(System.currentTimeMillis().toString(), null, params, serviceId)
        return getData(requestData)
    }

    /**
     * Typed read methods come in pairs: a blocking one that returns ResponseData or null, and an
     * Async one that calls the callback. Both use the same service id string and TypeToken.
     */
    fun getCurDeviceNetworkSpeedInfo(): ResponseData<NetworkSpeedInfo>? {
        val type = object : TypeToken<ResponseData<NetworkSpeedInfo>>() {

        }.type
        return getData("getCurDeviceNetworkSpeedInfo", type)
    }

    /**
     * The TypeToken is built on the caller's thread and passed into the launched coroutine; only
     * sending and parsing run on IO.
     */
    fun getCurDeviceNetworkSpeedInfoAsync(callback: ResponseCallback<NetworkSpeedInfo>) {
        val type = object : TypeToken<ResponseData<NetworkSpeedInfo>>() {

        }.type
        getDataAsync("getCurDeviceNetworkSpeedInfo", type, callback)
    }

    fun getOnlineDeviceCount(): ResponseData<OnlineDeviceCount>? {
        val type = object : TypeToken<ResponseData<OnlineDeviceCount>>() {

        }.type
        return getData("getOnlineDeviceCount", type)
    }

    fun getOnlineDeviceCountAsync(callback: ResponseCallback<OnlineDeviceCount>) {
        val type = object : TypeToken<ResponseData<OnlineDeviceCount>>() {

        }.type
        getDataAsync("getOnlineDeviceCount", type, callback)
    }

    fun getDeviceBasicInfo(): ResponseData<DeviceBasicInfo>? {
        val type = object : TypeToken<ResponseData<DeviceBasicInfo>>() {

        }.type
        return getData("getDeviceBasicInfo", type)
    }

    fun getDeviceBasicInfoAsync(callback: ResponseCallback<DeviceBasicInfo>) {
        val type = object : TypeToken<ResponseData<DeviceBasicInfo>>() {

        }.type
        getDataAsync("getDeviceBasicInfo", type, callback)
    }

    fun getConnectedDeviceList(): ResponseData<ConnectedDeviceList>? {
        val type = object : TypeToken<ResponseData<ConnectedDeviceList>>() {

        }.type
        return getData("getConnectedDeviceList", type)
    }

    fun getConnectedDeviceListAsync(callback: ResponseCallback<ConnectedDeviceList>) {
        val type = object : TypeToken<ResponseData<ConnectedDeviceList>>() {

        }.type
        getDataAsync("getConnectedDeviceList", type, callback)
    }

    /**
     * The MAC address goes in DisableDeviceParam. Its format is not checked here, so whatever
     * string is given is sent.
     */
    fun disableDevice(deviceMac: String): ResponseData<BaseResult>? {
        val requestData = RequestData(System.currentTimeMillis().toString(), null,
            DisableDeviceParam(deviceMac), "disableDevice")
        return getData(requestData)
    }

    fun disableDeviceAsync(deviceMac: String, callback: ResponseCallback<BaseResult>) {
        val requestData = RequestData(System.currentTimeMillis().toString(), null,
            DisableDeviceParam(deviceMac), "disableDevice")
        getDataAsync(requestData, callback)
    }

    /**
     * Reuses DisableDeviceParam. Only the service id "enableDevice" distinguishes this from
     * disableDevice, so both send the same parameter shape.
     */
    fun enableDevice(deviceMac: String): ResponseData<BaseResult>? {
        val requestData = RequestData(System.currentTimeMillis().toString(), null,
            DisableDeviceParam(deviceMac), "enableDevice")
        return getData(requestData)
    }

    fun enableDeviceAsync(deviceMac: String, callback: ResponseCallback<BaseResult>) {
        val requestData = RequestData(System.currentTimeMillis().toString(), null,
            DisableDeviceParam(deviceMac), "enableDevice")
        getDataAsync(requestData, callback)
    }

    fun getNetworkSettings(): ResponseData<Settings>? {
        val type = object : TypeToken<ResponseData<Settings>>() {

        }.type
        return getData("getNetworkSettings", type)
    }

    fun getNetworkSettingsAsync(callback: ResponseCallback<Settings>) {
        val type = object : TypeToken<ResponseData<Settings>>() {

        }.type
        getDataAsync("getNetworkSettings", type, callback)
    }

    /**
     * frequency selects which radio's SSID changes. Its allowed values are not checked here and
     * are interpreted by the device.
     */
    fun setSSID(frequency: Int, ssid: String): ResponseData<BaseResult>? {
        val requestData = RequestData<SetSSIDParam>(System.currentTimeMillis().toString(), null,
            SetSSIDParam(frequency, ssid), "setSSID")
        return getData(requestData)
    }

    fun setSSIDAsync(frequency: Int, ssid: String, callback: ResponseCallback<BaseResult>) {
        val requestData = RequestData<SetSSIDParam>(System.currentTimeMillis().toString(), null,
            SetSSIDParam(frequency, ssid), "setSSID")
        getDataAsync(requestData, callback)
    }

    /**
     * The password travels inside the AES-encrypted body. sendData logs only the service id and
     * the JSON length, not the parameters.
     */
    fun setPassword(frequency: Int, password: String): ResponseData<BaseResult>? {
        val requestData = RequestData(System.currentTimeMillis().toString(), null,
            SetPasswordParam(frequency, password), "setPassword")
        return getData(requestData)
    }

    fun setPasswordAsync(frequency: Int, password: String, callback: ResponseCallback<BaseResult>) {
        val requestData = RequestData(System.currentTimeMillis().toString(), null,
            SetPasswordParam(frequency, password), "setPassword")
        getDataAsync(requestData, callback)
    }

    fun setWIFIVisibility(frequency: Int, visible: Int): ResponseData<BaseResult>? {
        val requestData = RequestData(System.currentTimeMillis().toString(), null,
            SetVisibleParam(frequency, visible), "setWIFIVisibility")
        return getData(requestData)
    }

    fun setWIFIVisibilityAsync(frequency: Int, visible: Int, callback: ResponseCallback<BaseResult>) {
        val requestData = RequestData(System.currentTimeMillis().toString(), null,
            SetVisibleParam(frequency, visible), "setWIFIVisibility")
        getDataAsync(requestData, callback)
    }

    /**
     * workMode is sent as given; what each integer means is decided by the device.
     */
    fun setWIFIState(frequency: Int, workMode: Int): ResponseData<BaseResult>? {
        val requestData = RequestData<SetWIFIStateParam>(System.currentTimeMillis().toString(), null,
            SetWIFIStateParam(frequency, workMode), "setWIFIState")
        return getData(requestData)
    }

    fun setWIFIStateAsync(frequency: Int, workMode: Int, callback: ResponseCallback<BaseResult>) {
        val requestData = RequestData<SetWIFIStateParam>(System.currentTimeMillis().toString(), null,
            SetWIFIStateParam(frequency, workMode), "setWIFIState")
        getDataAsync(requestData, callback)
    }

    fun setWIFICombineState(wifiCombineMode: Int): ResponseData<BaseResult>? {
        val requestData = RequestData(System.currentTimeMillis().toString(), null,
            SetWIFICombineParam(wifiCombineMode), "setWIFICombineState")
        return getData(requestData)
    }

    fun setWIFICombineStateAsync(wifiCombineMode: Int, callback: ResponseCallback<BaseResult>) {
        val requestData = RequestData(System.currentTimeMillis().toString(), null,
            SetWIFICombineParam(wifiCombineMode), "setWIFICombineState")
        getDataAsync(requestData, callback)
    }

    /**
     * Unlike the setters, this command both sends parameters and expects a typed reply, so it uses
     * the getData overload that takes a request object and a Type.
     */
    fun getSupportChannelList(frequency: Int): ResponseData<SupportChannelList>? {
        val requestData = RequestData(System.currentTimeMillis().toString(), null,
            GetSupportChannelParam(frequency), "getSupportChannelList")
        val type = object : TypeToken<ResponseData<SupportChannelList>>() {

        }.type
        return getData(requestData, type)
    }

    fun getSupportChannelListAsync(frequency: Int, callback: ResponseCallback<SupportChannelList>) {
        val requestData = RequestData(System.currentTimeMillis().toString(), null,
            GetSupportChannelParam(frequency), "getSupportChannelList")
        val type = object : TypeToken<ResponseData<SupportChannelList>>() {

        }.type
        getDataAsync(requestData, type, callback)
    }

    /**
     * Same shape as getSupportChannelList, with GetSupportBandwidthParam and a
     * SupportBandwidthList reply.
     */
    fun getSupportBandWidthList(frequency: Int): ResponseData<SupportBandwidthList>? {
        val requestData = RequestData(System.currentTimeMillis().toString(), null,
            GetSupportBandwidthParam(frequency), "getSupportBandWidthList")
        val type = object : TypeToken<ResponseData<SupportBandwidthList>>() {

        }.type
        return getData(requestData, type)
    }

    fun getSupportBandWidthListAsync(frequency: Int, callback: ResponseCallback<SupportBandwidthList>) {
        val requestData = RequestData(System.currentTimeMillis().toString(), null,
            GetSupportBandwidthParam(frequency), "getSupportBandWidthList")
        val type = object : TypeToken<ResponseData<SupportBandwidthList>>() {

        }.type
        getDataAsync(requestData, type, callback)
    }

    /**
     * SwitchStateParam is shared with setHwNATState; the service id picks which switch the state
     * applies to.
     */
    fun setWIFI5State(state: Int): ResponseData<BaseResult>? {
        val requestData = RequestData(System.currentTimeMillis().toString(), null, SwitchStateParam(state), "setWIFI5State")
        return getData(requestData)
    }

    fun setWIFI5StateAsync(state: Int, callback: ResponseCallback<BaseResult>) {
        val requestData = RequestData(System.currentTimeMillis().toString(), null, SwitchStateParam(state), "setWIFI5State")
        getDataAsync(requestData, callback)
    }

    fun setHwNATState(state: Int): ResponseData<BaseResult>? {
        val requestData = RequestData(System.currentTimeMillis().toString(), null, SwitchStateParam(state), "setHwNATState")
        return getData(requestData)
    }

    fun setHwNATStateAsync(state: Int, callback: ResponseCallback<BaseResult>) {
        val requestData = RequestData(System.currentTimeMillis().toString(), null, SwitchStateParam(state), "setHwNATState")
        getDataAsync(requestData, callback)
    }

    fun setCurChannel(frequency: Int, channel: Int): ResponseData<BaseResult>? {
        val requestData = RequestData(System.currentTimeMillis().toString(), null,
            SetChannelParam(frequency, channel), "setCurChannel")
        return getData(requestData)
    }

    fun setCurChannelAsync(frequency: Int, channel: Int, callback: ResponseCallback<BaseResult>) {
        val requestData = RequestData(System.currentTimeMillis().toString(), null,
            SetChannelParam(frequency, channel), "setCurChannel")
        getDataAsync(requestData, callback)
    }

    fun setCurSignalPower(signalPower: Int): ResponseData<BaseResult>? {
        val requestData = RequestData(System.currentTimeMillis().toString(), null,
            SetSignalPowerParam(signalPower), "setCurSignalPower")
        return getData(requestData)
    }

    fun setCurSignalPowerAsync(signalPower: Int, callback: ResponseCallback<BaseResult>) {
        val requestData = RequestData(System.currentTimeMillis().toString(), null,
            SetSignalPowerParam(signalPower), "setCurSignalPower")
        getDataAsync(requestData, callback)
    }

    /**
     * Bandwidth is sent as a String, unlike channel and signal power, which are Ints.
     */
    fun setCurBandwidth(frequency: Int, bandWidth: String): ResponseData<BaseResult>? {
        val requestData = RequestData(System.currentTimeMillis().toString(), null,
            SetBandWidthParam(frequency, bandWidth), "setCurBandwidth")
        return getData(requestData)
    }

    fun setCurBandwidthAsync(frequency: Int, bandWidth: String, callback: ResponseCallback<BaseResult>) {
        val requestData = RequestData(System.currentTimeMillis().toString(), null,
            SetBandWidthParam(frequency, bandWidth), "setCurBandwidth")
        getDataAsync(requestData, callback)
    }

    /**
     * Reads the current mesh nodes; getSearchedMeshNodes reads the nodes found by a search started
     * through startOrStopMeshSearch.
     */
    fun getWIFIMeshInfo(): ResponseData<MeshedNodes>? {
        val type = object : TypeToken<ResponseData<MeshedNodes>>() {

        }.type
        return getData("getWIFIMeshInfo", type)
    }

    fun getWIFIMeshInfoAsync(callback: ResponseCallback<MeshedNodes>) {
        val type = object : TypeToken<ResponseData<MeshedNodes>>() {

        }.type
        getDataAsync("getWIFIMeshInfo", type, callback)
    }

    fun getSearchedMeshNodes(): ResponseData<SearchedMeshNodes>? {
        val type = object : TypeToken<ResponseData<SearchedMeshNodes>>() {

        }.type
        return getData("getSearchedMeshNodes", type)
    }

    fun getSearchedMeshNodesAsync(callback: ResponseCallback<SearchedMeshNodes>) {
        val type = object : TypeToken<ResponseData<SearchedMeshNodes>>() {

        }.type
        getDataAsync("getSearchedMeshNodes", type, callback)
    }

    /**
     * The SSID is sent in SendWIFIMeshParam under the service id "sendWIFIMesh".
     */
    fun sendWIFIMesh(ssid: String): ResponseData<BaseResult>? {
        val requestData = RequestData(System.currentTimeMillis().toString(), null,
            SendWIFIMeshParam(ssid), "sendWIFIMesh")
        return getData(requestData)
    }

    fun sendWIFIMeshAsync(ssid: String, callback: ResponseCallback<BaseResult>) {
        val requestData = RequestData(System.currentTimeMillis().toString(), null,
            SendWIFIMeshParam(ssid), "sendWIFIMesh")
        getDataAsync(requestData, callback)
    }

    /**
     * The service id sent is "setSearchedMeshMode", not the method name, so device logs and
     * cancelRequest must use that string.
     */
    fun startOrStopMeshSearch(mode: Int): ResponseData<BaseResult>? {
        val requestData = RequestData(System.currentTimeMillis().toString(), null,
            MeshSearchState(mode), "setSearchedMeshMode")
        return getData(requestData)
    }

    fun startOrStopMeshSearchAsync(mode: Int, callback: ResponseCallback<BaseResult>) {
        val requestData = RequestData(System.currentTimeMillis().toString(), null,
            MeshSearchState(mode), "setSearchedMeshMode")
        getDataAsync(requestData, callback)
    }

    /**
     * MeshSearchState is reused as the reply type, so the mode read here has the same shape as the
     * one startOrStopMeshSearch sends.
     */
    fun getWifiMeshMode(): ResponseData<MeshSearchState>? {
        val type = object : TypeToken<ResponseData<MeshSearchState>>() {

        }.type
        return getData("getWifiMeshMode", type)
    }

    fun getWifiMeshModeAsync(callback: ResponseCallback<MeshSearchState>) {
        val type = object : TypeToken<ResponseData<MeshSearchState>>() {

        }.type
        getDataAsync("getWifiMeshMode", type, callback)
    }

    /**
     * Argument-free commands use getData(serviceId), which fixes the reply type to BaseResult and
     * sends an empty BaseParam.
     */
    fun networkOptimization(): ResponseData<BaseResult>? {
        return getData("networkOptimization")
    }

    fun networkOptimizationAsync(callback: ResponseCallback<BaseResult>) {
        getDataAsync("networkOptimization", callback)
    }

    /**
     * A successful result is only the device's reply to the command. Any effect on the connection
     * afterwards is seen through connect listeners, not here.
     */
    fun resetFactory(): ResponseData<BaseResult>? {
        return getData("resetFactory")
    }

    fun resetFactoryAsync(callback: ResponseCallback<BaseResult>) {
        getDataAsync("resetFactory", callback)
    }

    fun rebootDevice(): ResponseData<BaseResult>? {
        return getData("rebootDevice")
    }

    fun rebootDeviceAsync(callback: ResponseCallback<BaseResult>) {
        getDataAsync("rebootDevice", callback)
    }

    /**
     * The admin password is wrapped in AdminPassword and encrypted with the rest of the body; the
     * reply is a plain BaseResult.
     */
    fun passwordAuthentication(password: String): ResponseData<BaseResult>? {
        val requestData = RequestData(System.currentTimeMillis().toString(), null,
            AdminPassword(password), "passwordAuthentication")
        return getData(requestData)
    }

    fun passwordAuthenticationAsync(
        password: String,
        callback: ResponseCallback<BaseResult>
    ) {
        val requestData = RequestData(System.currentTimeMillis().toString(), null,
            AdminPassword(password), "passwordAuthentication")
        getDataAsync(requestData, callback)
    }

    /**
     * Frees TCPClient's pending channel and job for this serviceId: the pending request fails, as
     * a null result or onFail, and its late reply is dropped.
     */
    fun cancelRequest(serviceId: String) {
        // Channel and job are released in this order. A caller blocked on the request sees a null
        // result and an async caller gets onFail, as described above.
        TCPClient.consumeChannel(serviceId)
        TCPClient.consumeJob(serviceId)
    }
}
