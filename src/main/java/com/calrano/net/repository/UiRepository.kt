/*
 * Fetches UI package info and UI diffs for a model and version on a chosen channel, which defaults
 * to 1. Both calls build a JSON GET URL and hand it to the inherited request. The base class's
 * versionCallback or diffCallback, driven by phaseResponse, turns the reply into a Ui or a UiDiff.
 */
package com.calrano.net.repository

import com.calrano.net.BaseRepository
import com.calrano.net.data.Ui
import com.calrano.net.data.UiDiff
import com.calrano.net.response.AbstractResponse

/**
 * 界面仓库
 */
object UiRepository : BaseRepository() {

    /**
     * channel is written into the query as an integer. The firmware lookups use 1 for release data
     * and 0 for debug data.
     */
    fun getVersion(
        model: String, version: String,
        onSuccess: (Ui?, AbstractResponse<*>) -> Unit,
        onError: (Exception?) -> Unit,
        phaseResponse: Boolean = true,
        channel: Int = 1,
    ) {
        request(
            url = "https://www.device-cloud.example/api/uis/info/model/$model/version/$version?channel=${channel}",
            method = "GET",
            body = "",
            mediaType = "application/json",
            onSuccess = versionCallback(phaseResponse, onSuccess),
            onError = onError
        )
    }

    /**
     * Takes the same inputs as getVersion but asks for the diff path. onSuccess may receive a null
     * UiDiff.
     */
    fun getDiff(
        model: String, version: String,
        onSuccess: (UiDiff?, AbstractResponse<*>) -> Unit,
        onError: (Exception?) -> Unit,
        phaseResponse: Boolean = true,
        channel: Int = 1,
    ) {
        request(
            url = "https://www.device-cloud.example/api/uis/diff/model/$model/version/$version?channel=${channel}",
            method = "GET",
            body = "",
            mediaType = "application/json",
            onSuccess = diffCallback(phaseResponse, onSuccess),
            onError = onError
        )
    }

}
