/*
 * Turns raw reply payloads from the watch into protobuf-lite messages, with one override per
 * command declared by AbstractStarmaxNotify. Each method reads fixed byte offsets from data, where
 * byte 0 is usually a status code, and fills the matching Notify builder. Where a command can
 * answer with either a bare status or a full record, a one-byte payload becomes a generic Reply.
 * Multi-byte numbers are combined by Utils.byteArray2Sum over slices. notifyVersion also writes
 * the reported buffer size into BleFileSender.bufferSize, which is state shared outside this
 * class.
 */
package com.calrano.bluetoothsdk

import com.google.protobuf.GeneratedMessageLite
import com.calrano.bluetoothsdk.Notify.CameraControl
import com.calrano.bluetoothsdk.Notify.CameraControl.CameraControlType
import com.calrano.bluetoothsdk.Notify.Find
import com.calrano.bluetoothsdk.Notify.Goals
import com.calrano.bluetoothsdk.Notify.HealthDetail
import com.calrano.bluetoothsdk.Notify.HealthOpen
import com.calrano.bluetoothsdk.Notify.HeartRate
import com.calrano.bluetoothsdk.Notify.Pair
import com.calrano.bluetoothsdk.Notify.PhoneControl
import com.calrano.bluetoothsdk.Notify.PhoneControl.CallControlType
import com.calrano.bluetoothsdk.Notify.Power
import com.calrano.bluetoothsdk.Notify.Reply
import com.calrano.bluetoothsdk.Notify.State
import com.calrano.bluetoothsdk.Notify.UserInfo
import com.calrano.bluetoothsdk.Notify.Version

/**
 * Fixing the type argument to GeneratedMessageLite means every decoder here hands callers a
 * protobuf message, even when the concrete message type varies with the payload.
 */
@Suppress("MemberVisibilityCanBePrivate", "unused")
class ProtobufStarmaxNotify: AbstractStarmaxNotify<GeneratedMessageLite<*, *>>() {

    //执行配对
    override fun notifyPair(data: ByteArray): Pair {
        // Byte 0 is the status and byte 1 the pair status, so the payload must hold at least two
        // bytes; Byte.toInt() is a signed conversion.
        return Pair.newBuilder().setStatus(data[0].toInt()).setPairStatus(data[1].toInt()).build()
    }

    //设置当前状态
    override fun notifySetState(data: ByteArray): GeneratedMessageLite<*, *> {
        // Any payload longer than one byte takes the full-settings branch, which reads indices 0
        // through 7 and so needs at least eight bytes.
        return if (data.size > 1) {
            State.newBuilder().setStatus(data[0].toInt()).setTimeFormat(data[1].toInt()).setUnitFormat(data[2].toInt()).setTempFormat(data[3].toInt())
                .setLanguage(data[4].toInt()).setBacklighting(data[5].toInt()).setScreen(data[6].toInt()).setWristUp(data[7] == 1.toByte()).build()
        } else {
            Reply.newBuilder().setStatus(data[0].toInt()).build()
        }
    }

    //查找手机
    override fun notifyFindPhone(data: ByteArray): GeneratedMessageLite<*, *> {
        // The find flag is true only when byte 0 is exactly 1; any other value, including 2, reads
        // as false.
        return Find.newBuilder().setIsFind(data[0] == 1.toByte()).build()
    }

    //查找设备
    override fun notifyFindDevice(data: ByteArray): GeneratedMessageLite<*, *> {
        return Find.newBuilder().setIsFind(data[0] == 1.toByte()).build()
    }



    //相机控制
    override fun notifyCameraControl(data: ByteArray): GeneratedMessageLite<*, *> {
        // The status is fixed at 0 instead of read from the payload, and byte 0 is mapped to a
        // CameraControlType by its enum number.
        return CameraControl.newBuilder().setStatus(0)
            .setType(CameraControlType.forNumber(data[0].toInt())).build()
    }

    //电话控制
    override fun notifyPhoneControl(data: ByteArray): GeneratedMessageLite<*, *> {
        var control: CallControlType
        var value = ""
        // A multi-byte payload is laid out as answer flag, control type, then optional text from
        // byte 2 onward; other control types keep value empty.
        if (data.size > 1) {
            val isAnswer = data[0] == 1.toByte()
            control = CallControlType.forNumber(data[1].toInt())
            if (control == CallControlType.Incoming) {
                value = if (isAnswer) {
                    // When the answer flag is set, the incoming text is read as plain ASCII, e.g.
                    // bytes 01 00 31 32 with 0 as Incoming give "12".
                    data.sliceArray(2 until data.size).toString(Charsets.US_ASCII)
                } else {
                    // UTF-16 little-endian payload, prefixed with its byte order mark
                    (byteArrayOf(0xFF.toByte(), 0xFE.toByte()) + data.sliceArray(2 until data.size)).toString(Charsets.UTF_16)
                }
            } else if (control == CallControlType.Exit) {
                // An Exit payload carries ASCII text in the same position as an answered incoming
                // call.
                value = data.sliceArray(2 until data.size).toString(Charsets.US_ASCII)
            }
        } else {
            // A single-byte payload is just the control type number, with no text.
            control = CallControlType.forNumber(data[0].toInt())
        }
        return PhoneControl.newBuilder().setStatus(0).setType(control).setValue(value).build()
    }

