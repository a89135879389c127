package com.brinotix.stubs;

import java.io.*;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stands in for no server itself: the shared base of the stand-ins in stubs/server. A small
 * HTTP/1.1 listener on loopback (127.0.0.1 or stubs.host), plain or TLS (keystore given), that hands each request to the
 * stand-in routed by the longest matching path prefix. Header names go out exactly as the stand-in
 * writes them (the client compares some case-sensitively, e.g. "content-length", "x-bridato-nwb"),
 * "Expect: 100-continue" is answered, chunked request bodies are read, one request per connection.
 */
public class LoopbackHttp {

    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    private final Map<String, Handler> mRoutes = new ConcurrentHashMap<>();
    private final ServerSocket mSocket;
    private final boolean mTls;
    private final ExecutorService mPool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "loopback-http");
        t.setDaemon(true);
        return t;
    });
    private Thread mAcceptor;
    /** The loopback address to listen on: system property stubs.host (127.0.0.1 unless set). */
    static final String HOST = System.getProperty("stubs.host", "127.0.0.1");

    public LoopbackHttp(int port) throws IOException { this(port, null, null); }

    /** TLS when keystorePath is given (PKCS12 or JKS, key password = store password). */
    public LoopbackHttp(int port, String keystorePath, String password) throws IOException {
        InetAddress loopback = InetAddress.getByName(HOST);
        mTls = keystorePath != null;
        if (!mTls) {
            mSocket = new ServerSocket(port, 50, loopback);
            return;
        }
        try (InputStream in = new FileInputStream(keystorePath)) {
            KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
            ks.load(in, password.toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, password.toCharArray());
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            mSocket = ctx.getServerSocketFactory().createServerSocket(port, 50, loopback);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public LoopbackHttp route(String pathPrefix, Handler handler) {
        mRoutes.put(pathPrefix, handler);
        return this;
    }

    public synchronized LoopbackHttp start() {
        if (mAcceptor == null) {
            mAcceptor = new Thread(this::acceptLoop, "loopback-http-accept-" + port());
            mAcceptor.setDaemon(true);
            mAcceptor.start();
        }
        return this;
    }

    public int port() { return mSocket.getLocalPort(); }

    /** For example http://127.0.0.1:41234 or https://127.0.0.1:443, without a trailing slash. */
    public String baseUrl() {
        return (mTls ? "https" : "http") + "://" + HOST + ":" + port();
    }

    public void stop() {
        try {
            mSocket.close();
        } catch (IOException e) {
            // already closed
        }
        mPool.shutdownNow();
    }

    private void acceptLoop() {
        while (!mSocket.isClosed()) {
            try {
                Socket s = mSocket.accept();
                mPool.execute(() -> serve(s));
            } catch (IOException e) {
                if (mSocket.isClosed()) return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            s.setSoTimeout(120000);
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = new BufferedOutputStream(s.getOutputStream());
            Request req = Request.read(in, out, mTls);
            if (req == null) return;
            Handler handler = null;
            int best = -1;
            for (Map.Entry<String, Handler> e : mRoutes.entrySet()) {
                if (req.path.startsWith(e.getKey()) && e.getKey().length() > best) {
                    best = e.getKey().length();
                    handler = e.getValue();
                }
            }
            Response res;
            try {
                res = handler == null ? Response.text(404, "no stand-in for " + req.path) : handler.handle(req);
            } catch (Exception e) {
                e.printStackTrace();
                res = Response.text(500, String.valueOf(e));
            }
            res.write(out, "HEAD".equals(req.method));
        } catch (IOException e) {
            // the client went away
        }
    }

    /** One received request; params hold the query string and a form body, decoded once. */
    public static class Request {
        public String method, target, path;
        public boolean secure;
        public final Map<String, String> headers = new LinkedHashMap<>();
        public final Map<String, List<String>> params = new LinkedHashMap<>();
        public byte[] body = new byte[0];

        public String header(String name) { return headers.get(name.toLowerCase(Locale.ROOT)); }

        public String param(String name) {
            List<String> v = params.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        public List<String> params(String name) { return params.getOrDefault(name, new ArrayList<>()); }

        /** scheme://host[:port] as the client addressed this server. */
        public String origin() {
            String host = header("host");
            return (secure ? "https://" : "http://") + (host == null ? HOST : host);
        }

        /** The parts of a multipart body, empty for any other body. */
        public List<Part> parts() {
            List<Part> parts = new ArrayList<>();
            String ct = header("content-type");
            int b = ct == null ? -1 : ct.indexOf("boundary=");
            if (b < 0) return parts;
            String boundary = ct.substring(b + 9).split(";")[0].trim().replace("\"", "");
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                start += 2;
                int next = indexOf(body, delim, start);
                if (next < 0) break;
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headEnd < 0 || headEnd > next) break;
                Part part = new Part();
                for (String line : new String(body, start, headEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                    String lower = line.toLowerCase(Locale.ROOT);
                    if (lower.startsWith("content-type:")) part.contentType = line.substring(13).trim();
                    if (lower.startsWith("content-disposition:")) {
                        part.name = attribute(line, "name");
                        part.filename = attribute(line, "filename");
                    }
                }
                int dataStart = headEnd + 4;
                part.data = Arrays.copyOfRange(body, dataStart, Math.max(dataStart, next - 2));
                parts.add(part);
                pos = next;
            }
            return parts;
        }

        private static String attribute(String line, String name) {
            for (String piece : line.split(";")) {
                String p = piece.trim();
                if (p.startsWith(name + "=")) return p.substring(name.length() + 1).replace("\"", "");
            }
            return null;
        }

        static Request read(InputStream in, OutputStream out, boolean secure) throws IOException {
            String[] first = readLine(in).split(" ");
            if (first.length < 2) return null;
            Request r = new Request();
            r.secure = secure;
            r.method = first[0].toUpperCase(Locale.ROOT);
            r.target = first[1];
            for (String line; !(line = readLine(in)).isEmpty(); ) {
                int c = line.indexOf(':');
                if (c > 0) r.headers.put(line.substring(0, c).trim().toLowerCase(Locale.ROOT), line.substring(c + 1).trim());
            }
            if ("100-continue".equalsIgnoreCase(r.header("expect"))) {
                out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
            }
            if ("chunked".equalsIgnoreCase(r.header("transfer-encoding"))) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                for (int size; (size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in)) {
                    body.write(in.readNBytes(size));
                }
                while (!readLine(in).isEmpty()) {
                    // trailer
                }
                r.body = body.toByteArray();
            } else if (r.header("content-length") != null) {
                r.body = in.readNBytes(Integer.parseInt(r.header("content-length")));
            }
            int q = r.target.indexOf('?');
            r.path = decode(q < 0 ? r.target : r.target.substring(0, q), false);
            if (q >= 0) r.addParams(r.target.substring(q + 1));
            String ct = r.header("content-type");
            if (ct != null && ct.toLowerCase(Locale.ROOT).contains("x-www-form-urlencoded")) {
                r.addParams(new String(r.body, StandardCharsets.UTF_8));
            }
            return r;
        }

        private void addParams(String query) {
            for (String pair : query.split("&")) {
                if (pair.isEmpty()) continue;
                int e = pair.indexOf('=');
                String k = decode(e < 0 ? pair : pair.substring(0, e), true);
                String v = e < 0 ? "" : decode(pair.substring(e + 1), true);
                params.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
            }
        }

        private static String readLine(InputStream in) throws IOException {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            int c;
            while ((c = in.read()) != -1 && c != '\n') if (c != '\r') b.write(c);
            return b.toString(StandardCharsets.ISO_8859_1);
        }
    }

    /** Percent-decodes; formEncoded also turns '+' into a space. A malformed escape is kept. */
    public static String decode(String s, boolean formEncoded) {
        try {
            return URLDecoder.decode(formEncoded ? s : s.replace("+", "%2B"), "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return s;
        }
    }

    static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** One part of a multipart body. */
    public static class Part {
        public String name, filename, contentType;
        public byte[] data;
    }

    /** A reply; header names are sent as given, content-length is added unless set. */
    public static class Response {
        public final int status;
        final List<String[]> mHeaders = new ArrayList<>();
        byte[] mBody = new byte[0];

        public Response(int status) { this.status = status; }

        public static Response text(int status, String text) {
            return new Response(status).body("text/plain; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
        }

        public Response header(String name, String value) {
            mHeaders.add(new String[] {name, value});
            return this;
        }

        public Response body(String contentType, byte[] body) {
            if (contentType != null) header("content-type", contentType);
            mBody = body;
            return this;
        }

        void write(OutputStream out, boolean head) throws IOException {
            StringBuilder sb = new StringBuilder("HTTP/1.1 ").append(status).append(' ').append(reason(status)).append("\r\n");
            boolean hasLength = false;
            for (String[] h : mHeaders) {
                sb.append(h[0]).append(": ").append(h[1]).append("\r\n");
                hasLength |= h[0].equalsIgnoreCase("content-length");
            }
            if (!hasLength) sb.append("content-length: ").append(mBody.length).append("\r\n");
            sb.append("connection: close\r\n\r\n");
            out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
            if (!head && status != 204 && status != 304) out.write(mBody);
            out.flush();
        }

        private static String reason(int status) {
            // Only the listed codes get their standard reason phrase; any other code below 300 is
            // sent as "OK" and every other one as "Error", so the 500 written by serve goes out as
            // "500 Error" rather than HTTP's "Internal Server Error".
            return Map.of(200, "OK", 201, "Created", 204, "No Content", 206, "Partial Content", 304, "Not Modified", 400, "Bad Request",
                    404, "Not Found", 409, "Conflict", 413, "Request Entity Too Large", 416, "Requested Range Not Satisfiable")
                    .getOrDefault(status, status < 300 ? "OK" : "Error");
        }
    }
}
