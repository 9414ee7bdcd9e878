package com.lanronia.pad.biz.personal;

public final class R {
    public static final class drawable {
        public static int personal_upload_file_progress=0x7f08010a;

        private drawable() {
        }
    }
    public static final class id {
        public static int appBarLayout=0x7f0a005d;
        public static int btn2FeedbackListPage=0x7f0a007a;
        public static int btnFeedback=0x7f0a0082;
        public static int btnLogOut=0x7f0a0085;
        public static int btnShareLog=0x7f0a008f;
        public static int btnSubmit=0x7f0a0090;
        public static int btnTestWAFGet=0x7f0a0092;
        public static int btnTestWAFPost=0x7f0a0093;
        public static int btnTestWeb=0x7f0a0094;
        public static int container=0x7f0a00d2;
        public static int cslEdit=0x7f0a00df;
        public static int cslHeader=0x7f0a00e0;
        public static int cslImgContainer=0x7f0a00e1;
        public static int etDes=0x7f0a011a;
        public static int etNewDes=0x7f0a011c;
        public static int etOrderNo=0x7f0a011d;
        public static int etProductType=0x7f0a011f;
        public static int etTitle=0x7f0a0121;
        public static int flProductListContainer=0x7f0a016c;
        public static int flToolbarContainer=0x7f0a016e;
        public static int fmRoute=0x7f0a0174;
        public static int fragment_widget_guide=0x7f0a017b;
        public static int gapLine=0x7f0a017d;
        public static int gapLine2=0x7f0a017e;
        public static int groupIv=0x7f0a018c;
        public static int iv1=0x7f0a01b7;
        public static int iv2=0x7f0a01b8;
        public static int iv3=0x7f0a01b9;
        public static int iv4=0x7f0a01ba;
        public static int ivAppLogo=0x7f0a01bb;
        public static int ivArrow=0x7f0a01bc;
        public static int ivAvatar=0x7f0a01bd;
        public static int ivBack=0x7f0a01be;
        public static int ivChoseImage=0x7f0a01c0;
        public static int ivClose=0x7f0a01c3;
        public static int ivDelete=0x7f0a01c9;
        public static int ivEdit=0x7f0a01d0;
        public static int ivFacebook=0x7f0a01d4;
        public static int ivFeedback=0x7f0a01d6;
        public static int ivGradeTopBg=0x7f0a01d8;
        public static int ivHourClock=0x7f0a01da;
        public static int ivImage=0x7f0a01df;
        public static int ivIns=0x7f0a01e3;
        public static int ivRedPoint=0x7f0a01f5;
        public static int ivSuFlag=0x7f0a01fa;
        public static int ivTemUnit=0x7f0a0200;
        public static int ivTk=0x7f0a0202;
        public static int ivTw=0x7f0a0205;
        public static int ivUploadFail=0x7f0a0206;
        public static int ivVideo=0x7f0a0207;
        public static int ivYoutube=0x7f0a020c;
        public static int llContainer=0x7f0a0227;
        public static int llIvContainer=0x7f0a022f;
        public static int llSubmitSuccssContainer=0x7f0a0232;
        public static int mVideoView=0x7f0a0242;
        public static int nest_sc=0x7f0a028c;
        public static int networkDisconnect=0x7f0a028d;
        public static int partingLine=0x7f0a02aa;
        public static int personal_action_personal_fragment_setting_to_personal_fragment_about=0x7f0a02b1;
        public static int personal_action_personal_fragment_setting_to_personal_fragment_account=0x7f0a02b2;
        public static int personal_action_personal_fragment_widget_to_fragment_widget_guide=0x7f0a02b3;
        public static int personal_fragment_about=0x7f0a02b4;
        public static int personal_fragment_account=0x7f0a02b5;
        public static int personal_fragment_setting=0x7f0a02b6;
        public static int personal_fragment_widget=0x7f0a02b7;
        public static int personal_nav_profile=0x7f0a02b8;
        public static int progressBar=0x7f0a02c1;
        public static int recyclerView=0x7f0a02d8;
        public static int rvChoseFile=0x7f0a02ed;
        public static int rvComment=0x7f0a02ee;
        public static int rvFile=0x7f0a02f2;
        public static int rvProductType=0x7f0a02f4;
        public static int shadowView=0x7f0a0315;
        public static int smartRefreshLayout=0x7f0a0323;
        public static int toolbar=0x7f0a0389;
        public static int tvAboutUs=0x7f0a039a;
        public static int tvAccount=0x7f0a039b;
        public static int tvAccountLabel=0x7f0a039c;
        public static int tvAccountSecurity=0x7f0a039d;
        public static int tvAppName=0x7f0a039e;
        public static int tvChangeEnvironment=0x7f0a03a2;
        public static int tvChoseVideo=0x7f0a03a4;
        public static int tvCompanyOuter=0x7f0a03a8;
        public static int tvContent=0x7f0a03ab;
        public static int tvDes=0x7f0a03ac;
        public static int tvEmailOuter=0x7f0a03b3;
        public static int tvFellowUs=0x7f0a03b7;
        public static int tvImgAndVideo=0x7f0a03c0;
        public static int tvLike=0x7f0a03c2;
        public static int tvMark=0x7f0a03c5;
        public static int tvNickname=0x7f0a03cd;
        public static int tvOrderNo=0x7f0a03d3;
        public static int tvPrivacyPolicy=0x7f0a03d6;
        public static int tvProductType=0x7f0a03d7;
        public static int tvQuestionFeedback=0x7f0a03d9;
        public static int tvReply=0x7f0a03db;
        public static int tvSetting=0x7f0a03e0;
        public static int tvShortcutsLabel=0x7f0a03e1;
        public static int tvSuFlag=0x7f0a03e4;
        public static int tvTemUnit=0x7f0a03e8;
        public static int tvTest=0x7f0a03e9;
        public static int tvThLabel=0x7f0a03ea;
        public static int tvTime=0x7f0a03ec;
        public static int tvTimeFormat=0x7f0a03ed;
        public static int tvTitle=0x7f0a03ee;
        public static int tvUserAgreement=0x7f0a03f0;
        public static int tvVersionLabel=0x7f0a03f2;
        public static int tvVersionValue=0x7f0a03f3;
        public static int tvWidget=0x7f0a03f4;
        public static int vTopFlag=0x7f0a040f;

