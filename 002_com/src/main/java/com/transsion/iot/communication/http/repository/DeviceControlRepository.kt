/*
 * A process-wide singleton that sends query and control requests for a device identified by pid
 * and psn and returns results through callbacks or return values. init only stores the application
 * and token; the first request then builds one DeviceControlService under a mutex, from the first
 * IRetrofitClientSpi that ServiceLoader finds, and onDestroy drops all three so the next init
 * starts afresh. Most callback methods pass their work to HttpRequest with separate request,
 * success and error handlers, and several turn a null result into a default such as an empty list,
 * 0 or an empty string. The mesh and terminal methods build their own id/version/params/method map
 * instead, read the raw body as UTF-8 and parse flat JSON keys into node objects.
 */
package com.transsion.iot.communication.http.repository

import android.app.Application
import android.text.TextUtils
import android.util.Log
import com.transsion.iot.communication.http.HttpRequest
import com.transsion.iot.communication.http.IRetrofitClientSpi
import com.transsion.iot.communication.http.api.DeviceControlService
import com.transsion.iot.communication.http.bean.DeviceRequestInfo
import com.transsion.iot.communication.http.bean.StateInfo
import com.transsion.iot.communication.http.getRequestBody
import com.transsion.iot.communication.packet.req.BaseParam
import com.transsion.iot.communication.packet.resp.ConnectedDevice
import com.transsion.iot.communication.packet.resp.DeviceBasicInfo
import com.transsion.iot.communication.packet.resp.MeshNode
import com.transsion.iot.communication.packet.resp.NetworkSpeedInfo
import com.transsion.iot.communication.packet.resp.SearchedNode
import com.transsion.iot.communication.packet.resp.Settings
import java.io.IOException
import java.nio.charset.Charset
import java.util.ServiceLoader
import java.util.TreeMap
import java.util.concurrent.CancellationException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject

/**
 * As a Kotlin object, every field below is shared by all callers in the process.
 */
object DeviceControlRepository {
    const val TAG = "DeviceControlRepository"
    /**
     * Set by init and cleared by onDestroy; getDeviceControlService builds a client only while
     * both this and token are non-null.
     */
    private var context: Application? = null
    private var token: String? = null
    /**
     * Guards the check-and-create in getDeviceControlService so that concurrent first callers
     * build only one client.
     */
    private val mMutex = Mutex()
    /**
     * Built lazily and then reused until onDestroy, so calling init again with another token keeps
     * a client that already exists.
     */
    private var mClient: DeviceControlService? = null
    /**
     * Needs init to have been called first: if no client exists and context or token is null,
     * nothing is built and the mClient!! below throws a NullPointerException, which getMeshInfo,
     * getTerminalInfo and their Sync forms catch and report as null.
     */
    internal suspend fun getDeviceControlService(): DeviceControlService {
        mMutex.withLock {
            if (mClient == null && context != null && token != null) {
                // first() throws NoSuchElementException when no IRetrofitClientSpi provider is
                // registered, so a missing provider shows up as a failed request.
                val iRetrofitClientSpi = ServiceLoader.load(IRetrofitClientSpi::class.java).first()
                val retrofit = iRetrofitClientSpi.getRetrofit(context!!, token!!)

                Log.d(TAG, "getDeviceControlService retrofit=$retrofit")
                val baseUrl = retrofit.baseUrl()
                Log.d(TAG, "getDeviceControlService baseUrl=$baseUrl")
                mClient = retrofit.create(DeviceControlService::class.java)
            }
        }
        Log.d(TAG, "getDeviceControlService client=$mClient")
        return mClient!!
    }

    /**
     * 初始化
     * @param context
     * @param token
     */
    fun init(context: Application, token: String) {
        // Only stores the values; no Retrofit or network work happens until the first request.
        this.context = context
        this.token = token
    }

    /**
     * 销毁
     */
    fun onDestroy() {
        // mClient is cleared too, so a later init with another token builds a new one.
        context = null
        token = null
        mClient = null
    }

    /**
     * 获取设备基础信息
     * @param pid 设备的[pid]
     * @param psn 设备的[psn]
     * @param result 获取到请求结果后回调
     */
    suspend fun getBaseInfo(pid: String, psn: String, result: ((DeviceBasicInfo?) -> Unit)) {
        Log.d(TAG, "pid=$pid, psn=$psn")
        // The success handler passes on only the baseInf part, which is null when either the
        // response or that field is null.
        HttpRequest(
            doRequest = {
                requestBaseInfo(pid, psn)
            },
            successCallBack = {
                result(it?.baseInf)
            },
            errorCallBack = BaseInfoErrorCallback(result)
        )
    }

