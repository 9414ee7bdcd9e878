/*
 * Lists relative request paths for the server API as compile-time strings, with one shared
 * INSTANCE. Every path starts with "/bff-app/". Most then continue with "/pad/v1/". The diy order,
 * scene relation details and scene speed paths use "/v1/" with no "pad" segment. None of the paths
 * contains a host part.
 */
package com.lanronia.pad.common.constant;

import org.jetbrains.annotations.NotNull;

public final class UrlConstant {

    /**
     * Sits under "/bff-app/v1/", outside the "pad" tree that most paths here use.
     */
    public static final String diyOrderUrl = "/bff-app/v1/diy/order";
    public static final String refreshTokenUrl = "/bff-app/pad/v1/account/refresh-token";
    public static final String userInformationsUrl = "/bff-app/pad/v1/user-informations";
    public static final String logoutUrl = "/bff-app/pad/v1/account/logout";
    public static final String hourClockUrl = "/bff-app/pad/v1/hour-clock";
    /**
     * The feedback paths below differ only in their last segments: single feedback, listings,
     * contents and reply.
     */
    public static final String feedbackUrl = "/bff-app/pad/v1/feedback";
    public static final String feedbackListingsUrl = "/bff-app/pad/v1/feedbacks/listings";
    public static final String feedbackContentsUrl = "/bff-app/pad/v1/feedback-contents";
    public static final String feedbackReplyUrl = "/bff-app/pad/v1/feedback-reply";
    public static final String repliesUrl = "/bff-app/pad/v1/replies";
    public static final String repliesAltUrl = "/bff-app/pad/v1/replies";
    /**
     * The four wall-paper paths share one prefix and end in list, add, delete and apply.
     */
    public static final String wallPaperListUrl = "/bff-app/pad/v1/wall-paper/list";
    public static final String wallPaperAddUrl = "/bff-app/pad/v1/wall-paper/add";
    public static final String wallPaperDeleteUrl = "/bff-app/pad/v1/wall-paper/delete";
    public static final String wallPaperApplyUrl = "/bff-app/pad/v1/wall-paper/apply";
    public static final String indexColumnListUrl = "/bff-app/pad/v1/index/column-list";
    public static final String indexEditDeviceListUrl = "/bff-app/pad/v1/index/edit/device-list";
    /**
     * Like the diy order path, these two scene paths skip the "pad" segment.
     */
    public static final String sceneRelateDetailsUrl = "/bff-app/v1/scene-relate-details";
    public static final String sceneSpeedUrl = "/bff-app/v1/scene/speed";
    public static final String scenesUrl = "/bff-app/pad/v1/scenes";
    public static final String diysGroupsUrl = "/bff-app/pad/v1/diys/groups-diys";
    public static final String diysGroupsPagesUrl = "/bff-app/pad/v1/diys/groups-diys/pages";
    public static final String skuConfigUrl = "/bff-app/pad/v1/sku-config";
    public static final String skuConfigDevicesUrl = "/bff-app/pad/v1/sku-config/devices";
    public static final String subSupportUrl = "/bff-app/pad/v1/device/sub-support";
    public static final String diyOrderV1Url = "/bff-app/v1/diy/order";
    @NotNull
    public static final UrlConstant INSTANCE = new UrlConstant();
}
