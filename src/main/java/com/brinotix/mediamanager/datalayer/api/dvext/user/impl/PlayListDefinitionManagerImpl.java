/*
 * Reads, deletes and edits playlist definitions in the data layer over HTTP, and parses XML
 * replies with XmlPlaylistParser. list, get and delete share one pattern: they get a token if
 * needed, build the URL from ApiConfigManager parts and send the request. On a 401 or 403 they
 * fetch a new authentication token and try once more, so there are at most two attempts. update
 * builds on get: it reads the current definition, drops the requested repository paths, serializes
 * what is left to XML and posts it back. Every method reads its configuration and credentials
 * through the two instance fields.
 */
package com.brinotix.mediamanager.datalayer.api.dvext.user.impl;

import android.util.Xml;

import com.brinotix.mediamanager.configuration.ApiConfigManager;
import com.brinotix.mediamanager.datalayer.api.dvext.user.PlayListDefinitionManager;
import com.brinotix.mediamanager.datalayer.api.dvext.user.req.PlayListDefinition;
import com.brinotix.mediamanager.datalayer.api.dvext.user.req.PlayListDefinitionParameters;
import com.brinotix.mediamanager.datalayer.api.dvext.user.req.PlayListDefinitions;
import com.brinotix.mediamanager.datalayer.api.dvext.user.req.PlaylistDefinitionUpdate;
import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;
import com.brinotix.mediamanager.datalayer.api.sng.IAuthenticationManager;
import com.brinotix.mediamanager.datalayer.api.sng.impl.AuthenticationManagerFactory;
import com.brinotix.mediamanager.networking.httpconnection.HttpRequest;
import com.brinotix.mediamanager.networking.httpconnection.HttpRequestData;
import com.brinotix.mediamanager.networking.httpconnection.HttpResponseData;
import com.brinotix.mediamanager.networking.xml.XmlPlaylistParser;
import com.brinotix.mediamanager.util.Log;

