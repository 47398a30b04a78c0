package com.transsion.iot.communication.packet.req

import java.io.Serializable

/**
 * The params of a request that takes none.
 */
class BaseParam : Serializable
