/*
 * Holds one light scene's settings as a serializable data class with a default for every field, so
 * it can be built empty. Its one method resolves the scene parameter string for a device sku from
 * the specialEffect entries.
 */
package com.lanronia.pad.biz.device.bean.response

import android.text.TextUtils
import java.io.Serializable

data class LightEffect(
    var cmdVersion: Int = 0,
    var diyEffectCode: List<Int> = emptyList(),
    var diyEffectStr: String = "",
    var scenceName: String = "",
    var scenceParam: String = "",
    var scenceParamId: Int = 0,
    var sceneCode: Int = 0,
    var sceneType: Int = 0,
    var specialEffect: List<SpecialEffect> = emptyList(),
    var speedInfo: SpeedInfo = SpeedInfo(),
    var supportDirections: List<Int> = emptyList()
) : Serializable {


    /** Returns the scene param of the first special effect that supports [sku], else the default one. */
    fun getScenesParam(sku: String): String {
        if (specialEffect.isNullOrEmpty()) return scenceParam
        for (effect in specialEffect) {
            val supportSkus = effect?.supportSku
            if (supportSkus.isNullOrEmpty()) continue
            for (s in supportSkus) {
                // A matching sku whose param is empty does not end the search, so later entries
                // are still checked before falling back to scenceParam.
                if (sku == s && !TextUtils.isEmpty(effect.scenceParam)) return effect.scenceParam ?: ""
            }
        }
        return scenceParam
    }
}
