package com.brinotix.stubs;

import com.brinotix.stubs.LoopbackHttp.Part;
import com.brinotix.stubs.LoopbackHttp.Request;
import com.brinotix.stubs.LoopbackHttp.Response;

import java.io.*;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stands in for the DV storage server: the addresses ApiConfigManager.getDvAddr() (base + "/dv/api/"),
 * getDvextAddr() (base + "/dv/ext/") and getMediaAddr() (base + "/media/"), answered as the media
 * manager (networking.xml parsers) and the client library (com.bridato.lcc.dv, DataModelSerializer)
 * read them. It keeps, in memory and per user, repositories, folders, files with content and
 * metadata, pending upload parts, playlists, memberships, snapshots, a change log and usage.
 * Lists page as the client asks: "start" is a 1-based page number (0 = first page) of "count" items;
 * digest lists asked with tw and th come as multipart/related with the thumbnails (Content-ID = content token).
 * Tests seed it with addFile/addPlaylist (setQuota, failNext for refusals, cutNext for a connection dropped
 * mid-body, ranges for the Range headers content requests carried); main() starts it alone.
 */
public class DvServer implements LoopbackHttp.Handler {

    public static final String DEFAULT_REPO = "VZMOBILE";
    static final String NS_DV = "http://dv.bridato.com/ns/1.0";
    static final String NS_ALT = "http://alternate.bridato.com/ns/1.0";
    static final String NS_PLAYLIST = "http://playlist.dv.bridato.com/ns/1.0";
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    private final Map<String, User> mUsers = new HashMap<>();
    private final List<LoopbackHttp> mListeners = new ArrayList<>();
    private long mClock;
    private int mSeq;
    private String mFailPath;
    private int mFailStatus;
    private String mCutPath;
    private int mCutBytes;
    private final List<String> mRanges = new ArrayList<>();

    static class User {
        final String uid;
        String email, firstName, lastName;
        long quota = 5L << 30;
        final Map<String, Repo> repos = new LinkedHashMap<>();
        final Map<String, byte[]> chunks = new HashMap<>();
        final Map<String, Playlist> playlists = new LinkedHashMap<>();
        final Set<String> memberships = new LinkedHashSet<>();

        User(String uid) { this.uid = uid; }
    }

    static class Repo {
        String name;
        long modified;
        final TreeMap<String, Entry> files = new TreeMap<>();
        final TreeSet<String> folders = new TreeSet<>(List.of("/"));
        final List<String[]> changes = new ArrayList<>(); // time, type, path
        final Map<String, Snap> snapshots = new LinkedHashMap<>();
    }

    static class Entry {
        String repo, path, checksum, token;
        byte[] data;
        long created;
        final Map<String, String> sys = new LinkedHashMap<>(), client = new LinkedHashMap<>();

        String name() { return path.substring(path.lastIndexOf('/') + 1); }
        String parent() { return parentOf(path); }
        String ext() { int i = name().lastIndexOf('.'); return i < 0 ? "" : name().substring(i + 1).toLowerCase(Locale.ROOT); }
        String mime() { return sys.getOrDefault("Mime-Type", "application/octet-stream"); }
        String attr(String n) {
            for (Map<String, String> m : List.of(sys, client))
                for (Map.Entry<String, String> e : m.entrySet()) if (e.getKey().equalsIgnoreCase(n)) return e.getValue();
            return null;
        }
    }

    static class Snap {
        String uid, name;
        long created;
        final List<Entry> entries = new ArrayList<>();
    }

    static class Playlist {
        String uid, owner, name, type, subject, message;
        long created, expires;
        final List<String[]> items = new ArrayList<>(); // pathId, "REPO:/path"
        final List<String> emails = new ArrayList<>(), msisdns = new ArrayList<>();
    }

    /** Serves plain HTTP on 127.0.0.1:port (0 = any free port). */
    public DvServer start(int port) throws IOException {
        return listen(new LoopbackHttp(port));
    }

    /** Serves TLS on 127.0.0.1:port too (443 for the calls the client sends to https://host:443). */
    public DvServer startTls(int port, String keystorePath, String password) throws IOException {
        return listen(new LoopbackHttp(port, keystorePath, password));
    }

    /** Answers "/dv/" and "/media/" on a listener, which other stand-ins may share. */
    public synchronized DvServer listen(LoopbackHttp http) {
        mListeners.add(http.route("/dv/", this).route("/media/", this).start());
        return this;
    }

    public synchronized String baseUrl() { return mListeners.get(0).baseUrl(); }
    public String dvAddr() { return baseUrl() + "/dv/api/"; }
    public String dvextAddr() { return baseUrl() + "/dv/ext/"; }
    public String mediaAddr() { return baseUrl() + "/media/"; }

    public synchronized void stop() {
        for (LoopbackHttp l : mListeners) l.stop();
        mListeners.clear();
    }

    /** Usage: DvServer [port [keystore password]]; with a keystore it also serves TLS on 443. */
    public static void main(String[] args) throws Exception {
        DvServer dv = new DvServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        if (args.length > 2) dv.startTls(443, args[1], args[2]);
        System.out.println("DV stand-in: setDvAddr(\"" + dv.dvAddr() + "\") setDvextAddr(\"" + dv.dvextAddr()
                + "\") setMediaAddr(\"" + dv.mediaAddr() + "\")" + (args.length > 2 ? ", TLS on https://127.0.0.1:443" : ""));
        Thread.currentThread().join();
    }

    // ---- seeding and inspection for tests

    /** A file in the default repository; attributes are pairs such as "Title", "t", "Album", "a", "Artist", "x", "Genre", "g". */
    public String addFile(String user, String path, String contentType, byte[] content, String... attributes) {
        return addFile(user, DEFAULT_REPO, path, contentType, content, attributes);
    }

    public synchronized String addFile(String user, String repo, String path, String contentType, byte[] content, String... attributes) {
        Entry e = store(user(user), repo(user(user), repo, true), norm(path), content, contentType);
        for (int i = 0; i + 1 < attributes.length; i += 2) e.sys.put(attributes[i], attributes[i + 1]);
        return e.path;
    }

    /** A playlist ("music", "video" or "image") of the given paths ("REPO:/path" or "/path"); returns its uid. */
    public synchronized String addPlaylist(String user, String name, String type, String... paths) {
        Playlist p = newPlaylist(user(user), name, type);
        for (String path : paths) p.items.add(new String[] {"p" + (++mSeq), repoPath(user(user), path)});
        return p.uid;
    }

    public synchronized void setQuota(String user, long bytes) { user(user).quota = bytes; }

    /** The stored content, or null when there is no such file. */
    public synchronized byte[] content(String user, String repo, String path) {
        Entry e = repo(user(user), repo, true).files.get(norm(path));
        return e == null ? null : e.data;
    }

    public synchronized List<String> paths(String user, String repo) { return new ArrayList<>(repo(user(user), repo, true).files.keySet()); }

    public synchronized String email(String user) { return user(user).email; }

    /** The content of the file with this content token (as the media addresses serve it), for the SNG stand-in. */
    public synchronized byte[] contentByToken(String token) { return byToken(token).data; }

    /** The next request whose path contains pathPart is answered with this status and an error document. */
    public synchronized void failNext(String pathPart, int status) {
        mFailPath = pathPart;
        mFailStatus = status;
    }

    /** The next content download whose path contains pathPart sends only its first bytes, then drops the connection. */
    public synchronized void cutNext(String pathPart, int bytes) {
        mCutPath = pathPart;
        mCutBytes = bytes;
    }