    //获取电量
    override fun notifyPower(data: ByteArray): GeneratedMessageLite<*, *> {
        // Byte 1 packs the charge flag into its top bit and the level into the low seven bits,
        // e.g. 0xE4 gives power 100 and 0x64 also gives power 100.
        val power = data[1].toInt() and 0x7F
        // The infix calls run left to right as (x and 0xFF) shr 7; masking first drops the sign
        // extension, so 0xE4 (-28 as a byte) becomes 228 and shifts to 1, meaning charging.
        val isCharge = (data[1].toInt() and 0xFF shr 7) == 1
        return Power.newBuilder().setStatus(data[0].toInt()).setPower(power).setIsCharge(isCharge).build()
    }

    //获取蓝牙信息
    override fun notifyVersion(data: ByteArray): GeneratedMessageLite<*, *> {
        // The buffer size comes from bytes 7 and 8; bytes 4 to 6 are not read by this decoder.
        val bufferSize = Utils.byteArray2Sum(data.slice(7..8))
        // This global is set on every version reply, so a later version reply replaces the size
        // that earlier ones set.
        BleFileSender.bufferSize = bufferSize
        // Version bytes print as signed decimals, e.g. 1, 0, 5 give "v1.0.5". The model name spans
        // bytes 14 to 29 and is cut at the first byte that is not positive, which is a zero pad or
        // any byte of 0x80 and above. Byte 30 is always read, so the payload needs at least 31
        // bytes. Bytes 31 and 32 are read only when present, and a missing byte reads as false.
        return Version.newBuilder().setStatus(data[0].toInt()).setVersion("v${data[1]}.${data[2]}.${data[3]}")
            .setBufferSize(bufferSize)
            .setLcdWidth(Utils.byteArray2Sum(data.slice(9..10)))
            .setLcdHeight(Utils.byteArray2Sum(data.slice(11..12)))
            .setScreenType(data[13].toInt())
            .setModel(data.sliceArray(14..29).takeWhile { it > 0 }.toByteArray().toString(Charsets.US_ASCII))
            .setUiForceUpdate(data[30] == 1.toByte())
            .setUiSupportDifferentialUpgrade(data.size >= 32 && data[31] == 1.toByte())
            .setSupportSugar(data.size >= 33 && data[32] == 1.toByte()).build()
    }

    //设置时间
    override fun notifySetTime(data: ByteArray): GeneratedMessageLite<*, *> {
        // The device only acknowledges the time, so the status byte is all that is decoded.
        return Reply.newBuilder().setStatus(data[0].toInt()).build()
    }

    //设置用户信息
    override fun notifySetUserInfo(data: ByteArray): GeneratedMessageLite<*, *> {
        val status = data[0]
        return if (data.size > 1) {
            // Sex, age, and two-byte height and weight occupy bytes 1 to 6, so the detail branch
            // needs seven bytes.
            UserInfo.newBuilder().setStatus(status.toInt()).setSex(data[1].toInt()).setAge(data[2].toInt())
                .setHeight(Utils.byteArray2Sum(data.slice(3..4)))
                .setWeight(Utils.byteArray2Sum(data.slice(5..6))).build()
        } else {
            Reply.newBuilder().setStatus(status.toInt()).build()
        }
    }

    //设置运动目标
    override fun notifyGoals(data: ByteArray): GeneratedMessageLite<*, *> {
        val status = data[0]
        return if (data.size > 1) {
            // Steps take four bytes (1 to 4), while heat and distance take two each (5 to 6 and 7
            // to 8), so nine bytes are needed.
            Goals.newBuilder().setStatus(status.toInt())
                .setSteps(Utils.byteArray2Sum(data.slice(1..4)))
                .setHeat(Utils.byteArray2Sum(data.slice(5..6)))
                .setDistance(Utils.byteArray2Sum(data.slice(7..8))).build()
        } else {
            Reply.newBuilder().setStatus(status.toInt()).build()
        }
    }

