package com.velvilix.chroniclesofalbianpremiumgp;

public final class R {
    public static final class attr {
        public static final int placementTag = 0x7f010000;
        public static final int displayOptions = 0x7f010001;
        public static final int textColor = 0x7f010002;
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
        public static final int notify_panel_notification_icon_bg=0x7f020001;
        public static final int playhaven=0x7f020002;
        public static final int playhaven_badge=0x7f020003;
        public static final int playhaven_overlay=0x7f020004;
    }
    public static final class id {
        public static final int animation=0x7f060003;
        public static final int appIcon=0x7f06000b;
        public static final int auto=0x7f060000;
        public static final int com_playhaven_android_view_Exit=0x7f060006;
        public static final int com_playhaven_android_view_Exit_button=0x7f060007;
        public static final int com_playhaven_android_view_LoadingAnimation=0x7f060008;
        public static final int com_playhaven_android_view_Overlay=0x7f060009;
        public static final int description=0x7f060011;
        public static final int none=0x7f060001;
        public static final int notificationLayout=0x7f06000a;
        public static final int overlay=0x7f060002;
        public static final int playhaven_activity_view=0x7f060004;
        public static final int playhaven_dialog_view=0x7f060005;
        public static final int progress_bar=0x7f060010;
        public static final int progress_bar_frame=0x7f06000f;
        public static final int progress_text=0x7f06000c;
        public static final int time_remaining=0x7f06000e;
        public static final int title=0x7f06000d;
    }
    public static final class layout {
        public static final int playhaven_activity=0x7f030000;
        public static final int playhaven_dialog=0x7f030001;
        public static final int playhaven_exit=0x7f030002;
        public static final int playhaven_loadinganim=0x7f030003;
        public static final int playhaven_overlay=0x7f030004;
        public static final int status_bar_ongoing_event_progress_bar=0x7f030005;
    }
    public static final class string {
        public static final int app_name=0x7f04001e;
        public static final int kilobytes_per_second =0x7f040014;
        public static final int notification_download_complete=0x7f040000;
        public static final int notification_download_failed=0x7f040001;
        public static final int playhaven_public_api_server=0x7f040017;
        public static final int playhaven_request_content=0x7f04001a;
        public static final int playhaven_request_iap_tracking=0x7f04001c;
        public static final int playhaven_request_open_v3=0x7f040018;
        public static final int playhaven_request_open_v4=0x7f040019;
        public static final int playhaven_request_push=0x7f04001d;
        public static final int playhaven_request_subcontent=0x7f04001b;
        public static final int state_completed=0x7f040007;
        public static final int state_connecting=0x7f040005;
        public static final int state_downloading=0x7f040006;
        public static final int state_failed=0x7f040013;
        public static final int state_failed_cancelled=0x7f040012;
        public static final int state_failed_fetching_url=0x7f040010;
        public static final int state_failed_sdcard_full=0x7f040011;
        public static final int state_failed_unlicensed=0x7f04000f;
        public static final int state_fetching_url=0x7f040004;
        public static final int state_idle=0x7f040003;
        public static final int state_paused_by_request=0x7f04000a;
        public static final int state_paused_network_setup_failure=0x7f040009;
        public static final int state_paused_network_unavailable=0x7f040008;
        public static final int state_paused_roaming=0x7f04000d;
        public static final int state_paused_sdcard_unavailable=0x7f04000e;
        public static final int state_paused_wifi_disabled=0x7f04000c;
        public static final int state_paused_wifi_unavailable=0x7f04000b;
        public static final int state_unknown=0x7f040002;
        public static final int time_remaining=0x7f040015;
        public static final int time_remaining_notification =0x7f040016;
    }
    public static final class style {
        public static final int ButtonBackground=0x7f050003;
        public static final int NotificationText=0x7f050000;
        public static final int NotificationTextSecondary=0x7f050004;
        public static final int NotificationTextShadow=0x7f050001;
        public static final int NotificationTitle=0x7f050002;
        public static final int com_playhaven_android_view_LoadingAnimation_indicator=0x7f050006;
        public static final int com_playhaven_android_view_LoadingAnimation_layout=0x7f050005;
    }
    public static final class styleable {
        public static final int[] com_playhaven_android_view_Badge = { 0x7f010000, 0x7f010002 };
        public static final int com_playhaven_android_view_Badge_placementTag = 0;
        public static final int com_playhaven_android_view_Badge_textColor = 1;
        public static final int[] com_playhaven_android_view_PlayHavenView = { 0x7f010000, 0x7f010001 };
        public static final int com_playhaven_android_view_PlayHavenView_displayOptions = 1;
        public static final int com_playhaven_android_view_PlayHavenView_placementTag = 0;
    };
}
