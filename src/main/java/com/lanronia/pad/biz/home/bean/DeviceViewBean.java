/*
 * Holds one card's placement and identity as a mutable record of eleven nullable fields, each with
 * a getter and setter that return and store the value unchanged, with no checks. A list of these
 * rides inside DeviceViewRequest, which IHomeApi.saveOrUpdateView posts as its request body. Every
 * field is a boxed type, so a field that was never set reads as null rather than 0, and callers
 * must null-check before unboxing.
 */
package com.lanronia.pad.biz.home.bean;

import org.jetbrains.annotations.Nullable;

public final class DeviceViewBean {

    @Nullable
    private Integer cardType;

    /**
     * coordinateX and coordinateY are separate nullable values, so one can be set while the other
     * stays null; nothing in this class keeps the pair in step.
     */
    @Nullable
    private Integer coordinateX;

    @Nullable
    private Integer coordinateY;

    @Nullable
    private String device;

    @Nullable
    private Integer deviceViewId;

    @Nullable
    private Integer screenNum;

    @Nullable
    private String sku;

    @Nullable
    private Integer skuType;

    /**
     * stackId and stackNum are independent fields; no setter checks that a count comes only with
     * an id, or that either value is non-negative.
     */
    @Nullable
    private Integer stackId;

    @Nullable
    private Integer stackNum;

    @Nullable
    private Integer viewType;

    @Nullable
    public final Integer getCardType() {
        return cardType;
    }

    @Nullable
    public final Integer getCoordinateX() {
        return coordinateX;
    }

    @Nullable
    public final Integer getCoordinateY() {
        return coordinateY;
    }

    @Nullable
    public final String getDevice() {
        return device;
    }

    @Nullable
    public final Integer getDeviceViewId() {
        return deviceViewId;
    }

    @Nullable
    public final Integer getScreenNum() {
        return screenNum;
    }

    @Nullable
    public final String getSku() {
        return sku;
    }

    @Nullable
    public final Integer getSkuType() {
        return skuType;
    }

    @Nullable
    public final Integer getStackId() {
        return stackId;
    }

    @Nullable
    public final Integer getStackNum() {
        return stackNum;
    }

    @Nullable
    public final Integer getViewType() {
        return viewType;
    }

    /**
     * Each setter overwrites the field without validation, so passing null clears it back to the
     * unset state.
     */
    public final void setCardType(@Nullable Integer cardType) {
        this.cardType = cardType;
    }

    public final void setCoordinateX(@Nullable Integer coordinateX) {
        this.coordinateX = coordinateX;
    }

    public final void setCoordinateY(@Nullable Integer coordinateY) {
        this.coordinateY = coordinateY;
    }

    public final void setDevice(@Nullable String device) {
        this.device = device;
    }

    public final void setDeviceViewId(@Nullable Integer deviceViewId) {
        this.deviceViewId = deviceViewId;
    }

    public final void setScreenNum(@Nullable Integer screenNum) {
        this.screenNum = screenNum;
    }

    public final void setSku(@Nullable String sku) {
        this.sku = sku;
    }

    public final void setSkuType(@Nullable Integer skuType) {
        this.skuType = skuType;
    }

    public final void setStackId(@Nullable Integer stackId) {
        this.stackId = stackId;
    }

    public final void setStackNum(@Nullable Integer stackNum) {
        this.stackNum = stackNum;
    }

    public final void setViewType(@Nullable Integer viewType) {
        this.viewType = viewType;
    }
}
