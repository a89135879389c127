/*
 * Wraps another HttpManager and, for every POST, PUT, GET, HEAD and DELETE call, first rewrites
 * the URL with modifyUrl, then rebuilds the header array with modifyHeaders, and passes everything
 * to the wrapped manager. Header changes come from two sources applied in order: the caller's
 * HUXAdditionalParameters, then headers built from ApiConfigManager's client platform and
 * identifier plus a gzip Accept-encoding header. Only POST and GET give the URL to the header
 * step. PUT, HEAD and DELETE pass null, so they never get the gzip header.
 */
package com.brinotix.service;

import android.util.Log;

import com.bridato.lcc.platform.HttpCallback;
import com.bridato.lcc.platform.HttpManager;
import com.bridato.lcc.platform.HttpOperation;
import com.bridato.lcc.platform.KeyValuePair;
import com.bridato.lcc.platform.android.AndroidHttpManager;
import com.brinotix.mediamanager.configuration.ApiConfigManager;
import com.brinotix.mediamanager.util.Converter;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Vector;

/**
 * An HTTP Manager wrapper that rewrites the URL and headers of each request
 * according to HUXAdditionalParameters and the API configuration before
 * delegating to the wrapped manager.
 */
public class HUXHttpManager implements HttpManager {

	/**
	 * The delegate that performs every request; it is never replaced after construction.
	 */
	private final HttpManager _originalHttpManager;
	private static final String TAG = "HUXHttpManager";

	public HUXHttpManager(final HttpManager httpManager) {
		_originalHttpManager = httpManager;
	}

	/**
	 * Casts the delegate, so it throws ClassCastException when the wrapped manager is not an
	 * AndroidHttpManager.
	 */
	public AndroidHttpManager getContainedManager(){
		return (AndroidHttpManager)_originalHttpManager;
	}
	
	@Override
	public HttpOperation handlePostRequest(final KeyValuePair[] parameters,
			String uri, KeyValuePair[] headerPameterValues,
			final String baseUri, final String apiKey,
			Object additionalParameters, final HttpCallback callback) {
		// The caller's additionalParameters are still forwarded unchanged to the delegate after
		// being applied here.
		uri = modifyUrl( additionalParameters, uri );
		headerPameterValues = modifyHeaders( additionalParameters, headerPameterValues, uri );
		return _originalHttpManager.handlePostRequest(parameters, uri,
				headerPameterValues, baseUri, apiKey, additionalParameters,
				callback);
	}

	@Override
	public HttpOperation handlePostRequest(final InputStream inputStream,
			final int size, final String urlParameter,
			final KeyValuePair[] parameters, String uri,
			KeyValuePair[] headerPameterValues, final String baseUri,
			final String apiKey, Object additionalParameters,
			final HttpCallback callback) {
		uri = modifyUrl( additionalParameters, uri );
		headerPameterValues = modifyHeaders( additionalParameters, headerPameterValues, uri );
		return _originalHttpManager.handlePostRequest(inputStream, size,
				urlParameter, parameters, uri, headerPameterValues, baseUri,
				apiKey, additionalParameters, callback);
	}

	@Override
	public HttpOperation handlePutRequest(KeyValuePair[] parameters,
			String uri, KeyValuePair[] headerPameterValues, String baseUri,
			String apiKey, Object additionalParameters, HttpCallback callback) {
		uri = modifyUrl( additionalParameters, uri );
		headerPameterValues = modifyHeaders( additionalParameters, headerPameterValues, null );
		return _originalHttpManager.handlePutRequest(parameters, uri,
				headerPameterValues, baseUri, apiKey, additionalParameters,
				callback);
	}

	@Override
	public HttpOperation handlePutRequest(InputStream inputStream,
			int startOffset, String urlParameter, KeyValuePair[] parameters,
			String uri, KeyValuePair[] headerPameterValues, String baseUri,
			String apiKey, Object additionalParameters, HttpCallback callback) {
		uri = modifyUrl( additionalParameters, uri );
		headerPameterValues = modifyHeaders( additionalParameters, headerPameterValues, null );
		return _originalHttpManager.handlePutRequest(inputStream, startOffset,
				urlParameter, parameters, uri, headerPameterValues, baseUri,
				apiKey, additionalParameters, callback);
	}

	@Override
	public HttpOperation handleGetRequest(final KeyValuePair[] parameters,
			String uri, KeyValuePair[] headerParameterValues,
			final String baseUri, final String apiKey,
			Object additionalParameters, final HttpCallback callback) {
		uri = modifyUrl( additionalParameters, uri );
		headerParameterValues = modifyHeaders( additionalParameters, headerParameterValues, uri );
		return _originalHttpManager.handleGetRequest(parameters, uri,
				headerParameterValues, baseUri, apiKey, additionalParameters,
				callback);
	}

	@Override
	public HttpOperation handleHeadRequest(final KeyValuePair[] parameters,
			String uri, KeyValuePair[] headerParameterValues,
			final String baseUri, final String apiKey,
			Object additionalParameters, final HttpCallback callback) {
		uri = modifyUrl( additionalParameters, uri );
		headerParameterValues = modifyHeaders( additionalParameters, headerParameterValues, null );
		return _originalHttpManager.handleHeadRequest(parameters, uri,
				headerParameterValues, baseUri, apiKey, additionalParameters,
				callback);
	}

