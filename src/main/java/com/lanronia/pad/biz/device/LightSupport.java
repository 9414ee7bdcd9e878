/*
 * Provides one shared LightSupport instance that inherits all its behaviour from SupportAdapter.
 */
package com.lanronia.pad.biz.device;

import com.lanronia.pad.common.skubusiness.SupportAdapter;

import org.jetbrains.annotations.NotNull;

public final class LightSupport extends SupportAdapter {
    @NotNull
    public static final LightSupport INSTANCE = new LightSupport();
}
