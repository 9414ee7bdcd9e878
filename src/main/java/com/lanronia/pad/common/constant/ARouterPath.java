/*
 * Holds route path strings in four nested holder classes, one for each top-level area: home,
 * device, personal and user. In each group the first constant is the bare area root. Every other
 * path in that group starts with that root, then a slash and a page or action segment. Each holder
 * exposes one INSTANCE created when the class loads. The constants are compile-time strings, so
 * reading them needs no instance.
 */
package com.lanronia.pad.common.constant;

import org.jetbrains.annotations.NotNull;

public final class ARouterPath {

    public static final class HOME  {
        /**
         * Package-private, so only code in this package can create HOME objects besides INSTANCE;
         * the other three holders follow the same pattern.
         */
        HOME() {
        }

        public static final String homePath = "/home";
        public static final String homeMainPagePath = "/home/main_page";
        public static final String homeDragPagePath = "/home/drag_page";
        public static final String homeGetDeviceInfoPath = "/home/get_device_info";
        @NotNull
        public static final HOME INSTANCE = new HOME();
    }

    public static final class DEVICE  {
        DEVICE() {
        }

        public static final String devicePath = "/device";
        public static final String deviceLightDetailPath = "/device/light_detail";
        public static final String deviceHomeAppliancesPath = "/device/home_appliances";
        public static final String deviceIceMachineDetailPath = "/device/ice_machine_detail";
        @NotNull
        public static final DEVICE INSTANCE = new DEVICE();
    }

    public static final class PERSONAL  {
        PERSONAL() {
        }

        public static final String personalPath = "/personal";
        public static final String personalPersonalPagePath = "/personal/personal_page";
        public static final String personalAboutPagePath = "/personal/about_page";
        public static final String personalRequestUserinfoPath = "/personal/request_userinfo";
        @NotNull
        public static final PERSONAL INSTANCE = new PERSONAL();
    }

    public static final class USER  {
        USER() {
        }

        public static final String userPath = "/user";
        public static final String userRegisterPagePath = "/user/register_page";
        public static final String userLoginPagePath = "/user/login_page";
        public static final String userTestPagePath = "/user/test_page";
        @NotNull
        public static final USER INSTANCE = new USER();
    }
}
