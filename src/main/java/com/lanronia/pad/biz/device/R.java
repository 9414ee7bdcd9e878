package com.lanronia.pad.biz.device;

public final class R {
    public static final class id {
        public static int btnReConnect = 0x7f0a008b;
        public static int btnRetry = 0x7f0a008d;
        public static int clRoot = 0x7f0a00b8;
        public static int colorDiv1 = 0x7f0a00c0;
        public static int colorDiv2 = 0x7f0a00c1;
        public static int colorDiv3 = 0x7f0a00c2;
        public static int colorDiv4 = 0x7f0a00c3;
        public static int colorDiv5 = 0x7f0a00c4;
        public static int colorDiv6 = 0x7f0a00c5;
        public static int colorDiv7 = 0x7f0a00c6;
        public static int colorDiv8 = 0x7f0a00c7;
        public static int colorModeFragment = 0x7f0a00c8;
        public static int colorPickView = 0x7f0a00c9;
        public static int colorTemBar = 0x7f0a00ca;
        public static int colorTemPickView = 0x7f0a00cb;
        public static int container = 0x7f0a00d2;
        public static int contentRoot = 0x7f0a00d5;
        public static int diyModeFragment = 0x7f0a0103;
        public static int gearOperateSeekBar = 0x7f0a0180;
        public static int includeContent = 0x7f0a01ad;
        public static int ivBack = 0x7f0a01be;
        public static int ivCloseIcon = 0x7f0a01c4;
        public static int ivConnectIcon = 0x7f0a01c7;
        public static int ivCover = 0x7f0a01c8;
        public static int ivDeviceLogo = 0x7f0a01cc;
        public static int ivDeviceToggle = 0x7f0a01cd;
        public static int ivDisConnectIcon = 0x7f0a01ce;
        public static int ivErrorClose = 0x7f0a01d3;
        public static int ivIcon = 0x7f0a01dd;
        public static int ivIconBg = 0x7f0a01de;
        public static int ivModeIcon = 0x7f0a01e6;
        public static int ivName = 0x7f0a01e7;
        public static int ivNetError = 0x7f0a01e8;
        public static int ivSortAZ = 0x7f0a01f9;
        public static int ivSubSwitch1 = 0x7f0a01fb;
        public static int ivSubSwitch2 = 0x7f0a01fc;
        public static int ivSubSwitch3 = 0x7f0a01fd;
        public static int ivTimeLogo = 0x7f0a0201;
        public static int ivToggle = 0x7f0a0203;
        public static int ivWorkStatusBg = 0x7f0a020a;
        public static int ivWorkStatusIcon = 0x7f0a020b;
        public static int layoutLightContent = 0x7f0a0215;
        public static int lightGearView = 0x7f0a021d;
        public static int lightProgressView = 0x7f0a021e;
        public static int llContent = 0x7f0a0228;
        public static int llWorkCenterContainer = 0x7f0a0235;
        public static int magicIndicator = 0x7f0a0243;
        public static int navigation_light_mode = 0x7f0a028b;
        public static int opContainer = 0x7f0a02a0;
        public static int popupWindow = 0x7f0a02bc;
        public static int rvData = 0x7f0a02ef;
        public static int rvDiy = 0x7f0a02f1;
        public static int rvRunMode = 0x7f0a02f5;
        public static int rvScenes = 0x7f0a02f6;
        public static int scenesModeFragment = 0x7f0a02fe;
        public static int seekBrightness = 0x7f0a0310;
        public static int spaceCloseUi = 0x7f0a032b;
        public static int spaceConnectUi = 0x7f0a032c;
        public static int swipeRefreshLayout = 0x7f0a0354;
        public static int tabDiy = 0x7f0a0355;
        public static int tabScenes = 0x7f0a0357;
        public static int tvClose = 0x7f0a03a5;
        public static int tvConnecting = 0x7f0a03a9;
        public static int tvConnectingDes = 0x7f0a03aa;
        public static int tvDes = 0x7f0a03ac;
        public static int tvDeviceState = 0x7f0a03af;
        public static int tvDisConnect = 0x7f0a03b0;
        public static int tvDisConnectDes = 0x7f0a03b1;
        public static int tvErrorTips = 0x7f0a03b4;
        public static int tvFastSpeed = 0x7f0a03b5;
        public static int tvModeName = 0x7f0a03c7;
        public static int tvName = 0x7f0a03c8;
        public static int tvNetError = 0x7f0a03c9;
        public static int tvNoDataTip = 0x7f0a03ce;
        public static int tvReset = 0x7f0a03dc;
        public static int tvRunTips = 0x7f0a03df;
        public static int tvSlowSpeed = 0x7f0a03e2;
        public static int tvSpeed = 0x7f0a03e3;
        public static int tvTag = 0x7f0a03e5;
        public static int tvTime = 0x7f0a03ec;
        public static int tvTitle = 0x7f0a03ee;
        public static int tvValue = 0x7f0a03f1;
        public static int vBg = 0x7f0a040e;
        public static int viewError = 0x7f0a0417;
        public static int vpDiy = 0x7f0a0424;
        public static int vpMode = 0x7f0a0425;
        public static int vpScenes = 0x7f0a0426;
        public static int vpScenesContainer = 0x7f0a0427;

        private id() {
        }
    }

    public static final class layout {
        public static int device_close_component_view = 0x7f0d0034;
        public static int device_color_mode_fragment = 0x7f0d0035;
        public static int device_connect_component_view = 0x7f0d0036;
        public static int device_diy_fragment = 0x7f0d0037;
        public static int device_diy_item = 0x7f0d0038;
        public static int device_diy_mode_fragment = 0x7f0d0039;
        public static int device_home_appliances_activity = 0x7f0d003a;
        public static int device_home_appliances_data_item = 0x7f0d003b;
        public static int device_home_appliances_mode_item = 0x7f0d003c;
        public static int device_light_detail_activity = 0x7f0d003d;
        public static int device_net_error_layout = 0x7f0d003e;
        public static int device_scenes_fragment = 0x7f0d003f;
        public static int device_scenes_item = 0x7f0d0040;
        public static int device_scenes_mode_fragment = 0x7f0d0041;
        public static int device_sensor_popup_window = 0x7f0d0042;
        public static int device_sensor_popup_window_tag = 0x7f0d0043;
        public static int device_view_pager_diy = 0x7f0d0044;
        public static int device_view_pager_tittle = 0x7f0d0045;
        public static int layout_home_appliances_component = 0x7f0d007a;
        public static int layout_light_component = 0x7f0d007b;

        private layout() {
        }
    }

    public static final class navigation {
        public static int navigation_light_mode = 0x7f100000;

        private navigation() {
        }
    }
}
