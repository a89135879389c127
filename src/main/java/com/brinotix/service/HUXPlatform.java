/*
 * Wraps another Platform and passes each of its services through unchanged, except the HTTP
 * manager: that one is built on first request as a HUXHttpManager around the wrapped platform's
 * manager and then reused. ConfigureHttpConnection goes through the same getter, so it works
 * whether or not getHttpManager was called before.
 */
package com.brinotix.service;

import com.bridato.lcc.platform.DateFormatter;
import com.bridato.lcc.platform.Encoder;
import com.bridato.lcc.platform.Encryption;
import com.bridato.lcc.platform.FileFactory;
import com.bridato.lcc.platform.FileStreamFactory;
import com.bridato.lcc.platform.HttpManager;
import com.bridato.lcc.platform.Log;
import com.bridato.lcc.platform.MessageDigest;
import com.bridato.lcc.platform.Platform;
import com.brinotix.mediamanager.configuration.ApiConfigManager;

import org.apache.http.params.HttpParams;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * A platform wrapper whose HTTP manager is a HUXHttpManager around the wrapped platform's one;
 * every other service is the wrapped platform's.
 */
public class HUXPlatform implements Platform {

	private final Platform _platform;
	/**
	 * Null until the first getHttpManager call; from then on the same wrapper is handed out every
	 * time.
	 */
	private HUXHttpManager _httpManager;

	public HUXPlatform(final Platform platform) {
		_platform = platform;
	}

	@Override
	public HttpManager getHttpManager() {
		if (_httpManager == null) {
			// The wrapped platform's manager is asked for once, here; later calls reuse the
			// wrapper and do not ask again.
			_httpManager = new HUXHttpManager(_platform.getHttpManager());
		}
		return _httpManager;
	}

	/**
	 * Sets the connection and socket timeouts of the wrapped Android HTTP client to
	 * ApiConfigManager.HTTP_TIMEOUT.
	 */
	public void ConfigureHttpConnection() {
		// Calling the getter instead of reading the field creates the wrapper if needed, and the
		// cast holds because that getter returns nothing but a HUXHttpManager.
		final HttpParams params = ((HUXHttpManager) getHttpManager()).getContainedManager()
				.getHttpClient().getParams();
		params.setIntParameter(ApiConfigManager.HTTP_CONNECTION_TIMEOUT, ApiConfigManager.HTTP_TIMEOUT);
		params.setIntParameter(ApiConfigManager.HTTP_SOCKET_TIMEOUT, ApiConfigManager.HTTP_TIMEOUT);
	}

	@Override
	public Encryption getEncryption() {
		return _platform.getEncryption();
	}

	@Override
	public MessageDigest createMessageDigest(final String algorithm) {
		return _platform.createMessageDigest(algorithm);
	}

	@Override
	public FileStreamFactory getFileStreamFactory() {
		return _platform.getFileStreamFactory();
	}

	@Override
	public Encoder getEncoder() {
		return _platform.getEncoder();
	}

	@Override
	public Log getLog() {
		return _platform.getLog();
	}

	@Override
	public DateFormatter getDateFormatter() {
		return _platform.getDateFormatter();
	}

	@Override
	public XmlPullParserFactory getXmlPullParserFactory(final String type) throws XmlPullParserException {
		return _platform.getXmlPullParserFactory(type);
	}

	@Override
	public FileFactory getFileFactory() {
		return _platform.getFileFactory();
	}
}
