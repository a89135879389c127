/*
 * Immutable holder for a user id, a token and an account status string, all fixed by the
 * constructor and exposed only through getters.
 */
package com.brinotix.mediamanager.datalayer.api.dv.auth.req;

public class UserSngAuth {

	private final String mSngUserId;
	private final String mToken;
	private final String mAccountStatus;

	public UserSngAuth(final String sngUserId, final String token, final String accountStatus) {

		mSngUserId = sngUserId;
		mToken = token;
		mAccountStatus = accountStatus;
	}

	public String getSngUserId() {
		return mSngUserId;
	}

	public String getToken() {
		return mToken;
	}

	public String getAccountStatus() {
		return mAccountStatus;
	}

}
