package com.brinotix.mediamanager.datalayer.snc;

import com.brinotix.mediamanager.configuration.ApiConfigManager;
import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;
import com.brinotix.mediamanager.datalayer.api.sng.resp.Config;
import com.brinotix.mediamanager.datalayer.api.sng.resp.SncConfig;
import com.brinotix.mediamanager.networking.httpconnection.HttpRequest;
import com.brinotix.mediamanager.networking.httpconnection.HttpRequestData;
import com.brinotix.mediamanager.networking.httpconnection.HttpResponseData;
import com.brinotix.mediamanager.networking.xml.XmlConfigParser;
import com.brinotix.mediamanager.util.Converter;
import com.brinotix.mediamanager.util.DataStorage;
import com.brinotix.mediamanager.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParserException;

/**
 * fetching the configuration parameters & client config from the snc.
 * in case of failure defaults will be set
 */
public class SncConfiguration {

    private final String TAG = this.getClass().getCanonicalName();
    private static SncConfiguration instance = null;
    final ApiConfigManager mApiConfig = ApiConfigManager.getInstance();

    private SncConfig mSncConfig = null;
    private Config mConfig = null;

    private static final String CONFIG_ERROR_MESSAGE = "Failed getting configuration";

    /**
     * singleton instance
     */
    public static SncConfiguration getInstance() {
        // Lazy creation with no synchronization, so two threads calling this at the same time can
        // each build their own instance.
        if (instance == null) {
            instance = new SncConfiguration();
        }
        return instance;
    }

    private SncConfiguration() {
    }

    /**
     * get the config file from the snc
     *
     * @param clientVersion client version sent with the request
     * @return get the config bean & savit in mSncConfig
     * @throws GuiException on IO error
     */
    private SncConfig getConfigFile(String clientVersion) throws GuiException {
        Log.d(TAG, "> getConfigFile");

        SncConfig config = null;

        HttpResponseData httpData = null;
        // Once a config has been stored, it is returned without any network call, so only the
        // first successful fetch per process goes to the server.
        if (mSncConfig != null) {
            config = mSncConfig;
        } else {

            //Checking if alternate config file is available
            String localConfigLocation = DataStorage.getConfigsRoot() +  "/VaultService/altclientconfig";
            Log.d(TAG,"Looking for: " + localConfigLocation);

            File configfile = new File(localConfigLocation);
            // When the alternate file exists, an empty SncConfig is cached and no request is made,
            // so getHandsetConfig on it is whatever a new SncConfig holds.
            if (configfile.exists()) {
                Log.d(TAG,"Found Local");
                mSncConfig = new SncConfig();
                config =  mSncConfig;
            } else {

                String sncurl = mApiConfig.getSncAddr();

                String urlRequest = Converter.http2https(sncurl  + "/us");

                Log.v(TAG, "getConfigFile: url: " + urlRequest);

                // building the request data
                HttpRequestData request = new HttpRequestData(urlRequest);
                request.addVar(mApiConfig.getSearchVersion(), clientVersion);

                Log.v(TAG, "SNC_CONFIG_UA1:" + ApiConfigManager.SNC_CONFIG_UA1);

                request.addHttpHeader(
                        "User-Agent",
                   ApiConfigManager.SNC_CONFIG_UA1 );
                try {
                    // Header removal is set on the shared HttpRequest, not on this request, so it
                    // stays in effect for later requests too.
                    HttpRequest.setRemoveHeader(true);
                    request.setSendClientHeaders(false);
                    httpData = HttpRequest.get(request);

                    // Any status other than 200 leaves config null, which the check below turns
                    // into a null return instead of an exception.
                    if (httpData.getResponseCode() == 200) {

                        XmlConfigParser parser = new XmlConfigParser(httpData.getInputStream());
                        config = parser.parseSncConfig();
                    }

                    if(config != null) {
                        Log.v(TAG, "config=" + config.getHandsetConfig() + " version=" + config.getVersion()  );
                    }
                    if(config == null) {
                        Log.v(TAG, "config is NULL !!!!" );
                    }


                    // A missing or empty handset config URL counts as failure: null is returned
                    // and mSncConfig stays null, so load() can retry.
                    if ((config == null) || (config.getHandsetConfig() == null) || (config.getHandsetConfig().length() < 1)) {
                        Log.v(TAG, "Failed: setting default config");
                        return null;
                    }


                } catch (IOException e) {
                    // Only I/O errors reach the caller as GuiException; parse errors are logged
                    // and config stays null.
                    throw new GuiException("err_io", e.getMessage(), e);
                } catch (XmlPullParserException e) {
                    // After a parse error, execution continues and mSncConfig may be set to null
                    // here.
                    Log.d(TAG, e.getMessage());

                } finally {
                    // Runs on every path, including the early null return, so the response stream
                    // is always released.
                    HttpRequest.closeInputStream(httpData);
                }

                mSncConfig = config;

                Log.d(TAG, "< getConfigFile");
            }



        }
        return config;
    }

