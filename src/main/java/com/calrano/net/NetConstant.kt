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
}
