/*
 * Holds a UI diff entry parsed from JSON with every key required, including the offset.
 * toJsonObject writes the entry back under the same keys.
 */
package com.calrano.net.data

import org.json.JSONObject

class UiDiff(data: JSONObject) {
    var version: String = data.getString("version")
    /**
     * True only when force_update is 0.
     */
    var forceUpdate: Boolean = data.getInt("force_update") == 0
    var binUrl: String = data.getString("bin_url")
    var offset: Int = data.getInt("offset")

    fun toJsonObject(): JSONObject {
        val data = JSONObject()
        data.put("version", version)
        data.put("force_update", forceUpdate)
        data.put("offset", offset)
        data.put("bin_url", binUrl)
        return data
    }
}
