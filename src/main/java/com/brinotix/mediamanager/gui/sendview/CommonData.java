/*
 * Keeps one static, process-wide send mode; getSendMode returns null until setSendMode runs.
 */
package com.brinotix.mediamanager.gui.sendview;

public class CommonData {
	
	public static enum SendMode{
		MMS_MODE,
		EMAIL_MODE
	}
	
	private static SendMode mSendMode;
	
	public static void setSendMode(SendMode mode){
		mSendMode = mode;
	}
	
	public static SendMode getSendMode(){
		return mSendMode;
	}
}