    //获取实时计步数据
    override fun notifyHealth(data: ByteArray): GeneratedMessageLite<*, *> {
        val status = data[0]
        // The detail record is parsed only for status 0; any nonzero status returns a Reply
        // whatever the payload length.
        return if (status == 0.toByte()) {
            HealthDetail.newBuilder().also {
                // The three totals are four-byte fields, while the sleep totals that follow are
                // two-byte fields.
                it.totalSteps = Utils.byteArray2Sum(data.slice(1..4))
                it.totalHeat = Utils.byteArray2Sum(data.slice(5..8))
                it.totalDistance = Utils.byteArray2Sum(data.slice(9..12))
                it.totalSleep = Utils.byteArray2Sum(data.slice(13..14))
                it.totalDeepSleep = Utils.byteArray2Sum(data.slice(15..16))
                it.totalLightSleep = Utils.byteArray2Sum(data.slice(17..18))
                it.currentHeartRate = data[19].toInt()
                // Taking the unsigned byte modulo 0xFF maps 255 to 0 and leaves 0 to 254
                // unchanged, e.g. 0xFF gives 0 and 120 gives 120.
                it.currentFz = (data[20].toUByte() % 0xFFu).toInt()
                it.currentSs = (data[21].toUByte() % 0xFFu).toInt()
                it.currentBloodOxygen = data[22].toInt()
                it.currentPressure = data[23].toInt()
                // Converting through UByte keeps values from 128 to 255 positive, unlike the plain
                // toInt() reads just above.
                it.currentMet = data[24].toUByte().toInt()

                // Shorter payloads end at byte 24, and in that case the mai value defaults to 100.
                if (data.size > 25) {
                    it.currentMai = data[25].toUByte().toInt()
                } else {
                    it.currentMai = 100
                }
                // Temperature needs both bytes 26 and 27, hence the size check against 27, not 26;
                // without them it is 0.
                it.currentTemp = if (data.size > 27) {
                    Utils.byteArray2Sum(data.slice(26..27))
                } else {
                    0
                }
                // Blood sugar uses the same modulo-0xFF mapping as the other single-byte readings,
                // and it defaults to 0 when byte 28 is missing.
                it.currentBloodSugar = if (data.size > 28) {
                    (data[28].toUByte() % 0xFFu).toInt()
                } else {
                    0
                }
            }.build()
        } else {
            Reply.newBuilder().setStatus(status.toInt()).build()
        }
    }

    //获取配置
    override fun notifyHealthOpen(data: ByteArray): GeneratedMessageLite<*, *> {
        val status = data[0]
        // Only an exactly one-byte payload is a bare status; anything longer is read as six flag
        // bytes at indices 1 to 6, so it needs seven bytes.
        return if (data.size == 1) {
            Reply.newBuilder().setStatus(status.toInt()).build()
        } else {
            HealthOpen.newBuilder().also {
                // Each switch is on only when its byte is exactly 1.
                it.heartRate = data[1] == 1.toByte()
                it.bloodPressure = data[2] == 1.toByte()
                it.bloodOxygen = data[3] == 1.toByte()
                it.pressure = data[4] == 1.toByte()
                it.temp = data[5] == 1.toByte()
                it.bloodSugar = data[6] == 1.toByte()
            }.build()
        }
    }

    //一键断连
    override fun notifyCloseDevice(data: ByteArray): GeneratedMessageLite<*, *> {
        // Only the status byte is decoded for the disconnect acknowledgement.
        return Reply.newBuilder().setStatus(data[0].toInt()).build()
    }

    //设置心率监测
    override fun notifyHeartRate(data: ByteArray): GeneratedMessageLite<*, *> {
        val status = data[0]
        // A longer payload gives the monitoring window as start hour and minute, end hour and
        // minute, then period and alarm threshold in bytes 1 to 6.
        return if (data.size == 1) {
            Reply.newBuilder().setStatus(status.toInt()).build()
        } else {
            HeartRate.newBuilder().also {
                it.startHour = data[1].toInt()
                it.startMinute = data[2].toInt()
                it.endHour = data[3].toInt()
                it.endMinute = data[4].toInt()
                it.period = data[5].toInt()
                // The threshold is read unsigned so that it covers 0 to 255.
                it.alarmThreshold = data[6].toUByte().toInt()
            }.build()
        }
    }

    //设置紧急联系人
    override fun notifyContact(data: ByteArray): GeneratedMessageLite<*, *> {
        TODO("Not yet implemented")
    }

    //设置SOS紧急联系人
    override fun notifySos(data: ByteArray): GeneratedMessageLite<*, *> {
        TODO("Not yet implemented")
    }

    //设置勿扰模式
    override fun notifyNotDisturb(data: ByteArray): GeneratedMessageLite<*, *> {
        TODO("Not yet implemented")
    }

