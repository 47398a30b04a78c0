/*
 * Wraps a single client-info value of any type so it can be serialized.
 */
package com.transsion.iot.communication.http.bean

import java.io.Serializable

/**
 * Serializing throws NotSerializableException unless the runtime value of clientInf is itself
 * Serializable.
 */
data class ClientInfoData(var clientInf: Any): Serializable
