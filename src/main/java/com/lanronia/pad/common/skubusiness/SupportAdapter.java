/*
 * Abstract base that fixes its settings once at construction: the service and characteristic UUIDs
 * come from the loader methods and are cached in final fields, and a 60 000 ms timeout is served
 * by an overridable getter. All three ISupport overrides delegate to the interface's default
 * implementations.
 */
package com.lanronia.pad.common.skubusiness;

import java.util.UUID;

import org.jetbrains.annotations.NotNull;

/**
 * 此SKU的适配
 * 1、此SKU的服务uuid和读写特征uuid
 * 2、是否支持secret
 * 3、消息的发送接收最长等待时间(超时时间)
 */
public abstract class SupportAdapter implements ISupport {
    public final long timeoutMillis = 60 * 1000;
    @NotNull
    public final UUID serviceUuid2 = loadServiceUuid();
    @NotNull
    public final UUID characteristicUuid2 = loadCharacteristicUuid();

    @Override
    public boolean supportSecret() {
        return ISupport.DefaultImpls.supportSecret(this);
    }

    @Override
    @NotNull
    public UUID loadCharacteristicUuid() {
        return ISupport.DefaultImpls.loadCharacteristicUuid(this);
    }

    @Override
    @NotNull
    public UUID loadServiceUuid() {
        return ISupport.DefaultImpls.loadServiceUuid(this);
    }

    @NotNull
    public final UUID getCharacteristicUuid() {
        return this.characteristicUuid2;
    }

    public long getTimeoutMillis() {
        return this.timeoutMillis;
    }

    @NotNull
    public final UUID getServiceUuid() {
        return this.serviceUuid2;
    }
}
