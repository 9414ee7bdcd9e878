package com.lanronia.pad.common;

public final class R {
    public static final class string {
        public static int common_name = 2131951713;

        private string() {
        }
    }

    public static final class xml {
        public static int network_security_config = 2132148227;

        private xml() {
        }
    }

    public static final class drawable {
        public static int common_exo_player_seekbar_style = 2131230817;
        public static int ps_image_placeholder = 2131231036;

        private drawable() {
        }
    }

    public static final class layout {
        public static int common_ac_4_notify = 2131558430;
        public static int common_exo_styled_player_control_view = 2131558431;
        public static int common_image_preview_activity = 2131558432;
        public static int common_test_fragment_layout = 2131558433;
        public static int common_video_preview_activity = 2131558434;
        public static int common_webview_activity = 2131558435;

        private layout() {
        }
    }

    public static final class id {
        public static int flContainer = 2131362152;
        public static int flNetWorkError = 2131362155;
        public static int imageview = 2131362216;
        public static int ivBack = 2131362238;
        public static int ivLeftIcon = 2131362277;
        public static int playerView = 2131362490;
        public static int progressBar = 2131362497;
        public static int rlContainer = 2131362528;
        public static int toolbar = 2131362697;
        public static int tvContent = 2131362731;
        public static int tvTitle = 2131362798;

        private id() {
        }
    }

}
