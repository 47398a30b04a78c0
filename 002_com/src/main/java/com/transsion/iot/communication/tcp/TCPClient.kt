package com.transsion.iot.communication.tcp

import android.os.Handler
import android.os.HandlerThread
import android.text.TextUtils
import android.util.Log
import com.google.gson.Gson
import com.transsion.iot.communication.ConnectListener
import com.transsion.iot.communication.encrypt.AESUtils
import com.transsion.iot.communication.packet.ResponseData
import com.transsion.iot.communication.packet.resp.BaseResult
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.Socket
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.channels.Channel
import org.json.JSONException
import org.json.JSONObject

object TCPClient {
    private val TAG = TCPClient::class.java.simpleName

    const val HEART_BEAT_INTERVAL = 30000L

    /**
     * 接口访问超时时间
     */
    private const val REQUEST_TIME_OUT = 20000L

    /**
     * 掉线重连次数
     */
    private const val MAX_RECONNECT_COUNT = 3
    private var reconnectCount = 0

    private var ip = "192.168.188.1"
    private var port = 8889

    lateinit var mSocket: Socket
    private var mOutStream: OutputStream? = null
    private var mInStream: InputStream? = null

    /**
     * 连接线程
     */
    private var mConnectThread: SocketConnectThread? = null

    /**
     * 接收线程
     */
    private var mReceiveThread: SocketReceiveThread? = null

    /**
     * 发送线程
     */
    private var mHeartBeatThread: HandlerThread? = null

    private var mHeartBeatHandler: Handler? = null

    private val mChannelMap = ConcurrentHashMap<String, Channel<String>>()

    private val mJobMap = ConcurrentHashMap<String, Job>()

    /**
     * 连接状态
     * 1: connecting, 2: connected, 3: disconnected
     */
    private var mConnectState = 3

    /**
     * 连接状态监听
     */
    private val mConnectListeners = CopyOnWriteArrayList<ConnectListener>()

    private var mHeartBeatJob: Job? = null

    /**
     * Reposts itself, so a ping goes out every 30000 ms until the callbacks are removed.
     */
    private val mHeartBeatRunnable = object : Runnable {
        override fun run() {
            sendHeartBeat()
            mHeartBeatHandler?.postDelayed(this, HEART_BEAT_INTERVAL)
        }
    }

    class SocketConnectThread : Thread() {
        override fun run() {
            try {
                // The Socket constructor blocks until connected or failed, which is why this runs
                // on its own thread.
                mSocket = Socket(ip, port)
                mOutStream = mSocket.getOutputStream()
                mInStream = mSocket.getInputStream()
            } catch (e: Exception) {
                e.printStackTrace()
                onError("connect failed:${e.message}")
                mConnectState = 3
                onConnectStateChanged(mConnectState)
                return
            }
            Log.i(TAG, "connect success")
            mConnectState = 2
            onConnectStateChanged(mConnectState)
            // A successful connection restores the full reconnect budget.
            reconnectCount = 0
            initReceiveThread()
            initHeartBeatHandler()
        }
    }

    class SocketReceiveThread : Thread() {
        private val threadExit = AtomicBoolean(false)

        override fun run() {
            // Messages come with no separator, and a read can hold part of one or several, so what
            // is read waits here until it starts with a whole message: the plain "pong", or the
            // shortest run of Base64 quads that decrypts. Such a run ends in "=" or after a multiple
            // of 64 characters, as the IV and cipher text are whole AES blocks.
            val receiveBuff = ByteArray(40 * 1024)
            var receiveData = ""
            while (!threadExit.get()) {
                try {
                    val count = mInStream?.read(receiveBuff)
                    // A count of -1 means the peer closed the stream, and a null count means no
                    // stream exists. Both end the loop.
                    if (count == null || count == -1) {
                        Log.i(TAG, "read count $count")
                        onError("receive failed: -1")
                        break
                    }
                    receiveData += String(receiveBuff, 0, count)
                    Log.i(TAG, "read buffer:$receiveData,count=$count")
                    while (receiveData.isNotEmpty()) {
                        val end = if (receiveData.startsWith("pong")) 4 else (4..receiveData.length step 4)
                            .filter { receiveData[it - 1] == '=' || it % 64 == 0 }
                            .firstOrNull { AESUtils.decryptAES(receiveData.take(it)).isNotEmpty() } ?: break
                        parseToRespData(receiveData.take(end))
                        receiveData = receiveData.drop(end)
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                    onError("receive failed: ${e.message}")
                    threadExit()
                }
            }
        }

        fun threadExit() {
            threadExit.set(true)
        }
    }

