/*
 * A reply body read from the connection; phase turns it into T. The body is read once, on first use.
 */
package com.calrano.net.response

import java.io.InputStream

abstract class AbstractResponse<T>(stream: InputStream) {
    protected val bytes: ByteArray by lazy { stream.use { it.readBytes() } }

    abstract fun phase(): T
}