    /** The Range header (null when none) of each content request, in order. */
    public synchronized List<String> ranges() { return new ArrayList<>(mRanges); }

    // ---- dispatch: the path becomes a key such as "api GET user/*/repository/*/file", the "*" values go to v

    @Override
    public synchronized Response handle(Request q) throws Exception {
        if (mFailPath != null && q.path.contains(mFailPath)) {
            mFailPath = null;
            return error(q, mFailStatus, mFailStatus, "forced failure");
        }
        String p = q.path;
        String area = p.startsWith("/media/") ? "media" : p.startsWith("/dv/api/") ? "api" : p.startsWith("/dv/ext/") ? "ext" : null;
        if (area == null) return error(q, 404, 404, "no such resource");
        String[] s = p.substring(area.equals("media") ? 7 : 8).split("/");
        List<String> v = new ArrayList<>();
        StringBuilder key = new StringBuilder(area).append(' ').append(q.method.equals("HEAD") ? "GET" : q.method).append(' ');
        for (int i = 0; i < s.length; i++) {
            String prev = i == 0 ? "" : s[i - 1];
            boolean var = i > 0 && (List.of("user", "userprofile", "snapshot", "thumbnail", "alternate", "playlistMembership").contains(prev)
                    || (i == 3 && (prev.equals("playlist") || prev.equals("repository"))));
            if (var) v.add(s[i]);
            key.append(i == 0 ? "" : "/").append(var ? "*" : s[i]);
        }
        try {
            return route(q, key.toString(), v);
        } catch (NoSuchElementException e) {
            return error(q, 404, 404, e.getMessage());
        } catch (IllegalArgumentException | DateTimeException e) {
            return error(q, 400, 2206, e.getMessage());
        }
    }

    private Response route(Request q, String key, List<String> v) throws Exception {
        if (key.startsWith("media GET thumbnail/*") || key.startsWith("media GET alternate/*")) {
            Entry e = byToken(v.get(0));
            return content(q, e, key.endsWith("/MP3") ? "audio/mpeg" : e.mime());
        }
        if (v.isEmpty()) return error(q, 404, 404, "no such resource: " + key);
        User u = user(v.get(0));
        String r = v.size() > 1 && key.contains("/repository/*") ? v.get(1) : null;
        switch (key) {
            case "api GET user/*": return ok(q, userXml(u));
            case "api POST user/*":
                if (q.param("email") != null) u.email = q.param("email");
                if (q.param("firstName") != null) u.firstName = q.param("firstName");
                if (q.param("lastName") != null) u.lastName = q.param("lastName");
                return ok(q, userXml(u));
            case "api GET user/*/usage": return ok(q, usageXml(u, new Xml("usage", NS_DV)));
            case "api POST user/*/content": return uploadPart(q, u);
            case "api POST user/*/content/query": return contentQuery(q, u);
            case "api GET user/*/search": case "api GET user/*/repository/*/search": case "ext GET user/*/digest/search":
                return search(q, u, r, false);
            case "ext GET user/*/search/document": case "ext GET user/*/repository/*/search/document": return search(q, u, r, true);
            case "api GET user/*/summary": case "api GET user/*/repository/*/summary": return summary(q, u, r);
            case "api GET user/*/file": case "api GET user/*/repository/*/file": {
                List<String> paths = q.params("path");
                Xml x = paths.size() == 1 ? new Xml(NS_DV) : new Xml("files", NS_DV);
                for (String path : paths) fileXml(x, q, u, file(repo(u, r, false), path));
                return ok(q, x);
            }
            case "api DELETE user/*/file": case "api DELETE user/*/repository/*/file": {
                Repo repo = repo(u, r, false);
                int n = 0;
                for (String path : q.params("path")) {
                    if (repo.files.remove(norm(path)) == null) continue;
                    change(repo, "delete", norm(path));
                    n++;
                }
                return n == 0 ? error(q, 404, 404, "no such file") : new Response(200);
            }
            case "api POST user/*/repository/*/file": case "ext POST user/*/repository/*/file/single":
            case "ext POST user/*/repository/*/file/bulk": return createFiles(q, u, repo(u, r, false));
            case "api GET user/*/file/content": case "api GET user/*/repository/*/file/content": {
                Entry e = file(repo(u, r, false), q.param("path"));
                return content(q, e, e.mime());
            }
            case "api GET user/*/folder": case "ext GET user/*/folder": case "api GET user/*/repository/*/folder": return folder(q, u, r);
            case "api POST user/*/folder": case "api POST user/*/repository/*/folder": case "ext POST user/*/repository/*/folder":
                return createFolder(q, repo(u, r, false));
            case "api DELETE user/*/folder": case "api DELETE user/*/repository/*/folder": {
                Repo repo = repo(u, r, false);
                for (String raw : q.params("path")) {
                    String path = norm(raw);
                    if (path.equals("/") || !repo.folders.contains(path)) return error(q, path.equals("/") ? 400 : 404, 404, "cannot delete " + path);
                    repo.folders.removeIf(f -> f.equals(path) || f.startsWith(path + "/"));
                    repo.files.keySet().removeIf(f -> f.startsWith(path + "/"));
                    change(repo, "delete", path);
                }
                return new Response(200);
            }
            case "api GET user/*/repository": {
                Xml x = new Xml("repositories", NS_DV);
                for (Repo each : u.repos.values()) repoXml(x, q, u, each);
                return ok(q, x);
            }
            case "api POST user/*/repository": {
                String name = required(q, "name");
                if (u.repos.containsKey(name)) return error(q, 409, 409, "repository exists");
                return created(q, repoXml(new Xml(NS_DV), q, u, repo(u, name, true)));
            }
            case "api GET user/*/repository/*": return ok(q, repoXml(new Xml(NS_DV), q, u, repo(u, r, false)));
            case "api GET user/*/repository/*/sync": return sync(q, repo(u, r, false));
            case "api GET user/*/repository/*/snapshot": {
                Xml x = new Xml("snapshots", NS_DV);
                for (Snap s : repo(u, r, false).snapshots.values()) snapXml(x, s, false);
                return ok(q, x);
            }
            case "api POST user/*/repository/*/snapshot": return createSnapshot(q, repo(u, r, false));
            case "api GET user/*/repository/*/snapshot/*": return ok(q, snapXml(new Xml(NS_DV), snap(repo(u, r, false), v.get(2)), true));
            case "api DELETE user/*/repository/*/snapshot/*":
                repo(u, r, false).snapshots.remove(snap(repo(u, r, false), v.get(2)).uid);
                return new Response(204);
            case "api GET user/*/repository/*/snapshot/*/content": {
                String path = norm(required(q, "path"));
                for (Entry e : snap(repo(u, r, false), v.get(2)).entries) if (e.path.equals(path)) return content(q, e, e.mime());
                throw new NoSuchElementException("no such file in snapshot: " + path);
            }
            case "api POST user/*/repository/*/operations/copy": return copy(q, u, repo(u, r, false), false);
            case "api POST user/*/repository/*/operations/move": return copy(q, u, repo(u, r, false), true);
            case "ext GET user/*/playlist": return playlists(q, new ArrayList<>(u.playlists.values()));
            case "ext POST user/*/playlist": {
                Element d = xml(q.body);
                Playlist p = newPlaylist(u, text(d, "name"), text(d, "type"));
                definition(u, p, d);
                return created(q, defXml(new Xml(NS_PLAYLIST), q, p));
            }
            case "ext GET user/*/playlist/*": return ok(q, defXml(new Xml(NS_PLAYLIST), q, playlist(u, v.get(1))));
            case "ext POST user/*/playlist/*": {
                Playlist p = playlist(u, v.get(1));
                definition(u, p, xml(q.body));
                return ok(q, defXml(new Xml(NS_PLAYLIST), q, p));
            }
            case "ext DELETE user/*/playlist/*": u.playlists.remove(playlist(u, v.get(1)).uid); return new Response(200);
            case "ext GET user/*/playlist/*/list": case "ext GET user/*/playlist/*/digest/list": return playlistList(q, u, playlist(u, v.get(1)));
            case "ext GET user/*/playlist/*/content": {
                String path = repoPath(u, required(q, "path"));
                for (String[] item : playlist(u, v.get(1)).items) {
                    if (item[1].equals(path)) {
                        Entry e = member(u, item[1]);
                        return content(q, e, e.mime());
                    }
                }
                throw new NoSuchElementException("not in playlist: " + path);
            }
            case "ext GET user/*/playlist/*/download": return download(q, u, playlist(u, v.get(1)));
            case "ext POST user/*/playlist/*/reorder": {
                Playlist p = playlist(u, v.get(1));
                int from = pathIndex(p, required(q, "fromPathId")), to = pathIndex(p, required(q, "toPathId"));
                p.items.add(to, p.items.remove(from));
                return ok(q, defXml(new Xml(NS_PLAYLIST), q, p));
            }
            case "ext POST user/*/playlist/*/simpleUpdate": {
                Playlist p = playlist(u, v.get(1));
                p.emails.addAll(q.params("addEmail"));
                p.emails.removeAll(q.params("removeEmail"));
                p.msisdns.addAll(q.params("addMsisdn"));
                p.msisdns.removeAll(q.params("removeMsisdn"));
                if (q.param("expirationDays") != null) p.expires = now() + Long.parseLong(q.param("expirationDays")) * 86400000L;
                if (q.param("messageSubject") != null) p.subject = q.param("messageSubject");
                if (q.param("message") != null) p.message = q.param("message");
                return ok(q, defXml(new Xml(NS_PLAYLIST), q, p));
            }
            case "ext GET user/*/playlistMembership": {
                List<Playlist> list = new ArrayList<>();
                for (String uid : u.memberships) list.add(anyPlaylist(uid));
                return playlists(q, list);
            }
            case "ext POST user/*/playlistMembership": case "ext PUT user/*/playlistMembership": {
                Playlist p = anyPlaylist(required(q, "playlistUid"));
                u.memberships.add(p.uid);
                return created(q, defXml(new Xml(NS_PLAYLIST), q, p));
            }
            case "ext GET user/*/playlistMembership/*": case "ext DELETE user/*/playlistMembership/*":
                if (!u.memberships.contains(v.get(1))) throw new NoSuchElementException("no membership " + v.get(1));
                if (q.method.equals("DELETE")) return new Response(u.memberships.remove(v.get(1)) ? 200 : 404);
                return ok(q, defXml(new Xml(NS_PLAYLIST), q, anyPlaylist(v.get(1))));
            case "ext POST userprofile/*/settings": return settings(q, u);
            default: return error(q, 404, 404, "no such resource: " + key);
        }
    }

