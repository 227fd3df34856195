/*
 * Sends one blocking HTTP request and reports the outcome only through the two callbacks. The
 * connection gets 5-second timeouts and a content type, then sends the body. After that, the
 * status code and the response content type decide which callback runs and which response wrapper
 * it gets.
 */
package com.calrano.net

import com.calrano.net.data.Dial
import com.calrano.net.data.Dials
import com.calrano.net.data.Firmware
import com.calrano.net.data.Ui
import com.calrano.net.data.UiDiff
import com.calrano.net.response.AbstractResponse
import com.calrano.net.response.JsonResponse
import com.calrano.net.response.ProtobufResponse

import org.json.JSONObject
import java.io.BufferedWriter
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL

open class BaseRepository {

    fun request(
        url: String,
        method: String,
        body: String,
        mediaType: String,
        onSuccess: (AbstractResponse<*>, String) -> Unit,
        onError: (e: Exception?) -> Unit
    ) {
        val conn: HttpURLConnection
        try {
            val infoUrl = URL(NetConstant.url(url))
            conn = infoUrl.openConnection() as HttpURLConnection
        } catch (e: Exception) {
            onError(e)
            return
        }
        try {
            conn.requestMethod = method
            conn.connectTimeout = 5000
            conn.readTimeout = 5000
            conn.setRequestProperty("Content-Type", mediaType)
            conn.doOutput = body != ""
            conn.connect()

            // An empty body sends nothing, as in a GET request.
            if (body != "") {
                val os: OutputStream = conn.outputStream
                val writer = BufferedWriter(OutputStreamWriter(os, "UTF-8"))
                writer.write(body)
                writer.close()
            }

            // Only status 200 counts as success; any other status calls onError with null instead
            // of an exception.
            if (conn.responseCode == HttpURLConnection.HTTP_OK) {
                val stream = conn.inputStream
                // The media type, without parameters such as charset, must match a NetConstant
                // value; any other type runs neither callback.
                val type = conn.contentType?.substringBefore(';')?.trim()
                if (type == NetConstant.ContentTypeProtobuf) {
                    onSuccess(ProtobufResponse(stream), conn.contentType)
                } else if (type == NetConstant.ContentTypeJson) {
                    onSuccess(JsonResponse(stream), conn.contentType)
                }
            } else {
                onError(null)
            }
        } catch (e: Exception) {
            onError(e)
        } finally {
            // Runs in every case, after onSuccess or onError has returned.
            conn.disconnect()
        }
    }

    /**
     * Success handlers: each gives the caller the parsed data only when phaseResponse is true and
     * the reply is of the kind that carries it, and null or an empty list otherwise; the raw
     * response always goes along.
     */
    fun listCallback(phaseResponse: Boolean, onSuccess: (List<Dial>, AbstractResponse<*>) -> Unit): (AbstractResponse<*>, String) -> Unit =
        { response, _ ->
            val dials = if (phaseResponse && response is ProtobufResponse) {
                Dials.DialList.parseFrom(response.phase()).dialsList.map { Dial(it) }
            } else emptyList()
            onSuccess(dials, response)
        }

    fun testCallback(phaseResponse: Boolean, onSuccess: (Dial?, AbstractResponse<*>) -> Unit) =
        jsonCallback(phaseResponse, ::Dial, onSuccess)

    @JvmName("firmwareVersionCallback")
    fun versionCallback(phaseResponse: Boolean, onSuccess: (Firmware?, AbstractResponse<*>) -> Unit) =
        jsonCallback(phaseResponse, ::Firmware, onSuccess)

    @JvmName("uiVersionCallback")
    fun versionCallback(phaseResponse: Boolean, onSuccess: (Ui?, AbstractResponse<*>) -> Unit) =
        jsonCallback(phaseResponse, ::Ui, onSuccess)

    fun diffCallback(phaseResponse: Boolean, onSuccess: (UiDiff?, AbstractResponse<*>) -> Unit) =
        jsonCallback(phaseResponse, ::UiDiff, onSuccess)

    private fun <T> jsonCallback(
        phaseResponse: Boolean,
        create: (JSONObject) -> T,
        onSuccess: (T?, AbstractResponse<*>) -> Unit
    ): (AbstractResponse<*>, String) -> Unit = { response, _ ->
        onSuccess(if (phaseResponse && response is JsonResponse) create(response.phase()) else null, response)
    }
}
