/*
 * Immutable response wrapper for an optional list of DiyEffectStrBean items. The list is stored
 * and returned uncopied, so later changes to it show through the getter.
 */
package com.lanronia.pad.biz.device.bean.request;

import androidx.annotation.Keep;

import java.util.List;

import org.jetbrains.annotations.Nullable;

@Keep
public final class ResponseDiyEffectStr {

    @Nullable
    private final List<DiyEffectStrBean> effectStrDTOS;

    public ResponseDiyEffectStr(@Nullable List<DiyEffectStrBean> effectStrDTOS) {
        this.effectStrDTOS = effectStrDTOS;
    }

    @Nullable
    public final List<DiyEffectStrBean> getEffectStrDTOS() {
        return this.effectStrDTOS;
    }
}
