/*
 * Classifies media by MIME type or file extension into picture, audio, video and document groups,
 * and maps extensions to MIME types. Picture, video and most audio checks only test a MIME prefix,
 * while the document check and the Android-playable video check need an exact match in a fixed
 * list. Extension checks compare case-insensitively against short lists. The extension table is
 * built lazily on the first getMimeType call and then reused. All state is static, so callers
 * never create instances.
 */
package com.brinotix.mediamanager.gui.description;

import java.util.HashMap;

public class TypeRecognized {

	/**
	 * Prefixes used by isPicture, isAudio and isVideo; startsWith is case-sensitive, so
	 * "IMAGE/png" is not a picture.
	 */
	private static final String imageMimeTypeStartsWith = "image/";
	private static final String audioMimeTypeStartsWith = "audio/";
	private static final String videoMimeTypeStartsWith = "video/";

	private static String[] pictureMimeTypes = {
		"image/cmu-raster ras",	"image/gif",
		"image/ief",	"image/jpeg",
		"image/png",		"image/tiff",
		"image/x-portable-anymap",
		"image/x-portable-bitmap", "image/x-portable-graymap",
		"image/x-portable-pixmap", "image/x-rgb", "image/x-xbitmap",
		"image/x-xpixmap", "image/x-xwindowdump" };

	private static String[] audioMimeTypes = {
		"audio/TSP-audio",		"audio/basic",
		"audio/midi",		"audio/mpeg",
		"audio/ulaw",		"audio/x-aiff",
		"audio/x-mpegurl",	"audio/x-ms-wax",
		"audio/x-ms-wma",		"audio/x-pn-realaudio-plugin",
		"audio/x-pn-realaudio",
		"audio/x-wav", "audio/x-midi", "audio/mp4", "audio/x-mpeg" , "audio/ogg" , "application/ogg"
	};

	private static String[] videoMimeTypes = {
		"video/dl",  "video/fli", "video/flv" ,
		"video/gl",  "video/mpeg",  "video/mp4",
		"video/quicktime",   "video/vnd.vivo",
		"video/x-fli", 
		"video/x-ms-asf", "video/x-ms-asx",
		"video/x-ms-wmv", "video/x-ms-wmx",
		"video/x-ms-wvx", "video/x-msvideo", "video/x-sgi-movie" , "video/3gpp" , "video/x-flv"};

	/**
	 * Exact-match list for isDocument; a type not listed, such as text/csv, is not a document even
	 * though it starts with text/.
	 */
	private static String[] documentMimeTypes = {
		"text/css",
		"text/html",  "text/plain",  "text/richtext", "text/rtf",  "text/sgml",
		"text/tab-separated-values",     "text/vnd.sun.j2me.app-descriptor",
		"text/x-setext",  "text/xml", "application/excel", "application/msword",
		"application/pdf", "application/rtf", "application/vnd.ms-excel xlc",
		"application/vnd.ms-powerpoint", "application/vnd.ms-excel",
		"application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
		"application/vnd.openxmlformats-officedocument.wordprocessingml.document"};


	/**
	 * Narrower than the video/ prefix: video/mpeg passes isVideo but fails
	 * isVideoSupportedByAndroid.
	 */
	private static String[] videoSupportedMimeTypes = {"video/mp4", "video/3gpp2", "video/3gpp"};
	/**
	 * Extensions carry no leading dot and are compared with equalsIgnoreCase, so "JPG" matches but
	 * ".jpg" does not.
	 */
	private static String[] pictureExtentions =  {"jpeg", "jpg","gif","png", "bmp"};
	private static String[] audioExtentions = {"mp3", "mp2", "ogg"};
	private static String[] videoExtentions = { "mov", "mp4", "mpeg", "mpg","wmv","3gp", "flv", "asf",  "3g2"};
	private static String[] documentExtentions = {"doc" , "docx" ,"txt","xsl" , "xml" , "xslt" , "pdf"};

	/**
	 * Extension-to-MIME table, null until getMimeType first runs; keys are lower case and the
	 * lookup is case-sensitive.
	 */
	private static HashMap<String, String> mExtensionToMimeType;
	/**
	 * Set only after the table is filled, so getMimeType builds it exactly once in a
	 * single-threaded caller.
	 */
	private static boolean mIsCreated = false;

