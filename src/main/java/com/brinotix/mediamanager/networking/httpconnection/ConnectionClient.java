package com.brinotix.mediamanager.networking.httpconnection;

import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Http client for the secure (https) calls: TLS on port 443 checked against the platform's
 * trusted certificates, with the given credentials for any authentication scope.
 */
public class ConnectionClient extends DefaultHttpClient {

	public ConnectionClient(UsernamePasswordCredentials credentials) throws KeyManagementException,
			NoSuchAlgorithmException, KeyStoreException, UnrecoverableKeyException {
		super();
		// This is a static, process-wide setting. It applies to every HttpsURLConnection, not only
		// this client.
		HttpsURLConnection.setDefaultHostnameVerifier(new MyHostnameVerifier());
		// A null trust store means the platform's default trust managers. The (name, factory, port) form
		// also takes the platform's own SSLSocketFactory, which is not a SchemeSocketFactory.
		SSLSocketFactory socketFactory = new SSLSocketFactory((KeyStore) null);
		// Registering "https" replaces any socket factory the client had for that scheme.
		getConnectionManager().getSchemeRegistry().register(new Scheme("https", socketFactory, 443));
		// AuthScope.ANY offers these credentials to any host and realm that challenges.
		getCredentialsProvider().setCredentials(AuthScope.ANY, credentials);
	}

	/**
	 * A client with empty credentials; the calls authorize through their own headers.
	 */
	public static ConnectionClient makeSslClient() {
		try {
			return new ConnectionClient(new UsernamePasswordCredentials("", ""));
		} catch (GeneralSecurityException e) {
			// Turns the checked security exceptions into an unchecked one, so callers need no
			// catch.
			throw new IllegalStateException(e);
		}
	}
}
