/*
 * Runs file searches and search summaries against the remote service for the configured user. Both
 * methods scope the URL to a named repository when one is given, otherwise to the user as a whole.
 * They add accept and token headers, an optional response-transformation header and paging and
 * query variables, then GET the URL and parse the XML body into a result object. A 403 or 401
 * triggers a token refresh and one retry. The cancel flag on the query's callback is checked
 * before the request and again before parsing, and if it is set the call throws
 * err_callback_cancelled.
 */
package com.brinotix.mediamanager.datalayer.api.dv.user.impl;

import com.brinotix.mediamanager.configuration.ApiConfigManager;
import com.brinotix.mediamanager.datalayer.api.dv.user.SearchManager;
import com.brinotix.mediamanager.datalayer.api.dv.user.repo.FileNode;
import com.brinotix.mediamanager.datalayer.api.dv.user.repo.SummaryResult;
import com.brinotix.mediamanager.datalayer.api.dv.user.req.ItemRepositoryQuery;
import com.brinotix.mediamanager.datalayer.api.dv.user.req.dto.query.FolderDetailQueryParameters;
import com.brinotix.mediamanager.datalayer.api.dv.user.req.dto.query.SearchQueryParameters;
import com.brinotix.mediamanager.datalayer.api.dv.user.req.query.SearchQueryItem;
import com.brinotix.mediamanager.datalayer.api.dv.user.resp.SearchResult;
import com.brinotix.mediamanager.datalayer.api.dv.user.resp.SummaryResultHolder;
import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;
import com.brinotix.mediamanager.datalayer.api.sng.IAuthenticationManager;
import com.brinotix.mediamanager.datalayer.api.sng.impl.AuthenticationManagerFactory;
import com.brinotix.mediamanager.mappers.QueryMapperImpl;
import com.brinotix.mediamanager.networking.httpconnection.HttpRequest;
import com.brinotix.mediamanager.networking.httpconnection.HttpRequestData;
import com.brinotix.mediamanager.networking.httpconnection.HttpResponseData;
import com.brinotix.mediamanager.networking.xml.XmlFileParser;
import com.brinotix.mediamanager.networking.xml.XmlSummaryParser;
import com.brinotix.mediamanager.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Implements the SearchManager functionality.
 * 
 */
public class SearchManagerImpl implements SearchManager {
	/**
	 * Both fields are read once when the instance is built, so one instance keeps using the config
	 * and authentication manager objects it got at that time.
	 */
	private final ApiConfigManager mApiConfig = ApiConfigManager.getInstance();
	IAuthenticationManager mAuthMan = AuthenticationManagerFactory
			.getAuthManager();
	private final String TAG = "SearchManagerImpl";


