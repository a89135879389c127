/*
 * Runs media searches against the server's user search endpoints and returns the found files with
 * a total count. search builds a GET carrying paging, query, sort and thumbnail-size parameters,
 * executes it through a ConnectionClient, lets ThumbnailsRetriever turn the response into an XML
 * stream, and parses that with XmlFileParser. documentSearch builds a document-search URL,
 * optionally scoped to a named repository, and sends it with HttpRequest.get. Both methods share
 * the config and auth manager fields, make at most two attempts, and on 401 or 403 fetch a new
 * authentication token before retrying. A cancelled caller callback aborts either method with
 * err_callback_cancelled.
 */
package com.brinotix.mediamanager.datalayer.api.dvext.user.impl;

import com.brinotix.mediamanager.configuration.ApiConfigManager;
import com.brinotix.mediamanager.datalayer.api.dv.user.repo.FileNode;
import com.brinotix.mediamanager.datalayer.api.dv.user.req.ItemRepositoryQuery;
import com.brinotix.mediamanager.datalayer.api.dv.user.req.dto.query.FolderDetailQueryParameters;
import com.brinotix.mediamanager.datalayer.api.dv.user.req.query.SearchQueryItem;
import com.brinotix.mediamanager.datalayer.api.dv.user.resp.SearchResult;
import com.brinotix.mediamanager.datalayer.api.dvext.user.SearchManagerEx;
import com.brinotix.mediamanager.datalayer.api.dvext.user.req.SearchResultExt;
import com.brinotix.mediamanager.datalayer.api.dvext.user.req.ThumbnailParameters;
import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;
import com.brinotix.mediamanager.datalayer.api.sng.IAuthenticationManager;
import com.brinotix.mediamanager.datalayer.api.sng.impl.AuthenticationManagerFactory;
import com.brinotix.mediamanager.mappers.QueryMapperImpl;
import com.brinotix.mediamanager.networking.httpconnection.ConnectionClient;
import com.brinotix.mediamanager.networking.httpconnection.HttpRequest;
import com.brinotix.mediamanager.networking.httpconnection.HttpRequestData;
import com.brinotix.mediamanager.networking.httpconnection.HttpResponseData;
import com.brinotix.mediamanager.networking.xml.XmlFileParser;
import com.brinotix.mediamanager.util.Converter;
import com.brinotix.mediamanager.util.Log;
import com.brinotix.mediamanager.util.ThumbnailsRetriever;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Datalayer Extension implementation class :
 * It executes search operations and returns results
 *
 */
public class SearchManagerExImpl implements SearchManagerEx {

    private final static String LOG_TAG = "datalayer.api.dvext.user.impl.SearchManagerExImpl";
    /**
     * Config singleton supplying addresses, URI parts, header names and parameter names; the
     * short-lived token is read from it on every attempt, so a token replaced after a 401 or 403
     * is used by the retry.
     */
    ApiConfigManager mApiConfig = ApiConfigManager.getInstance();

    /**
     * Shared auth manager: getAuthTokenIfNeeded runs once before the attempt loop, and
     * getAuthenticationToken runs after each 401 or 403.
     */
    IAuthenticationManager mAuthMan = AuthenticationManagerFactory.getAuthManager();

