/*
 * Stand-in (stubs/) for the router's side of WIFIClient's protocol, written from TCPClient's and
 * WIFIClient's side of it: a TCP server on 127.0.0.1 and a sender of the router's UDP datagram.
 * A device is not rebuilt; the router's state is a RouterState.
 */
package com.transsion.iot.stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.transsion.iot.communication.encrypt.AESUtils
import com.transsion.iot.communication.packet.ResponseData
import java.io.Closeable
import java.io.OutputStream
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import kotlin.concurrent.thread

class DeviceStandIn(val state: RouterState = RouterState(), port: Int = 0) : Closeable {
    private val server = ServerSocket(port, 50, InetAddress.getLoopbackAddress())
    private val clients = mutableListOf<Socket>()

    /** When false, pings go unanswered, as from a router that stopped responding. */
    @Volatile
    var answerPings = true

    /** How long each reply waits, as on a slow router. */
    @Volatile
    var replyDelayMillis = 0L

    /** The pings and the serviceIds received so far. */
    val received: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

    val port: Int get() = server.localPort

    init {
        thread(isDaemon = true, name = "device-stand-in") {
            while (!server.isClosed) {
                val socket = try { server.accept() } catch (e: Exception) { break }
                synchronized(clients) { clients.add(socket) }
                thread(isDaemon = true) { serve(socket) }
            }
        }
    }

    /**
     * TCPClient writes each message as it is, with no separator, so one read can hold several run
     * together: the plain "ping", answered with "pong", and encrypted RequestData, each answered
     * with one encrypted ResponseData. Each request is the Base64 text of an IV and the cipher
     * text, so it ends where the shortest prefix (in whole Base64 quads) decrypts to a request.
     */
    private fun serve(socket: Socket) = socket.use {
        val input = it.getInputStream()
        val out = it.getOutputStream()
        val buffer = ByteArray(40 * 1024)
        while (true) {
            val count = try { input.read(buffer) } catch (e: Exception) { -1 }
            if (count < 0) break
            var message = String(buffer, 0, count)
            while (message.isNotEmpty()) {
                val reply = if (message.startsWith("ping")) {
                    received.add("ping")
                    message = message.removePrefix("ping")
                    if (!answerPings) continue
                    "pong"
                } else {
                    val (end, request) = (4..message.length step 4).asSequence()
                        .mapNotNull { end -> request(message.take(end))?.let { end to it } }.firstOrNull() ?: break
                    message = message.drop(end)
                    AESUtils.encryptAES(answer(request))
                }
                // As over a network, a reply can reach TCPClient in pieces and run on into the next one.
                send(out, reply.take(reply.length / 2))
                Thread.sleep(20)
                send(out, reply.drop(reply.length / 2))
            }
        }
    }

    private fun send(out: OutputStream, text: String) {
        out.write(text.toByteArray())
        out.flush()
    }

    /** The request that one encrypted text holds; null when it doesn't decrypt to a request. */
    private fun request(message: String): JsonObject? = try {
        JsonParser.parseString(AESUtils.decryptAES(message)).asJsonObject.takeIf { it.has("serviceId") }
    } catch (e: Exception) {
        null
    }

    /** The JSON reply to one request. */
    private fun answer(request: JsonObject): String {
        val serviceId = request.get("serviceId").asString
        val params = request.get("params")?.takeIf { it.isJsonObject }?.asJsonObject
        received.add(serviceId)
        Thread.sleep(replyDelayMillis)
        val reply = state.call(serviceId, params)
        return Gson().toJson(ResponseData(reply.code, reply.data, request.get("id")?.asString ?: "", serviceId, reply.msg))
    }

    /** Sends one datagram to 127.0.0.1:[port]: by default the router's basic information as JSON. */
    fun sendDatagram(port: Int, text: String = Gson().toJson(state.basicInfo)) {
        DatagramSocket().use {
            val bytes = text.toByteArray()
            it.send(DatagramPacket(bytes, bytes.size, InetAddress.getLoopbackAddress(), port))
        }
    }

    override fun close() {
        server.close()
        synchronized(clients) { clients.forEach { it.close() } }
    }
}
