/*
 * Performs an authenticated GET and, when the status matches the expected one, parses the body
 * into a result object with the given parser. get first makes sure an auth token exists and sends
 * the short-lived token as a header. On 401 or 403 it refreshes the token and tries once more.
 * getPod returns what the last get parsed, or null.
 */
package com.brinotix.mediamanager.transport.http;

import com.brinotix.mediamanager.configuration.ApiConfigManager;
import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;
import com.brinotix.mediamanager.datalayer.api.sng.impl.AuthenticationManagerImpl;
import com.brinotix.mediamanager.networking.httpconnection.HttpRequest;
import com.brinotix.mediamanager.networking.httpconnection.HttpRequestData;
import com.brinotix.mediamanager.networking.httpconnection.HttpResponseData;
import com.brinotix.mediamanager.networking.xml.BaseParser;
import com.brinotix.mediamanager.util.Converter;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class HttpVaultGenericGet<POD, P extends BaseParser<POD>> {

    private P mParser = null;
    private POD mPod = null;
    AuthenticationManagerImpl mAuthMan = new AuthenticationManagerImpl();

    ApiConfigManager mApiConfig = ApiConfigManager.getInstance();

    /**
     * The only status code whose body is parsed, for example 200; any other status is just
     * returned to the caller.
     */
    final int mAccept;
    public HttpVaultGenericGet(P parser, int accept) {
        mParser = parser;
        mAccept = accept;
    }

    public POD getPod() {
        return mPod;
    }

    public int get (String url) throws GuiException {

        int status = 0;
        // Cleared first so a failed or unmatched call leaves getPod returning null.
        mPod = null;

        mAuthMan.getAuthTokenIfNeeded();

        HttpResponseData httpData = null;
        // At most two attempts: 401 then 200 parses the second response, while 401 twice returns
        // 401 with nothing parsed.
        for (int i = 0; i < 2; ++i) {
            url = Converter.http2https(url);
            HttpRequestData request = new HttpRequestData(url);
            request.addHttpHeader(mApiConfig.getHeaderAcceptName(), "application/vnd.bridato.dv-1.4+xml");
            // The token header is read again on each attempt, so the retry carries the token
            // fetched by getAuthenticationToken.
            request.addHttpHeader(mApiConfig.getHeaderNwb(), mApiConfig.getShortLivedToken());
            try {
                HttpRequest.setRemoveHeader(true);
                httpData = HttpRequest.get(request);
                status = httpData.getResponseCode();
                if (status == 403 || status == 401) {
                    HttpRequest.closeInputStream(httpData);
                    mAuthMan.getAuthenticationToken();
                    continue;
                }
            } catch (IOException e) {
                HttpRequest.closeInputStream(httpData);
                throw new GuiException("err_io", e.getMessage(), e);
            }
            break;
        }
        if (mAccept == status) {
            try {
                mParser.setInputStream(httpData.getInputStream());
                mPod = mParser.parse();
            } catch (XmlPullParserException e) {
                throw new GuiException("err_xml", e.getMessage());
            } catch (IOException e) {
                throw new GuiException("err_io", e.getMessage(), e);
            } finally {
                // Closes the stream whether parsing succeeds or throws.
                HttpRequest.closeInputStream(httpData);
            }
        } else {
            HttpRequest.closeInputStream(httpData);
        }
        return status;
    }
}
