/*
 * Runs a playlist round trip against a DvServer on a free port. A DVExtOperationFactory is built
 * over a HUXPlatform whose configuration answers the default DV-ext server key with the server's
 * "/dv/ext" base and sends every other key to the application's DV configuration. The test creates
 * a playlist naming one path, posts a definition naming two paths through PlaylistUid, swaps them
 * through Reorder, reads the playlist back in its new order, and finally asks for an unknown uid.
 * PlaylistUid and Reorder are built by hand but share the factory's _restDispatcher, its
 * DVExtRESTCallback wrapper and its accept header. As a result, their replies are parsed into the
 * same model objects.
 */
package com.bridato.lcc.dv.ext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bridato.http.HttpUtils;
import com.bridato.lcc.LCCCallback;
import com.bridato.lcc.LCCException;
import com.bridato.lcc.LCCResponse;
import com.bridato.lcc.dv.ext.model.Playlist;
import com.bridato.lcc.dv.ext.model.PlaylistDefinition;
import com.bridato.lcc.dv.ext.model.PlaylistElement;
import com.bridato.lcc.dv.ext.model.RepositoryPath;
import com.bridato.lcc.dv.ext.user.useruid.playlist.PlaylistUid;
import com.bridato.lcc.dv.ext.user.useruid.playlist.playlistuid.Reorder;
import com.bridato.lcc.platform.Configuration;
import com.bridato.lcc.platform.Platform;
import com.bridato.lcc.platform.android.AndroidPlatformFactory;
import com.brinotix.service.HUXApplication;
import com.brinotix.service.HUXPlatform;
import com.brinotix.stubs.DvServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** DVExt playlist calls over the factory's dispatcher against the DV stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistOperationsTest {

    /**
     * Keeps only the latest response and failure; progress reports are ignored.
     */
    private static final class Result implements LCCCallback {
        LCCResponse response;
        Throwable failure;

        public void onSuccess(LCCResponse r) { response = r; }
        public void onFailure(Throwable t) { failure = t; }
        public void onProgress(long done, long total) { }
    }

    @Test
    public void playlistRoundTripAndErrorReply() throws Exception {
        DvServer server = new DvServer().start(0);
        try {
            server.addFile("u1", "/m/a.mp3", "audio/mpeg", new byte[] { 1 });
            server.addFile("u1", "/m/b.mp3", "audio/mpeg", new byte[] { 2, 2 });
            final String ext = server.baseUrl() + "/dv/ext";
            final HUXApplication app = (HUXApplication) RuntimeEnvironment.getApplication();
            // A lambda is enough because Configuration is used as a key-to-string lookup.
            Configuration config = key -> DVExtOperationFactory.DV_EXT_CONFIG_DEFAULT_SERVER.equals(key) ? ext
                    : app.getDvConfiguration().getValue(key);
            Platform platform = new HUXPlatform(AndroidPlatformFactory.newInstance(app, config));
            DVExtOperationFactory f = new DVExtOperationFactory(platform, config, "u1", "tok");
            HttpUtils http = new HttpUtils(platform);

            Result create = new Result();
            f.newPlaylistDefinitionCreateOperation("mix", "music", null, null, new String[] { "/m/a.mp3" }, null, null, create).run();
            // The uid of the created definition addresses the playlist in every later call.
            String uid = ((PlaylistDefinition) create.response.getObject()).getUid();

            PlaylistDefinition both = new PlaylistDefinition();
            both.setName("mix");
            both.getRepositoryPathList().addElement("/m/a.mp3");
            both.getRepositoryPathList().addElement("/m/b.mp3");
            Result add = new Result();
            new PlaylistUid(f._restDispatcher, http, ext, null, null, "u1", uid)
                    .postAsPlaylistDefinition(null, f.new DVExtRESTCallback(add), "tok", both, f.getAcceptHeader()).run();
            List<?> paths = ((PlaylistDefinition) add.response.getObject()).getRepositoryPathList();
            assertEquals(2, paths.size());

            Result reorder = new Result();
            // Passes the second path's id ahead of the first's. The read-back below expects b.mp3
            // ahead of a.mp3.
            new Reorder(f._restDispatcher, http, ext, null, null, "u1", uid).postAsPlaylistDefinition(null,
                    f.new DVExtRESTCallback(reorder), "tok", ((RepositoryPath) paths.get(1)).getPathId(),
                    ((RepositoryPath) paths.get(0)).getPathId(), f.getAcceptHeader()).run();
            assertNull(reorder.failure);

            Result list = new Result();
            f.newPlaylistGetOperation(uid, null, null, null, null, list).run();
            List<String> names = new ArrayList<>();
            // The element list holds untyped objects, so each one is cast to PlaylistElement, and
            // its filename is collected in list order.
            for (Object e : ((Playlist) list.response.getObject()).getPlaylistElementList()) {
                names.add(((PlaylistElement) e).getFilename());
            }
            assertEquals(Arrays.asList("b.mp3", "a.mp3"), names);

            Result missing = new Result();
            f.newPlaylistGetOperation("nope", null, null, null, null, missing).run();
            // An unknown uid ends in failure as an LCCException carrying the 404 status.
            assertEquals(404, ((LCCException) missing.failure).getStatusCode());
        } finally {
            server.stop();
        }
    }
}
