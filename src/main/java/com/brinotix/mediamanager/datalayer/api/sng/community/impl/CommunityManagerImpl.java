/*
 * Implements the community operations as HTTP calls whose URLs are built from ApiConfigManager
 * settings, with the host always converted through Converter.http2https. Each method first asks
 * the shared authentication manager for a token if one is needed, then sends a request carrying
 * the short-lived token header. It checks the status code and parses the XML body with a matching
 * parser. The view methods retry once after a 403 or 401 by fetching a new token. In all methods
 * the response stream is closed in a finally block, whether the call returns or throws.
 */
package com.brinotix.mediamanager.datalayer.api.sng.community.impl;

import com.brinotix.mediamanager.configuration.ApiConfigManager;
import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;
import com.brinotix.mediamanager.datalayer.api.sng.IAuthenticationManager;
import com.brinotix.mediamanager.datalayer.api.sng.community.CommunityManager;
import com.brinotix.mediamanager.datalayer.api.sng.community.req.SessionInfo;
import com.brinotix.mediamanager.datalayer.api.sng.community.req.SimpleUserSngAuthQueryParameters;
import com.brinotix.mediamanager.datalayer.api.sng.community.resp.FeatureNode;
import com.brinotix.mediamanager.datalayer.api.sng.community.resp.SnsAuth;
import com.brinotix.mediamanager.datalayer.api.sng.community.resp.UserSocialNetwork;
import com.brinotix.mediamanager.datalayer.api.sng.impl.AuthenticationManagerFactory;
import com.brinotix.mediamanager.networking.httpconnection.HttpRequest;
import com.brinotix.mediamanager.networking.httpconnection.HttpRequestData;
import com.brinotix.mediamanager.networking.httpconnection.HttpResponseData;
import com.brinotix.mediamanager.networking.xml.XmlCommunityParser;
import com.brinotix.mediamanager.networking.xml.XmlFeatureParser;
import com.brinotix.mediamanager.networking.xml.XmlSngAuthenticateParser;
import com.brinotix.mediamanager.util.Converter;
import com.brinotix.mediamanager.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

public class CommunityManagerImpl implements CommunityManager {

	/**
	 * Both collaborators are fetched once, when the instance is created, and are reused by every
	 * call.
	 */
	ApiConfigManager mApiConfig = ApiConfigManager.getInstance();
	IAuthenticationManager mAuthMan = AuthenticationManagerFactory.getAuthManager();;

	@Override
	public SnsAuth authenticate(SimpleUserSngAuthQueryParameters p)
			throws GuiException {
		int i = 0;
		SnsAuth snsauth = null;
		HttpResponseData httpData = null;
		mAuthMan.getAuthTokenIfNeeded();
		// Each pass either breaks on success or throws, so the body runs exactly once and no retry
		// happens here.
		while (i < 2) {
			// The path has the form user segment + SNG user id + "/" + SNS segment + "/" + SNS uid
			// + "/" + auth segment, appended to the https form of the configured address.
			String urlRequest = Converter.http2https(mApiConfig.getSngAddr())
					+ mApiConfig.getUriUser() + p.getSngUserId() + "/"
					+ mApiConfig.getUriSns() + "/" + p.getSnsUid() + "/"
					+ mApiConfig.getSearchAuth();
			HttpRequestData request = new HttpRequestData(urlRequest);
			request.addHttpHeader(mApiConfig.getHeaderAcceptName(),
					mApiConfig.getHeaderAcceptValue());
			request.addHttpHeader(mApiConfig.getHeaderNwb(), mApiConfig.getShortLivedToken());
			request.addHttpHeader("Accept-encoding", "gzip, deflate");
			request.addVar("username", p.getSimpleParam().getUsername());
			// The credentials are sent as POST variables; the password's variable name comes from
			// configuration, while "username" is fixed.
			request.addVar(mApiConfig.getSearchPassword(), p.getSimpleParam().getPassword());
			try {
				httpData = HttpRequest.post(request);
				int ret = httpData.getResponseCode();
				// Only 201 Created counts as success. A result of -1 is reported as 401, and any
				// other status is thrown as its own number, for example "500", with the SNS uid as
				// the message.
				if (ret != HttpURLConnection.HTTP_CREATED) {
					if (ret == -1) {
						throw new GuiException(
								HttpURLConnection.HTTP_UNAUTHORIZED, p.getSnsUid());
					}
					throw new GuiException(
							String.valueOf(httpData.getResponseCode()),
							p.getSnsUid());
				}
				XmlSngAuthenticateParser parser = new XmlSngAuthenticateParser(
						httpData.getInputStream());
				snsauth = parser.parse();
				break;
			} catch (IOException e) {
				throw new GuiException(HttpURLConnection.HTTP_UNAUTHORIZED,
						p.getSnsUid());
			} catch (XmlPullParserException e) {
				throw new GuiException(GuiException.ERR_XML, e.getMessage());
			}
			finally {
				HttpRequest.closeInputStream(httpData);
			}
		}
		// Reached only after a successful parse, so this fires only when the parser returns null.
		if (snsauth == null) {
			throw new GuiException(HttpURLConnection.HTTP_UNAUTHORIZED,
					p.getSnsUid());
		}
		return snsauth;
	}

