package com.bridato.lcc.platform;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * The services the library takes from the device it runs on.
 */
public interface Platform {

    public Encryption getEncryption();

    /**
     * A new digest on every call, e.g. "MD5" or "SHA-256".
     */
    public MessageDigest createMessageDigest(String algorithm);

    /**
     * FileStreamFactory opens streams over the same device paths that FileFactory turns into File
     * objects.
     */
    public FileStreamFactory getFileStreamFactory();

    public HttpManager getHttpManager();

    public Encoder getEncoder();

    public Log getLog();

    /**
     * DateFormatter, like Encryption, declares no methods, so the returned object offers nothing
     * to call.
     */
    public DateFormatter getDateFormatter();

    /**
     * @param type "json" or "xml"
     */
    public XmlPullParserFactory getXmlPullParserFactory(String type) throws XmlPullParserException;

    public FileFactory getFileFactory();
}
