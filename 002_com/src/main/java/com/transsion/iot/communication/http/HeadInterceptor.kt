/*
 * Sets the token header on each outgoing request; header replaces any token value already present
 * instead of adding a second one.
 */
package com.transsion.iot.communication.http

import android.content.Context
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the user's token header to every request.
 */
class HeadInterceptor(private val context: Context, private val token: String) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header("token", token).build())
}
