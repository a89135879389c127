/*
 * Fetches the element list of one playlist over HTTP, optionally with thumbnails, and parses it
 * into a PlaylistNode. get builds the URL and query variables from the parameters and retries once
 * after a 401 or 403 token refresh. It checks the caller's cancellation callback before sending
 * and again after the reply arrives. When thumbnails are requested, the reply stream goes through
 * ThumbnailsRetriever before parsing. Updated thumbnails are saved afterwards with the same query
 * parameters. convertStreamToString is used only to log the body of an error reply.
 */
package com.brinotix.mediamanager.datalayer.api.dvext.user.impl;

import com.brinotix.mediamanager.configuration.ApiConfigManager;
import com.brinotix.mediamanager.datalayer.api.dv.user.req.dto.query.FolderDetailQueryParameters;
import com.brinotix.mediamanager.datalayer.api.dvext.user.PlayListManager;
import com.brinotix.mediamanager.datalayer.api.dvext.user.req.PlayListDefinitionParameters;
import com.brinotix.mediamanager.datalayer.api.dvext.user.req.PlaylistNode;
import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;
import com.brinotix.mediamanager.datalayer.api.sng.IAuthenticationManager;
import com.brinotix.mediamanager.datalayer.api.sng.impl.AuthenticationManagerFactory;
import com.brinotix.mediamanager.datalayer.conn.dto.SortInfoDto;
import com.brinotix.mediamanager.networking.httpconnection.HttpRequest;
import com.brinotix.mediamanager.networking.httpconnection.HttpRequestData;
import com.brinotix.mediamanager.networking.httpconnection.HttpResponseData;
import com.brinotix.mediamanager.networking.xml.XmlPlaylistParser;
import com.brinotix.mediamanager.util.Log;
import com.brinotix.mediamanager.util.ThumbnailsRetriever;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

import org.xmlpull.v1.XmlPullParserException;

public class PlayListManagerImpl implements PlayListManager 
{
	private static final String LOG_TAG = "PlayListManagerImpl";
	
	ApiConfigManager apiConfig = ApiConfigManager.getInstance(); 
	IAuthenticationManager authMan = AuthenticationManagerFactory.getAuthManager();

