package com.quavatro.cyvozo.log.upload;

public final class R {

    public static final class color {
        private color() {
        }

        public static final int upload_color_1 = 2131100489;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int ik_log_upload_loading_1 = 2131231652;
        public static final int ik_log_upload_loading_10 = 2131231653;
        public static final int ik_log_upload_loading_11 = 2131231654;
        public static final int ik_log_upload_loading_12 = 2131231655;
        public static final int ik_log_upload_loading_13 = 2131231656;
        public static final int ik_log_upload_loading_14 = 2131231657;
        public static final int ik_log_upload_loading_15 = 2131231658;
        public static final int ik_log_upload_loading_16 = 2131231659;
        public static final int ik_log_upload_loading_17 = 2131231660;
        public static final int ik_log_upload_loading_18 = 2131231661;
        public static final int ik_log_upload_loading_19 = 2131231662;
        public static final int ik_log_upload_loading_2 = 2131231663;
        public static final int ik_log_upload_loading_20 = 2131231664;
        public static final int ik_log_upload_loading_21 = 2131231665;
        public static final int ik_log_upload_loading_22 = 2131231666;
        public static final int ik_log_upload_loading_23 = 2131231667;
        public static final int ik_log_upload_loading_24 = 2131231668;
        public static final int ik_log_upload_loading_25 = 2131231669;
        public static final int ik_log_upload_loading_26 = 2131231670;
        public static final int ik_log_upload_loading_27 = 2131231671;
        public static final int ik_log_upload_loading_28 = 2131231672;
        public static final int ik_log_upload_loading_29 = 2131231673;
        public static final int ik_log_upload_loading_3 = 2131231674;
        public static final int ik_log_upload_loading_30 = 2131231675;
        public static final int ik_log_upload_loading_31 = 2131231676;
        public static final int ik_log_upload_loading_32 = 2131231677;
        public static final int ik_log_upload_loading_33 = 2131231678;
        public static final int ik_log_upload_loading_34 = 2131231679;
        public static final int ik_log_upload_loading_35 = 2131231680;
        public static final int ik_log_upload_loading_4 = 2131231681;
        public static final int ik_log_upload_loading_5 = 2131231682;
        public static final int ik_log_upload_loading_6 = 2131231683;
        public static final int ik_log_upload_loading_7 = 2131231684;
        public static final int ik_log_upload_loading_8 = 2131231685;
        public static final int ik_log_upload_loading_9 = 2131231686;
        public static final int ik_upload_log_pull_refresh = 2131231691;
        public static final int ik_upload_log_shape_circle_white = 2131231692;
    }

    public static final class id {
        private id() {
        }

        public static final int dialog_log_upload_content = 2131296786;
        public static final int dialog_log_upload_iv = 2131296787;
        public static final int dialog_log_upload_progress = 2131296788;
    }

    public static final class layout {
        private layout() {
        }

        public static final int ik_log_upload_dialog = 2131493188;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131689547;
    }

    public static final class style {
        private style() {
        }

        public static final int UploadDialog = 2131755511;
    }
}
