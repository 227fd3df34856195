/*
 * Checks the watch protocol both ways: it decodes hand-built replies with ProtobufStarmaxNotify,
 * builds command packets with StarmaxSend, and checks the byte helpers in Utils against exact
 * values.
 */
package com.calrano.bluetoothsdk

import com.calrano.bluetoothsdk.Notify.CameraControl
import com.calrano.bluetoothsdk.Notify.CameraControl.CameraControlType
import com.calrano.bluetoothsdk.Notify.PhoneControl
import com.calrano.bluetoothsdk.Notify.PhoneControl.CallControlType
import com.calrano.bluetoothsdk.Notify.Power
import com.calrano.bluetoothsdk.Notify.Reply
import com.calrano.bluetoothsdk.Notify.State
import com.calrano.bluetoothsdk.Notify.Version
import com.calrano.bluetoothsdk.data.MessageType
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class WatchProtocolTest {
    private val notify = ProtobufStarmaxNotify()

    private fun bytes(vararg values: Int) = ByteArray(values.size) { values[it].toByte() }

    @Test
    fun decodesVersionReply() {
        // Sizes are little-endian pairs: 00 02 is 512, 40 01 is 320 and F0 01 is 496. The digits
        // 1, 0, 5 become v1.0.5, and a leading 0 lets decoding go on.
        val data = bytes(0, 1, 0, 5, 0, 0, 0, 0x00, 0x02, 0x40, 0x01, 0xF0, 0x01, 2) +
            "CX3".toByteArray() + ByteArray(13) + bytes(1, 1)
        val version = notify.notifyVersion(data) as Version
        assertEquals("v1.0.5", version.version)
        assertEquals(512, version.bufferSize)
        assertEquals(512, BleFileSender.bufferSize)
        assertEquals(320, version.lcdWidth)
        assertEquals(496, version.lcdHeight)
        assertEquals("CX3", version.model)
        assertTrue(version.uiForceUpdate && version.uiSupportDifferentialUpgrade && !version.supportSugar)
    }

    @Test
    fun failureStatusAndPowerBits() {
        // A nonzero first byte gives a Reply carrying that status instead of the command's own
        // type.
        val reply = notify.notifySetState(bytes(1)) as Reply
        assertEquals(1, reply.status)
        val state = notify.notifySetState(bytes(0, 1, 0, 1, 3, 5, 10, 1)) as State
        assertEquals(3, state.language)
        assertTrue(state.wristUp)
        // 0xE4 is 1110 0100: the low seven bits give 100 and the top bit marks charging.
        val power = notify.notifyPower(bytes(0, 0xE4)) as Power
        assertEquals(100, power.power)
        assertTrue(power.isCharge)
    }

    @Test
    fun mapsEnums() {
        assertEquals(CameraControlType.TakePhoto, (notify.notifyCameraControl(bytes(2)) as CameraControl).type)
        // The incoming number arrives as two-byte char codes 31 00 and 32 00, the answered one as
        // the bare bytes 31 32; both decode to 12.
        val incoming = notify.notifyPhoneControl(bytes(0, 0, 0x31, 0, 0x32, 0)) as PhoneControl
        assertEquals(CallControlType.Incoming, incoming.type)
        assertEquals("12", incoming.value)
        val answered = notify.notifyPhoneControl(bytes(1, 0, 0x31, 0x32)) as PhoneControl
        assertEquals("12", answered.value)
        assertEquals(CallControlType.Exit, (notify.notifyPhoneControl(bytes(1)) as PhoneControl).type)
    }

    @Test
    fun buildsPackets() {
        // The last byte is the low byte of the sum, DA + 04 + 01 + 00 + 01 = E0.
        assertArrayEquals(bytes(0xDA, 0x04, 1, 0, 1, 0xE0), StarmaxSend().findDevice(true))
        val message = StarmaxSend().sendMessage(MessageType.Messenger, "A", "é")
        // Each text is a two-byte length and then little-endian char codes, so é goes as E9 00.
        // The sum of all bytes is 0x21D, whose low byte 1D ends the packet.
        assertArrayEquals(bytes(0xDA, 0x0B, 9, 0, 1, 2, 0, 0x41, 0, 2, 0, 0xE9, 0, 0x1D), message)
    }

    @Test
    fun byteHelpers() {
        assertArrayEquals(bytes(0x34, 0x12), Utils.int2byte(0x1234))
        assertEquals(4660, Utils.byteArray2Sum(bytes(0x34, 0x12)))
        assertEquals(-1, Utils.byteArray2SumDesign(bytes(0xFF, 0xFF).toList()))
        assertEquals("0AFF", Utils.bytesToHex(bytes(0x0A, 0xFF)))
        assertEquals(listOf(0x41, 0x4E2D), Utils.encode("A中"))
        // 0x1FF keeps its low byte 0xFF, which is -1 as a signed byte.
        assertEquals((-1).toByte(), Utils.check(0x1FF))
    }
}
