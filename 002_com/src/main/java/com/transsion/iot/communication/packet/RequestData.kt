package com.transsion.iot.communication.packet

import java.io.Serializable

/**
 * 数据报文实体类（发送到设备端的）
 * @param id 本次请求的唯一标识
 * @param version 报文协议版本
 * @param params 请求参数实体
 * @param serviceId 请求类型
 * @param method 请求方式，默认固定字段
 */
class RequestData<T>(
    var id: String,
    var version: String? = "1.0",
    var params: T? = null,
    var serviceId: String,
    var method: String = "service"
) : Serializable {

    /**
     * Logging form of the request; params appear through their own toString, or "null" when
     * absent.
     */
    override fun toString(): String {
        return "RequestData(id=$id, version ='$version', params='$params', serviceId='$serviceId', method='$method')"
    }
}
