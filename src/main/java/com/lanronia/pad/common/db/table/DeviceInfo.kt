/*
 * Room entity holding one device's identity, firmware versions, connection settings and latest
 * sensor or switch state, with SerializedName mapping server JSON names onto the Kotlin fields.
 * Rows are keyed by sku plus device, the same pair that key() joins into one string. copyData
 * refreshes only live state from another instance and leaves identity and configuration alone.
 * copyThermometerData writes a broadcast reading after adding the per-device calibration offsets.
 * The support checks read supportConnectType against the companion constants, and buildDevObj
 * hands identity and versions to the script layer.
 */
package com.lanronia.pad.common.db.table

import androidx.room.Entity
import com.google.gson.annotations.SerializedName
import com.lanronia.pad.common.bean.BroadcastResp
import com.lanronia.pad.common.bean.DeviceSplice
import com.lanronia.pad.common.bean.ExtInfo
import com.lanronia.script.bean.DeviceObj
import java.io.Serializable

@Entity(primaryKeys = ["sku", "device"])
class DeviceInfo : Serializable {
    companion object {
        const val support_other_connect = 0 //其他设备  完全不支持连接
        const val support_only_iot_connect = 1 //仅仅支持iot连接
        const val support_only_ble_connect = 2 //仅仅支持ble连接
        const val support_iot_ble_connect = 3//支持iot  和 ble 连接
    }

    var device = ""

    @SerializedName("humitureTimestamp")
    var timestamp = 0L

    @SerializedName("humitureTemperature")
    var temperature: Int? = null

    @SerializedName("humitureHumidity")
    var humidity: Float? = null

    @SerializedName("humiturePm")
    var pm25: Int? = null
    var subOrder: Int = 0
    var battery: Int = 0
    var doMain: Int = 0
    var alarm: Int = 0
    var sku = ""
    var deviceName = ""
    var versionHard: String? = null
    var versionSoft: String? = null
    var dspVersion: String? = null

    @SerializedName("wifiVersionSoft")
    var wifiSoftVersion: String? = null
    var wifiDspVersion: String? = null

    @SerializedName("wifiVersionHard")
    var wifiHardVersion: String? = null
    var wifiLevel: Int = 0
    var bleName: String? = null
    var skuImg = ""

    @SerializedName("address")
    var bleAddress: String? = ""
    var topic: String? = null
    var ext: String? = null
    var extInfo: ExtInfo? = null

    //pact_version==-1 或者=1时，使用面板唯一识别码
    //pact_code: -1,设备不需要连接操作,直接走ERROR
    //pact_code: 1,设备需要连接操作，
    //             1,可以注册成功，
    //             0,强制走注册，解析返回数据
    //pact_version==2时，使用WiFi的mac地址
    //pact_code: -1,设备不需要连接操作,直接走ERROR
    //pact_code: 1,设备需要连接操作，走注册流程，解析ext+topic这个返回结果；
    var pactType = 1
    var pactCode = 1

    var joinState = 0

    var ic = 0
    var icSub1 = 0
    var icSub2 = 0

    //支持连接的方式
    var supportConnectType = 3//支持iot  和 ble 连接

    //secretCode 动作指令 的签名
    var secretCode: String? = null

    //主内侧载灯珠型号
    var spec: String? = null

    var wifiMac: String? = null
    var skuType: Int = 0
    var goodsType: Int = 0
    var mcuSoftVersion: String? = null
    var supportType: Int = 0

    /**
     * humCali and temCali are offsets that copyThermometerData adds to each raw reading.
     */
    var humCali = 0

    var temCali = 0
    var vpd = 0
    var open = false
    var brightness = 50
    var iotOnline = 0
    var iotOnlineTimestamp = 0L
    var bleOnline = 0
    var bleOnlineTimestamp = 0L
    var switchState = 0
    var hasPm = false
    var gradientEffect = false

    //群组数据
    var groupOrder = -1

    //组成员的父设备 ：没有 Device 数据，父设备的 sku 都不应该为空
    var pDevice = ""

    //窗帘灯
    var curtainLightDeviceDTOList: List<DeviceSplice>? = null

    /**
     * Copies readings, online flags, switch state and the extInfo reference; sku, device, versions
     * and calibration stay unchanged.
     */
    fun copyData(deviceInfo: DeviceInfo) {
        this.open = deviceInfo.open
        this.temperature = deviceInfo.temperature
        this.humidity = deviceInfo.humidity
        this.pm25 = deviceInfo.pm25
        this.vpd = deviceInfo.vpd
        this.brightness = deviceInfo.brightness
        this.timestamp = deviceInfo.timestamp
        this.iotOnline = deviceInfo.iotOnline
        this.iotOnlineTimestamp = deviceInfo.iotOnlineTimestamp
        this.bleOnline = deviceInfo.bleOnline
        this.bleOnlineTimestamp = deviceInfo.bleOnlineTimestamp
        this.switchState = deviceInfo.switchState
        this.extInfo = deviceInfo.extInfo
    }

    /**
     * For example, sku "H1" and device "AA" give "H1_AA".
     */
    fun key(): String {
        return "${sku}_${device}"
    }

    /**
     * Calibration is applied on every copy, so a raw tem of 250 with temCali -5 is stored as 245;
     * humidity adds humCali before it becomes a Float.
     */
    fun copyThermometerData(data: BroadcastResp) {
        this.temperature = data.tem + temCali
        this.humidity = (data.hum + humCali).toFloat()
        this.battery = data.battery
        this.pm25 = data.pm2_5
        this.subOrder = data.subOrder
        this.timestamp = data.timeOffset.toLong()
        this.doMain = data.doMain
        this.alarm = data.alarm
        this.wifiLevel = data.wifiLevel
    }

    /**
     * True for 3, 1 and 0; false for 2 and any value outside 0..3.
     */
    fun supportIotConnect(): Boolean {
        return supportConnectType == support_iot_ble_connect
                || supportConnectType == support_only_iot_connect
                || supportConnectType == support_other_connect
    }

    /**
     * True for 3, 2 and 0; false for 1 and any value outside 0..3.
     */
    fun supportBleConnect(): Boolean {
        return supportConnectType == support_iot_ble_connect
                || supportConnectType == support_only_ble_connect
                || supportConnectType == support_other_connect
    }

    /**
     * True only for 3 or 0.
     */
    fun supportBleIot(): Boolean {
        return supportConnectType == support_iot_ble_connect || supportConnectType == support_other_connect
    }

    fun isSlaveDevice(): Boolean {
        return groupOrder == 1
    }

    /**
     * skuType 1, 2 and 3 pick light, home appliance and thermometer; the default 0 matches none of
     * them.
     */
    val isHomeAppliances: Boolean
        get() = skuType == 2

    val isThermometerDevice: Boolean
        get() = skuType == 3
    val isLightDevice: Boolean
        get() = skuType == 1

    /**
     * This check reads goodsType, not skuType, so it is independent of the three skuType checks.
     */
    val isIceMaker: Boolean
        get() = goodsType == 211 || goodsType == 117

    /**
     * The arguments are positional and must keep DeviceObj's parameter order; the WiFi versions
     * are passed, not dspVersion or mcuSoftVersion.
     */
    fun buildDevObj(): DeviceObj {
        return DeviceObj(
            sku, device,
            goodsType,
            wifiSoftVersion,
            wifiHardVersion,
            pactType, pactCode,
            versionHard, versionSoft
        )
    }

}
