/*
 * Creates JSON-backed xmlpull parsers and serializers, a new one on each call, each sharing the
 * Log given to this factory's constructor.
 */
package com.bridato.json;

import com.bridato.lcc.platform.Log;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class JSONPullParserFactory extends XmlPullParserFactory
{
    /**
     * Passed to every parser and serializer created, so they all log to the same sink.
     */
    Log _log;

    public JSONPullParserFactory(Log log)
    {
        _log = log;
    }


    public XmlPullParser newPullParser() throws XmlPullParserException
    {
        return new JSONPullParser(_log);
    }

    public XmlSerializer newSerializer() throws XmlPullParserException
    {
        return new JSONSerializer(_log);
    }
}
