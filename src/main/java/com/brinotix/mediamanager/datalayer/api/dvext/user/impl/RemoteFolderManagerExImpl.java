/*
 * Fetches one page of a remote folder listing and parses the XML reply into a FolderNode. Each
 * attempt builds a GET request from configuration: accept and token headers, an optional
 * transformation header, one path variable per known repository, then version, show-deleted, sort,
 * start and count variables. A 401 or 403 reply refreshes the auth token and rebuilds the whole
 * request for one more attempt. Other non-200 codes, I/O and XML failures become GuiException, and
 * the caller's callback is checked for cancellation before sending and before parsing.
 */
package com.brinotix.mediamanager.datalayer.api.dvext.user.impl;

import com.brinotix.mediamanager.configuration.ApiConfigManager;
import com.brinotix.mediamanager.datalayer.api.dv.user.impl.RepositoryManagerImpl;
import com.brinotix.mediamanager.datalayer.api.dv.user.req.ItemRepositoryQuery;
import com.brinotix.mediamanager.datalayer.api.dv.user.req.dto.query.FolderDetailQueryParameters;
import com.brinotix.mediamanager.datalayer.api.dv.user.resp.FolderNode;
import com.brinotix.mediamanager.datalayer.api.dv.user.resp.RepositoryItem;
import com.brinotix.mediamanager.datalayer.api.dvext.user.RemoteFolderManagerEx;
import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;
import com.brinotix.mediamanager.datalayer.api.sng.IAuthenticationManager;
import com.brinotix.mediamanager.datalayer.api.sng.impl.AuthenticationManagerFactory;
import com.brinotix.mediamanager.networking.httpconnection.HttpRequest;
import com.brinotix.mediamanager.networking.httpconnection.HttpRequestData;
import com.brinotix.mediamanager.networking.httpconnection.HttpResponseData;
import com.brinotix.mediamanager.networking.xml.XmlFolderParser;
import com.brinotix.mediamanager.util.Log;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

public class RemoteFolderManagerExImpl implements RemoteFolderManagerEx {
    /**
     * Both collaborators are taken once when the instance is created and are shared by every call
     * to get.
     */
    ApiConfigManager mApiConfig = ApiConfigManager.getInstance();

    IAuthenticationManager mAuthMan = AuthenticationManagerFactory.getAuthManager();
    private String TAG = "RemoteFolderManagerExImpl";