    /**
     * get the client config from the snc.
     *
     * @return Config bean with parsed client config
     * @throws GuiException in case of error (this error will cause a misfunction) <br>
     *                      Caller should show msg " Failed getting configuration "
     */
    private Config getClientConfiguration() throws GuiException {
        Log.d(TAG, "> getClientConfiguration");
        InputStream inputStream = null;
        String localConfigLocation;

        // Requires getConfigFile to have succeeded first, because the URL comes from mSncConfig.
        if (mSncConfig == null) {
            throw new GuiException("err_generic", CONFIG_ERROR_MESSAGE);
        } else if (mConfig != null) {
            return mConfig;
        }

        // getting client config data from the snc

        String urlRequest = Converter.http2https(mSncConfig.getHandsetConfig());
        Log.d(TAG, urlRequest);

        HttpResponseData httpData = null;

        localConfigLocation = DataStorage.getConfigsRoot() + "/VaultService/altclientconfig";
        Log.d(TAG,"Looking for: " + localConfigLocation);

        try {
            File config = new File(localConfigLocation);
            // The local alternate file is read as the client config itself, so no request is made
            // to the handset config URL.
            if (config.exists()) {
                Log.d(TAG, "Found Local");
                inputStream = DataStorage.getFileInputStream(localConfigLocation);
            } else {
                Log.d(TAG, "Getting Remote Config");
                // building the request data
                HttpRequestData request = new HttpRequestData(urlRequest);
                HttpRequest.setRemoveHeader(true);
                request.setSendClientHeaders(false);
                httpData = HttpRequest.get(request);
                //processing the result
                if (httpData.getResponseCode() == 200) {
                    inputStream = httpData.getInputStream();
                } else {
                    Log.v(TAG, "FAILED getting client config" + urlRequest);
                    // Throws a GuiException inside the try, which passes through the IOException
                    // and XmlPullParserException handlers.
                    throw new GuiException("err_io", CONFIG_ERROR_MESSAGE);
                }
            }
            XmlConfigParser parser = new XmlConfigParser(inputStream);
            mConfig = parser.parseConfig();

            // A parser result of null counts as an error, so mConfig is never cached as null after
            // a run that completes.
            if (mConfig == null) {
                throw new GuiException("err_io", CONFIG_ERROR_MESSAGE);
            }

        } catch (IOException e) {
            throw new GuiException("err_io", e.getMessage(), e);
        } catch (XmlPullParserException e) {
            throw new GuiException("err_xml", e.getMessage(), e);
        } finally {
            HttpRequest.closeInputStream(httpData);
            // Closed separately because the stream may come from a local file that
            // closeInputStream does not cover.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }

        Log.d(TAG, "< getClientConfiguration");
        return mConfig;
    }


    /**
     * load the configuration from snc.<br>
     * The method will fetch the configuration , save it, and finally return when done. <br>
     *
     * @throws GuiException in case of error (this error will casue a misfunction) <br>
     *                      Caller should show msg " Failed getting configuration "
     */
    public void load() throws GuiException {
        Log.d(TAG, "> load");

        // A first failure leaves mSncConfig null; the second attempt runs after switching to the
        // default user agent.
        if (mSncConfig == null) {
            // get the config file from the snc
            getConfigFile("0");
        }

        if (mSncConfig == null) {
            // fall back to the default user agent and retry
            ApiConfigManager.setUaToDefault();

            // get the config file from the snc
            getConfigFile("0");
        }

        if (mConfig == null && mSncConfig != null) {
            // get the client config file
            getClientConfiguration();
        }
        // Runs even when both fetches failed, so the config manager can receive a null config and
        // still be marked initialized.
        mApiConfig.setConfig(mConfig);
        mApiConfig.setConfigInitialized(true);
        Log.d(TAG, "< load");
    }

}
