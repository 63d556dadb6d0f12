package com.welmelio.seller;

public final class R {
	public static final class anim {
		public static final int push_bottom_in=0x7f040000;
		public static final int push_bottom_out=0x7f040001;
	}
	public static final class attr {
		/**  Default progress style  
         <p>May be a reference to another resource, in the form "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>" or to a theme attribute in the form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
<p>May be one of the following constant values.</p>
<table>
<colgroup align="left" />
<colgroup align="left" />
<colgroup align="left" />
<tr><th>Constant</th><th>Value</th><th>Description</th></tr>
<tr><td><code>horizontal</code></td><td>0</td><td></td></tr>
<tr><td><code>circle</code></td><td>1</td><td></td></tr>
</table>
   */
        public static final int progressStyle=0x7f010000;
		/**  Height of the progress bar  
         <p>May be a reference to another resource, in the form "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>" or to a theme attribute in the form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
<p>May be a floating point value, such as "<code>1.2</code>".
<p>This may also be a reference to a resource (in the form "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
theme attribute (in the form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
containing a value of this type.
<p>May be one of the following constant values.</p>
<table>
<colgroup align="left" />
<colgroup align="left" />
<colgroup align="left" />
<tr><th>Constant</th><th>Value</th><th>Description</th></tr>
<tr><td><code>fill_parent</code></td><td>-1</td><td></td></tr>
<tr><td><code>match_parent</code></td><td>-1</td><td></td></tr>
<tr><td><code>wrap_content</code></td><td>-2</td><td></td></tr>
</table>
   */
        public static final int barHeight=0x7f010001;
	}
	public static final class color {
		public static final int black=0x7f070002;
		public static final int black_1=0x7f070004;
		public static final int blue=0x7f070007;
		public static final int gray=0x7f070005;
		public static final int green=0x7f070003;
		public static final int lightwhite=0x7f070000;
		public static final int qian_hui=0x7f070008;
		public static final int red=0x7f070006;
		public static final int white=0x7f070001;
	}
	public static final class drawable {
		public static final int app_logo=0x7f020000;
		public static final int back=0x7f020001;
		public static final int back_icon=0x7f020002;
		public static final int back_pressed=0x7f020003;
		public static final int back_style=0x7f020004;
		public static final int bluebooth=0x7f020005;
		public static final int btn_style_green=0x7f020006;
		public static final int btn_style_one_disabled=0x7f020007;
		public static final int btn_style_one_focused=0x7f020008;
		public static final int btn_style_one_normal=0x7f020009;
		public static final int btn_style_one_pressed=0x7f02000a;
		public static final int btn_style_two_focused=0x7f02000b;
		public static final int btn_style_two_normal=0x7f02000c;
		public static final int btn_style_two_pressed=0x7f02000d;
		public static final int btn_style_white=0x7f02000e;
		public static final int capture=0x7f02000f;
		public static final int confirm_dialog_bottom_bg=0x7f020010;
		public static final int confirm_dialog_top_bg=0x7f020011;
		public static final int exit_dialog_bg=0x7f020012;
		public static final int find=0x7f020013;
		public static final int loading_ios=0x7f020014;
		public static final int more=0x7f020015;
		public static final int more_pressed=0x7f020016;
		public static final int more_style=0x7f020017;
		public static final int page_indicator_focused=0x7f020018;
		public static final int page_indicator_unfocused=0x7f020019;
		public static final int printer=0x7f02001a;
		public static final int progress_bar_circle=0x7f02001b;
		public static final int progress_bar_horizontal=0x7f02001c;
		public static final int refresh=0x7f02001d;
		public static final int right=0x7f02001e;
		public static final int scan_line=0x7f02001f;
		public static final int scan_mask=0x7f020020;
		public static final int shape=0x7f020021;
		public static final int slide1=0x7f020022;
		public static final int slide2=0x7f020023;
		public static final int slide3=0x7f020024;
		public static final int slide4=0x7f020025;
		public static final int start=0x7f020026;
	}
	public static final class id {
		public static final int _dialog_bottom=0x7f060013;
		/** Header
     */
        public static final int _dialog_top=0x7f060010;
		public static final int _title=0x7f060058;
		public static final int auto_focus=0x7f060002;
		/** Back按钮
    */
        public static final int back_btn=0x7f060016;
        public static final int banner_layout=0x7f060019;
        public static final int find_buletooth=0x7f060018;
        public static final int printer_icon=0x7f06001a;
		public static final int capture_container=0x7f060008;
		public static final int capture_crop_view=0x7f06000b;
		public static final int capture_mask_bottom=0x7f06000d;
		public static final int capture_mask_left=0x7f06000e;
		public static final int capture_mask_right=0x7f06000f;
		public static final int capture_mask_top=0x7f06000a;
		public static final int capture_preview=0x7f060009;
		public static final int capture_scan_line=0x7f06000c;
		public static final int circle=0x7f060001;
		public static final int cancelBtn=0x7f06005d;
		public static final int colseBtn=0x7f060062;
		/** 蓝牙状态
     */
        public static final int connect_status=0x7f06001c;
		public static final int decode=0x7f060003;
		public static final int decode_failed=0x7f060004;
		public static final int decode_succeeded=0x7f060005;
		/** item view style for selector lists)
         * */
        public static final int device_item_layout=0x7f060022;
		public static final int device_name=0x7f060023;
		public static final int dialogWindowLeftBtn=0x7f060014;
		public static final int dialogWindowMessageContent=0x7f060012;
		public static final int dialogWindowRightBtn=0x7f060015;
		public static final int dialogWindowTitle=0x7f060011;
		public static final int exitBtn=0x7f060061;
		/** 蓝牙列表
     */
        public static final int bluetooth_list=0x7f060021;
		/** 连接名称
         */
        public static final int priner_name=0x7f06001b;
		public static final int print_remove_btn=0x7f06001f;
		public static final int print_test_btn=0x7f06001e;
		public static final int print_test_btn_layout=0x7f06001d;
		/** 刷新
         */
        public static final int refresh_buletooth=0x7f060020;
        public static final int getui_big_bigtext_defaultView=0x7f060048;
		public static final int getui_big_bigview_defaultView=0x7f060047;
		public static final int getui_big_defaultView=0x7f06003f;
		public static final int getui_big_default_Content=0x7f06003e;
		public static final int getui_big_imageView_headsup=0x7f06003c;
		public static final int getui_big_imageView_headsup2=0x7f060037;
		public static final int getui_big_notification=0x7f060043;
		public static final int getui_big_notification_content=0x7f060046;
		public static final int getui_big_notification_date=0x7f060041;
		public static final int getui_big_notification_icon=0x7f060040;
		public static final int getui_big_notification_icon2=0x7f060042;
		public static final int getui_big_notification_title=0x7f060044;
		public static final int getui_big_notification_title_center=0x7f060045;
		public static final int getui_big_text_headsup=0x7f06003d;
		public static final int getui_bigview_banner=0x7f060034;
		public static final int getui_bigview_expanded=0x7f060033;
		public static final int getui_headsup_banner=0x7f060036;
		public static final int getui_icon_headsup=0x7f060038;
		public static final int getui_message_headsup=0x7f06003b;
		public static final int getui_notification_L=0x7f060051;
		public static final int getui_notification_L_context=0x7f060056;
		public static final int getui_notification_L_icon=0x7f06004a;
		public static final int getui_notification_L_line1=0x7f06004e;
		public static final int getui_notification_L_line2=0x7f060052;
		public static final int getui_notification_L_line3=0x7f060055;
		public static final int getui_notification_L_right_icon=0x7f060057;
		public static final int getui_notification_L_time=0x7f060054;
		public static final int getui_notification__style2_title=0x7f06002d;
		public static final int getui_notification_bg=0x7f060025;
		public static final int getui_notification_date=0x7f060027;
		public static final int getui_notification_download_L=0x7f06004b;
		public static final int getui_notification_download_content=0x7f060031;
		public static final int getui_notification_download_content_L=0x7f06004f;
		public static final int getui_notification_download_info_L=0x7f060050;
		public static final int getui_notification_download_progressBar_L=0x7f06004d;
		public static final int getui_notification_download_progressbar=0x7f060032;
		public static final int getui_notification_download_title_L=0x7f06004c;
		public static final int getui_notification_headsup=0x7f060035;
		public static final int getui_notification_icon=0x7f060026;
		public static final int getui_notification_icon2=0x7f060028;
		public static final int getui_notification_l_layout=0x7f060049;
		public static final int getui_notification_style1=0x7f060029;
		public static final int getui_notification_style1_content=0x7f06002b;
		public static final int getui_notification_style1_title=0x7f06002a;
		public static final int getui_notification_style2=0x7f06002c;
		public static final int getui_notification_style3=0x7f06002e;
		public static final int getui_notification_style3_content=0x7f06002f;
		public static final int getui_notification_style4=0x7f060030;
		public static final int getui_notification_title_L=0x7f060053;
		public static final int getui_root_view=0x7f060024;
		public static final int getui_time_headsup=0x7f06003a;
		public static final int getui_title_headsup=0x7f060039;
		public static final int horizontal=0x7f060000;
		public static final int loading=0x7f060063;
        public static final int logo=0x7f06006c;
		public static final int main_webview=0x7f060066;
		public static final int more_btn=0x7f060059;
		/** 功能按钮布局
         */
        public static final int more_operation_layout=0x7f06005e;
		public static final int my_profile_tracker=0x7f060064;
		public static final int pickPhotoBtn=0x7f06005c;
		public static final int pop_layout=0x7f06005a;
		public static final int quit=0x7f060007;
		public static final int refreshBtn=0x7f060060;
		public static final int restart_preview=0x7f060006;

