package com.brinotix.service;

public final class R {
	public static final class attr {
	}

	public static final class drawable {
		public static final int icon = 0x7f020000;
		public static final int warning_icon_320x480 = 0x7f020001;
	}

	public static final class id {
		public static final int frame = 0x7f050000;
	}

	public static final class layout {
		public static final int sso_login_in_progress_activity = 0x7f030000;
	}

	public static final class string {
		public static final int app_name = 0x7f040000;
		public static final int app_nameBB = 0x7f040001;
		public static final int brinotix = 0x7f040002;
		public static final int sso_log_in_in_progress = 0x7f040003;
		public static final int warning_dialog_title = 0x7f040004;
		public static final int error_requery_token_title = 0x7f040005;
		public static final int error_requery_token_body = 0x7f040006;
		public static final int error_retry_butt = 0x7f040007;
		public static final int error_cancel_butt = 0x7f040008;
		public static final int error_no_data_connection = 0x7f040009;
		public static final int error_no_phone_number = 0x7f04000a;
		public static final int error_not_lte_device = 0x7f04000b;
	}
}
