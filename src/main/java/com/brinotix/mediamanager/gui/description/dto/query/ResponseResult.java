/*
 * Turns the outcome of a service call into an integer code plus an optional message, and carries
 * it between Android components as a Parcelable. Codes are plain int constants grouped by area;
 * setResponse maps an exception to one of them, keeping the exception message and, for
 * GuiException, matching its string code case-insensitively. Some mappings replace the message
 * with a fixed key, and the "-13" case also changes state in the shared ApiConfigManager
 * singleton. The parcel constructor reads fields in the order writeToParcel writes them: code,
 * message, flag as a one-element boolean array, then the three provisioning strings.
 */
package com.brinotix.mediamanager.gui.description.dto.query;

import android.os.Parcel;
import android.os.Parcelable;

import com.brinotix.mediamanager.configuration.ApiConfigManager;
import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;

import org.apache.http.HttpException;

/**
 * Response code values and messages for service responses.
 */
public class ResponseResult implements Parcelable {

    // general errors
    public final static int ERROR_NONE = 0;
    /**
     * ERROR_UNKNOWN is the fallback setResponse uses for a null exception, for an exception type
     * it does not handle, and for a GuiException code that matches no branch.
     */
    public final static int ERROR_UNKNOWN = 100;
    public final static int ERROR_OPERATION_TIMOUT = 251; // timed out waiting
                                                          // for response from
                                                          // device

    public final static int ERROR_GENERAL_NO_CONNECTION = 0x0000001;
    public final static int ERROR_GENERAL_UPLOAD = 0x0000016;
    public final static int ERROR_GENERAL_OUT_OF_BOUNDS = 0x0000007;

    public final static int ERROR_GENERAL_NOT_REGISTERED_PROVISIONING_NEEDED = 0x0000003;
    public final static int ERROR_GENERAL_IO = 0x000000C;
    public final static int ERROR_GENERAL_NO_ALGORITHM = 0x0000011;
    public final static int ERROR_GENERAL_WIFI_ON = 0x0000006;
    public final static int ERROR_GENERAL_NO_PHONENUMBER = 0x0000002;

    public final static int ERROR_INVALID_ARGUMENT = 0x000001D;
    public final static int ERROR_UPLOAD_CANCELLED = 0x0000019;
    public final static int ERROR_DOWNLOAD_CANCELLED = 0x000001A;
    public final static int ERROR_ALREADY_IN_QUEUE = 0x000001B;
    public final static int ERROR_NO_EMAIL_SET = 0x0000004;
    public final static int ERROR_EMAIL_ALREADY_IN_USE = 409;
    public final static int ERROR_USER_EXCEEDED_QUOTA = 413;

    /**
     * Codes are not all distinct, so a code alone cannot always tell its source: this constant and
     * ERROR_USER_EXCEEDED_QUOTA are both 413, and STATUS_NOT_MODIFIED and
     * ERROR_SSO_SUCCESSIVE_AUTH_FAIL are both 304.
     */
    public static final int STATUS_FULL_SYNC_REQUIRED = 413;
    public static final int STATUS_NOT_MODIFIED = 304;

    // declaration of errors while parsing
    public final static int ERROR_PARSER_XML = 0x0000008;
    public final static int ERROR_PARSER_DATE = 0x0000009;
    public final static int ERROR_PARSER_LONG = 0x000000A;
    public final static int ERROR_PARSER_INT = 0x000000B;

    // file access errors
    public final static int ERROR_FILENOTFOUND = 0x000000E;
    public final static int ERROR_INVALID_DOWNLOAD_PATH = 0x000001E;
    public final static int ERROR_NO_SPACE_AVAILABLE = 0x000001C;
    // network errors
    public final static int ERROR_NET_CLIENTPROTOCOL = 0x000000D;
    public final static int ERROR_NET_URL = 0x000000F;
    public final static int ERROR_NET_HTTPCODE = 0x0000010;
    // No temporary file free space on the device.
    public final static int ERROR_NO_TEMP_SPACE_LEFT_ON_DEVICE = 0x00000FA;

    // general security errors
    public final static int ERROR_SECURITY_KEY = 0x0000012;
    public final static int ERROR_SECURITY = 0x0000013;

    public final static int ERROR_GENERAL_CAST = 0x0000014;
    public final static int ERROR_GENERAL_ILLEGAL = 0x0000015;
    public final static int ERROR_SOCIAL_NETWORK_NEED_AUTHORISATION = 0x0000005;
    public final static int ERROR_INVALID_SORT = 0x0000017;

    public final static int ERROR_WIFI_DIALOG_NEEDED = 0x0000032; // 50

