/*
 * Starts a JDK HttpServer on a free loopback port. Its single handler stores the method, raw
 * query, selected headers and body of each request in _seen, then answers 201 with the text "got
 * <method>". Tests send requests through the platform's HttpManager, collect the outcome in a
 * Recorder, and compare both the reply and what the server saw. The digest test reuses the same
 * platform for calculateChecksum and HttpUtils.setAuthorizationHeader. tearDown stops the server
 * after each test.
 */
package com.bridato.lcc.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.bridato.http.HttpUtils;
import com.bridato.lcc.dv.DVOperationFactory;
import com.bridato.lcc.platform.android.AndroidPlatformFactory;
import com.brinotix.service.HUXApplication;
import com.brinotix.service.HUXPlatform;
import com.sun.net.httpserver.HttpServer;

import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * The platform HUXApplication builds (AndroidPlatformFactory -> HUXPlatform) and its HttpManager against a
 * loopback server, then the rules the library rests on: digests as hex, URL-encoded parameters.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HUXApplication.class)
public class PlatformHttpTest {

    private HttpServer _server;
    private String _base;
    private final Map<String, String> _seen = new HashMap<>();
    private Platform _platform;

    @Before
    public void setUp() throws IOException {
        _server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Context "/" matches every path, including /dv/a. _seen is overwritten on each request,
        // so assertions always read the latest one.
        _server.createContext("/", exchange -> {
            _seen.put("method", exchange.getRequestMethod());
            _seen.put("query", exchange.getRequestURI().getRawQuery());
            _seen.put("X-Test", exchange.getRequestHeaders().getFirst("X-Test"));
            _seen.put("Accept", exchange.getRequestHeaders().getFirst("Accept"));
            _seen.put("x-bridato-nwb", exchange.getRequestHeaders().getFirst("x-bridato-nwb"));
            _seen.put("Accept-encoding", exchange.getRequestHeaders().getFirst("Accept-encoding"));
            _seen.put("Content-Type", exchange.getRequestHeaders().getFirst("Content-Type"));
            _seen.put("body", IOUtils.toString(exchange.getRequestBody(), StandardCharsets.UTF_8));
            byte[] reply = ("got " + _seen.get("method")).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/plain");
            // The exact body length is declared before the body is written, so the client reads a
            // fixed-length reply.
            exchange.sendResponseHeaders(201, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        _server.start();
        // The port is read back after start because port 0 let the system choose it.
        _base = "http://127.0.0.1:" + _server.getAddress().getPort() + "/dv/a";
        // Built as HUXApplication.getDV() builds it.
        final HUXApplication app = (HUXApplication) RuntimeEnvironment.getApplication();
        final HUXPlatform platform = new HUXPlatform(AndroidPlatformFactory.newInstance(app, app.getDvConfiguration()));
        platform.ConfigureHttpConnection();
        _platform = platform;
    }

    @After
    public void tearDown() {
        _server.stop(0);
    }

    /**
     * Turns a success into "<status> <body>" text. If reading the body throws IOException, the
     * exception is stored in failure instead of result.
     */
    private static final class Recorder implements HttpCallback {
        String result;
        Throwable failure;

        public void onSuccess(final HttpResponse response) {
            try {
                result = response.getStatusCode() + " "
                        + IOUtils.toString(response.getContent(), StandardCharsets.UTF_8);
            } catch (IOException e) {
                failure = e;
            }
        }

        public void onFailure(final Throwable exception) {
            failure = exception;
        }

        public void onProgress(final long bytesRead, final long totalBytesRead) {
        }
    }

    @Test
    public void httpRoundTripsThroughThePlatformHttpManager() throws IOException {
        final HttpManager http = _platform.getHttpManager();

        Recorder get = new Recorder();
        // The q value holds a space, an ampersand, a slash and a non-ASCII letter. The expected
        // query is q=a+b%26c%2F%C3%BC: the space becomes +, & becomes %26, / becomes %2F, and ü
        // becomes its UTF-8 bytes C3 BC. The pair with a null value does not appear in the query
        // at all.
        http.handleGetRequest(new KeyValuePair[] { new KeyValuePair("q", "a b&c/ü"), new KeyValuePair("skip", null) },
                _base, new KeyValuePair[] { new KeyValuePair("X-Test", "1") }, "text/plain", "tok", null, get).run();
        assertNull(get.failure);
        assertEquals("201 got GET", get.result);
        assertEquals("q=a+b%26c%2F%C3%BC", _seen.get("query"));
        assertEquals("1", _seen.get("X-Test"));
        assertEquals("text/plain", _seen.get("Accept"));
        // The token argument arrives as the x-bridato-nwb header and the accept argument as
        // Accept. The manager adds Accept-encoding on its own.
        assertEquals("tok", _seen.get("x-bridato-nwb"));
        assertEquals("gzip, deflate", _seen.get("Accept-encoding"));

        Recorder post = new Recorder();
        byte[] body = "hello body".getBytes(StandardCharsets.UTF_8);
        // The body goes as a stream with its length and content type. Parameters still travel in
        // the query, as "p=1" shows.
        http.handlePostRequest(new ByteArrayInputStream(body), body.length, "application/octet-stream",
                new KeyValuePair[] { new KeyValuePair("p", "1") }, _base, new KeyValuePair[0], "text/plain", null,
                null, post).run();
        assertNull(post.failure);
        assertEquals("201 got POST", post.result);
        assertEquals("p=1", _seen.get("query"));
        assertEquals("hello body", _seen.get("body"));
        assertEquals("application/octet-stream", _seen.get("Content-Type"));

        int closedPort;
        // Opens a socket on a free port and closes it at once, leaving a port where nothing
        // listens. A request there must end in onFailure with no result.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        Recorder failed = new Recorder();
        http.handleGetRequest(null, "http://127.0.0.1:" + closedPort + "/x", null, "text/plain", null, null, failed).run();
        assertNull(failed.result);
        assertNotNull(failed.failure);
    }

    @Test
    public void digestsGiveLowercaseHex() throws IOException {
        File file = File.createTempFile("abc", ".bin");
        Files.write(file.toPath(), "abc".getBytes(StandardCharsets.US_ASCII));
        // The SHA-256 digest of "abc", written as lowercase hex.
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad",
                DVOperationFactory.calculateChecksum(_platform, file.getPath()));

        // SngAuth signs MD5(method&path&sorted params + secret); empty values are left out.
        assertEquals("SngAuth authApiKey=\"key\", authSig=\"b42200ed8fe2dcb6aa17d8b331c6f56c\", authVersion=\"1.0\"",
                new HttpUtils(_platform).setAuthorizationHeader("GET", _base,
                        new KeyValuePair[] { new KeyValuePair("x", "1"), new KeyValuePair("e", "") }, "key", "secret"));
    }
}
