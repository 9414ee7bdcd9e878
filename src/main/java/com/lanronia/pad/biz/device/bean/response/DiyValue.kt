/*
 * Serializable data holder for a DIY record, whose effectType takes one of the companion
 * constants. getShowingDiyName resolves the display name: a non-empty diyName is always shown as
 * stored, while an empty one is replaced by a formatted resource string for some types and stays
 * empty for the rest.
 */
package com.lanronia.pad.biz.device.bean.response

import android.text.TextUtils
import com.lanronia.pad.base.res.R
import com.lanronia.pad.base.utils.utils.ResUtil
import java.io.Serializable

data class DiyValue(
    var diyId: Int = 0,
    var effectId: Int = 0,
    var effectCode: List<Int> = emptyList(),
    var effectStr: String = "",
    var diyName: String = "",
    var name: String = "",
    var diyCode: Int = 0,
    var createTime: Long = 0L,
    var updateTime: Long = 0L,
    var effectType: Int = 0,
    var bigEffectStr: Int = 0,
    var shareInfo: ShareInfo = ShareInfo(),
    var coverUrl: String = "",
    var effect: Effect = Effect(),
    var supportWhiteNoise: Int? = null,
    var whiteNoise: WhiteNoise = WhiteNoise(),
    var workshopDiyId: Int? = null,
) : Serializable {


    private fun isAiDiy(): Boolean {
        return effectType == effect_type_ai
    }

    private fun isLightLifeDiy(): Boolean {
        return effectType == effect_type_light_life_diy
    }

    private fun isShareDiy(): Boolean {
        return effectType == effect_type_share
    }

    /**
     * Types 5, 1 and 3 share one format string: type 5 fills it with the app name, and types 1 and
     * 3 fill it with the sharer's nickname, which becomes an empty string when null.
     */
    fun getShowingDiyName(): String {
        if (isLightLifeDiy()) {
            if (TextUtils.isEmpty(diyName)) {
                return ResUtil.getFormattedString(
                    R.string.diy_name_4_share_from,
                    ResUtil.getStringRes(R.string.app_name)
                )
            }
        } else if (isShareDiy()) {
            if (TextUtils.isEmpty(diyName)) {
                return ResUtil.getFormattedString(
                    R.string.diy_name_4_share_from,
                    shareInfo.nickName.orEmpty()
                )
            }
        } else if (isAiDiy()) {
            if (TextUtils.isEmpty(diyName)) {
                return ResUtil.getFormattedString(
                    R.string.diy_name_4_share_from,
                    shareInfo.nickName.orEmpty()
                )
            }
        }
        // Reached for types 0, 2 and 4, for unknown values, and whenever diyName is non-empty, so
        // an empty name stays empty for those types.
        return diyName
    }

    companion object {
        const val effect_type_create = 0//创建
        const val effect_type_share = 1//分享
        const val effect_type_studio = 2//studio进入
        const val effect_type_ai = 3//Ai场景
        const val effect_type_work_shop = 4//work shop创建的场景
        const val effect_type_light_life_diy = 5//diy
    }
}
