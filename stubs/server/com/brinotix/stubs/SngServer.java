package com.brinotix.stubs;

import com.brinotix.stubs.DvServer.Xml;
import com.brinotix.stubs.LoopbackHttp.Request;
import com.brinotix.stubs.LoopbackHttp.Response;

import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stands in for the SNG gateway (ApiConfigManager.getSngAddr() = base + "/sng/sng/") and the sign-in
 * service beside it:
 * - sign-in: "auth" (AuthenticationManagerImpl: the network or an SSO token names the line; answers
 *   the user uid as token plus a short-lived token in the x-bridato-nwb header) and, under the DVext
 *   address, "auth/user/" (phone number and password, WifiRelatedCalls/LoginForWifiTask),
 *   "auth/timestamp", "auth/user/{uid}/contextToken" and ".../shortLivedToken" (AuthBase; the HMAC
 *   over timestamp and nonce is checked with the client context value given for the context token);
 * - community (CommunityManagerImpl, XmlCommunityParser, XmlFeatureParser, XmlSngAuthenticateParser):
 *   "snss" (networks), "sns/{id}" (features and their restrictions), "user/{uid}/snss/sessions",
 *   "user/{uid}/sns/{id}/auth" (POST = SN login, refused with 401 for a wrong password; DELETE = logout);
 * - media (MediaManagerImpl): "user/{uid}/sns/{id}/user/{snUid}/send" (by mail: PV) and
 *   ".../user/{snUid}/media/folder" (post to the SN, needs its session), and the DVext share
 *   "user/{uid}/share" (ShareManagerImpl, file checked in the DV stand-in).
 * Community calls need a short-lived token it issued (else 401, as the client expects to renew it).
 * It keeps users, tokens, SN sessions and what each SN or mail recipient received; tests seed it with
 * addSubscriber/addSnAccount and read isLoggedIn/received/shares.
 */
public class SngServer implements LoopbackHttp.Handler {

    public static final String DEFAULT_MDN = "5551230000";
    static final String PREFIX = "/sng/sng/";
    private static final Pattern SHARE = Pattern.compile("/dv/ext/user/[^/]+/share/?");

    /** A social network the gateway knows; limits in KB as the config document gives them. */
    public static class Network {
        public final String id, title;
        public final int imageKb, videoKb, textLength;
        public boolean active = true;

        public Network(String id, String title, int imageKb, int videoKb, int textLength) {
            this.id = id;
            this.title = title;
            this.imageKb = imageKb;
            this.videoKb = videoKb;
            this.textLength = textLength;
        }
    }

    /** What an SN or a mail recipient received. */
    public static class Received {
        public String sns, snUid, title, description, subject, message, fileName, contentToken;
        public final List<String> recipients = new ArrayList<>(), tags = new ArrayList<>();
        public byte[] content;
    }

    /** A share by mail of a DV file. */
    public static class Share {
        public String user, repositoryPath, subject, message, description;
        public final List<String> emails = new ArrayList<>();
    }

    private final DvServer mDv;
    private final Map<String, Network> mNetworks = new LinkedHashMap<>();
    private final Map<String, String> mPasswords = new HashMap<>();      // mdn -> password
    private final Map<String, String> mShortLived = new HashMap<>();     // token -> uid
    private final Map<String, String[]> mContexts = new HashMap<>();     // context token -> uid, client context value
    private final Set<String> mNonces = new HashSet<>(), mRevokedSso = new HashSet<>();
    private final Map<String, Map<String, String>> mSnAccounts = new HashMap<>(); // sns -> user -> password
    private final Map<String, Map<String, String>> mSessions = new HashMap<>();   // uid -> sns -> snUid
    private final List<Received> mReceived = new ArrayList<>();
    private final List<Share> mShares = new ArrayList<>();
    private String mNetworkMdn = DEFAULT_MDN;
    private int mSeq;

    /** dv (may be null) serves the content of what is sent and the files that are shared. */
    public SngServer(DvServer dv) {
        mDv = dv;
        for (Network n : List.of(new Network("FB", "Facebook", 4096, 1048576, 420), new Network("TW", "Twitter", 3072, 15360, 140),
                new Network("MS", "MySpace", 5120, 102400, 1000), new Network("PB", "Photobucket", 5120, 512000, 1000),
                new Network("PV", "Private", 5120, 5120, 5000))) mNetworks.put(n.id, n);
    }