	/**
	 * Check if the MimeType is recognize as a picture.
	 * 
	 * @param mMimeType
	 * @return
	 */
	public static boolean isPicture(String mMimeType) {
		if (null != mMimeType) {
			// Any type with the prefix counts, so "image/webp" is a picture even though no list
			// here names it.
			return mMimeType.startsWith(imageMimeTypeStartsWith);
		}
		return false;
	}
	/**
	 * Check if the MimeType is recognize as an audio format.
	 * 
	 * @param mMimeType
	 * @return
	 */
	public static boolean isAudio(String mMimeType) {
		if (null != mMimeType) {
			// application/ogg is the only type outside the audio/ prefix that is accepted, so OGG
			// files labelled that way still count as audio.
			return mMimeType.startsWith(audioMimeTypeStartsWith) || mMimeType.equals("application/ogg");
		}
		return false;
	}
	
	/**
	 * Check if the MimeType is recognize as an video format.
	 * 
	 * @param mMimeType
	 * @return
	 */
	public static boolean isVideo(String mMimeType) {
		if (null != mMimeType) {
			return mMimeType.startsWith(videoMimeTypeStartsWith);
		}
		return false;
	}
	
	/**
	 * Check if the MimeType is recognize as a document format.
	 * 
	 * @param mMimeType
	 * @return
	 */
	public static boolean isDocument(String mMimeType) {
		if (null != mMimeType) {
			// Linear scan with case-sensitive equals; null input skips the loop and returns false.
			for (String compareMimeType : documentMimeTypes) {
				if (mMimeType.equals(compareMimeType)) {
					return true;
				}
			}
		}
		return false;
	}