import java.io.IOException;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class PlayListDefinitionManagerImpl implements PlayListDefinitionManager {

	private static final String LOG_TAG = "PlayListDefinitionManagerImpl";

	/**
	 * Singletons captured when the instance is created and shared by every method; URL parts,
	 * header names and the short-lived token header value all come from mApiConfig.
	 */
	ApiConfigManager mApiConfig = ApiConfigManager.getInstance();
	IAuthenticationManager mAuthMan = AuthenticationManagerFactory.getAuthManager();

	/**
	 * {@inheritDoc}
	 */
	@Override
	public PlayListDefinitions list(PlayListDefinitionParameters searchParam)
	throws GuiException 
	{
		Log.d(LOG_TAG, "> list");
		// Asks for a token only when one is needed; a token the server rejects is still handled by
		// the 401/403 branch in the loop.
		mAuthMan.getAuthTokenIfNeeded();

		// Returned as is when both attempts are rejected with 401 or 403, so the caller then gets
		// this new object rather than parsed data.
		PlayListDefinitions playlist = new PlayListDefinitions();

		// At most two attempts: the first may fail authentication, and the second runs after the
		// token refresh.
		for (int i = 0; i < 2; i++)
		{
			// The URL and headers are rebuilt inside the loop, so the retry reads
			// getShortLivedToken again after the refresh.
			String urlRequest = mApiConfig.getDvextAddr() + mApiConfig.getUriUser() + mApiConfig.getDvUserUid() + mApiConfig.getSearchPlaylist();

			HttpRequestData request = new HttpRequestData(urlRequest);
			request.addHttpHeader(mApiConfig.getHeaderAcceptName(), mApiConfig
					.getHeaderAcceptValueDv());
			request.addHttpHeader(mApiConfig.getHeaderNwb(), mApiConfig
					.getShortLivedToken());	
			request.addVar(mApiConfig.getSearchType(), searchParam.getType());
			request.addVar(mApiConfig.getSearchStart(), searchParam.getStart());
			request.addVar(mApiConfig.getSearchCount(), searchParam.getCount());
			request.addVar(mApiConfig.getSearchHideexpired(), searchParam.isHideexpired());

			HttpResponseData httpData = null;
			try {
				httpData = HttpRequest.get(request);
				// On an authentication failure the connection is released, a new token is
				// requested and the loop retries; a second 401/403 ends the loop without a result.
				if (httpData.getResponseCode() == 403
						|| httpData.getResponseCode() == 401) {
					HttpRequest.closeInputStream(httpData);
					mAuthMan.getAuthenticationToken();
					continue;
				}

				int ret = httpData.getResponseCode();
				// Any other non-200 code is raised with the status itself, e.g. a 500 reply
				// becomes GuiException(500).
				if (ret != HttpURLConnection.HTTP_OK) {
					HttpRequest.closeInputStream(httpData);
					throw new GuiException(ret);
				}
			
				XmlPlaylistParser parser = new XmlPlaylistParser(httpData.getInputStream());
				playlist = parser.parsePlaylistDefinitions();

			} catch (IOException e) {
				e.printStackTrace();
				// I/O and parse failures become GuiException with a message key and the cause's
				// text.
				throw new GuiException("err_io", e.getMessage());
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				throw new GuiException("err_xml", e.getMessage());
			} finally {
				// Runs on every exit from the try, including continue, so each attempt's stream is
				// closed.
				HttpRequest.closeInputStream(httpData);
			}
			// Reached only after a 200 reply has been parsed, and ends the retry loop.
			break;
		}
		Log.d(LOG_TAG, "< list, return playlist=" + playlist);
		return playlist;
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public PlayListDefinitions get(PlayListDefinitionParameters searchParam)
	throws GuiException {
		// Uses the same two-attempt authentication retry as list, addressed by the single playlist
		// uid and sent without query variables; returns null if both attempts get 401 or 403.
		mAuthMan.getAuthTokenIfNeeded();

		PlayListDefinitions playlist = null; 
		for (int i = 0; i < 2; i++)
		{
			String urlRequest = mApiConfig.getDvextAddr() + mApiConfig.getUriUser() + mApiConfig.getDvUserUid() + mApiConfig.getSearchSinglePlaylist() + searchParam.getSpecificPlaylistUID();

			HttpRequestData request = new HttpRequestData(urlRequest);
			request.addHttpHeader(mApiConfig.getHeaderAcceptName(), mApiConfig
					.getHeaderAcceptValueDv());
			request.addHttpHeader(mApiConfig.getHeaderNwb(), mApiConfig
					.getShortLivedToken());	

			HttpResponseData httpData = null;
			try {
				httpData = HttpRequest.get(request);
				if (httpData.getResponseCode() == 403
						|| httpData.getResponseCode() == 401) {
					HttpRequest.closeInputStream(httpData);
					mAuthMan.getAuthenticationToken();
					continue;
				}

				XmlPlaylistParser parser = new XmlPlaylistParser(httpData.getInputStream());
				playlist = parser.parsePlaylistDefinitions();

			} catch (IOException e) {
				throw new GuiException("err_io", e.getMessage());
			} catch (XmlPullParserException e) {
				throw new GuiException("err_xml", e.getMessage());
			} finally {
				HttpRequest.closeInputStream(httpData);
			}
			// Returns from inside the loop after the first reply that is not an authentication
			// failure; the trailing return only covers two rejected attempts.
			return playlist;
		}
		return playlist;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public PlayListDefinition playlistDefinition() throws GuiException {

		// Returns null without sending any request to the data layer.
		return null;
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public void delete(PlayListDefinitionParameters searchParam) throws GuiException
	{
		mAuthMan.getAuthTokenIfNeeded();

		// Two attempts, with the same 401/403 token refresh as list.
		for (int i = 0; i < 2; i++)
		{
			// Uses the same single-playlist path as get, sent with the DELETE method.
			String urlRequest = mApiConfig.getDvextAddr() + mApiConfig.getUriUser() + mApiConfig.getDvUserUid() + mApiConfig.getSearchSinglePlaylist() + searchParam.getSpecificPlaylistUID();

			HttpRequestData request = new HttpRequestData(urlRequest);
			request.addHttpHeader(mApiConfig.getHeaderAcceptName(), mApiConfig
					.getHeaderAcceptValueDv());
			request.addHttpHeader(mApiConfig.getHeaderNwb(), mApiConfig
					.getShortLivedToken());	
			request.setResponseCode(HttpURLConnection.HTTP_OK);

			HttpResponseData httpData = null;
			try 
			{
				httpData = HttpRequest.delete(request);
				if (httpData.getResponseCode() == 403
						|| httpData.getResponseCode() == 401) {
					HttpRequest.closeInputStream(httpData);
					mAuthMan.getAuthenticationToken();
					continue;
				}
				
				// Any reply other than 200, 401 or 403 is reported as err_httpcode with an empty
				// message, and the status code is not passed on.
				if (httpData.getResponseCode() != HttpURLConnection.HTTP_OK)
				{
					throw new GuiException("err_httpcode", "");
				}
				
			} catch (IOException e) {
				throw new GuiException("err_io", e.getMessage());
			} finally {
				HttpRequest.closeInputStream(httpData);
			}
			// Returns after the first attempt that is not an auth failure; the end of the loop is
			// reached only if both attempts got 401/403, which leaves the playlist in place
			// and raises an error.
			return;
		}
		throw new GuiException("err_httpcode", "");
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public void update(PlaylistDefinitionUpdate playlistUpdate) throws GuiException
	{
		/** Build the list of repository paths that remain once the given files are removed */
		// Let's find the playlist 
		String playlistUid = playlistUpdate.getUid();
		// Looks the playlist up through get, which does its own authentication retry; a null
		// result or an empty definition list leaves playlistDef null and reposPath empty.
		PlayListDefinitionParameters playlistParam = new PlayListDefinitionParameters();
		playlistParam.setSpecificPlaylistUID(playlistUid);
		PlayListDefinitions playlist = this.get(playlistParam);
		List<String> reposPath = new ArrayList<String>();
		PlayListDefinition playlistDef = null;
		if (playlist != null)
		{
			if (playlist.getPlayListDefinitions() != null)
			{
				if (playlist.getPlayListDefinitions().size() > 0)
				{
					// Only the first definition returned supplies the name, type, contact fields
					// and paths.
					playlistDef = playlist.getPlayListDefinitions().get(0);
					for (String repoPath : playlist.getPlayListDefinitions().get(0).getReposPath()) 
					{
						// A stored path is dropped when it equals any requested file ignoring
						// case, e.g. stored "/Music/A.mp3" is removed by request "/music/a.MP3"; a
						// stored path listed twice is kept twice unless it matches.
						boolean bAdd = true;
						for (String path : playlistUpdate.getFiles())
						{
							if (path.equalsIgnoreCase(repoPath))
							{
								bAdd = false;
							}
						}
						if (bAdd)
						{
							reposPath.add(repoPath);
						}
					}
				}
			}
		}

		// If every path was removed, or the playlist was not found, nothing is sent and the call
		// fails, so a playlist is never emptied through this method.
		if (reposPath != null && reposPath.size() > 0)
		{
			// Create serializer
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();

			HttpResponseData response = null;

			try
			{
				// Serializes the whole definition: uid, name, type, one repositoryPath per kept
				// path, then email and msisdn, inside a root element that declares the namespaces.
				serializer.setOutput(writer);
				serializer.startDocument("UTF-8", true);

				serializer.startTag("", "playlistDefinition");
				serializer.attribute("", "xmlns", "http://playlist.dv.bridato.com/ns/1.0");
				serializer.attribute("xmlns", "a", "a");
				serializer.attribute("xmlns", "dv", "http://dv.bridato.com/ns/1.0");
				serializer.attribute("xmlns", "dvi", "http://internal.dv.bridato.com/ns/1.0");
				serializer.attribute("xmlns", "ext", "http://dv.webextensions.bridato.com/ns/1.0");

				serializer.startTag("", "uid");
				serializer.text(playlistUid);
				serializer.endTag("", "uid");

				serializer.startTag("", "name");
				serializer.text(playlistDef.getName());
				serializer.endTag("", "name");

				serializer.startTag("", "type");
				serializer.text(playlistDef.getType());
				serializer.endTag("", "type");

				for (String path : reposPath)
				{
					serializer.startTag("", "repositoryPath");
					serializer.text(path);
					serializer.endTag("", "repositoryPath");
				}

				serializer.startTag("", "email");
				// A playlist shared with no email or phone number sends the element empty.
				serializer.text(playlistDef.getEmail() == null ? "" : playlistDef.getEmail());
				serializer.endTag("", "email");

				serializer.startTag("", "msisdn");
				serializer.text(playlistDef.getMsisdn() == null ? "" : playlistDef.getMsisdn());
				serializer.endTag("", "msisdn");

				serializer.endTag("", "playlistDefinition");
				serializer.endDocument();

				String xml = writer.toString();

				// Posts to the getUriPlaylist path, not the getSearchSinglePlaylist path used by
				// get and delete; the body lists only the kept paths.
				String urlRequest = mApiConfig.getDvextAddr() + mApiConfig.getUriUser() + mApiConfig.getDvUserUid() + mApiConfig.getUriPlaylist() + playlistUid;

				HttpRequestData request = new HttpRequestData(urlRequest);
				request.addHttpHeader(mApiConfig.getHeaderAcceptName(), mApiConfig
						.getHeaderAcceptValueDv());
				request.addHttpHeader(mApiConfig.getHeaderNwb(), mApiConfig
						.getShortLivedToken());	
				request.addHttpHeader(mApiConfig.getHeaderContentType(), "application/vnd.bridato.dv-1.0+xml;charset=UTF-8");

				request.setPostBody(xml);

				// This method has no 401/403 retry: any non-200 code, 401 and 403 included, raises
				// GuiException with that code.
				response = HttpRequest.post(request);

				int retCode = response.getResponseCode();
				if (retCode != HttpURLConnection.HTTP_OK)
				{
					throw new GuiException(retCode);
				}
			}
			catch (IllegalArgumentException e) {
				// Serializer argument errors and state errors both map to err_illegalargument.
				throw new GuiException("err_illegalargument", e.getMessage(), e);
			} catch (IllegalStateException e) {
				throw new GuiException("err_illegalargument", e.getMessage(), e);
			} catch (IOException e) {
				throw new GuiException("err_io", e.getMessage(), e);
			} finally {
				// Closes the writer and the response stream whatever the outcome.
				if (writer != null) try { writer.close(); } catch (IOException e) {}
				HttpRequest.closeInputStream(response);
			}
		} else {
			// Raises err_filenotfound when no definition came back, and err_illegalargument when
			// one was found but no path remains, e.g. when both paths of a two-path playlist are
			// named for removal.
			throw new GuiException(playlistDef == null ? "err_filenotfound" : "err_illegalargument");
		}
		return;
	}
}
