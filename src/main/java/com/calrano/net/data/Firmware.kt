/*
 * Holds one firmware release entry parsed from JSON with every key required, in the keys of Ui.
 */
package com.calrano.net.data

import org.json.JSONObject

class Firmware(data: JSONObject) {
    var title: String = data.getString("title")
    var description: String = data.getString("description")
    var version: String = data.getString("version")
    /**
     * True only when the JSON value is 0, as in Ui.
     */
    var forceUpdate: Boolean = data.getInt("force_update") == 0
    var binUrl: String = data.getString("bin_url")
}
