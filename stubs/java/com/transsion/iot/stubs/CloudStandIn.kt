/*
 * Stand-in (stubs/) for the device cloud that DeviceControlService calls: an HTTPS server on
 * 127.0.0.1 (okhttp's MockWebServer with a certificate for 127.0.0.1) that answers the paths
 * under /welife/appliance/ from a RouterState. A server that commands other machines is not
 * rebuilt; this answers just the calls the client makes.
 */
package com.transsion.iot.stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.transsion.iot.communication.http.bean.StateInfo
import java.io.Closeable
import java.io.File
import java.net.InetAddress
import java.security.KeyStore
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate

class CloudStandIn(val state: RouterState = RouterState()) : Closeable {
    private val server = MockWebServer()

    /** The host and port, for RetrofitFactory.initBaseUrl. */
    val host: String

    init {
        val certificate = HeldCertificate.Builder().addSubjectAlternativeName("127.0.0.1").build()
        server.useHttps(HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), false)
        server.setDispatcher(object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setBody(Gson().toJson(answer(request)))
        })
        server.start(InetAddress.getLoopbackAddress(), 0)
        host = "127.0.0.1:${server.port}"
        // The client in this JVM trusts the certificate through its default trust store.
        val trustStore = File.createTempFile("cloud-stand-in", ".p12").apply { deleteOnExit() }
        KeyStore.getInstance("PKCS12").apply {
            load(null, null)
            setCertificateEntry("cloud-stand-in", certificate.certificate())
            trustStore.outputStream().use { store(it, PASSWORD.toCharArray()) }
        }
        System.setProperty("javax.net.ssl.trustStore", trustStore.path)
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD)
    }

    private fun done(ret: Any?) = mapOf("msg" to "", "flag" to 1, "code" to 200, "ret" to ret)

    private fun refused(code: Int, msg: String) = mapOf("msg" to msg, "flag" to 0, "code" to code)

    /** The cloud's reply body (a BaseResult) to one request. */
    fun answer(request: RecordedRequest): Map<String, Any?> {
        if (request.getHeader("token").isNullOrEmpty()) return refused(401, "no token")
        val path = request.path.removePrefix("/welife/appliance/weLink/app/").split("/")
        val body = JsonParser.parseString(request.body.readUtf8()).asJsonObject
        if (path == listOf("online")) {
            val list = body.getAsJsonArray("list").map { it.asJsonObject }
            if (list.isEmpty() || list.any { it.get("pid").asString != state.pid || it.get("did").asString != state.psn }) {
                return refused(404, "unknown device")
            }
            val connected = state.devices.count { it.deviceState == 1 }
            return done(list.map { StateInfo(state.pid, state.psn, true, connected) })
        }
        if (path.size < 3 || path[1] != state.pid || path[2] != state.psn) return refused(404, "unknown pid/psn")
        return when (path[0]) {
            "properties" -> property(body.getAsJsonArray("params")[0].asString)
            "service" -> {
                val params = body.get("params")?.takeIf { it.isJsonObject }?.asJsonObject
                val reply = state.call(body.get("serviceId").asString, params)
                if (reply.code == 200) done(reply.data) else refused(reply.code, reply.msg ?: "refused")
            }
            else -> refused(404, "unknown path")
        }
    }

    /** A property as the cloud keeps it; mesh nodes and clients as flat keys. */
    private fun property(name: String): Map<String, Any?> = synchronized(state) {
        when (name) {
            "baseInf" -> done(mapOf(name to state.basicInfo))
            "wifiInfo" -> done(mapOf(name to state.settings))
            "meshInf" -> done(mapOf(name to flat("mesh", state.meshNodes.map {
                mapOf("MAC" to it.mac, "Role" to it.role, "SSID" to it.ssid)
            })))
            "clientInf" -> done(mapOf(name to flat("client", state.devices.map {
                mapOf("deviceMac" to it.deviceMac, "deviceName" to it.deviceName, "IPv4" to it.ip,
                    "deviceType" to it.deviceType, "deviceState" to it.deviceState, "clientType" to it.clientType)
            })))
            else -> refused(400, "unknown property $name")
        }
    }

    /** Rows as flat keys: their count as <kind>Num, then <kind>_<n>_<field> for each field. */
    private fun flat(kind: String, rows: List<Map<String, Any>>) = JsonObject().apply {
        addProperty("${kind}Num", rows.size)
        rows.forEachIndexed { i, row -> row.forEach { (field, value) -> add("${kind}_${i + 1}_$field", Gson().toJsonTree(value)) } }
    }

    override fun close() = server.shutdown()

    private companion object {
        const val PASSWORD = "stand-in"
    }
}
