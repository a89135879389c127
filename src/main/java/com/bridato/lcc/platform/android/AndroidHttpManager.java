/*
 * Runs HTTP requests through one client that the constructor builds from configuration, with an
 * optional cookie store plus proxy and redirect settings. Each handle*Request method fixes an HTTP
 * method and forwards to an inherited overload. handleRequest turns a method, URL and header array
 * into a deferred HttpOperation whose run sends the request and reports to the callback. All
 * operations share the client and one HttpContext, so cookies and interceptor changes made by one
 * request are seen by later ones. cancel may come from another thread while run is blocked in
 * execute.
 */
package com.bridato.lcc.platform.android;

import android.content.Context;

import com.bridato.lcc.platform.Configuration;
import com.bridato.lcc.platform.HttpCallback;
import com.bridato.lcc.platform.HttpOperation;
import com.bridato.lcc.platform.KeyValuePair;
import com.bridato.lcc.platform.Platform;
import com.bridato.lcc.platform.common.HttpManagerImpl;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.RequestExpectContinue;

public class AndroidHttpManager extends HttpManagerImpl {

    /**
     * Shared by every operation and exposed by getHttpClient, so the interceptor removal in run
     * also holds for all later requests.
     */
    private final AndroidHttpClient _httpClient;

    /**
     * The one context passed to every execute call; it carries the cookie store attribute, so all
     * requests read and write the same cookies.
     */
    private final HttpContext _httpContext = new BasicHttpContext();