    /**
     * Search media contents and return result in "SearchResultExt" format
     *
     * @param repo:    this parameter is not used here
     * @param folderDetQueryParams
     * @param thumbnailParam thumbnail size requested from the server; when null, 0 is sent
     * @return ; In SearchResultExt format with the found files and total count
     * @throws GuiException
     */
    @Override
    public SearchResultExt search(ItemRepositoryQuery repo,
                                  FolderDetailQueryParameters folderDetQueryParams, ThumbnailParameters thumbnailParam) throws GuiException {
        Log.d(LOG_TAG, "search start");
        List<FileNode> files = null;
        int totCnt = 0;
        mAuthMan.getAuthTokenIfNeeded();

        // A second pass only happens after a 401 or 403, or when no XML stream came back on the
        // first pass; every other outcome either breaks or throws.
        for (int loopCntr = 0; loopCntr < 2; loopCntr++) {
            // handle the creation of the URL
            String urlRequest = mApiConfig.getDvextAddr() + mApiConfig.getUriUser() + mApiConfig.getDvUserUid() + mApiConfig.getUriDigest() + mApiConfig.getUriSearch();

            Log.d(LOG_TAG, loopCntr + ": search loop urlRequest: " + urlRequest);
            // This object supplies the URL and query string for the request; the HttpGet built
            // below is what is actually executed, so its headers are set again there.
            HttpRequestData request = new HttpRequestData(urlRequest);
            request.addHttpHeader(mApiConfig.getHeaderAcceptName(), mApiConfig.getHeaderAcceptValueDv());
            request.addHttpHeader(mApiConfig.getHeaderNwb(), mApiConfig.getShortLivedToken());
            // Gzip is requested only when the configured URL is not https.
            if (!request.getUrl().startsWith("https://"))
                request.addHttpHeader("Accept-encoding", "gzip, deflate");
            if (folderDetQueryParams.getHeaderXTrans() != null && folderDetQueryParams.getHeaderXTrans().length() > 0) {
                request.addHttpHeader("X-Vault-Response-Transformation", folderDetQueryParams.getHeaderXTrans());
            }

            // The page value is sent as the start parameter, and the sort is sent as field plus
            // type, so field "name" with type "asc" gives "name+asc". getSearchQuery and getSort
            // are read without null checks here, so both must be set, unlike in documentSearch.
            request.addVar(mApiConfig.getSearchStart(), folderDetQueryParams.getPage());
            request.addVar(mApiConfig.getSearchCount(), folderDetQueryParams.getCount());
            request.addVar(mApiConfig.getSearchQuery(), folderDetQueryParams.getSearchQuery().getQuery());
            request.addVar(mApiConfig.getSearchSort(), folderDetQueryParams.getSort().getField() + "+" + folderDetQueryParams.getSort().getSortType());

            if (thumbnailParam != null) {
                request.addVar(mApiConfig.getSearchTw(), thumbnailParam.getTw());
                request.addVar(mApiConfig.getSearchTh(), thumbnailParam.getTh());
            } else {
                request.addVar(mApiConfig.getSearchTw(), 0);
                request.addVar(mApiConfig.getSearchTh(), 0);
            }

            UsernamePasswordCredentials httpCred = new UsernamePasswordCredentials("", "");
            ConnectionClient mClient = null;
            // If the client cannot be built, the error is printed and the search fails with err_conn.
            try {
                mClient = new ConnectionClient(httpCred);
            } catch (KeyManagementException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (KeyStoreException e) {
                e.printStackTrace();
            } catch (UnrecoverableKeyException e) {
                e.printStackTrace();
            }
            if (mClient == null) {
                throw new GuiException("err_conn");
            }

            // The full URL with the query string after '?' goes through Converter.encodeUrlSpaces
            // before parsing. The same string is used for the HttpGet, and a string that still
            // fails to parse as a URI ends the search with err_url.
            String req = Converter.encodeUrlSpaces(request.getUrl() + "?" + request.varsToString());
            Log.d(LOG_TAG, "Request to server: " + req);

            URI uri;
            try {
                uri = new URI(req);
            } catch (URISyntaxException e) {
                throw new GuiException("err_url",
                        e.getMessage(), e);
            }

            // Only the host is taken from the parsed URI; the target always uses port 443 with the
            // https scheme.
            HttpHost target = new HttpHost(uri.getHost(), 443, "https");
            HttpGet httpget = new HttpGet(req);
            httpget.addHeader(mApiConfig.getHeaderAcceptName(), mApiConfig.getHeaderAcceptValueDv());
            httpget.addHeader(mApiConfig.getHeaderNwb(), mApiConfig.getShortLivedToken());
            if (!request.getUrl().startsWith("https://"))
                httpget.addHeader("Accept-encoding", "gzip, deflate");
            if (folderDetQueryParams.getHeaderXTrans() != null && folderDetQueryParams.getHeaderXTrans().length() > 0) {
                httpget.addHeader("X-Vault-Response-Transformation", folderDetQueryParams.getHeaderXTrans());
            }

            HttpResponse response = null;
            boolean loggingResponse = false;

            // Cancellation is checked three times: before sending, after the response arrives, and
            // before parsing.
            if (folderDetQueryParams.getCallback() != null && folderDetQueryParams.getCallback().isCanelled()) {
                Log.d(LOG_TAG, "[search] callback has been cancelled so break operation");
                throw new GuiException("err_callback_cancelled");
            }

            try {

                // The platform and identifier headers are added only when configured; the
                // User-Agent header is always added.
                String platform = ApiConfigManager.getInstance().getClientPlatform();
                String identifier = ApiConfigManager.getInstance().getClientIdentifier();
                if (platform != null)
                    httpget.addHeader("X-Client-Platform", platform);
                if (identifier != null)
                    httpget.addHeader("X-Client-Identifier", identifier);
                httpget.addHeader("User-Agent", ApiConfigManager.SNC_CONFIG_UA1);

                Log.v(LOG_TAG, "HTTP GET: " + uri.toURL());

                response = mClient.execute(target, httpget);

            } catch (ClientProtocolException e) {
                HttpRequest.closeInputStream(response);
                throw new GuiException("err_clientprotocol", e.getMessage(),
                        e);
            } catch (IOException e) {
                HttpRequest.closeInputStream(response);
                throw new GuiException("err_io", e.getMessage(), e);
            } finally {
                if (loggingResponse) {
                    Log.d(LOG_TAG, "responseCode = "
                            + response.getStatusLine().getStatusCode());
                }
            }
            if (response != null)
                Log.d(LOG_TAG, "responseCode = "
                        + response.getStatusLine().getStatusCode());

            // No response at all ends the search with err_conn.
            if (response == null) {
                throw new GuiException("err_conn");
            }
            // Only 401 and 403 are handled by status here; any other status, including errors,
            // goes on to ThumbnailsRetriever.
            if (response.getStatusLine().getStatusCode() == 403
                    || response.getStatusLine().getStatusCode() == 401) {
                // check if it status is unauthorized then we will ask for
                // authentication code and initiate short lived token
                HttpRequest.closeInputStream(response);
                mAuthMan.getAuthenticationToken();
                continue;
            }

            if (folderDetQueryParams.getCallback() != null && folderDetQueryParams.getCallback().isCanelled()) {
                Log.d(LOG_TAG, "[search] callback has been cancelled so break operation");
                HttpRequest.closeInputStream(response);
                throw new GuiException("err_callback_cancelled");
            }

            InputStream xmlInputStream = null;
            try {
                // The response and the same client are handed to ThumbnailsRetriever, which yields
                // the XML stream to parse or null. A GuiException passes through unchanged, while
                // IllegalStateException and IOException become err_io.
                xmlInputStream = ThumbnailsRetriever.getInstance().retrieveXmlAndThumbnails(response, folderDetQueryParams, mClient);
            } catch (GuiException e) {
                throw e;
            } catch (IllegalStateException e) {
                throw new GuiException("err_io", e.getMessage(), e);
            } catch (IOException e) {
                throw new GuiException("err_io", e.getMessage(), e);
            }


            try {

                if (folderDetQueryParams.getCallback() != null && folderDetQueryParams.getCallback().isCanelled()) {
                    Log.d(LOG_TAG, "[search] callback has been cancelled so break operation");
                    throw new GuiException("err_callback_cancelled");
                }

                if (xmlInputStream == null) {
                    // no xml returned: keep an empty result and try once more
                    files = new ArrayList<FileNode>();
                    // This continue still runs the finally block below, so the XML stream and
                    // response are closed before the retry.
                    continue;
                } else {
                    XmlFileParser parser = new XmlFileParser(xmlInputStream);
                    files = parser.parse();
                    // A null parse result gives an empty list with a count of 0; updated
                    // thumbnails are saved only when a list was parsed.
                    if (files == null) {
                        files = new ArrayList<FileNode>();
                    } else {
                        totCnt = parser.getTotalCount();

                        ThumbnailsRetriever.getInstance().saveUpdatedThumbnails(files, folderDetQueryParams);

                    }
                }
            } catch (IOException e) {
                throw new GuiException("err_io", e.getMessage(), e);
            } catch (XmlPullParserException e) {
                // A malformed XML response is not an error here: the search returns an empty list
                // with a count of 0, whereas documentSearch throws err_xml.
                files = new ArrayList<FileNode>();
                totCnt = 0;
            } finally {
                // Errors from closing the stream are ignored, and the response is closed on every
                // exit from this block, including throws.
                if (xmlInputStream != null)
                    try {
                        xmlInputStream.close();
                    } catch (IOException e1) {
                    }
                HttpRequest.closeInputStream(response);
            }

            // Reached after a successful parse and after an XML parse failure.
            break;
        }
        // files is still null only when every pass ended through the 401 or 403 retry path.
        if (files == null) {
            throw new GuiException("err_io");
        }
        SearchResultExt searchResult = new SearchResultExt();
        searchResult.setFiles(files);
        searchResult.setTotalCount(totCnt);

        return searchResult;
    }

    /********************Search implementation when xml response format is used  ******************************************************/


    @Override
    public SearchResult documentSearch(ItemRepositoryQuery repo,
                                       FolderDetailQueryParameters query) throws GuiException {

        mAuthMan.getAuthTokenIfNeeded();

        // Stays null, and is returned as null, when both attempts end in 401 or 403.
        SearchResult searchResult = null;
        //loop one more time if there is authentication problem will replace auth token
        for (int loopCntr = 0; loopCntr < 2; loopCntr++) {


            // handle the creation of the URL
            String urlRequest;

            // A repository with a non-empty name scopes the search to that repository's path;
            // otherwise the search covers the whole user.
            if (repo != null && repo.getName() != null && repo.getName().length() != 0) {
                urlRequest = mApiConfig.getDvextAddr()
                        + mApiConfig.getUriUser()
                        + mApiConfig.getDvUserUid()
                        + mApiConfig.getUriRepository()
                        + repo.getName()
                        + mApiConfig.getUriSearch()
                        + mApiConfig.getUriDocument();
            } else {
                urlRequest = mApiConfig.getDvextAddr()
                        + mApiConfig.getUriUser()
                        + mApiConfig.getDvUserUid()
                        + mApiConfig.getUriSearch()
                        + mApiConfig.getUriDocument();
            }

            // This request is sent through HttpRequest.get. Unlike search, it adds no gzip, client
            // platform, identifier or User-Agent headers.
            HttpRequestData request = new HttpRequestData(urlRequest);
            request.addHttpHeader(mApiConfig.getHeaderAcceptName(), mApiConfig.getHeaderAcceptValueDv());
            request.addHttpHeader(mApiConfig.getHeaderNwb(), mApiConfig.getShortLivedToken());
            if (query.getHeaderXTrans() != null && query.getHeaderXTrans().length() > 0) {
                request.addHttpHeader("X-Vault-Response-Transformation", query.getHeaderXTrans());
            }

            request.addVar(mApiConfig.getSearchStart(), query.getPage());
            request.addVar(mApiConfig.getSearchCount(), query.getCount());
            // The query parameter is sent only when the query object exists and its text is
            // non-empty.
            SearchQueryItem searchQuery = query.getSearchQuery();
            if (searchQuery != null) {
                String stringSearch = searchQuery.getQuery();
                if (stringSearch != null && stringSearch.length() > 0) {


                    // Wrapping happens before stripping, so a query "q AND D", where D is
                    // TYPE_DOCUMENT and the query also contains TYPE_ALL, first becomes "(q AND
                    // D)" and then "(q)". The " AND " form is removed first so that no dangling
                    // conjunction is left behind.
                    if (stringSearch.contains(QueryMapperImpl.TYPE_ALL)) {
                        stringSearch = "(" + stringSearch + ")";
                    }
                    if (stringSearch.contains(QueryMapperImpl.TYPE_DOCUMENT)) {
                        stringSearch = stringSearch.replace(" AND " + QueryMapperImpl.TYPE_DOCUMENT, "");
                        stringSearch = stringSearch.replace(QueryMapperImpl.TYPE_DOCUMENT, "");
                    }

                    request.addVar(mApiConfig.getSearchQuery(), stringSearch);
                }
            }
            // The sort is added only when a field is set; the sort type is then read without a
            // null check.
            if (query.getSort() != null && query.getSort().getField() != null) {
                String sortString = query.getSort().getField();
                int pos = sortString.indexOf(",");
                // A position below 1 means there is no comma, or only a leading one, so the
                // single-field form "field+type" is used.
                if (pos < 1) {
                    request.addVar(mApiConfig.getSearchSort(), query.getSort()
                            .getField() + "+" + query.getSort().getSortType());
                } else {
                    // Fields and types are split on commas and paired by index, so "name,date"
                    // with "asc,desc" becomes "name+asc,date+desc" once the trailing comma is cut
                    // at the end. There must be at least as many types as fields.
                    String[] sortFields = sortString.split(",");
                    String[] types = query.getSort().getSortType().split(",");
                    int typeindex = 0;
                    StringBuffer strBuffer = new StringBuffer();
                    for (String field : sortFields) {
                        strBuffer.append(field);
                        strBuffer.append("+");
                        strBuffer.append(types[typeindex]);
                        strBuffer.append(",");
                        typeindex++;
                    }
                    sortString = strBuffer.toString();
                    int pos1 = sortString.lastIndexOf(",");
                    sortString = sortString.substring(0, pos1);
                    request.addVar(mApiConfig.getSearchSort(), sortString);
                }
            }
            HttpResponseData httpData = null;
            try {

                // This check sits inside the try block, so the finally block still runs, while
                // httpData is still null.
                if (query.getCallback() != null && query.getCallback().isCanelled()) {
                    Log.d(LOG_TAG, "[documentSearch] callback has been cancelled so break operation");
                    throw new GuiException("err_callback_cancelled");
                }

                httpData = HttpRequest.get(request);
                // On 401 or 403 a new token is fetched and the loop continues; the finally block
                // runs before the retry.
                if (httpData.getResponseCode() == 403
                        || httpData.getResponseCode() == 401) {
                    // check if it status is unauthorized then we will ask for
                    // authentication code and initiate short lived token
                    HttpRequest.closeInputStream(httpData);
                    mAuthMan.getAuthenticationToken();
                    continue;
                }

                int ret = httpData.getResponseCode();
                // Any other status apart from 200 is raised as a GuiException carrying that status
                // code.
                if (ret != 200) {
                    // close the http connection
                    HttpRequest.closeInputStream(httpData);
                    throw new GuiException(ret);
                }

                if (query.getCallback() != null && query.getCallback().isCanelled()) {
                    Log.d(LOG_TAG, "[documentSearch] callback has been cancelled so break operation");
                    throw new GuiException("err_callback_cancelled");
                }

                // Unlike search, a null file list from the parser is stored as is, and parse
                // errors become err_xml.
                XmlFileParser parser = new XmlFileParser(
                        httpData.getInputStream());

                List<FileNode> files;
                files = parser.parse();

                searchResult = new SearchResult();
                searchResult.setFiles(files);
                searchResult.setTotalCount(parser.getTotalCount());

                // The finally block closes the connection after parsing has read the stream.
                break;
            } catch (IOException e) {
                throw new GuiException("err_io", e.getMessage(), e);
            } catch (XmlPullParserException e) {
                throw new GuiException("err_xml", e.getMessage(), e);
            } finally {
                // close the http connection
                HttpRequest.closeInputStream(httpData);
            }
        }
        return searchResult;
    }

}
