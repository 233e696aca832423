package com.hq88.videoconferencesystem;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class anim {
        public static final int anim=0x7f040000;
        public static final int fade=0x7f040001;
        public static final int hold=0x7f040002;
    }
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
        public static final int activity_login_margin_01=0x7f050002;
        public static final int activity_login_margin_02=0x7f050003;
        public static final int activity_login_width_01=0x7f050004;
        public static final int activity_login_height_01=0x7f050005;
        public static final int activity_login_padding_01=0x7f050006;
        public static final int meetint_list_height_01=0x7f050007;
        public static final int meetint_list_height_02=0x7f050008;
        public static final int meetint_list_item_width=0x7f050009;
        public static final int meetint_list_item_height=0x7f05000a;
        public static final int meeting_item_radius=0x7f05000b;
        public static final int meeting_item_state_padding_01=0x7f05000c;
        public static final int meeting_item_state_padding_02=0x7f05000d;
        public static final int player_refresh_size=0x7f05000e;
        public static final int meeting_logo_marginleft=0x7f05000f;
        public static final int activity_login_edittext=0x7f050010;
        public static final int meeting_list_textsize_01=0x7f050011;
        public static final int meeting_list_textsize_02=0x7f050012;
        public static final int player_dialog_textsize_01=0x7f050013;
        public static final int meeting_list_item_textsize_01=0x7f050014;
    }
    public static final class drawable {
        public static final int bg_01=0x7f020000;
        public static final int bg_content_list=0x7f020001;
        public static final int bg_id_edit=0x7f020002;
        public static final int bg_loadshow_item_selector=0x7f020003;
        public static final int bg_login=0x7f020004;
        public static final int bg_meeting_item=0x7f020005;
        public static final int bg_password_edit=0x7f020006;
        public static final int dot_1=0x7f020007;
        public static final int dot_2=0x7f020008;
        public static final int dot_3=0x7f020009;
        public static final int drawable_waiting=0x7f02000a;
        public static final int ic_launcher=0x7f02000b;
        public static final int ic_pause_nor=0x7f02000c;
        public static final int ic_pause_sel=0x7f02000d;
        public static final int ic_pause_selector=0x7f02000e;
        public static final int ic_play_nor=0x7f02000f;
        public static final int ic_play_sel=0x7f020010;
        public static final int ic_play_selector=0x7f020011;
        public static final int ic_seekbar_thumb=0x7f020012;
        public static final int ic_size_nor=0x7f020013;
        public static final int ic_size_sel=0x7f020014;
        public static final int ic_size_selector=0x7f020015;
        public static final int icon_refresh=0x7f020016;
        public static final int img_common_progressdialog=0x7f020017;
        public static final int loading=0x7f020018;
        public static final int logo_03=0x7f020019;
        public static final int logo_content_list=0x7f02001a;
        public static final int logo_login=0x7f02001b;
        public static final int selector_bg_bt_login=0x7f02001c;
        public static final int selector_bg_button=0x7f02001d;
        public static final int selector_bg_et_id=0x7f02001e;
        public static final int shape_bg_bt_login_focus_no=0x7f02001f;
        public static final int shape_bg_bt_login_focused=0x7f020020;
        public static final int shape_bg_button_focused=0x7f020021;
        public static final int shape_bg_button_no_focus=0x7f020022;
        public static final int shape_bg_et_id=0x7f020023;
        public static final int shape_bg_et_id_focused=0x7f020024;
        public static final int shape_bg_player_refresh=0x7f020025;
        public static final int shape_dialog_update=0x7f020026;
        public static final int shape_meeting_item_state=0x7f020027;
        public static final int shape_meeting_item_state_over=0x7f020028;
        public static final int shape_nodeal_progressdialog=0x7f020029;
    }
    public static final class id {
        public static final int action_settings=0x7f09001e;
        public static final int et_id=0x7f090000;
        public static final int et_password=0x7f090001;
        public static final int bt_login=0x7f090002;
        public static final int tv_showtime=0x7f090003;
        public static final int gv_content=0x7f090004;
        public static final int rl_root=0x7f090005;
        public static final int iv_content=0x7f090006;
        public static final int tv_title=0x7f090007;
        public static final int iv_state=0x7f090008;
        public static final int tv_alertmessage_content=0x7f090009;
        public static final int tv_yes=0x7f09000a;
        public static final int tv_no=0x7f09000b;
        public static final int dialog_view=0x7f09000c;
        public static final int tipTextView=0x7f09000d;
        public static final int img=0x7f09000e;
        public static final int progressBar1=0x7f09000f;
        public static final int tv_progress=0x7f090010;
        public static final int tv_size=0x7f090011;
        public static final int main_surface=0x7f090012;
        public static final int iv_refresh=0x7f090013;
        public static final int video_player_overlay=0x7f090014;
        public static final int video_player_playpause=0x7f090018;
        public static final int video_player_time=0x7f090016;
        public static final int video_player_showinfo=0x7f090017;
        public static final int video_player_title=0x7f090015;
        public static final int video_player_size=0x7f090019;
        public static final int snapShot=0x7f09001a;
        public static final int videoRecord=0x7f09001b;
        public static final int waiting_container=0x7f09001c;
        public static final int waiting_text=0x7f09001d;
    }
    public static final class layout {
        public static final int activity_login=0x7f030000;
        public static final int activity_main=0x7f030001;
        public static final int activity_metting_list=0x7f030002;
        public static final int adapter_meeting_item=0x7f030003;
        public static final int alert_dialog=0x7f030004;
        public static final int progressdialog_circle=0x7f030005;
        public static final int progressdialog_no_deal=0x7f030006;
        public static final int update_dailog=0x7f030007;
        public static final int video_player=0x7f030008;
        public static final int waiting=0x7f030009;
    }
    public static final class menu {
        public static final int main=0x7f080000;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int action_settings=0x7f060001;
        public static final int hello_world=0x7f060002;
        public static final int video_player_best_fit=0x7f060003;
        public static final int video_player_fit_horizontal=0x7f060004;
        public static final int video_player_fit_vertical=0x7f060005;
        public static final int video_player_fill=0x7f060006;
        public static final int video_player_16x9=0x7f060007;
        public static final int video_player_4x3=0x7f060008;
        public static final int video_player_original=0x7f060009;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
        public static final int loading_dialog=0x7f070002;
        public static final int waiting=0x7f070003;
        public static final int CustomDialog=0x7f070004;
    }
}
