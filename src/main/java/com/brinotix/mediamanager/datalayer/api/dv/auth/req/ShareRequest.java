/*
 * Immutable holder for the three values of a share request (share uid, invite key and password),
 * set once in the constructor and read through getters.
 */
package com.brinotix.mediamanager.datalayer.api.dv.auth.req;

public class ShareRequest {

	private final String mShareUid;
	private final String mInviteKey;
	private final String mPassword;

	public ShareRequest(final String shareUid, final String inviteKey, final String password) {

		mShareUid = shareUid;
		mInviteKey = inviteKey;
		mPassword = password;
	}

	public String getShareUid() {
		return mShareUid;
	}

	public String getInviteKey() {
		return mInviteKey;
	}

	public String getPassword() {
		return mPassword;
	}

}
