/*
 * Dispatches REST calls through an HttpManager and turns each HTTP response into a RESTResponse.
 * Each doXXX method returns a RESTOperation that creates its HTTP operation only when run() is
 * called. Failures while building or starting that operation go to the caller's RESTCallback.
 * Responses come back through RESTHttpCallback into handleResponse. There the body is either
 * exposed as a raw stream or, for MIME types that start with an accepted prefix, parsed as XML by
 * the shared DataModelSerializer. Mismatched content types, instances of the errors class and
 * status codes of 400 or higher are reported as RESTException.
 */
package com.bridato.rest;

import com.bridato.lcc.LCCObject;
import com.bridato.lcc.platform.HttpCallback;
import com.bridato.lcc.platform.HttpManager;
import com.bridato.lcc.platform.HttpOperation;
import com.bridato.lcc.platform.HttpResponse;
import com.bridato.lcc.platform.KeyValuePair;
import com.bridato.lcc.platform.Log;
import com.bridato.serialization.DataModelSerializer;
import com.bridato.serialization.LCCObjectInputStream;
import com.bridato.serialization.PropertyInfo;

import java.io.InputStream;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class RESTDispatcher {
	
	private static final String TAG = "RESTDispatcher";
	/**
	 * Prefixes checked by isObjectMimeType with startsWith; the array must be non-null because the
	 * loop reads its length.
	 */
	private String [] _acceptedMimeTypes;
	/**
	 * The same serializer writes request objects and reads response documents for every operation,
	 * and getEnvelope hands it out as well.
	 */
	public DataModelSerializer _envelope;
	private String _namespace;
	private Log _log;
	/**
	 * When non-null, a parsed response object of this class is treated as an error even on a 2xx
	 * status.
	 */
	private Class _errorsClass;
	/**
	 * When null, responses of object MIME types are not parsed and the raw stream is handed over
	 * instead.
	 */
	private XmlPullParserFactory _parserFactory;
	
	/**
	 * The subclass supplies createHttpOperation, which is invoked only from run(), so nothing is
	 * sent at construction.
	 */
	abstract class RESTOperationImpl implements RESTOperation {
		protected abstract HttpOperation createHttpOperation() throws Throwable;
		protected RESTOperationImpl(RESTCallback callback) {
			_callback = callback;
		}
		
		/**
		 * Calling cancel before run does nothing because _httpOperation is still null at that
		 * point.
		 */
		public void cancel() {
			if (_httpOperation != null) {
				_httpOperation.cancel();
			}
		}
		
		public void run() {
			// Anything thrown here, including serialization errors for LCCObject bodies, reaches
			// onFailure instead of the caller of run().
			try {
				_httpOperation = createHttpOperation();
				_httpOperation.run();
			} catch (Throwable th) {
				_callback.onFailure(th);
			}
		}
		
		private HttpOperation _httpOperation;
		private RESTCallback _callback;
	}
	
	
	/**
	 * Carries the expected MIME type and the method name because handleResponse needs both to
	 * decide how to read the body.
	 */
	class RESTHttpCallback implements HttpCallback{
		private RESTCallback _callback;
		private String _expectedMimeType;
		private String _method;
		
		public RESTHttpCallback(RESTCallback callback, String expectedMimeType, String method) {
			_callback = callback;
			_expectedMimeType = expectedMimeType;
			_method = method;
		}
		
		@Override
		public void onFailure(Throwable exception) {
			_callback.onFailure(exception);
		}
	
		@Override
		public void onSuccess(HttpResponse response) {
			try {
				// Only RESTException is converted; the IllegalArgumentException for a null
				// expected type is not caught here.
				_callback.onSuccess(handleResponse(response, _expectedMimeType, _method));
			} catch (RESTException restException) {
				_callback.onFailure(restException);
			}
		}
		@Override
		public void onProgress(long bytesRead, long totalBytesRead) {
		    // Progress updates are ignored
		}
	}
	
	private HttpManager _httpManager;
	
	/**
	 * The roots go to the serializer; the other arguments are stored unchanged.
	 */
	public RESTDispatcher(HttpManager httpManager, LCCObject [] roots, Class errorsClass, 
			XmlPullParserFactory parserFactory, String [] acceptedMimeTypes, String namespace, Log log) {
		_errorsClass = errorsClass;
		_envelope = new DataModelSerializer(roots, log);	
		_httpManager = httpManager;
		_parserFactory = parserFactory;
		_acceptedMimeTypes = acceptedMimeTypes;
		_namespace = namespace;
		_log = log;
	}
	
	public DataModelSerializer getEnvelope() {
		return _envelope;
	}
	
	public RESTOperation doPOST(final KeyValuePair [] params, final String url, final KeyValuePair [] headers, 
			final String expectedMimeType, final String authToken, final Object userData,
			final RESTCallback callback) {
		// The arguments are captured by the anonymous operation, and the request is made only on
		// run().
		return new RESTOperationImpl(callback) {
			protected HttpOperation createHttpOperation() throws Throwable {
				return _httpManager.handlePostRequest(params, url, headers, expectedMimeType, authToken, userData, 
						new RESTHttpCallback(callback, expectedMimeType, "POST"));
			}
		};
	}
	
	public RESTOperation doPOST(final InputStream input, final int inputLength, final String inputMimeType,
			final KeyValuePair [] params, final String url, final KeyValuePair [] headers, final String expectedMimeType,
			final String authToken, final Object userData, final RESTCallback callback) {
		return new RESTOperationImpl(callback) {
			protected HttpOperation createHttpOperation() throws Throwable {
				// With a null inputMimeType the expected type labels the body, so null and
				// "application/xml" send the body as "application/xml".
				return _httpManager.handlePostRequest(input, inputLength, 
						inputMimeType != null ? inputMimeType : expectedMimeType,
						params, url, headers, expectedMimeType, authToken, userData, 
						new RESTHttpCallback(callback, expectedMimeType, "POST"));
			}
		};
	}
	
	public RESTOperation doPOST(final LCCObject input, final String inputMimeType, final KeyValuePair [] params,
			final String url, final KeyValuePair [] headers, final String expectedMimeType, final String authToken, 
			final Object userData, final RESTCallback callback) {
		return new RESTOperationImpl(callback){
			protected HttpOperation createHttpOperation() throws Throwable {
				// The object is serialized in the dispatcher's namespace, and the stream's
				// getLength value is passed on as the body length.
				LCCObjectInputStream lccObjectInputStream = 
						new LCCObjectInputStream(_parserFactory, _envelope, _namespace, input);
				// As in the PUT overload, the expected type is used for the body only when no
				// input MIME type is given.
				return _httpManager.handlePostRequest(lccObjectInputStream, 
						lccObjectInputStream.getLength(), 
						inputMimeType != null ? inputMimeType : expectedMimeType,
						params, url, headers, expectedMimeType, authToken, userData, 
						new RESTHttpCallback(callback, expectedMimeType, "POST"));
			}
		};
	}
	
	public RESTOperation doGET(final KeyValuePair [] params,final String url, final KeyValuePair [] headerParameterValues,
			final String expectedMimeType, final String authToken, final Object userData, final RESTCallback callback){
		return new RESTOperationImpl(callback){
			protected HttpOperation createHttpOperation() throws Throwable {
				return _httpManager.handleGetRequest(params, url, headerParameterValues, expectedMimeType, authToken, userData,
						new RESTHttpCallback(callback, expectedMimeType, "GET"));
			}
		};
	}

	public RESTOperation doPUT(final KeyValuePair[] params, final String url, final KeyValuePair[] headers,
			final String expectedMimeType, final String authToken, final Object userData, final RESTCallback callback) {
		return new RESTOperationImpl(callback) {
			protected HttpOperation createHttpOperation() throws Throwable {
				return _httpManager.handlePutRequest(params, url, headers, expectedMimeType, authToken, userData,
						new RESTHttpCallback(callback, expectedMimeType, "PUT"));
			}
		};	
	}
	
	public RESTOperation doPUT(final InputStream input, final int inputLength, final String inputMimeType, final KeyValuePair [] params,
			final String url, final KeyValuePair [] httpHeaders, final String expectedMimeType,
			final String authToken, final Object userData, final RESTCallback callback) {
		return new RESTOperationImpl(callback) {
			protected HttpOperation createHttpOperation() throws Throwable {
				return _httpManager.handlePutRequest(input, inputLength, 
						inputMimeType != null ? inputMimeType : expectedMimeType,
						params, url, httpHeaders, expectedMimeType, authToken, userData, 
						new RESTHttpCallback(callback, expectedMimeType, "PUT"));
			}
		};	
	}
	
	public RESTOperation doPUT(final LCCObject input, final String inputMimeType, final KeyValuePair [] params,
			final String url, final KeyValuePair [] httpHeaders, final String expectedMimeType, final String authToken, 
			final Object userData, final RESTCallback callback) {
		return new RESTOperationImpl(callback){
			protected HttpOperation createHttpOperation() throws Throwable {
				LCCObjectInputStream lccObjectInputStream = new LCCObjectInputStream(_parserFactory, _envelope, _namespace, input);
				return _httpManager.handlePutRequest(lccObjectInputStream, 
						lccObjectInputStream.getLength(), inputMimeType != null ? inputMimeType : expectedMimeType,
						params, url, httpHeaders, expectedMimeType, authToken, userData, 
						new RESTHttpCallback(callback, expectedMimeType, "PUT"));
			}
		};
	}
	
	/**
	 * Passing "DELETE" as the method lets parseContent skip the body of a 2xx reply.
	 */
	public RESTOperation doDELETE(final KeyValuePair [] params,final String url, final KeyValuePair [] headerParameterValues,
			final String expectedMimeType, final String authToken, final Object userData, 
			final RESTCallback callback) {
		return new RESTOperationImpl(callback){
			protected HttpOperation createHttpOperation() throws Throwable {
				return _httpManager.handleDeleteRequest(params, url, headerParameterValues, expectedMimeType, authToken, userData,
						new RESTHttpCallback(callback, expectedMimeType, "DELETE"));
			}
		};
	}
	
	public RESTOperation doHEAD(final KeyValuePair [] params,final String url, final KeyValuePair [] headers,
			final String expectedMimeType, final String authToken, final Object userData, 
			final RESTCallback callback) {
		return new RESTOperationImpl(callback){
			protected HttpOperation createHttpOperation() throws Throwable {
				return _httpManager.handleHeadRequest(params, url, headers, expectedMimeType, authToken, userData,
						new RESTHttpCallback(callback, expectedMimeType, "HEAD"));
			}
		};
	}
	
	private RESTResponse createRESTResponse(HttpResponse httpResponse) {
		// Only the status and headers are copied here; handleResponse attaches the stream or
		// parsed object later.
		return new RESTResponse(httpResponse.getStatusCode(), httpResponse.getHeaders());
	}
	
	private boolean hasZeroContentLength(HttpResponse httpResponse) {
		// A header of "0" gives true; a missing header or any non-zero length gives false.
		boolean zeroContentLength = false;
		// Long.parseLong throws NumberFormatException on a non-numeric value; inside
		// handleResponse that surfaces as a RESTException.
		String contentLength = getLastHeaderByKey(httpResponse.getHeaders(), "Content-Length");
		if (contentLength != null) {
			long length = Long.parseLong(contentLength);
			if (length == 0) {
				zeroContentLength = true;
			}
		}
		return zeroContentLength;
	}	
	
	
	private boolean hasMimeType(HttpResponse httpResponse, String expectedMimeType) {
		boolean expectedMimeTypeFound = false;
		if ("*/*".equals(expectedMimeType)) {
			expectedMimeTypeFound = true;
		} else {
			String contentType = getLastHeaderByKey(httpResponse.getHeaders(), "Content-Type");
			if (contentType != null) {
				// Prefix matching lets "application/xml; charset=UTF-8" satisfy "application/xml";
				// the comparison is case-sensitive.
				if (contentType.startsWith(expectedMimeType)) {
					expectedMimeTypeFound = true;
				}
			}
		}
		return expectedMimeTypeFound;
	}
	
	public RESTResponse handleResponse(HttpResponse httpResponse, String expectedMimeType) {
		// This two-argument overload returns null; RESTHttpCallback calls the three-argument form.
		return null;
	}
	
	public RESTResponse handleResponse(HttpResponse httpResponse, String expectedMimeType, String method) throws RESTException {
		
		_log.v(TAG, "handleResponse");
		RESTResponse response = null;
		// This check runs before the try block, so this exception is not wrapped as a
		// RESTException.
		if(expectedMimeType == null)
		{
			throw new IllegalArgumentException("expectedType must not be null");
		}
		response = createRESTResponse(httpResponse);
		try {
			InputStream content = httpResponse.getContent();
			if(content != null) {
				if(parseContent(httpResponse.getStatusCode(), method)) {
					// The body is read unless Content-Length is 0 without chunked encoding; a
					// missing Content-Length counts as having a body.
					if(!hasZeroContentLength(httpResponse) || hasChunkedTransferEncoding(httpResponse)) {
						if(!isObjectMimeType(expectedMimeType)) {
							// The stream is set before the type check so the RESTException thrown
							// on a mismatch still carries the body.
							response.setInputStream(content);
							if(!hasMimeType(httpResponse, expectedMimeType)) {
								throw new RESTException(response, null);
							}
						}
						else {
							if(_parserFactory != null) {
								if (hasMimeType(httpResponse, expectedMimeType)) {
									response.setObject(parseObject(content));
									// Drain and log any bytes left after the parsed document
									int oneByte;
									// Reading to end of stream consumes the rest of the content
									// after the parser stops at the document's end.
									while((oneByte = content.read()) != -1) {
										_log.d(TAG, "Extra byte read: " + oneByte);
									}
								}
								else {
									_log.e(TAG, "Unexpected mime type");
									throw new RESTException(response, null);
								}
							}
							else {
								response.setInputStream(content);
							}
						}
					}
				}
			}
		} catch(Throwable t) {
			// A RESTException is rethrown as is, so it is not wrapped twice; any other failure,
			// such as an I/O or parse error, is wrapped together with the partly filled response.
			_log.e(TAG, t.getMessage(), t);
			if (t instanceof RESTException) {
				throw (RESTException) t;
			} else {
				throw new RESTException(response, t);
			}
		}
		if (_errorsClass != null) {
			// This runs after parsing, so an error document returned with status 200 still fails.
			if(_errorsClass.isInstance(response.getObject())) {
				throw new RESTException(response, null);
			}
		}
				
		// The status check comes last, so a 404 with a parsed error body gives a RESTException
		// whose response still holds that object.
		if (response.getStatusCode() >= 400) {
			throw new RESTException(response, null);
		}
		
		return response;
	}

	// Successful (2xx) DELETE responses are not parsed
	private boolean parseContent(int statusCode, String method) {
		// The method name is compared case-insensitively. DELETE with 204 gives false, DELETE with
		// 404 gives true, and any other method gives true.
		return !"DELETE".equalsIgnoreCase(method) || 300 <= statusCode || statusCode <= 199;
	}

	private boolean isObjectMimeType(String expectedMimeType) {
		// The first matching prefix wins; an empty array treats no type as an object type.
		for(int i = 0; i < _acceptedMimeTypes.length; ++i) {
			if(expectedMimeType.startsWith(_acceptedMimeTypes[i])) {
				return true;
			}
		}
		return false;
	}

	private boolean hasChunkedTransferEncoding(HttpResponse httpResponse) {
		boolean chunkedEncoding = false;
		String transferEncoding = getLastHeaderByKey(httpResponse.getHeaders(), "Transfer-Encoding");
		// The header must equal "chunked", so a value such as "gzip, chunked" does not count.
		if (transferEncoding != null && "chunked".equalsIgnoreCase(transferEncoding)) {
			chunkedEncoding = true;
		}
		return chunkedEncoding;
	}

	private LCCObject parseObject(InputStream content) throws Throwable {
		XmlPullParser pp = _parserFactory.newPullParser();
		// Namespace processing makes getNamespace return the root element's namespace URI, which
		// is passed to the serializer.
		pp.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		pp.setInput(content, "UTF-8");
		// nextTag moves to the root start tag, so the root's namespace and name can be read before
		// deserializing.
		pp.nextTag();
		PropertyInfo propertyInfo = new PropertyInfo();
		// A new PropertyInfo is passed for each parse, and the result is cast to LCCObject.
		return (LCCObject)_envelope.read(pp, null, 0, pp.getNamespace(),	pp.getName(),
                         propertyInfo, _namespace);
	}

	private Vector getHeadersByKey(KeyValuePair[] headers, String key) {
		Vector v = new Vector();
		for (int i = 0; i < headers.length; i++) {
			// Keys are matched case-insensitively, and matching pairs keep their original order.
			if (headers[i].getKey().equalsIgnoreCase(key)) {
				v.addElement(headers[i]);
			}
		}
		return v;
	}
	
	private String getLastHeaderByKey(KeyValuePair[] headers, String key) {
		String value = null;
		Vector v = getHeadersByKey(headers, key);
		if (!v.isEmpty()) {
			// When a header repeats, the last occurrence wins; an absent header gives null.
			value = ((KeyValuePair)(v.elementAt(v.size() - 1))).getValue();
		}
		return value;
	}
}
