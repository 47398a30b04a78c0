package com.transsion.iot.communication.packet

import java.io.Serializable

/**
 * 设备端返回的数据报文
 * @param code 结果码，200 表示成功
 * @param data 返回的数据实体
 * @param id 对应请求的唯一标识
 * @param serviceId 请求类型
 * @param msg 失败时的说明
 */
data class ResponseData<T>(
    var code: Int,
    var data: T?,
    var id: String,
    var serviceId: String,
    var msg: String?
) : Serializable
