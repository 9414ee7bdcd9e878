/*
 * Bundles the observable configuration for one appliance model as MutableLiveData holders. Each
 * holder is created once with a starting value, and its getter returns that same final instance,
 * so every observer and writer shares it. Updates happen by setting or posting values on a holder,
 * never by replacing the holder.
 */
package com.lanronia.pad.biz.device.bean.homeAppliances;

import androidx.lifecycle.MutableLiveData;

import com.lanronia.pad.common.bean.respone.SkuFunctionConfig;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class HomeAppliancesConfig {
    /**
     * The two option holders start as null, so observers must accept a null value until one is
     * set.
     */
    private final MutableLiveData<BindDeviceOptions> skuSupportSensorLiveData = new MutableLiveData<>(null);
    private final MutableLiveData<BindDeviceOptions> skuSupportPeripheralLiveData = new MutableLiveData<>(null);
    /**
     * List holders start with a read-only empty list from the Kotlin standard library rather than
     * null, so observers can iterate at once.
     */
    private final MutableLiveData<List<SkuFunctionConfig>> skuDataConfigLiveData = new MutableLiveData<>(CollectionsKt.emptyList());
    private final MutableLiveData<List<AbnormalStateItem>> skuExceptionConfigLiveData = new MutableLiveData<>(CollectionsKt.emptyList());
    private final MutableLiveData<List<DeviceStatusItem>> skuDeviceStatusConfigLiveData = new MutableLiveData<>(CollectionsKt.emptyList());
    private final MutableLiveData<String> skuImgUrlLiveData = new MutableLiveData<>("");
    /**
     * Starts false, while the FAQ-origin flag below starts true.
     */
    private final MutableLiveData<Boolean> skuSupportToggleLiveData = new MutableLiveData<>(Boolean.FALSE);
    private final MutableLiveData<Boolean> skuOriginIsFaqLiveData = new MutableLiveData<>(Boolean.TRUE);
    private final MutableLiveData<List<SkuFunctionConfig>> skuModeConfigLiveData = new MutableLiveData<>(CollectionsKt.emptyList());

    /**
     * Returns the live holder itself, so callers can call setValue or postValue on it directly.
     */
    @NotNull
    public final MutableLiveData<List<SkuFunctionConfig>> getSkuDataConfigLiveData() {
        return this.skuDataConfigLiveData;
    }

    @NotNull
    public final MutableLiveData<List<DeviceStatusItem>> getSkuDeviceStatusConfigLiveData() {
        return this.skuDeviceStatusConfigLiveData;
    }

    @NotNull
    public final MutableLiveData<List<AbnormalStateItem>> getSkuExceptionConfigLiveData() {
        return this.skuExceptionConfigLiveData;
    }

    @NotNull
    public final MutableLiveData<String> getSkuImgUrlLiveData() {
        return this.skuImgUrlLiveData;
    }

    @NotNull
    public final MutableLiveData<List<SkuFunctionConfig>> getSkuModeConfigLiveData() {
        return this.skuModeConfigLiveData;
    }

    @NotNull
    public final MutableLiveData<Boolean> getSkuOriginIsFaqLiveData() {
        return this.skuOriginIsFaqLiveData;
    }

    @NotNull
    public final MutableLiveData<BindDeviceOptions> getSkuSupportPeripheralLiveData() {
        return this.skuSupportPeripheralLiveData;
    }

    @NotNull
    public final MutableLiveData<BindDeviceOptions> getSkuSupportSensorLiveData() {
        return this.skuSupportSensorLiveData;
    }

    @NotNull
    public final MutableLiveData<Boolean> getSkuSupportToggleLiveData() {
        return this.skuSupportToggleLiveData;
    }
}
