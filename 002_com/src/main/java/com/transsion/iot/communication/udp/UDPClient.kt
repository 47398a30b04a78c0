/*
 * Receives JSON datagrams on a UDP port, parses each into a DeviceBasicInfo with Gson and passes
 * it to every registered receiver. startReceive binds a reusable socket and starts one background
 * thread that loops on a blocking receive. Callbacks run on that thread. stopReceive sets the
 * thread's exit flag and closes the socket, which makes a pending receive throw an IOException, so
 * the loop reports an error and ends.
 */
package com.transsion.iot.communication.udp

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.transsion.iot.communication.packet.resp.DeviceBasicInfo
import java.io.IOException
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * UDP客户端，负责设备信息的接收
 */
object UDPClient {

    const val BROADCAST_PORT = 6000

    private var mPort = BROADCAST_PORT

    private var mReceiveThread: SocketReceiveThread? = null

    private var mSocket: DatagramSocket? = null

    /**
     * A copy-on-write list lets the notify loops iterate over a snapshot, so registering or
     * unregistering from another thread or inside a callback does not disturb an iteration in
     * progress.
     */
    private var mMessageReceivers = CopyOnWriteArrayList<IUDPMessageReceiver>()

    private fun onReceiveMessage(basicInfo: DeviceBasicInfo) {
        for (receiver in mMessageReceivers) {
            receiver.onMessageReceived(basicInfo)
        }
    }

    private fun onReceiveError(errMsg: String?) {
        for (receiver in mMessageReceivers) {
            receiver.onErrorReceived(errMsg)
        }
    }

    /**
     * 注册消息接收器
     */
    fun registerMessageReceiver(receiver: IUDPMessageReceiver) {
        // Skips a receiver that is already present, so a repeated call does not produce duplicate
        // notifications.
        if (!mMessageReceivers.contains(receiver)) {
            mMessageReceivers.add(receiver)
        }
    }

    /**
     * 注销消息接收器
     */
    fun unregisterMessageReceiver(receiver: IUDPMessageReceiver) {
        if (mMessageReceivers.contains(receiver)) {
            mMessageReceivers.remove(receiver)
        }
    }

    fun startReceive(port: Int = BROADCAST_PORT) {
        mPort = port
        try {
            // The socket is created unbound because reuseAddress must be set before bind.
            mSocket = DatagramSocket(null) // 1 创建未绑定的udp socket
            mSocket?.reuseAddress = true // 端口复用
            mSocket?.bind(InetSocketAddress(mPort)) // 2 绑定广播端口
            mReceiveThread = SocketReceiveThread()
            mReceiveThread?.start()
        } catch (e: Exception) {
            // A bind failure, such as the port already being in use, reaches the receivers as an
            // error, and no thread is started.
            onReceiveError(e.message)
        }
    }

    fun stopReceive() {
        // The flag is only checked between receives, so closing the socket below is what unblocks
        // a thread that is waiting.
        mReceiveThread?.threadExit()
        //  关闭socket套接字，销毁资源
        try {
            mSocket?.let {
                if (!it.isClosed) {
                    it.close()
                    mSocket = null
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun onDestroy() {
        //  关闭socket套接字，销毁资源
        try {
            mSocket?.let {
                if (!it.isClosed) {
                    it.close()
                    mSocket = null
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    class SocketReceiveThread : Thread() {
        private val threadExit = AtomicBoolean(false)
        override fun run() {
            // The buffer is reused for every packet, and bytes beyond 1024 in a larger datagram
            // are discarded.
            val buffer = ByteArray(1024)
            while (!threadExit.get()) {
                try {
                    // 3 监听客户端（发送方）的请求
                    val datagramPacket = DatagramPacket(buffer, buffer.size)
                    mSocket?.receive(datagramPacket)

                    // 4 得到的是字节数组，要进行解析和转换
                    val receiveData = String(buffer, 0, datagramPacket.length)
                    Log.d("UDPClient", "receiveData=${receiveData}")

                    // JSON解析
                    val basicInfo = Gson().fromJson(receiveData, DeviceBasicInfo::class.java)
                    Log.d("UDPClient", "basicInfo=$basicInfo")
                    // An empty datagram or "null" parses to null and is skipped.
                    basicInfo?.let { onReceiveMessage(it) }
                } catch (e: IOException) {
                    e.printStackTrace()
                    onReceiveError(e.message)
                    // Any IOException, including the one raised by closing the socket, ends the
                    // loop.
                    threadExit()
                } catch (e: JsonSyntaxException) {
                    // One malformed datagram is reported; the next ones are still received.
                    e.printStackTrace()
                    onReceiveError(e.message)
                }
            }
        }

        fun threadExit() {
            threadExit.set(true)
        }
    }
}
