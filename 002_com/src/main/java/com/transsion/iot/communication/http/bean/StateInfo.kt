/*
 * Per-device online flag and connection count, keyed by pid and did.
 */
package com.transsion.iot.communication.http.bean

import java.io.Serializable

data class StateInfo(var pid: String, var did: String, var onlineStatus: Boolean, var curDevConnectNum: Int): Serializable
