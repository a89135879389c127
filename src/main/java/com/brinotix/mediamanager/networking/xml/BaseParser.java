package com.brinotix.mediamanager.networking.xml;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParserException;

/**
 * The Class BaseParser.
 *
 * @param <T> the generic type
 */
public abstract class BaseParser<T> {

	/** The Constant LOG_TAG. */
	private static final String LOG_TAG = "BaseParser";


	/** The mInput stream. */
	InputStream mInputStream;

	/**
	 * Instantiates a new base parser.
	 *
	 * @param inputStream
	 *            the input stream
	 */
	public BaseParser(InputStream inputStream) {
		// The stream is not checked for null; closeInputStream would then throw.
		setInputStream(inputStream);
	}

	/**
	 * Sets the input stream.
	 *
	 * @param inputStream
	 *            the new input stream
	 */
	public void setInputStream(InputStream inputStream) {
		this.mInputStream = inputStream;
	}

	/**
	 * Gets the input stream.
	 *
	 * @return the input stream
	 */
	public InputStream getInputStream() {
		return mInputStream;
	}

	/**
	 * Close input stream.
	 *
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	protected void closeInputStream() throws IOException {
		// Subclasses call this after parsing, so each parser instance can read its stream only
		// once.
		mInputStream.close();
	}


	/**
	 * Parser method specification.
	 *
	 * @return the t
	 * @throws XmlPullParserException the xml pull parser exception
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public abstract T parse() throws XmlPullParserException, IOException;
	


}