	@Override
	public HttpOperation handleDeleteRequest(final KeyValuePair[] parameters,
			String uri, KeyValuePair[] headerParameterValues,
			final String baseUri, final String apiKey,
			Object additionalParameters, final HttpCallback callback) {
		uri = modifyUrl( additionalParameters, uri );
		headerParameterValues = modifyHeaders( additionalParameters, headerParameterValues, null );
		return _originalHttpManager.handleDeleteRequest(parameters, uri,
				headerParameterValues, baseUri, apiKey, additionalParameters,
				callback);
	}
	
	/**
	 * Returns the original array when nothing is added or removed. Client and gzip headers are kept
	 * in a separate local parameters object, so the caller's own parameters object is never changed.
	 */
	KeyValuePair[] modifyHeaders( Object additionalParameters, KeyValuePair[] headerPameterValues, String uri )
	{
		// check if we try to get headers from api config manager
		String clientPlatform = ApiConfigManager.getInstance().getClientPlatform();
		String clientIdentifier = ApiConfigManager.getInstance().getClientIdentifier();
		HUXAdditionalParameters clientParams = null;
		// The client header holder is created only when ApiConfigManager supplies at least one of
		// the two values. With neither and no gzip header, it stays null and the second pass of
		// the loop below does nothing.
		if ( clientPlatform != null || clientIdentifier != null )
		{
			clientParams = new HUXAdditionalParameters();
		}
		if ( clientPlatform != null )
		{
			clientParams.addExtraHeader( "X-Client-Platform", clientPlatform );
		}
		if ( clientIdentifier != null )
		{
			clientParams.addExtraHeader( "X-Client-Identifier", clientIdentifier );
		}

		// Gzip is requested only for a non-null URL that does not start with https, does not
		// contain alternateUid and does not end with content/query. For example, a plain http URL
		// ending in /files gets it, but the same URL ending in content/query does not.
		if ( uri != null && !uri.startsWith( "https" ) && !uri.contains( "alternateUid" ) && !uri.endsWith( "content/query" ) )
		{
			if ( clientParams == null )
			{
				clientParams = new HUXAdditionalParameters();
			}
			clientParams.addExtraHeader( "Accept-encoding", "gzip, deflate" );
		}
		// The caller's parameters are applied first and the client parameters second. The second
		// pass starts from the array the first produced, so client headers land after the caller's
		// extras. For example, original [A], caller extra B and client platform P give [A, B] and
		// then [A, B, P].
		for ( Object paramsObject : new Object[] { additionalParameters, clientParams } )
		{
			// Objects of any other type are ignored; the instanceof test also rules out null.
			if ( paramsObject != null && paramsObject instanceof HUXAdditionalParameters )
			{
				HUXAdditionalParameters params = (HUXAdditionalParameters)paramsObject;
				Vector<KeyValuePair> kvp_vector = new Vector<KeyValuePair>();
				// First - go over original key value pairs and remove redundant ones ( that will be overwritten later )
				if ( params.getRedundantHeaders().size() > 0 && headerPameterValues != null )
				{
					for ( KeyValuePair kvp : headerPameterValues )
					{
						boolean redundant = false;
						for ( String key : params.getRedundantHeaders() )
						{
							if ( key.equals( kvp.getKey() ) )
							{
								redundant = true;
								break;
							}
						}
						if ( !redundant )
						{
							kvp_vector.add( kvp );
						}
					}
				}
				// Second go over additional headers and add them to the vector
				if ( params.getExtraHeaders().size() > 0 )
				{
					// When redundant names were given, the filtered originals are already in the
					// vector. The originals are therefore copied only in the no-redundant case, so
					// they are not added twice.
					if ( params.getRedundantHeaders().size() == 0 && headerPameterValues != null )
					{
						// we didn't use redundant headers yet and there were already headers set. So now we need to add them to kv vector
						kvp_vector.addAll( Arrays.asList( headerPameterValues ) );
					}
					for ( KeyValuePair kvp : params.getExtraHeaders() )
					{
						Log.v( TAG, "modifyHeaders Adding Key: " + kvp.getKey() + " Value: " + kvp.getValue() );
						kvp_vector.add( kvp );
					}
				}
				// An empty vector keeps the current array, for example when the pass has neither
				// extra headers nor redundant names.
				if ( kvp_vector.size() > 0 )
				{
					headerPameterValues = new KeyValuePair[ kvp_vector.size() ];
					kvp_vector.copyInto( headerPameterValues );
				}
			}
		}
		// Still null when the caller passed null and neither pass added any extra header.
		return headerPameterValues;
	}
	
	String modifyUrl( Object additionalParameters, String uri )
	{
		// Only a HUXAdditionalParameters with forceHttps set changes the URL; any other object, or
		// a null URL, is returned as given.
		if ( additionalParameters != null && uri != null && additionalParameters instanceof HUXAdditionalParameters )
		{
			HUXAdditionalParameters params = (HUXAdditionalParameters)additionalParameters;
			if ( params.getForceHttps() )
			{
				Log.v( TAG, "modifyUrl modifying: "+uri);
				uri = Converter.http2https( uri );
				Log.v( TAG, "modifyUrl http2https returned: "+uri);
			}
		}
		return uri;
	}

}