    public final static int ERROR_WIFI_INVALID_CREDENS = 0x0000033; // 51
    public final static int ERROR_WIFI_ACCOUNT_LOCKED = 0X0000034; // 52
    public final static int ERROR_WIFI_LOGIN_NOT_COMPLETED = 0X0000035; // 53
    public final static int ERROR_SSO_LOG_IN_NOT_COMPLETED = 0X0000037; // 55

    // Used when user is already logged out of SN
    public static final int ERR_ALREADY_SN_LOGGED_OUT = 56;

    // code sent by service if user is already provisioned for wifi
    // but still needs to go through SyncPlayGo
    public static final int ERROR_WIFI_USER_NEEDS_SPG = 0X0000036; // 54

    // error context for the GUI
    public static final String INFO_SSO_OBSERVING_FOR_SSO_TOKEN = "info_sso_observing_for_sso_token";
    /**
     * The INFO_ constants in this group are strings, so they cannot be stored as the integer
     * result code; the int constants that follow are codes again.
     */
    public static final String INFO_SSO_TOKEN_AVAILABLE = "info_sso_token_available";
    public static final String INFO_NB_SLT_TOKEN_AVAILABLE = "info_nb_slt_token_available";
    public static final int ERROR_SSO_EXCEPTION_IN_LOGIN_CLIENT = 0x12F; // 303
    public static final int ERROR_SSO_MISSING_SSO = 0X131; // 305
    public static final int ERROR_SSO_SUCCESSIVE_AUTH_FAIL = 0X130; // 304
    public static final int INFO_SSO_OBSERVING = 0X132; // 306
    public static final int ERROR_SSO_NOT_IN_FOREGROUND = 0X12C; // 300
    public static final int ERROR_SSO_NOT_LTE_DEVICE = 0X133; // 307

    /**
     * Starts at 0, which equals ERROR_NONE, so an object made with the no-argument constructor
     * reports no error until a code is set.
     */
    private int mResponseResult;

    private String mResponseMessage;

    // flag to indicate that a service call was succsessful
    private boolean mResponseFlag;

    // server provided provisioning data for CDMA login workflow
    private String mProvisioning_VZW_MIN;
    private String mProvisioning_VZW_SERVICE;
    private String mProvisioning_DEVICE_MODEL;

    public int getResponseResult() {
        return mResponseResult;
    }

    /**
     * The code is stored as given; nothing ties it to the constants above.
     */
    public void setResponseResult(int inResponseResult) {
        if (this != null) {
            mResponseResult = inResponseResult;
        }
    }

    public void setResponseMessage(String inResponseMessage) {
        if (this != null) {
            mResponseMessage = inResponseMessage;
        }
    }

