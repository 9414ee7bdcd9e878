/*
 * Holds one SKU's execution rule for a device and can be parcelled. Feast and scene values come
 * from the first command: its cmdType, and the feastId and twoSceneId keys in its JSON cmdVal. BLE
 * payloads are gathered from all commands. Support flags and feastId are worked out on first use
 * and cached in transient fields that are skipped when parcelling, so an unparcelled copy computes
 * them again.
 */
package com.lanronia.pad.biz.home.bean

import android.os.Parcelable
import androidx.annotation.WorkerThread
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.common.db.GovDatabaseManager
import com.lanronia.pad.common.db.table.DeviceInfo
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class SkuExecRule(
    val sku: String,
    val device: String,
    val siriActionId: Int,
    val actionCommandList: List<SkuExecRuleX>,
    val skuName: String?,
    val subDevice: String?,
) : Parcelable {
    // 缓存的 feastId
    @IgnoredOnParcel
    @Transient
    var feastIdTemp: Int? = null

    @IgnoredOnParcel
    @Transient
    var supportBle : Boolean? = null
    @IgnoredOnParcel
    @Transient
    var supportIot : Boolean? = null
    /**
     * True when the first command's cmdType is 31 or the parsed feastId is positive; an empty
     * command list gives false.
     */
    private fun checkFeast(): Boolean {
        var isFeast = false
        if (actionCommandList.isNotEmpty()) {
            val ownExtraInfoVo = actionCommandList[0].ownExtraInfoVo
            if (ownExtraInfoVo != null && ownExtraInfoVo.cmdType == 31) {
                isFeast = true
            } else if (feastId > 0) {
                isFeast = true
            }
        }
        return isFeast
    }

    private fun getCmdType(): Int {
        var cmdType = -1
        if (actionCommandList.isNotEmpty()) {
            try {
                cmdType = actionCommandList[0].ownExtraInfoVo?.cmdType ?: -1
            } catch (e: Exception) {
            }
            GovLog.verbose("GOM-BLE-MutilyConnect") {
                "getCmdType:$cmdType"
            }
        }
        return cmdType
    }
    /**
     * Joins every command's bleMsg in list order, building a new list on each read.
     */
    val bleCommands: List<ByteArray> get() {
        val list = mutableListOf<ByteArray>()
        actionCommandList.map {
            list.addAll(it.bleMsg)
        }
        return list
    }
    @get:WorkerThread
    val deviceInfo: DeviceInfo? get() = GovDatabaseManager.getDeviceInfo(sku,device)
    /**
     * 从首个指令的 cmdVal 中解析 feastId，解析失败为 -1，结果会被缓存
     */
    val feastId: Int get() {
        return feastIdTemp ?: kotlin.run {
            var feast = -1
            try {
                // Any failure, such as an empty list, null extra info or invalid JSON, leaves -1,
                // and that -1 is cached as well.
                feast = JSONObject(actionCommandList[0].ownExtraInfoVo!!.cmdVal).optInt("feastId", -1)
            } catch (e: Exception) {
            }
            feastIdTemp = feast
            feast
        }
    }

    /**
     * Not cached, so it is parsed on every read: -1 when the key is absent, and null only when
     * parsing throws.
     */
    val twoSceneId: Int? get() {
        var twoSceneId: Int? = null
        try {
            twoSceneId = JSONObject(actionCommandList[0].ownExtraInfoVo!!.cmdVal).optInt("twoSceneId", -1)
        } catch (e: Exception) {
        }
        return twoSceneId
    }

    /**
     * Because cmdType 31 is also required here, the feastId branch of checkFeast() alone never
     * makes this true.
     */
    fun isScenesFeast(): Boolean {
        return checkFeast() && getCmdType() == 31
    }
    /**
     * The first call scans every command; it may also set supportIot, but only ever to true, never
     * to false.
     */
    fun supportBle() : Boolean{
        return supportBle ?: kotlin.run {
            supportBle = false
            actionCommandList.forEach {
                if (it.bleMsg.isNotEmpty()) {
                    supportBle = true
                }
                if (it.supportIot()){
                    supportIot = true
                }
            }
            supportBle!!
        }
    }
    fun supportIot() : Boolean{
        return supportIot ?: kotlin.run {
            supportIot = false
            actionCommandList.forEach {
                if (bleCommands.isNotEmpty()) {
                    supportBle = true
                }
                if (it.supportIot()){
                    supportIot = true
                }
            }
            supportIot!!
        }
    }
}