    /** Answers "/sng/", "/dv/ext/auth/" and the DVext share on a listener; other "/dv/ext/" requests go to the DV stand-in. */
    public SngServer listen(LoopbackHttp http) {
        http.route("/sng/", this).route("/dv/ext/auth/", this);
        if (mDv != null) http.route("/dv/ext/", q -> SHARE.matcher(q.path).matches() ? handle(q) : mDv.handle(q));
        return this;
    }

    // ---- seeding and inspection for tests

    /** A line that may sign in over Wi-Fi with this password. */
    public synchronized void addSubscriber(String mdn, String password) { mPasswords.put(mdn, password); }

    /** The line the network names for a sign-in without SSO token (null: not on the network, answered 401). */
    public synchronized void setNetworkMdn(String mdn) { mNetworkMdn = mdn; }

    /** The user uid (and DV user) the gateway gives this line. */
    public static String uidOf(String mdn) { return "u" + mdn; }

    /** The SSO token (as the login client gives it) is refused from now on. */
    public synchronized void revokeSsoToken(String token) { mRevokedSso.add(token); }

    /** Every short-lived token issued so far stops being valid. */
    public synchronized void expireShortLivedTokens() { mShortLived.clear(); }

    public synchronized void addSnAccount(String sns, String username, String password) {
        mSnAccounts.computeIfAbsent(sns, k -> new HashMap<>()).put(username, password);
    }

    public synchronized Network network(String id) { return mNetworks.get(id); }

    public synchronized List<Network> networks() { return new ArrayList<>(mNetworks.values()); }

    public synchronized boolean isLoggedIn(String uid, String sns) { return mSessions.getOrDefault(uid, Map.of()).containsKey(sns); }

    /** What this SN (or "PV" for mail) received, oldest first. */
    public synchronized List<Received> received(String sns) {
        List<Received> out = new ArrayList<>();
        for (Received r : mReceived) if (r.sns.equals(sns)) out.add(r);
        return out;
    }

    public synchronized List<Share> shares() { return new ArrayList<>(mShares); }

    // ---- dispatch

    @Override
    public synchronized Response handle(Request q) throws Exception {
        if (q.path.startsWith("/dv/ext/")) {
            String[] s = q.path.substring(8).split("/");
            if (s[0].equals("user")) return share(q, s[1]);
            if (s.length == 2 && s[1].equals("timestamp")) return ok(new Xml("timestamp", null).leaf("serverTime", System.currentTimeMillis()));
            if (s.length == 2 && q.method.equals("POST")) return passwordSignIn(q);
            if (s.length == 4 && q.method.equals("POST") && s[3].equals("contextToken")) return contextToken(q, s[2]);
            if (s.length == 4 && q.method.equals("POST") && s[3].equals("shortLivedToken")) return shortLivedToken(q, s[2]);
            return Response.text(404, "no such resource");
        }
        if (!q.path.startsWith(PREFIX)) return Response.text(404, "no such resource");
        String[] s = q.path.substring(PREFIX.length()).split("/");
        String key = q.method + " " + String.join("/", s).replaceFirst("^user/[^/]+", "user/*").replaceAll("sns/[^/]+", "sns/*")
                .replaceAll("sns/\\*/user/[^/]+", "sns/*/user/*");
        if (key.equals("POST auth")) return signIn(q);
        String uid = mShortLived.get(String.valueOf(q.header("x-bridato-nwb")));
        if (uid == null || (s[0].equals("user") && !s[1].equals(uid))) return sngError(401, "1001", "error.token.invalid");
        switch (key) {
            case "GET snss": return feed(q, "snss", networks(q.param("active") == null || Boolean.parseBoolean(q.param("active"))), uid);
            case "GET sns/*": return features(s[1]);
            case "GET user/*/snss/sessions": {
                List<Network> list = new ArrayList<>();
                for (String sns : mSessions.getOrDefault(uid, Map.of()).keySet()) list.add(mNetworks.get(sns));
                return feed(q, "user/" + uid + "/snss/sessions", list, uid);
            }
            case "POST user/*/sns/*/auth": return snLogin(q, uid, s[3]);
            case "DELETE user/*/sns/*/auth":
                return mSessions.getOrDefault(uid, new HashMap<>()).remove(s[3]) != null ? new Response(204) : sngError(404, "2001", "no session");
            case "POST user/*/sns/*/user/*/send": return send(q, s[3]);
            case "POST user/*/sns/*/user/*/media/folder": return post(q, uid, s[3], s[5]);
            default: return sngError(404, "404", "no such resource: " + key);
        }
    }

    // ---- sign-in