	/**
	 * Check if the MimeType is a video format supported by Android.
	 * @param mMimeType
	 * @return
	 */
	public static boolean isVideoSupportedByAndroid(String mMimeType) {
		if (null != mMimeType) {
			// Only the three listed types pass; "video/MP4" fails because equals is
			// case-sensitive.
			for (String compareMimeType : videoSupportedMimeTypes) {
				if (mMimeType.equals(compareMimeType)) {
					return true;
				}
			}
		}
		return false;
	}

	
	/**
	 * Check if the extension is a picture type.
	 * 
	 * @param extension
	 * @return
	 */
	public static boolean isPictureByExtension(String extension) {
		if (null != extension) {
			for (String compareExtension : pictureExtentions) {
				// For example, "PNG" matches "png", while "tif" returns false because only jpeg,
				// jpg, gif, png and bmp are listed.
				if (extension.equalsIgnoreCase(compareExtension)) {
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * Check if the extension is an audio type.
	 * 
	 * @param extension
	 * @return
	 */
	public static boolean isAudioByExtension(String extension) {
		if (null != extension) {
			for (String compareExtension : audioExtentions) {
				// Only mp3, mp2 and ogg pass; "wav" returns false here even though getMimeType
				// maps it to audio/x-wav.
				if (extension.equalsIgnoreCase(compareExtension)) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Check if the extension is an video type.
	 * 
	 * @param extension
	 * @return
	 */
	public static boolean isVideoByExtension(String extension) {
		if (null != extension) {
			for (String compareExtension : videoExtentions) {
				// For example, "MP4" matches; "avi" returns false although getMimeType maps it to
				// video/x-msvideo.
				if (extension.equalsIgnoreCase(compareExtension)) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Check if the extension is a document type.
	 * 
	 * @param extension
	 * @return
	 */
	public static boolean isDocumentByExtension(String extension) {
		if (null != extension) {
			for (String compareExtension : documentExtentions) {
				// "docx" and "pdf" match, but "xls" does not, since the list holds "xsl" instead.
				if (extension.equalsIgnoreCase(compareExtension)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Fills the extension to MIME type table.
	 */
	private static void initMimeTypes() {
		// Builds a new map on each call, so running it again would discard and rebuild the whole
		// table.
		mExtensionToMimeType = new HashMap<String, String>();
		mExtensionToMimeType.put("pdf", "application/pdf");
		mExtensionToMimeType.put("rar", "application/rar");
		mExtensionToMimeType.put("rdf", "application/rdf+xml");
		mExtensionToMimeType.put("rss", "application/rss+xml");
		mExtensionToMimeType.put("zip", "application/zip");
		mExtensionToMimeType.put("doc", "application/msword");
		mExtensionToMimeType.put("dot", "application/msword");
		mExtensionToMimeType.put("docx", "application/"+
				"vnd.openxmlformats-officedocument.wordprocessingml.document");
		mExtensionToMimeType.put("dotx", "application/"+ 
				"vnd.openxmlformats-officedocument.wordprocessingml.template");
		mExtensionToMimeType.put("xls", "application/vnd.ms-excel");
		mExtensionToMimeType.put("xlt", "application/vnd.ms-excel");
		mExtensionToMimeType.put("xlsx", "application/"+
				"vnd.openxmlformats-officedocument.spreadsheetml.sheet");
		mExtensionToMimeType.put("xltx", "application/"+
				"vnd.openxmlformats-officedocument.spreadsheetml.template");
		mExtensionToMimeType.put("ppt", "application/vnd.ms-powerpoint");
		mExtensionToMimeType.put("pot", "application/vnd.ms-powerpoint");
		mExtensionToMimeType.put("pps", "application/vnd.ms-powerpoint");
		mExtensionToMimeType.put("pptx", "application/"+ 
				"vnd.openxmlformats-officedocument.presentationml.presentation");
		mExtensionToMimeType.put("potx", "application/"+ 
				"vnd.openxmlformats-officedocument.presentationml.template");
		mExtensionToMimeType.put("ppsx", "application/"+
				"vnd.openxmlformats-officedocument.presentationml.slideshow");
		mExtensionToMimeType.put("xhtml", "application/xhtml+xml");
		// This audio entry does not survive: a later put on the same key replaces it.
		mExtensionToMimeType.put("3gpp", "audio/3gpp");
		mExtensionToMimeType.put("xmf", "audio/midi");
		mExtensionToMimeType.put("mxmf", "audio/mobile-xmf");
		mExtensionToMimeType.put("mpga", "audio/mpeg");
		mExtensionToMimeType.put("mpega", "audio/mpeg");
		mExtensionToMimeType.put("mp2", "audio/mpeg");
		mExtensionToMimeType.put("mp3", "audio/mpeg");
		mExtensionToMimeType.put("m4a", "audio/mpeg");
		mExtensionToMimeType.put("wav", "audio/x-wav");
		mExtensionToMimeType.put("bmp", "image/bmp");
		mExtensionToMimeType.put("gif", "image/gif");
		mExtensionToMimeType.put("jpeg", "image/jpeg");
		mExtensionToMimeType.put("jpg", "image/jpeg");
		mExtensionToMimeType.put("jpe", "image/jpeg");
		mExtensionToMimeType.put("png", "image/png");
		mExtensionToMimeType.put("csv", "text/comma-separated-values");
		mExtensionToMimeType.put("css", "text/css");
		mExtensionToMimeType.put("htm", "text/html");
		mExtensionToMimeType.put("html", "text/html");
		mExtensionToMimeType.put("323", "text/h323");
		mExtensionToMimeType.put("uls", "text/iuls");
		mExtensionToMimeType.put("txt", "text/plain");
		mExtensionToMimeType.put("asc", "text/plain");
		mExtensionToMimeType.put("text", "text/plain");
		mExtensionToMimeType.put("diff", "text/plain");
		mExtensionToMimeType.put("po", "text/plain");
		mExtensionToMimeType.put("rtx", "text/richtext");
		mExtensionToMimeType.put("rtf", "text/rtf");
		mExtensionToMimeType.put("phps", "text/text");
		mExtensionToMimeType.put("tsv", "text/tab-separated-values");
		mExtensionToMimeType.put("xml", "text/xml");
		mExtensionToMimeType.put("cls", "text/x-tex");
		mExtensionToMimeType.put("vcs", "text/x-vcalendar");
		mExtensionToMimeType.put("vcf", "text/x-vcard");
		// HashMap.put keeps the last value for a key, so getMimeType("3gpp") returns video/3gpp,
		// not audio/3gpp.
		mExtensionToMimeType.put("3gpp", "video/3gpp");
		mExtensionToMimeType.put("3gp", "video/3gpp");
		mExtensionToMimeType.put("3g2", "video/3gpp");
		mExtensionToMimeType.put("dv", "video/dv");
		mExtensionToMimeType.put("m4v", "video/m4v");
		mExtensionToMimeType.put("mpeg", "video/mpeg");
		mExtensionToMimeType.put("mpg", "video/mpeg");
		mExtensionToMimeType.put("mpe", "video/mpeg");
		mExtensionToMimeType.put("mp4", "video/mp4");
		mExtensionToMimeType.put("wm", "video/x-ms-wm");
		mExtensionToMimeType.put("wmv", "video/x-ms-wmv");
		mExtensionToMimeType.put("wmx", "video/x-ms-wmx");
		mExtensionToMimeType.put("wvx", "video/x-ms-wvx");
		mExtensionToMimeType.put("avi", "video/x-msvideo");
	}


	/**
	 * Returns the MIME type for a file extension, filling the table on first use.
	 * @param extension 
	 * @return the MIME type, or null if the extension is unknown
	 */
	public static String getMimeType(String extension) {
		// The first call fills the table; later calls skip straight to the lookup.
		if(!mIsCreated){
			initMimeTypes();
			mIsCreated = true;
		}
		// Exact, case-sensitive lookup: "pdf" gives application/pdf, while "PDF", ".pdf" or an
		// unknown extension give null.
		return mExtensionToMimeType.get(extension);
	}
}