    //设置闹钟
    override fun notifySetClock(data: ByteArray): GeneratedMessageLite<*, *> {
        TODO("Not yet implemented")
    }

    //设置久坐提醒
    override fun notifySetLongSit(data: ByteArray): GeneratedMessageLite<*, *> {
        TODO("Not yet implemented")
    }

    //设置喝水提醒
    override fun notifySetDrinkWater(data: ByteArray): GeneratedMessageLite<*, *> {
        TODO("Not yet implemented")
    }

    //发送消息
    override fun notifySendMessage(data: ByteArray): GeneratedMessageLite<*, *> {
        TODO("Not yet implemented")
    }

    //设置天气信息
    override fun notifySetWeather(data: ByteArray): GeneratedMessageLite<*, *> {
        TODO("Not yet implemented")
    }

    //音乐控制
    override fun notifyMusicControl(data: ByteArray): GeneratedMessageLite<*, *> {
        TODO("Not yet implemented")
    }

    //设置事件提醒
    override fun notifyEventReminder(data: ByteArray): GeneratedMessageLite<*, *> {
        TODO("Not yet implemented")
    }

    //运动模式控制
    override fun notifySportMode(data: ByteArray): GeneratedMessageLite<*, *> {
        TODO("Not yet implemented")
    }

    //获取历史运动数据
    override fun notifySportHistory(data: ByteArray): GeneratedMessageLite<*, *> {
        TODO("Not yet implemented")
    }

    //获取历史计步数据
    override fun notifyStepHistory(data: ByteArray): GeneratedMessageLite<*, *> {
        TODO("Not yet implemented")
    }

    //获取历史心率数据
    override fun notifyHeartRateHistory(data: ByteArray): GeneratedMessageLite<*, *> {
        TODO("Not yet implemented")
    }

    //获取历史血压数据
    override fun notifyBloodPressureHistory(data: ByteArray): GeneratedMessageLite<*, *> {
        TODO("Not yet implemented")
    }

    //获取历史血氧数据
    override fun notifyBloodOxygenHistory(data: ByteArray): GeneratedMessageLite<*, *> {
        TODO("Not yet implemented")
    }

    //获取历史压力数据
    override fun notifyPressureHistory(data: ByteArray): GeneratedMessageLite<*, *> {
        TODO("Not yet implemented")
    }

    //获取历史MET数据
    override fun notifyMetHistory(data: ByteArray): GeneratedMessageLite<*, *> {
        TODO("Not yet implemented")
    }

    //获取历史体温数据
    override fun notifyTempHistory(data: ByteArray): GeneratedMessageLite<*, *> {
        TODO("Not yet implemented")
    }

    //获取历史血糖数据
    override fun notifyBloodSugarHistory(data: ByteArray): GeneratedMessageLite<*, *> {
        TODO("Not yet implemented")
    }

    //获取有效数据文件集合
    override fun notifyValidHistoryDates(data: ByteArray): GeneratedMessageLite<*, *> {
        TODO("Not yet implemented")
    }

    //获取背景信息
    override fun notifyFileInfo(data: ByteArray): GeneratedMessageLite<*, *> {
        TODO("Not yet implemented")
    }

    //发送背景
    override fun notifyFile(data: ByteArray): GeneratedMessageLite<*, *> {
        TODO("Not yet implemented")
    }

    //获取表盘参数
    override fun notifyDialInfo(data: ByteArray): GeneratedMessageLite<*, *> {
        TODO("Not yet implemented")
    }

    //设置表盘
    override fun notifySwitchDial(data: ByteArray): GeneratedMessageLite<*, *> {
        TODO("Not yet implemented")
    }

    //设置高低提醒
    override fun notifyMai(data: ByteArray): GeneratedMessageLite<*, *> {
        TODO("Not yet implemented")
    }

    //实时体检
    override fun notifyRealTime(data: ByteArray): GeneratedMessageLite<*, *> {
        TODO("Not yet implemented")
    }

    //实时脱腕
    override fun notifyWristDetachment(data: ByteArray): GeneratedMessageLite<*, *> {
        TODO("Not yet implemented")
    }

    //开启体检
    override fun notifyRealTimeOpen(data: ByteArray): GeneratedMessageLite<*, *> {
        TODO("Not yet implemented")
    }

    //主动获取日志
    override fun notifyLog(data: ByteArray): GeneratedMessageLite<*, *> {
        TODO("Not yet implemented")
    }

    override fun notifyFailure(): GeneratedMessageLite<*, *> {
        TODO("Not yet implemented")
    }

    override fun notifyCrcFailure(): GeneratedMessageLite<*, *> {
        TODO("Not yet implemented")
    }
}
