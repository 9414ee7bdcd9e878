package com.lanronia.pad.base.ui;

public final class R {
    public static final class anim {
        public static int anim_in = 2130771980;
        public static int anim_out = 2130771981;
        public static int ui_common_dialog_enter_anim = 2130772029;
        public static int ui_common_dialog_exit_anim = 2130772030;

        private anim() {
        }
    }

    public static final class attr {
        public static int CircleColorDivView_div_color = 2130968576;
        public static int CircleColorDivView_selected = 2130968577;
        public static int CircleColorDivView_selected_color = 2130968578;
        public static int CircleColorDivView_unSelected_color = 2130968579;
        public static int GearSeekBar_color_thumb_inside = 2130968580;
        public static int GearSeekBar_color_thumb_outside = 2130968581;
        public static int GearSeekBar_dimen_bg_h = 2130968582;
        public static int GearSeekBar_dimen_bg_w = 2130968583;
        public static int GearSeekBar_dimen_design_width = 2130968584;
        public static int GearSeekBar_dimen_thumb_inside_radius = 2130968585;
        public static int GearSeekBar_dimen_thumb_outside_radius = 2130968586;
        public static int GearSeekBar_drawable_bg = 2130968587;
        public static int GearSeekBar_high_gear_color = 2130968588;
        public static int GearSeekBar_high_gear_icon = 2130968589;
        public static int GearSeekBar_low_gear_color = 2130968590;
        public static int GearSeekBar_low_gear_icon = 2130968591;
        public static int GearSeekBar_max_gear = 2130968592;
        public static int RoundedConstraintLayout_radius = 2130968593;
        public static int SeekBarBrightness_background_color = 2130968594;
        public static int SeekBarBrightness_current_progress = 2130968595;
        public static int SeekBarBrightness_left_icon_height = 2130968596;
        public static int SeekBarBrightness_left_icon_margin_start = 2130968597;
        public static int SeekBarBrightness_left_icon_resId = 2130968598;
        public static int SeekBarBrightness_left_icon_width = 2130968599;
        public static int SeekBarBrightness_max_progress = 2130968600;
        public static int SeekBarBrightness_min_progress = 2130968601;
        public static int SeekBarBrightness_progress_color = 2130968602;
        public static int SeekBarBrightness_round_corner = 2130968603;
        public static int StretchableButton_des = 2130968606;
        public static int StretchableButton_expand = 2130968607;
        public static int StretchableButton_icon = 2130968608;
        public static int button_radius = 2130968777;
        public static int button_type = 2130968778;
        public static int center_color = 2130968797;
        public static int center_radius = 2130968798;
        public static int center_radius_tem = 2130968799;
        public static int circle_radius = 2130968833;
        public static int circle_radius_tem = 2130968834;
        public static int flow_type = 2130969101;
        public static int shapeIv_apply_in_circle = 2130969568;
        public static int shapeIv_brokeColor = 2130969569;
        public static int shapeIv_brokeWidth = 2130969570;
        public static int shapeIv_lb_radius = 2130969571;
        public static int shapeIv_lt_radius = 2130969572;
        public static int shapeIv_no_broke = 2130969573;
        public static int shapeIv_rb_radius = 2130969574;
        public static int shapeIv_rt_radius = 2130969575;
        public static int shapeIv_shape_bg_color = 2130969576;
        public static int shapeIv_shape_bg_color_apply = 2130969577;
        public static int shapeIv_type = 2130969578;
        public static int toolbar_left_icon = 2130969865;
        public static int toolbar_title = 2130969866;

        private attr() {
        }
    }

    public static final class color {
        public static int black = 2131099682;
        public static int white = 2131100420;

        private color() {
        }
    }

    public static final class drawable {
        public static int layer_list_group_control_bg = 2131230943;
        public static int ui_base_toast_bg = 2131231136;
        public static int ui_toast_bg = 2131231137;

        private drawable() {
        }
    }

