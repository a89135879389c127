/*
 * Sends share requests to the user API: create posts a link share for a repository path to a list
 * of e-mail addresses, and createPlayList adds addresses to an existing playlist. Both methods
 * follow the same steps. They refresh the auth token if needed, validate the DTO, and build the
 * URL and form fields from the ApiConfigManager singleton. They then POST in a loop of at most two
 * passes, where a 401 or 403 answer gets a fresh token and one retry. create then reads an XML
 * status from a 200 body, while createPlayList judges success by the HTTP code alone, and failures
 * surface as GuiException with a string key or a numeric code.
 */
package com.brinotix.mediamanager.datalayer.api.dv.user.impl;

import com.brinotix.mediamanager.configuration.ApiConfigManager;
import com.brinotix.mediamanager.datalayer.api.dv.user.ShareManager;
import com.brinotix.mediamanager.datalayer.api.dv.user.req.dto.query.ShareDto;
import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;
import com.brinotix.mediamanager.datalayer.api.sng.IAuthenticationManager;
import com.brinotix.mediamanager.datalayer.api.sng.impl.AuthenticationManagerFactory;
import com.brinotix.mediamanager.gui.sendview.DataToSend;
import com.brinotix.mediamanager.networking.httpconnection.HttpRequest;
import com.brinotix.mediamanager.networking.httpconnection.HttpRequestData;
import com.brinotix.mediamanager.networking.httpconnection.HttpResponseData;
import com.brinotix.mediamanager.networking.xml.XmlShareParser;
import com.brinotix.mediamanager.util.Converter;
import com.brinotix.mediamanager.util.Log;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Share manager is responsible for sending e-mails with links to a file or folder,
 * and for adding e-mail recipients to a shared playlist.
 * 
 */
public class ShareManagerImpl implements ShareManager {
    
	private static final String TAG = "ShareManagerImpl";
	
	/**
	 * Config singleton captured once at construction; every URL segment, form field name and
	 * header name below comes from it, so the exact request shape depends on its values.
	 */
	ApiConfigManager mApiConfig;
	
	public ShareManagerImpl(){
	       mApiConfig = ApiConfigManager.getInstance();
	}

	/**
	 * Create a new share
	 * 
	 * @param shareDto
	 *            - information necessary to creating share.
	 * @return - 0 on success
	 * @throws GuiException 
	 */
	@Override
	public int create(ShareDto shareDto) throws GuiException {
		// The token is refreshed up front only when needed; a 401 or 403 later forces a full
		// re-fetch inside the loop.
		IAuthenticationManager authMan = AuthenticationManagerFactory.getAuthManager();
		authMan.getAuthTokenIfNeeded();
		HttpResponseData response = null;
		String errorCode = null;
		if (shareDto != null) {
			String repository = shareDto.getRepository();
			if (repository != null && repository.length() != 0) {
				// second attempt is made after refreshing the auth token
				for (int i = 0; i < 2; i++) {
					List<DataToSend> sendList = shareDto.getSendList();
					// Rejects a null or empty list, or a first entry with null or empty data,
					// before any network call; only the first entry is inspected here.
					if(sendList == null || sendList.size() == 0 || sendList.get(0) == null || sendList.get(0).getData() == null || sendList.get(0).getData().length() == 0) {
						errorCode = "email_is_empty";
						throw new GuiException(errorCode);
					} else {
						// The base address is converted to https before the user segment, the user
						// uid, a "/" and the share segment are appended.
						String urlRequest = mApiConfig.getDvextAddr();

				        urlRequest = Converter.http2https(urlRequest);
						urlRequest += mApiConfig.getUriUser()
								+ mApiConfig.getDvUserUid() + "/"
								+ mApiConfig.getSearchShare();
						HttpRequestData hrd = new HttpRequestData(urlRequest);
						// Repository and path are joined with ":/", so repository "home" and path
						// "photos/a.jpg" give "home:/photos/a.jpg".
						String path = shareDto.getRepository() + ":/"
								+ shareDto.getPath();
						hrd.addVar(mApiConfig.getSearchRepoPath(), path);

						for (DataToSend si : shareDto.getSendList()) {
							hrd.addVar(mApiConfig.getSearchEmailAddr().toLowerCase(), si.getData().toLowerCase());
						}
						hrd.addVar(mApiConfig.getSearchDescription(), shareDto.getDescription());
						hrd.addVar(mApiConfig.getSearchMessage(), shareDto.getMessage());
						hrd.addVar(mApiConfig.getSearchMessageSubject(), shareDto.getMessageSubject());
						hrd.addHttpHeader(mApiConfig.getHeaderAcceptName(), mApiConfig.getHeaderAcceptValueDv());
						hrd.addHttpHeader(mApiConfig.getHeaderAcceptName(), mApiConfig.getHeaderAcceptValueDv());
						// The short-lived token read here is the one current at this pass, so the
						// second pass picks up the token fetched after a 401 or 403.
						hrd.addHttpHeader(mApiConfig.getHeaderNwb(), mApiConfig.getShortLivedToken());
						
						try {
							HttpRequest.setRemoveHeader(true);
							response = HttpRequest.post(hrd);
							Log.d(TAG, Integer.toString(response.getResponseCode()));
							// An auth rejection closes the body, fetches a new token and loops; if
							// the second pass is rejected too, the loop ends with that 401 or 403
							// response and it is reported as an error code below.
							if (response.getResponseCode() == 403 || response.getResponseCode() == 401) {
								HttpRequest.closeInputStream(response);
								authMan.getAuthenticationToken();
								continue;
							}
							// Any other status, success or not, ends the loop and is judged after
							// it.
							break;
						} catch (IOException e) {
							errorCode = "err_io";
							HttpRequest.closeInputStream(response);
							throw new GuiException(errorCode, e.getMessage(), e);
						}

					}

				}

				// Stays 0 unless the body is parsed, so it is only meaningful inside the 200
				// branch.
				int statusCode = 0;
				// An HTTP 200 only means the request reached the server; the share result is the
				// status code carried in the XML body.
				if (response != null && response.getResponseCode() == 200) {
					{// parse response to get status code
						XmlShareParser xsp = new XmlShareParser(
								response.getInputStream());
						try {
							statusCode = xsp.parseStatusCode();
						} catch (XmlPullParserException e) {
							Log.d(TAG, e.getMessage());
							Log.d(TAG, String.valueOf(e.getLineNumber()));
							errorCode = "err_xml";
							throw new GuiException(errorCode, e.getMessage(), e);
						} catch (IOException e) {
							errorCode = "err_io";
							throw new GuiException(errorCode, e.getMessage(), e);
						} finally {
							HttpRequest.closeInputStream(response);
						}
						{// logging and throwing of errors
							Log
									.d(TAG, "[create] statusCode=" + statusCode);
							// A body status of 404 is reported as an illegal-argument key rather
							// than as the raw number; any other status except 200 is thrown as its
							// number.
							if (404 == statusCode) {
								errorCode = "err_illegalargument";
								throw new GuiException(errorCode);
							}
							if (statusCode != 200) {
								throw new GuiException(statusCode);
							}
						}
					}

					return 0;
				}

				else {
					// A null response can only remain here if no pass produced one; otherwise the
					// non-200 code is closed and thrown as a numeric error.
					if (response == null) {
						throw new GuiException("err_conn");
					} else {
						HttpRequest.closeInputStream(response);
						throw new GuiException(response.getResponseCode());
					}

				}
			} else {
				errorCode = "err_illegalargument";
				throw new GuiException(errorCode);
			}
		} else {
			errorCode = "err_illegalargument";
			throw new GuiException(errorCode);
		}

	}
	
