/*
 * Carries user profile fields: first and last name, a preference, an email and its confirmation.
 * Each one starts as "", so an unset field reads as empty text, not null.
 */
package com.brinotix.mediamanager.datalayer.api.dvext.user.req;

public class UpdateDefinition {

	private String mFirstName  = "", mLastName  = "", mPreference= "", mEmail= "", mConfirmEmail = "";

	public UpdateDefinition(){
		
	}

	public String getmFirstName() {
		return mFirstName;
	}

	public void setFirstName(String mFirstName) {
		this.mFirstName = mFirstName;
	}

	public String getLastName() {
		return mLastName;
	}

	public void setLastName(String mLastName) {
		this.mLastName = mLastName;
	}

	public String getPreference() {
		return mPreference;
	}

	public void setPreference(String mPreference) {
		this.mPreference = mPreference;
	}

	public String getEmail() {
		return mEmail;
	}

	public void setEmail(String mEmail) {
		this.mEmail = mEmail;
	}

	/**
	 * The confirmation is stored as its own field; nothing here compares it with mEmail.
	 */
	public String getConfirmEmail() {
		return mConfirmEmail;
	}

	public void setConfirmEmail(String mConfirmEmail) {
		this.mConfirmEmail = mConfirmEmail;
	}

}
