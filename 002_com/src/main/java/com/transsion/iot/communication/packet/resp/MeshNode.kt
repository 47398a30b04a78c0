package com.transsion.iot.communication.packet.resp

import java.io.Serializable

/**
 * @param mac 节点MAC地址
 * @param ssid 节点的Wi-Fi名称
 * @param role 节点角色
 */
data class MeshNode(var mac: String, var ssid: String, var role: Int) : Serializable