    public static final class id {
        public static int barrierEnd = 2131361897;
        public static int barrierStart = 2131361898;
        public static int big_stack = 2131361904;
        public static int blue = 2131361906;
        public static int btnCancel = 2131361916;
        public static int btnLeft = 2131361924;
        public static int btnOff = 2131361928;
        public static int btnOn = 2131361930;
        public static int btnRight = 2131361934;
        public static int btnSure = 2131361937;
        public static int circle = 2131361973;
        public static int clRoot = 2131361976;
        public static int container = 2131362002;
        public static int cslNetworkError = 2131362019;
        public static int editText = 2131362065;
        public static int flDialogContainer = 2131362153;
        public static int gapView = 2131362175;
        public static int gray = 2131362184;
        public static int group1 = 2131362185;
        public static int group2 = 2131362186;
        public static int guideline = 2131362194;
        public static int ivBg = 2131362239;
        public static int ivClose = 2131362243;
        public static int ivDelete = 2131362249;
        public static int ivDeviceLogo = 2131362252;
        public static int ivEnter = 2131362258;
        public static int ivHumLogo = 2131362267;
        public static int ivHumLogo2 = 2131362268;
        public static int ivIcon = 2131362269;
        public static int ivLeftIcon = 2131362277;
        public static int ivNetWorkError = 2131362281;
        public static int ivOffline = 2131362283;
        public static int ivOneClickIcon = 2131362284;
        public static int ivPmLogo = 2131362287;
        public static int ivPmLogo2 = 2131362288;
        public static int ivTemLogo = 2131362302;
        public static int ivTemLogo2 = 2131362303;
        public static int ivTimeLogo = 2131362305;
        public static int ivTopEndIcon = 2131362308;
        public static int llBtnContainer = 2131362342;
        public static int llEditTextContainer = 2131362345;
        public static int llHorizontalBtn = 2131362350;
        public static int loading_gif = 2131362364;
        public static int loading_root = 2131362366;
        public static int normal = 2131362452;
        public static int red = 2131362522;
        public static int round = 2131362534;
        public static int seekBrightness = 2131362576;
        public static int small_stack = 2131362594;
        public static int solidColorPalette = 2131362600;
        public static int solidColorPoint = 2131362601;
        public static int toast_image = 2131362693;
        public static int toast_msg = 2131362694;
        public static int toast_text = 2131362695;
        public static int tvDes = 2131362732;
        public static int tvEditTextTips = 2131362738;
        public static int tvFeastName = 2131362742;
        public static int tvGroupOpDes = 2131362746;
        public static int tvGroupOpName = 2131362747;
        public static int tvHum = 2131362750;
        public static int tvHum2 = 2131362751;
        public static int tvMakerIceState = 2131362756;
        public static int tvMessage = 2131362758;
        public static int tvName = 2131362760;
        public static int tvNetWorkError = 2131362764;
        public static int tvOneClickName = 2131362770;
        public static int tvPm = 2131362772;
        public static int tvPm2 = 2131362773;
        public static int tvReloading = 2131362778;
        public static int tvTem = 2131362790;
        public static int tvTem2 = 2131362791;
        public static int tvTime = 2131362796;
        public static int tvTitle = 2131362798;
        public static int tv_tip = 2131362815;

        private id() {
        }
    }

    public static final class layout {
        public static int ui_base_loading_view = 2131558658;
        public static int ui_big_electric_card_stack = 2131558659;
        public static int ui_big_electric_card_view = 2131558660;
        public static int ui_big_light_card_stack = 2131558661;
        public static int ui_big_light_card_view = 2131558662;
        public static int ui_big_tem_hum_card_stack = 2131558663;
        public static int ui_big_tem_hum_card_view = 2131558664;
        public static int ui_big_tem_hum_pm_card_view = 2131558665;
        public static int ui_common_dialog = 2131558666;
        public static int ui_common_network_disconnect = 2131558667;
        public static int ui_container_dialog = 2131558668;
        public static int ui_feast_card_stack = 2131558669;
        public static int ui_feast_card_view = 2131558670;
        public static int ui_group_op_stack = 2131558671;
        public static int ui_group_op_view = 2131558672;
        public static int ui_one_click_op_stack = 2131558673;
        public static int ui_one_click_op_view = 2131558674;
        public static int ui_palette_solid_view = 2131558675;
        public static int ui_small_electric_card_stack = 2131558676;
        public static int ui_small_electric_card_view = 2131558677;
        public static int ui_small_light_card_stack = 2131558678;
        public static int ui_small_light_card_view = 2131558679;
        public static int ui_small_tem_hum_card_stack = 2131558680;
        public static int ui_small_tem_hum_card_view = 2131558681;
        public static int ui_small_tem_hum_pm_card_view = 2131558682;
        public static int ui_stretchable_button_view = 2131558683;
        public static int ui_test_dialog = 2131558684;
        public static int ui_toast_img_view = 2131558685;
        public static int ui_toast_msg_view = 2131558686;
        public static int ui_toolbar_layout = 2131558687;

        private layout() {
        }
    }

    public static final class style {
        public static int ACAnim = 2132017152;
        public static int AppNoActionBarTheme = 2132017162;
        public static int RoundedStyle = 2132017513;
        public static int RoundedStyle_18 = 2132017514;
        public static int RoundedStyle_18_top_end = 2132017515;
        public static int RoundedStyle_24 = 2132017516;
        public static int RoundedStyle_24_top_end = 2132017517;
        public static int TransparentTheme = 2132017894;
        public static int loading_dialog = 2132018243;
        public static int ui_dialog_animation = 2132018251;

        private style() {
        }
    }