    private Response signIn(Request q) {
        String mdn = mNetworkMdn, ssoToken = q.header("app_token");
        if (q.header("vzw-msisdn") != null || ssoToken != null) {
            String token;
            try {
                token = ssoToken == null ? "" : new String(Base64.getDecoder().decode(ssoToken.trim()), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                token = "";
            }
            if (token.isEmpty()) return sngError(400, "3104", "error.sso.token.mismatch");
            if (mRevokedSso.contains(token)) return sngError(401, "3100", "error.token.revoked");
            mdn = q.header("vzw-msisdn");
            if (mdn == null || mdn.isEmpty()) return sngError(400, "1134", "error.sso.msisdn.missing");
        }
        if (mdn == null) return sngError(401, "1002", "error.user.unknown");
        return new Response(201).header("x-bridato-nwb", issue(uidOf(mdn)))
                .body("application/vnd.bridato.sng.pri+xml", new Xml("sngAuth", null).leaf("token", uidOf(mdn)).leaf("userUid", uidOf(mdn)).done().getBytes(StandardCharsets.UTF_8));
    }

    private Response passwordSignIn(Request q) {
        String mdn = q.param("user"), password = mPasswords.get(mdn);
        if (password == null) return authError(401, "4000", "unknown user");
        if (!password.equals(q.param("password"))) return authError(401, "-12", "wrong password");
        return ok(new Xml("auth", null).leaf("token", issue(uidOf(mdn))).leaf("userUid", uidOf(mdn)));
    }

    private Response contextToken(Request q, String uid) {
        if (!uid.equals(mShortLived.get(String.valueOf(q.header("x-bridato-nwb"))))) return authError(401, "4002", "short-lived token not valid");
        String token = "ctx" + (++mSeq) + "-" + Long.toHexString(new Random().nextLong());
        mContexts.put(token, new String[] {uid, String.valueOf(q.param("clientContextValue"))});
        return ok(new Xml("auth", null).leaf("token", token));
    }

    private Response shortLivedToken(Request q, String uid) throws Exception {
        String[] ctx = mContexts.get(String.valueOf(q.param("contextToken")));
        if (ctx == null || !ctx[0].equals(uid)) return authError(400, "4001", "context token not valid");
        String ts = String.valueOf(q.param("timestamp")), nonce = String.valueOf(q.param("nonce"));
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(ctx[1].getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        String hmac = Base64.getEncoder().encodeToString(mac.doFinal((ts + nonce).getBytes(StandardCharsets.UTF_8)));
        boolean fresh = ts.matches("\\d+") && Math.abs(System.currentTimeMillis() - Long.parseLong(ts)) < 300000;
        if (!hmac.equals(q.param("hmac")) || !fresh || !mNonces.add(nonce)) return authError(400, "4003", "signature not valid");
        return ok(new Xml("auth", null).leaf("token", issue(uid)));
    }

    private String issue(String uid) {
        String token = "slt" + (++mSeq) + "-" + Long.toHexString(new Random().nextLong());
        mShortLived.put(token, uid);
        return token;
    }

    // ---- community

    private List<Network> networks(boolean activeOnly) {
        List<Network> out = new ArrayList<>();
        for (Network n : mNetworks.values()) if (n.active || !activeOnly) out.add(n);
        return out;
    }

    private Response feed(Request q, String id, List<Network> list, String uid) {
        String base = q.origin() + PREFIX;
        Xml x = new Xml("feed", null).leaf("title", "Social networks").leaf("id", base + id).leaf("updated", DvServer.iso(System.currentTimeMillis()))
                .open("author").leaf("name", "SNG").close().leaf("userUid", uid);
        for (Network n : list) {
            String snUid = mSessions.getOrDefault(uid, Map.of()).get(n.id);
            x.open("entry").leaf("id", base + "sns/" + n.id).leaf("title", n.title).leaf("updated", DvServer.iso(System.currentTimeMillis()))
                    .open("link").attr("href", base + "sns/" + n.id).attr("rel", "self").close().leaf("userUid", snUid).close();
        }
        return ok(x);
    }

    private Response features(String id) {
        Network n = mNetworks.get(id);
        if (n == null) return sngError(404, "2002", "no such network: " + id);
        Xml x = new Xml("sns", null).attr("id", n.id).open("features");
        for (String kind : List.of("image", "video")) {
            for (String code : List.of(kind + ".upload.folder", kind + ".upload.folder.default")) {
                x.open("feature").attr("code", code).attr("name", code).attr("protected", "false").attr("alertable", "false").open("restrictions")
                        .open("restriction").attr("code", "mime.type").attr("name", "Allowed types").attr("value", kind.equals("image") ? "image/jpeg,image/png,image/gif" : "video/mp4,video/3gpp").close()
                        .open("restriction").attr("code", "max.size").attr("name", "Maximum size").attr("value", (kind.equals("image") ? n.imageKb : n.videoKb) * 1024L).close()
                        .close().close();
            }
        }
        x.open("feature").attr("code", "message.post").attr("name", "Message").attr("protected", "false").attr("alertable", "true").open("restrictions")
                .open("restriction").attr("code", "max.length").attr("name", "Maximum length").attr("value", n.textLength).close().close().close();
        return ok(x);
    }

    private Response snLogin(Request q, String uid, String sns) {
        if (!mNetworks.containsKey(sns)) return sngError(404, "2002", "no such network: " + sns);
        String user = q.param("username"), password = mSnAccounts.getOrDefault(sns, Map.of()).get(user);
        if (password == null || !password.equals(q.param("password"))) return sngError(401, "2003", "error.sns.login.refused");
        String snUid = sns.toLowerCase(Locale.ROOT) + Integer.toHexString(user.hashCode() & 0x7fffffff);
        mSessions.computeIfAbsent(uid, k -> new LinkedHashMap<>()).put(sns, snUid);
        return new Response(201).body("application/vnd.bridato.sng.pri+xml", new Xml("snsAuth", null).leaf("uid", snUid)
                .leaf("token", "sns" + (++mSeq)).leaf("tokenValidationTime", 3600).done().getBytes(StandardCharsets.UTF_8));
    }

    // ---- sending and sharing

    private Response send(Request q, String sns) {
        if (q.params("recipient").isEmpty()) return sngError(400, "2004", "no recipient");
        Received r = received(q, sns, null, q.param("source"));
        if (r == null) return sngError(404, "2005", "no such content");
        r.recipients.addAll(q.params("recipient"));
        r.subject = q.param("subject");
        r.message = q.param("message");
        r.fileName = q.param("fileName");
        return new Response(202);
    }

    private Response post(Request q, String uid, String sns, String snUid) {
        if (!snUid.equals(mSessions.getOrDefault(uid, Map.of()).get(sns))) return sngError(403, "2006", "not logged in to " + sns);
        Received r = received(q, sns, snUid, q.param("contentToken"));
        if (r == null) return sngError(404, "2005", "no such content");
        r.title = q.param("title");
        r.description = q.param("description");
        r.tags.addAll(q.params("tag"));
        return new Response(201);
    }

    /** A new record with the DV content of the token (a file uid alone gives none); null when the DV stand-in has no such content. */
    private Received received(Request q, String sns, String snUid, String token) {
        Received r = new Received();
        r.sns = sns;
        r.snUid = snUid;
        r.contentToken = token;
        if (mDv != null && token != null && !token.isEmpty()) {
            try {
                r.content = mDv.contentByToken(token);
            } catch (NoSuchElementException e) {
                return null;
            }
        }
        mReceived.add(r);
        return r;
    }

    private Response share(Request q, String uid) {
        Share sh = new Share();
        sh.user = uid;
        sh.repositoryPath = String.valueOf(q.param("repositoryPath"));
        sh.emails.addAll(q.params("email"));
        sh.subject = q.param("messageSubject");
        sh.message = q.param("message");
        sh.description = q.param("description");
        int colon = sh.repositoryPath.indexOf(':');
        boolean exists = colon > 0 && mDv.content(uid, sh.repositoryPath.substring(0, colon), sh.repositoryPath.substring(colon + 1)) != null;
        int status = sh.emails.isEmpty() ? 400 : exists ? 200 : 404;
        if (status == 200) mShares.add(sh);
        return ok(new Xml("share", null).leaf("statusCode", status));
    }

    // ---- replies

    private static Response ok(Xml x) {
        return new Response(200).body("application/vnd.bridato.sng.pri+xml", x.done().getBytes(StandardCharsets.UTF_8));
    }

    /** The gateway's error document, as XmlAuthParser.parseSngErrors reads it. */
    private static Response sngError(int status, String code, String message) {
        return new Response(status).body("application/vnd.bridato.sng.pri+xml", new Xml("SngErrors", null).open("SngError")
                .leaf("code", code).leaf("message", message).done().getBytes(StandardCharsets.UTF_8));
    }

    /** The sign-in service's error document, as XmlAuthParser.parseWifiSpgErrors reads it. */
    private static Response authError(int status, String code, String message) {
        return new Response(status).body("application/vnd.bridato.dv-1.0+xml", new Xml("errors", null).open("error").attr("code", code)
                .leaf("message", message).done().getBytes(StandardCharsets.UTF_8));
    }
}
