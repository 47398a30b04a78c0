/*
 * Resolves a host for cloud requests; getUrl returns the host string exactly as given.
 */
package com.transsion.iot.communication.http

import android.content.Context

/**
 * Stand-in for the load-balancing (GSLB) lookup of a host's address, which this library doesn't
 * have: it returns the host it is given.
 */
object GSLBUtil {
    fun getUrl(context: Context, host: String): String = host
}
