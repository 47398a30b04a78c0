/*
 * Request param holding one admin password; it is Serializable like every packet class.
 */
package com.transsion.iot.communication.packet.req

import java.io.Serializable

data class AdminPassword(var password: String) : Serializable
