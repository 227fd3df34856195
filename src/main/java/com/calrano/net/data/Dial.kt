/*
 * Holds one dial entry, parsed from JSON with every key required or from the protobuf dial list.
 */
package com.calrano.net.data

import org.json.JSONObject

class Dial(
    var id: Int,
    var title: String,
    var version: String,
    var picUrl: String,
    var binUrl: String,
) {
    constructor(data: JSONObject) : this(
        data.getInt("id"), data.getString("title"), data.getString("version"),
        data.getString("pic_url"), data.getString("bin_url")
    )

    constructor(data: Dials.DialItem) : this(data.id, data.title, data.version, data.picUrl, data.binUrl)
}
