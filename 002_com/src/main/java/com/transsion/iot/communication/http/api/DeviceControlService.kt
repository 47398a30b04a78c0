/*
 * Declares Retrofit suspend calls for device control and queries, each a POST of a caller-built
 * RequestBody. The relative paths have no leading slash, so they resolve under the base URL's
 * path, and pid and psn are filled into the path segments. Several calls share one URL and differ
 * only in the body sent and the type Gson parses the reply into.
 */
package com.transsion.iot.communication.http.api

import com.transsion.iot.communication.http.bean.BaseInfoData
import com.transsion.iot.communication.http.bean.BaseResult
import com.transsion.iot.communication.http.bean.StateInfo
import com.transsion.iot.communication.http.bean.WifiInfoData
import com.transsion.iot.communication.packet.req.MeshSearchState
import com.transsion.iot.communication.packet.resp.NetworkSpeedInfo
import com.transsion.iot.communication.packet.resp.OnlineDeviceCount
import com.transsion.iot.communication.packet.resp.SearchedMeshNodes
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface DeviceControlService {
    /**
     * Every call on this service/down URL, including the queries below, chooses what the device
     * does through the request body alone.
     */
    @POST("weLink/app/service/{pid}/{psn}/down")
    suspend fun serviceSet(@Path("pid") pid: String, @Path("psn") psn: String, @Body requestBody: RequestBody): BaseResult<Any>

    /**
     * getBaseInfo, getWifiInfo, getMeshInfo and getClientInfo post to the same properties URL; the
     * body picks the properties and the return type picks the parsing.
     */
    @POST("weLink/app/properties/{pid}/{psn}")
    suspend fun getBaseInfo(@Path("pid") pid: String, @Path("psn") psn: String, @Body requestBody: RequestBody): BaseResult<BaseInfoData>

    @POST("weLink/app/properties/{pid}/{psn}")
    suspend fun getWifiInfo(@Path("pid") pid: String, @Path("psn") psn: String, @Body requestBody: RequestBody): BaseResult<WifiInfoData>

    /**
     * Returns the raw ResponseBody without conversion, so the caller must read and close it.
     */
    @POST("weLink/app/properties/{pid}/{psn}")
    suspend fun getMeshInfo(@Path("pid") pid: String, @Path("psn") psn: String, @Body requestBody: RequestBody): ResponseBody?

    @POST("weLink/app/properties/{pid}/{psn}")
    suspend fun getClientInfo(@Path("pid") pid: String, @Path("psn") psn: String, @Body requestBody: RequestBody): ResponseBody?

    @POST("weLink/app/service/{pid}/{psn}/down")
    suspend fun getSearchedMeshNodes(@Path("pid") pid: String, @Path("psn") psn: String, @Body requestBody: RequestBody): BaseResult<SearchedMeshNodes>

    /**
     * Carries no pid or psn in the path; the devices to check go in the body, and a list of
     * StateInfo comes back.
     */
    @POST("weLink/app/online")
    suspend fun getDeviceState(@Body requestBody: RequestBody): BaseResult<List<StateInfo>>

    @POST("weLink/app/service/{pid}/{psn}/down")
    suspend fun getWifiMeshMode(@Path("pid") pid: String, @Path("psn") psn: String, @Body requestBody: RequestBody): BaseResult<MeshSearchState>

    @POST("weLink/app/service/{pid}/{psn}/down")
    suspend fun getCurDeviceNetworkSpeedInfo(@Path("pid") pid: String, @Path("psn") psn: String, @Body requestBody: RequestBody): BaseResult<NetworkSpeedInfo>

    @POST("weLink/app/service/{pid}/{psn}/down")
    suspend fun getOnlineDeviceCount(@Path("pid") pid: String, @Path("psn") psn: String, @Body requestBody: RequestBody): BaseResult<OnlineDeviceCount>
}