	@Override
	public boolean deactivate(SimpleUserSngAuthQueryParameters p)
			throws GuiException {
		int i = 0;
		boolean bRet = false;
		HttpResponseData httpData = null;
		mAuthMan.getAuthTokenIfNeeded();
		// Sends a DELETE to the same URL that authenticate posts to; only 204 No Content counts as
		// success.
		while (i < 2) {
			String urlRequest = Converter.http2https(mApiConfig.getSngAddr()) + mApiConfig.getUriUser() + p.getSngUserId()
					+ "/" + mApiConfig.getUriSns() + "/" + p.getSnsUid() + "/" + mApiConfig.getSearchAuth();
			HttpRequestData request = new HttpRequestData(urlRequest);
			request.addHttpHeader(mApiConfig.getHeaderAcceptName(),
					mApiConfig.getHeaderAcceptValue());
			request.addHttpHeader(mApiConfig.getHeaderNwb(), mApiConfig.getShortLivedToken());
			request.addHttpHeader("Accept-encoding", "gzip, deflate");
			try {
				httpData = HttpRequest.delete(request);
				int ret = httpData.getResponseCode();
				if (ret != HttpURLConnection.HTTP_NO_CONTENT) {
					throw new GuiException(ret);
				}
				bRet = true;
				break;

			} catch (IOException ex) {
				throw new GuiException(HttpURLConnection.HTTP_UNAUTHORIZED,
						p.getSnsUid());
			} finally {
				HttpRequest.closeInputStream(httpData);
			}
		}
		// Each path either sets this to true and breaks or throws, so a returned value is always
		// true.
		return bRet;
	}

	@Override
	public void storeSession(SessionInfo param) throws GuiException {
	}

	@Override
	public UserSocialNetwork viewCommunities(boolean active) 
			throws GuiException {
		int i = 0;
		UserSocialNetwork usn = null;
		HttpResponseData httpData = null;
		mAuthMan.getAuthTokenIfNeeded();
		while (i < 2) {
			String urlRequest = mApiConfig.getSngAddr();
			urlRequest = Converter.http2https(urlRequest) + mApiConfig.getSearchSnss();
			Log.d("viewCommunities: urlRequest", urlRequest);
			HttpRequestData request = new HttpRequestData(urlRequest);
			// The active flag is sent as a request variable, so the same endpoint serves both
			// active and inactive listings.
			request.addVar(mApiConfig.getSearchActive(), active);
			request.addHttpHeader(mApiConfig.getHeaderAcceptName(),
					mApiConfig.getHeaderAcceptValue());
			request.addHttpHeader(mApiConfig.getHeaderNwb(), mApiConfig.getShortLivedToken());
			try {
				HttpRequest.setRemoveHeader(true);

				httpData = HttpRequest.secureGet(request);
				// A 403 or 401 triggers a token fetch and a second attempt. If the first attempt
				// gets 401 and the retry gets 200, the body is parsed. If both attempts are
				// rejected, i reaches 2, the loop ends with usn still null, and the method throws
				// "401".
				if (httpData.getResponseCode() == HttpURLConnection.HTTP_FORBIDDEN || httpData.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
					mAuthMan.getAuthenticationToken();
					i++;
					continue; 
				}
				int ret = httpData.getResponseCode();
				// Any other non-200 status is thrown with its number as the code and no message.
				if (ret != HttpURLConnection.HTTP_OK) {
					throw new GuiException(ret);
				}
				XmlCommunityParser parser = new XmlCommunityParser(
						httpData.getInputStream());
				usn = parser.parse();
				break;
			} catch (IOException e) {
				throw new GuiException(GuiException.ERR_IO, e.getMessage());
			} catch (XmlPullParserException e) {
				throw new GuiException(GuiException.ERR_XML, e.getMessage());
			} finally {
				HttpRequest.closeInputStream(httpData);
			}
		}
		if (usn == null) {
			throw new GuiException(HttpURLConnection.HTTP_UNAUTHORIZED);
		}

		return usn;
	}

