/*
 * Lets the Retrofit client for cloud requests come from whichever provider is registered, with a
 * built-in provider in this library.
 */
package com.transsion.iot.communication.http

import android.content.Context
import retrofit2.Retrofit

/**
 * Gives DeviceControlRepository its Retrofit. ServiceLoader finds the provider through
 * META-INF/services; this library registers RetrofitClientProvider.
 */
interface IRetrofitClientSpi {
    /**
     * A provider receives the context and the user token and may suspend while building the
     * client.
     */
    suspend fun getRetrofit(context: Context, token: String): Retrofit
}

/**
 * The library's own provider: RetrofitFactory builds the client, for the default host and path.
 */
class RetrofitClientProvider : IRetrofitClientSpi {
    override suspend fun getRetrofit(context: Context, token: String): Retrofit =
        RetrofitFactory.getRetrofit(context, token, null, null)
}
