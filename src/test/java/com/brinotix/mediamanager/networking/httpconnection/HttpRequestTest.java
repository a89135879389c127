/*
 * Checks HttpRequest's GET and POST against a small HttpServer on the loopback address. The server
 * records what each request carried into mSeen and answers every request with 201, the body "done"
 * and an X-Reply header. setUp turns Wi-Fi off, gives the emulated networks their type names and
 * starts the server on a free port. Each test builds an HttpRequestData for url(), sends it, and
 * compares mSeen and the returned HttpResponseData with what it expects. tearDown stops whichever
 * server mServer holds at that moment, including one a test started in place of the first.
 */
package com.brinotix.mediamanager.networking.httpconnection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.brinotix.mediamanager.configuration.ApiConfigManager;
import com.brinotix.mediamanager.util.ApplicationContextHolder;
import com.sun.net.httpserver.HttpServer;

import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * HttpRequest's plain-http GET and POST against a loopback server, over mobile data (no Wi-Fi,
 * so the URL stays http): headers, variables, response code and headers, and the retry after a
 * failed attempt.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {

    /**
     * The server the current test talks to; the 443 test replaces it, so tearDown and url() read
     * this field rather than keeping their own copy.
     */
    private HttpServer mServer;
    /**
     * The handler fills this on the server's thread and writes every entry before it sends its
     * reply, so once HttpRequest.get or post returns, the entries describe that request.
     */
    private final Map<String, String> mSeen = new HashMap<>();

    /**
     * Wi-Fi is switched off and the type names are set before the server starts, so no request can
     * go out before the network state is in place.
     */
    @Before
    public void setUp() throws IOException {
        Context context = ApplicationContextHolder.getGlobalApplicationContext();
        ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        // Robolectric's networks (mobile connected, Wi-Fi not) lack the type names a device gives
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            // The name is written by reflection because NetworkInfo has no setter for it; every
            // network whose type is not TYPE_WIFI is labelled MOBILE.
            ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
        // Port 0 lets the system choose a free port; url() reads the chosen port back from the
        // server's address.
        mServer = serve(0);
    }

    private HttpServer serve(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            mSeen.put("method", exchange.getRequestMethod());
            mSeen.put("query", exchange.getRequestURI().getRawQuery());
            // getFirst gives null for an absent header, and put then stores null, so a missing
            // header never keeps the previous request's value.
            mSeen.put("X-Test", exchange.getRequestHeaders().getFirst("X-Test"));
            mSeen.put("User-Agent", exchange.getRequestHeaders().getFirst("User-Agent"));
            // The body is read to its end before the reply is sent.
            mSeen.put("body", IOUtils.toString(exchange.getRequestBody(), StandardCharsets.UTF_8));
            byte[] reply = "done".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("X-Reply", "yes");
            // The declared length of 4 matches the bytes written next, so the client reads exactly
            // "done".
            exchange.sendResponseHeaders(201, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        return server;
    }

    @After
    public void tearDown() { mServer.stop(0); }

    /**
     * Built on each call from the running server, so after a test swaps mServer the URL follows
     * the new port.
     */
    private String url() { return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/dv/files"; }

    /**
     * HTTP header names are case-insensitive, so the lookup ignores case. It returns the value of
     * the first match, or null when no header has the name.
     */
    private static String header(HttpResponseData response, String name) {
        for (HttpElement element : response.getHeaders()) {
            if (name.equalsIgnoreCase(element.getKey())) return element.getValueAsString();
        }
        return null;
    }

    @Test
    public void getSendsHeadersAndVariablesInTheQuery() throws Exception {
        HttpRequestData request = new HttpRequestData(url());
        request.addHttpHeader("X-Test", "one");
        request.addVar("b", "x y");
        request.addVar("a", 1);
        HttpResponseData response = HttpRequest.get(request);

        assertEquals("GET", mSeen.get("method"));
        // The variables were added b first, yet the expected query lists a before b. The space in
        // "x y" becomes "+", the int 1 becomes "1", and a trailing "&" follows the last pair.
        assertEquals("a=1&b=x+y&", mSeen.get("query"));
        assertEquals("one", mSeen.get("X-Test"));
        // The request carries the configured user agent without the test setting one.
        assertEquals(ApiConfigManager.SNC_CONFIG_UA1, mSeen.get("User-Agent"));
        assertEquals(201, response.getResponseCode());
        assertEquals("yes", header(response, "X-Reply"));
        assertEquals("done", IOUtils.toString(response.getInputStream(), StandardCharsets.UTF_8));
    }

    @Test
    public void postSendsVariablesAsForm() throws Exception {
        HttpRequestData request = new HttpRequestData(url());
        request.addHttpHeader("X-Test", "two");
        request.addVar("user", "me");
        request.addVar("password", "p&w");
        HttpResponseData response = HttpRequest.post(request, false);

        assertEquals("POST", mSeen.get("method"));
        // The expected body keeps the order of addition, user before password, with no trailing
        // "&", and the "&" inside the password is escaped as %26.
        assertEquals("user=me&password=p%26w", mSeen.get("body"));
        assertEquals("two", mSeen.get("X-Test"));
        assertEquals(201, response.getResponseCode());
    }

    /** Only a port of exactly 443 is the default one that the URL may drop. */
    @Test
    public void getKeepsAPortThatBeginsWith443() throws Exception {
        // The first server is stopped, then ports 44300 to 44399 are tried in turn. Example: if
        // 44300 is busy, its BindException is caught and 44301 is tried. A failure at 44399 is
        // rethrown so the loop cannot run past the range.
        mServer.stop(0);
        for (int port = 44300; ; port++) {
            try {
                mServer = serve(port);
                break;
            } catch (java.net.BindException e) {
                if (port == 44399) throw e;
            }
        }
        // The port begins with 443 but is not 443, so a 201 arrives only if the URL keeps the
        // port.
        assertEquals(201, HttpRequest.get(new HttpRequestData(url())).getResponseCode());
    }

    @Test
    public void postSendsAnEuroSignAsUtf8() throws Exception {
        HttpRequestData request = new HttpRequestData(url());
        request.addVar("price", "5 \u20ac");
        HttpRequest.post(request, false);

        // The euro sign's three UTF-8 bytes are each percent-escaped, and the space becomes "+".
        assertEquals("price=5+%E2%82%AC", mSeen.get("body"));
    }

    /** A refused connection is tried again after the wait, which an interrupt cuts short. */
    @Test
    public void getRetriesAfterAFailedAttempt() throws Exception {
        int port;
        // Opening a socket on a free loopback port and closing it at once leaves a port that
        // refuses connections until the late server binds it.
        try (ServerSocket probe = new ServerSocket(0, 0, java.net.InetAddress.getByName("127.0.0.1"))) {
            port = probe.getLocalPort();
        }
        AtomicReference<Object> result = new AtomicReference<>();
        HttpRequestData request = new HttpRequestData("http://127.0.0.1:" + port + "/later");
        // get blocks through its wait before the retry, so it runs on another thread. Whatever it
        // returns or throws lands in result for the assertions.
        Thread caller = new Thread(() -> {
            try {
                result.set(HttpRequest.get(request));
            } catch (Exception e) {
                result.set(e);
            }
        });
        caller.start();
        while (caller.isAlive() && !inRetryWait(caller)) Thread.sleep(10);
        // The server is started only once the caller is asleep inside HttpRequest, or has ended,
        // so by then the first attempt has surely been refused.
        HttpServer late = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        late.createContext("/", exchange -> {
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        late.start();
        try {
            // The interrupt cuts the wait short so the retry comes at once; join gives up after 20
            // seconds.
            caller.interrupt();
            caller.join(20000);
        } finally {
            late.stop(0);
        }
        // The message shows what came back instead, such as an exception, when no response
        // arrived.
        assertTrue(String.valueOf(result.get()), result.get() instanceof HttpResponseData);
        assertEquals(204, ((HttpResponseData) result.get()).getResponseCode());
    }

    /** The caller sleeps in HttpRequest's wait before the retry, not elsewhere. */
    private static boolean inRetryWait(Thread t) {
        // This is true when the thread's top frame is a method named sleep and HttpRequest appears
        // anywhere on its stack. An empty stack, as for a thread that has ended, gives false.
        StackTraceElement[] stack = t.getStackTrace();
        return stack.length > 0 && "sleep".equals(stack[0].getMethodName())
                && java.util.Arrays.stream(stack).anyMatch(e -> e.getClassName().equals(HttpRequest.class.getName()));
    }
}