	@Override
	public ArrayList<FeatureNode> viewFeatures(String uid) throws GuiException {
		int i = 0;
		ArrayList<FeatureNode> features = new ArrayList<FeatureNode>();
		HttpResponseData httpData = null;
		mAuthMan.getAuthTokenIfNeeded();
		while (i < 2) {
			String urlRequest = mApiConfig.getSngAddr();
			// Features are read from the SNS segment followed by the given uid, with a version
			// variable fixed at 2.
			urlRequest = Converter.http2https(urlRequest) + mApiConfig.getUriSns() + "/" + uid;
			Log.d("viewFeatures: urlRequest", urlRequest);
			HttpRequestData request = new HttpRequestData(urlRequest);
			request.addVar(mApiConfig.getFeatureVersion(), 2);
			request.addHttpHeader(mApiConfig.getHeaderAcceptName(), mApiConfig.getHeaderAcceptValue());
			request.addHttpHeader(mApiConfig.getHeaderNwb(), mApiConfig.getShortLivedToken());
			try {
				HttpRequest.setRemoveHeader(true);
				
				httpData = HttpRequest.secureGet(request);
				if (httpData.getResponseCode() == HttpURLConnection.HTTP_FORBIDDEN|| httpData.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
					mAuthMan.getAuthenticationToken();
					i++;
					continue; 
				}
				int ret = httpData.getResponseCode();
				if (ret != HttpURLConnection.HTTP_OK) {
					throw new GuiException(ret);
				}
				XmlFeatureParser parser = new XmlFeatureParser(httpData.getInputStream());
				features = parser.parse();
				break;
			} catch (IOException e) {
				throw new GuiException(GuiException.ERR_IO, e.getMessage());
			} catch (XmlPullParserException e) {
				throw new GuiException(GuiException.ERR_XML, e.getMessage());
			}
			finally {
				HttpRequest.closeInputStream(httpData);
			}
		}
		// The list starts empty, so a 200 response with no features and two rejected attempts both
		// end here as a 401 code.
		if (features.isEmpty()) {
			throw new GuiException(HttpURLConnection.HTTP_UNAUTHORIZED);
		}

		return features;
	}

	@Override
	public SnsAuth viewAuthenticationDetails() throws GuiException {
		return null;
	}

	@Override
	public UserSocialNetwork viewUserAuthenticated() throws GuiException {
		int i = 0;
		UserSocialNetwork usn = null;
		HttpResponseData httpData = null;
		mAuthMan.getAuthTokenIfNeeded();
		while (i < 2) {
			
			String urlRequest = mApiConfig.getSngAddr();
			// The user segment is filled with the configured token, not with a user id from a
			// parameter.
			urlRequest = Converter.http2https(urlRequest) + mApiConfig.getUriUser() + mApiConfig.getToken() + "/"
					+ mApiConfig.getSearchSnss() + "/" + mApiConfig.getSearchSessions();
			HttpRequestData request = new HttpRequestData(urlRequest);
			
			Log.d("viewUserAuthenticated: urlRequest", urlRequest);

			request.addHttpHeader(mApiConfig.getHeaderAcceptName(), mApiConfig.getHeaderAcceptValue());
			request.addHttpHeader(mApiConfig.getHeaderNwb(), mApiConfig.getShortLivedToken());
			try {
				HttpRequest.setRemoveHeader(true);
				
				// Unlike the other two view methods, this one uses get rather than secureGet, but
				// it handles status codes and retries the same way.
				httpData = HttpRequest.get(request);
				if (httpData.getResponseCode() == HttpURLConnection.HTTP_FORBIDDEN || httpData.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
					mAuthMan.getAuthenticationToken();
					i++;
					continue; 
				}
				int ret = httpData.getResponseCode();
				if (ret != HttpURLConnection.HTTP_OK) {
					throw new GuiException(ret);
				}

				XmlCommunityParser parser = new XmlCommunityParser(
						httpData.getInputStream());
				usn = parser.parse();
				break;
			} catch (IOException e) {
					throw new GuiException(GuiException.ERR_IO, e.getMessage());
			} catch (XmlPullParserException e) {
					throw new GuiException(GuiException.ERR_XML, e.getMessage());
			}
			finally {
				HttpRequest.closeInputStream(httpData);
			} 
		}
		if (usn == null) {
			throw new GuiException(HttpURLConnection.HTTP_UNAUTHORIZED);
		}

		return usn;
	}
}
