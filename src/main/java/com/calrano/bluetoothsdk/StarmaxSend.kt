/*
 * Builds the command packets written to the watch: a 0xDA header, the command byte, the payload
 * length as two little-endian bytes, the payload, then one checksum byte over everything before it.
 * Text goes as its UTF-16 char codes, two little-endian bytes each, after a two-byte length.
 */
package com.calrano.bluetoothsdk

import com.calrano.bluetoothsdk.data.MessageType

class StarmaxSend {

    companion object {
        const val HEADER = 0xDA
        const val CMD_FIND_DEVICE = 0x04
        const val CMD_SEND_MESSAGE = 0x0B
    }

    //查找设备
    fun findDevice(isFind: Boolean): ByteArray {
        return pack(CMD_FIND_DEVICE, byteArrayOf(if (isFind) 1 else 0))
    }

    //发送消息
    fun sendMessage(type: MessageType, title: String, body: String): ByteArray {
        return pack(CMD_SEND_MESSAGE, Utils.mergeBytes(Utils.int2byte(type.id, 1), Utils.mergeBytes(text(title), text(body))))
    }

    private fun text(value: String): ByteArray {
        val codes = Utils.encode(value)
        var data = Utils.int2byte(codes.size * 2)
        for (code in codes) data = Utils.mergeBytes(data, Utils.int2byte(code))
        return data
    }

    private fun pack(command: Int, payload: ByteArray): ByteArray {
        val head = Utils.mergeBytes(byteArrayOf(HEADER.toByte(), command.toByte()), Utils.int2byte(payload.size))
        val data = Utils.mergeBytes(head, payload)
        return Utils.mergeBytes(data, byteArrayOf(Utils.check(data.sumOf { it.toInt() and 0xFF })))
    }
}
