package com.calrano.net.response

import java.io.InputStream

/**
 * phase gives the raw message bytes; the caller knows which message they hold.
 */
class ProtobufResponse(stream: InputStream) : AbstractResponse<ByteArray>(stream) {
    override fun phase(): ByteArray = bytes
}
