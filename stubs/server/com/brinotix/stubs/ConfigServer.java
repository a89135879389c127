package com.brinotix.stubs;

import com.brinotix.stubs.DvServer.Xml;
import com.brinotix.stubs.LoopbackHttp.Request;
import com.brinotix.stubs.LoopbackHttp.Response;

import java.nio.charset.StandardCharsets;

/**
 * Stands in for the SNC config download (ApiConfigManager.getSncAddr() = base + "/snc-conf/snc-config"):
 * SncConfiguration asks "{snc}/us?version=..." for the sncConfig document (XmlConfigParser.parseSncConfig),
 * whose handsetConfig names the client config, "/snc-conf/client-config" (parseConfig). That one points
 * the program back at the stand-ins: dv, dvext, media and sng are the stand-ins' addresses under the base
 * given here (spg too, where no stand-in answers), with the page sizes, the upload and download limits
 * (KB) and per social network "maxUploadSize{Title}Image" / "...Video" from the SNG stand-in's networks.
 */
public class ConfigServer implements LoopbackHttp.Handler {

    static final String PREFIX = "/snc-conf/";
    private final String mBase;
    private final SngServer mSng;
    public volatile int maxUploadSizeKb = 1048576, maxDownloadSizeKb = 1048576, pageSize = 50;
    public volatile String version = "1";
    private int mDownloads;

    /** base: the stand-ins' scheme://host:port (null: as the client addressed this server). */
    public ConfigServer(String base, SngServer sng) {
        mBase = base;
        mSng = sng;
    }

    public ConfigServer listen(LoopbackHttp http) {
        http.route(PREFIX, this);
        return this;
    }

    /** The SNC address to set, e.g. https://127.0.0.1:443/snc-conf/snc-config. */
    public static String sncAddr(String base) { return base + PREFIX + "snc-config"; }

    /** How many client config documents were handed out. */
    public synchronized int downloads() { return mDownloads; }

    @Override
    public synchronized Response handle(Request q) {
        String base = mBase != null ? mBase : q.origin();
        if (q.method.equals("GET") && q.path.startsWith(PREFIX + "snc-config/")) {
            return ok(new Xml("sncConfig", null).attr("version", version).leaf("roaming", "false")
                    .leaf("handsetConfig", base + PREFIX + "client-config"));
        }
        if (!q.method.equals("GET") || !q.path.equals(PREFIX + "client-config")) return Response.text(404, "no such config");
        mDownloads++;
        Xml x = new Xml("Config", null).leaf("dv", base + "/dv/api/").leaf("dvext", base + "/dv/ext/").leaf("media", base + "/media/")
                .leaf("sng", base + SngServer.PREFIX).leaf("spg", base + "/spg/selfProvisioning").leaf("videoTranscodeRecipe", "MP4")
                .leaf("myVideos", pageSize).leaf("myMusic", pageSize).leaf("myPictures", pageSize).leaf("myDocuments", pageSize)
                .leaf("recentlyUploaded", pageSize).leaf("browseAllFiles", pageSize)
                .leaf("maxDownloadSize", maxDownloadSizeKb).leaf("maxUploadSize", maxUploadSizeKb)
                .leaf("X-Client-Platform", "ANDROID").leaf("X-Client-Identifier", "brinotix-service");
        for (SngServer.Network n : mSng.networks()) {
            x.leaf("maxUploadSize" + n.title + "Image", n.imageKb).leaf("maxUploadSize" + n.title + "Video", n.videoKb);
        }
        return ok(x);
    }

    private static Response ok(Xml x) {
        return new Response(200).body("text/xml; charset=UTF-8", x.done().getBytes(StandardCharsets.UTF_8));
    }
}
