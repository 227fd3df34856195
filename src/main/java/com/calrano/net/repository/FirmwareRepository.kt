/*
 * Looks up firmware info for a model and version, either on the release channel (channel=1) or on
 * the debug channel (channel=0). Both calls are JSON GETs through the inherited request.
 * getVersion relies on the base class's versionCallback, while getTestVersion parses the reply
 * itself.
 */
package com.calrano.net.repository

import com.calrano.net.BaseRepository
import com.calrano.net.data.Firmware
import com.calrano.net.response.AbstractResponse
import com.calrano.net.response.JsonResponse

/**
 * 固件仓库
 */
object FirmwareRepository : BaseRepository() {

    /**
     * 正式数据
     */
    fun getVersion(
        model: String, version: String,
        onSuccess: (Firmware?, AbstractResponse<*>) -> Unit,
        onError: (Exception?) -> Unit,
        phaseResponse: Boolean = true
    ) {
        request(
            url = "https://www.device-cloud.example/api/firmware/info/model/$model/version/$version?channel=1",
            method = "GET",
            body = "",
            mediaType = "application/json",
            onSuccess = versionCallback(phaseResponse, onSuccess),
            onError = onError
        )
    }

    /**
     * 调试数据
     */
    fun getTestVersion(
        model: String, version: String,
        onSuccess: (Firmware?, AbstractResponse<*>) -> Unit,
        onError: (Exception?) -> Unit,
        phaseResponse: Boolean = true
    ) {
        // Same URL as getVersion except for channel=0. The second argument of the success lambda
        // is ignored.
        request(
            url = "https://www.device-cloud.example/api/firmware/info/model/$model/version/$version?channel=0",
            method = "GET",
            body = "",
            mediaType = "application/json",
            onSuccess = { response, _ ->
                val firmware = if (phaseResponse && response is JsonResponse) {
                    // A Firmware is built only when parsing is requested and the reply is a
                    // JsonResponse. In every other case onSuccess gets null, but still receives
                    // the raw response for inspection.
                    Firmware(response.phase())
                } else null
                onSuccess(firmware, response)
            },
            onError = onError
        )
    }

}