	/**
	 * Reads the stream line by line and appends "\n" after each line, so a body without a final
	 * newline gains one; on IOException the error is printed and the text read so far is returned,
	 * and in that case the stream is not closed here.
	 */
	private static String convertStreamToString(InputStream is) {

		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();

		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return sb.toString();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public PlaylistNode get(PlayListDefinitionParameters playListDefinitionParameters) throws GuiException 
	{
		
		Log.d(LOG_TAG, "> get");

		PlaylistNode playlist = null;
		HttpResponseData httpData = null;

		// Gets a token only when one is needed; a token the server rejects is handled by the retry
		// loop.
		this.authMan.getAuthTokenIfNeeded();

		for (int i = 0; i < 2; i++)
		{
			// The path is base, user and playlist uid, then the digest segment when thumbnails are
			// wanted, then "/list".
			String urlRequest = this.apiConfig.getDvextAddr() + this.apiConfig.getUriUser() + this.apiConfig.getDvUserUid() + this.apiConfig.getUriPlaylist() + playListDefinitionParameters.getSpecificPlaylistUID();
			if (playListDefinitionParameters.isGetThumbs())
			{
				urlRequest = urlRequest + this.apiConfig.getUriDigest();
			}
			urlRequest = urlRequest + "/list";
			
			HttpRequestData request = new HttpRequestData(urlRequest);
			request.addHttpHeader(this.apiConfig.getHeaderAcceptName(), this.apiConfig.getHeaderAcceptValueDv());
			request.addHttpHeader(this.apiConfig.getHeaderNwb(), this.apiConfig.getShortLivedToken());	
			// Count, start, thumbnail width and thumbnail height are sent only when positive, so
			// zero or negative values leave them out of the request.
			if (playListDefinitionParameters.getCount() > 0)
			{
				request.addVar(this.apiConfig.getSearchCount(), playListDefinitionParameters.getCount());
			}
			if (playListDefinitionParameters.getStart() > 0)
			{
				request.addVar(this.apiConfig.getSearchStart(), playListDefinitionParameters.getStart());
			}
			if (playListDefinitionParameters.getTw() > 0)
			{
				request.addVar(this.apiConfig.getSearchTw(), playListDefinitionParameters.getTw());
			}
			if (playListDefinitionParameters.getTh() > 0)
			{
				request.addVar(this.apiConfig.getSearchTh(), playListDefinitionParameters.getTh());
			}
			SortInfoDto sort = playListDefinitionParameters.getSort();
			if (sort != null && sort.getField() != null) 
			{
				String field = sort.getField();
				int pos = field.indexOf(",");
				// pos < 1 covers both no comma and a leading comma, and a single "field+type" pair
				// is sent.
				if (pos < 1)
				{
					request.addVar(this.apiConfig.getSearchSort(), sort.getField() + "+" + sort.getSortType());
				}
				else
				{
					// Pairs each field with the type at the same index, e.g. fields "name,date"
					// with types "asc,desc" give "name+asc,date+desc," and the trailing comma is
					// then cut; sortType must hold at least as many entries as field.
					String[] fieldArray  = field.split(",");
					String[] typeArray = sort.getSortType().split(",");
					int typeindex = 0;
					StringBuffer strBuffer = new StringBuffer();

					for(String maField : fieldArray) 
					{
						strBuffer.append(maField).append("+").append(typeArray[typeindex]).append(",");
						typeindex++;
					}
					field = strBuffer.toString();
					pos = field.lastIndexOf(",");
					field  = field .substring(0, pos);
					request.addVar(this.apiConfig.getSearchSort(), field);
				}
			}

			// Adding for interrupt functionality
			if (  ( playListDefinitionParameters.getCallback() == null  ) || ! (playListDefinitionParameters.getCallback().isCanelled()) )
			{
				
				try {
					
					httpData = HttpRequest.get(request);

					// On 401/403 a new token is fetched and the loop continues; the finally block
					// still runs on continue and closes the stream.
					if (   (httpData.getResponseCode() == HttpURLConnection.HTTP_FORBIDDEN) || (httpData.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED)   )
					{
						this.authMan.getAuthenticationToken();
						continue ;
					}
	
				
					// Cancellation is checked again once the reply arrives, so a cancel made
					// during the request stops the work before parsing.
					if (   (playListDefinitionParameters.getCallback() != null  ) && ( playListDefinitionParameters.getCallback().isCanelled()   )   )
					{
						Log.d(LOG_TAG, "[retrieveXmlAndThumbNails] callback has been cancelled so break operation");
	
						throw new GuiException("err_callback_cancelled");
					}
	
	
	
					int ret = httpData.getResponseCode();
					// A 404 gets its own key, err_filenotfound; any other non-200 code logs the
					// body and raises the status.
					if ( ret == HttpURLConnection.HTTP_NOT_FOUND)
					{
						throw new GuiException("err_filenotfound");
					}
	
	
					ret = httpData.getResponseCode();
					if (ret != HttpURLConnection.HTTP_OK)
					{
						Log.d(LOG_TAG, convertStreamToString( httpData.getInputStream() ))	;
						throw new  GuiException(ret);
					}
	
	
						
					// Create param to retrieve thumbnails
					FolderDetailQueryParameters queryParams = new FolderDetailQueryParameters();
	
	
					// These parameters carry the item type and the callback into thumbnail
					// retrieval, and the same object is reused when saving.
					queryParams.setTypeOfItem(playListDefinitionParameters.getType());
	
					queryParams.setCallback(playListDefinitionParameters.getCallback());
	
				
					
					XmlPlaylistParser parser ;
	
					if (playListDefinitionParameters.isGetThumbs())
					{
						
						// Thumbnail retrieval consumes the reply stream and headers and returns
						// the stream that the parser reads.
						InputStream stream = ThumbnailsRetriever.getInstance().retrieveXmlAndThumbnailsForPlaylist(
								httpData.getInputStream(),
								httpData.getHeaders(),
								queryParams		);
						parser = new XmlPlaylistParser(stream);
					}
					else
					{
						parser = new XmlPlaylistParser(httpData.getInputStream());
	
					}
	
					playlist = parser.parsePlaylist();
	
					// save the updated thumbnails
					if (playlist != null)
					{
						// Runs after any parse that yields a playlist, whether or not thumbnails
						// were requested.
						ThumbnailsRetriever.getInstance().saveUpdatedThumbnails(
								playlist.getPlayListElements(),
								queryParams
						);
					}
	
	
				} catch (IOException e) {
					e.printStackTrace();
					throw new GuiException("err_io", e.getMessage());
				} catch (XmlPullParserException e) {
					e.printStackTrace();
					throw new GuiException("err_xml", e.getMessage());
				} finally {
					HttpRequest.closeInputStream(httpData);
				}
				// Ends the loop after the first reply that was not an authentication failure; if
				// both attempts fail that way, playlist stays null.
				break;
			}
			else
			{
				Log.d(LOG_TAG, "[get] callback has been cancelled so break operation");

				// When the callback is already cancelled before sending, no request is made and
				// err_callback_cancelled is raised.
				throw new GuiException("err_callback_cancelled");

			}

		}
		
		Log.d(LOG_TAG, "< get, return playlist=" + playlist);
		return playlist;
	}
}