    /**
     * 获取设备Wi-Fi相关信息
     * @param pid 设备的[pid]
     * @param psn 设备的[psn]
     * @param result 获取到请求结果后回调
     */
    suspend fun getWifiInfo(pid: String, psn: String, result: ((Settings?) -> Unit)) {
        // The request, success and error steps live in separate handler objects, and both handlers
        // share the same result callback.
        HttpRequest(
            doRequest = {
                fetchWifiInfo(pid, psn)
            },
            successCallBack = WifiInfoSuccessHandler(result),
            errorCallBack = WifiInfoErrorHandler(result)
        )
    }

    /**
     * Returns the whole body as a UTF-8 string without consuming it: the source is buffered in
     * full, then a clone of the buffer is read so the original buffer stays in place.
     */
    private fun getResponseInfo(responseBody: ResponseBody): String {
        val contentLength = responseBody.contentLength()
        val source = responseBody.source()
        try {
            source.request(Long.MAX_VALUE) // Buffer the entire body.
        } catch (e: IOException) {
            // A buffering failure is only printed, and whatever was already buffered is still read
            // below.
            e.printStackTrace()
        }
        val buffer = source.buffer()
        val charset = Charset.forName("utf-8")
        // contentLength() is -1 when the length is unknown, so only an explicit length of 0 gives
        // an empty string; an unknown length still reads the buffer.
        return if (contentLength != 0L) {
            buffer.clone().readString(charset)
        } else {
            ""
        }
    }

