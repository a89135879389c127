/*
 * Holds the process-wide settings of a media client that talks to several HTTP services. These
 * include header names, URL fragments, query parameter names, XML tag names, page sizes and
 * transfer limits, mostly as mutable fields of one singleton with plain getters and setters. Class
 * initialization runs in textual order: it restores the application state from a stored crash
 * flag, builds the device User-Agent and an API-level bucket, constructs the singleton, and then
 * derives a client context value from the device ID or a random string. The constructor clears the
 * cache on first run, loads defaults and starts a thread that rebuilds the temp directory. A
 * server Config passed to setConfig later replaces the addresses, limits and page sizes. Several
 * setters (context token, user ID, short-lived token, blocked flag, phone number) also write
 * through to persistent storage, and static helpers resolve hosts, pick upload MIME types and
 * compute nonces and HMAC signatures.
 */
package com.brinotix.mediamanager.configuration;

import android.content.ContentResolver;
import android.content.Context;
import android.content.IContentProvider;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.webkit.MimeTypeMap;

import com.brinotix.mediamanager.cache.manager.ListCacheManagerImpl;
import com.brinotix.mediamanager.datalayer.api.sng.resp.Config;
import com.brinotix.mediamanager.datalayer.api.sng.resp.SncConfig;
import com.brinotix.mediamanager.datalayer.store.preferences.PreferencesEndPoint;
import com.brinotix.mediamanager.datalayer.store.preferences.PreferencesEndPointImpl;
import com.brinotix.mediamanager.gui.description.dto.query.SocialNetwork;
import com.brinotix.mediamanager.util.ApplicationContextHolder;
import com.brinotix.mediamanager.util.Converter;
import com.brinotix.mediamanager.util.DataStorage;
import com.brinotix.mediamanager.util.Log;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

/**
 *  Manager of configuration.
 */

public class ApiConfigManager {

	/**
	 * Status codes for the Wi-Fi login flow; small local values (2, 0, -1, -12, -13) sit beside
	 * four-digit ones (4000 to 4005, 1109), and all twelve are distinct, so each can be matched by
	 * plain equality.
	 */
	public static final int WIFI_LOGIN_NOT_COMPLETED = 2;

	public static final int WIFI_VALIDATION_ERROR = 0;
	public static final int WIFI_FATAL_ERROR = -1;
	public static final int WIFI_INVALID_USER = 4000;
	public static final int WIFI_INVALID_HMAC = 4005;
	public static final int WIFI_INVALID_SHORT_TOKEN_REQUEST = 4002;
	public static final int WIFI_INVALID_CREDENS = -12;
	public static final int WIFI_CONTEXT_TOKEN_EXPIRED = 4001;
	public static final int WIFI_EXPIRED_TIMESTAMP = 4003;
	public static final int WIFI_DUPLICATE_NONCE = 4004;
	public static final int WIFI_USER_SUSPENDED = 1109;
	public static final int WIFI_ACCOUNT_LOCKED = -13;

	/**
	 * Preference key read by the constructor to decide whether the cache directory is wiped; the
	 * constructor then always saves it as true.
	 */
	public static final String NOT_FIRST_RUN = "not_first_run";
	/**
	 * Namespace values are paired with the short prefix constants next to them (dv, a, dvi, ext)
	 * and with XML_ATTR_XMLNS for writing xmlns attributes.
	 */
	public static final String XML_ATTR_XMLNS_VALUE = "http://playlist.dv.bridato.com/ns/1.0";
	public static final String XML_ATTR_XMLNS_DV = "dv";
	public static final String XML_ATTR_XMLNS_A_VALUE = "http://alternate.bridato.com/ns/1.0";
	public static final String XML_ATTR_XMLNS_A = "a";
	public static final String XML_ATTR_XMLNS_DV_VALUE = "http://dv.bridato.com/ns/1.0";
	public static final String XML_ATTR_XMLNS_DVI_VALUE = "http://internal.dv.bridato.com/ns/1.0";
	public static final String XML_ATTR_XMLNS_DVI = "dvi";
	public static final String XML_ATTR_XMLNS_EXT_VALUE = "http://dv.webextensions.bridato.com/ns/1.0";
	public static final String XML_ATTR_XMLNS_EXT = "ext";
	public static final String XML_ATTR_XMLNS = "xmlns";
	public static final String XML_ATTR_CID_VAL = "cid:";

	/**
	 * Versioned media types for the Accept header, one per protocol revision.
	 */
	public static final String DV_1_4_HEADER_ACCEPT = "application/vnd.bridato.dv-1.4+xml";
	public static final String DV_1_5_HEADER_ACCEPT = "application/vnd.bridato.dv-1.5+xml";
	/**
	 * 120000 ms is two minutes; the two keys below are the parameter names under which connection
	 * and socket timeouts are set.
	 */
	public static final int HTTP_TIMEOUT = 120000;
	public static final String HTTP_CONNECTION_TIMEOUT = "http.connection.timeout";
	public static final String HTTP_SOCKET_TIMEOUT = "http.socket.timeout";
	public static final int HTTP_CODE_OK = 200;
	public static final int HTTP_CODE_NO_CONTENT = 204;
	public static final int HTTP_CODE_NOT_FOUND = 404;
	public static final int HTTP_CODE_GONE = 410;
	public static final int HTTP_CODE_SERVICE_UNAVAILABLE = 503;
	public static final int HTTP_CODE_NOT_MODIFIED = 304;
	public static final int HTTP_CODE_CREATED = 201;
	public static final int HTTP_CODE_PARTIAL_CONTENT = 206;
	public static final int HTTP_CODE_FORBIDEN = 403;
	public static final int HTTP_CODE_UNAUTHORIZED = 401;
	public static final int HTTP_CODE_INTERNAL_SERVER_ERROR = 500;
	public static final int HTTP_CODE_BAD_GATEWAY = 502;
	public static final int HTTP_CODE_GATEWAY_TIMEOUT = 504;
	public static final int HTTP_CODE_ACCEPTED = 202;
	public static final int HTTP_CODE_CONFLICT = 409;
	public static final int HTTP_CODE_REQUEST_ENTITY_TOO_LARGE = 413;
	public static final int HTTP_CODE_BAD_REQUEST = 400;
    public static final String SOURCE_TYPE_DEFAULT_VALUE = "sal";
    public static final String SOURCE_TYPE = "sourceType";
    public static final String ITEM_TYPE = "item_type";

	/**
	 * Same value as HTTP_CODE_CREATED, 201.
	 */
	public static final int HTTP_CODE_EXPECTED_SNG = 201;

	public static final String SEPARATOR_FIELDS = ",";

	private static final String LOG_TAG = "ApiConfigManager";

	/**
	 * Header name and value pair that asks the server for a gzip or deflate compressed response
	 * body.
	 */
	public static final String HEADER_ACCEPT = "Accept-encoding";
	public static final String HEADER_ACCEPT_GZIP = "gzip, deflate";
	public static final String HEADER_CONTENT_ENCODING = "Content-Encoding";
	public static final String HEADER_CLIENT_PLATFORM = "X-Client-Platform";
	public static final String HEADER_CLIENT_IDENTIFIER = "X-Client-Identifier";
	public static final String HEADER_RANGE = "Range";

	public static final String HEADER_UA = "User-Agent";

	public static final String MIME_TYPE_3GP = "video/3gpp";
	public static final String MIME_TYPE_AUDIO_MPEG = "audio/mpeg";
	
	public static final String PASSWORKD = "password";
	public static final String USERNAME = "username";
	public static final String SLT_TOKEN = "SLTToken";
	/**
	 * Media type with and without a charset parameter; HEADER_XTRANS names a header, and the
	 * constants after it are values for that header.
	 */
	public static final String HEADER_XML_UTF = "application/vnd.bridato.dv-1.0+xml;charset=UTF-8";
	public static final String HEADER_XML = "application/vnd.bridato.dv-1.0+xml";
	public static final String HEADER_XTRANS = "X-Vault-Response-Transformation";
	public static final String HEADER_XTRANS_SLIM_SEARCH = "slimSearch";
	public static final String HEADER_XTRANS_SLIM_PICT_THUMB = "slimSearchPicturesWithThumbs";
	public static final String HEADER_XTRANS_SLIM_VIDEO_THUMB = "slimSearchVideosWithThumbs";
	public static final String HEADER_XTRANS_SLIM_FOLDER_INFO = "hsSlimFolderMeta";
	public static final String HEADER_XTRANS_SLIM_VIEW_FILE_INFO = "slimViewFileInfo";
	public static final String HEADER_XTRANS_SLIM_BROWSE_ALL_FILES = "slimBrowseAllFiles";
	
	public static final String APP_TOKEN = "APP_TOKEN";
	public static final String URL_SEARCH_ALTERNATE = "alternate";
	public static final String FILE_TEMP_UPLOAD = "tempupload";
	public static final String IS_ACCOUNT_BLOCKED = "IsAccountBlocked";
	public static final String TEMP_CLIENT_CONFIG_FILE = "altclientconfig";
	public static final String VZW_SERVICE = "VMM";
	public static final String VZW_MDN = "VZW_MDN";
	public static final String VZW_MSISDN = "Vzw-Msisdn";
	public static final String USER_ID = "UserID";
	public static final String SSO_TOKEN = "SSOToken";
	public static final String CONTEN_TOKEN = "contentToken";
	public static final String CONTEXT_TOKEN = "ContextToken";
	public static final String LINK_CONTENT = "content";
	public static final String LINK_CONTENT_ALTERNATE = "content.alternate";
	public static final String LINK_ALTERNATE_UID = "alternateUid";
	public static final String LOCAL_PATH = "localPath";
	public static final String SERVER_PATH = "path";
	public static final String SSL_CONTEXT = "TLS";
	/**
	 * The *_PREF names are preference keys kept apart from the plain keys above, so a value and
	 * its stored copy never share a name.
	 */
	public static final String SSO_TOKEN_PREF = "SsoTokenPref";
	public static final String CONTEXT_TOKEN_PREF = "ContextTokenPref";
	public static final String IS_ACCOUNT_BLOCKED_PREF = "IsAccountBlockedPref";
	public static final String USER_ID_PREF = "UserIDPref";
	public static final String SLT_TOKEN_PREF = "SLTTokenPref";
	public static final String SESSION_USER_MIN = "sessionUserMin=";

	/**
	 * Device model labels, a plain one and a 4G variant.
	 */
	public static final String DEVICE_MODEL = "ANDROID";
	public static final String DEVICE_MODEL_4G = "ANDROID_4G";

	/**
	 * 443 is the default HTTPS port.
	 */
	public static final int PORT_HTTPS = 443;

	public static final String THUMBS_EXTENSION = ".dat";
	public static final String URL_PREFIX_SSL = "https://";
	public static final String URL_SETTINGS = "/settings";
    public static final String URL_USERPROFILE = "userprofile/";

	public static final String URL_SEARCH_ADDEMAIL = "addEmail";
	public static final String URL_SEARCH_FIRSTNAME = "firstName";
	public static final String URL_SEARCH_LASTNAME = "lastName";
	public static final String URL_SEARCH_THUMBNAIL = "thumbnail";
	public static final String URL_SEARCH_CHECKSUM = "checksum";
	public static final String URL_SEARCH_CONFIRM_EMAIL = "confirmEmail";
	public static final String URL_SEARCH_PREFERENCE = "preference";
	public static final String URL_SEARCH_SIMPLEUPDATE = "/simpleUpdate";
	public static final String URL_SEARCH_LIST = "/list";
	
	public static final String URL_PARAM_FILENAME = "fileName";

	/**
	 * Two-letter identifiers per social network; SNS_UID_LIFECACHE and SNS_UID_MAIL hold the same
	 * value, so a comparison against one also matches the other.
	 */
	public static final String SNS_UID_BEBO = "BB";
	public static final String SNS_UID_FACEBOOK = "FB";
	public static final String SNS_UID_LIFECACHE = "PV";
	public static final String SNS_UID_MAIL = "PV";
	public static final String SNS_UID_MEETIC = "MT";
	public static final String SNS_UID_MYSPACE = "MS";
	public static final String SNS_UID_PHOTOBUCKET = "PB";
	public static final String SNS_UID_TWITTER = "TW";
	
