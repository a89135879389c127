/*
 * Serializes one LCCObject to UTF-8 XML in memory as soon as it is constructed, then serves those
 * bytes as an InputStream, so the total size is known before any byte is read. The target
 * namespace is bound as the default prefix before writing, and read, skip and available all
 * delegate to the in-memory buffer. Mark and reset do nothing and markSupported reports false.
 */
package com.bridato.serialization;

import com.bridato.lcc.LCCObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class LCCObjectInputStream extends InputStream {

	private ByteArrayInputStream _byteArrayInputStream;
	/**
	 * Byte length of the complete serialized document, fixed at construction; getLength keeps
	 * returning it after bytes have been read.
	 */
	private int _length;
	private String _namespace;
	private LCCObject _lccObject;
	private XmlPullParserFactory _parserFactory;
	private DataModelSerializer _dataModelSerializer;
	
	/**
	 * A failure to create the serializer is rethrown as IOException; writeObject gets a null
	 * PropertyInfo, so the root element's name and namespace come from the serializer's registered
	 * roots.
	 */
	public LCCObjectInputStream(XmlPullParserFactory inParserFactory, DataModelSerializer inDataModelSerializer, String targetNamespace, LCCObject lccObject) throws IOException {
		_parserFactory = inParserFactory;
		_dataModelSerializer = inDataModelSerializer;
		_namespace = targetNamespace;
		_lccObject = lccObject;
		
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		XmlSerializer serializer;
		try {
			serializer = inParserFactory.newSerializer();
		} catch (XmlPullParserException e) {
			throw new IOException(e.getMessage());
		}
		serializer.setOutput(byteArrayOutputStream, "UTF-8");
		serializer.startDocument("UTF-8", null);
		serializer.setPrefix("",targetNamespace);
		inDataModelSerializer.writeObject(serializer, lccObject, null);
		
		serializer.endDocument();
		serializer.flush();

		// The document is captured once here; reads never serialize again, so later changes to the
		// object are not reflected in the stream.
		byte[] byteArray = byteArrayOutputStream.toByteArray();
		_length = byteArray.length;
		
		_byteArrayInputStream = new ByteArrayInputStream(byteArray);
	}

	public int getLength() {
		return _length;
	}

	@Override
	public int read() throws IOException {
		return _byteArrayInputStream.read();
	}

	@Override
	public int read(byte[] inBuffer) throws IOException {
		return _byteArrayInputStream.read(inBuffer);
	}

	@Override
	public int read(byte[] inBuffer, int inStartOffset, int inLength)
			throws IOException {
		return _byteArrayInputStream.read(inBuffer, inStartOffset, inLength);
	}

	@Override
	public synchronized void reset() throws IOException {
	}

	@Override
	public long skip(long byteCount) throws IOException {
		return _byteArrayInputStream.skip(byteCount);
	}

	@Override
	public int available() throws IOException {
		return _byteArrayInputStream.available();
	}

	@Override
	public void close() throws IOException {
		if (this._byteArrayInputStream != null) {
			this._byteArrayInputStream.close();
		}
	}

	@Override
	public synchronized void mark(int readLimit) {
	}

	@Override
	public boolean markSupported() {
		return false;
	}

}