    /**
     * Populates the data into the Response result object. It determines based on error code if it is an HTTP error,
     * a low level exception (IOexception) or some other kind of exception. It passes the exception message to the mResponseMessageString.
     *
     * @param in_e The exception which needs to be populated.
     */
    public void setResponse(Exception in_e) {

        // A null exception yields ERROR_UNKNOWN and returns at once, leaving any earlier message
        // in place.
        if (null == in_e) {
            mResponseResult = ERROR_UNKNOWN;
            return;
        }
        if (this != null) {
            // The exception message is copied before any mapping, so every later branch keeps it
            // unless it assigns its own fixed message key; it is null when the exception carries
            // no message.
            mResponseMessage = in_e.getMessage();
        }

        // HttpException is grouped with connection failures and gets ERROR_GENERAL_NO_CONNECTION.
        if (in_e instanceof HttpException) {
            mResponseResult = ERROR_GENERAL_NO_CONNECTION;
        }
        // GuiException
        else if (in_e instanceof GuiException) {
            // The GuiException is mapped to ResponseResult based on its code.
            String errorCode = ((GuiException) in_e).getCode();
            // Matching ignores case, so "ERR_IO" and "err_io" both reach ERROR_GENERAL_IO;
            // branches are tried top to bottom and the first match wins. If getCode returns null,
            // this first comparison throws NullPointerException.
            if (errorCode.equalsIgnoreCase("err_outofbounds")) {
                mResponseResult = ERROR_GENERAL_OUT_OF_BOUNDS;
            } else if (errorCode.equalsIgnoreCase("err_no_connection")) {
                mResponseResult = ERROR_GENERAL_NO_CONNECTION;
            } else if (errorCode.equalsIgnoreCase("err_conn")) {
                mResponseResult = ERROR_GENERAL_NO_CONNECTION;
            } else if (errorCode.equalsIgnoreCase("err_clientprotocol")) {
                mResponseResult = ERROR_NET_CLIENTPROTOCOL;
            } else if (errorCode.equalsIgnoreCase("err_user_quota_exceeded")) {
                mResponseResult = ERROR_USER_EXCEEDED_QUOTA;
            } else if (errorCode.equalsIgnoreCase("HTTP_CODE_NOT_MODIFIED")) {
                // A not-modified code is stored as the status value 304 rather than an error
                // constant.
                mResponseResult = STATUS_NOT_MODIFIED;
            } else if (errorCode.equalsIgnoreCase("ERR_HTTP_CODE_REQUEST_ENTITY_TOO_LARGE")) {
                // Both this code and the quota code end at ERROR_USER_EXCEEDED_QUOTA, which is
                // 413.
                mResponseResult = ERROR_USER_EXCEEDED_QUOTA;
            } else if (errorCode.equalsIgnoreCase("err_email_already_in_use")) {
                mResponseResult = ERROR_EMAIL_ALREADY_IN_USE;
                // The message is replaced by the code text itself, so the GUI gets a fixed key
                // instead of the exception message.
                mResponseMessage = "err_email_already_in_use";
            } else if (errorCode.equalsIgnoreCase("email_is_empty")) {
                mResponseResult = ResponseResult.ERROR_NO_EMAIL_SET;
            } else if (errorCode.equalsIgnoreCase("err_bad_request_parameter")) {
                mResponseResult = ERROR_INVALID_ARGUMENT;
            } else if (errorCode.equalsIgnoreCase("err_filenotfound")) {
                mResponseResult = ERROR_FILENOTFOUND;
            } else if (errorCode.equalsIgnoreCase("err_httpcode")) {
                mResponseResult = ERROR_NET_HTTPCODE;
            } else if (errorCode.equalsIgnoreCase("err_illegalargument")) {
                mResponseResult = ERROR_GENERAL_ILLEGAL;
            } else if (errorCode.equalsIgnoreCase("err_io")) {
                mResponseResult = ERROR_GENERAL_IO;
            } else if (errorCode.equalsIgnoreCase("Unable to run provisioning")
                    || errorCode.equalsIgnoreCase("err_self_provisioning")) {

                // Two different codes share this branch, so both report that provisioning is
                // needed.
                mResponseResult = ERROR_GENERAL_NOT_REGISTERED_PROVISIONING_NEEDED;

            } else if (errorCode.equalsIgnoreCase("err_security")) {
                mResponseResult = ERROR_SECURITY;
            } else if (errorCode.equalsIgnoreCase("err_url")) {
                mResponseResult = ERROR_NET_URL;
            } else if (errorCode.equalsIgnoreCase("err_no_tmp_space_on_device")) {
                mResponseResult = ERROR_NO_TEMP_SPACE_LEFT_ON_DEVICE;
            } else if (errorCode.equalsIgnoreCase("err_operation_timed_out")) {
                mResponseResult = ERROR_OPERATION_TIMOUT;
            } else if (errorCode.equalsIgnoreCase("err_xml")) {
                mResponseResult = ERROR_PARSER_XML;
            } else if (errorCode.equalsIgnoreCase("err_invalid_sort")) {
                mResponseResult = ERROR_INVALID_SORT;
            }
            else if (errorCode.equalsIgnoreCase("err_wifi_login_screen_required"))
            {
                // SNS login is not posible without user's confirmation!
                mResponseResult = ERROR_WIFI_DIALOG_NEEDED;
            }
            else if (errorCode.equalsIgnoreCase(String.valueOf(-12))) {
                // Numeric codes are compared as text: String.valueOf(-12) is "-12", so a
                // GuiException whose code is exactly "-12" lands here and gets a fixed message key
                // in place of the exception text.
                mResponseMessage = "err_wifi_invalid_credens";
                mResponseResult = ERROR_WIFI_INVALID_CREDENS;

            } else if (errorCode.equalsIgnoreCase(String.valueOf(-13))) {
                // account is locked: mark it as blocked and reset the context token
                ApiConfigManager.getInstance().setIsAccountBlocked(true);
                // Before the result is set, the shared ApiConfigManager singleton is marked as
                // blocked and its context token is overwritten, so this effect outlasts the
                // ResponseResult and repeats each time a "-13" code is mapped.
                ApiConfigManager.getInstance().setContextToken("");

                mResponseMessage = "err_wifi_account_blocked";
                mResponseResult = ERROR_WIFI_ACCOUNT_LOCKED;

            } else if (errorCode.equalsIgnoreCase(String.valueOf(404))) {

                // A code of "404" is treated as a missing file, with ERROR_FILENOTFOUND and a
                // fixed message key.
                mResponseMessage = "err_filenotfound";
                mResponseResult = ERROR_FILENOTFOUND;

            } else if (errorCode.equalsIgnoreCase("err_self_provisioning")) {

                mResponseMessage = "err_self_provisioning";
                mResponseResult = ERROR_WIFI_USER_NEEDS_SPG;

            } else if (errorCode.equalsIgnoreCase(String.valueOf(-1))
                    || errorCode.equalsIgnoreCase(String.valueOf(2))
                    || errorCode.equalsIgnoreCase(String.valueOf(1109))
                    || errorCode.equalsIgnoreCase(String.valueOf(0))) {

                // Four numeric codes, "-1", "2", "1109" and "0", all report an incomplete WiFi
                // login with the same message key.
                mResponseMessage = "err_wifi_login_failed";
                mResponseResult = ERROR_WIFI_LOGIN_NOT_COMPLETED;

            } else if (errorCode.equalsIgnoreCase("err_sso_log_in_process_not_completed")) {

                mResponseResult = ResponseResult.ERROR_SSO_LOG_IN_NOT_COMPLETED;
            } else if (errorCode.equalsIgnoreCase("err_already_logged_out")) {

                mResponseResult = ResponseResult.ERR_ALREADY_SN_LOGGED_OUT;
            } else {
                // A GuiException with an unrecognised code falls back to ERROR_UNKNOWN, keeping
                // the exception message copied above.
                mResponseResult = ERROR_UNKNOWN;
            }
        } else {
            // Any other exception type also becomes ERROR_UNKNOWN with its message kept.
            mResponseResult = ERROR_UNKNOWN;
        }
    }

