/*
 * Carries one scene from a response with its light effects; positional lookups read the effect at
 * an index and fall back to -1 or an empty string past the end.
 */
package com.lanronia.pad.biz.device.bean.response

import android.text.TextUtils
import java.io.Serializable

data class Scenes(
    var accountSceneceId: Int = 0,
    var analyticName: String = "",
    var iconUrls: List<String> = emptyList(),
    var lightEffects: List<LightEffect> = emptyList(),
    var popUpPrompt: Int = 0,
    var rule: Rule = Rule(),
    var sceneCode: Int = 0,
    var sceneId: Int = 0,
    var sceneName: String = "",
    var sceneType: Int = 0,
    var scenesHint: String = "",
    var sort: Int = 0,
    var voiceUrl: String = "",
    var whiteNoise: WhiteNoise = WhiteNoise()
) : Serializable {

    /**
     * Two effects and position 2 give -1, since the size must exceed position.
     */
    fun getSceneCode(position: Int) =
        if (lightEffects.isNotEmpty() && lightEffects.size > position) {
            lightEffects[position].sceneCode
        } else {
            -1
        }

    fun getSceneType(position: Int) =
        if (lightEffects.isNotEmpty() && lightEffects.size > position) {
            lightEffects[position].sceneType
        } else {
            -1
        }

    /**
     * With exactly one named effect, e.g. "Party" and "Red", the result is "Party-Red"; otherwise
     * only sceneName.
     */
    fun getSceneShowName(): String {
        return if (lightEffects.size == 1 && !TextUtils.isEmpty(lightEffects[0].scenceName)) {
            sceneName + "-" + lightEffects[0].scenceName
        } else {
            sceneName
        }
    }

    /**
     * Same range rule as getSceneCode, with an empty string as fallback.
     */
    fun getScenesParam(sku: String, position: Int) = if (lightEffects.isNotEmpty() && lightEffects.size > position) {
        lightEffects[position].getScenesParam(sku)
    } else {
        ""
    }

}
