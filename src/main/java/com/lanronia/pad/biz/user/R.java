package com.lanronia.pad.biz.user;

public final class R {
    public static final class id {
        private id() {}

        public static int banner = 2131361893;

        public static int btnLogin = 2131361926;

        public static int btnReSend = 2131361932;

        public static int cbPwdVisible = 2131361955;

        public static int cbUsergreement = 2131361957;

        public static int container = 2131362002;

        public static int cslLeft = 2131362018;

        public static int etCaptcha = 2131362073;

        public static int etEmail = 2131362075;

        public static int etPassword = 2131362078;

        public static int flContainer = 2131362152;

        public static int glCenterVertical = 2131362179;

        public static int groupGener = 2131362187;

        public static int groupNetError = 2131362189;

        public static int guideLine = 2131362193;

        public static int ivClearEmail = 2131362241;

        public static int ivClearPassword = 2131362242;

        public static int ivClose = 2131362243;

        public static int ivIndicator = 2131362273;

        public static int ivNetError = 2131362280;

        public static int ivQrCode = 2131362289;

        public static int ivQrCodeStatus = 2131362290;

        public static int llAgreementContainer = 2131362341;

        public static int llEmailContainer = 2131362346;

        public static int llPwdContainer = 2131362353;

        public static int magicIndicator = 2131362371;

        public static int rvIndicator = 2131362547;

        public static int tvCodeErrorDes = 2131362727;

        public static int tvDescription = 2131362733;

        public static int tvErrorTips = 2131362740;

        public static int tvFour = 2131362745;

        public static int tvGuideDes = 2131362748;

        public static int tvGuideTitle = 2131362749;

        public static int tvLoginLimitInfo = 2131362755;

        public static int tvMessage = 2131362758;

        public static int tvNetStatus = 2131362763;

        public static int tvOne = 2131362769;

        public static int tvQrCodeStatus = 2131362776;

        public static int tvRetry = 2131362781;

        public static int tvThree = 2131362795;

        public static int tvTime = 2131362796;

        public static int tvTitle = 2131362798;

        public static int tvTow = 2131362799;

        public static int tvUserAgreement = 2131362800;

        public static int viewPage = 2131362840;
    }

    public static final class layout {
        private layout() {}

        public static int user_login_activity = 2131558688;

        public static int user_login_banner_indicator_item = 2131558689;

        public static int user_password_login_fragment = 2131558690;

        public static int user_scan_login_fragment = 2131558691;

        public static int user_validate_email_dialog = 2131558692;
    }
}