        private id() {
        }
    }
    public static final class layout {
        public static int personal_about_activity=0x7f0d00bb;
        public static int personal_ac_mine=0x7f0d00bc;
        public static int personal_add_feedback_activity=0x7f0d00bd;
        public static int personal_chose_product_type_popup=0x7f0d00be;
        public static int personal_feedback_chose_file_item=0x7f0d00bf;
        public static int personal_feedback_detail_activity=0x7f0d00c0;
        public static int personal_feedback_replay_item=0x7f0d00c1;
        public static int personal_fragment_about=0x7f0d00c2;
        public static int personal_fragment_account=0x7f0d00c3;
        public static int personal_fragment_setting=0x7f0d00c4;
        public static int personal_fragment_widget=0x7f0d00c5;
        public static int personal_fragment_widget_guide=0x7f0d00c6;
        public static int personal_my_question_activity=0x7f0d00c7;
        public static int personal_my_question_empty_view=0x7f0d00c8;
        public static int personal_my_question_list_item=0x7f0d00c9;
        public static int personal_product_chose_item=0x7f0d00ca;
        public static int personal_test_view_activity=0x7f0d00cb;
        public static int personal_to_grade_dialog=0x7f0d00cc;

        private layout() {
        }
    }
    public static final class navigation {
        public static int personal_nav_profile=0x7f100001;

        private navigation() {
        }
    }
}
