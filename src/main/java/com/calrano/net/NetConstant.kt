/*
 * Endpoint roots, version string and the two content types that BaseRepository matches responses
 * against.
 */
package com.calrano.net

object NetConstant {
    const val BaseApi = "https://www.vendor.example/api"
    const val GoApi = "https://goapi.vendor.example/api"
    const val Version = "1.0.2"
    const val ContentTypeJson = "application/json"
    const val ContentTypeProtobuf = "application/x-protobuf"

    /**
     * The system property calrano.net.base, when set, replaces the scheme and host of every
     * request URL, e.g. with http://127.0.0.1:8080; unset, the URL stays as written.
     */
    fun url(url: String): String {
        val base = System.getProperty("calrano.net.base") ?: return url
        return url.replaceFirst(Regex("^https?://[^/]+"), base)
    }
}
