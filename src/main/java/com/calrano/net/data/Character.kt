/*
 * Reads one character entry from JSON; every key is required, because getString and getInt throw
 * when a key is missing.
 */
package com.calrano.net.data

import org.json.JSONObject

class Character(data: JSONObject) {
    var title: String = data.getString("title")
    var languageId: Int = data.getInt("language_id")
    var version: String = data.getString("version")
    var picUrl: String = data.getString("pic_url")
    var binUrl: String = data.getString("bin_url")
}