    private fun initConnectThread() {
        mConnectThread = SocketConnectThread()
        mConnectThread?.start()
    }

    private fun initHeartBeatThread() {
        if (mHeartBeatThread == null || !mHeartBeatThread!!.isAlive) {
            mHeartBeatThread = HandlerThread("heart-beat")
            mHeartBeatThread?.start()
        }
    }

    private fun initReceiveThread() {
        mReceiveThread = SocketReceiveThread()
        mReceiveThread?.start()
    }

    private fun initHeartBeatHandler() {
        mHeartBeatThread?.let { heartBeatThread ->
            GlobalScope.launch {
                // Wait until the looper of the heart-beat thread is ready
                while (!(heartBeatThread.isAlive && heartBeatThread.looper != null)) {
                    delay(100)
                }
                mHeartBeatHandler = Handler(heartBeatThread.looper)
                mHeartBeatHandler?.post(mHeartBeatRunnable)
            }
        }
    }

    /**
     * 返回连接状态变更
     *
     * @param state
     */
    private fun onConnectStateChanged(state: Int) {
        mConnectListeners.forEach {
            it.onConnectStateChanged(state)
        }
    }

    /**
     * 返回错误信息
     *
     * @param errMsg
     */
    private fun onError(errMsg: String) {
        mConnectListeners.forEach {
            it.onError(errMsg)
        }
    }

    internal fun writeToOutputStream(data: ByteArray) {
        // Empty data is ignored. Write failures are reported to listeners, not thrown.
        if (data.isEmpty()) return

        Log.d(TAG, "writeToOutputStream data=${String(data)}")
        try {
            mOutStream?.write(data)
            mOutStream?.flush()
        } catch (e: Exception) {
            e.printStackTrace()
            onError("send failed:${e.message}")
        }
    }

