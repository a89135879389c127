/*
 * Talks to the authentication service for three values, building each URL from ApiConfigManager
 * settings: a server timestamp, a context token and a short-lived token. requestShortLivedToken
 * fetches a fresh timestamp itself, computes an HMAC from the client context value, that timestamp
 * and a nonce, and sends the context token currently stored in ApiConfigManager. Both token
 * requests store their result in that singleton, where later requests read them. Every failure to
 * connect, read or parse becomes a GuiException with code err_conn, err_io or err_xml, and the
 * response stream is closed in a finally block.
 */
package com.brinotix.mediamanager.util;

import com.brinotix.mediamanager.configuration.ApiConfigManager;
import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;
import com.brinotix.mediamanager.datalayer.conn.sng.media.SngError;
import com.brinotix.mediamanager.networking.httpconnection.HttpRequest;
import com.brinotix.mediamanager.networking.httpconnection.HttpRequestData;
import com.brinotix.mediamanager.networking.httpconnection.HttpResponseData;
import com.brinotix.mediamanager.networking.xml.XmlAuthParser;
import com.brinotix.mediamanager.networking.xml.XmlTimeStampParser;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class AuthBase {

    protected static final String TAG = "AuthBase";

    /**
     * GETs the timestamp resource over https and returns the parsed value; the response code is
     * not checked, so any body that parses is accepted.
     */
    public String requestTimeStamp() throws GuiException {

        ApiConfigManager apiConf = ApiConfigManager.getInstance();

        String requestUrl = apiConf.getDvextAddr() + apiConf.getSearchAuth()
                + "/" + apiConf.getUriTimeStamp();

        requestUrl = Converter.http2https(requestUrl);
        
        Log.d(TAG, "requestTimeStamp(), requestUrl = " + requestUrl);

        HttpRequestData request = new HttpRequestData(requestUrl);

        Log.d(TAG, "getHeaderAcceptValueDv" + apiConf.getHeaderAcceptValueDv());
        request.addHttpHeader(apiConf.getHeaderAcceptName(),
                apiConf.getHeaderAcceptValueDv());
        request.addHttpHeader(apiConf.getHeaderContentType(),
                "application/vnd.bridato.dv-1.0+xml");

        HttpResponseData response = null;
        String timeStamp;

        try {
            response = HttpRequest.get(request, false);

            if (null == response) {
                // A null response means no connection was made.
                throw new GuiException("err_conn");
            }

            XmlTimeStampParser parser = new XmlTimeStampParser(
                    response.getInputStream());
            timeStamp = (String) parser.parse();
        } catch (IOException e) {
            throw new GuiException("err_io", e.getMessage(), e);

        } catch (XmlPullParserException e) {
            throw new GuiException("err_xml", e.getMessage(), e);
        } finally {
            HttpRequest.closeInputStream(response);
        }
        return timeStamp;
    }

    public String requestContextToken() throws GuiException {

        ApiConfigManager apiConf = ApiConfigManager.getInstance();

        // The path is the auth base, user URI, user id and context token resource; the request
        // carries the stored short-lived token in its header.
        String requestUrl = apiConf.getDvextAddr() + apiConf.getSearchAuth()
                + "/" + apiConf.getUriUser() +
                apiConf.getDvUserUid() + "/"
                + apiConf.getUriContextToken();
        

        HttpRequestData request = new HttpRequestData(requestUrl);
        request.addHttpHeader(apiConf.getHeaderAcceptName(),
                apiConf.getHeaderAcceptValueDv());
        request.addHttpHeader(apiConf.getHeaderContentType(),
                apiConf.getHeaderContentTypeUrlEncoded() + ";charset=UTF-8");
        
        request.addHttpHeader(apiConf.getHeaderNwb(),
                apiConf.getShortLivedToken());


        request.addVar("clientContextValue",
                ApiConfigManager.getClientContextValue());


        HttpResponseData response = null;
        String contextToken;

        try {
            response = HttpRequest.post(request, false);
            if (null == response) {
                throw new GuiException("err_conn");
            }

            // Only 401 is turned into a GuiException carrying that status; any other status goes
            // on to parsing.
            if (response.getResponseCode() == 401) {

                throw new GuiException(response.getResponseCode());
            }

            XmlAuthParser parser = new XmlAuthParser(response.getInputStream());

            // Takes the first parsed value; an empty list throws IndexOutOfBoundsException, which
            // is not wrapped in a GuiException.
            contextToken = parser.parse().get(0);

            // Stored so that requestShortLivedToken can send it as the contextToken form field.
            apiConf.setContextToken(contextToken);
            
        } catch (IOException e) {
            throw new GuiException("err_io", e.getMessage(), e);

        } catch (XmlPullParserException e) {
            throw new GuiException("err_xml", e.getMessage(), e);
        } finally {
            HttpRequest.closeInputStream(response);
        }
        return contextToken;
    }

    public String requestShortLivedToken() throws  GuiException  {

        ApiConfigManager apiConf = ApiConfigManager.getInstance();

        String requestUrl = apiConf.getDvextAddr() + apiConf.getSearchAuth()
                + "/" + apiConf.getUriUser() +
                apiConf.getDvUserUid() + "/"
                + apiConf.getUriShortLivedToken();

        
        Log.d(TAG, "requestShortLivedToken(), requestUrl = " + requestUrl);

        HttpRequestData request = new HttpRequestData(requestUrl);
        request.addHttpHeader(apiConf.getHeaderAcceptName(),
                apiConf.getHeaderAcceptValueDv());
        request.addHttpHeader(apiConf.getHeaderContentType(),
                apiConf.getHeaderContentTypeUrlEncoded() + ";charset=UTF-8");
        
        // The timestamp call runs first and its exceptions propagate, so no POST is sent when it
        // fails.
        String timeStamp = requestTimeStamp();

        Long nonce = ApiConfigManager.generateNonce(null);

        String clientContextValue = ApiConfigManager.getClientContextValue();

        String hmac = "1234567890";
        try {
            hmac = ApiConfigManager.computeHmac(clientContextValue, timeStamp, nonce);
        } catch (Exception e) {
            Log.d(TAG, "requestShortLivedToken(), this shouldn't have happened, hmac: " + e.getMessage());
        }

        // Form fields of the POST: the stored context token, the timestamp, the nonce and the HMAC
        // computed from them.
        request.addVar("contextToken",
                apiConf.getContextToken());
        request.addVar("timestamp", timeStamp);
        request.addVar("nonce", nonce.toString());
        request.addVar("hmac", hmac);

        
        
        HttpResponseData response = null;
        String shortLivedToken;
        try {
            response = HttpRequest.post(request, false);
            if (response == null) {
                throw new GuiException("err_conn");
            }

            // A 400 body is parsed as an error list and the first error's code is thrown; an empty
            // list throws IndexOutOfBoundsException instead.
            if (response.getResponseCode() == 400) {
                XmlAuthParser parser = new XmlAuthParser(response.getInputStream());

                List<SngError> authErrors = parser.parseWifiSpgErrors();

                throw new GuiException(authErrors.get(0).getCode());
            }

            XmlAuthParser parser = new XmlAuthParser(response.getInputStream());

            shortLivedToken = parser.parse().get(0);

            // Stored for later requests, which send it through getShortLivedToken, as
            // HttpVaultGenericGet does.
            apiConf.setShortLivedToken(shortLivedToken);

        } catch (IOException e) {
            throw new GuiException("err_io", e.getMessage(), e);
        } catch (XmlPullParserException e) {
            throw new GuiException("err_xml", e.getMessage(), e);

        } finally {
            HttpRequest.closeInputStream(response);
        }
        return shortLivedToken;
    }
}