    /**
     * Turns the meshInf object of a reply into MeshNode values, or returns null when the text is
     * empty, flag is missing or below 1 (optInt gives 0), ret or meshInf is absent, or the JSON is
     * malformed.
     */
    private fun parseMeshInfo(responseInfo: String?): List<MeshNode>? {
        if (TextUtils.isEmpty(responseInfo)) {
            return null
        }
        try {
            val reqJson = JSONObject(responseInfo)
            val flag = reqJson.optInt("flag")
            if (flag < 1) {
                return null
            }
            val ret = reqJson.optJSONObject("ret")
            if (ret == null) {
                return null
            }
            val meshInf = ret.optJSONObject("meshInf")
            Log.d(TAG, "meshInf:$meshInf")
            if (meshInf == null) {
                return null
            }
            // Groups the flat keys by their middle part: for example, keys a_2_MAC and a_2_SSID
            // both fill the node stored under id 2.
            val tempMap = HashMap<String, MeshNode?>()
            val keys = meshInf.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                val splitList = key.split("_")
                // A key without exactly two underscores, such as one with none or with three, is
                // ignored.
                if (splitList.size != 3) {
                    continue
                }
                val id = splitList[1]
                if (!tempMap.containsKey(id)) {
                    // A node is created for the first key seen with its id and filled in by later
                    // keys in any order; unknown suffixes leave it unchanged.
                    tempMap[id] = MeshNode("", "", 0)
                }
                val meshNode = tempMap[id]
                meshNode?.apply {
                    when (splitList[2]) {
                        "MAC" -> {
                            mac = meshInf.optString(key)
                        }
                        "Role" -> {
                            // optInt gives 0 when Role is missing or not numeric.
                            role = meshInf.optInt(key)
                        }
                        "SSID" -> {
                            ssid = meshInf.optString(key)
                        }
                        else -> {

                        }
                    }
                }
            }
            // The result follows HashMap iteration order, not the order of the keys or of the ids.
            val result = ArrayList<MeshNode>()
            for (item in tempMap.values) {
                // A node with neither a MAC nor an SSID is dropped, so an id that had only a Role
                // key is left out.
                if (TextUtils.isEmpty(item?.mac) && TextUtils.isEmpty(item?.ssid)) {
                    continue
                }
                // The !! cannot fail, since only non-null nodes are ever put into tempMap.
                result.add(item!!)
            }

            return result
        } catch (e: JSONException) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Works like parseMeshInfo but on the clientInf object, and keeps a device only if it has a
     * deviceMac or a deviceName.
     */
    private fun parseTerminalInfo(responseInfo: String?): List<ConnectedDevice>? {
        if (TextUtils.isEmpty(responseInfo)) {
            return null
        }
        try {
            val reqJson = JSONObject(responseInfo)
            val flag = reqJson.optInt("flag")
            if (flag < 1) {
                return null
            }
            val ret = reqJson.optJSONObject("ret")
            if (ret == null) {
                return null
            }
            val clientInf = ret.optJSONObject("clientInf")
            Log.d(TAG, "clientInf:$clientInf")
            if (clientInf == null) {
                return null
            }
            val tempMap = HashMap<String, ConnectedDevice?>()
            val keys = clientInf.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                val splitList = key.split("_")
                if (splitList.size != 3) {
                    continue
                }
                val id = splitList[1]
                if (!tempMap.containsKey(id)) {
                    tempMap[id] = ConnectedDevice("", "", 0, 0, 0, "")
                }
                val connectedDevice = tempMap[id]
                connectedDevice?.apply {
                    when (splitList[2]) {
                        "deviceState" -> {
                            // Like the other Int fields here, a missing or non-numeric value
                            // becomes 0 through optInt.
                            deviceState = clientInf.optInt(key)
                        }
                        "IPv4" -> {
                            // The IPv4 suffix fills ip; each other recognised suffix fills the
                            // field of the same name.
                            ip = clientInf.optString(key)
                        }
                        "deviceMac" -> {
                            deviceMac = clientInf.optString(key)
                        }
                        "deviceName" -> {
                            deviceName = clientInf.optString(key)
                        }
                        "deviceType" -> {
                            deviceType = clientInf.optInt(key)
                        }
                        "clientType" -> {
                            clientType = clientInf.optInt(key)
                        }
                        else -> {

                        }
                    }
                }
            }
            val result = ArrayList<ConnectedDevice>()
            for (item in tempMap.values) {
                if (TextUtils.isEmpty(item?.deviceMac) && TextUtils.isEmpty(item?.deviceName)) {
                    continue
                }
                result.add(item!!)
            }

            return result
        } catch (e: JSONException) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * 获取mesh网关信息
     * @param pid 设备的[pid]
     * @param psn 设备的[psn]
     * @param function 获取到请求结果后回调
     */
    suspend fun getMeshInfo(pid: String, psn: String, function: ((List<MeshNode>?) -> Unit)) {
        // Calls function once unless the coroutine is cancelled: with null when the service
        // returns no body or anything is thrown, otherwise with the parsed list, which is itself
        // null when the reply fails the parser's checks.
        try {
            // A TreeMap iterates its keys in sorted order, here id, method, params, version.
            val request = TreeMap<String, Any>()
            // The id is the current time in milliseconds as text, so two requests made in the same
            // millisecond share an id.
            request["id"] = System.currentTimeMillis().toString()
            request["version"] = "1.0"
            request["params"] = arrayOf("meshInf")
            request["method"] = "app.property.get"
            val data = getDeviceControlService().getMeshInfo(pid, psn, request.getRequestBody())
            if (data == null) {
                function(null)
                return
            }
            val responseInfo: String = getResponseInfo(data)
            Log.d(TAG, "responseInfo:$responseInfo")
            val meshNodeList: List<MeshNode>? = parseMeshInfo(responseInfo)
            function(meshNodeList)
        } catch (e: Throwable) {
            // A cancelled caller gets no callback: the cancellation goes on up.
            if (e is CancellationException) throw e
            // Logged under the tag HttpRequest rather than TAG.
            Log.e("HttpRequest", "errorCallBack : ${e.message}")
            function(null)
        }
    }

    /**
     * 同步获取mesh网关信息
     * @param pid 设备的[pid]
     * @param psn 设备的[psn]
     * @return [List]<MeshNode>?
     */
    suspend fun getMeshInfoSync(pid: String, psn: String): List<MeshNode>? {
        // Gives the same list that getMeshInfo would pass to its callback, but here a
        // CancellationException is also caught and yields null instead of ending the coroutine; it
        // is only kept out of the error log.
        try {
            val request = TreeMap<String, Any>()
            request["id"] = System.currentTimeMillis().toString()
            request["version"] = "1.0"
            request["params"] = arrayOf("meshInf")
            request["method"] = "app.property.get"
            val data = getDeviceControlService().getMeshInfo(pid, psn, request.getRequestBody())
            if (data == null) {
                return null
            }
            val responseInfo: String = getResponseInfo(data)
            Log.d(TAG, "responseInfo:$responseInfo")
            val meshNodeList: List<MeshNode>? = parseMeshInfo(responseInfo)
            return meshNodeList
        } catch (e: Throwable) {
            if (e !is CancellationException) {
                Log.e("HttpRequest", "errorCallBack : ${e.message}")
            }
            return null
        }
    }

