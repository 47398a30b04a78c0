/*
 * Writes a debug log line before and after each call, both naming the request URL.
 */
package com.transsion.iot.communication.http

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Logs each request and the code of its response.
 */
class LoggingInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        Log.d("LoggingInterceptor", "request ${request.method()} ${request.url()}")
        // If proceed throws, the exception passes on and no response line is logged.
        val response = chain.proceed(request)
        Log.d("LoggingInterceptor", "response ${response.code()} ${request.url()}")
        return response
    }
}