    public String getResponseMessage() {
        return mResponseMessage;
    }

    /**
     * Reads in the same order writeToParcel writes; changing one side without the other shifts
     * every later field. The flag comes back through createBooleanArray and index 0, matching the
     * one-element array written.
     */
    public ResponseResult(Parcel source) {
        mResponseResult = source.readInt();
        mResponseMessage = source.readString();
        mResponseFlag = source.createBooleanArray()[0];

        mProvisioning_VZW_MIN = source.readString();
        mProvisioning_VZW_SERVICE = source.readString();
        mProvisioning_DEVICE_MODEL = source.readString();
    }

    public ResponseResult() {

    }

    /**
     * Builds the parameter object.
     *
     * @param resultCode
     *            result code
     */
    public ResponseResult(int resultCode) {
        // Goes through setResponseResult, so the code is stored as given and the message stays
        // null.
        setResponseResult(resultCode);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(mResponseResult);
        dest.writeString(mResponseMessage);
        // The boolean is wrapped in a one-element array because the Parcel constructor reads it
        // back with createBooleanArray.
        dest.writeBooleanArray(new boolean[] { mResponseFlag });

        dest.writeString(mProvisioning_VZW_MIN);
        dest.writeString(mProvisioning_VZW_SERVICE);
        dest.writeString(mProvisioning_DEVICE_MODEL);
    }

    /**
     * Android uses this static CREATOR to rebuild objects from a parcel; createFromParcel
     * delegates to the Parcel constructor and newArray makes an empty typed array of the given
     * size.
     */
    public static final Parcelable.Creator<ResponseResult> CREATOR = new Parcelable.Creator<ResponseResult>() {
        public ResponseResult createFromParcel(Parcel source) {
            return new ResponseResult(source);
        }

        public ResponseResult[] newArray(int size) {
            return new ResponseResult[size];
        }
    };

    public void setResponseFlag(boolean mResponseFlag) {
        this.mResponseFlag = mResponseFlag;
    }

    public boolean getResponseFlag() {
        return mResponseFlag;
    }

    /**
     * The three provisioning strings are set only through these setters or read from a parcel;
     * setResponse never fills them.
     */
    public void setProvisioning_VZW_MIN(String mProvisioning_VZW_MIN) {
        this.mProvisioning_VZW_MIN = mProvisioning_VZW_MIN;
    }

    public String getProvisioning_VZW_MIN() {
        return mProvisioning_VZW_MIN;
    }

    public void setProvisioning_VZW_SERVICE(String mProvisioning_VZW_SERVICE) {
        this.mProvisioning_VZW_SERVICE = mProvisioning_VZW_SERVICE;
    }

    public String getProvisioning_VZW_SERVICE() {
        return mProvisioning_VZW_SERVICE;
    }

    public void setProvisioning_DEVICE_MODEL(String mProvisioning_DEVICE_MODEL) {
        this.mProvisioning_DEVICE_MODEL = mProvisioning_DEVICE_MODEL;
    }

    public String getProvisioning_DEVICE_MODEL() {
        return mProvisioning_DEVICE_MODEL;
    }
}