	/**
	 * Width and height are equal, so thumbnails of THUMB_SIZE are square.
	 */
	public static final int THUMB_SIZE = 64;
	public static final int THUMB_WIDTH = 64;
	public static final int THUMB_HEIGHT = 64;

	
		/************************************
		 * 	OVERALL SETTINGS
		 ***********************************/
		
		private static ApplicationState applicationState = initializeGlobalApplicationState();
		/**
		 * Static flag read and written only through isProvisioningRunning and
		 * setProvisioningRunning, whose lock is the singleton's monitor.
		 */
		private static boolean mProvioningRunning = false;
        /**
         * isLteDevice reports true when the package manager declares any one of these four system
         * features.
         */
        public static final String VERIZON_LTE_FEATURE = "com.verizon.hardware.telephony.lte";
        public static final String VERIZON_LTE_FEATURE1 = "com.verizon.hardware.telephony.ehrpd";
        public static final String VERIZON_LTE_FEATURE2 = "com.vzw.telephony.lte";
        public static final String VERIZON_LTE_FEATURE3 = "com.vzw.telephony.ehrpd";
        /**
         * Compile-time switch; when true, isLteDevice returns true before the package manager is
         * queried.
         */
        private static final boolean EMULATE_LTE_DEVICE = false;

		/**
		 * Determine the initial application state from the crash flag of the last run.
		 */

        private static ApplicationState initializeGlobalApplicationState() {
            /* Check if last app run was crashed */
            Context context = ApplicationContextHolder.getGlobalApplicationContext();
            // Runs as the initializer of applicationState during class loading, so the global
            // application context must already be set when this class is first used. A stored true
            // flag makes the state start as CRASHED and is reset to false at once, so only one
            // process start sees it unless the flag is set again.
            if (PreferencesEndPointImpl.getInstance(context).getBooleanPreference("applicationCrashed")) {
                applicationState = ApplicationState.CRASHED;
                PreferencesEndPointImpl.getInstance().saveBooleanPreference("applicationCrashed", false);
            }
            else {
                applicationState = ApplicationState.RUNNING;
            }
            // The field is assigned here and then again by its own initializer with this same
            // return value.
            return applicationState;
        }
		/**
		 * CRASHED is sticky: while it holds, every change is refused and false is returned.
		 * Example: in state CRASHED, setApplicationState(RUNNING) returns false and nothing
		 * changes; in state RUNNING any value is taken and true is returned.
		 */
		public static boolean setApplicationState( ApplicationState value ) {
            boolean state = false;
			/* If previous run of application was crashed, don't change application state*/
			if ( applicationState != ApplicationState.CRASHED) {
				applicationState = value;
                state = true;
			}
            return state;
		}

		/**
		 * Bypasses the CRASHED guard of setApplicationState; this is the only way shown to leave
		 * the crash state.
		 */
		public static void forceSetApplicationState( ApplicationState value ) {
			applicationState = value;
		}
		
		/**
		 * Get application state.
		 */		
		public static ApplicationState getApplicationState() {
			return applicationState;
		}

	    /**
	     * Default user agent; a device specific value is built below.
	     */
	    private static final String DEFAULT_UA = "SNC-Newt/0.0 (en-US; Unknown Android) UnknownAndroid/1.00";
	    /**
	     * Public and mutable: the static block replaces this default with a built or table-matched
	     * string, and setUaToDefault can restore it. Each of these paths ends in
	     * setVersionInUserAgentString, which swaps the leading product token for one carrying the
	     * installed app version.
	     */
	    public static String SNC_CONFIG_UA1 = DEFAULT_UA;
	    /**
	     * Each key holds a full and a short model name joined by a comma; the whole lowercased key
	     * is searched for the device model, so a hit anywhere in either name selects the value.
	     */
	    private static Map<String, String> modelToUAmap;
	    static {
	    	modelToUAmap = new HashMap<String, String>();
	    	modelToUAmap.put("Motorola Droid A855,Motorola Droid", "SNC-Newt/0.0 (en-US; Motorola Droid) DroidA855/1.00");
	    	modelToUAmap.put("Motorola Droid 2 A955,Motorola Droid 2", "SNC-Newt/0.0 (en-US; Motorola Droid 2) DroidA955/1.00");
	    	modelToUAmap.put("Motorola Droid Xtrm MB810,Motorola Droid Xtrm","SNC-Newt/0.0 (en-US; Motorola Droid Xtrm) DroidMB810/1.00");
	    	modelToUAmap.put("Droid Eris,Droid Eris", "SNC-Newt/0.0 (en-US; Droid Eris) DroidEris/1.00");
	    	modelToUAmap.put("HTC Incredible ADR6300,HTC Incredible", "SNC-Newt/0.0 (en-US; HTC Incredible) IncredibleADR6300/1.00");
	    	modelToUAmap.put("LG Ally VS740,LG Ally", "SNC-Newt/0.0 (en-US; LG Ally) LG-VS740/1.00");
	    	modelToUAmap.put("Samsung SCH-i500,Samsung i500", "SNC-Newt/0.0 (en-US; Samsung i500) SCH-i500/1.00");
	    	modelToUAmap.put("HTC Mecha ADR6400L,HTC Mecha", "SNC-Newt/0.0 (en-US; HTC Mecha) MechaADR6400L/1.00");
	    	modelToUAmap.put("LG Bryce VS910 4G,LG Bryce", "SNC-Newt/0.0 (en-US; LG Bryce) BryceVS910/1.00");
	    	modelToUAmap.put("Samsung Stealth SCH-I520,Samsung Stealth", "SNC-Newt/0.0 (en-US; Samsung Stealth) StealthSCH-I520/1.00");
	    	modelToUAmap.put("Motorola Etna XT865,Motorola Etna", "SNC-Newt/0.0 (en-US; Motorola Etna) EtnaXT865/1.00");
	    	modelToUAmap.put("Samsung Stealth Q SCH-I510,Samsung Stealth Q", "SNC-Newt/0.0 (en-US; Samsung Stealth Q) StealthSCH-I510/1.00");
	    	modelToUAmap.put("Samsung Stealth I840 SCH-I840,Samsung Stealth I840", "SNC-Newt/0.0 (en-US; Samsung Stealth I840) StealthSCH-I840/1.00");
	    	modelToUAmap.put("Motorola Ciena WX445,Motorola Ciena", "SNC-Newt/0.0 (en-US; Motorola Ciena) CienaWX445/1.00");
	    	
	    	
	        // Builds a User-Agent from build properties. Example: manufacturer "acme", device
	        // "widget", model "w 100" and release "4.0" give "SNC-Newt/0.0 (en-US; Acme Widget)
	        // WidgetW_100/4.0".
	        StringBuffer sb = new StringBuffer();
	        sb.append("SNC-Newt/0.0 (en-US; ");
	        sb.append(makeManufactureName(Build.MANUFACTURER));
	        sb.append(" ");
	        sb.append(makeFirstCharCapitalized(Build.DEVICE));
	        sb.append(") ");
	        // Spaces in device and model become underscores, so the first space of the string
	        // stays right after "SNC-Newt/0.0", which setVersionInUserAgentString relies on when
	        // it splits the string.
	        sb.append(makeFirstCharCapitalized(Build.DEVICE.replace(' ', '_')));
	        sb.append(Build.MODEL.toUpperCase().replace(' ', '_'));
	        sb.append("/");
	        sb.append(Build.VERSION.RELEASE);

	        SNC_CONFIG_UA1 = sb.toString();
	        

	    	// The built string is only a fallback; a matching table entry replaces it whole.
	    	Set<String> modelSet = modelToUAmap.keySet();

	    	// The model is cut at its first '.' and lowercased before matching. Example: "ab12.x"
	    	// becomes "ab12" and matches any key containing "ab12". An empty result matches every
	    	// key, because indexOf("") is 0.
	    	String deviceModel = Build.MODEL;
	    	int endInd = deviceModel.indexOf(".");
	    	if (endInd != -1){
	    		deviceModel = deviceModel.substring(0, endInd);
	    	}
	    	deviceModel = deviceModel.toLowerCase();
	    	
	    	// HashMap iteration order is unspecified, so when the model occurs in more than one
	    	// key, which value wins is not fixed; the loop stops at the first hit.
	    	for (String keyModel : modelSet) {
	    		String keyModelLowercase = keyModel.toLowerCase();
	    		if (keyModelLowercase.indexOf(deviceModel) != -1) {
	    			SNC_CONFIG_UA1 = modelToUAmap.get(keyModel);
	    			break;
	    		}
	    	}

	    	// Called after matching, so both the built string and the table strings get the app
	    	// version.
	    	setVersionInUserAgentString();

	    	// 2: API level 5 and above, 1: API level 3 and 4, 0: older
	    	int currentVersion = Converter.stringToInt(Build.VERSION.SDK);
	    	// Example: an SDK string of "4" lands in bucket 1, and "8" lands in bucket 2.
	    	if (5 <= currentVersion) {
	    		currentAndroidVersion = 2;
	    	} else if (3 <= currentVersion) {
	    		currentAndroidVersion = 1;
	    	} else {
	    		currentAndroidVersion = 0;
	    	}
	    }

	    
	    /**
	     * Resets to the generic string and re-applies the app version, giving
	     * "SNC-Newt/<versionName> (en-US; Unknown Android) UnknownAndroid/1.00".
	     */
	    public static void setUaToDefault(){
	    	SNC_CONFIG_UA1 = DEFAULT_UA;
	    	setVersionInUserAgentString();
	    }
	    
	    	    
	    /**
	     * An empty input gives a fixed default name; "htc" or "lg" in any case is uppercased from
	     * the original text; anything else is lowercased and then first-letter capitalized.
	     * Examples: "ACME" becomes "Acme", and "lg" becomes "LG".
	     */
	    private static String makeManufactureName(String s){
	    	String buf = s.toLowerCase();
	    	if (buf.length() == 0){
	    		buf = "Motorola";
	    	} else {
	    		if (buf.equals("htc") || buf.equals("lg")) {
	    			buf = s.toUpperCase();
	    		} else {
	    			buf = makeFirstCharCapitalized(buf);
	    		}
	    	}
	    	return buf;
	    }

	    /**
	     * Only the first character is uppercased and the rest is kept as is; an empty string is
	     * returned unchanged.
	     */
	    private static String makeFirstCharCapitalized(String s){
	    	if ( s.length() != 0 ){
	    		StringBuffer sb = new StringBuffer();
	    		char ch = s.charAt(0);
	    		sb.append( Character.toUpperCase(ch) );
	    		sb.append(  s.substring(1) );
	    		s = sb.toString();
	    	}
	    	return s;
	    }
	    