	@Override
	public SearchResult search(ItemRepositoryQuery repo,
			FolderDetailQueryParameters query) throws GuiException {

		mAuthMan.getAuthTokenIfNeeded();
		SearchResult searchResult = null;
		for (int i = 0; i < 2 ; i++) {
			String urlRequest = null;
			// A repository name counts only when it is non-null and non-empty; otherwise the
			// search covers the user as a whole.
			if (repo != null && repo.getName() != null && repo.getName().length() != 0) {
				urlRequest = mApiConfig.getDvAddr()
						+ mApiConfig.getUriUser()
						+ mApiConfig.getDvUserUid()
						+ mApiConfig.getUriRepository()
						+ repo.getName()
						+ mApiConfig.getUriSearch();
			} else {
				urlRequest = mApiConfig.getDvAddr()
						+ mApiConfig.getUriUser()
						+ mApiConfig.getDvUserUid()
						+ mApiConfig.getUriSearch();
			}
			
			HttpRequestData requestData = new HttpRequestData(urlRequest);
			requestData.addHttpHeader(
						mApiConfig.getHeaderAcceptName(),
						mApiConfig.getHeaderAcceptValueDv());
			requestData.addHttpHeader(
						mApiConfig.getHeaderNwb(),
						mApiConfig.getShortLivedToken());
			if (query.getHeaderXTrans() != null
					&& query.getHeaderXTrans().length() > 0) {
				requestData.addHttpHeader(
						"X-Vault-Response-Transformation",
						query.getHeaderXTrans());
			}
			// The page value is sent under the configured start-variable name, paired with the
			// count.
			requestData.addVar(mApiConfig.getSearchStart(), query.getPage());
			requestData.addVar(mApiConfig.getSearchCount(), query.getCount());
			SearchQueryItem searchQuery = query.getSearchQuery();
			if(searchQuery != null)
			{
				String stringSearch = searchQuery.getQuery();
				if(stringSearch != null && stringSearch.length()>0) {
					// A query containing the QueryMapperImpl.TYPE_ALL marker is wrapped in
					// parentheses, so a query q is sent as "(q)".
					if(stringSearch.contains(QueryMapperImpl.TYPE_ALL))
					{
						stringSearch = "("+stringSearch+")";
					}
					requestData.addVar(mApiConfig.getSearchQuery(),
							stringSearch);
				}
			}
			if(query.getSort()!=null && query.getSort().getField()!=null)
            {
                String sortString = query.getSort().getField();
                int pos = sortString.indexOf(",");
                // pos < 1 covers both no comma and a comma in first position; either way the field
                // is sent as one "field+type" pair.
                if(pos < 1)
                {
                	requestData.addVar(mApiConfig.getSearchSort(),
                        query.getSort().getField() + "+"+ query.getSort().getSortType());
                }
                else
                {
                    // Fields and sort types are paired by position, so the type list must have at
                    // least as many entries as the field list; extra types are ignored. For fields
                    // "name,date" and types "asc,desc" the loop builds "name+asc,date+desc,".
                    String[] sortFields = sortString.split(",");
                    String[] types = query.getSort().getSortType().split(",");
                    int typeindex = 0;
                    StringBuffer strBuffer = new StringBuffer();
                    for(String field : sortFields)
                    {
                        strBuffer.append(field);
                        strBuffer.append("+");
                        strBuffer.append(types[typeindex]);
                        strBuffer.append(",");
                        typeindex++;
                    }
                    sortString = strBuffer.toString();
                    // Removes the trailing comma the loop appended after the last pair.
                    pos = sortString.lastIndexOf(",");
                    sortString = sortString.substring(0, pos);

                    requestData.addVar(mApiConfig.getSearchSort(), sortString);
                    
                }
            }

			HttpResponseData responseData = null;
			try {
				// break if the callback was cancelled
				if (query.getCallback()!= null && query.getCallback().isCanelled()) {
					Log.d(TAG, "[search] callback has been cancelled so break the process");
					throw new GuiException("err_callback_cancelled");
				}
				
				responseData = HttpRequest.get(requestData);

				// 403 is handled like 401: the token is refreshed and the request retried once.
				if (responseData.getResponseCode() == HttpURLConnection.HTTP_FORBIDDEN || responseData.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
					// Need to Login and retry

					HttpRequest.closeInputStream(responseData);
					mAuthMan.getAuthenticationToken();
					// continue skips the break below so the loop retries; the finally block still
					// closes this response.
					continue;
				}

				int httpResponseCode = responseData.getResponseCode();

				if (httpResponseCode == HttpURLConnection.HTTP_OK) {
					// break if the callback was cancelled
					if (query.getCallback()!= null && query.getCallback().isCanelled()) {
						Log.d(TAG, "[get] callback has been cancelled so break operation");
						HttpRequest.closeInputStream(responseData);
						throw new GuiException("err_callback_cancelled");
					}
					XmlFileParser parser = new XmlFileParser(responseData.getInputStream());
					List<FileNode> files = parser.parse();
					searchResult = new SearchResult();
					searchResult.setFiles(files);
					searchResult.setTotalCount(parser.getTotalCount());
				} else {
					try {
						// The error body is read only for the debug log; read failures are logged
						// and swallowed so the status-code exception below is still thrown.
						String ResponseXML = Log.readInputStreamAsString(responseData.getInputStream());
						Log.d(TAG, "ResponseXML=" + ResponseXML);
					} catch (IOException e) {
						Log.e(TAG, "read IO error on inputstream");
					} catch (IllegalStateException e){
						Log.e(TAG, "IllegalStateException on inputstream");
					}

					HttpRequest.closeInputStream(responseData);
					throw new GuiException(responseData.getResponseCode());
				}
				// Reached only after a successful parse, ending the retry loop.
				break;
			} catch (IOException e) {
				throw new GuiException("err_io", e.getMessage(), e);
			} catch (XmlPullParserException e) {
				throw new GuiException("err_xml", e.getMessage(), e);
			} finally {
				HttpRequest.closeInputStream(responseData);
			}
		}
		return searchResult;
	}