    public AndroidHttpManager(final Context context, final Configuration configuration,
            final Platform platform) {
        super(platform, configuration);
        _httpClient = new AndroidHttpClient(context, _configuration, _log);
        _httpClient.initInterceptors();
        
        // Cookies stay on unless disableCookies is exactly "true"; this test is case-sensitive, so
        // "TRUE" keeps them on, unlike the other flags, which use equalsIgnoreCase.
        if (!"true".equals(configuration.getValue("disableCookies"))) {
            CookieStore cookieStore = null;
            // useCookieContentProvider selects the remote store; otherwise the file-backed store
            // is used, and its checked IOException is rethrown unchecked, so construction fails.
            if ("true".equalsIgnoreCase(configuration
                    .getValue("useCookieContentProvider"))) {
                cookieStore = new AndroidRemoteCookieStore(context, _log);
            } else {
                try {
                    cookieStore = new AndroidLocalCookieStore(context);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
            _httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
        }

        configure(configuration);
    }

    private void configure(final Configuration configuration) {
        if ("true".equalsIgnoreCase(configuration.getValue("useProxy"))) {
            final String host = configuration.getValue("proxyHost");
            // The port falls back to 80 when proxyPort is null or empty; "8080" gives 8080, while
            // a non-numeric value throws NumberFormatException out of the constructor.
            int port = 80;
            final String portString = configuration.getValue("proxyPort");

            if (!(portString == null || "".equals(portString))) {
                port = Integer.valueOf(portString);
            }

            _httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
                    new HttpHost(host, port));
        }
        // Only an explicit "false" turns redirects off; null or any other value leaves the
        // client's redirect setting unchanged.
        if ("false".equalsIgnoreCase(configuration.getValue("useAutoRedirect"))) {
            HttpClientParams.setRedirecting(_httpClient.getParams(), false);
        }
    }

    @Override
    protected HttpOperation handleRequest(final String method, final String url,
            final KeyValuePair[] headers, final InputStream input, final Object userData,
            final HttpCallback callback) {
        // Nothing is sent until the caller invokes run; the operation keeps its own request
        // reference so that cancel can abort it.
        return new HttpOperation() {

            // Set in run and cleared once execute returns; cancel reads it under the operation's
            // own lock and aborts only while it is non-null.
            HttpRequestBase _request = null;

            @Override
            public void run() {

                HttpResponse httpResponse = null;
                AndroidHttpResponse response = null;
				try {
                    // Methods match case-insensitively; any other method throws, and the catch
                    // below reports it through onFailure.
                    if ("POST".equalsIgnoreCase(method)) {
                        _request = new HttpPost(url);
                    } else if ("PUT".equalsIgnoreCase(method)) {
						_request = new HttpPut(url);
					} else if ("GET".equalsIgnoreCase(method)) {
						_request = new HttpGet(url);
					} else if ("HEAD".equalsIgnoreCase(method)) {
						_request = new HttpHead(url);
					} else if ("DELETE".equalsIgnoreCase(method)) {
						_request = new HttpDelete(url);
                    } else {
                        throw new IllegalArgumentException("Unsupported method: " + method);
                    }
                    // Content-Length is not forwarded as a header but becomes the entity length,
                    // and -1 means unknown. For example, "512" yields InputStreamEntity(input,
                    // 512). A null headers array or a non-numeric length throws, and that also
                    // ends in onFailure.
                    int len = -1;
                    for (int i = 0; i < headers.length; i++) {
						if ("Content-Length".equalsIgnoreCase(headers[i].getKey())) {
							len = Integer.parseInt(headers[i].getValue());
                        } else {
							_request.addHeader(headers[i].getKey(), headers[i].getValue());
						}
					}
					if ("true".equalsIgnoreCase(_configuration.getValue("useGZIP"))) {
                        _request.addHeader("Accept-Encoding", "x-gzip");
                    }
                    // Only POST and PUT enclose an entity here, and a null input leaves them
                    // without a body. Removing the Expect-continue interceptor changes the shared
                    // client, so later requests of any method also go without it.
                    if (_request instanceof HttpEntityEnclosingRequestBase) {
                        if (input != null) {
                            ((HttpEntityEnclosingRequestBase) _request).setEntity(new InputStreamEntity(input, len));
                        }
                        _httpClient.removeRequestInterceptorByClass(RequestExpectContinue.class);
                    }
                    _request.setURI(URI.create(url));
                    HttpHost target;
                    int nPort = _request.getURI().getPort();
                    if( -1 == nPort ){
                        if ("http".equalsIgnoreCase(_request.getURI().getScheme())) {
                            target = new HttpHost(_request.getURI().getHost());
                        } else if ("https".equalsIgnoreCase(_request.getURI().getScheme())) {
                            target = new HttpHost(_request.getURI().getHost(), 443, "https");
                        } else {
                            throw new Exception("Invalid scheme");
                        }
                    } else {
                        target = new HttpHost(_request.getURI().getHost(), nPort,
                                _request.getURI().getScheme());
                    }
                    httpResponse = _httpClient.execute(target, _request, _httpContext);
                    // Clearing under the lock keeps cancel from aborting a request that has
                    // already completed.
                    synchronized (this) {
                        _request = null;
                    }
                    response = new AndroidHttpResponse(httpResponse);
                    // The body must be read inside onSuccess, because the finally block drains and
                    // closes it once the callback returns. An exception thrown by onSuccess is
                    // caught below, so the callback then also receives onFailure.
                    callback.onSuccess(response);
                } catch (final Throwable t) {
                    callback.onFailure(t);
                } finally {
                    // Cleared here as well for the failure path, where execute threw before the
                    // synchronized clear above.
                    _request = null;
                    if (httpResponse != null) {
                        // Consuming what is left of the entity releases the underlying connection;
                        // errors while doing so are ignored.
                        HttpEntity httpEntity = httpResponse.getEntity();
                        if (httpEntity != null) {
                            try {
                                httpEntity.consumeContent();

                            } catch (IOException e) {
                            }
                        }
                    }

                    if (response != null) {
                        response.releaseContent();
                    }
                }

            }

            @Override
            public void cancel() {
                synchronized (this) {
                    if (_request != null) {
                        _request.abort();
                    }
                }
            }
        };
    }

    /**
     * Fixes the method to POST and forwards body, length, type and all other arguments unchanged
     * to the inherited handleRequest overload.
     */
    @Override
    public HttpOperation handlePostRequest(final InputStream input, final int contentLength,
            final String contentType, final KeyValuePair[] parameters, final String location,
            final KeyValuePair[] headers, final String accepted, final String authToken,
            final Object userData, final HttpCallback callback) {
        return handleRequest("POST", input, contentLength, contentType, parameters, location,
                headers, accepted, authToken, userData, callback);
    }

    @Override
    public HttpOperation handlePostRequest(final KeyValuePair[] parameters, final String location,
            final KeyValuePair[] headers, final String accepted, final String authToken,
            final Object userData, final HttpCallback callback) {
        // Body-less variants pass a null input, a length of 0 and a null content type.
        return handleRequest("POST", null, 0, null, parameters, location, headers, accepted,
                authToken, userData, callback);
    }

    @Override
    public HttpOperation handlePutRequest(final InputStream input, final int contentLength,
            final String contentType, final KeyValuePair[] parameters, final String location,
            final KeyValuePair[] headers, final String accepted, final String authToken,
            final Object userData, final HttpCallback callback) {
        return handleRequest("PUT", input, contentLength, contentType, parameters, location,
                headers, accepted, authToken, userData, callback);
    }

    @Override
    public HttpOperation handlePutRequest(final KeyValuePair[] parameters, final String location,
            final KeyValuePair[] headers, final String accepted, final String authToken,
            final Object userData, final HttpCallback callback) {
        return handleRequest("PUT", null, 0, null, parameters, location, headers, accepted,
                authToken, userData, callback);
    }

    @Override
    public HttpOperation handleGetRequest(final KeyValuePair[] parameters, final String location,
            final KeyValuePair[] headers, final String accepted, final String authToken,
            final Object userData, final HttpCallback callback) {
        return handleRequest("GET", null, 0, null, parameters, location, headers, accepted,
                authToken, userData, callback);
    }

    @Override
    public HttpOperation handleHeadRequest(final KeyValuePair[] parameters, final String location,
            final KeyValuePair[] headers, final String accepted, final String authToken,
            final Object userData, final HttpCallback callback) {
        return handleRequest("HEAD", null, 0, null, parameters, location, headers, accepted,
                authToken, userData, callback);
    }

    @Override
    public HttpOperation handleDeleteRequest(final KeyValuePair[] parameters, final String location,
            final KeyValuePair[] headers, final String accepted, final String authToken,
            final Object userData, final HttpCallback callback) {
        return handleRequest("DELETE", null, 0, null, parameters, location, headers, accepted,
                authToken, userData, callback);
    }

    /**
     * Changes made to this client's parameters or interceptors affect every operation of this
     * manager.
     */
    public AndroidHttpClient getHttpClient() {
        return _httpClient;
    }

}
