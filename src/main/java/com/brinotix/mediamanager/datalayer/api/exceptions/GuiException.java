/*
 * Checked exception that carries a string code, an optional message and an optional wrapped
 * exception, so callers can branch on the code. Code values come either from the ERR_ constants or
 * from integers such as HTTP status numbers, which are stored as their decimal text. The message
 * can be extended after construction with addToMessage, and getMessage joins code and message into
 * one line of text.
 */
package com.brinotix.mediamanager.datalayer.api.exceptions;

public class GuiException extends Exception{
    
    private static final long serialVersionUID = 1L;
	/**
	 * Always held as a string: the int constructors turn a status of 401 into "401". Callers
	 * comparing codes must therefore compare strings, for example "401".equals(getCode()).
	 */
	private String mCode;
	private String mMessage;
	/**
	 * The wrapped exception is kept only here and is not passed to Exception's constructor, so
	 * getCause() does not return it; use getException() instead.
	 */
	private Exception mException;
	
	public static final String ERR_IO = "err_io";
	public static final String ERR_HTTP_CODE = "err_httpcode";
	public static final String ERR_FILENOTFOUND = "err_filenotfound";
	public static final String ERR_PARS_INT = "pars_integer";
	public static final String ERR_PARS_DATE = "pars_date";
	public static final String ERR_PARS_LONG = "pars_long";
	public static final String ERR_PARS_XML = "pars_xml";
	public static final String ERR_XML = "err_xml";
	public static final String ERR_CP = "err_clientprotocol";
	public static final String ERR_CONN = "err_conn";
	public static final String ERR_CAST = "err_classcast";
	public static final String ERR_BOUNDS = "err_outofbounds";
	public static final String ERR_ILLEGAL = "err_illegalargument";
	public static final String ERR_GENERIC = "err_generic";
	public static final String ERR_URL = "err_url";
	public static final String ERR_NO_ALGORITHM = "err_no_algorithm";
	public static final String ERR_KEY_MANAGAMENT = "err_keymanagament";
	public static final String ERR_SECURITY = "err_security";
	public static final String ERR_UNABLE_CONNECT = "err_unable_connect";
	public static final String ERR_UNABLE_SEND = "err_unable_send";
	public static final String ERR_CANNOT_LOGIN = "err_cannot_login";
	public static final String ERR_CANNOT_LOGOUT_FB  = "err_cannot_logout_fb";
	public static final String ERR_ALREADY_LOGGED_IN = "err_already_logged_in";
	public static final String ERR_ALREADY_LOGGED_OUT = "err_already_logged_out";
	public static final String ERR_CANNOT_CHECK_LOGGIN = "err_cannot_check_login";
	public static final String ERR_CANNOT_LOGIN_FB = "err_cannot_login_fb";
	public static final String ERR_UNABLE_CONNECT_FB = "err_unable_connect_fb";
	public static final String ERR_UNABLE_SEND_FB = "err_unable_send_fb";
	public static final String ERR_WIFI_LOGIN_FAILED_MSG = "err_wifi_login_failed";
	public static final String ERR_WIFI_LOGIN_SCREEN_REQUIRED = "err_wifi_login_screen_required";
	/**
	 * Has the same value as ERR_SELF_PROVISIONING, so a code of "err_self_provisioning" matches
	 * both constants and they cannot be told apart by their code.
	 */
	public static final String ERR_WIFI_NEED_SPG_MSG = "err_self_provisioning";
	public static final String ERR_WIFI_ACOUNT_BLOCKED_MSG = "err_wifi_account_blocked";
	public static final String ERR_WIFI_INVALID_CREDENS_MSG = "err_wifi_invalid_credens";
	public static final String ERR_NO_CONN = "err_no_connection";
	public static final String ERR_EMAIL_ALREADY_IN_USE = "err_email_already_in_use";
	public static final String ERR_OPERATION_TIMOUT = "err_operation_timed_out";
	public static final String ERR_CANNOT_LOGIN_MS = "err_cannot_login_ms";
	public static final String ERR_UNABLE_CONNECT_MS = "err_unable_connect_ms";
	public static final String ERR_UNABLE_SEND_MS = "err_unable_send_ms";
	public static final String ERR_CARD_NOT_INSERTED = "err_card_not_inserted";
	public static final String ERR_SDCARD_UNMOUNTED = "err_sdcard_unmounted";
	public static final String ERR_NO_SPACE = "err_no_space_on_device";
	public static final String ERR_NO_TMP_SPACE = "err_no_tmp_space_on_device";
	public static final String ERR_COULDNT_UPLO = "err_file_could_not_be_uploaded";
	public static final String ERR_DOWN_IN_PROGRESS ="err_downloading_in_progress";
	public static final String ERR_UPLO_IN_PROGRESS = "err_uploading_in_progress";
	public static final String ERR_EMAIL_EMPTY = "email_is_empty";
	public static final String ERR_ANDROID_NOTSUPPORT= "err_file_not_supported_by_android";
	public static final String ERR_FILE_NOT_FOUND_TRANSCODED = "err_file_not_found_transcoded";
	public static final String ERR_FILE_NOT_FOUND_TRANSCODED_PLAY = "err_file_not_found_transcoded_play";
	public static final String ERR_COULDNT_DOWN = "err_file_could_not_be_downloaded";
	public static final String ERR_WIFI_ON = "wifi_turned_on";
	public static final String ERR_FILE_TOO_LARGE = "err_file_too_large";
	public static final String ERR_CALLBACK_CANCELLED = "err_callback_cancelled";
	public static final String ERR_INVALID_SORT = "err_invalid_sort";
	public static final String ERR_USER_QUOTA_EXCEEDED = "err_user_quota_exceeded";
	public static final String ERR_LOST_CONN = "lost_connection";
	public static final String ERR_UPLOAD_CANCELED = "err_upload_canceled";
	public static final String ERR_BAD_REQUEST_PARAMETER = "err_bad_request_parameter";
	
