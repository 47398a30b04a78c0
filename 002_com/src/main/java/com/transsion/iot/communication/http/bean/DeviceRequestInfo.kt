/*
 * Holds a device's pid and did, both mutable and serializable.
 */
package com.transsion.iot.communication.http.bean

import java.io.Serializable

data class DeviceRequestInfo(var pid: String, var did: String): Serializable
