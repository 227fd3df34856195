/*
 * Runs the cloud repositories against a local HTTP server. Each test registers a status, content
 * type and body per path in replies, and the server records every POST body in posted. The
 * calrano.net.base property points the repositories at the server. Assertions read values set by
 * callbacks right after each call returns, so the tests expect a repository call to finish its
 * callback before returning; only the background connection check is waited for.
 */
package com.calrano.net

import com.calrano.net.data.Dial
import com.calrano.net.data.Dials
import com.calrano.net.data.Firmware
import com.calrano.net.data.Ui
import com.calrano.net.data.UiDiff
import com.calrano.net.repository.DialRepository
import com.calrano.net.repository.FirmwareRepository
import com.calrano.net.repository.TestRepository
import com.calrano.net.repository.UiRepository
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import java.net.InetSocketAddress

class CloudTest {
    private lateinit var server: HttpServer
    private val replies = HashMap<String, Triple<Int, String, ByteArray>>()
    private val posted = ArrayList<String>()

    @Before
    fun start() {
        // Port 0 asks the OS for a free port, and the real port is read back into the base
        // property below.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            if (exchange.requestMethod == "POST") posted.add(String(exchange.requestBody.readBytes()))
            // Unregistered paths get an empty 404, which the error test relies on for an unknown
            // model.
            val (status, type, body) = replies[exchange.requestURI.path] ?: Triple(404, "text/plain", ByteArray(0))
            exchange.responseHeaders.add("Content-Type", type)
            exchange.sendResponseHeaders(status, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        // Full URLs handed to the repositories, with or without a port, reach this server, as the
        // echo and connection tests show.
        System.setProperty("calrano.net.base", "http://127.0.0.1:${server.address.port}")
    }

    @After
    fun stop() {
        server.stop(0)
        // Cleared so that later tests do not send requests to a stopped server.
        System.clearProperty("calrano.net.base")
    }

    private fun json(path: String, body: String) {
        replies[path] = Triple(200, "application/json", body.toByteArray())
    }

    @Test
    fun dialListFromProtobuf() {
        val list = Dials.DialList.newBuilder().addDials(
            Dials.DialItem.newBuilder().setId(7).setTitle("Blue").setVersion("1.0").setPicUrl("p").setBinUrl("b")
        ).build()
        replies["/api/dials/model/CX3"] = Triple(200, "application/x-protobuf", list.toByteArray())
        var dials: List<Dial>? = null
        DialRepository.getLists("CX3", { result, _ -> dials = result }, { throw AssertionError(it) })
        assertEquals(listOf(7 to "Blue"), dials!!.map { it.id to it.title })
        // With phaseResponse false, the body is not parsed and the result list comes back empty.
        DialRepository.getLists("CX3", { result, _ -> dials = result }, { throw AssertionError(it) }, phaseResponse = false)
        assertTrue(dials!!.isEmpty())
    }

    @Test
    fun jsonRepositories() {
        val item = """{"title":"T","description":"D","version":"2.0","force_update":0,"bin_url":"u"}"""
        json("/api/dials/test_dial/CX3", """{"id":3,"title":"Test","version":"1","pic_url":"p","bin_url":"b"}""")
        json("/api/firmware/info/model/CX3/version/1.0", item)
        var dial: Dial? = null
        var release: Firmware? = null
        var debug: Firmware? = null
        DialRepository.getTest("CX3", { d, _ -> dial = d }, { throw AssertionError(it) })
        FirmwareRepository.getVersion("CX3", "1.0", { f, _ -> release = f }, { throw AssertionError(it) })
        FirmwareRepository.getTestVersion("CX3", "1.0", { f, _ -> debug = f }, { throw AssertionError(it) })
        assertEquals("Test", dial!!.title)
        assertEquals("2.0", release!!.version)
        // force_update 0 maps to true in Firmware. Only one firmware path is registered, so both
        // firmware calls are served from it.
        assertTrue(debug!!.forceUpdate)
    }

    @Test
    fun uiVersionAndDiff() {
        json("/api/uis/info/model/CX3/version/1", """{"title":"T","description":"D","version":"3","force_update":1,"bin_url":"u"}""")
        json("/api/uis/diff/model/CX3/version/1", """{"version":"3","force_update":0,"bin_url":"d","offset":4096}""")
        var ui: Ui? = null
        var diff: UiDiff? = null
        UiRepository.getVersion("CX3", "1", { u, _ -> ui = u }, { throw AssertionError(it) })
        UiRepository.getDiff("CX3", "1", { d, _ -> diff = d }, { throw AssertionError(it) })
        assertEquals("3", ui!!.version)
        assertEquals(4096, diff!!.offset)
    }

    @Test
    fun bodyIsSentAndCharsetAccepted() {
        replies["/api/echo"] = Triple(200, "application/json; charset=utf-8", """{"ok":1}""".toByteArray())
        var reply: Any? = null
        BaseRepository().request("http://127.0.0.1/api/echo", "POST", "hello", NetConstant.ContentTypeJson,
            { response, _ -> reply = response.phase() }, { throw AssertionError(it) })
        assertEquals(listOf("hello"), posted)
        assertEquals("""{"ok":1}""", reply.toString())
    }

    @Test
    fun errorPaths() {
        var error: Exception? = Exception("not called")
        // A 404 calls the error callback with null, which replaces the placeholder exception.
        DialRepository.getTest("missing", { _, _ -> throw AssertionError() }, { error = it })
        assertNull(error)
        replies["/api/dials/test_dial/html"] = Triple(200, "text/html", "x".toByteArray())
        var called = false
        // An HTML body reaches neither callback.
        DialRepository.getTest("html", { _, _ -> called = true }, { called = true })
        assertTrue(!called)
        // With the server stopped, the connection fails and the error callback gets a real
        // exception.
        stop()
        DialRepository.getTest("CX3", { _, _ -> throw AssertionError() }, { error = it })
        assertNotNull(error)
        // Port 1 refuses the connection, and sendPost returns an empty string instead of throwing.
        assertEquals("", TestRepository.sendPost("http://127.0.0.1:1/api/check_connect", "x", ""))
    }

    @Test
    fun connectionCheckPost() {
        replies["/api/check_connect"] = Triple(200, "text/plain", "ok".toByteArray())
        assertEquals("ok", TestRepository.sendPost(NetConstant.url("https://www.device-cloud.example/api/check_connect"), "hello", ""))
        TestRepository.test("ping")
        val deadline = System.currentTimeMillis() + 5000
        // test sends its POST without blocking, so the loop polls posted for up to five seconds
        // for the second body.
        while (posted.size < 2 && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertEquals(listOf("hello", "ping"), posted)
    }
}