    @Override
    public FolderNode get(ItemRepositoryQuery repository, FolderDetailQueryParameters query)
            throws GuiException {

        // Returned unchanged if both attempts are answered with 401 or 403, because the loop then
        // ends without parsing anything.
        FolderNode folderNode = new FolderNode();

        // Makes sure a token exists before the first attempt, so a 401/403 retry is only needed
        // when that token is rejected.
        mAuthMan.getAuthTokenIfNeeded(); // check if authToken exists, if not retrieve it

        // one retry after refreshing the auth token on 401/403
        for (int i = 0; i < 2; i++) {

            // The request is rebuilt on every attempt, so config values, including the short-lived
            // token header below, are read again after a refresh.
            String urlRequest = mApiConfig.getDvextAddr()
                                + mApiConfig.getUriUser()
                                + mApiConfig.getDvUserUid()
                                + mApiConfig.getUriFolder();

            HttpRequestData request = new HttpRequestData(
                    urlRequest
            );

            request.addHttpHeader(mApiConfig.getHeaderAcceptName(),
                    mApiConfig.getHeaderAcceptValueDv()
            );

            request.addHttpHeader(mApiConfig.getHeaderNwb(),mApiConfig.getShortLivedToken());

            // The header is sent only for a non-null, non-empty value.
            if(query.getHeaderXTrans() != null && query.getHeaderXTrans().length() > 0) {
               request.addHttpHeader("X-Vault-Response-Transformation",query.getHeaderXTrans());
            }

            RepositoryManagerImpl repository1 = new RepositoryManagerImpl();

            // The repository list is fetched again on each attempt, and a null list is reported as
            // 404.
            ArrayList<RepositoryItem> repos = repository1.list();

            if(repos == null) {
                throw new GuiException(404);
            }

            for(RepositoryItem item:repos) {
                // Each repository adds one value under the same search variable, for example a
                // repository named docs gives docs%3A/, a URL-encoded colon then a slash.
                String path = item.getName() + "%3A/";

                request.addVar(
                        mApiConfig.getSearchRepoPath(),
                        path
                );

            }

            if(query.getVersionUid() !=null && query.getVersionUid().length()>0) {
                request.addVar(
                        mApiConfig.getSearchVersionUid(),
                        query.getVersionUid()
                );
            }


            request.addVar(
                    mApiConfig.getSearchShowDeleted(),
                    query.isShowDeleted()
            );

            if(query.getSort()!=null) {
               String sortString =  query.getSort().getField();
               int pos = sortString.indexOf(",");
                // A field with no comma, or one starting with a comma, is sent whole, for example
                // field name and type asc give name+asc.
                if(pos<1) {
                    request.addVar(
                            mApiConfig.getSearchSort(),
                            query.getSort().getField()+"+"+query.getSort().getSortType()
                    );
                }else {
                    // Fields and types are paired by position; the types string needs at least as
                    // many entries as fields, or types[typeindex] throws
                    // ArrayIndexOutOfBoundsException.
                    String[] sortFields = sortString.split(",");
                    String[] types = query.getSort().getSortType().split(",");
                    int typeindex = 0;
                    StringBuffer strBuffer = new StringBuffer();
                    for(String field:sortFields) {
                       strBuffer.append(field)
                               .append("+")
                               .append(types[typeindex])
                               .append(",");
                        typeindex++;
                    }
                    // For fields name,date and types asc,desc the buffer holds name+asc,date+desc,
                    // and the next two lines cut the trailing comma.
                    sortString = strBuffer.toString();
                    int pos1 = sortString.lastIndexOf(",");
                    sortString = sortString.substring(0,pos1);
                    request.addVar(
                            mApiConfig.getSearchSort(),
                            sortString
                    );
                }

            }

            request.addVar(
                    mApiConfig.getSearchStart(),
                    query.getPage()
            );

            request.addVar(
                    mApiConfig.getSearchCount(),
                    query.getCount()
            );

            // Declared outside the try so the finally block can pass it to closeInputStream; it is
            // still null there if the request was never sent.
            HttpResponseData httpData = null;
            try {
                // Cancellation is checked before any network traffic is made.
                if (query.getCallback() != null
                        &&  query.getCallback().isCanelled() == true) {
                    Log.d(this.TAG, "[get] callback has been cancelled so break the process");
                    throw new GuiException("err_callback_cancelled");
                }

                Log.d(this.TAG, "> get()");
                httpData = HttpRequest.get(
                        request
                );

                // The continue still runs the finally block, so this response's stream is closed
                // before the retry.
                if (httpData.getResponseCode() == 403
                    || httpData.getResponseCode() == 401) {
                    mAuthMan.getAuthenticationToken();
                    continue;
                }

                int ret = httpData.getResponseCode();
                if (ret != 200) {
                    throw new GuiException(ret);
                }
                // Checked again after the response so a cancelled call skips parsing.
                if (query.getCallback() != null
                        &&  query.getCallback().isCanelled() == true) {
                    Log.d(this.TAG, "[get] callback has been cancelled so break the process");
                    throw new GuiException("err_callback_cancelled");
                }

                XmlFolderParser parser = new XmlFolderParser(httpData.getInputStream());

                folderNode = parser.parse();

                // The total is read from the parser after parse, not from the node it returns.
                folderNode.setTotalCount(parser.getTotalCount());
            } catch (IOException e) {
                // Checked exceptions are wrapped in GuiException with an error key and the
                // original message.
                throw new GuiException("err_io", e.getMessage());
            } catch (XmlPullParserException e) {
                throw new GuiException("err_xml", e.getMessage());
            } finally {
                HttpRequest.closeInputStream(httpData);
            }

            // Reached only after a successful parse, which stops a second attempt.
            break;
        }
        return folderNode;
    }

}
