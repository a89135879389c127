/*
 * Checked exception carrying a code and an optional message, both folded into the text getMessage
 * returns; when only the code is given, the message part reads "null" through string
 * concatenation.
 */
package com.brinotix.mediamanager.datalayer.store.exceptions;

/**
 * Exception raised on abnormal situations with local files.
 *
 */
public class LocalFileException  extends Exception{

	private String mCode;
	private String mMessage;
	
	public LocalFileException(String code) {
		super();
		this.mCode = code;
		
	}
	public LocalFileException(String code, String message) {
		super();
		this.mCode = code;
		this.mMessage = message;
	}

	@Override
	public String getMessage() {
		return "Abnormal situation Code "+ mCode +"/ "+ mMessage;
	}
}