	/**
	 * Add emails to selected shared playlist
	 * 
	 * @param shareDto
	 *            - information necessary to create a share.
	 * @return - 0 on success
	 * @throws GuiException 
	 */
	@Override
	public int createPlayList(ShareDto shareDto) throws GuiException {
		// Same pre-check as create: refresh the token only if needed before validating input.
		IAuthenticationManager authMan = AuthenticationManagerFactory.getAuthManager();
		authMan.getAuthTokenIfNeeded();
		
		HttpResponseData response = null;
		String errorCode = null;
		if (shareDto != null) {
		    if (shareDto.getPlaylistUid() != null && shareDto.getPlaylistUid().length() != 0) {
				// second attempt is made after refreshing the auth token
				for (int i = 0; i < 2; i++) {
					List<DataToSend> sendList = shareDto.getSendList();
					if(sendList == null || sendList.size() == 0 || sendList.get(0) == null || sendList.get(0).getData() == null || sendList.get(0).getData().length() == 0) {
						errorCode = "email_is_empty";
						throw new GuiException(errorCode);
					} else {
						
						String urlRequest = mApiConfig.getDvextAddr();
				        urlRequest = Converter.http2https(urlRequest);
						// The URL ends in the playlist uid followed by "/simpleUpdate"; unlike
						// create, there is no "/" between the user uid and the playlist segment,
						// so that separator must come from the config values.
						urlRequest += mApiConfig.getUriUser()
						+ mApiConfig.getDvUserUid()
						+ mApiConfig.getUriPlaylist()
						+ shareDto.getPlaylistUid()
						+ "/simpleUpdate";
						   
						HttpRequestData hrd = new HttpRequestData(urlRequest);

						for (DataToSend si : shareDto.getSendList()) {
							// Subject and message are added inside the loop, so three recipients
							// produce three copies of each alongside three addEmail fields;
							// addresses are sent as given, without the lowercasing create applies.
							hrd.addVar("addEmail", si.getData());
							hrd.addVar(mApiConfig.getSearchMessageSubject(), shareDto.getMessageSubject());
							hrd.addVar(mApiConfig.getSearchMessage(), shareDto.getMessage());
						}

						hrd.addHttpHeader(mApiConfig.getHeaderAcceptName(), mApiConfig.getHeaderAcceptValueDv());
						hrd.addHttpHeader(mApiConfig.getHeaderAcceptName(), mApiConfig.getHeaderAcceptValueDv());
						hrd.addHttpHeader(mApiConfig.getHeaderNwb(), mApiConfig.getShortLivedToken());
						
						try {
							HttpRequest.setRemoveHeader(true);
							response = HttpRequest.post(hrd);
							if (response.getResponseCode() == 403 || response.getResponseCode() == 401) {
								HttpRequest.closeInputStream(response);
								authMan.getAuthenticationToken();
								continue;
							}
							break;
						} catch (IOException e) {
							errorCode = "err_io";
							HttpRequest.closeInputStream(response);
							throw new GuiException(errorCode, e.getMessage(), e);
						} finally {
							// The response body is closed after every pass, including a successful
							// one, so nothing after the loop may read its stream; only the
							// response code is used.
							HttpRequest.closeInputStream(response);
						}

					}

				}

				// Success is decided by the HTTP code alone; no body status is parsed for
				// playlists.
				if (response != null && response.getResponseCode() == 200) {
					return 0;
				}

				else {
					if (response == null) {
						throw new GuiException("err_conn");
					} else {
						throw new GuiException(response.getResponseCode());
					}

				}
			} else {
				errorCode = "err_illegalargument";
				throw new GuiException(errorCode);
			}
		} else {
			errorCode = "err_illegalargument";
			throw new GuiException(errorCode);
		}

	}
}
