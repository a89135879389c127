package com.brinotix.mediamanager.networking.httpconnection;

import android.content.Context;

import com.brinotix.mediamanager.configuration.ApiConfigManager;
import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;
import com.brinotix.mediamanager.util.ApplicationContextHolder;
import com.brinotix.mediamanager.util.Converter;
import com.brinotix.mediamanager.util.Log;
import com.brinotix.mediamanager.util.WifiStatusProvider;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class HttpRequest {
	public static final String BOUNDARY = "*****************************************";
	public static final String NEWLINE = "\r\n";
	public static final String TAG = "brinotix.HttpRequest";
	/**
	 * Process-wide one-shot switch. When it is true, the next secureDelete, securePost, secureHead
	 * or secureGet strips Accept-encoding and resets it to false, so it affects exactly one secure
	 * request. The NoSsl paths never read it.
	 */
	private  static boolean mRemoveHeader =false;

	/**
	 * Because the flag is static and unsynchronized, whichever secure request runs next on any
	 * thread consumes it, not necessarily the caller's own request.
	 */
	public static void setRemoveHeader(boolean remove){

		mRemoveHeader = remove;
	}

	/**
	 * Only runs when the request opts in. Platform and identifier headers are added only when the
	 * config returns non-null values, but User-Agent is always added. Direct callers of getNoSsl,
	 * secureGet and similar methods bypass this step.
	 */
	private static void setClientHeaders(HttpRequestData request){
		if (request.isSetClientHeaders()) {
			String platform = ApiConfigManager.getInstance().getClientPlatform();
			String identifier = ApiConfigManager.getInstance().getClientIdentifier();
			if (platform != null)
				request.addHttpHeader("X-Client-Platform", platform);
			if (identifier != null)
				request.addHttpHeader("X-Client-Identifier", identifier);
			request.addHttpHeader( "User-Agent" ,ApiConfigManager.SNC_CONFIG_UA1);
			Log.d(TAG, "---client headers added---");
		}
	}

	/**
	 * The connection check and client headers run before the URL test, so with no data connection
	 * even an empty URL reports err_no_connection rather than err_filenotfound. The chosen path
	 * checks the connection again before each attempt.
	 */
	public static HttpResponseData get(HttpRequestData request, boolean addGzip) throws IOException, GuiException {
		HttpResponseData retval = null;
		Log.v(TAG, "HTTP GET:" + request.getUrl());
		checkDataConnectionEstablished();
		setClientHeaders(request);
		if (request.getUrl() != null && request.getUrl().length() != 0) {
			if (!request.getUrl().startsWith("https://")) {
				if (addGzip)
					request.addHttpHeader("Accept-encoding", "gzip, deflate");
				retval = getNoSsl(request);
			} else {
				retval = secureGet(request);
			}

			return retval;
		}

		else{
			throw new GuiException("err_filenotfound");

		}

	}

	/*
	 * Removes a duplicated default https port from the url
	 */
	private static String cutDoublePort(String url){

		// Only the first "%3A" anywhere in the string is turned into a colon, so an escaped colon
		// in the path or query is decoded as well.
		String decodedUrl=url.replaceFirst("%3A", ":");
		String urlReturned=decodedUrl.replaceFirst(":443(?!\\d)", "");
		if(urlReturned.indexOf(":")!=-1)
			return urlReturned;
		else return decodedUrl;

	}

	public static HttpResponseData get(HttpRequestData request) throws IOException, GuiException{

		return get(request, true);
	}

	/**
	 * Uses HttpURLConnection directly. A "?" is always appended, so empty vars give a URL ending
	 * in "?", and only literal spaces are escaped. User-Agent is added here without the other
	 * client headers, and headers are copied before connect because request properties must be set
	 * before the connection opens.
	 */
	public static HttpResponseData getByConnection(HttpRequestData request) throws IOException, GuiException{
		HttpResponseData retval = new HttpResponseData();

		URL url=new URL(replaceSpaces(request.getUrl() + "?" + request.varsToString()));
		HttpURLConnection conn=(HttpURLConnection) url.openConnection();
		request.addHttpHeader( "User-Agent" ,ApiConfigManager.SNC_CONFIG_UA1);
		setRequestHeaders(conn, request);
		conn.setConnectTimeout(120000);
		// Only SocketTimeoutException is retried, immediately and without a pause. Any other
		// IOException from connect, or a GuiException from the connection check, leaves the method
		// on the first occurrence.
		for(int i = 0; i < 3; i++){ //try for 3 times to excute the request or throw GuiException
			try {
				checkDataConnectionEstablished();
				conn.connect();
				break;
			} catch (SocketTimeoutException e) {

				if(i == 2){ //after 3 rety, throw the exception
					throw new GuiException("err_operation_timed_out", e.getMessage());
				}
			}

		}
		// With no read timeout set, getResponseCode can block for as long as the server holds the
		// socket open.
		retval.setResponseCode(conn.getResponseCode());
		retval = getResponseHeaders(conn, retval);
		// check for Content-Encoding: gzip
		String contentEncoding = conn.getHeaderField("Content-Encoding");
		try {
			// The test is a substring match, so "x-gzip" also selects the GZIPInputStream wrapper.
			// An IOException here, which HttpURLConnection throws for error statuses, leaves the
			// stream unset while the code and headers are still returned.
			if(contentEncoding != null && contentEncoding.indexOf("gzip") != -1)
				retval.setInputStream(new GZIPInputStream(conn.getInputStream()));
			else
				retval.setInputStream(conn.getInputStream());
		} catch (IOException e) {

		}
		return retval;
	}

	@Deprecated
	private static HttpResponseData deleteWithoutHttpDelete(HttpRequestData request) throws IOException, GuiException{
		Log.d(TAG, ">> delete");


		HttpResponseData retval = new HttpResponseData();

		URL url=new URL(replaceSpaces(request.getUrl() + "?" + request.varsToString()));
		HttpURLConnection conn=(HttpURLConnection) url.openConnection();
		request.addHttpHeader( "User-Agent" ,ApiConfigManager.SNC_CONFIG_UA1);
		setRequestHeaders(conn, request);
		conn.setRequestMethod("DELETE") ;
		conn.setConnectTimeout(120000);
		for(int i = 0; i < 3; i++){ //try for 3 times to excute the request or throw GuiException

			try {
				checkDataConnectionEstablished();
				conn.connect();
				break;
			} catch (SocketTimeoutException e) {
				Log.d(TAG, "SocketTimeoutException");
				if(i == 2){ //after 3 rety, throw the exception
					throw new GuiException("err_operation_timed_out", e.getMessage());
				}

			}catch (IOException e) {
				Log.d(TAG, "IOException");
				if(i == 2){ //after 3 rety, throw the exception
					throw new IOException(e.getMessage());
				}

			}

		}
		retval.setResponseCode(conn.getResponseCode());
		Log.d(TAG+"delete response code", Integer.toString(conn.getResponseCode()))	;
		retval = getResponseHeaders(conn, retval);
		Log.d(TAG, "<<delete");
		return retval;
	}

	/**
	 * Unlike get and head, there is no empty-URL guard or up-front connection check: a null URL
	 * throws NullPointerException at startsWith, and the connection is checked only inside the
	 * chosen path's retry loop.
	 */
	public static HttpResponseData delete(HttpRequestData request) throws IOException, GuiException{

		setClientHeaders(request);
		Log.v(TAG, "HTTP DELTETE: " + request.getUrl());

		HttpResponseData retval = !request.getUrl().startsWith("https://") ?
				deleteNoSsl(request) : secureDelete(request);
		return retval;
	}


	// checks if there is a data connection established
	public static void checkDataConnectionEstablished()  throws GuiException {

		Context context = ApplicationContextHolder.getGlobalApplicationContext();
		if (!WifiStatusProvider.checkDataConnectionEstablished(context)){
			Log.e(TAG, "NO data connection error");
			throw new GuiException("err_no_connection",
					"NO data connection error");
		}
	}





	private static HttpResponseData deleteNoSsl(HttpRequestData request) throws IOException, GuiException {
		Log.d(TAG, ">> deleteNoSsl");

		String url = replaceSpaces(request.getUrl() + "?" + request.varsToString());
		HttpDelete httpDelete = new HttpDelete(url);
		HttpResponse execute = null;
		setRequestHeaders(httpDelete, request);
		DefaultHttpClient DEFAULT_HTTP_CLIENT = new DefaultHttpClient();
		HttpClient httpClient = DEFAULT_HTTP_CLIENT;
		// These are HttpClient parameter names for the socket read timeout and the connect
		// timeout; 120000 ms is two minutes each.
		httpDelete.getParams().setParameter("http.socket.timeout", new Integer(120000));
		httpDelete.getParams().setParameter("http.connection.timeout", new Integer(120000));
		for (int i = 0; i < 3; i++) { // try for 3 times to excute the request
			// or throw GuiException
			try {
				checkDataConnectionEstablished();
				execute = httpClient.execute(httpDelete);
				break;
			} catch (SocketTimeoutException e) {
				Log.w(TAG, "SocketTimeoutException caught: " + e.getMessage() + ", retrying if possible");
				
				if (i == 2) { // after 3 rety, throw the exception
					Log.e(TAG, "no more retries, throwing GuiException");
					throw new GuiException("err_operation_timed_out", e.getMessage());
				}
			}catch (IOException ioe) {
				handleNetException(i, ioe);
			}catch (IllegalStateException e) {
				handleNetException(i, e);
			}
		}
		HttpResponseData retval = new HttpResponseData();

		// Every failing third attempt throws, so a null here only arises if execute itself
		// returned null.
		if (execute == null) {
			throw new GuiException("err_conn");
		}

		retval.setResponseCode(execute.getStatusLine().getStatusCode());
		Log.d(TAG, "ResponseCode: " + retval.getResponseCode());

		// check for Gzip encoding
		boolean isGzip = false;
		Header[] contentEncodingHeaders = execute.getHeaders("Content-Encoding");
		// An exact case-insensitive match on "gzip": a value such as "x-gzip" or "gzip, deflate"
		// is not treated as compressed here, unlike in secureGet.
		for (Header header: contentEncodingHeaders) {
			if (header != null && header.getName() != null && header.getName().equalsIgnoreCase("Content-Encoding")
					&& header.getValue() != null && header.getValue().equalsIgnoreCase("gzip")) {
				isGzip = true;
				break;
			}
		}
		// A failure while opening the body stream is swallowed, so the caller receives a response
		// with a status code and headers but no stream.
		try {

			if(isGzip)
				retval.setInputStream(new GZIPInputStream(execute.getEntity().getContent()));
			else {
				if (execute.getEntity() != null) {
					retval.setInputStream(execute.getEntity().getContent());
					retval.setHttpClient(DEFAULT_HTTP_CLIENT);
				}
			}

		} catch (IOException e) {

		}
		retval = getResponseHeaders(execute, retval);
		Log.d(TAG, "[deleteNoSsl] reponseCode="+ retval.getResponseCode());
		Log.d(TAG, "<<deleteNoSsl");
		return retval;
	}

	/**
	 * Any of the four key or SSL exceptions from ConnectionClient is only printed and leaves the
	 * client null, which becomes GuiException err_conn below.
	 */
	private static HttpResponseData secureDelete(HttpRequestData request) throws IOException, GuiException{


		Log.d(TAG, ">> secureDelete");

		UsernamePasswordCredentials usernamePasswordCredentials;
		String username="";
		String password="";
		usernamePasswordCredentials=new UsernamePasswordCredentials(username,password);

		String url;
		ConnectionClient httpClient = null;

		try {
			httpClient = new ConnectionClient(usernamePasswordCredentials);

		} catch (KeyManagementException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (KeyStoreException e) {
			e.printStackTrace();
		} catch (UnrecoverableKeyException e) {
			e.printStackTrace();
		}
		if (httpClient == null) {
			throw new GuiException("err_conn");
		}


		url=request.getUrl();
		// The cleaned URL serves only to find the host. The request itself is built again from the
		// original URL a few lines down.
		url=cutDoublePort(url);
		Log.d(TAG, "[secureDelete] " + url);



		try {
			HttpHost targetHost;
			URI uri = new URI(url);
			targetHost = new HttpHost(uri.getHost(),443, "https");

			url=replaceSpaces(request.getUrl() + "?" + request.varsToString());
			HttpDelete	httpDelete=new HttpDelete(url);
			Log.d(TAG, replaceSpaces(request.getUrl() + "?" + request.varsToString()));
			setRequestHeaders(httpDelete, request);

			// Headers are copied first so that the removal can see and drop an Accept-encoding
			// entry from the request's own header list.
			if (mRemoveHeader){
				httpDelete.removeHeaders("Accept-encoding");
				mRemoveHeader=false;
			}
			HttpResponse execute=null;
			httpDelete.getParams().setParameter("http.socket.timeout", new Integer(120000));
			httpDelete.getParams().setParameter("http.connection.timeout", new Integer(120000));

			for(int i = 0; i < 3; i++){ //try for 3 times to excute the request or throw GuiException
				try {
					checkDataConnectionEstablished();
					execute = httpClient.execute(targetHost, httpDelete);
					break;
				} catch (SocketTimeoutException e) {
					Log.w(TAG, "SocketTimeoutException caught: " + e.getMessage() + ", retrying if possible");
					if(i == 2){ //after 3 rety, throw the exception
						Log.e(TAG, "no more retries, throwing GuiException");
						throw new GuiException("err_operation_timed_out", e.getMessage());
					}
				} catch (IOException ioe) {
					handleNetException(i, ioe);
				}catch (IllegalStateException e) {
					handleNetException(i, e);
				}
			}

			if (execute == null) {
				throw new GuiException("err_conn");
			}

			HttpResponseData retval = new HttpResponseData();
			retval.setResponseCode(execute.getStatusLine().getStatusCode());
			// The DELETE body is passed on as received, without gzip detection and without
			// attaching the client.
			if(execute.getEntity() != null)
				retval.setInputStream(execute.getEntity().getContent());
			retval = getResponseHeaders(execute, retval);
			Log.d("HttpRequest", "[secureDelete] reponseCode="+ retval.getResponseCode());

			Log.d(TAG, "<< secureDelete");

			return retval;
		}catch(URISyntaxException e){
			throw new GuiException("err_url", e.getMessage(), e);
		}
	}

	/**
	 * Mirrors get but has no null or empty URL guard, so a null URL fails at startsWith with
	 * NullPointerException.
	 */
	public static HttpResponseData post(HttpRequestData request, boolean addGzip) throws IOException, GuiException{
		HttpResponseData retval = null;
		Log.v(TAG, "HTTP POST: " + request.getUrl());
		checkDataConnectionEstablished();
		setClientHeaders(request);

		if (!request.getUrl().startsWith("https://")) {
			if (addGzip)
				request.addHttpHeader("Accept-encoding", "gzip, deflate");
			retval = postNoSsl(request);
		} else {
			retval = securePost(request);
		}

		return retval;
	}

	public static HttpResponseData post(HttpRequestData  request) throws IOException, GuiException {
		return post(request, true);

	}

	/**
	 * Form-encodes every var whose key and value are both non-null. Null entries are skipped
	 * silently. A StringEntity on the request replaces the form body; a request cannot send both.
	 */
	private static void setRequestBody(final HttpPost httpPost, final HttpRequestData request)
	throws UnsupportedEncodingException {
		Boolean suportsEuro = false;
		List<NameValuePair> postData = new ArrayList<NameValuePair>();
		for (HttpElement elem : request.getVars()) {
			if (elem != null && elem.getKey() != null && elem.getValue() != null) {
				String key = elem.getKey(), value = elem.getValue().toString();



				BasicNameValuePair parameter = new BasicNameValuePair(key, value);
				postData.add(parameter);
				// A character outside Latin-1 (such as the euro sign) in any value switches the
				// whole form to UTF-8. Otherwise the entity uses the library's default form charset.
				if(!StandardCharsets.ISO_8859_1.newEncoder().canEncode(value)) suportsEuro = true;
			}
		}
		// use UTF-8 encoding when a value holds a character outside Latin-1
		HttpEntity entity = null;
		// Example: vars a="x" and b="5 €" make the encoder fail on "€", so both pairs are encoded
		// as UTF-8, while a="x" alone uses the default form charset.
		if(suportsEuro)
			entity = new UrlEncodedFormEntity(postData, "UTF-8");
		else
			entity = new UrlEncodedFormEntity(postData);
		httpPost.setEntity(entity);

		// if there is string entity, then set it in post
		if(request.getEntity() != null){
			httpPost.setEntity(request.getEntity());
		}
	}

	public static HttpResponseData postNoSsl(HttpRequestData request) throws IOException, GuiException{
		Log.d("HttpRequest", "[postNoSsl] " + request.getUrl());
		// The URL is used exactly as given. The vars travel in the form body built by
		// setRequestBody, not in the query string.
		HttpPost httpPost = new HttpPost(request.getUrl());
		setRequestHeaders(httpPost, request);
		setRequestBody(httpPost, request);

		DefaultHttpClient DEFAULT_HTTP_CLIENT = new DefaultHttpClient();
		// Remove Accept-encoding header for checksum and search share requests
		if (request.getUrl().contains("checksum")||
				request.getUrl().contains(ApiConfigManager.getInstance().getSearchShare())){
		
			httpPost.removeHeaders("Accept-encoding");

		}
		// The client stays referenced only through this local variable; unlike the GET path, it is
		// not stored in the response.
		HttpClient httpClient = DEFAULT_HTTP_CLIENT;
		HttpResponse execute=null;
		httpPost.getParams().setParameter("http.socket.timeout", new Integer(120000));
		httpPost.getParams().setParameter("http.connection.timeout", new Integer(120000));

		for(int i = 0; i < 3; i++){ //try for 3 times to excute the request or throw GuiException
			try {
				checkDataConnectionEstablished();
				execute = httpClient.execute(httpPost);
				break;
			} catch (SocketTimeoutException e) {
				Log.w(TAG, "SocketTimeoutException caught: " + e.getMessage() + ", retrying if possible");
				if(i == 2){ //after 3 rety, throw the exception
					Log.e(TAG, "no more retries, throwing GuiException");
					throw new GuiException("err_operation_timed_out", e.getMessage());
				}
			}catch (IOException ioe) {
				handleNetException(i, ioe);
			}catch (IllegalStateException e) {
				handleNetException(i, e);
			}
		}

		HttpResponseData retval = new HttpResponseData();
		if (execute == null) {
			throw new GuiException("err_conn");
		}
		retval.setResponseCode(execute.getStatusLine().getStatusCode());
		// The body stream is handed over as received, with no Content-Encoding check.
		retval.setInputStream(execute.getEntity().getContent());
		retval = getResponseHeaders(execute, retval);
		Log.d("HttpRequest", "[postNoSsl] reponseCode="+ retval.getResponseCode());
		return retval;
	}

	public static HttpResponseData headNoSsl(final HttpRequestData request) throws IOException, GuiException {
		Log.d(TAG, "headNoSsl");
		Log.v(TAG, "HTTP HEAD: " + request.getUrl());
		HttpResponse execute = null;
		String url = request.getUrl();
		// Vars are appended only when their encoded form is non-empty, so no bare "?" is produced.
		// Spaces are then encoded and the double port is stripped, in that order.
		if (request.varsToStringEncoded() != null && request.varsToStringEncoded().length() > 0)
			url = url + "?" + request.varsToStringEncoded();
		url=Converter.encodeUrlSpaces(url);
		url=cutDoublePort(url);
		Log.d("HttpRequest", "[headNoSsl] " + url);
		HttpHead httpHead = new HttpHead(url);
		setRequestHeaders(httpHead, request);
		// the alternateUid param is in the url, remove the Accept-encoding header
		if (url.contains("alternateUid"))
			httpHead.removeHeaders("Accept-encoding");

		DefaultHttpClient DEFAULT_HTTP_CLIENT = new DefaultHttpClient();
		HttpClient httpClient = DEFAULT_HTTP_CLIENT;
		httpHead.getParams().setParameter("http.socket.timeout", new Integer(120000));
		httpHead.getParams().setParameter("http.connection.timeout", new Integer(120000));

		for(int i = 0; i < 3; i++){ //try for 3 times to excute the request or throw GuiException
			try {
				checkDataConnectionEstablished();
				execute = httpClient.execute(httpHead);
				break;
			} catch (SocketTimeoutException e) {
				Log.w(TAG, "SocketTimeoutException caught: " + e.getMessage() + ", retrying if possible");
				if(i == 2){ //after 3 rety, throw the exception
					Log.e(TAG, "no more retries, throwing GuiException");
					throw new GuiException("err_operation_timed_out", e.getMessage());
				}
			}catch (IOException ioe) {
				handleNetException(i, ioe);
			}catch (IllegalStateException e) {
				handleNetException(i, e);
			}

		}

		HttpResponseData retval = new HttpResponseData();
		if (execute == null) {
			throw new GuiException("err_conn");
		}
		// A HEAD response carries no body, so only the code and headers are copied.
		retval.setResponseCode(execute.getStatusLine().getStatusCode());
		retval = getResponseHeaders(execute, retval);
		return retval;
	}

	public static HttpResponseData getNoSsl(HttpRequestData request) throws IOException, GuiException {
		Log.d(TAG,"GET No SSL");
		HttpResponse execute = null;
		String url = request.getUrl();
		if (request.varsToStringEncoded() != null && request.varsToStringEncoded().length() > 0)
			url = url + "?" + request.varsToStringEncoded();
		url=Converter.encodeUrlSpaces(url);
		url=cutDoublePort(url);
		Log.d(TAG, "[getNoSsl] " + url);
		HttpGet	httpGet = new HttpGet(url);
		setRequestHeaders(httpGet, request);
		// the alternateUid param is in the url, remove the Accept-encoding header
		if (url.contains("alternateUid"))
			httpGet.removeHeaders("Accept-encoding");

		DefaultHttpClient DEFAULT_HTTP_CLIENT = new DefaultHttpClient();
		HttpClient httpClient = DEFAULT_HTTP_CLIENT;
		httpGet.getParams().setParameter("http.socket.timeout", new Integer(120000));
		httpGet.getParams().setParameter("http.connection.timeout", new Integer(120000));

		for(int i = 0; i < 3; i++){ //try for 3 times to excute the request or throw GuiException
			try {
				checkDataConnectionEstablished();
				execute = httpClient.execute(httpGet);
				break;
			} catch (SocketTimeoutException e) {
				Log.w(TAG, "SocketTimeoutException caught: " + e.getMessage() + ", retrying if possible");
				if(i == 2){ //after 3 rety, throw the exception
					Log.e(TAG, "no more retries, throwing GuiException");
					throw new GuiException("err_operation_timed_out", e.getMessage());
				}
			}catch (IOException ioe) {
				handleNetException(i, ioe);
			}catch (IllegalStateException e) {
				handleNetException(i, e);
			}

		}

		HttpResponseData retval = new HttpResponseData();
		if (execute == null) {
			throw new GuiException("err_conn");
		}

		retval.setResponseCode(execute.getStatusLine().getStatusCode());
		Log.d("HttpRequest", "ResponseCode: " + retval.getResponseCode());
		// check for Gzip encoding
		boolean isGzip = false;
		Header[] contentEncodingHeaders = execute.getHeaders("Content-Encoding");
		for (Header header: contentEncodingHeaders) {
			if (header != null && header.getName() != null && header.getName().equalsIgnoreCase("Content-Encoding")
					&& header.getValue() != null && header.getValue().equalsIgnoreCase("gzip")) {
				isGzip = true;
				break;
			}
		}
		try {

			// The client is attached only on the non-gzip path, and only when an entity exists.
			if(isGzip)
				retval.setInputStream(new GZIPInputStream(execute.getEntity().getContent()));
			else {
				if (execute.getEntity() != null) {
					retval.setInputStream(execute.getEntity().getContent());
					retval.setHttpClient(DEFAULT_HTTP_CLIENT);
				}
			}

		} catch (IOException e) {

		}
		retval = getResponseHeaders(execute, retval);
		Log.d("HttpRequest", "[getNoSsl] reponseCode="+ retval.getResponseCode());
		return retval;
	}

	/**
	 * The index i is the zero-based attempt number. At the third attempt (2) any failure, even one
	 * that is not a timeout, becomes err_operation_timed_out. Worst case is attempt 0 failing, 120
	 * s sleep, attempt 1 failing, 120 s sleep, then a throw, all blocking the calling thread.
	 */
	private static void handleNetException(int i, Exception ioe) throws GuiException {
		Log.w(TAG, "IOException caught: " + ioe.getMessage() + ", retrying if possible");
		if (i == 2) { // after 3 rety, throw the exception
			Log.e(TAG, "no more retries, throwing GuiException");
			throw new GuiException("err_operation_timed_out", ioe.getMessage());
		} else {
			try {
				Thread.sleep(120000);
			} catch (InterruptedException e) {
				e.printStackTrace();
				Log.w(TAG, "Thread.sleep(...) in IOException catch interrupted for some reason");
			}
		}
	}

	/**
	 * setRequestProperty replaces an earlier value under the same key, so when the request lists a
	 * header twice, the later entry wins. Null values are skipped.
	 */
	private static void setRequestHeaders(final URLConnection conn, final HttpRequestData request) {
		for (Iterator<HttpElement> itr = request.getHeaders().iterator(); itr.hasNext();) {
			HttpElement m = itr.next();
			if (m.getValue() != null) {
				conn.setRequestProperty(m.getKey(), m.getValue().toString());
			}
		}
	}

	/**
	 * addHeader appends, so duplicate keys in the request are all sent. Null values are skipped.
	 */
	private static void setRequestHeaders(final HttpGet httpRequest, final HttpRequestData request) {
		for (HttpElement elem : request.getHeaders()) {
			String key = elem.getKey();
			if (elem.getValue() != null) {
				String value = elem.getValue().toString();
				httpRequest.addHeader(key, value);
			}
		}
	}

	/**
	 * Same rule as the GET overload: entries are appended in list order, and entries with null
	 * values are dropped.
	 */
	private static void setRequestHeaders(final HttpHead httpRequest, final HttpRequestData request) {
		for (HttpElement elem : request.getHeaders()) {
			String key = elem.getKey();
			if (elem.getValue() != null) {
				String value = elem.getValue().toString();
				httpRequest.addHeader(key, value);
			}
		}
	}
	/**
	 * Same rule as the GET overload: entries are appended in list order, and entries with null
	 * values are dropped.
	 */
	private static void setRequestHeaders(final HttpDelete httpRequest, final HttpRequestData request) {
		for (HttpElement elem : request.getHeaders()) {
			String key = elem.getKey();
			if (elem.getValue() != null) {
				String value = elem.getValue().toString();
				httpRequest.addHeader(key, value);
			}
		}
	}



	/**
	 * The key is compared before the null-value check, so a null key throws NullPointerException
	 * here, unlike in the other overloads.
	 */
	private static void setRequestHeaders(final HttpPost httpRequest, final HttpRequestData request) {
		for (HttpElement elem : request.getHeaders()) {
			String key = elem.getKey();

			// the X-Vault-Response-Transformation header is not sent with POST requests
			if (key.equalsIgnoreCase("X-Vault-Response-Transformation"))
				continue;
			if (elem.getValue() != null) {
				String value = elem.getValue().toString();
				httpRequest.addHeader(key, value);
			}


		}
	}
	/**
	 * Each value is List.toString(), so Content-Type arrives as "[text/html]" with brackets.
	 * HttpURLConnection also reports the status line under a null key.
	 */
	private static HttpResponseData getResponseHeaders(final URLConnection conn, final HttpResponseData dat) {
		Map<String, List<String>> headers = conn.getHeaderFields();
		Set<Map.Entry<String, List<String>>> hKeys = headers.entrySet();
		Iterator<Map.Entry<String, List<String>>> i = hKeys.iterator();
		while (i.hasNext()) {
			Map.Entry<String, List<String>> m = i.next();
			dat.addHttpHeader(m.getKey(), m.getValue().toString());
		}
		return dat;
	}


	/**
	 * Repeated header names are added once per occurrence, in the order the response lists them.
	 */
	private static HttpResponseData getResponseHeaders(final HttpResponse response, final HttpResponseData dat) {
		Header[] headers = response.getAllHeaders();
		for (int i = 0, max = headers.length; i < max; i++) {
			Header header = headers[i];
			dat.addHttpHeader(header.getName(), header.getValue());
		}
		return dat;
	}

	/**
	 * Only literal spaces are escaped, for example "a b.txt" becomes "a%20b.txt". Other reserved
	 * characters pass through unchanged.
	 */
	private static String replaceSpaces(String str){
		return str.replaceAll(" ", "%20") ;
	}


	/**
	 * The request line carries only the path and query of the cleaned URL, while the host comes
	 * from targetHost on port 443. The vars go into the form body, not the query.
	 */
	public static HttpResponseData securePost(HttpRequestData request) throws IOException, GuiException {
		Log.d(TAG, "secure POST");
		Log.v(TAG, "HTTP POST: " + request.getUrl());
		UsernamePasswordCredentials usernamePasswordCredentials;
		String username="";
		String password="";
		usernamePasswordCredentials=new UsernamePasswordCredentials(username,password);

		String url;
		ConnectionClient httpClient = null;

		try {
			httpClient = new ConnectionClient(usernamePasswordCredentials);
		} catch (KeyManagementException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (KeyStoreException e) {
			e.printStackTrace();
		} catch (UnrecoverableKeyException e) {
			e.printStackTrace();
		}
		if (httpClient == null) {
			throw new GuiException("err_conn");
		}


		url=request.getUrl();
		url=cutDoublePort(url);
		Log.d("HttpRequest", "[securePost] " + url);



		try {
			HttpHost targetHost;
			URI uri = new URI(url);
			targetHost = new HttpHost(uri.getHost(),443, "https");
			Log.d(TAG, "uri.getPath() = " + uri.getPath());
			Log.d(TAG, "uri.getQuery() = " + uri.getQuery());
			// getQuery returns the decoded query, so percent-escapes in the query are decoded
			// before rejoining, and only spaces are escaped again.
			HttpPost httpPost = new HttpPost(replaceSpaces(uri.getPath() + (uri.getQuery() != null ? ("?" + uri.getQuery()) : "")));
			setRequestHeaders(httpPost, request);

			if (mRemoveHeader){
				httpPost.removeHeaders("Accept-encoding");
				mRemoveHeader=false;
			}
			// The body is set after the one-shot header removal.
			setRequestBody(httpPost, request);

			Log.d("Praetor", "server:" + targetHost.toURI());
			Log.d("Praetor", "query: " + httpPost.getURI().toString());
			HttpResponse execute=null;
			httpPost.getParams().setParameter("http.socket.timeout", new Integer(120000));
			httpPost.getParams().setParameter("http.connection.timeout", new Integer(120000));

			for(int i = 0; i < 3; i++){ //try for 3 times to excute the request or throw GuiException
				try {
					checkDataConnectionEstablished();
					execute = httpClient.execute(targetHost, httpPost);
					break;
				} catch (SocketTimeoutException e) {
					Log.w(TAG, "SocketTimeoutException caught: " + e.getMessage() + ", retrying if possible");
					if(i == 2){ //after 3 rety, throw the exception
						Log.e(TAG, "no more retries, throwing GuiException");
						throw new GuiException("err_operation_timed_out", e.getMessage());
					}
				}catch (IOException ioe) {
					handleNetException(i, ioe);
				}catch (IllegalStateException e) {
					handleNetException(i, e);
				}
			}

			if (execute == null) {
				throw new GuiException("err_conn");
			}

			HttpResponseData retval = new HttpResponseData();
			retval.setResponseCode(execute.getStatusLine().getStatusCode());
			retval.setInputStream(execute.getEntity().getContent());
			retval = getResponseHeaders(execute, retval);
			Log.d("HttpRequest", "[securePost] reponseCode="+ retval.getResponseCode());

			return retval;
		}catch(URISyntaxException e){
			throw new GuiException("err_url", e.getMessage(), e);
		}
	}

	/**
	 * Vars are appended to the URL as in headNoSsl. A HEAD body is never read, so only the status
	 * and headers are returned.
	 */
	public static HttpResponseData secureHead(HttpRequestData request) throws IOException, GuiException {

		Log.d("HttpRequest", "> secureHead()");
		UsernamePasswordCredentials usernamePasswordCredentials;
		String username="";
		String password="";
		usernamePasswordCredentials=new UsernamePasswordCredentials(username,password);

		String urlString=request.getUrl();

		ConnectionClient httpClient = null;

		try {
			httpClient = new ConnectionClient(usernamePasswordCredentials);
		} catch (KeyManagementException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (KeyStoreException e) {
			e.printStackTrace();
		} catch (UnrecoverableKeyException e) {
			e.printStackTrace();
		}
		if (httpClient == null) {
			throw new GuiException("err_conn");
		}


		if (request.varsToStringEncoded() != null && request.varsToStringEncoded().length() > 0)
			urlString=urlString+ "?" +request.varsToStringEncoded();

		urlString=Converter.encodeUrlSpaces(urlString);
		urlString=cutDoublePort(urlString);

		Log.d("HttpRequest", "[secureHead] " + urlString);


		try {
			HttpHost targetHost;
			URI uri = new URI(urlString);
			targetHost = new HttpHost(uri.getHost(),443, "https");

			// getRawQuery keeps the escapes produced by varsToStringEncoded intact in the request
			// line.
			HttpHead httpHead = new HttpHead(replaceSpaces(uri.getPath() + ((uri.getRawQuery() != null) ? "?"+uri.getRawQuery() : "")));
			setRequestHeaders(httpHead, request);

			if (mRemoveHeader){
				httpHead.removeHeaders("Accept-encoding");
				mRemoveHeader=false;
			}
			HttpResponse execute=null;

			httpHead.getParams().setParameter("http.socket.timeout", new Integer(120000));
			httpHead.getParams().setParameter("http.connection.timeout", new Integer(120000));

			for(int i = 0; i < 3; i++){ //try for 3 times to excute the request or throw GuiException
				try {
					checkDataConnectionEstablished();
					execute = httpClient.execute(targetHost, httpHead);
					break;
				} catch (SocketTimeoutException e) {
					Log.w("HttpRequest", "SocketTimeoutException caught: " + e.getMessage() + ", retrying if possible");
					if(i == 2){ //after 3 rety, throw the exception
						Log.e("HttpRequest", "no more retries, throwing GuiException");
						throw new GuiException("err_operation_timed_out", e.getMessage());
					}

				}catch (IOException ioe) {
					Log.w("HttpRequest", "IOException caught: " + ioe.getMessage() + ", retrying if possible");
					if (i == 2) { // after 3 rety, throw the exception
						Log.e("HttpRequest", "no more retries, throwing GuiException");
						throw new GuiException("err_operation_timed_out", ioe.getMessage());
					} else {
						// wait before retrying
						try {
							Thread.sleep(120000);
						} catch (InterruptedException e) {
							e.printStackTrace();
							Log.w("HttpRequest", "Thread.sleep(...) in IOException catch interrupted for some reason");
						}
					}
				}
			}

			if (execute == null) {
				throw new GuiException("err_conn");
			}

			HttpResponseData retval = new HttpResponseData();
			retval.setResponseCode(execute.getStatusLine().getStatusCode());

			retval = getResponseHeaders(execute, retval);

			Log.d("HttpRequest", "< secureHead(): reponseCode="+ retval.getResponseCode());

			return retval;
		}catch(URISyntaxException e){
			throw new GuiException("err_url", e.getMessage(), e);
		}
	}

	/**
	 * Builds the URL the same way as secureHead. The response headers are copied before the body
	 * is opened, so they are present even when opening the stream fails.
	 */
	public static HttpResponseData secureGet(HttpRequestData request) throws IOException, GuiException {
		Log.d(TAG, "secure GET");
		UsernamePasswordCredentials usernamePasswordCredentials;
		String username="";
		String password="";
		usernamePasswordCredentials=new UsernamePasswordCredentials(username,password);

		String urlString=request.getUrl();
		ConnectionClient httpClient = null;

		try {
			httpClient = new ConnectionClient(usernamePasswordCredentials);
		} catch (KeyManagementException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (KeyStoreException e) {
			e.printStackTrace();
		} catch (UnrecoverableKeyException e) {
			e.printStackTrace();
		}
		if (httpClient == null) {
			throw new GuiException("err_conn");
		}


		if (request.varsToStringEncoded() != null && request.varsToStringEncoded().length() > 0)
			urlString=urlString+ "?" +request.varsToStringEncoded();

		urlString=Converter.encodeUrlSpaces(urlString);
		urlString=cutDoublePort(urlString);

		Log.d("HttpRequest", "[secureGet] " + urlString);


		try {
			HttpHost targetHost;
			URI uri = new URI(urlString);
			targetHost = new HttpHost(uri.getHost(),443, "https");
			Log.d(TAG, "uri.getPath() = " + uri.getPath());
			Log.d(TAG, "uri.getQuery() = " + uri.getQuery());
			HttpGet httpGet = new HttpGet(replaceSpaces(uri.getPath() + ((uri.getRawQuery() != null) ? "?"+uri.getRawQuery() : "")));
			setRequestHeaders(httpGet, request);

			if (mRemoveHeader){
				httpGet.removeHeaders("Accept-encoding");
				mRemoveHeader=false;
			}
			Log.d("Praetor", "server:" + targetHost.toURI());
			Log.d("Praetor", "query: " + httpGet.getURI().toString());
			HttpResponse execute=null;

			httpGet.getParams().setParameter("http.socket.timeout", new Integer(120000));
			httpGet.getParams().setParameter("http.connection.timeout", new Integer(120000));

			for(int i = 0; i < 3; i++){ //try for 3 times to excute the request or throw GuiException
				try {
					checkDataConnectionEstablished();
					execute = httpClient.execute(targetHost, httpGet);
					break;
				} catch (SocketTimeoutException e) {
					Log.w(TAG, "SocketTimeoutException caught: " + e.getMessage() + ", retrying if possible");
					if(i == 2){ //after 3 rety, throw the exception
						Log.e(TAG, "no more retries, throwing GuiException");
						throw new GuiException("err_operation_timed_out", e.getMessage());
					}
				}catch (IOException ioe) {
					handleNetException(i, ioe);
				}catch (IllegalStateException e) {
					handleNetException(i, e);
				}

			}

			if (execute == null) {
				throw new GuiException("err_conn");
			}

			HttpResponseData retval = new HttpResponseData();
			retval.setResponseCode(execute.getStatusLine().getStatusCode());

			retval = getResponseHeaders(execute, retval);
			// check for Gzip encoding
			boolean isGzip = false;
			// This is a substring test on the value, so both "x-gzip" and "gzip" select the
			// GZIPInputStream wrapper here, unlike the exact match in getNoSsl and deleteNoSsl.
			Header[] contentEncodingHeaders = execute.getHeaders("Content-Encoding");
			for (Header header: contentEncodingHeaders) {
				// This test looks at the header value.
				if (header != null && header.getValue() != null && header.getValue().indexOf("gzip") != -1) {
					isGzip = true;
					break;
				}
			}
			try {

				if(isGzip)
					retval.setInputStream(new GZIPInputStream(execute.getEntity().getContent()));
				else {
					if (execute.getEntity() != null) {
						retval.setInputStream(execute.getEntity().getContent());
						// The ConnectionClient goes with the uncompressed stream, and only on that
						// path.
						retval.setHttpClient(httpClient);
					}
				}

			} catch (IOException e) {
				Log.d("HttpRequest", "[secureGet] IOException=" + e.getMessage());
			}

			Log.d("HttpRequest", "[secureGet] reponseCode="+ retval.getResponseCode());

			return retval;
		}catch(URISyntaxException e){
			throw new GuiException("err_url", e.getMessage(), e);
		}
	}

	/**
	 * Closes only the stream stored in the response. Errors on close are ignored, and a null
	 * response or stream is a no-op.
	 */
	public static void closeInputStream(final HttpResponseData response) {
		Log.d("HttpRequest","closeInputStream for HttpResponseData");
		if ((response != null) && (response.getInputStream() != null)) {
			try {

				response.getInputStream().close();

			} catch (IOException e) {

			}
		} // EO if ((response != null) && (response.getInputStream() != null))
	}

	/**
	 * Delegates to the entity overload, so only a streaming entity is consumed.
	 */
	public static void closeInputStream(final HttpResponse response) {
		Log.d("HttpRequest","closeInputStream for HttpResponse");
		if (response != null) {
			closeInputStream(response.getEntity());
		}
	}

	/**
	 * Consumes the content of the given entity if it is streaming.
	 * @param entity the entity to consume
	 */
	public static void closeInputStream(final HttpEntity entity) {
		Log.d("HttpRequest","closeInputStream for HttpEntity");
		if (entity != null) {
			try {
				// getContent is only a non-null probe here. Non-streaming entities hold no open
				// connection and are left untouched.
				if(entity.isStreaming() && entity.getContent() != null)
					entity.consumeContent();
			} catch (IOException e) {

			}
		}
	}

	/**
	 * Like get, it rejects a null or empty URL with err_filenotfound, but it adds no
	 * Accept-encoding header and makes no up-front connection check. Each path checks before every
	 * attempt.
	 */
	public static HttpResponseData head(HttpRequestData request) throws IOException, GuiException{

		setClientHeaders(request);
		if (request.getUrl() != null && request.getUrl().length() != 0) {

			HttpResponseData retval = !request.getUrl().startsWith("https://") ?
					headNoSsl(request) : secureHead(request);

					return retval;
		} else {
			throw new GuiException("err_filenotfound");
		}
	}


}
