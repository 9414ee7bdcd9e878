/*
 * Singleton with two int constants and Protocol factories: createProtocol wraps a sku and mainOt
 * in a new Protocol, and parseProtocol hands its arguments to parseProtocolInternal with a null
 * third argument.
 */
package com.lanronia.pad.common.pact;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoodsType {
    public static final int GOODS_TYPE_211 = 211;
    public static final int GOODS_TYPE_117 = 117;

    @NotNull
    public static final GoodsType instance = new GoodsType();

    @NotNull
    public final Protocol createProtocol(int sku, int mainOt) {
        return new Protocol(sku, mainOt);
    }

    @Nullable
    public final Protocol parseProtocol(int goodType, @Nullable byte[] goodsCmds) {
        return parseProtocolInternal(goodType, goodsCmds, null);
    }

    public final Protocol parseProtocolInternal(int goodType, byte[] goodsCmds, Void unused) {
        return null;
    }
}
