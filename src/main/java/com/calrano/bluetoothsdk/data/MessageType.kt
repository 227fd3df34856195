/*
 * Kinds of message that StarmaxSend.sendMessage shows on the watch; id is the byte it sends.
 */
package com.calrano.bluetoothsdk.data

enum class MessageType(val id: Int) {
    Messenger(1)
}
