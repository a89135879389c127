/*
 * Exercises a DVOperationFactory against a DvServer listening on a free local port. setUp points
 * ApiConfigManager's DV address at that server, turns Wi-Fi off, and takes _dv from
 * HUXApplication.getDV() with user uid "u1" and token "tok". It also builds _transfers over its
 * own HUXPlatform, whose Configuration answers "bufferSize" with "3" and passes every other key to
 * the application's DV configuration. Each test builds an operation, calls run() on it directly,
 * and reads the outcome from a Result callback. tearDown stops the server after every test.
 */
package com.bridato.lcc.dv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.wifi.WifiManager;

import com.bridato.lcc.LCCCallback;
import com.bridato.lcc.LCCException;
import com.bridato.lcc.LCCResponse;
import com.bridato.lcc.dv.model.Errors;
import com.bridato.lcc.dv.model.File;
import com.bridato.lcc.dv.model.Repositories;
import com.bridato.lcc.dv.model.Repository;
import com.bridato.lcc.platform.Configuration;
import com.bridato.lcc.platform.Platform;
import com.bridato.lcc.platform.android.AndroidPlatformFactory;
import com.brinotix.mediamanager.configuration.ApiConfigManager;
import com.brinotix.service.HUXApplication;
import com.brinotix.service.HUXPlatform;
import com.brinotix.stubs.DvServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * DV operations from the factory HUXApplication.getDV() builds, and uploads and downloads from one
 * built the same way, against the DV stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DVOperationsTest {

    private DvServer _server;
    private DVOperationFactory _dv;
    private Platform _platform;
    private DVOperationFactory _transfers;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port, so the DV address is read back from the server
        // rather than fixed. It is handed to ApiConfigManager before getDV() is called.
        _server = new DvServer().start(0);
        ApiConfigManager.getInstance().setDvAddr(_server.dvAddr());
        final HUXApplication app = (HUXApplication) RuntimeEnvironment.getApplication();
        app.getSystemService(WifiManager.class).setWifiEnabled(false);
        _dv = app.getDV();
        _dv.setUserUid("u1");
        _dv.setToken("tok");
        // DVConfiguration names no bufferSize, which uploads and downloads read.
        final Configuration transfers = key -> "bufferSize".equals(key) ? "3" : app.getDvConfiguration().getValue(key);
        // The platform is kept in a field because the transfer test passes it to calculateChecksum
        // as well.
        _platform = new HUXPlatform(AndroidPlatformFactory.newInstance(app, transfers));
        _transfers = new DVOperationFactory(_platform, transfers, "u1", "tok");
    }

    @After
    public void tearDown() {
        _server.stop();
    }

    /**
     * Records what an operation reports. response and failure keep only the latest call, while
     * progress keeps every (done, total) pair in arrival order, so tests can pick the first or the
     * last ones.
     */
    private static final class Result implements LCCCallback {
        LCCResponse response;
        Throwable failure;
        final List<long[]> progress = new ArrayList<>();

        public void onSuccess(LCCResponse r) { response = r; }
        public void onFailure(Throwable t) { failure = t; }
        public void onProgress(long done, long total) { progress.add(new long[] { done, total }); }
    }

    @Test
    public void operationsReportModelObjectsErrorsAndDeletes() {
        _server.addFile("u1", "/music/song.mp3", "audio/mpeg", new byte[] { 1, 2, 3 });
        final Result list = new Result();
        _dv.newRepositoryListOperation(null, list).run();
        assertNull(list.failure);
        // The response object is cast to Repositories and the first listed repository is taken.
        // The 3-byte file added above accounts for the expected total usage of 3.
        final Repository repository = (Repository) ((Repositories) list.response.getObject()).getRepositoryList().elementAt(0);
        assertEquals(DvServer.DEFAULT_REPO, repository.getName());
        assertEquals(Long.valueOf(3), repository.getTotalUsage());
        // The last-modified time must lie within 60000 ms (one minute) of now. Because the
        // difference is taken as an absolute value, it may fall on either side.
        assertTrue(Math.abs(System.currentTimeMillis() - repository.getLastModified().getTime()) < 60000);

        final Result exists = new Result();
        _dv.newRepositoryCreateOperation(DvServer.DEFAULT_REPO, null, exists).run();
        // Creating a repository that already exists reports failure, not success: an LCCException
        // with status 409 whose object is the parsed Errors reply.
        assertEquals(409, ((LCCException) exists.failure).getStatusCode());
        assertTrue(((LCCException) exists.failure).getObject() instanceof Errors);

        final Result missing = new Result();
        _dv.newRepositoryGetOperation("nope", null, missing).run();
        assertEquals(404, ((LCCException) missing.failure).getStatusCode());

        final Result delete = new Result();
        // Deletes the single path added above. Afterwards the server must hold no content for it,
        // not just answer 200.
        _dv.newFileDeleteOperation(DvServer.DEFAULT_REPO, new String[] { "/music/song.mp3" }, null, null, delete).run();
        assertNull(delete.failure);
        assertEquals(200, delete.response.getStatusCode());
        assertNull(_server.content("u1", DvServer.DEFAULT_REPO, "/music/song.mp3"));
    }

    @Test
    public void uploadsInPartsAndDownloadsWithProgress() throws IOException {
        final java.io.File dir = Files.createTempDirectory("dv").toFile();
        final java.io.File local = new java.io.File(dir, "song.mp3");
        final byte[] data = "0123456789".getBytes(StandardCharsets.ISO_8859_1);
        Files.write(local.toPath(), data);
        _server.addFile("u1", "/other.txt", "text/plain", new byte[] { 1 });

        final Result upload = new Result();
        // The file is 10 bytes, and the 4 passed here sets the step of the reported progress. The
        // last two reports are checked below as 8 of 10 and 10 of 10.
        _transfers.newUploadOperation(DvServer.DEFAULT_REPO, "/audio", "song.mp3", local.getPath(), "audio/mpeg", 4,
                null, upload).run();
        assertNull(upload.failure);
        assertEquals("song.mp3", ((File) upload.response.getObject()).getName());
        assertArrayEquals(data, _server.content("u1", DvServer.DEFAULT_REPO, "/audio/song.mp3"));
        assertArrayEquals(new long[] { 8, 10 }, upload.progress.get(upload.progress.size() - 2));
        assertArrayEquals(new long[] { 10, 10 }, upload.progress.get(upload.progress.size() - 1));

        final java.io.File copy = new java.io.File(dir, "copy.mp3");
        final Result download = new Result();
        // The expected checksum is computed from the local source file, with the same platform the
        // transfers run on.
        _transfers.newDownloadOperation(DvServer.DEFAULT_REPO, "/audio/song.mp3", copy.getPath(), null, null,
                DVOperationFactory.calculateChecksum(_platform, local.getPath()), null, download).run();
        assertNull(download.failure);
        assertArrayEquals(data, Files.readAllBytes(copy.toPath()));
        // With bufferSize 3, the first progress report covers the first 3 of the 10 bytes, and the
        // last one covers all 10.
        assertArrayEquals(new long[] { 3, 10 }, download.progress.get(0));
        assertArrayEquals(new long[] { 10, 10 }, download.progress.get(download.progress.size() - 1));
    }

    @Test
    public void restoredDownloadWhosePartialFileIsGoneStartsOver() throws IOException {
        final byte[] data = "0123456789".getBytes(StandardCharsets.ISO_8859_1);
        _server.addFile("u1", "/audio/song.mp3", "audio/mpeg", data);
        final java.io.File copy = new java.io.File(Files.createTempDirectory("dv").toFile(), "copy.mp3");
        // A one-element array lets the anonymous callback reach the operation it is passed to,
        // since the callback is built before the assignment completes.
        final DownloadOperation[] first = new DownloadOperation[1];
        first[0] = _transfers.newDownloadOperation(DvServer.DEFAULT_REPO, "/audio/song.mp3", copy.getPath(), null, null,
                null, null, new LCCCallback() {
                    public void onSuccess(LCCResponse r) { }
                    public void onFailure(Throwable t) { }
                    // Cancels the first download at its first progress report, so it ends before
                    // the whole file has been reported.
                    public void onProgress(long done, long total) { first[0].cancel(); }
                });
        first[0].run();
        // Removes the partial copy the cancelled run left behind; the assertion also proves such a
        // file was written.
        assertTrue(copy.delete());

        final Result download = new Result();
        // Restores the cancelled operation from its toByteArray() state. With the partial file
        // gone, the restored download must still produce all 10 bytes.
        _transfers.newDownloadOperation(first[0].toByteArray(), null, download).run();
        assertNull(download.failure);
        assertArrayEquals(data, Files.readAllBytes(copy.toPath()));
    }
}
