/*
 * Immutable request wrapper for an optional int array of effect ids. The array is stored and
 * returned uncopied, so callers share it.
 */
package com.lanronia.pad.biz.device.bean.request;

import androidx.annotation.Keep;

import org.jetbrains.annotations.Nullable;

@Keep
public final class RequestDiyEffectStr {

    @Nullable
    private final int[] effectIds;

    public RequestDiyEffectStr(@Nullable int[] effectIds) {
        this.effectIds = effectIds;
    }

    @Nullable
    public final int[] getEffectIds() {
        return this.effectIds;
    }

}
