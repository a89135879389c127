/*
 * Supplies the Android implementations of the platform services from one Context and
 * Configuration. Most getters create their object on first call and return it afterwards, so the
 * HTTP manager, and with it its client and cookie store, exists once per platform.
 * createMessageDigest instead returns a new digest on each call. The parser getter keeps separate
 * cached factories for JSON and XML.
 */
package com.bridato.lcc.platform.android;

import android.content.Context;

import com.bridato.json.JSONPullParserFactory;
import com.bridato.lcc.platform.Configuration;
import com.bridato.lcc.platform.DateFormatter;
import com.bridato.lcc.platform.Encryption;
import com.bridato.lcc.platform.FileFactory;
import com.bridato.lcc.platform.FileStreamFactory;
import com.bridato.lcc.platform.HttpManager;
import com.bridato.lcc.platform.Log;
import com.bridato.lcc.platform.MessageDigest;
import com.bridato.lcc.platform.Platform;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class AndroidPlatform implements Platform {

    private Encryption _encryptionHelper;
    
    private FileStreamFactory _fileStreamFactory;
    
    private HttpManager _httpManager;

    private com.bridato.lcc.platform.Encoder _encoder;
    
    private DateFormatter _dateFormatter;
    
    private Log _log;
    
    private XmlPullParserFactory _xmlXmlPullParserFactory;
    
    private XmlPullParserFactory _jsonXmlPullParserFactory;

    private Context _context;
    
    private Configuration _configuration;

    private FileFactory _fileFactory;

    /**
     * Protected, so instances come from subclasses or this package; no service is created until a
     * getter asks for it.
     */
    protected AndroidPlatform(final Context context, final Configuration configuration) {
        _context = context;
        _configuration = configuration;
    }

    @Override
    public Encryption getEncryption() {
        if (_encryptionHelper == null) {
            _encryptionHelper = new AndroidEncryption();
        }
        return _encryptionHelper;
    }
    
    @Override
    public MessageDigest createMessageDigest(String algorithm) {
        return new AndroidMessageDigest(algorithm);
    }

    @Override
    public FileStreamFactory getFileStreamFactory() {
        if (_fileStreamFactory == null) {
            _fileStreamFactory = new AndroidFileStreamFactory();
        }
        return _fileStreamFactory;
    }

    @Override
    public HttpManager getHttpManager() {
        if (_httpManager == null) {
            // The manager gets this platform and reads the cookie, proxy and redirect settings
            // from configuration at this first call.
            _httpManager = new AndroidHttpManager(_context, _configuration, this);
        }
        return _httpManager;
    }

    @Override
    public com.bridato.lcc.platform.Encoder getEncoder() {
        if (_encoder == null) {
            _encoder = new AndroidEncoder();
        }
        return _encoder;
    }

    @Override
    public Log getLog() {
        if (_log == null) {
            // The log reads its threshold from the same configuration held by this platform.
            _log = new AndroidLog(_configuration);
        }
        return _log;
    }

    @Override
    public DateFormatter getDateFormatter() {
        if (_dateFormatter == null) {
            _dateFormatter = new AndroidDateFormatter();
        }
        return _dateFormatter;
    }

    @Override
    public XmlPullParserFactory getXmlPullParserFactory(String type) throws XmlPullParserException {
        // type must be exactly "json" or "xml"; any other value, null included, throws
        // IllegalArgumentException. Both factories are namespace-aware and cached, so callers
        // share one factory and its settings.
        XmlPullParserFactory factory = null;
        if ("json".equals(type)) {
            if (_jsonXmlPullParserFactory == null) {
                _jsonXmlPullParserFactory = new JSONPullParserFactory(getLog());
                _jsonXmlPullParserFactory.setNamespaceAware(true);
            }
            factory = _jsonXmlPullParserFactory;
        } else if ("xml".equals(type)) {
            if (_xmlXmlPullParserFactory == null) {
                _xmlXmlPullParserFactory = XmlPullParserFactory.newInstance();
                _xmlXmlPullParserFactory.setNamespaceAware(true);
            }
            factory = _xmlXmlPullParserFactory;
        }  else {
            throw new IllegalArgumentException("Unsupported type: " + type);
        }
        return factory;
    }
    
    /**
     * Returns the context from which the HTTP manager and its cookie stores are built.
     */
    public Context getContext() {
        return _context;
    }

    @Override
    public FileFactory getFileFactory() {
        if (_fileFactory == null) {
            _fileFactory = new AndroidFileFactory();
        }
        return _fileFactory;
    }
    
}
