/*
 * Holds one UI update entry parsed from JSON with every key required. toJsonObject writes the
 * fields back under the same key names and forms.
 */
package com.calrano.net.data

import org.json.JSONObject

class Ui(data: JSONObject) {
    var title: String = data.getString("title")
    var description: String = data.getString("description")
    var version: String = data.getString("version")
    /**
     * True only when the JSON value is 0.
     */
    var forceUpdate: Boolean = data.getInt("force_update") == 0
    var binUrl: String = data.getString("bin_url")

    fun toJsonObject(): JSONObject {
        val data = JSONObject()
        data.put("title", title)
        data.put("description", description)
        data.put("version", version)
        data.put("force_update", if (forceUpdate) 0 else 1)
        data.put("bin_url", binUrl)
        return data
    }
}
