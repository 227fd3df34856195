/*
 * Fetches dial data for one device model: a list of dials as protobuf and a single test dial as
 * JSON, from different hosts. Each call hands a GET with an empty body to the inherited request.
 * The success handler comes from a base-class builder fed phaseResponse and the caller's
 * onSuccess, and onError is passed through unchanged.
 */
package com.calrano.net.repository

import com.calrano.net.BaseRepository
import com.calrano.net.data.Dial
import com.calrano.net.response.AbstractResponse

/**
 * 表盘仓库
 */
object DialRepository : BaseRepository() {

    /**
     * 列表数据
     */
    fun getLists(
        model: String,
        onSuccess: (Dials: List<Dial>, AbstractResponse<*>) -> Unit,
        onError: (Exception?) -> Unit,
        phaseResponse: Boolean = true
    ) {
        // The model is placed into the path as given. This endpoint alone asks for protobuf rather
        // than JSON.
        request(
            url = "https://goapi.device-cloud.example/api/dials/model/$model",
            method = "GET",
            body = "",
            mediaType = "application/x-protobuf",
            onSuccess = listCallback(phaseResponse, onSuccess),
            onError = onError
        )
    }

    /**
     * 调试数据
     */
    fun getTest(
        model: String,
        onSuccess: (Dial?, AbstractResponse<*>) -> Unit,
        onError: (Exception?) -> Unit,
        phaseResponse: Boolean = true
    ) {
        // The test dial is typed as nullable, so onSuccess can receive no Dial together with the
        // raw response.
        request(
            url = "https://www.device-cloud.example/api/dials/test_dial/$model",
            method = "GET",
            body = "",
            mediaType = "application/json",
            onSuccess = testCallback(phaseResponse, onSuccess),
            onError = onError
        )
    }

}