    // ---- users, repositories, files, uploads

    private User user(String uid) { return mUsers.computeIfAbsent(uid, User::new); }

    private static <T> T found(T value, String what) {
        if (value == null) throw new NoSuchElementException("no such " + what);
        return value;
    }

    /** An empty name means the default repository (the first one, else DEFAULT_REPO). */
    private Repo repo(User u, String name, boolean create) {
        if (name == null || name.isEmpty()) name = u.repos.isEmpty() ? DEFAULT_REPO : u.repos.keySet().iterator().next();
        Repo r = u.repos.get(name);
        if (r == null && create) {
            r = new Repo();
            r.name = name;
            r.modified = now();
            u.repos.put(name, r);
        }
        return found(r, "repository: " + name);
    }

    private Entry file(Repo r, String path) { return found(r.files.get(norm(path)), "file: " + norm(path)); }

    private Entry byToken(String token) {
        for (User u : mUsers.values())
            for (Repo r : u.repos.values())
                for (Entry e : r.files.values()) if (e.token.equals(token)) return e;
        throw new NoSuchElementException("no such content: " + token);
    }

    private Entry store(User u, Repo r, String path, byte[] data, String mime) {
        Entry e = new Entry();
        e.repo = r.name;
        e.path = path;
        e.data = data;
        e.checksum = sha256(data);
        e.token = "ct" + (++mSeq);
        e.created = now();
        e.sys.put("Mime-Type", mime != null ? mime : guessMime(e.name()));
        change(r, r.files.containsKey(path) ? "modify" : "create", path);
        r.files.put(path, e);
        addFolders(r, e.parent());
        return e;
    }

    private void addFolders(Repo r, String folder) {
        for (String f = folder; !f.equals("/"); f = parentOf(f)) r.folders.add(f);
    }

    private void change(Repo r, String type, String path) {
        r.modified = now();
        r.changes.add(new String[] {String.valueOf(r.modified), type, path});
    }

    private long used(User u) {
        long total = 0;
        for (Repo r : u.repos.values()) for (Entry e : r.files.values()) total += e.data.length;
        return total;
    }

    /** One upload part (multipart: checksum or chunk, size, and the data part); answers its content token. */
    private Response uploadPart(Request q, User u) {
        byte[] data = null;
        String size = null, sum = null;
        for (Part p : q.parts()) {
            String text = new String(p.data, StandardCharsets.UTF_8).trim();
            if (p.filename == null && "size".equals(p.name)) size = text;
            else if (p.filename == null && "checksum".equals(p.name)) sum = text;
            else if (p.filename != null || !"chunk".equals(p.name)) data = p.data;
        }
        if (data == null) return error(q, 400, 2212, "no content part");
        if (size != null && Long.parseLong(size) != data.length) return error(q, 400, 2216, "size mismatch");
        if (sum != null && !sum.equalsIgnoreCase(sha256(data))) return error(q, 400, 2216, "checksum mismatch");
        long pending = 0;
        for (byte[] c : u.chunks.values()) pending += c.length;
        if (used(u) + pending + data.length > u.quota) return error(q, 413, 413, "quota exceeded");
        String token = "up" + (++mSeq);
        u.chunks.put(token, data);
        return created(q, contentXml(new Xml(NS_DV), token, data));
    }

    /** Content already held under a checksum comes back as a new token; unknown checksums give an empty list. */
    private Response contentQuery(Request q, User u) {
        Xml x = new Xml("contents", NS_DV);
        for (String sum : q.params("checksum")) {
            for (Repo r : u.repos.values()) {
                Entry hit = r.files.values().stream().filter(e -> e.checksum.equalsIgnoreCase(sum)).findFirst().orElse(null);
                if (hit != null) {
                    String token = "up" + (++mSeq);
                    u.chunks.put(token, hit.data);
                    contentXml(x, token, hit.data);
                    break;
                }
            }
        }
        return ok(q, x);
    }

    private Xml contentXml(Xml x, String token, byte[] data) {
        return x.open("content").leaf("contentToken", token).leaf("checksum", sha256(data)).leaf("size", data.length).close();
    }