	    /**
	     * Needs the global context, since getPackageManager is called on it during class
	     * initialization. If the package lookup fails, the placeholder text set above is spliced
	     * in where the version would go.
	     */
	    private static void setVersionInUserAgentString() {
	    	Context ctx = ApplicationContextHolder.getGlobalApplicationContext();
	    	PackageManager packageManager = ctx.getPackageManager();
	    	Log.d(LOG_TAG, "ctx.getPackageName() = " + ctx.getPackageName());
	    	String currAppVersion = "app version not available";
			try {
				currAppVersion = packageManager.getPackageInfo(ctx.getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				Log.e(LOG_TAG, "this should have never happned! sth went terribly wrong!");
				e.printStackTrace();
			}
			
			Log.v(LOG_TAG, "currAppVersion = " + currAppVersion);
			// Keeps everything from the first space on and replaces the token before it. Example:
			// the default string with versionName "2.1" becomes "SNC-Newt/2.1 (en-US; Unknown
			// Android) UnknownAndroid/1.00". Every string assigned to SNC_CONFIG_UA1 in this class
			// contains a space, so indexOf does not return -1 here.
			SNC_CONFIG_UA1 = "SNC-Newt/"+currAppVersion+SNC_CONFIG_UA1.substring(SNC_CONFIG_UA1.indexOf(' '));
			Log.v(LOG_TAG, "SNC_CONFIG_UA1 = " + SNC_CONFIG_UA1);

	    }
	
		/**
		 * Written only by the static block above; it keeps that value for the life of the process.
		 */
		private static int currentAndroidVersion;
		public static int getCurrentAndroidVersion(){
			
			return currentAndroidVersion;
		}

	    /**
	     * Get device manufacturer.
		 */
		public static String getManufacturer() {

			// Raw build value, unlike the normalized manufacturer name placed in the User-Agent.
			return android.os.Build.MANUFACTURER;
		}

        /**
         * Check if device has 4G LTE feature.
         */
        public static boolean isLteDevice() {
            // Security and argument exceptions from the feature query are logged, and the result
            // stays false.
            boolean isLteDevice = false;
            try {
                if (EMULATE_LTE_DEVICE) {
                    return true;
                }
                PackageManager pm = ApplicationContextHolder.getGlobalApplicationContext().getPackageManager();
                if (pm.hasSystemFeature(VERIZON_LTE_FEATURE) || pm.hasSystemFeature(VERIZON_LTE_FEATURE1) ||
                		pm.hasSystemFeature(VERIZON_LTE_FEATURE2) || pm.hasSystemFeature(VERIZON_LTE_FEATURE3) ) {
                    isLteDevice = true;
                }
                else {
                    isLteDevice = false;
                }
            } catch (SecurityException e) {
                Log.e(LOG_TAG, "isLteDevice: " + e.getMessage());
            } catch (IllegalArgumentException e) {
                Log.e(LOG_TAG, "isLteDevice: " + e.getMessage());
            }
            Log.v(LOG_TAG, "isLteDevice: " + isLteDevice);
            return isLteDevice;
        }

        /**
         * Resolve the host of the given URL and return its IPv4 address packed
         * in little-endian order, or -1 if the host is unknown.
         */
        public static int lookupHost(String hostname) {
            String host = hostname.replace("http://", "").replace("https://", "");
            int pos = host.indexOf("/");
            if (pos > 0) {
                host = host.substring(0, pos);
            }
            Log.v("brinotix", "lookupHost" + host);
            int result = -1;
            InetAddress inetAddress;
            try {
                inetAddress = InetAddress.getByName(host);
            } catch (UnknownHostException e) {
                return result;
            }
            byte[] addrBytes = inetAddress.getAddress();
            result = (addrBytes[3] & 0xff) << 24 | (addrBytes[2] & 0xff) << 16 | (addrBytes[1] & 0xff) << 8 | addrBytes[0] & 0xff;
            return result;
        }

	private static final String TEMP_MIN_CONFIG_FILE = "min";

	/******************************************
	 * 	END OVERALL SETTINGS
	 *****************************************/ 

	public static final int SIZE_PAGE = 50;
	/**
	 * Arithmetic of the three sizes: 40960 = 40 × 1024, 5242880 = 5 × 1024 × 1024, and 512000 =
	 * 500 × 1024.
	 */
	public static final int UPLOAD_PROGRESS_SIZE = 40960;
	public static final int UPLOAD_FILE_SIZE = 5242880;
	public static final int UPLOAD_PART_SIZE = 512000;
	/**
	 * 30 × 60 × 1000 = 1,800,000 ms, thirty minutes.
	 */
	public static final int PERIOD_CACHE_CLEANER = 30*60*1000;

    public static final int SERVERBUSY_RETRY = 5;
	public static final int TIMEOUT_RETRY = 3;

    protected static final int SN_MAX_COUNT = 15;
    /**
     * Static cache shared by every caller of getPhoneNumber; setPhoneNumber also fills it.
     */
    private static String mPhoneNumber = null;

	private String mDvAddr;
	private String mDvextAddr;
	private String mUriTimeStamp;
	private String mUriContextToken;
	private String mUriShortLivedToken;
	private String mUriUser;
	private String mUriSilent;
	private String mUriSearch;
	private String mUriDocument;
	private String mUriRepository;
	private String mUriExt;
	private String mUriDigest;

	private int mHttpCodeDeleted;
	private int mHttpCodeExists;
	private int mHttpCodeNotFound;
	private String mUriFile;
    private String mUriFolder;
	private String mIpHandset ;
	private String mMediaAddr ;
	private String mHeaderNwb;
	private String mFileFile;
	private String mUriPlaylist;
	private String mSearchSinglePlaylist;
	private String mUriSns;
	/**
	 * These instance initializers run before the constructor body, reading persisted values;
	 * mSngUserUid, mToken and mDvUserUid all start from the same stored user ID.
	 */
	private String mSngUserUid = DataStorage.readUserID(ApplicationContextHolder.getGlobalApplicationContext());
	private String mSnsUserUid;
	private String mSngAddr;
    private String mSncAddr;
    private String mSpgAddr;
	private String mSearchAuthKey;
	private String mSearchAuthVersion;
	private String mSearchAuth;
	private String mSearchAuthorization;
	private String mAuthorizationPattern;
	private String mSngAuthApiKeyValue;
	private String mSngAuthSigValue;
	private String mSngAuthVersionValue;
	private String mTestMDN;
	private String mHeaderUserIpName;
	private String mSearchSessions;
	/**
	 * Starts from the stored blocked flag; setIsAccountBlocked updates both the field and storage.
	 */
	private boolean mIsAccountBlocked = DataStorage.readIsAccountBlocked(ApplicationContextHolder.getGlobalApplicationContext());
	private String mConfigVersion;
	
	
	private String mSearchEmailAddr;
	private String mSearchCopy;
	private String mSearchDestination;
	private String mSearchSource;
	private String mSearchTitle;
	private String mSearchDescription;
	private String mSearchTag;

	private String mSearchReceipient;
	private String mSearchSubject;
	private String mSearchMessageSubject;
	private String mSearchMessage;
	private String mSearchSend;
	private String mSearchSummary;
	private String mSearchField;

	private String mSearchRepoPath;
	private String mSearchFileUid;
	private String mSearchSharingOptions;
	private String mSearchFTags;
	private String mSearchPTags;
	private String mSearchLocationLat;
	private String mSearchLocationLon;

    /**
     * Picks an extension by substring match on typeofitem: SONG gives mp3, MOVIE gives mp4 and
     * PICTURE gives jpg. If several match, the later check wins. typeofitem must be non-null
     * whenever filename is non-empty, and a null or empty filename is returned as given.
     */
    public String replaceExtension(String filename, String typeofitem) {
        String r = filename;
        if (r != null && r.length() > 0) {
            String extension = "";
            if (typeofitem.contains("SONG"))
                extension = "mp3";
            if (typeofitem.contains("MOVIE"))
                extension = "mp4";
            if (typeofitem.contains("PICTURE"))
                extension = "jpg";
            // An empty extension means no type matched, and the name comes back unchanged, as with
            // a type such as "DOC".
            if (extension != null && extension.length() > 0) {
                // An existing extension is replaced, otherwise one is appended. Examples:
                // "clip.avi" with MOVIE gives "clip.mp4"; "notes" with SONG gives "notes.mp3";
                // ".cfg", with its dot at index 0, gives ".cfg.mp3"; "a.", with its dot last,
                // gives "a..mp3".
                int pos = r.lastIndexOf(".");
                if (pos > 0 && pos < r.length() - 1) {
                    r = r.substring(0, pos + 1) + extension;
                } else {
                    r = r + "." + extension;
                }
            }
        }
        return r;
    }

    /**
     * Stores the argument into mFileFile; the no-argument getFileFile further down reads it back.
     */
    public void getFileFile(String mFileFile) {
		this.mFileFile = mFileFile;
	}

	private int mPageSize ;
	private String mPartXml ;
	private String mPartData ;
	private String mSearchActive;
	
	
	private String mSearchType;

	private String mSearchArtist;
	private String mSearchYear;
	private String mSearchGenre;
	private String mSearchAlbum;
	private String mSearchCreationDate;
	private String mSearchTags;

	private String mSearchHideexpired;
	private String mSearchSnss;
	private String mSearchUser;
	private String mSearchPassword;
	private String mSearchShare;
	private String mViewFeatureVersion; 
	
	
	/**** SPECIAL TAGS and headers ***/ 
	private String mXmlTagNameFiles;
	
	private String mHeaderAcceptValue;
    private String mHeaderAcceptValueDv;
	private String mHeaderAcceptName;
	
	private String mHeaderFilename;
	private String mHeaderContentType;
	private String mHeaderContentTypeUrlEncoded;
	private String mHeaderContentLength;
	
	private String mXmlAttrNameXmlns;
	private String mXmlAttrXmlns;
	private String mXmlTagNameFile;
	private String mXmlTagNameName;
	private String mXmlTagNameParentPath;
	private String mXmlTagNameSize;
	private String mXmlTagNameChecksum;
	private String mXmlTagNameSystemAttr;
	private String mXmlTagNameContentToken;
	private String mXmlAttrMime;
	private String mXmlAttrCreationDate;
	
	private String mDefaultRepoName;
	/**
	 * Seeded from the stored user ID rather than a stored token; setToken changes only this field.
	 */
	private String mToken = DataStorage.readUserID(ApplicationContextHolder.getGlobalApplicationContext()); 
	/**
	 * Seeded from storage; setContextToken writes both the field and storage.
	 */
	private String mContextToken = DataStorage.readContextToken(ApplicationContextHolder.getGlobalApplicationContext());
	private String mDvUserUid = DataStorage.readUserID(ApplicationContextHolder.getGlobalApplicationContext());
	/**
	 * Filled lazily from storage by getShortLivedToken whenever it is null or empty.
	 */
	private String mShortLivedToken;
	
	/**
	 * Assigned by clearTempDir on the worker thread, always ending in '/'.
	 */
	private String mDirTemp;
	

	private String mAndConcatenator;
	private String mOrConcatenator;
	private String mToConcatenator;
	

	private String mVideoTranscodeRecipe;

	private String mSearchQuery;
	private String mSearchSort;
	private String mSearchStart;
	private String mSearchCount;
	
	private String mSearchContent;
	private String mSearchPlaylist;

	private String mSearchVersionUid;
	
	private String mSearchPath;

	private String mSearchVersionCreated;
	
	private String mSearchSize;
	
	private String mUriUsage;
	private String mSearchExtension;
	private String mSearchPurge;
	private String mSearchShowDeleted;
	private String mSearchName;
	private String mSearchTw;
	private String mSearchTh;
	
	private String mUriContent;

	
	private String mCacheFile; 
	private String mCachePathLists;
	private String mCachePathListsHelper;
	private String mCachePathThumbs2Delete;
	private String mCacheListsThumbnails;
	protected String mVzwMin;
	public static final int CACHE_MAX_SIZE = 1000;
	public static final int CACHE_FILES_MAX_SIZE = 20;

	/**
	 * Defaults of 7168 (7 × 1024) and 1229, replaced by setConfig from the server Config; the
	 * email and MMS limits, 5120 (5 × 1024) and 1536 (1.5 × 1024), are final and never change.
	 */
	private int mDownloadMaxSize = 7168;
	private int mUploadMaxSize = 1229;
	private final int mEmailFileMaxSize = 5120;
	private final int mMmsFileMaxSize = 1536;

    private String mFileConfig;
    private String mFileSncConfig;
	/**
	 * Created eagerly at this point of class initialization, after the static fields and static
	 * block above. mClientContextValue, assigned in the static block further down, is not yet set
	 * while this constructor runs.
	 */
	private static ApiConfigManager instance = new ApiConfigManager();
	/**
	 * Read and written through the synchronized accessors; refreshConfig only logs it.
	 */
	private boolean mConfigInitialized = false;
	private boolean mApplicationForeground = false;
	
	/**
	 * Built in the constructor and handed out by reference from getSpecialCharacters, so a change
	 * by one caller is seen by all. Besides single characters, it holds the two-character tokens
	 * "&&" and "||".
	 */
	private ArrayList<String> mSpecialCharacters = null;
	
	private ApiConfigManager() {

		PreferencesEndPoint preferencesEndPoint = PreferencesEndPointImpl.getInstance();
		if (preferencesEndPoint != null){
			preferencesEndPoint = PreferencesEndPointImpl.getInstance(ApplicationContextHolder.getGlobalApplicationContext());
		}

		/* If the first launch - clean cache directory */
		boolean firstLaunch = PreferencesEndPointImpl.getInstance().getBooleanPreference(NOT_FIRST_RUN);
		// When the stored flag is not true, the cache directory is wiped; the flag is then saved
		// as true, so later launches keep their cache.
		if(!firstLaunch) {
			DataStorage.cleanCacheDirectory(DataStorage.getCacheDirectory());
		}
		PreferencesEndPointImpl.getInstance().saveBooleanPreference(NOT_FIRST_RUN, true);
		// setDefault must run before anything reads the getters. It also starts the temp-directory
		// thread, so the fields that thread assigns are set asynchronously.
		setDefault();
		
		
		mSpecialCharacters = new ArrayList<String>();
		mSpecialCharacters.add("\\");
		mSpecialCharacters.add("+");
		mSpecialCharacters.add("-");
		mSpecialCharacters.add("&&");
		mSpecialCharacters.add("||");
		mSpecialCharacters.add("!");
		mSpecialCharacters.add("(");
		mSpecialCharacters.add(")");
		mSpecialCharacters.add("{");
		mSpecialCharacters.add("}");
		mSpecialCharacters.add("[");
		mSpecialCharacters.add("]");
		mSpecialCharacters.add("^");
		mSpecialCharacters.add("\"");
		mSpecialCharacters.add("~");
		mSpecialCharacters.add("*");
		mSpecialCharacters.add("?");
		mSpecialCharacters.add(":");
		mSpecialCharacters.add(" ");	    
	}

	/**
	 * Runs on the thread started by setDefault. It deletes the files directly inside the temp
	 * directory, removes the directory and recreates it with mkdirs. It then lets DataStorage
	 * clean its own temp directory and creates that one if needed. Delete results and
	 * SecurityExceptions are ignored; only the mkdir outcomes are logged.
	 */
	private void clearTempDir() {
		File mDirTempFile;
		mDirTemp = DataStorage.generatePath(".temp", "ALL", true);
		// The trailing slash lets callers append a file name directly to getDirTemp().
		if (!mDirTemp.endsWith("/")) {
			mDirTemp = mDirTemp + "/";
		}

		// Get a File for this path
			mDirTempFile = new File(mDirTemp);

		synchronized (mDirTempFile) {
			// Empty and recreate the folder
			if (mDirTempFile != null) {
                if (mDirTempFile.exists()) {
                    // listFiles returns null when the path is not a directory or cannot be read,
                    // hence the check.
                    File[] dirList = mDirTempFile.listFiles();
                    if (dirList != null) {
                        for (File file : dirList) {
                            try {
                                // Only direct children are removed; File.delete removes files and
                                // empty directories only, so a non-empty subdirectory stays, and
                                // then so does its parent.
                                file.delete();
                                Log.d("File deleted: ", file.getName());
                            } catch (SecurityException e) {

                            }
                        }
                    }
                    mDirTempFile.delete();
                    Log.d("File deleted: ", mDirTempFile.getName());
                }


				// mkdirs returns false when the directory already exists, as when the removal
				// above did not succeed; that only produces a log line.
				try {
					// Evaluate the result of the creation try
					boolean result = mDirTempFile.mkdirs();
					if (result == false) {
						Log.d(LOG_TAG, "Failed to create: "
								+ mDirTemp);
					} else {
						Log.d(LOG_TAG, "created: "
								+ mDirTemp);
					}
				} catch (SecurityException ex) {
					// Nothing to do
				}

			}
		}

		// The returned File may be null; mkdir creates only the last element of its path.
		mDirTempFile = DataStorage.cleanTempDirectory();
		if (mDirTempFile != null){


            try {
                // Evaluate the result of the creation try
                boolean result = mDirTempFile.mkdir();
                if (result == false) {
                    Log.d(LOG_TAG, "Failed to create: "
						+ mDirTemp);
                } 
            } catch (SecurityException ex) {
                // Nothing to do
            }
		}

		// These assignments run on the worker thread after the directory work, so the
		// conditional-request header names, repository name, media URI and cache paths stay null
		// until it gets here.
		mXmlTagNameContentToken = "contentToken";
		mDefaultRepoName = "VZMOBILE";
		mIfNoneMatch = "If-None-Match";
		mIfModifiedSince = "If-Modified-Since";
		mHeaderETag = "ETag";
		mHeaderLastModified = "Last-Modified";
		mCacheFile = "cacheList";
		mUriMedia = "/media";
		mSearchVersion = "version";
		// The list cache path is derived from mCacheFile, which must be assigned first; a later
		// setCacheFile does not recompute it.
		mCachePathLists = DataStorage.generatePath(mCacheFile, "ALL");
		mCachePathListsHelper = DataStorage.generatePath("cacheListHelper", "ALL");
		mCacheListsThumbnails = DataStorage.generatePath("cacheThumbnails", "ALL");
		mCachePathThumbs2Delete = DataStorage.generatePath("cacheThumbs2Delete", "ALL");
	}

	/**
	 * Fills every string and number default, then mirrors the addresses and page sizes into a
	 * fresh Config and SncConfig, so getConfig returns a populated object before any server Config
	 * arrives.
	 */
	private void setDefault(){
		
		/** SNG AUTH */
		/** ADDRESSES */
		mSngAddr = "https://api-host.example/sng/sng/";
		mSncAddr = "https://api-host.example/snc-conf/snc-config";
		mMediaAddr = "";
		mIpHandset = "";
		/** HEADERS FOR AUTH */
		mHeaderAcceptValue = "application/vnd.bridato.sng.pri+xml";
		mHeaderAcceptName = "Accept";
		mHeaderUserIpName = "x-bridato-user-ip";
		/** SEARCH ATTRIBUTES */
		mSearchAuth = "auth";
		mDvAddr = "https://api-host.example/dv/api/";
		mDvextAddr = "https://api-host.example/dv/ext/";
		/** URL TAGS */
		mUriTimeStamp = "timestamp";
		mUriContextToken = "contextToken";
		mUriShortLivedToken = "shortLivedToken";
		mUriUser = "user/";
		mUriSilent = "silent";
		mUriSearch = "/search";
		mUriDocument = "/document";
		mUriRepository = "/repository/";
		/** SEARCH ATTRIBUTES */
		mSearchQuery = "query";
		mSearchVersionCreated = "versionCreated";
		mSearchSort = "sort";
		mSearchStart = "start";
		mSearchCount = "count";
	
		/**** SPECIAL HEADERS ***/
		mHeaderNwb = "x-bridato-nwb";
	    mHeaderAcceptValueDv = "application/vnd.bridato.dv-1.0+xml";
	
		/**** TAGS and headers ***/
		mUriFile = "/file/";
		mUriContent = "content";
		mSearchPath = "path";
		mSearchRepoPath = "repositoryPath";
		mSearchVersionUid = "versionUid";
		mHeaderFilename = "filename";
		mHeaderContentType = "content-type";
		mHeaderContentLength = "content-length";
		mUriExt = "ext/";
		mUriDigest = "/digest";
		mSearchTh = "th";
		mSearchTw = "tw";
        mUriFolder = "/folder";
     	mSearchShowDeleted = "showDeleted";
    	mSearchName = "name";
     	mSearchExtension = "extension";
     	mSearchPurge = "purge";
     	mUriUsage= "/usage";
    	mFileFile = "/file";

		mPageSize = 50;
		mPartXml = "files";
		mPartData = "4b4020b71a4512cd56a9b9bad2073525402017b91ea62d31d37d894da75f5ecf";
		mSearchContent = "/content";
		mUriPlaylist = "/playlist/";
		mSearchPlaylist = "/playlist";
		mSearchSinglePlaylist = "/playlist/";
		mUriSns = "sns";
		mViewFeatureVersion = "v";
		mSearchActive = "active";

		/** HEADERS SNG AUTH */
		mSearchAuthKey = "authApiKey";
		mSearchShare = "share";
		mSearchSize = "size";
		

		/** SNG AUTH */
		mSearchAuthVersion = "1.0";
		mSearchAuthorization = "Authorization: ";
		// Template with [authsig] and [authversion] placeholders that callers substitute to form
		// the header value.
		mAuthorizationPattern = "SngAuth authSig=\"[authsig]\", authVersion=\"[authversion]\"";
		
		mSearchType = "type";
		
		mSearchHideexpired = "hideexpired";
		mSearchSnss = "snss";
		mSearchUser = "user";
		mSearchPassword = "password";
		
			mHttpCodeDeleted = 410;
			mHttpCodeExists = 200;
			mSngAuthApiKeyValue = "<SNG_AUTH_API_KEY>";
			mSngAuthVersionValue = "1.0";
			mHttpCodeNotFound = 404;
	
		mSearchSessions = "sessions";
		mSearchCopy = "/copy";
		mSearchDestination = "destination";
		mSearchDescription = "description";
		mSearchTitle = "title"; 

		mSearchArtist = "artist";
		mSearchYear = "year";
		mSearchGenre = "genre";
		mSearchAlbum = "album";
		mSearchCreationDate = "creationDate";
		mSearchTags = "tags";
		mSearchSource = "source";
		mSearchTag = "tag";
		
		mSearchSend = "/send";
		mSearchReceipient = "recipient";
		mSearchSubject = "subject";
		mSearchMessageSubject = "messageSubject";
		mSearchMessage = "message";
		mSearchSummary = "/summary";
		mSearchField = "field";
		
		mSearchEmailAddr = "email";
		/** HEADER PAIRS */
		mHeaderContentTypeUrlEncoded = "application/x-www-form-urlencoded";
		
		/**** SPECIAL TAGS and headers ***/ 
		mXmlTagNameFiles = "files";
		mXmlAttrNameXmlns = "xmlns";
		mXmlTagNameFile = "file";
		mXmlTagNameName = "name";
		mXmlTagNameParentPath = "parentPath";
		mXmlTagNameSize = "size";
		mXmlTagNameChecksum = "checksum";
		mXmlTagNameSystemAttr = "systemAttribute";
		mXmlAttrMime = "Mime-Type";
		mXmlAttrCreationDate = "Creation-Date";
		
		mXmlAttrXmlns = "http://dv.bridato.com/ns/1.0";

		// Rebuilds the temp directory off the calling thread; the constructor returns without
		// waiting for it.
		new Thread(new Runnable() {

			public void run() {
				clearTempDir();
			}
		}).start();

		
			setAndConcatenator(" AND ");
			setOrConcatenator(" OR ");
			setToConcatenator(" TO ");
			mSearchFileUid = "fileUid";
			mSearchSharingOptions = "sharingOptions";
			mSearchPTags = "ptags";
			mSearchFTags = "ftags";
			mSearchLocationLat = "locationLat";
			mSearchLocationLon = "locationLon";
		
		
		mSnsUserUid = "";
		mConfigVersion = "0";
		mSpgAddr =  "http://provisioning-host.example/selfProvisioning/SelfProvisioningServlet";
          
		// Every list page size starts at 50; setConfig replaces them and falls back to mPageSize
		// when the server gives less than 1.
		mPageVideo = 50;
		mPageMusic = 50;
		mPageDocuments = 50;
		mPagePictures = 50;
		mPageRecentlyUploaded = 50;
		mPageBrowseAllFiles = 50;
		
        // Page sizes go into Config as decimal strings; setConfig reads them back as ints.
        mConfig = new Config();
        mConfig.setDv(mDvAddr);
        mConfig.setDvext(mDvextAddr);
        mConfig.setSng(mSngAddr);
        mConfig.setSpg(mSpgAddr);
        mConfig.setTestIP(mIpHandset);
        // mTestMDN has not been assigned at this point, so the default Config carries null for it.
        mConfig.setTestMDN(mTestMDN);
        mConfig.setMyDocuments(String.valueOf(mPageDocuments));
        mConfig.setMyMusic(String.valueOf(mPageMusic));
        mConfig.setMyPictures(String.valueOf(mPagePictures));
        mConfig.setMyVideos(String.valueOf(mPageVideo));
        mConfig.setRecentlyUploaded(String.valueOf(mPageRecentlyUploaded));
        mConfig.setBrowseAllFiles(String.valueOf(mPageBrowseAllFiles));
        
        mSncConfig = new SncConfig();
        mSncConfig.setVersion(mConfigVersion);
        mVzwMin="99999999999999999";
        
        // Starts empty; setSnUids replaces the list by reference.
        mSnUids = new ArrayList<SocialNetwork>();
       
      }

	/**
	 * instance is already built during class initialization, so the null branch does not run in
	 * normal use.
	 */
	public static ApiConfigManager getInstance() {
		if (instance == null)
			instance = new ApiConfigManager();
		return instance;
	}

	/**
	 * Chooses an upload MIME type. It tries, in order, the resolver's type for the file URI,
	 * MimeTypeMap on the lowercased extension, and then a fixed table; extension must be non-null.
	 * "application/ogg" becomes "audio/ogg" and is returned without further checks. Audio, video
	 * and octet-stream results are passed to MediaMetadataRetriever for the file's own type.
	 */
	public String getContentType(String extension, File file) {
		Context context = ApplicationContextHolder.getGlobalApplicationContext();
		// An anonymous subclass makes the abstract ContentResolver instantiable just to call
		// getType; its provider hooks either throw AbstractMethodError or do nothing.
		ContentResolver cr = new ContentResolver(context) {
			protected IContentProvider acquireProvider(Context c, String name) {
				throw new AbstractMethodError();
			}

			protected IContentProvider acquireUnstableProvider(Context c, String name) {
				throw new AbstractMethodError();
			}
			public boolean releaseProvider(IContentProvider p) { return false; }
			public boolean releaseUnstableProvider(IContentProvider p) { return false; }
			public void unstableProviderDied(IContentProvider p) { }
		};
		Uri fileUri = Uri.fromFile(file);
		String mimeType = cr.getType(fileUri);
		if (mimeType == null) {
			MimeTypeMap map = MimeTypeMap.getSingleton();
			mimeType = map.getMimeTypeFromExtension(extension.toLowerCase());
		}
		if ("application/ogg".equals(mimeType)) {
			mimeType = "audio/ogg";
		} else if (mimeType == null && file.getName().endsWith("txt")) {
			// Reached only when no type was found and the name ends in "txt", with or without a
			// dot, e.g. "notes.txt" or "mytxt"; this result skips the media refinement below.
			mimeType = "text/plain";
		} else {
			if (mimeType == null) {
				// Fall back to a fixed mapping for common extensions
				if (extension.equalsIgnoreCase("jpg")) {
					mimeType = "image/jpeg";
				} else if (extension.equalsIgnoreCase("png")) {
					mimeType = "image/png";
				} else if (extension.equalsIgnoreCase("avi")) {
					mimeType = "video/x-msvideo";
				} else if (extension.equalsIgnoreCase("pdf")) {
					mimeType = "application/pdf";
				} else if (extension.equalsIgnoreCase("doc")) {
					mimeType = "application/msword";
				} else if (extension.equalsIgnoreCase("mp3")) {
					mimeType = "audio/mpeg";
				} else if (extension.equalsIgnoreCase("xml")) {
					mimeType = "text/xml";
				} else if (extension.equalsIgnoreCase("wav")) {
					mimeType = "audio/x-wav";
				} else if (extension.equalsIgnoreCase("txt")) {
					mimeType = "text/plain";
				} else if (extension.equalsIgnoreCase("xls")) {
					mimeType = "application/msexcel";
				} else if (extension.equalsIgnoreCase("xlsx")) {
					mimeType = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
				} else if (!extension.equalsIgnoreCase("html") && !extension.equalsIgnoreCase("htm")) {
					// Any extension outside the table becomes application/octet-stream, except
					// html and htm, which become text/html. Example: "xyz" becomes octet-stream
					// and then goes to the retriever.
					mimeType = "application/octet-stream";
				} else {
					mimeType = "text/html";
				}
			}
			// Kept so that a null from the retriever restores the type found so far.
			String tempMimeType = mimeType;
			// Let the media framework refine the type of media and unknown files
			if (mimeType.contains("video") || mimeType.contains("audio") || mimeType.equals("application/octet-stream")) {
				// If the retriever cannot open the file, the type found so far is returned at
				// once. Example: an unreadable ".mp3" still yields "audio/mpeg".
				MediaMetadataRetriever retriever = new MediaMetadataRetriever();
				try {
					retriever.setDataSource(file.getPath());
				} catch (Exception e) {
					Log.v(LOG_TAG, "Failed to setDataSource for file path: " + file.getPath());
					Log.v(LOG_TAG, "return mimetype: " + mimeType);
					return mimeType;
				}
				Log.d(LOG_TAG, "Mimetype:beforeExtract " + mimeType);
				// The type read from the file's metadata replaces the extension-based guess, so a
				// file whose name and content disagree is labelled by its content.
				mimeType = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
				if (mimeType == null) {
					mimeType = tempMimeType;
				}
			}
			Log.v(LOG_TAG, "ReturnMimetype: " + mimeType);
		}
		return mimeType;
	}

	/**
	 * Only starts scheduling in the list cache manager; it does not change mConfigInitialized,
	 * which it only logs.
	 */
	public void refreshConfig()
	{
       Log.d(LOG_TAG, "> refreshConfig()");
       ListCacheManagerImpl.getIstance().startScheduling();
       Log.d(LOG_TAG, "< refreshConfig() mConfigInitalized=" + mConfigInitialized);
	}

	public void getConfigFile(int configVersion) {
	}

	public String getSngAddr() {
		return mSngAddr;
	}
	
	/**
	 * setConfig overwrites this address with the server value.
	 */
	public void setSngAddr(String sngAddr) {
		this.mSngAddr = sngAddr;
	}

	public String getIpHandset() {
		return mIpHandset;
	}

	/**
	 * Replaced by the test IP of any Config passed to setConfig.
	 */
	public void setIpHandset(String ipHandSet) {
		this.mIpHandset = ipHandSet;
	}

	public String getTestMDN() {
		return mTestMDN;
	}

	/**
	 * A non-empty test MDN takes priority in getPhoneNumber and is copied into its cache.
	 */
	public void setTestMDN(String testMDN) {
		this.mTestMDN = testMDN;
	}

	public String getSearchAuth() {
		return mSearchAuth;
	}

	public void setSearchAuth(String sngAuth) {
		this.mSearchAuth = sngAuth;
	}

	public String getToken() {
		return mToken;			
	}

    /**
     * Changes only the field; nothing is persisted, unlike setContextToken.
     */
    public void setToken(String token) {
        this.mToken = token;
	}

	public String getContextToken() {
		return mContextToken;			
	}
	
    /**
     * Write-through: the field and persistent storage are updated together, so the value survives
     * a restart and seeds mContextToken next time.
     */
    public void setContextToken(String contextToken) {
        this.mContextToken = contextToken;
		
		DataStorage.saveContextToken(this.mContextToken, ApplicationContextHolder.getGlobalApplicationContext());
	}

	public boolean isAccountBlocked() {
		return mIsAccountBlocked;
	}

    /**
     * Write-through as well; the stored flag seeds mIsAccountBlocked in the next process.
     */
    public void setIsAccountBlocked(boolean isAccountBlocked) {
        this.mIsAccountBlocked = isAccountBlocked;
		
		DataStorage.saveIsAccountBlocked(this.mIsAccountBlocked, ApplicationContextHolder.getGlobalApplicationContext());
	}

	public String getHeaderAcceptValue() {
		return mHeaderAcceptValue;
	}

	public void setHeaderAcceptValue(String headerAcceptValue) {
		this.mHeaderAcceptValue = headerAcceptValue;
	}

	public String getHeaderAcceptName() {
		return mHeaderAcceptName;
	}


	public void setHeaderAcceptName(String headerAcceptName) {
		this.mHeaderAcceptName = headerAcceptName;
	}


	public String getHeaderUserIpName() {
		return mHeaderUserIpName;
	}


	public void setHeaderUserIpName(String headerUserIpName) {
		this.mHeaderUserIpName = headerUserIpName;
	}


	public String getDvAddr() {
		return mDvAddr;
	}


	public void setDvAddr(String dvAddr) {
		this.mDvAddr = dvAddr;
	}

	public void setVideoTranscodeRecipe(String videoTranscodeRecipe) {
		this.mVideoTranscodeRecipe = videoTranscodeRecipe;
	}

	public String getVideoTranscodeRecipe() {

		return mVideoTranscodeRecipe;
	}


	public String getDvextAddr() {
		return mDvextAddr;
	}


	public String getUriSilent() {
		return mUriSilent;
	}


	public void setDvextAddr(String dvextAddr) {
		this.mDvextAddr = dvextAddr;
	}


	public String getDvUserUid() {
		return mDvUserUid;			
	}


    /**
     * Writes the same stored user ID that seeds mToken and mSngUserUid at construction; those two
     * fields are not updated here.
     */
    public void setDvUserUid(String dvUserUid) {
        this.mDvUserUid = dvUserUid;
		DataStorage.saveUserID(this.mDvUserUid, ApplicationContextHolder.getGlobalApplicationContext());
	}


	public String getUriShortLivedToken() {
		return mUriShortLivedToken;
	}
	
	
	public void setUriShortLivedToken(String uriShortLivedToken) {
		this.mUriShortLivedToken = uriShortLivedToken;
	}
	

	public String getUriTimeStamp() {
		return mUriTimeStamp;
	}


	public void setUriTimeStamp(String uriTimeStamp) {
		this.mUriTimeStamp = uriTimeStamp;
	}


	public String getUriContextToken() {
		return mUriContextToken;
	}


	public void setUriContextToken(String uriContextToken) {
		this.mUriContextToken = uriContextToken;
	}


	public String getUriUser() {
		return mUriUser;
	}


	public void setUriUser(String dvUser) {
		this.mUriUser = dvUser;
	}


	public String getUriSearch() {
		return mUriSearch;
	}


	public void setUriSearch(String dvUserSearch) {
		this.mUriSearch = dvUserSearch;
	}


	public String getUriDocument() {
		return mUriDocument;
	}


	public void setUriDocument(String dvUserDocument) {
		this.mUriDocument = dvUserDocument;
	}


	public String getUriRepository() {
		return mUriRepository;
	}


	public void setUriRepository(String dvUserRepository) {
		this.mUriRepository = dvUserRepository;
	}


	public String getSearchQuery() {
		return mSearchQuery;
	}


	public void setSearchQuery(String searchQuery) {
		this.mSearchQuery = searchQuery;
	}


	public String getSearchSort() {
		return mSearchSort;
	}


	public void setSearchSort(String searchSort) {
		this.mSearchSort = searchSort;
	}


	public String getSearchStart() {
		return mSearchStart;
	}


	public void setSearchStart(String searchStart) {
		this.mSearchStart = searchStart;
	}


	public String getSearchCount() {
		return mSearchCount;
	}


	public void setSearchCount(String searchCount) {
		this.mSearchCount = searchCount;
	}


	public String getHeaderNwb() {
		return mHeaderNwb;
	}


	public void setHeaderNwb(String headerNwb) {
		this.mHeaderNwb = headerNwb;
	}


	public String getHeaderAcceptValueDv() {
		return mHeaderAcceptValueDv;
	}


	public void setHeaderAcceptValueDv(String headerAcceptValueDv) {
		this.mHeaderAcceptValueDv = headerAcceptValueDv;
	}


	/**
	 * Reloads from storage while the field is null or empty, so a token saved in an earlier
	 * process is found. If storage holds nothing either, the read repeats on every call.
	 */
	public String getShortLivedToken() {

		if (mShortLivedToken == null || mShortLivedToken.length() < 1){
			mShortLivedToken = DataStorage.readSltToken(ApplicationContextHolder.getGlobalApplicationContext());
		}
		return mShortLivedToken;
	}


	/**
	 * Write-through, so getShortLivedToken in a later process can restore the value.
	 */
	public void setShortLivedToken(String shortLivedToken) {
		this.mShortLivedToken = shortLivedToken;
		
		DataStorage.saveSltToken(shortLivedToken, ApplicationContextHolder.getGlobalApplicationContext());
	}


	public String getUriFile() {
		return mUriFile;
	}


	public void setUriFile(String dvUserFile) {
		this.mUriFile = dvUserFile;
	}


	public String getUriContent() {
		return mUriContent;
	}


	public void setUriContent(String dvUserContent) {
		this.mUriContent = dvUserContent;
	}


	public String getSearchPath() {
		return mSearchPath;
	}


	public void setSearchPath(String searchPath) {
		this.mSearchPath = searchPath;
	}


	public String getSearchVersionUid() {
		return mSearchVersionUid;
	}


	public void setSearchVersionUid(String searchVersionUid) {
		this.mSearchVersionUid = searchVersionUid;
	}


	public String getHeaderFilename() {
		return mHeaderFilename;
	}


	public void setHeaderFilename(String headerFilename) {
		this.mHeaderFilename = headerFilename;
	}


	public String getHeaderContentType() {
		return mHeaderContentType;
	}


	public void setHeaderContentType(String headerContentType) {
		this.mHeaderContentType = headerContentType;
	}


	public String getHeaderContentLength() {
		return mHeaderContentLength;
	}


	public void setHeaderContentLength(String headerContentLength) {
		this.mHeaderContentLength = headerContentLength;
	}


	public String getUriExt() {
		return mUriExt;
	}


	public void setUriExt(String dvExt) {
		this.mUriExt = dvExt;
	}


	public String getUriDigest() {
		return mUriDigest;
	}


	public void setUriDigest(String dvExtDigest) {
		this.mUriDigest = dvExtDigest;
	}


	public String getSearchTw() {
		return mSearchTw;
	}


	public void setSearchTw(String dvExtTw) {
		this.mSearchTw = dvExtTw;
	}


	public String getSearchTh() {
		return mSearchTh;
	}


	public void setSearchTh(String dvExtTh) {
		this.mSearchTh = dvExtTh;
	}


	public String getUriFolder() {
		return mUriFolder;
	}


	public void setUriFolder(String uriFolder) {
		this.mUriFolder = uriFolder;
	}


	public String getSearchShowDeleted() {
		return mSearchShowDeleted;
	}


	public void setSearchShowDeleted(String searchShowDeleted) {
		this.mSearchShowDeleted = searchShowDeleted;
	}


	public String getSearchName() {
		return mSearchName;
	}


	public void setSearchName(String searchName) {
		this.mSearchName = searchName;
	}


	public String getSearchExtension() {
		return mSearchExtension;
	}


	public void setSearchExtension(String searchExtension) {
		this.mSearchExtension = searchExtension;
	}


	public String getSearchPurge() {
		return mSearchPurge;
	}


	public void setSearchPurge(String searchPurge) {
		this.mSearchPurge = searchPurge;
	}


	public String getUriUsage() {
		return mUriUsage;
	}


	public void setUriUsage(String uriUsage) {
		this.mUriUsage = uriUsage;
	}


	public String getFileFile() {
		return mFileFile;
	}


	/**
	 * Used by setConfig as the fallback for any page size below 1.
	 */
	public int getPageSize() {
		return mPageSize;
	}


	/**
	 * Affects only later setConfig calls; page sizes already assigned are not changed.
	 */
	public void setPageSize(int pageSize) {
		this.mPageSize = pageSize;
	}


	public String getPartXml() {
		return mPartXml;
	}


	public void setPartXml(String mPartXml) {
		this.mPartXml = mPartXml;
	}


	public String getPartData() {
		return mPartData;
	}


	public void setPartData(String mPartData) {
		this.mPartData = mPartData;
	}


	public String getUriPlaylist() {
		return mUriPlaylist;
	}


	public void setUriPlaylist(String mUriPlaylist) {
		this.mUriPlaylist = mUriPlaylist;
	}


	public String getSearchContent() {
		return mSearchContent;
	}


	public void setSearchContent(String mSearchContent) {
		this.mSearchContent = mSearchContent;
	}


	public String getSearchPlaylist() {
		return mSearchPlaylist;
	}


	public void setSearchPlaylist(String mSearchPlaylist) {
		this.mSearchPlaylist = mSearchPlaylist;
	}

	
	public String getSearchSinglePlaylist() {
		return mSearchSinglePlaylist;
	}


	public void setSearchSinglePlaylist(String mSearchSinglePlaylist) {
		this.mSearchSinglePlaylist = mSearchSinglePlaylist;
	}


	public String getUriSns() {
		return mUriSns;
	}


	public void setUriSns(String mUriSns) {
		this.mUriSns = mUriSns;
	}




	public String getFeatureVersion() {
		return mViewFeatureVersion;
	}


	public void setFeatureVersion(String mViewFeatureVersion) {
		this.mViewFeatureVersion = mViewFeatureVersion;
	}


	public String getSearchActive() {
		return mSearchActive;
	}


	public void setSearchActive(String mSearchActive) {
		this.mSearchActive = mSearchActive;
	}


	public String getSearchAuthorization() {
		return mSearchAuthorization;
	}


	public void setSearchAuthorization(String mSearchAuth) {
		this.mSearchAuthorization = mSearchAuth;
	}


	public String getAuthorizationPattern() {
		return mAuthorizationPattern;
	}


	public void setAuthorizationPattern(String mAuthorizationPattern) {
		this.mAuthorizationPattern = mAuthorizationPattern;
	}


	public String getSngAuthApiKeyValue() {
		return mSngAuthApiKeyValue;
	}


	public void setSngAuthApiKeyValue(String mSngAuthApiKeyValue) {
		this.mSngAuthApiKeyValue = mSngAuthApiKeyValue;
	}


	public String getSngAuthSigValue() {
		return mSngAuthSigValue;
	}


	public void setSngAuthSigValue(String mSngAuthSigValue) {
		this.mSngAuthSigValue = mSngAuthSigValue;
	}


	public String getSngAuthVersionValue() {
		return mSngAuthVersionValue;
	}


	public void setSngAuthVersionValue(String mSngAuthVersionValue) {
		this.mSngAuthVersionValue = mSngAuthVersionValue;
	}


	public String getSearchType() {
		return mSearchType;
	}


	public void setSearchType(String mSearchType) {
		this.mSearchType = mSearchType;
	}


	public String getSearchHideexpired() {
		return mSearchHideexpired;
	}


	public void setSearchHideexpired(String mSearchHideexpired) {
		this.mSearchHideexpired = mSearchHideexpired;
	}


	public String getSearchSnss() {
		return mSearchSnss;
	}


	public void setSearchSnss(String mSearchSnss) {
		this.mSearchSnss = mSearchSnss;
	}


	public String getSearchUser() {
		return mSearchUser;
	}


	public void setSearchUser(String mSearchUser) {
		this.mSearchUser = mSearchUser;
	}


	public String getSearchPassword() {
		return mSearchPassword;
	}


	public void setSearchPassword(String mSearchPassword) {
		this.mSearchPassword = mSearchPassword;
	}


	public int getHttpCodeDeleted() {
		return mHttpCodeDeleted;
	}


	public void setHttpCodeDeleted(int mHttpCodeDeleted) {
		this.mHttpCodeDeleted = mHttpCodeDeleted;
	}


	public int getHttpCodeExists() {
		return mHttpCodeExists;
	}


	public void setHttpCodeExists(int mHttpCodeExists) {
		this.mHttpCodeExists = mHttpCodeExists;
	}


	public String getSearchAuthKey() {
		return mSearchAuthKey;
	}


	public void setSearchAuthKey(String mSearchAuthKey) {
		this.mSearchAuthKey = mSearchAuthKey;
	}


	public String getSearchAuthVersion() {
		return mSearchAuthVersion;
	}


	public void setSearchAuthVersion(String mSearchAuthVersion) {
		this.mSearchAuthVersion = mSearchAuthVersion;
	}


	public int getHttpCodeNotFound() {
		return mHttpCodeNotFound;
	}


	public void setHttpCodeNotFound(int mHttpCodeNotFound) {
		this.mHttpCodeNotFound = mHttpCodeNotFound;
	}


	public String getSearchSessions() {
		return mSearchSessions;
	}


	public void setSearchSessions(String mSearchSessions) {
		this.mSearchSessions = mSearchSessions;
	}


	public String getSearchCopy() {
		return mSearchCopy;
	}


	public void setSearchCopy(String mSearchCopy) {
		this.mSearchCopy = mSearchCopy;
	}


	public String getSearchDestination() {
		return mSearchDestination;
	}


	public void setSearchDestination(String mSearchDestination) {
		this.mSearchDestination = mSearchDestination;
	}


	public String getSearchSource() {
		return mSearchSource;
	}


	public void setSearchSource(String mSearchSource) {
		this.mSearchSource = mSearchSource;
	}


	public String getSearchTitle() {
		return mSearchTitle;
	}


	public void setSearchTitle(String mSearchTitle) {
		this.mSearchTitle = mSearchTitle;
	}

	public String getSearchVersionCreated() {
		return mSearchVersionCreated;
	}

	public void setSearchVersionCreated(String searchVersionCreated) {
		this.mSearchVersionCreated = searchVersionCreated;
	}


	public String getSearchDescription() {
		return mSearchDescription;
	}


	public void setSearchDescription(String mSearchDescription) {
		this.mSearchDescription = mSearchDescription;
	}


	public String getSearchTag() {
		return mSearchTag;
	}


	public void setSearchTag(String mSearchTag) {
		this.mSearchTag = mSearchTag;
	}


	public String getSearchSend() {
		return mSearchSend;
	}


	public void setSearchSend(String mSearchSend) {
		this.mSearchSend = mSearchSend;
	}


	public String getSearchReceipient() {
		return mSearchReceipient;
	}


	public void setSearchReceipient(String mSearchReceipient) {
		this.mSearchReceipient = mSearchReceipient;
	}


	public String getSearchSubject() {
		return mSearchSubject;
	}


	public void setSearchSubject(String mSearchSubject) {
		this.mSearchSubject = mSearchSubject;
	}


	public String getSearchMessageSubject() {
		return mSearchMessageSubject;
	}


	public void setSearchMessageSubject(String searchMessageSubject) {
		this.mSearchMessageSubject = searchMessageSubject;
	}


	public String getSearchMessage() {
		return mSearchMessage;
	}


	public void setSearchMessage(String mSearchMessage) {
		this.mSearchMessage = mSearchMessage;
	}


	public String getSearchSummary() {
		return mSearchSummary;
	}


	public void setSearchSummary(String mSearchSummary) {
		this.mSearchSummary = mSearchSummary;
	}


	public String getSearchField() {
		return mSearchField;
	}


	public void setSearchField(String mSearchField) {
		this.mSearchField = mSearchField;
	}

	public String getXmlTagNameFiles() {
		return mXmlTagNameFiles;
	}


	public void setXmlTagNameFiles(String xmlTagNameFiles) {
		this.mXmlTagNameFiles = xmlTagNameFiles;
	}


	public String getXmlAttrNameXmlns() {
		return mXmlAttrNameXmlns;
	}


	public void setXmlAttrNameXmlns(String xmlAttrNameXmlns) {
		this.mXmlAttrNameXmlns = xmlAttrNameXmlns;
	}


	public String getXmlTagNameFile() {
		return mXmlTagNameFile;
	}


	public void setXmlTagNameFile(String xmlTagNameFile) {
		this.mXmlTagNameFile = xmlTagNameFile;
	}


	public String getXmlTagNameName() {
		return mXmlTagNameName;
	}


	public void setXmlTagNameName(String xmlTagNameName) {
		this.mXmlTagNameName = xmlTagNameName;
	}


	public String getXmlTagNameParentPath() {
		return mXmlTagNameParentPath;
	}


	public void setXmlTagNameParentPath(String xmlTagNameParentPath) {
		this.mXmlTagNameParentPath = xmlTagNameParentPath;
	}


	public String getXmlTagNameSize() {
		return mXmlTagNameSize;
	}


	public void setXmlTagNameSize(String xmlTagNameSize) {
		this.mXmlTagNameSize = xmlTagNameSize;
	}


	public String getXmlTagNameChecksum() {
		return mXmlTagNameChecksum;
	}


	public void setXmlTagNameChecksum(String xmlTagNameChecksum) {
		this.mXmlTagNameChecksum = xmlTagNameChecksum;
	}


	public String getXmlTagNameSystemAttr() {
		return mXmlTagNameSystemAttr;
	}


	public void setXmlTagNameSystemAttr(String xmlTagNameSystemAttr) {
		this.mXmlTagNameSystemAttr = xmlTagNameSystemAttr;
	}


	public String getXmlAttrMime() {
		return mXmlAttrMime;
	}


	public void setXmlAttrMime(String xmlAttrMime) {
		this.mXmlAttrMime = xmlAttrMime;
	}


	public String getXmlAttrCreationDate() {
		return mXmlAttrCreationDate;
	}


	public void setXmlAttrCreationDate(String xmlAttrCreationDate) {
		this.mXmlAttrCreationDate = xmlAttrCreationDate;
	}


	public String getXmlAttrXmlns() {
		return mXmlAttrXmlns;
	}


	public void setXmlAttrXmlns(String xmlAttrXmlns) {
		this.mXmlAttrXmlns = xmlAttrXmlns;
	}


	/**
	 * Null until clearTempDir on the worker thread assigns it.
	 */
	public String getDirTemp() {
		return mDirTemp;
	}


	public void setDirTemp(String dirTemp) {
		this.mDirTemp = dirTemp;
	}


	/**
	 * setDefault sets " AND ", " OR " and " TO " with surrounding spaces, so terms can be joined
	 * without extra spacing.
	 */
	public void setAndConcatenator(String andConcatenator) {
		this.mAndConcatenator = andConcatenator;
	}


	public String getAndConcatenator() {
		return mAndConcatenator;
	}


	public void setOrConcatenator(String orConcatenator) {
		this.mOrConcatenator = orConcatenator;
	}


	public String getOrConcatenator() {
		return mOrConcatenator;
	}


	public String getToConcatenator() {
		return mToConcatenator;
	}


	public void setToConcatenator(String mToConcatenator) {
		this.mToConcatenator = mToConcatenator;
	}


	public String getXmlTagNameContentToken() {
		return mXmlTagNameContentToken;
	}


	public void setXmlTagNameContentToken(String xmlTagNameContentToken) {
		this.mXmlTagNameContentToken = xmlTagNameContentToken;
	}


	public String getDefaultRepoName() {
		return mDefaultRepoName;
	}


	public void setDefaultRepoName(String defRepoName) {
		this.mDefaultRepoName = defRepoName;
	}


	public String getSngUserUid() {
		return mSngUserUid;
	}


	public void setSngUserUid(String snsUserUid) {
		this.mSngUserUid = snsUserUid;
	}

	private String mIfNoneMatch;

	private String mIfModifiedSince;

	private String mHeaderETag;

	private String mHeaderLastModified;

	private String mSearchVersion;

	private String mUriMedia;

	public String getIfNoneMatch() {
		return mIfNoneMatch;
	}


	public void setIfNoneMatch(String ifNoneMatch) {
		this.mIfNoneMatch = ifNoneMatch;
	}


	public String getIfModifiedSince() {
		return mIfModifiedSince;
	}


	public void setIfModifiedSince(String ifModifiedSince) {
		this.mIfModifiedSince = ifModifiedSince;
	}


	public String getHeaderETag() {
		return mHeaderETag;
	}


	public void setHeaderETag(String headerETag) {
		this.mHeaderETag = headerETag;
	}


	public String getHeaderLastModified() {
		return mHeaderLastModified;
	}


	public void setHeaderLastModified(String headerLastModified) {
		this.mHeaderLastModified = headerLastModified;
	}


	public String getCacheFile() {
		return mCacheFile;
	}


	/**
	 * Does not recompute mCachePathLists, which was derived once from the earlier value.
	 */
	public void setCacheFile(String cacheFile) {
		this.mCacheFile = cacheFile;
	}


	public String getCachePathLists() {
		return mCachePathLists;
	}


	public void setCachePathLists(String cachePath) {
		this.mCachePathLists = cachePath;
	}


	public String getCachePathListsHelper() {
		return mCachePathListsHelper;
	}


	public void setCachePathListsHelper(String cachePathListsHelper) {
		this.mCachePathListsHelper = cachePathListsHelper;
	}


	public String getCacheListsThumbnails() {
		return mCacheListsThumbnails;
	}


	public void setCacheListsThumbnails(String cacheListsThumbnails) {
		this.mCacheListsThumbnails = cacheListsThumbnails;
	}


	public String getSearchRepoPath() {
		return mSearchRepoPath;
	}


	public void setSearchRepoPath(String mSearchRepoPath) {
		this.mSearchRepoPath = mSearchRepoPath;
	}


	public String getSearchFileUid() {
		return mSearchFileUid;
	}


	public void setSearchFileUid(String mSearchFileUid) {
		this.mSearchFileUid = mSearchFileUid;
	}


	public String getSearchSharingOptions() {
		return mSearchSharingOptions;
	}


	public void setSearchSharingOptions(String mSearchSharingOptions) {
		this.mSearchSharingOptions = mSearchSharingOptions;
	}


	public String getSearchFTags() {
		return mSearchFTags;
	}


	public void setSearchFTags(String mSearchFTags) {
		this.mSearchFTags = mSearchFTags;
	}


	public String getSearchPTags() {
		return mSearchPTags;
	}


	public void setSearchPTags(String mSearchPTags) {
		this.mSearchPTags = mSearchPTags;
	}


	public String getSearchLocationLat() {
		return mSearchLocationLat;
	}


	public void setSearchLocationLat(String mSearchLocationLat) {
		this.mSearchLocationLat = mSearchLocationLat;
	}


	public String getSearchLocationLon() {
		return mSearchLocationLon;
	}


	public void setSearchLocationLon(String mSearchLocationLon) {
		this.mSearchLocationLon = mSearchLocationLon;
	}


	public String getUriMedia() {
		return mUriMedia;
	}


	public void setUriMedia(String mUriMedia) {
		this.mUriMedia = mUriMedia;
	}


	public String getHeaderContentTypeUrlEncoded() {
		return mHeaderContentTypeUrlEncoded;
	}


	public void setHeaderContentTypeUrlEncoded(String mHeaderContentTypeUrlEncoded) {
		this.mHeaderContentTypeUrlEncoded = mHeaderContentTypeUrlEncoded;
	}


	public String getSearchVersion() {
		return mSearchVersion;
	}


	public void setSearchVersion(String mSearchVersion) {
		this.mSearchVersion = mSearchVersion;
	}


	public String getSnsUserUid() {
		return mSnsUserUid;
	}

	public void setSnsUserUid(String mSnsUserid) {
		this.mSnsUserUid = mSnsUserid;
	}


	public String getSncAddr() {
		return mSncAddr;
	}


	public void setSncAddr(String mSncAddr) {
		this.mSncAddr = mSncAddr;
	}

	/**
	 * Built in setDefault with the version "0"; setConfigVersion updates only the string field,
	 * not this object.
	 */
	private SncConfig mSncConfig;


	public String getConfigVersion() {
		return mConfigVersion;
	}


	public void setConfigVersion(String mConfigVersion) {
		this.mConfigVersion = mConfigVersion;
	}


	public String getSpgAddr() {
		return mSpgAddr;
	}


	public void setSpgAddr(String mSpgAddr) {
		this.mSpgAddr = mSpgAddr;
	}

	private int		mPageVideo;

	public int getPageVideo() {
		return mPageVideo;
	}

	public void setPageVideo(int mPageVideo) {
		this.mPageVideo = mPageVideo;
	}


    public String getSearchSize() {
        return mSearchSize;
    }

    public void setSearchSize(String searchSize) {
        this.mSearchSize = searchSize;
    }

	private int mPageMusic;


	public int getPageMusic() {
		return mPageMusic;
	}

	public void setPageMusic(int mPageMusic) {
		this.mPageMusic = mPageMusic;
	}
	
	
	private int		mPageDocuments;

	public int getPageDocuments() {
		return mPageDocuments;
	}

	public void setPageDocuments(int mDocuments) {
		this.mPageDocuments = mDocuments;
	}

	

	private int		mPagePictures;

	public int getPagePictures() {
		return mPagePictures;
	}

	public void setPagePictures(int mPagePictures) {
		this.mPagePictures = mPagePictures;
	}

	private int		mPageRecentlyUploaded; 

	public int getPageRecentlyUploaded() {
		return mPageRecentlyUploaded;
	}

	public void setPageRecentlyUploaded(int mPageRecentlyUploaded) {
		this.mPageRecentlyUploaded = mPageRecentlyUploaded;
	}

	private Config	mConfig;

	public Config getConfig() {
		return mConfig;
	}

	/**
	 * A null argument is ignored and the previous settings stay. Otherwise the Config becomes the
	 * source of addresses, test IP and MDN, page sizes, transfer limits, the transcode recipe,
	 * client platform and identifier, and the per-network upload limits.
	 */
	public void setConfig(Config mConfig) {
		if ( mConfig != null){
			this.mConfig = mConfig;
		
			mDvAddr = mConfig.getDv();
			mDvextAddr = mConfig.getDvext();
			mSngAddr = mConfig.getSng();
			mSpgAddr = mConfig.getSpg();
			mMediaAddr = mConfig.getMedia();
			mIpHandset = mConfig.getTestIP();
			mTestMDN = mConfig.getTestMDN();
			mPageDocuments = mConfig.getMyDocuments();
        	mPageMusic = mConfig.getMyMusic();
			mPagePictures = mConfig.getMyPictures();
			mPageRecentlyUploaded = mConfig.getRecentlyUploaded();	
			mPageVideo = mConfig.getMyVideos();
			// Limits are copied as given, without the below-1 fallback applied to page sizes.
			mDownloadMaxSize = mConfig.getDownloadMaxSize();
			mUploadMaxSize = mConfig.getUploadMaxSize();
			mPageBrowseAllFiles = mConfig.getBrowseAllFiles();
			
			mVideoTranscodeRecipe = mConfig.getVideoTranscodeRecipe();
			// Set only here, so both stay null until a Config is applied.
			mClientPlatform = mConfig.getClientPlatform();
			mClientIdentifier = mConfig.getClientIdentifier();
			
			// These maps back getMaxImageUploadSizeForSN and getMaxVideoUploadSizeForSN and are
			// null until a Config is applied.
			mSocialNetworkImageLimits = mConfig.getSocialNetworkImageLimits();
			mSocialNetworkVideoLimits = mConfig.getSocialNetworkVideoLimits();
			
			// Example: with mPageSize 50, a server value of 0 becomes 50, while 20 is kept.
			if ( mPageDocuments < 1){
				mPageDocuments = mPageSize;
			}

	        if (mPageMusic < 1){
	        	mPageMusic = mPageSize;
	        }

			if (mPagePictures < 1) {
				mPagePictures = mPageSize;
			}
			
			if ( mPageRecentlyUploaded < 1){
				mPageRecentlyUploaded = mPageSize;
			}

			if (mPageVideo < 1){
				mPageVideo = mPageSize;
			}
			
			if (mPageBrowseAllFiles < 1){
				mPageBrowseAllFiles = mPageSize;
			}
			
		}
	}
	
    public String getClientPlatform() {
    	return mClientPlatform;
    }

    public String getClientIdentifier() {
    	return mClientIdentifier;
    }

	public String getFileConfig() {
		return mFileConfig;
	}


	public void setFileConfig(String mFileConfig) {
		this.mFileConfig = mFileConfig;
	}


	public String getVzwMin() {
		return mVzwMin;
	}


	public void setVzwMin(String mVzwMin) {
		this.mVzwMin = mVzwMin;
	}


	public int getDownloadMaxSize() {
		return mDownloadMaxSize;
	}


	/**
	 * Overwritten by the next setConfig call.
	 */
	public void setDownloadMaxSize(int mDownloadMaxSize) {
		this.mDownloadMaxSize = mDownloadMaxSize;
	}


	public int getUploadMaxSize() {
		return mUploadMaxSize;
	}


	public void setUploadMaxSize(int mUploadMaxSize) {
		this.mUploadMaxSize = mUploadMaxSize;
	}


	public int getEmailFileMaxSize() {
		return mEmailFileMaxSize;
	}


	public int getMmsFileMaxSize() {
		return mMmsFileMaxSize;
	}

	
	/**
	 * Returns the live list built in the constructor, not a copy.
	 */
	public ArrayList<String> getSpecialCharacters() {
		return mSpecialCharacters;
	}
	
	public String getSearchShare() {
		return mSearchShare;
	}


	public void setSearchShare(String searchShare) {
		mSearchShare = searchShare;
	}


	public String getSearchEmailAddr() {
		return mSearchEmailAddr;
	}


	public void setSearchEmailAddr(String searchEmailAddr) {
		mSearchEmailAddr = searchEmailAddr;
	}

	private int mPageBrowseAllFiles;

	public int getPageBrowseAllFiles() {
		return mPageBrowseAllFiles;
	}


	public void setPageBrowseAllFiles(int pageBrowseAllFiles) {
		this.mPageBrowseAllFiles = pageBrowseAllFiles;
	}

	private List<SocialNetwork> mSnUids;

	public List<SocialNetwork> getSnUids() {
		return mSnUids;
	}

	public void setSnUids(List<SocialNetwork> snUids) {
		mSnUids = snUids;
	}
	

	private HashMap<String, Integer> mSocialNetworkImageLimits;
	private HashMap<String, Integer> mSocialNetworkVideoLimits;
	private String mClientPlatform;
	private String mClientIdentifier;

	public void setSearchArtist(String artist) {
		mSearchArtist = artist;	
	}
	
	public String getSearchArtist() {
		return mSearchArtist;	
	}
	
	
	public void setSearchYear(String year) {
		mSearchYear = year;
	}
	
	public String getSearchYear() {
		return mSearchYear;
	}
	
	
	public void setSearchGenre(String genre) {
		mSearchGenre = genre;
	}
	
	public String getSearchGenre() {
		return mSearchGenre;
	}
	

	public void setSearchAlbum(String album) {
		mSearchAlbum = album;
	}
	
	public String getSearchAlbum() {
		return mSearchAlbum;
	}
	
	
	public void setSearchCreationDate(String creationDate) {
		mSearchCreationDate = creationDate;
	}
	
	public String getSearchCreationDate() {
		return mSearchCreationDate;
	}
	
	
	public void setSearchTags(String tags) {
		mSearchTags = tags;
	}
	
	public String getSearchTags() {
		return mSearchTags;
	}

	/**
	 * Starts as an empty string and takes the media address from setConfig.
	 */
	public String getMediaAddr() {
		return mMediaAddr;
	}
	
	public void setMediaAddr(String mMediaAddr) {
		this.mMediaAddr = mMediaAddr;
	}

	
	/**
	 * Both accessors lock the singleton, so a flag set on one thread is seen by others.
	 */
	public synchronized boolean isConfigInitialized() {
		return mConfigInitialized;
	}


	public synchronized void setConfigInitialized(boolean configInitialized) {
		this.mConfigInitialized = configInitialized;
	}

	
	/**
	 * The field is static, but these accessors lock the singleton instance.
	 */
	public synchronized boolean isProvisioningRunning() {
		return mProvioningRunning;
	}


	public synchronized void setProvisioningRunning(boolean provisioningRunning) {
		mProvioningRunning = provisioningRunning;
	}


	public boolean isApplicationForeground() {
		return mApplicationForeground;
	}

	public void setApplicationForeground(boolean applicationForeground) {
		this.mApplicationForeground = applicationForeground;
	}
	
	
	public String getCachePathThumbs2Delete() {
		return mCachePathThumbs2Delete;
	}
	
	/**
	 * Draws NUMBER_OF_BITS (160) bytes from SHA1PRNG, passing a non-null seed to setSeed before
	 * any bytes are read. It returns the first 8 bytes read big-endian as a long, so the result
	 * may be negative.
	 */
	public static Long generateNonce(byte[] seed) {
		byte[] barr = new byte[NUMBER_OF_BITS];
		try {
			SecureRandom sr = SecureRandom.getInstance(ALGORITHM_FOR_NONCE);
			if (seed != null) {
				sr.setSeed(seed);
			}
			sr.nextBytes(barr);
		} catch (NoSuchAlgorithmException e) {
		// Do nothing.
		}
		ByteBuffer byteBuffer = ByteBuffer.wrap(barr);
		// ... and return
		return byteBuffer.getLong();
	}
	
	/**
	 * Assigned once in the static block below, which runs after the singleton field has been
	 * initialized.
	 */
	private static final String mClientContextValue;
	/**
	 * Names of the JCA algorithms for the nonce and the HMAC; BYTE_ENCODING gives the bytes of the
	 * key and the message in computeHmac.
	 */
	private static final String ALGORITHM_FOR_NONCE = "SHA1PRNG";
	private static final String ALGORITHM_FOR_HMAC = "HmacSHA1";
	private static final int NUMBER_OF_BITS = 160;
	private static final String BYTE_ENCODING = "UTF-8";

	static {
		// The seed is the telephony device ID when one is available, otherwise a 64-character
		// random string. The stored value is the decimal text of the resulting long, with a
		// leading '-' when the long is negative.
		Context ctx = ApplicationContextHolder.getGlobalApplicationContext();
	    TelephonyManager tm = null;
	    if (ctx != null){
	    	tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
	    }
        
	    String nonceSt = null;
	    if (tm != null){
	    	 nonceSt = tm.getDeviceId(); // Can be null.
	    }
	   
	    if (nonceSt == null) {
	    	nonceSt = createNonce(64);
	    }
	    mClientContextValue = generateNonce(nonceSt.getBytes()).toString();    
	}

	public static String getClientContextValue() {
		return mClientContextValue;
	}

	/**
	 * Each of the length positions gets the character at a SecureRandom index into allowedChars; a
	 * length of 64 gives a 64-character string.
	 */
	private static String createNonce(int length) {
		String allowedChars = "01234567890abcdefghijkmlmnopqrstuvwxyz";
		SecureRandom random = new SecureRandom();
	     StringBuilder sb = new StringBuilder();
	     for (int i = 0; i < length; i++) {
	        sb.append(allowedChars.charAt(random.nextInt(allowedChars.length())));
	     }
	     return sb.toString();
	}
	
	/**
	 * HMAC-SHA1 keyed with the UTF-8 bytes of ccv over timeStamp followed by the decimal nonce,
	 * then Base64 encoded. Example: timeStamp "1000" and nonce -5 sign the text "1000-5". The
	 * 20-byte digest encodes to 28 characters, ending in one '='. A null nounce throws
	 * NullPointerException.
	 */
	public static String computeHmac(final String ccv, String timeStamp, Long nounce) throws GeneralSecurityException, UnsupportedEncodingException {
		Mac mac = Mac.getInstance(ALGORITHM_FOR_HMAC);
		SecretKeySpec secret = new SecretKeySpec(ccv.getBytes(BYTE_ENCODING), mac.getAlgorithm());
		mac.init(secret);
		mac.update((timeStamp + nounce.toString()).getBytes(BYTE_ENCODING));
		byte[] digest = mac.doFinal();
		return new String(Base64.encodeBase64(digest));
	}
	
	/**
	 * Resolution order: a non-empty test MDN, also cached; then the cached mPhoneNumber; then a
	 * stored MDN of at least 10 characters; then the SIM line number. It returns "" for no SIM or
	 * no number and null only when there is no context. The cache is static, so one result holds
	 * for the rest of the process.
	 */
	public String getPhoneNumber() {
        if (this.getTestMDN() != null && this.getTestMDN().length() != 0) {
            mPhoneNumber = this.getTestMDN();
            Log.d(LOG_TAG, "getPhoneNumbertestMDN = " + mPhoneNumber);
            return mPhoneNumber;
        } else if (mPhoneNumber == null || mPhoneNumber.length() == 0) {
            String curPhNum = getBypassMdn();
            if (curPhNum == null || curPhNum.length() == 0) {
                Context ctx = ApplicationContextHolder.getGlobalApplicationContext();
                if (ctx != null) {
                    TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
                    int simState = tm.getSimState();
                    if (simState != TelephonyManager.SIM_STATE_ABSENT) {
                        // Wait until the line number becomes available
                        curPhNum = tm.getLine1Number();
                        // Blocks the calling thread, polling every 3000 ms while the SIM is not yet
                        // ready and reports no line number.
                        while (curPhNum == null && tm.getSimState() != TelephonyManager.SIM_STATE_READY) {
                            try {
                                Thread.sleep(3000);
                                curPhNum = tm.getLine1Number();
                            } catch (InterruptedException e) {
                                break;
                            }
                        }
                        if (curPhNum == null) {
                            // A ready SIM whose carrier gives no line number, or an interrupted
                            // wait, is answered like no SIM, without caching.
                            return "";
                        }

                        // Keeps the last 10 characters: "+15551234567" (12 characters) drops 2 and
                        // becomes "5551234567"; numbers of 10 or fewer characters stay whole.
                        int lengthOfPrefix = curPhNum.length() - 10;
                        if (lengthOfPrefix > 0) {
                            curPhNum = curPhNum.substring(lengthOfPrefix);
                        }
                        mPhoneNumber = curPhNum;
                    } else {
                        return "";
                    }
                } else {
                    return null;
                }
            } else {
                mPhoneNumber = curPhNum;
            }
        }
		return mPhoneNumber;
	}

    /**
     * Saves under the "mdn" preference and caches the value. Example: setPhoneNumber("12345")
     * makes getPhoneNumber return "12345", but since getBypassMdn ignores values under 10
     * characters, isAccountLinked stays false.
     */
    public void setPhoneNumber(String mdn) {
        Context ctx = ApplicationContextHolder.getGlobalApplicationContext();
        PreferencesEndPointImpl.getInstance(ctx).saveStringPreference("mdn", mdn);
        mPhoneNumber = mdn;
    }

    /**
     * Returns the stored value only when it is at least 10 characters long; shorter or missing
     * values give null.
     */
    public String getBypassMdn() {
        Context ctx = ApplicationContextHolder.getGlobalApplicationContext();
        String curPhNum = PreferencesEndPointImpl.getInstance(ctx).getStringPreference("mdn");
        if (curPhNum == null || curPhNum.length() < 10) {
            curPhNum = null;
        }
        return curPhNum;
    }

    /**
     * True exactly when getBypassMdn finds a stored MDN of at least 10 characters.
     */
    public boolean isAccountLinked(){
        return (getBypassMdn() != null);
    }
    
    /**
     * Returns -1 when no limit is known, either because no Config has been applied or because the
     * network key is absent.
     */
    public int getMaxImageUploadSizeForSN(String socialNetwork){
        if (mSocialNetworkImageLimits != null && mSocialNetworkImageLimits.containsKey(socialNetwork)){
            return mSocialNetworkImageLimits.get(socialNetwork);
        }
        return -1;
    }
    
    /**
     * The same lookup as the image variant, over the video limit map, again with -1 for unknown.
     */
    public int getMaxVideoUploadSizeForSN(String socialNetwork){
        if (mSocialNetworkVideoLimits != null && mSocialNetworkVideoLimits.containsKey(socialNetwork)){
            return mSocialNetworkVideoLimits.get(socialNetwork);
        }
        return -1;
    }
}