		public static final int returnHomeBtn=0x7f06005f;
		public static final int takePhotoBtn=0x7f06005b;
		public static final int title=0x7f060017;
		public static final int view_main=0x7f060065;
		public static final int view_slidepage_main=0x7f060067;
		public static final int view_slidepage_tip0=0x7f060068;
		public static final int view_slidepage_tip1=0x7f060069;
		public static final int view_slidepage_tip2=0x7f06006a;
		public static final int view_slidepage_tip3=0x7f06006b;
	}
	public static final class layout {
		public static final int activity_capture=0x7f030000;
		public static final int app_dialog=0x7f030001;
		public static final int bluetooth=0x7f030002;
		public static final int find_bluetooth=0x7f030003;
		public static final int find_bluetooth_item=0x7f030004;
		public static final int getui_notification=0x7f030005;
		public static final int header=0x7f030006;
		public static final int layout_popupwindow_pic=0x7f030007;
		public static final int more_option=0x7f030008;
		public static final int progress_bar=0x7f030009;
		public static final int progress_circle=0x7f03000a;
		public static final int progress_horizontal=0x7f03000b;
		public static final int view_main=0x7f03000c;
		public static final int view_slidepage=0x7f03000d;
		public static final int view_start=0x7f03000e;
	}
	public static final class raw {
		public static final int beep=0x7f050000;
		public static final int ring=0x7f050001;
	}
	public static final class string {
		public static final int alert=0x7f080008;
		public static final int app_id=0x7f080001;
		public static final int app_name=0x7f080000;
		public static final int app_slide=0x7f080003;
		public static final int app_start=0x7f080004;
		public static final int app_version=0x7f080002;
		public static final int back=0x7f08000b;
		public static final int cancel=0x7f08000a;
		public static final int lading=0x7f080005;
		/** 确认dialog信息
    */
        public static final int network_dialog_message=0x7f080007;
		/** 确认dialog
     */
        public static final int network_dialog_title=0x7f080006;
		public static final int ok=0x7f080009;
		public static final int scan_tips=0x7f08000c;
	}
	public static final class style {
		public static final int MyDialogStyle=0x7f090000;
		public static final int PopupAnimation=0x7f090001;
	}
	public static final class styleable {
		/** 进度条定义属性
     */
        public static final int[] WebViewWithProgress={
			0x7f010000, 0x7f010001
		};
		/**
    	Default progress style
  @attr description
    */
        public static final int WebViewWithProgress_progressStyle=0;
		/**
    	Height of the progress bar
  @attr description
    */
        public static final int WebViewWithProgress_barHeight=1;
	};
}
