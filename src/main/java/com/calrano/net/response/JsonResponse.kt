/*
 * Decodes the reply body as UTF-8 text and parses it as one JSON object.
 */
package com.calrano.net.response

import org.json.JSONObject
import java.io.InputStream

class JsonResponse(stream: InputStream) : AbstractResponse<JSONObject>(stream) {
    override fun phase(): JSONObject = JSONObject(String(bytes))
}
