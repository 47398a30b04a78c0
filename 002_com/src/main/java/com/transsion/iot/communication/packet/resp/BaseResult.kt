package com.transsion.iot.communication.packet.resp

import java.io.Serializable

/**
 * The empty payload of a write reply: the outcome is in ResponseData's code and msg.
 */
class BaseResult : Serializable