    /**
     * 获取连接终端信息
     * @param pid 设备的[pid]
     * @param psn 设备的[psn]
     * @param function 获取到请求结果后回调
     */
    suspend fun getTerminalInfo(
        pid: String,
        psn: String,
        function: ((List<ConnectedDevice>?) -> Unit)
    ) {
        // Follows getMeshInfo, but asks for clientInf through getClientInfo and parses with
        // parseTerminalInfo; cancellation is rethrown, and otherwise function is called once.
        try {
            val request = TreeMap<String, Any>()
            request["id"] = System.currentTimeMillis().toString()
            request["version"] = "1.0"
            request["params"] = arrayOf("clientInf")
            request["method"] = "app.property.get"
            val data =
                getDeviceControlService().getClientInfo(pid, psn, request.getRequestBody())
            Log.d(TAG, "data:$data")
            if (data == null) {
                function(null)
                return
            }
            val responseInfo: String = getResponseInfo(data)
            Log.d(TAG, "responseInfo:$responseInfo")
            val connectedDevices: List<ConnectedDevice>? = parseTerminalInfo(responseInfo)
            function(connectedDevices)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Log.e("HttpRequest", "errorCallBack : ${e.message}")
            function(null)
        }
    }

    /**
     * 同步获取连接终端信息
     * @param pid 设备的[pid]
     * @param psn 设备的[psn]
     * @return [List]<ConnectedDevice>?
     */
    suspend fun getTerminalInfoSync(pid: String, psn: String): List<ConnectedDevice>? {
        // As in getMeshInfoSync, cancellation is caught here and becomes a null result.
        try {
            val request = TreeMap<String, Any>()
            request["id"] = System.currentTimeMillis().toString()
            request["version"] = "1.0"
            request["params"] = arrayOf("clientInf")
            request["method"] = "app.property.get"
            val data =
                getDeviceControlService().getClientInfo(pid, psn, request.getRequestBody())
            Log.d(TAG, "data:$data")
            if (data == null) {
                return null
            }
            val responseInfo: String = getResponseInfo(data)
            Log.d(TAG, "responseInfo:$responseInfo")
            val connectedDevices: List<ConnectedDevice>? = parseTerminalInfo(responseInfo)
            return connectedDevices
        } catch (e: Throwable) {
            if (e !is CancellationException) {
                Log.e("HttpRequest", "errorCallBack : ${e.message}")
            }
            return null
        }
    }

    /**
     * 设备服务写入
     * @param pid 设备的[pid]
     * @param psn 设备的[psn]
     * @param params 写入的数据
     * @param result 写入成功后的回调
     */
    suspend fun <T> serviceWrite(
        pid: String,
        psn: String,
        serviceId: String,
        params: T,
        result: ((Boolean) -> Unit)
    ) {
        // The request is a bound reference to invoke on a ServiceWriteRequest built once here from
        // params, serviceId, pid and psn; the success and error handlers both report through the
        // same Boolean callback.
        HttpRequest(
            doRequest = ServiceWriteRequest(params, serviceId, pid, psn)::invoke,
            successCallBack = ServiceWriteResult(result),
            errorCallBack = ServiceWriteError(result)
        )
    }

    /**
     * 获取查询到的mesh网关（子网关）列表
     * @param pid 设备的[pid]
     * @param psn 设备的[psn]
     * @param result 获取到请求结果后回调
     */
    suspend fun getSearchedMeshNodes(
        pid: String,
        psn: String,
        result: ((List<SearchedNode>) -> Unit)
    ) {
        // Both handlers replace a null list with emptyList(), so result never receives null.
        HttpRequest(
            doRequest = {
                fetchSearchedMeshNodes(pid, psn)
            },
            successCallBack = SearchedMeshNodesSuccessHandler { result(it ?: emptyList()) },
            errorCallBack = SearchedMeshNodesErrorHandler { result(it ?: emptyList()) }
        )
    }

    /**
     * 获取Wi-Fi Mesh模式
     * @param pid 设备的[pid]
     * @param psn 设备的[psn]
     * @param result 获取到请求结果后回调
     */
    suspend fun getWifiMeshMode(pid: String, psn: String, result: ((Int) -> Unit)) {
        // A null mode from either handler reaches result as 0.
        HttpRequest(
            doRequest = WifiMeshModeRequest(pid, psn)::invoke,
            successCallBack = WifiMeshModeResult { result(it ?: 0) },
            errorCallBack = WifiMeshModeError { result(it ?: 0) }
        )
    }

