package com.brinotix.mediamanager.networking.httpconnection;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * The Class MyHostnameVerifier.
 */
class MyHostnameVerifier implements HostnameVerifier {

	/** Platform verifier, captured before this class could be installed as default. */
	private static final HostnameVerifier DEFAULT_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

	/* (non-Javadoc)
	 * @see javax.net.ssl.HostnameVerifier#verify(java.lang.String, javax.net.ssl.SSLSession)
	 */
	@Override
	public boolean verify(String hostname, SSLSession session) {
		
		// Defers to the platform verifier. It was read when the class was loaded, so installing
		// this class as the default cannot make it call itself.
		return DEFAULT_VERIFIER.verify(hostname, session);
	}
}