    private fun parseToRespData(receiveData: String) {
        // The pong must be checked before decryption, because it arrives as plain text.
        if ("pong" == receiveData) {
            // This cancels the reconnect watchdog started by sendHeartBeat.
            mHeartBeatJob?.cancel()
            return
        }

        val responseStr = AESUtils.decryptAES(receiveData)
        if (TextUtils.isEmpty(responseStr)) return

        Log.d(TAG, "parseToRespData responseStr=$responseStr")

        // This is used only when the decrypted text is not valid JSON. Valid JSON without a
        // serviceId yields an empty string instead.
        var serviceId = "getDeviceBasicInfo"
        try {
            serviceId = JSONObject(responseStr).optString("serviceId")
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        Log.d(TAG, "parseToRespData serviceId=$serviceId")
        Log.d(TAG, "parseToRespData mChannelMap=${mChannelMap.keys}")

        // The reply goes to the waiting send, then its timeout job and channel are dropped, the
        // channel last, as a send for the same serviceId waits for it. Any data received also
        // pushes the next ping back by HEART_BEAT_INTERVAL.
        GlobalScope.launch {
            val channel = mChannelMap[serviceId]
            channel?.trySend(responseStr)
            consumeJob(serviceId)
            consumeChannel(serviceId)

            //收到数据，重新计时发送心跳
            mHeartBeatHandler?.removeCallbacks(mHeartBeatRunnable)
            mHeartBeatJob?.cancel()
            mHeartBeatHandler?.postDelayed(mHeartBeatRunnable, HEART_BEAT_INTERVAL)
        }
    }

    private fun clearChannelMap() {
        // consumeChannel closes each channel, so every send still waiting returns null.
        mChannelMap.keys.forEach { consumeChannel(it) }
        if (mChannelMap.isNotEmpty()) mChannelMap.clear()
    }

    private fun clearJobMap() {
        if (mJobMap.isNotEmpty()) {
            for (key in mJobMap.keys) {
                mJobMap[key]?.let {
                    if (!it.isCompleted) it.cancel()
                }
            }
            mJobMap.clear()
        }
    }

    fun setIP(ip: String) {
        this.ip = ip
    }

    fun setPort(port: Int) {
        this.port = port
    }

    fun addConnectListener(connectListener: ConnectListener) {
        // The same listener is never added twice.
        if (!mConnectListeners.contains(connectListener)) {
            mConnectListeners.add(connectListener)
        }
    }

    fun removeConnectListener(connectListener: ConnectListener) {
        if (mConnectListeners.contains(connectListener)) {
            mConnectListeners.remove(connectListener)
        }
    }

    fun getConnectState(): Int {
        return mConnectState
    }

    fun isConnected(): Boolean {
        return mConnectState == 2
    }

    fun connect() {
        Log.i(TAG, "startConnect")
        // An empty ip or a port of zero or below is reported to listeners, and no thread is
        // started.
        if (ip.isEmpty() || port <= 0) {
            onError("ip or port is invalid")
            return
        }
        // State 1 and the heart-beat thread come first: the connect thread reports 2 and starts the
        // heart beat on that thread as soon as it connects.
        mConnectState = 1
        onConnectStateChanged(mConnectState)
        initHeartBeatThread()
        initConnectThread()
    }

    fun reConnect() {
        Log.i(TAG, "start reConnect")
        // At most MAX_RECONNECT_COUNT (3) attempts are made in a row. Only a successful connect
        // resets the count.
        if (reconnectCount >= MAX_RECONNECT_COUNT) {
            Log.i(TAG, "reconnect  failed  $MAX_RECONNECT_COUNT times")
            return
        }
        reconnectCount++
        disconnect()
        connect()
    }

    /**
     * Blocks the calling thread until a reply for this serviceId arrives or a 504 "time out"
     * response is produced after 20000 ms, or returns null when a disconnect or cancelRequest ends
     * the wait. Only one request per serviceId is pending at a time: a second send waits until the
     * first one's channel is gone.
     */
    fun send(serviceId: String, message: String): String? = runBlocking(Dispatchers.IO) {
        val channel = Channel<String>(1)
        while (mChannelMap.putIfAbsent(serviceId, channel) != null) delay(10)
        // Answer with a time-out response if no reply arrives in time
        val job = GlobalScope.launch {
            delay(REQUEST_TIME_OUT)
            mChannelMap[serviceId]?.trySend(
                Gson().toJson(
                    ResponseData(
                        504,
                        BaseResult(),
                        System.currentTimeMillis().toString(),
                        serviceId,
                        "time out"
                    )
                )
            )
            consumeChannel(serviceId)
        }
        mJobMap[serviceId] = job
        writeToOutputStream(message.toByteArray())
        channel.receiveCatching().getOrNull()
    }

    fun sendHeartBeat() {
        // The watchdog is assigned before the ping is written so that a fast pong already finds it
        // to cancel. With no pong within 20000 ms, a reconnect is triggered.
        mHeartBeatJob = GlobalScope.launch {
            // No "pong" within the time-out: try to reconnect
            delay(REQUEST_TIME_OUT)
            reConnect()
        }
        writeToOutputStream("ping".toByteArray())
    }

    fun disconnect() {
        // Nothing is torn down unless the state is 2 (connected).
        if (!isConnected()) return
        mConnectThread?.isInterrupted
        mReceiveThread?.threadExit()
        mConnectState = 3
        onConnectStateChanged(mConnectState)

        mHeartBeatHandler?.removeCallbacks(mHeartBeatRunnable)
        // A pong that no longer arrives must not reconnect what was disconnected.
        mHeartBeatJob?.cancel()
        clearChannelMap()
        // Timeout jobs that are still pending are cancelled here.
        clearJobMap()
        try {
            mOutStream?.close()
            mInStream?.close()
            mSocket.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    fun onDestroy() {
        disconnect()
        mConnectListeners.clear()
        mHeartBeatThread?.quitSafely()
        mHeartBeatThread = null
    }

    fun consumeChannel(serviceId: String) {
        // A send still waiting on the channel returns null, or what the channel already holds.
        mChannelMap.remove(serviceId)?.close()
    }

    fun consumeJob(serviceId: String) {
        mJobMap[serviceId]?.let {
            if (!it.isCompleted) it.cancel()
        }
        mJobMap.remove(serviceId)
    }
}