    /**
     * 获取设备状态相关信息
     * @param pid 设备的[pid]
     * @param psn 设备的[psn]
     * @param result 获取到请求结果后回调
     */
    suspend fun getDeviceStateInfo(
        pid: String,
        psn: String,
        result: ((List<StateInfo>) -> Unit)
    ) {
        // A null from either handler becomes a new empty ArrayList.
        HttpRequest(
            doRequest = {
                requestDeviceStateInfo(pid, psn)
            },
            successCallBack = DeviceStateInfoSuccessHandler { result(it ?: arrayListOf()) },
            errorCallBack = DeviceStateInfoErrorHandler { result(it ?: arrayListOf()) }
        )
    }

    /**
     * 批量获取设备状态相关信息
     * @param routerList 要查询的设备列表
     * @param result 获取到请求结果后回调
     */
    suspend fun getDeviceStateInfo(
        routerList: List<DeviceRequestInfo>,
        result: ((List<StateInfo>) -> Unit)
    ) {
        // This overload passes the whole router list to requestDeviceState; as above, null becomes
        // an empty list.
        HttpRequest(
            doRequest = {
                requestDeviceState(routerList)
            },
            successCallBack = DeviceStateInfoCallback { result(it ?: arrayListOf()) },
            errorCallBack = DeviceStateInfoErrorCallback { result(it ?: arrayListOf()) }
        )
    }

    /**
     * 同步获取Wi-Fi Mesh模式
     * @param pid 设备的[pid]
     * @param psn 设备的[psn]
     * @return [Int]?
     */
    suspend fun getWifiMeshModeSync(pid: String, psn: String): Int? {
        // The same body as getWifiMeshMode's WifiMeshModeRequest: a map with serviceId
        // "getWifiMeshMode".
        try {
            val request = TreeMap<String, Any>()
            request["id"] = System.currentTimeMillis().toString()
            request["version"] = "1.0"
            request["params"] = BaseParam()
            request["method"] = "service"
            request["serviceId"] = "getWifiMeshMode"
            // getRequestBody is called twice, once for this log line and once for the call below.
            Log.d(TAG, "pid=$pid, psn=$psn, body=${request.getRequestBody()}")
            val result = getDeviceControlService().getWifiMeshMode(
                pid,
                psn,
                request.getRequestBody()
            )
            // Only a response whose isSuccess() is true gives a mode, and ret is preferred over
            // data; null comes back when both are null, when the call is not a success, or when
            // anything is thrown, cancellation included.
            if (result?.isSuccess() == true) {
                if (result.ret != null) {
                    return result.ret.mode
                } else if (result.data != null) {
                    return result.data.mode
                }
            }
            return null
        } catch (e: Throwable) {
            if (e !is CancellationException) {
                Log.e("HttpRequest", "errorCallBack : ${e.message}")
            }
            return null
        }
    }

    /**
     * 获取当前设备网速「上传、下载」信息
     * @param pid 设备的[pid]
     * @param psn 设备的[psn]
     * @param result 获取到请求结果后回调
     */
    suspend fun getCurDeviceNetworkSpeedInfo(
        pid: String,
        psn: String,
        result: ((NetworkSpeedInfo) -> Unit)
    ) {
        // A null from either handler becomes a default NetworkSpeedInfo().
        HttpRequest(
            doRequest = {
                requestCurDeviceNetworkSpeedInfo(pid, psn)
            },
            successCallBack = CurDeviceNetworkSpeedInfoCallback { result(it ?: NetworkSpeedInfo()) },
            errorCallBack = CurDeviceNetworkSpeedInfoErrorCallback { result(it ?: NetworkSpeedInfo()) }
        )
    }

    /**
     * 获取在线设备数量
     * @param pid 设备的[pid]
     * @param psn 设备的[psn]
     * @param result 获取到请求结果后回调
     */
    suspend fun getOnlineDeviceCount(
        pid: String,
        psn: String,
        result: ((String) -> Unit)
    ) {

        // Both handlers pass an empty string instead of null, so result always gets a non-null
        // String.
        HttpRequest(
            doRequest = {
                fetchOnlineDeviceCount(pid, psn)
            },
            successCallBack = OnlineDeviceCountSuccessHandler { result(it ?: "") },
            errorCallBack = OnlineDeviceCountErrorHandler { result(it ?: "") }
        )
    }
}
