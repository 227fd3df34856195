/*
 * Posts a text payload to a connection-check endpoint with plain HttpURLConnection. test starts a
 * background thread and returns at once, so the caller never sees the reply. sendPost blocks, and
 * it reads the body through readInputStream only on a 200 reply. Errors are printed rather than
 * thrown, and end in an empty string.
 */
package com.calrano.net.repository

import com.calrano.net.NetConstant
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.Charset

object TestRepository {
    /**
     * 测试
     */
    fun test(text: String) {
        // A separate thread keeps the blocking network call off the caller's thread. Whatever
        // sendPost returns is discarded.
        val thread = Thread {

            // 发送数据至服务器
            val newUrl = NetConstant.url("https://www.device-cloud.example/api/check_connect")
            sendPost(newUrl, text, "")

        }
        thread.start()
    }

    /**
     * 向指定URL发送POST方法的请求
     *
     * @param urlStr   发送请求的 URL
     * @param dataStr  请求数据
     * @return 所代表远程资源的响应结果
     */
    fun sendPost(urlStr: String?, dataStr: String, paramsStr: String?): String {
        try {
            // 创建连接
            val postData = dataStr.toByteArray(Charset.forName("UTF-8"))
            // A null or malformed urlStr throws here and lands in the catch, so the method returns
            // "".
            val conn = URL(urlStr).openConnection() as HttpURLConnection
            conn.doOutput = true
            conn.doInput = true
            conn.useCaches = false
            conn.requestMethod = "POST"
            conn.setRequestProperty("Connection", "Keep-Alive")
            conn.setRequestProperty("Charset", "UTF-8")
            // This is the byte count after UTF-8 encoding, not the character count; for example,
            // "é" is one character but 2 bytes.
            conn.setRequestProperty("Content-Length", postData.size.toString())
            conn.setRequestProperty("Content-Type", "text/xml")
            conn.connect()
            // The body must be fully written and the stream closed before responseCode is read,
            // because reading the code completes the request.
            conn.outputStream.run {
                // 发出请求
                write(postData)
                flush()
                close()
            }

            // 获取响应码
            val responseCode = conn.responseCode
            println(responseCode)
            // Only exactly 200 counts as success. Other 2xx codes such as 204 take the failure
            // branch and return "".
            if (conn.responseCode == HttpURLConnection.HTTP_OK) {
                println("连接成功")
                val result = readInputStream(conn.inputStream)
                // String(ByteArray) in Kotlin decodes as UTF-8.
                return String(result)
            } else {
                println("连接失败")
                conn.disconnect()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Any non-200 reply or exception ends here, so "" cannot be told apart from an empty 200
        // body.
        return ""
    }

    /**
     * Read the InputStream contents, to ByteArray
     * @param inStream  The inStream
     * @return Array of byte
     */
    @Throws(Exception::class)
    fun readInputStream(inStream: InputStream): ByteArray {
        val outStream = ByteArrayOutputStream()
        // Each pass reads up to 10240 bytes. A shorter count is copied as it is, and -1 marks the
        // end of the stream.
        val buffer = ByteArray(10240)
        while (true) {
            val len = inStream.read(buffer)
            if (len == -1) {
                break
            }
            outStream.write(buffer, 0, len)
        }
        // The method closes the stream itself, so callers must not reuse it afterward.
        inStream.close()
        return outStream.toByteArray()
    }

}
