package com.lanronia.pad.biz.home;

public final class R {

    public static final class id {
        public static int btnAdd = 2131361915;
        public static int btnCancel = 2131361916;
        public static int btnCloseDialog = 2131361918;
        public static int btnCloseTips = 2131361919;
        public static int btnComplete = 2131361920;
        public static int btnEdit = 2131361921;
        public static int btnGroup = 2131361923;
        public static int btnNetError = 2131361927;
        public static int btnOk = 2131361929;
        public static int btnToEdit = 2131361941;
        public static int cbDreamView = 2131361952;
        public static int cbFastOption = 2131361953;
        public static int cbLeft = 2131361954;
        public static int cbRight = 2131361956;
        public static int clContainer = 2131361975;
        public static int cmdExpandableListView = 2131361982;
        public static int container = 2131362002;
        public static int cslLeft = 2131362018;
        public static int cslRight = 2131362020;
        public static int cslSearchContainer = 2131362021;
        public static int cslTopContainer = 2131362022;
        public static int deviceFlowLayout = 2131362041;
        public static int deviceListContainer = 2131362042;
        public static int etSearch = 2131362080;
        public static int expandedDevice = 2131362133;
        public static int flContainer = 2131362152;
        public static int flEditContainer = 2131362154;
        public static int flStackContainer = 2131362157;
        public static int flexboxLayout = 2131362161;
        public static int fragmentContainer = 2131362168;
        public static int guideline = 2131362194;
        public static int indicatorView = 2131362223;
        public static int ivArrow = 2131362236;
        public static int ivAvatar = 2131362237;
        public static int ivClearEmail = 2131362241;
        public static int ivCmdArrow = 2131362245;
        public static int ivCmdIcon = 2131362246;
        public static int ivDelete = 2131362249;
        public static int ivDevice = 2131362250;
        public static int ivDeviceIcon = 2131362251;
        public static int ivDeviceLogo = 2131362252;
        public static int ivDreamView = 2131362255;
        public static int ivFastOption = 2131362261;
        public static int ivFirstIcon = 2131362263;
        public static int ivHomeTab = 2131362265;
        public static int ivIcon = 2131362269;
        public static int ivIndecator = 2131362272;
        public static int ivIndicator = 2131362273;
        public static int ivIndocator = 2131362274;
        public static int ivLeft = 2131362276;
        public static int ivNetError = 2131362280;
        public static int ivNull = 2131362282;
        public static int ivOneClickIcon = 2131362284;
        public static int ivQuest = 2131362291;
        public static int ivReTry = 2131362292;
        public static int ivRedPoint = 2131362293;
        public static int ivResult = 2131362294;
        public static int ivRight = 2131362295;
        public static int ivSearch = 2131362296;
        public static int ivToggle = 2131362307;
        public static int ivWallPaper = 2131362312;
        public static int ivWallpaperThumb = 2131362313;
        public static int lineView = 2131362337;
        public static int llContainer = 2131362343;
        public static int llEmptyDevice = 2131362347;
        public static int llFirstLevel = 2131362348;
        public static int llFirstTips = 2131362349;
        public static int llLeft = 2131362352;
        public static int llSupportDevice = 2131362355;
        public static int llThreeContainer = 2131362356;
        public static int magicIndicator = 2131362371;
        public static int roomContainer = 2131362530;
        public static int rvDevice = 2131362544;
        public static int rvIndicator = 2131362547;
        public static int rvSearch = 2131362551;
        public static int rvWallpaper = 2131362552;
        public static int seekBrightness = 2131362576;
        public static int stackBigFlowLayout = 2131362625;
        public static int swipeRefreshLayout = 2131362644;
        public static int tv1 = 2131362712;
        public static int tv2 = 2131362713;
        public static int tvApply2All = 2131362719;
        public static int tvApply2Current = 2131362720;
        public static int tvCmdName = 2131362726;
        public static int tvDescription = 2131362733;
        public static int tvDeviceName = 2131362734;
        public static int tvFirstTitle = 2131362744;
        public static int tvLeft = 2131362753;
        public static int tvName = 2131362760;
        public static int tvNetErrorTip = 2131362762;
        public static int tvNull = 2131362767;
        public static int tvNum = 2131362768;
        public static int tvOneClickName = 2131362770;
        public static int tvRight = 2131362782;
        public static int tvTitle = 2131362798;
        public static int viewBg = 2131362837;
        public static int viewPager = 2131362841;
        public static int vpStackBig = 2131362856;

        private id() {
        }
    }

    public static final class layout {
        public static int home_add_device = 2131558480;
        public static int home_cmd_result_dialog = 2131558481;
        public static int home_cmd_result_item = 2131558482;
        public static int home_device_list_fragment = 2131558483;
        public static int home_drag_test_activity = 2131558484;
        public static int home_edit_cmd = 2131558485;
        public static int home_edit_cmd_level_0_item = 2131558486;
        public static int home_edit_cmd_level_1_item = 2131558487;
        public static int home_edit_cmd_level_2_item = 2131558488;
        public static int home_edit_container = 2131558489;
        public static int home_edit_device = 2131558490;
        public static int home_edit_device_level_0_item = 2131558491;
        public static int home_edit_device_level_1_item = 2131558492;
        public static int home_edit_dialog = 2131558493;
        public static int home_edit_expandable_item = 2131558494;
        public static int home_edit_footer_item = 2131558495;
        public static int home_edit_header_item = 2131558496;
        public static int home_edit_smart_heap = 2131558497;
        public static int home_edit_wallpaper_fragment = 2131558498;
        public static int home_indecator_layout = 2131558499;
        public static int home_item_search_result = 2131558500;
        public static int home_item_wallpaper = 2131558501;
        public static int home_item_wallpaper_add = 2131558502;
        public static int home_login_banner_indicator_item = 2131558503;
        public static int home_main_activity = 2131558504;
        public static int home_room_fragment = 2131558505;
        public static int home_stack_add = 2131558506;
        public static int home_stack_big_container = 2131558507;
        public static int home_stack_big_fragment = 2131558508;
        public static int home_stack_big_layout = 2131558509;
        public static int home_stack_card_big_light = 2131558510;
        public static int home_stack_card_feast_ui = 2131558511;
        public static int home_stack_card_group_ui = 2131558512;
        public static int home_stack_card_one_click_op = 2131558513;
        public static int home_stack_card_small_light = 2131558514;
        public static int home_stack_indicator = 2131558515;
        public static int home_stack_small_container = 2131558516;
        public static int home_stack_small_layout = 2131558517;
        public static int home_tab_item_custom = 2131558518;
        public static int home_tab_title_custom = 2131558519;
        public static int home_tram_dialog = 2131558520;
        public static int home_viewpager_indecator = 2131558521;

        private layout() {
        }
    }

    public static final class drawable {
        public static int home_shape_home_tab_indicator = 2131230930;

        private drawable() {
        }
    }
}
