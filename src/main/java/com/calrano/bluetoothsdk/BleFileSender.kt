/*
 * State shared by the file transfers to the watch.
 */
package com.calrano.bluetoothsdk

object BleFileSender {
    /**
     * Bytes the watch takes in one transfer, as its version reply reports.
     */
    var bufferSize: Int = 0
}