	/**
	 * This constant and the next are uppercase, and the one after them is a readable phrase, so
	 * these three do not follow the lowercase key style of the constants above.
	 */
	public static final String ERR_HTTP_CODE_NOT_MODIFIED = "HTTP_CODE_NOT_MODIFIED";
	public static final String ERR_HTTP_CODE_REQUEST_ENTITY_TOO_LARGE = "ERR_HTTP_CODE_REQUEST_ENTITY_TOO_LARGE";
	public static final String ERR_MSG_UNABLE_RUN_PROVISIOING = "Unable to run provisioning";
	//SSO
	public static final String ERR_SSO_MISSING_SSO = "err_sso_missing_sso";
	public static final String ERR_SELF_PROVISIONING = "err_self_provisioning";
	public static final String ERR_SSO_SERVICE_UNAVAILABLE = "err_sso_service_unavailable";
	public static final String ERR_SSO_NOT_IN_FOREGROUND = "err_sso_not_in_foreground";
	public static final String ERR_SSO_LOG_IN_PROCESS_NOT_COMPLETED = "err_sso_log_in_process_not_completed";
	
	public GuiException(String code) {
		mCode = code;
	}
	
	/**
	 * Converts the number with String.valueOf, so getCode() returns, for example, "404" for new
	 * GuiException(404).
	 */
	public GuiException(int code) {
		mCode = String.valueOf(code);
	}
	
	public GuiException(String code, String message) {
		mCode = code;
		mMessage = message;
	}
	
	public GuiException(int code, String message) {
		mCode = String.valueOf(code);
		mMessage = message;
	}
	
	/**
	 * Only this constructor sets the wrapped exception; every other constructor leaves
	 * getException() returning null.
	 */
	public GuiException(String code, String message, Exception ex) {
		mCode = code;
		mMessage = message;
		mException = ex;
	}
	
	/**
	 * The message is not passed to the superclass; it is built on each call instead. With code
	 * "err_io" and no message this gives "Abnormal situation Code err_io/ null", because string
	 * concatenation renders a null message as "null".
	 */
	public String getMessage() {
		return "Abnormal situation Code " + mCode + "/ " + mMessage;
	}
	
	/**
	 * Returns the message alone, without the code prefix, and returns null if no message was ever
	 * set.
	 */
	public String getMessageRaw() {
		return mMessage;
	}
	
	/**
	 * Appends with no separator, so "Timeout" followed by " on upload" gives "Timeout on upload".
	 * When no message exists yet, the argument simply becomes the message.
	 */
	public void addToMessage(String mes){
		if(mMessage == null){
			mMessage = mes;
		}
		else{
			mMessage = mMessage + mes;
		}
	}
	
	/**
	 * Replaces the code after construction, which changes what both getCode() and getMessage()
	 * report.
	 */
	public void setCode(String code) {
		 this.mCode = code;
	}
	
	public String getCode() {
		 return this.mCode;
	}
	
	public Exception getException() {
		return mException;
	}
}
