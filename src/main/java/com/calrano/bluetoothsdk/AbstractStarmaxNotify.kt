/*
 * One decoder per watch command: each turns the raw reply payload of that command into a T.
 */
package com.calrano.bluetoothsdk

/**
 * Every decoder takes the raw payload of one reply and returns the same type T, so an
 * implementation picks T once and every command's result comes back as that type. Callers that
 * need a command-specific value cast the result, as the protocol tests do with Version, Power and
 * PhoneControl.
 */
abstract class AbstractStarmaxNotify<T> {
    abstract fun notifyPair(data: ByteArray): T
    abstract fun notifySetState(data: ByteArray): T
    abstract fun notifyFindPhone(data: ByteArray): T
    abstract fun notifyFindDevice(data: ByteArray): T
    abstract fun notifyCameraControl(data: ByteArray): T
    abstract fun notifyPhoneControl(data: ByteArray): T
    abstract fun notifyPower(data: ByteArray): T
    /**
     * In the tested implementation, decoding a version reply also stores the reply's buffer size
     * in BleFileSender.bufferSize, so this decoder changes state that file transfers read.
     */
    abstract fun notifyVersion(data: ByteArray): T
    abstract fun notifySetTime(data: ByteArray): T
    abstract fun notifySetUserInfo(data: ByteArray): T
    abstract fun notifyGoals(data: ByteArray): T
    abstract fun notifyHealth(data: ByteArray): T
    abstract fun notifyHealthOpen(data: ByteArray): T
    abstract fun notifyCloseDevice(data: ByteArray): T
    abstract fun notifyHeartRate(data: ByteArray): T
    abstract fun notifyContact(data: ByteArray): T
    abstract fun notifySos(data: ByteArray): T
    abstract fun notifyNotDisturb(data: ByteArray): T
    abstract fun notifySetClock(data: ByteArray): T
    abstract fun notifySetLongSit(data: ByteArray): T
    abstract fun notifySetDrinkWater(data: ByteArray): T
    abstract fun notifySendMessage(data: ByteArray): T
    abstract fun notifySetWeather(data: ByteArray): T
    abstract fun notifyMusicControl(data: ByteArray): T
    abstract fun notifyEventReminder(data: ByteArray): T
    abstract fun notifySportMode(data: ByteArray): T
    abstract fun notifySportHistory(data: ByteArray): T
    abstract fun notifyStepHistory(data: ByteArray): T
    abstract fun notifyHeartRateHistory(data: ByteArray): T
    abstract fun notifyBloodPressureHistory(data: ByteArray): T
    abstract fun notifyBloodOxygenHistory(data: ByteArray): T
    abstract fun notifyPressureHistory(data: ByteArray): T
    abstract fun notifyMetHistory(data: ByteArray): T
    abstract fun notifyTempHistory(data: ByteArray): T
    abstract fun notifyBloodSugarHistory(data: ByteArray): T
    abstract fun notifyValidHistoryDates(data: ByteArray): T
    abstract fun notifyFileInfo(data: ByteArray): T
    abstract fun notifyFile(data: ByteArray): T
    abstract fun notifyDialInfo(data: ByteArray): T
    abstract fun notifySwitchDial(data: ByteArray): T
    abstract fun notifyMai(data: ByteArray): T
    abstract fun notifyRealTime(data: ByteArray): T
    abstract fun notifyWristDetachment(data: ByteArray): T
    abstract fun notifyRealTimeOpen(data: ByteArray): T
    abstract fun notifyLog(data: ByteArray): T
    /**
     * These last two decoders take no payload, so their T cannot depend on any reply bytes and is
     * built from the call alone.
     */
    abstract fun notifyFailure(): T
    abstract fun notifyCrcFailure(): T
}
