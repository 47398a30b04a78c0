package com.transsion.iot.communication.http

import android.content.Context
import android.util.Log
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Caches one Retrofit per host, path and token. A cached entry keeps the resolved address it was
 * built with.
 */
object RetrofitFactory {

    private val TAG = RetrofitFactory::class.java.simpleName

    private val mRetrofitMap = ConcurrentHashMap<String, Retrofit>()
    private val mSemaphore = Semaphore(1)

    private var mHost = "test-api.iot-cloud.example"
    private const val mPath = "/welife/appliance/"
    private const val SCHEME = "https://"

    /**
     * The token is fixed into the header interceptor when the client is built, so every request
     * from this client sends that token.
     */
    private fun getOkHttpClient(context: Context, token: String): OkHttpClient {
        return OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .callTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .addInterceptor(HeadInterceptor(context, token))
            .addInterceptor(LoggingInterceptor())
            .connectionPool(ConnectionPool(8, 15, TimeUnit.SECONDS))
            .build()
    }

    /**
     * Only changes the default host used when a caller passes a null host. Retrofits already
     * cached keep their old URL.
     */
    fun initBaseUrl(baseUrl: String) {
        mHost = baseUrl
    }

    // One Retrofit instance is cached per host, path and token; the semaphore serialises its creation.
    suspend fun getRetrofit(context: Context, token:String, host: String?, path: String?): Retrofit {
        // Acquired before the try block, so an interrupted acquire never releases a permit it does
        // not hold.
        mSemaphore.acquire()
        val hostEntity = host ?: mHost
        val pathEntity = path ?: mPath
        val key = "$hostEntity $pathEntity $token"
        try {
            Log.d(TAG, "getRetrofit lock")
            // A later call with another path or token, as after a new login, gets its own instance.
            if (!mRetrofitMap.containsKey(key)) {
                val gslb = GSLBUtil.getUrl(context, hostEntity)
                val baseUrl = StringBuilder().append(SCHEME).append(gslb).append(pathEntity).toString()
                Log.d(TAG, "baseUrl:$baseUrl")
                val retrofit = Retrofit.Builder()
                    .client(getOkHttpClient(context, token))
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(baseUrl)
                    .build()
                mRetrofitMap[key] = retrofit
            }
        } finally {
            Log.d(TAG, "getRetrofit unlock")
            mSemaphore.release()
        }
        // Reached only if the entry was found or just inserted. A build failure throws before this
        // line.
        return mRetrofitMap[key]!!
    }
}