    public static final class styleable {
        public static int CircleColorDivView_CircleColorDivView_div_color;
        public static int CircleColorDivView_CircleColorDivView_selected = 1;
        public static int CircleColorDivView_CircleColorDivView_selected_color = 2;
        public static int CircleColorDivView_CircleColorDivView_unSelected_color = 3;
        public static int ColorPickerView_center_color;
        public static int ColorPickerView_center_radius = 1;
        public static int ColorPickerView_circle_radius = 2;
        public static int ColorTemPickerView_center_radius_tem;
        public static int ColorTemPickerView_circle_radius_tem = 1;
        public static int DeviceFlowLayout_flow_type;
        public static int GearSeekBar_GearSeekBar_color_thumb_inside;
        public static int GearSeekBar_GearSeekBar_color_thumb_outside = 1;
        public static int GearSeekBar_GearSeekBar_dimen_bg_h = 2;
        public static int GearSeekBar_GearSeekBar_dimen_bg_w = 3;
        public static int GearSeekBar_GearSeekBar_dimen_design_width = 4;
        public static int GearSeekBar_GearSeekBar_dimen_thumb_inside_radius = 5;
        public static int GearSeekBar_GearSeekBar_dimen_thumb_outside_radius = 6;
        public static int GearSeekBar_GearSeekBar_drawable_bg = 7;
        public static int GearSeekBar_GearSeekBar_high_gear_color = 8;
        public static int GearSeekBar_GearSeekBar_high_gear_icon = 9;
        public static int GearSeekBar_GearSeekBar_low_gear_color = 10;
        public static int GearSeekBar_GearSeekBar_low_gear_icon = 11;
        public static int GearSeekBar_GearSeekBar_max_gear = 12;
        public static int GovButton_button_radius;
        public static int GovButton_button_type = 1;
        public static int GovToolbar_toolbar_left_icon;
        public static int GovToolbar_toolbar_title = 1;
        public static int RoundedConstraintLayout_RoundedConstraintLayout_radius;
        public static int SeekBarBrightness_SeekBarBrightness_background_color;
        public static int SeekBarBrightness_SeekBarBrightness_current_progress = 1;
        public static int SeekBarBrightness_SeekBarBrightness_left_icon_height = 2;
        public static int SeekBarBrightness_SeekBarBrightness_left_icon_margin_start = 3;
        public static int SeekBarBrightness_SeekBarBrightness_left_icon_resId = 4;
        public static int SeekBarBrightness_SeekBarBrightness_left_icon_width = 5;
        public static int SeekBarBrightness_SeekBarBrightness_max_progress = 6;
        public static int SeekBarBrightness_SeekBarBrightness_min_progress = 7;
        public static int SeekBarBrightness_SeekBarBrightness_progress_color = 8;
        public static int SeekBarBrightness_SeekBarBrightness_round_corner = 9;
        public static int ShapeImageView_shapeIv_apply_in_circle;
        public static int ShapeImageView_shapeIv_brokeColor = 1;
        public static int ShapeImageView_shapeIv_brokeWidth = 2;
        public static int ShapeImageView_shapeIv_lb_radius = 3;
        public static int ShapeImageView_shapeIv_lt_radius = 4;
        public static int ShapeImageView_shapeIv_no_broke = 5;
        public static int ShapeImageView_shapeIv_rb_radius = 6;
        public static int ShapeImageView_shapeIv_rt_radius = 7;
        public static int ShapeImageView_shapeIv_shape_bg_color = 8;
        public static int ShapeImageView_shapeIv_shape_bg_color_apply = 9;
        public static int ShapeImageView_shapeIv_type = 10;
        public static int StretchableButton_StretchableButton_des;
        public static int StretchableButton_StretchableButton_expand = 1;
        public static int StretchableButton_StretchableButton_icon = 2;
        public static int[] CircleColorDivView = {2130968576, 2130968577, 2130968578, 2130968579};
        public static int[] ColorPickerView = {2130968797, 2130968798, 2130968833};
        public static int[] ColorTemPickerView = {2130968799, 2130968834};
        public static int[] DeviceFlowLayout = {2130969101};
        public static int[] GearSeekBar = {2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585,
                2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968592};
        public static int[] GovButton = {2130968777, 2130968778};
        public static int[] GovToolbar = {2130969865, 2130969866};
        public static int[] RoundedConstraintLayout = {2130968593};
        public static int[] SeekBarBrightness = {2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599,
                2130968600, 2130968601, 2130968602, 2130968603};
        public static int[] ShapeImageView = {2130969568, 2130969569, 2130969570, 2130969571, 2130969572, 2130969573,
                2130969574, 2130969575, 2130969576, 2130969577, 2130969578};
        public static int[] StretchableButton = {2130968606, 2130968607, 2130968608};

        private styleable() {
        }
    }
}
