/*
 * Holds one contact's name, phone number and email, normalising each string as it is stored.
 */
package com.brinotix.mediamanager.gui.sendview;

public class ContactData {

	private SendDataType mDataType;
	private String mName;
	private String mNumber;
	private String mEmail;
	
	public SendDataType getDataType() {
		return mDataType;
	}
	
	public void setDataType(SendDataType dataType) {
		mDataType = dataType;
	}
	
	public String getName() {
		return mName;
	}
	
	public void setName(String person) {
		// Trims and lowercases, so lookups can compare names without regard to case; a null
		// argument throws NullPointerException.
		mName = person.trim().toLowerCase();
	}
	
	public String getNumber() {
		return mNumber;
	}
	
	public void setNumber(String number) {
		// Strips surrounding whitespace and every hyphen, so " 555-12-34 " is stored as "5551234".
		mNumber = number.trim().replaceAll("-", "");
	}

	public String getEmail() {
		return mEmail;
	}

	public void setEmail(String email) {
		mEmail = email.trim().toLowerCase();
	}
}
