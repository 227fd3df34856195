/*
 * Sends one blocking HTTP request and reports the outcome only through the two callbacks. The
 * connection gets 5-second timeouts and a content type, then sends the body. After that, the
 * status code and the response content type decide which callback runs and which response wrapper
 * it gets.
 */
package com.calrano.net

import com.calrano.net.response.AbstractResponse
import com.calrano.net.response.JsonResponse
import com.calrano.net.response.ProtobufResponse

import java.io.BufferedWriter
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL

open class BaseRepository {

    fun request(
        url: String,
        requestMethod: String,
        body: String,
        contentType: String,
        onSuccess: (AbstractResponse<*>, String) -> Unit,
        onError: (e: Exception?) -> Unit
    ) {
        val conn: HttpURLConnection
        try {
            val infoUrl = URL(url)
            conn = infoUrl.openConnection() as HttpURLConnection
        } catch (e: Exception) {
            onError(e)
            return
        }
        try {
            conn.requestMethod = requestMethod
            conn.connectTimeout = 5000
            conn.readTimeout = 5000
            conn.setRequestProperty("Content-Type", contentType)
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
                val `is` = conn.inputStream
                // The content type must match a NetConstant value exactly; any other value, even
                // one with a charset suffix, runs neither callback.
                if (conn.contentType == NetConstant.ContentTypeProtobuf) {
                    onSuccess(ProtobufResponse(`is`), conn.contentType)
                } else if (conn.contentType == NetConstant.ContentTypeJson) {
                    onSuccess(JsonResponse(`is`), conn.contentType)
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
}