	@Override
	public SummaryResultHolder summary(ItemRepositoryQuery repo, SearchQueryParameters query) throws GuiException {
		mAuthMan.getAuthTokenIfNeeded();
        SummaryResultHolder summaryResultHolder = new SummaryResultHolder();
        for(int i=0; i<2; i++)
        {
        	String urlRequest = null;
			if (repo != null && repo.getName() != null && repo.getName().length() != 0) {
				urlRequest = mApiConfig.getDvAddr()
				+ mApiConfig.getUriUser()
				+ mApiConfig.getDvUserUid()
				+ mApiConfig.getUriRepository()
				+ repo.getName()
				+ mApiConfig.getSearchSummary();
			} else {
				urlRequest = mApiConfig.getDvAddr()
				+ mApiConfig.getUriUser()
				+ mApiConfig.getDvUserUid()
				+ mApiConfig.getSearchSummary();
			}
            HttpRequestData requestData = new HttpRequestData(urlRequest);
            requestData.addHttpHeader(mApiConfig.getHeaderAcceptName(),
                                        mApiConfig.getHeaderAcceptValueDv());
            requestData.addHttpHeader(mApiConfig.getHeaderNwb(),
                                        mApiConfig.getShortLivedToken());
			if (query.getHeaderXTrans() != null && query.getHeaderXTrans().length() > 0) {
                requestData.addHttpHeader(
                		"X-Vault-Response-Transformation", query.getHeaderXTrans());
            }
            requestData.addVar(mApiConfig.getSearchStart(), query.getStart());
			requestData.addVar(mApiConfig.getSearchCount(), query.getCount());
            requestData.addVar(mApiConfig.getSearchField(), query.getQuery());

            HttpResponseData responseData = null;
            try {
					// break if the callback was cancelled
					if (query.getCallback()!= null && query.getCallback().isCanelled()) {
						Log.d(TAG, "[summary] callback has been cancelled so break operation");
						throw new GuiException("err_callback_cancelled");
					}

		            responseData = HttpRequest.get(requestData);

		            if(responseData.getResponseCode() == HttpURLConnection.HTTP_FORBIDDEN || responseData.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED)
		            {
		                //Need to Login and retry
		                HttpRequest.closeInputStream(responseData);
		                mAuthMan.getAuthenticationToken();
		                continue;
		            }

					int httpResponseCode = responseData.getResponseCode();

		            if(httpResponseCode == HttpURLConnection.HTTP_OK)
		            {
						// break if the callback was cancelled
						if (query.getCallback()!= null && query.getCallback().isCanelled()) {
							Log.d(TAG, "[summary] callback has been cancelled so break operation");
							throw new GuiException("err_callback_cancelled");
						}

		                XmlSummaryParser parser = new XmlSummaryParser(responseData.getInputStream());
		                List<SummaryResult> summaryResultList = parser.parse();
                        summaryResultHolder.setSummaryResultList(summaryResultList);
                        summaryResultHolder.setTotalCount(parser.getTotalCount());
		            }
		            else
		            {
		                // Unlike search, the error body is not logged before the exception is
		                // thrown.
		                HttpRequest.closeInputStream(responseData);
		                throw new GuiException(responseData.getResponseCode());
		            }
		            break;
				} catch (IOException e) {
	                throw new GuiException("err_io", e.getMessage(), e);
				} catch (XmlPullParserException e) {
	                throw new GuiException("err_xml", e.getMessage(), e);
				} finally {
		            HttpRequest.closeInputStream(responseData);
				}
        }
		return summaryResultHolder;
	}

}
