package com.brinotix.mediamanager.util;

import com.brinotix.mediamanager.configuration.ApiConfigManager;
import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;
import com.brinotix.mediamanager.datalayer.conn.sng.media.SngError;
import com.brinotix.mediamanager.networking.httpconnection.HttpRequest;
import com.brinotix.mediamanager.networking.httpconnection.HttpRequestData;
import com.brinotix.mediamanager.networking.httpconnection.HttpResponseData;
import com.brinotix.mediamanager.networking.xml.XmlAuthParser;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Authentication calls made over Wi-Fi, where the network cannot identify the phone: the user
 * signs in with the phone number and a password.
 */
public class WifiRelatedCalls extends AuthBase {

    /**
     * Signs in with phone number and password; on success the user id and the short-lived
     * token of the answer are stored in the configuration. Without an mdn (Wi-Fi login of the
     * device's own line) the phone number is used.
     */
    public void requestUserPasswordAuth(String mdn, String password) throws GuiException {
        ApiConfigManager apiConf = ApiConfigManager.getInstance();
        // A null mdn falls back to the stored phone number; an empty string is not null and is
        // sent as given.
        if (mdn == null) {
            mdn = apiConf.getPhoneNumber();
        }
        String requestUrl = apiConf.getDvextAddr() + apiConf.getSearchAuth() + "/" + apiConf.getUriUser();
        // The body carries the password, so the configured address is passed through
        // Converter.http2https before any request is built from it.
        requestUrl = Converter.http2https(requestUrl);
        Log.d(TAG, "requestUserPasswordAuth(), requestUrl = " + requestUrl);

        HttpRequestData request = new HttpRequestData(requestUrl);
        request.addHttpHeader(apiConf.getHeaderAcceptName(), apiConf.getHeaderAcceptValueDv());
        // The body is form-encoded, and naming UTF-8 tells the server which charset its bytes are
        // in, which matters for non-ASCII characters in the password.
        request.addHttpHeader(apiConf.getHeaderContentType(),
                apiConf.getHeaderContentTypeUrlEncoded() + ";charset=UTF-8");
        request.addVar(apiConf.getSearchUser(), mdn);
        request.addVar(apiConf.getSearchPassword(), password);

        HttpResponseData response = null;
        try {
            response = HttpRequest.post(request, false);
            if (response == null) {
                throw new GuiException("err_conn");
            }
            int code = response.getResponseCode();
            // 400 and 401 carry an XML error list; the code of its first entry becomes the
            // GuiException.
            if (code == HttpURLConnection.HTTP_BAD_REQUEST || code == HttpURLConnection.HTTP_UNAUTHORIZED) {
                List<SngError> authErrors = new XmlAuthParser(response.getInputStream()).parseWifiSpgErrors();
                throw new GuiException(authErrors.get(0).getCode());
            }
            // Any other status except 200 and 201 is reported by its number alone.
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_CREATED) {
                throw new GuiException(code);
            }
            Map<Integer, String> parsed = new XmlAuthParser(response.getInputStream()).parse();
            // One user uid is stored under three settings.
            String userUid = parsed.get(XmlAuthParser.USER_UID_POS);
            apiConf.setDvUserUid(userUid);
            apiConf.setToken(userUid);
            apiConf.setSngUserUid(userUid);
            apiConf.setShortLivedToken(parsed.get(XmlAuthParser.TOKEN_POS));
        } catch (IOException e) {
            throw new GuiException("err_io", e.getMessage(), e);
        } catch (XmlPullParserException e) {
            throw new GuiException("err_xml", e.getMessage(), e);
        } finally {
            // Runs on every path, including the GuiExceptions thrown above, with response still
            // null if post returned nothing or threw.
            HttpRequest.closeInputStream(response);
        }
    }
}