    /** Finalize: the "files" document names the parts by content token; file/single and file/bulk may send the data as parts instead. */
    private Response createFiles(Request q, User u, Repo r) throws Exception {
        List<Part> parts = q.parts();
        Part files = parts.stream().filter(p -> "files".equals(p.name)).findFirst().orElse(null);
        List<byte[]> data = new ArrayList<>();
        for (Part p : parts) if (p != files && p.filename != null) data.add(p.data);
        Xml x = new Xml("files", NS_DV);
        int i = 0;
        for (Element f : kids(xml(files != null ? files.data : q.body), "file")) {
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            String tokens = text(f, "contentToken");
            if (tokens != null && !tokens.isEmpty()) {
                for (String t : tokens.split(",")) {
                    byte[] chunk = u.chunks.get(t.trim());
                    if (chunk == null) return error(q, 400, 2212, "unknown content token " + t.trim());
                    content.write(chunk);
                }
            } else if (i < data.size()) {
                content.write(data.get(i));
            }
            i++;
            byte[] bytes = content.toByteArray();
            String size = text(f, "size"), sum = text(f, "checksum");
            if (size != null && Long.parseLong(size) != bytes.length) return error(q, 400, 2216, "size mismatch");
            if (sum != null && !sum.isEmpty() && !sum.equalsIgnoreCase(sha256(bytes))) return error(q, 400, 2216, "checksum mismatch");
            if (used(u) + bytes.length > u.quota) return error(q, 413, 413, "quota exceeded");
            String path = norm(norm(text(f, "parentPath")) + "/" + required(text(f, "name"), "name"));
            if (r.files.containsKey(path) && "copy".equals(q.param("conflictSolve"))) path = freeName(r, path);
            Map<String, String> sys = new LinkedHashMap<>();
            for (Element a : kids(f, "systemAttribute")) sys.put(a.getAttribute("name"), a.getTextContent());
            Entry e = store(u, r, path, bytes, sys.get("Mime-Type"));
            e.sys.putAll(sys);
            for (Element a : kids(f, "clientAttribute")) e.client.put(a.getAttribute("name"), a.getTextContent());
            if (tokens != null) for (String t : tokens.split(",")) u.chunks.remove(t.trim());
            fileXml(x, q, u, e);
        }
        return created(q, x);
    }

    private String freeName(Repo r, String path) {
        int dot = path.lastIndexOf('.') > path.lastIndexOf('/') ? path.lastIndexOf('.') : path.length();
        String p = path;
        for (int n = 1; r.files.containsKey(p); n++) p = path.substring(0, dot) + " (" + n + ")" + path.substring(dot);
        return p;
    }

    /** Copies or moves a file or folder (source) into the folder destination. */
    private Response copy(Request q, User u, Repo r, boolean move) {
        String src = norm(required(q, "source")), dest = norm(required(q, "destination"));
        Xml x = new Xml("files", NS_DV);
        for (Entry e : new ArrayList<>(r.files.values())) {
            if (!e.path.equals(src) && !e.path.startsWith(src.equals("/") ? "/" : src + "/")) continue;
            String target = norm(dest + (e.path.equals(src) ? "/" + e.name() : e.path.substring(src.lastIndexOf('/'))));
            if (r.files.containsKey(target) && "true".equals(q.param("safe"))) return error(q, 409, 409, "exists: " + target);
            if (r.files.containsKey(target) && "copy".equals(q.param("conflictSolve"))) target = freeName(r, target);
            Entry c = store(u, r, target, e.data, e.mime());
            c.sys.putAll(e.sys);
            c.client.putAll(e.client);
            if (move && r.files.remove(e.path) != null) change(r, "delete", e.path);
            fileXml(x, q, u, c);
        }
        if (move) r.folders.removeIf(f -> !src.equals("/") && (f.equals(src) || f.startsWith(src + "/")));
        return ok(q, x);
    }

    // ---- folders

    /** One folder (path, repository) or the merged roots of several "REPO:/path" repositoryPath values. */
    private Response folder(Request q, User u, String repoName) {
        List<String> roots = new ArrayList<>();
        if (repoName != null || q.param("path") != null) roots.add(repo(u, repoName, false).name + ":" + norm(q.param("path")));
        for (String rp : q.params("repositoryPath")) roots.add(repoPath(u, rp));
        if (roots.isEmpty()) roots.add(repo(u, null, false).name + ":/");
        List<Object> items = new ArrayList<>();
        Repo first = null;
        for (String root : roots) {
            Repo r = repo(u, root.substring(0, root.indexOf(":/")), false);
            String path = root.substring(root.indexOf(":/") + 1);
            if (!r.folders.contains(path)) throw new NoSuchElementException("no such folder: " + path);
            if (first == null) first = r;
            for (String f : r.folders) if (!f.equals("/") && parentOf(f).equals(path)) items.add(new String[] {r.name, f});
            for (Entry e : r.files.values()) if (e.parent().equals(path)) items.add(e);
        }
        sort(items, q.param("sort"));
        String path = roots.get(0).substring(roots.get(0).indexOf(":/") + 1);
        Xml x = new Xml("folder", NS_DV).attr("totalCount", items.size()).leaf("name", path.substring(path.lastIndexOf('/') + 1))
                .leaf("parentPath", parentOf(path)).leaf("versionCreated", iso(first.modified)).leaf("uid", "fv" + first.modified);
        for (Object o : page(items, q)) {
            if (o instanceof Entry) fileXml(x, q, u, (Entry) o);
            else folderXml(x, q, u, ((String[]) o)[0], ((String[]) o)[1]);
        }
        return ok(q, x);
    }

    private Response createFolder(Request q, Repo r) {
        String parent = q.param("path"), name = q.param("name");
        if (name == null && q.body.length > 0) {
            Element d = xml(q.body);
            parent = text(d, "parentPath");
            name = text(d, "name");
        }
        String path = norm(norm(parent) + "/" + required(name, "name"));
        if (r.folders.contains(path)) return error(q, 409, 409, "folder exists: " + path);
        addFolders(r, path);
        change(r, "create", path);
        return created(q, new Xml("folder", NS_DV).attr("totalCount", 0).leaf("name", name).leaf("parentPath", parentOf(path))
                .leaf("versionCreated", iso(r.modified)).leaf("uid", "fv" + r.modified));
    }

    static String parentOf(String path) {
        int i = path.lastIndexOf('/');
        return i <= 0 ? "/" : path.substring(0, i);
    }

    // ---- search, summary, sorting, paging

    /** The query language below over all repositories (or the named ones); documents keeps application/* and text/*. */
    private Response search(Request q, User u, String repoName, boolean documents) {
        Predicate<Entry> match = new Query(q.param("query")).parse();
        List<String> only = new ArrayList<>(q.params("repository"));
        if (repoName != null) only.add(repo(u, repoName, false).name);
        List<Object> hits = new ArrayList<>();
        for (Repo r : u.repos.values()) {
            if (!only.isEmpty() && !only.contains(r.name)) continue;
            for (Entry e : r.files.values()) {
                boolean doc = e.mime().startsWith("application/") || e.mime().startsWith("text/");
                if (match.test(e) && (!documents || doc)) hits.add(e);
            }
        }
        sort(hits, q.param("sort"));
        Xml x = new Xml("searchResults", NS_DV).attr("totalCount", hits.size());
        List<Entry> shown = new ArrayList<>();
        for (Object e : page(hits, q)) {
            fileXml(x, q, u, (Entry) e);
            shown.add((Entry) e);
        }
        return thumbnails(q, ok(q, x), shown);
    }

    /** The distinct values of a field (album, artist, genre, ...) with their file counts. */
    private Response summary(Request q, User u, String repoName) {
        String field = required(q, "field");
        TreeMap<String, Integer> counts = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Repo r : u.repos.values()) {
            if (repoName != null && !r.name.equals(repoName)) continue;
            for (Entry e : r.files.values()) {
                String value = field(e, field);
                if (value != null && !value.isEmpty()) counts.merge(value, 1, Integer::sum);
            }
        }
        List<Object> values = new ArrayList<>(counts.keySet());
        if (q.param("sort") != null && q.param("sort").toLowerCase(Locale.ROOT).contains("desc")) Collections.reverse(values);
        Xml x = new Xml("summaryResults", NS_DV).attr("totalCount", values.size());
        for (Object value : page(values, q)) x.open("summaryResult").leaf("value", value).leaf("count", counts.get(value)).close();
        return ok(q, x);
    }

    /** A file's field by the names the search language and the sort use; null when the file has none. */
    static String field(Entry e, String f) {
        switch (f.toLowerCase(Locale.ROOT)) {
            case "name": case "filename": return e.name();
            case "path": return e.path;
            case "parentpath": return e.parent();
            case "contenttype": case "mimetype": case "mime-type": return e.mime();
            case "extension": return e.ext();
            case "size": return String.valueOf(e.data.length);
            case "checksum": case "contentchecksum": return e.checksum;
            case "file": return "true";
            case "type": return "file";
            case "repository": return e.repo;
            case "versioncreated": case "creationdate": return iso(e.created);
            default: return e.attr(f);
        }
    }

    /** "field+asc,field2+desc" over files and folders (String[] {repo, path}); type sorts folder above file when desc. */
    private static void sort(List<Object> items, String sort) {
        if (sort == null || sort.trim().isEmpty()) return;
        Comparator<Object> cmp = (a, b) -> 0;
        for (String clause : sort.split(",")) {
            String[] fd = clause.trim().split("[+ ]+");
            Comparator<Object> c = Comparator.comparing(o -> sortKey(o, fd[0].toLowerCase(Locale.ROOT)));
            cmp = cmp.thenComparing(fd.length > 1 && fd[1].equalsIgnoreCase("desc") ? c.reversed() : c);
        }
        items.sort(cmp);
    }

    private static String sortKey(Object o, String f) {
        if (o instanceof String[]) {
            String path = ((String[]) o)[1];
            return f.equals("type") ? "folder" : f.equals("file") ? "false" : f.equals("name") || f.equals("title")
                    ? path.substring(path.lastIndexOf('/') + 1).toLowerCase(Locale.ROOT) : "";
        }
        Entry e = (Entry) o;
        if (f.equals("size")) return String.format("%019d", e.data.length);
        if (f.equals("versioncreated") || f.equals("creationdate")) return String.format("%019d", e.created);
        String v = field(e, f);
        return v == null ? "" : v.toLowerCase(Locale.ROOT);
    }

    private static <T> List<T> page(List<T> all, Request q) {
        int count = q.param("count") == null ? 0 : Integer.parseInt(q.param("count").trim());
        int start = q.param("start") == null ? 1 : Integer.parseInt(q.param("start").trim());
        int from = Math.max(start - 1, 0) * count;
        return count <= 0 ? all : from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + count));
    }

    /**
     * The search language the client sends: field:value or field=value terms (quotes, * and ? wildcards,
     * backslash escapes, [a TO b] date or number ranges, values percent-encoded once or twice more),
     * AND (also implicit), OR, NOT and parentheses. A term without a field matches name or title.
     */
    static class Query {
        private final List<String> mTokens = new ArrayList<>();
        private int mPos;

        Query(String query) {
            StringBuilder t = new StringBuilder();
            boolean quoted = false, range = false;
            String s = query == null ? "" : query;
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                if (c == '\\' && i + 1 < s.length()) {
                    t.append(c).append(s.charAt(++i));
                    continue;
                }
                quoted ^= c == '"';
                range = c == '[' || (range && c != ']');
                if (!quoted && !range && (Character.isWhitespace(c) || c == '(' || c == ')')) {
                    if (t.length() > 0) mTokens.add(t.toString());
                    t.setLength(0);
                    if (c == '(' || c == ')') mTokens.add(String.valueOf(c));
                } else {
                    t.append(c);
                }
            }
            if (t.length() > 0) mTokens.add(t.toString());
        }

        Predicate<Entry> parse() { return mTokens.isEmpty() ? e -> true : or(); }

        private boolean at(String... words) {
            return mPos < mTokens.size() && Arrays.asList(words).contains(mTokens.get(mPos));
        }

        private Predicate<Entry> or() {
            Predicate<Entry> p = and();
            while (at("OR", "||")) {
                mPos++;
                p = p.or(and());
            }
            return p;
        }

        private Predicate<Entry> and() {
            Predicate<Entry> p = unary();
            while (mPos < mTokens.size() && !at("OR", "||", ")")) {
                if (at("AND", "&&")) mPos++;
                p = p.and(unary());
            }
            return p;
        }

        private Predicate<Entry> unary() {
            if (mPos >= mTokens.size()) return e -> true;
            if (at("NOT", "!")) {
                mPos++;
                return unary().negate();
            }
            if (!at("(")) return term(mTokens.get(mPos++));
            mPos++;
            Predicate<Entry> p = or();
            if (at(")")) mPos++;
            return p;
        }

        private static Predicate<Entry> term(String token) {
            int c = token.indexOf(':'), eq = token.indexOf('=');
            int sep = c > 0 ? c : eq;
            String f = sep > 0 ? token.substring(0, sep) : null, value = sep > 0 ? token.substring(sep + 1) : token;
            if (value.startsWith("[") && value.endsWith("]")) {
                String[] b = value.substring(1, value.length() - 1).split(" TO ");
                boolean dates = f == null || f.toLowerCase(Locale.ROOT).contains("date") || f.equalsIgnoreCase("versionCreated");
                long lo = b[0].trim().equals("*") ? Long.MIN_VALUE : dates ? parseDate(deepDecode(b[0])) : Long.parseLong(b[0].trim());
                long hi = b.length < 2 || b[1].trim().equals("*") ? Long.MAX_VALUE : dates ? parseDate(deepDecode(b[1])) : Long.parseLong(b[1].trim());
                return e -> {
                    String v = dates ? null : field(e, f);
                    long x = dates ? e.created : v == null ? Long.MIN_VALUE : Long.parseLong(v);
                    return x >= lo && x <= hi;
                };
            }
            value = deepDecode(value);
            if (value.length() > 1 && value.startsWith("\"") && value.endsWith("\"")) value = value.substring(1, value.length() - 1);
            StringBuilder regex = new StringBuilder();
            for (int i = 0; i < value.length(); i++) {
                char ch = value.charAt(i);
                if (ch == '\\' && i + 1 < value.length()) regex.append(Pattern.quote(String.valueOf(value.charAt(++i))));
                else regex.append(ch == '*' ? ".*" : ch == '?' ? "." : Pattern.quote(String.valueOf(ch)));
            }
            Pattern p = Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
            return e -> {
                for (String name : f == null ? List.of("name", "title") : List.of(f)) {
                    String v = field(e, name);
                    if (v != null && p.matcher(v).matches()) return true;
                }
                return false;
            };
        }
    }

    // ---- content, sync, snapshots

    /** Content with Range ("range" header or parameter), If-None-Match and If-Modified-Since (full fetches only). */
    private Response content(Request q, Entry e, String mime) {
        byte[] data = e.data;
        String range = q.header("range") != null ? q.header("range") : q.param("range");
        mRanges.add(q.header("range"));
        long start = 0, end = data.length - 1;
        if (range != null && range.startsWith("bytes=")) {
            String[] se = range.substring(6).split("-", -1);
            start = se[0].isEmpty() ? Math.max(0, data.length - Long.parseLong(se[1])) : Long.parseLong(se[0]);
            if (!se[0].isEmpty() && se.length > 1 && !se[1].isEmpty()) end = Math.min(end, Long.parseLong(se[1]));
        }
        String inm = q.header("if-none-match"), ims = q.header("if-modified-since");
        Response res;
        if ((inm != null && inm.replace("\"", "").equals(e.checksum)) || (ims != null && start == 0 && e.created / 1000 <= parseDate(ims) / 1000)) {
            res = new Response(304);
        } else if (range != null && start > 0 && start >= data.length) {
            return new Response(416).header("content-range", "bytes */" + data.length);
        } else if (range != null && data.length > 0) {
            res = new Response(206).body(mime, Arrays.copyOfRange(data, (int) start, (int) end + 1))
                    .header("content-range", "bytes " + start + "-" + end + "/" + data.length);
        } else {
            res = new Response(200).body(mime, data);
        }
        res.header("accept-ranges", "bytes").header("etag", e.checksum).header("last-modified", http(e.created))
                .header("filename", e.name()).header("content-disposition", "attachment; filename=\"" + e.name() + "\"");
        if (q.method.equals("HEAD") && res.status != 304) res.header("content-length", String.valueOf(res.mBody.length));
        if (mCutPath != null && q.path.contains(mCutPath) && !q.method.equals("HEAD") && res.mBody.length > mCutBytes) {
            mCutPath = null;
            res.header("content-length", String.valueOf(res.mBody.length)).mBody = Arrays.copyOf(res.mBody, mCutBytes);
        }
        return res;
    }

    /** The changes after If-Modified-Since (all without it); 304 when there are none. */
    private Response sync(Request q, Repo r) {
        String ims = q.header("if-modified-since");
        long since = ims == null || ims.isEmpty() ? Long.MIN_VALUE : parseDate(ims);
        Xml x = new Xml("changes", NS_DV);
        int n = 0;
        for (String[] c : r.changes) {
            if (Long.parseLong(c[0]) <= since) continue;
            n++;
            x.open("change").attr("type", c[1]).leaf("detail", c[2], "name", "path").leaf("detail", iso(Long.parseLong(c[0])), "name", "date").close();
        }
        return (n == 0 ? new Response(304) : ok(q, x)).header("last-modified", http(r.modified));
    }

    /** Records the files under each path (the whole repository without one); a path that is neither file nor folder is 404. */
    private Response createSnapshot(Request q, Repo r) {
        Snap s = new Snap();
        s.uid = "s" + (++mSeq);
        s.name = q.param("name") != null ? q.param("name") : s.uid;
        s.created = now();
        for (String p : q.params("path").isEmpty() ? List.of("/") : q.params("path")) {
            String path = norm(p);
            if (!r.folders.contains(path) && !r.files.containsKey(path)) throw new NoSuchElementException("no such path: " + path);
            for (Entry e : r.files.values()) if (e.path.equals(path) || path.equals("/") || e.path.startsWith(path + "/")) s.entries.add(e);
        }
        r.snapshots.put(s.uid, s);
        return created(q, snapXml(new Xml(NS_DV), s, false));
    }

    private Snap snap(Repo r, String uid) { return found(r.snapshots.get(uid), "snapshot: " + uid); }

    private Xml snapXml(Xml x, Snap s, boolean full) {
        long size = 0;
        for (Entry e : s.entries) size += e.data.length;
        x.open(full ? "snapshot" : "snapshotDescription").leaf("uid", s.uid).leaf("name", s.name).leaf("creationDate", iso(s.created))
                .leaf("fileCount", s.entries.size()).leaf("snapshotSize", size);
        if (full) for (Entry e : s.entries) x.open("snapshotedPath").leaf("path", e.path).leaf("key", e.token).leaf("size", e.data.length).close();
        return x.close();
    }

    // ---- playlists

    private Playlist newPlaylist(User u, String name, String type) {
        Playlist p = new Playlist();
        p.uid = "pl" + (++mSeq);
        p.owner = u.uid;
        p.name = required(name, "name");
        p.type = type == null ? "music" : type;
        p.created = now();
        u.playlists.put(p.uid, p);
        return p;
    }

    /** Applies a playlistDefinition document; its repositoryPath list replaces the members (each must exist). */
    private void definition(User u, Playlist p, Element d) {
        if (text(d, "name") != null) p.name = text(d, "name");
        if (text(d, "type") != null) p.type = text(d, "type");
        List<Element> paths = kids(d, "repositoryPath");
        if (!paths.isEmpty()) {
            List<String[]> items = new ArrayList<>();
            for (Element e : paths) {
                String path = repoPath(u, e.getTextContent().trim());
                member(u, path);
                items.add(new String[] {p.items.stream().filter(i -> i[1].equals(path)).map(i -> i[0]).findFirst().orElse("p" + (++mSeq)), path});
            }
            p.items.clear();
            p.items.addAll(items);
        }
        p.emails.clear();
        p.msisdns.clear();
        for (Element e : kids(d, "email")) if (!e.getTextContent().trim().isEmpty()) p.emails.add(e.getTextContent().trim());
        for (Element e : kids(d, "msisdn")) if (!e.getTextContent().trim().isEmpty()) p.msisdns.add(e.getTextContent().trim());
        if (text(d, "expirationDate") != null) p.expires = parseDate(text(d, "expirationDate"));
    }

    private Playlist playlist(User u, String uid) { return found(u.playlists.get(uid), "playlist: " + uid); }

    private Playlist anyPlaylist(String uid) {
        for (User u : mUsers.values()) if (u.playlists.containsKey(uid)) return u.playlists.get(uid);
        throw new NoSuchElementException("no such playlist: " + uid);
    }

    private int pathIndex(Playlist p, String pathId) {
        for (int i = 0; i < p.items.size(); i++) if (p.items.get(i)[0].equals(pathId)) return i;
        throw new NoSuchElementException("no such pathId: " + pathId);
    }

    /** "REPO:/path" from "/path", "REPO:/path" or "REPO%3A/path". */
    private String repoPath(User u, String path) {
        String p = deepDecode(path);
        int c = p.indexOf(":/");
        return c > 0 ? p.substring(0, c) + ":" + norm(p.substring(c + 1)) : repo(u, null, true).name + ":" + norm(p);
    }

    private Entry member(User u, String repoPath) {
        int c = repoPath.indexOf(":/");
        return file(repo(u, repoPath.substring(0, c), false), repoPath.substring(c + 1));
    }

    /** The members that still exist, each with its entry and order. */
    private List<Object[]> members(User u, Playlist p) {
        List<Object[]> items = new ArrayList<>();
        for (String[] item : p.items) {
            int c = item[1].indexOf(":/");
            Repo r = u.repos.get(item[1].substring(0, c));
            Entry e = r == null ? null : r.files.get(item[1].substring(c + 1));
            if (e != null) items.add(new Object[] {item, e, items.size() + 1});
        }
        return items;
    }

    private Response playlists(Request q, List<Playlist> all) {
        String type = q.param("type");
        boolean hideExpired = "true".equals(q.param("hideExpired")) || "true".equals(q.param("hideexpired"));
        List<Object> list = new ArrayList<>();
        for (Playlist p : all) {
            if ((type == null || type.equalsIgnoreCase(p.type)) && !(hideExpired && p.expires > 0 && p.expires < now())) list.add(p);
        }
        Xml x = new Xml("playlistDefinitions", NS_PLAYLIST).attr("totalCount", list.size());
        for (Object p : page(list, q)) defXml(x, q, (Playlist) p);
        return ok(q, x);
    }

    private Xml defXml(Xml x, Request q, Playlist p) {
        x.open("playlistDefinition").leaf("link", q.origin() + "/dv/ext/user/" + p.owner + "/playlist/" + p.uid, "rel", "self")
                .leaf("uid", p.uid).leaf("name", p.name).leaf("type", p.type)
                .leaf("mimeTypeRegex", p.type.equals("video") ? "video/.*" : p.type.equals("image") ? "image/.*" : "audio/.*");
        for (String[] item : p.items) x.leaf("repositoryPath", item[1], "pathId", item[0]);
        for (String e : p.emails) x.leaf("email", e);
        for (String m : p.msisdns) x.leaf("msisdn", m);
        if (p.expires > 0) x.leaf("expirationDate", iso(p.expires));
        return x.leaf("expired", p.expires > 0 && p.expires < now()).leaf("creationDate", iso(p.created)).close();
    }

    private Response playlistList(Request q, User u, Playlist p) {
        List<Object[]> items = members(u, p);
        if (q.param("sort") != null) {
            List<Object> entries = new ArrayList<>();
            for (Object[] o : items) entries.add(o[1]);
            sort(entries, q.param("sort"));
            items.sort(Comparator.comparingInt(o -> entries.indexOf(o[1])));
        }
        Xml x = new Xml("playlist", NS_PLAYLIST).attr("totalCount", items.size());
        List<Entry> shown = new ArrayList<>();
        for (Object[] o : page(items, q)) {
            String[] item = (String[]) o[0];
            Entry e = (Entry) o[1];
            shown.add(e);
            x.open("playlistElement")
                    .leaf("link", q.origin() + "/dv/ext/user/" + u.uid + "/playlist/" + p.uid + "/content?path=" + enc(item[1]),
                            "rel", "content", "a:mimeType", e.mime(), "a:size", e.data.length)
                    .leaf("filename", e.name()).leaf("repositoryPath", item[1]).leaf("mimeType", e.mime()).leaf("size", e.data.length)
                    .leaf("versionCreated", iso(e.created)).leaf("pathId", item[0]).leaf("contentToken", e.token)
                    .leaf("contentAccessible", true).leaf("extension", e.ext());
            if (e.mime().startsWith("image/") || e.mime().startsWith("video/")) {
                x.leaf("link", "cid:" + e.token, "rel", "content.alternate", "a:mimeType", "image/jpeg", "a:width", 64, "a:height", 64);
            }
            for (String a : List.of("title", "artist", "year", "genre", "album", "track")) x.leaf(a, e.attr(a));
            x.leaf("order", o[2]).close();
        }
        return thumbnails(q, ok(q, x), shown);
    }

    /** A digest list asked with tw and th: multipart/related, the XML first, then each picture's or video's thumbnail as Content-ID <contentToken>. */
    private Response thumbnails(Request q, Response xml, List<Entry> entries) {
        if (!q.path.contains("/digest/") || q.param("tw") == null || q.param("th") == null) return xml;
        String boundary = "thumbs" + (++mSeq);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(("--" + boundary + "\r\nContent-Type: " + xml.mHeaders.get(0)[1] + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.writeBytes(xml.mBody);
        for (Entry e : entries) {
            if (!e.mime().startsWith("image/") && !e.mime().startsWith("video/")) continue;
            out.writeBytes(("\r\n--" + boundary + "\r\nContent-Type: image/jpeg\r\nContent-ID: <" + e.token + ">\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.writeBytes(e.data);
        }
        out.writeBytes(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return new Response(xml.status).body("multipart/related; boundary=" + boundary, out.toByteArray());
    }

    /** The playlist as M3U of member content links. */
    private Response download(Request q, User u, Playlist p) {
        StringBuilder m3u = new StringBuilder("#EXTM3U\n");
        for (Object[] o : members(u, p)) {
            Entry e = (Entry) o[1];
            m3u.append("#EXTINF:-1,").append(e.attr("title") != null ? e.attr("title") : e.name()).append('\n').append(q.origin())
                    .append("/dv/ext/user/").append(u.uid).append("/playlist/").append(p.uid).append("/content?path=")
                    .append(enc(((String[]) o[0])[1])).append('\n');
        }
        String name = (q.param("name") != null ? q.param("name") : p.name) + ".m3u";
        return new Response(200).body("audio/x-mpegurl", m3u.toString().getBytes(StandardCharsets.UTF_8))
                .header("content-disposition", "attachment; filename=\"" + name + "\"");
    }

    // ---- account

    /** An email must look like a@b.c (else 400) and match confirmEmail when given (else 409). */
    private Response settings(Request q, User u) {
        String email = q.param("email"), confirm = q.param("confirmEmail");
        if (email != null && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return error(q, 400, 400, "invalid email address");
        if (email != null && confirm != null && !confirm.equals(email)) return error(q, 409, 409, "email and confirmation differ");
        if (email != null) u.email = email;
        if (q.param("firstName") != null) u.firstName = q.param("firstName");
        if (q.param("lastName") != null) u.lastName = q.param("lastName");
        return new Response(200);
    }

    private Xml userXml(User u) {
        Xml x = new Xml("user", NS_DV).leaf("uid", u.uid).leaf("userUid", u.uid).leaf("accountName", u.uid)
                .leaf("accountStatus", "active").leaf("repositoryCount", u.repos.size());
        usageXml(u, x.open("usage")).close();
        return x.leaf("firstName", u.firstName).leaf("lastName", u.lastName).leaf("email", u.email).leaf("contactEmail", u.email);
    }

    private Xml usageXml(User u, Xml x) { return x.leaf("allowed", u.quota).leaf("total", used(u)); }

    private Xml repoXml(Xml x, Request q, User u, Repo r) {
        long total = 0;
        for (Entry e : r.files.values()) total += e.data.length;
        return x.open("repository").leaf("link", q.origin() + "/dv/api/user/" + u.uid + "/repository/" + r.name, "rel", "self")
                .leaf("name", r.name).leaf("totalUsage", total).leaf("lastModified", iso(r.modified)).close();
    }

    /** A file as both readers take it: links first (file id, content, thumbnail with cid:token, 3gp alternate), then fields. */
    private void fileXml(Xml x, Request q, User u, Entry e) {
        String base = q.origin() + "/dv/api/user/" + u.uid + "/repository/" + e.repo + "/file";
        x.open("file").leaf("link", base + "?path=" + enc(e.path), "rel", "file")
                .leaf("link", base + "/content?path=" + enc(e.path), "rel", "content", "a:mimeType", e.mime(), "a:size", e.data.length);
        if (e.mime().startsWith("image/") || e.mime().startsWith("video/")) {
            x.leaf("link", "cid:" + e.token, "rel", "content.alternate", "href", q.origin() + "/media/thumbnail/" + e.token,
                    "a:mimeType", "image/jpeg", "a:width", 64, "a:height", 64);
        }
        if (e.mime().startsWith("video/")) {
            x.leaf("link", base + "/content?path=" + enc(e.path) + "&alternateUid=3gp", "rel", "content.alternate", "a:mimeType", "video/3gpp");
        }
        x.leaf("name", e.name()).leaf("parentPath", e.parent()).leaf("size", e.data.length).leaf("versionCreated", iso(e.created));
        for (Map.Entry<String, String> a : e.sys.entrySet()) x.leaf("systemAttribute", a.getValue(), "name", a.getKey());
        for (Map.Entry<String, String> a : e.client.entrySet()) x.leaf("clientAttribute", a.getValue(), "name", a.getKey());
        x.leaf("repository", e.repo).leaf("checksum", e.checksum).leaf("contentToken", e.token).leaf("extension", e.ext())
                .leaf("deleted", false).close();
    }

    private void folderXml(Xml x, Request q, User u, String repo, String path) {
        x.open("folder").leaf("link", q.origin() + "/dv/api/user/" + u.uid + "/repository/" + repo + "/folder?path=" + enc(path), "rel", "folder")
                .leaf("name", path.substring(path.lastIndexOf('/') + 1)).leaf("parentPath", parentOf(path)).leaf("repository", repo).close();
    }

    // ---- helpers

    private static Response ok(Request q, Xml x) { return reply(q, 200, x); }

    private static Response created(Request q, Xml x) { return reply(q, 201, x); }

    private static Response error(Request q, int status, int code, String message) {
        return reply(q, status, new Xml("errors", NS_DV).open("error").attr("code", code).leaf("message", message));
    }

    /** As the type the client asked for in Accept (the library checks that the reply starts with it). */
    private static Response reply(Request q, int status, Xml x) {
        String accept = q.header("accept");
        String type = accept != null && accept.contains("xml") ? accept.split(",")[0].trim() : "application/vnd.bridato.dv-1.4+xml";
        return new Response(status).body(type, x.done().getBytes(StandardCharsets.UTF_8));
    }

    private static String required(Request q, String name) { return required(q.param(name), name); }

    private static String required(String value, String name) {
        if (value == null || value.trim().isEmpty()) throw new IllegalArgumentException("missing " + name);
        return value.trim();
    }

    private long now() {
        mClock = Math.max(System.currentTimeMillis(), mClock + 1);
        return mClock;
    }

    /** "/a/b" from "a/b", "/a//b/", "%2Fa%2Fb" (encoded once or twice) or a file id link; null or empty gives "/". */
    static String norm(String path) {
        String p = deepDecode(path == null ? "" : path.trim());
        if (p.startsWith("http") && p.contains("path=")) p = p.substring(p.indexOf("path=") + 5);
        p = "/" + p.replaceAll("/+", "/").replaceAll("^/|/$", "");
        return p;
    }

    /** Undoes the extra levels of percent-encoding the client adds on top of the query string. */
    static String deepDecode(String s) {
        for (int i = 0; i < 3 && s.matches("(?s).*%[0-9A-Fa-f]{2}.*"); i++) s = LoopbackHttp.decode(s, true);
        return s.trim();
    }

    /** A path as a link query value: "/" as %2F (Path.getFilePath turns it back), spaces left for the client to encode. */
    static String enc(String path) {
        return path.replace("%", "%25").replace("/", "%2F").replace("&", "%26").replace("#", "%23").replace("+", "%2B")
                .replace("?", "%3F").replace(":", "%3A");
    }

    static String iso(long millis) { return ISO.format(Instant.ofEpochMilli(millis)); }

    static String http(long millis) {
        return DateTimeFormatter.RFC_1123_DATE_TIME.format(Instant.ofEpochMilli(millis).atZone(ZoneOffset.UTC));
    }

    /** Epoch millis, RFC 1123, ISO 8601 (with or without zone or time) or "yyyy-MM-dd HH:mm:ss" (UTC). */
    static long parseDate(String s) {
        String t = s.trim();
        if (t.matches("-?\\d{9,}")) return Long.parseLong(t);
        for (Function<String, Instant> f : List.<Function<String, Instant>>of(x -> ZonedDateTime.parse(x, DateTimeFormatter.RFC_1123_DATE_TIME).toInstant(),
                x -> OffsetDateTime.parse(x).toInstant(), x -> LocalDateTime.parse(x.replace(' ', 'T')).toInstant(ZoneOffset.UTC))) {
            try {
                return f.apply(t).toEpochMilli();
            } catch (DateTimeException e) {
                // next format
            }
        }
        return LocalDate.parse(t.substring(0, Math.min(10, t.length()))).atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli();
    }

    static String sha256(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(data)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String guessMime(String name) {
        String m = URLConnection.guessContentTypeFromName(name);
        if (m == null) m = Map.of("mp3", "audio/mpeg", "m4a", "audio/mp4", "mp4", "video/mp4", "3gp", "video/3gpp", "pdf", "application/pdf",
                "doc", "application/msword", "txt", "text/plain").get(name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT));
        return m != null ? m : "application/octet-stream";
    }

    /** A request document, read without namespaces (the client writes them with varying prefixes). */
    static Element xml(byte[] body) {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement();
        } catch (Exception e) {
            throw new IllegalArgumentException("unreadable XML: " + e.getMessage());
        }
    }

    /** Elements with this local name (any prefix), the root included, in document order. */
    static List<Element> kids(Element root, String local) {
        List<Element> out = new ArrayList<>();
        Deque<Node> todo = new ArrayDeque<>(List.of(root));
        while (!todo.isEmpty()) {
            Node n = todo.pop();
            if (n instanceof Element && n.getNodeName().replaceFirst("^.*:", "").equals(local)) out.add((Element) n);
            for (Node c = n.getLastChild(); c != null; c = c.getPreviousSibling()) todo.push(c);
        }
        return out;
    }

    static String text(Element root, String local) {
        List<Element> k = kids(root, local);
        return k.isEmpty() ? null : k.get(0).getTextContent().trim();
    }

    /** Compact XML (no whitespace between elements, as the library's reader needs); the root declares the namespaces. */
    static class Xml {
        private final StringBuilder mSb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        private final Deque<String> mOpen = new ArrayDeque<>();
        private String mPendingNs;
        private boolean mInTag;

        /** The first open() names the root. */
        Xml(String ns) { mPendingNs = ns; }

        Xml(String root, String ns) {
            this(ns);
            open(root);
        }

        Xml open(String name) {
            endTag();
            mSb.append('<').append(name);
            if (mPendingNs != null) mSb.append(" xmlns=\"").append(mPendingNs).append("\" xmlns:a=\"").append(NS_ALT).append('"');
            mPendingNs = null;
            mOpen.push(name);
            mInTag = true;
            return this;
        }

        Xml attr(String name, Object value) {
            mSb.append(' ').append(name).append("=\"").append(esc(String.valueOf(value))).append('"');
            return this;
        }

        /** An element with text and attribute name/value pairs; nothing when text is null. */
        Xml leaf(String name, Object text, Object... attrs) {
            if (text == null) return this;
            open(name);
            for (int i = 0; i + 1 < attrs.length; i += 2) attr(String.valueOf(attrs[i]), attrs[i + 1]);
            endTag();
            mSb.append(esc(String.valueOf(text)));
            return close();
        }

        Xml close() {
            endTag();
            mSb.append("</").append(mOpen.pop()).append('>');
            return this;
        }

        String done() {
            while (!mOpen.isEmpty()) close();
            return mSb.toString();
        }

        private void endTag() {
            if (mInTag) mSb.append('>');
            mInTag = false;
        }

        private static String esc(String s) {
            return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
        }
    }
}
