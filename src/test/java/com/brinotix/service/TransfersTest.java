/*
 * Drives the bound service's upload and download queues under Robolectric against the DvServer
 * from BoundService.standIns(), then checks byte contents on the server or on disk and the answers
 * each client got. Every test queues transfers through s.server with its own Client, and most give
 * one client a one-shot action on the first progress report, such as a pause, cancel or resume, so
 * that the action lands mid-transfer on the transfer's own thread. Client.await blocks until an
 * answer of the asked type arrives. Files and seeds share name-seeded random bytes, so the
 * expected content can be rebuilt from the name alone.
 */
package com.brinotix.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.DeadObjectException;
import android.os.Environment;
import android.os.Parcel;
import android.os.RemoteException;

import com.brinotix.mediamanager.gui.description.dto.query.DownloadQuery;
import com.brinotix.mediamanager.gui.description.dto.query.ResponseResult;
import com.brinotix.mediamanager.gui.description.dto.query.UploadQuery;
import com.brinotix.service.interfaces.BridaToClientInterface;
import com.brinotix.service.queues.UploadQueue;
import com.brinotix.service.tasks.FileTasks;
import com.brinotix.stubs.DvServer;
import com.brinotix.stubs.SngServer;
import com.brinotix.stubs.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/** Uploads and downloads through the queues of the bound service, against the DV stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TransfersTest {

	/**
	 * The user id is derived from the default number, so every DvServer call here reads and writes
	 * the same account.
	 */
	static final String USER = SngServer.uidOf(SngServer.DEFAULT_MDN);
	static final String REPO = DvServer.DEFAULT_REPO;
	/**
	 * The pause test expects its last progress after the resume to be at least 1200000 - 512000 =
	 * 688000.
	 */
	static final int BIG = 1200000; // three parts of the upload, many reads of the download

	StandIns st;
	DvServer dv;
	BoundService s;
	File dir;

	/** A client that runs an action (pause, cancel) on the first progress, on the transfer's own thread. */
	static class Client extends BoundService.Client {
		/**
		 * The action fires at most once, because it is cleared before it runs; "ran" is then
		 * recorded, and this is the String that tests await to know the action is done.
		 */
		Runnable onFirstProgress;

		@Override
		public void onProgress(long current, long total) {
			super.onProgress(current, total);
			Runnable r = onFirstProgress;
			onFirstProgress = null;
			if (r != null) {
				r.run();
				results.add("ran");
			}
		}

		/**
		 * Copies under the results lock, so a transfer thread adding entries cannot break the
		 * iteration; tests read each entry as {current, total}.
		 */
		List<long[]> progress() {
			List<long[]> out = new ArrayList<>();
			synchronized (results) {
				for (Object o : results) if (o instanceof long[]) out.add((long[]) o);
			}
			return out;
		}

		boolean hasResult() {
			synchronized (results) {
				for (Object o : results) if (o instanceof ResponseResult) return true;
			}
			return false;
		}
	}

	interface Call {
		void run() throws RemoteException;
	}

	/**
	 * Turns a RemoteException into an AssertionError, so a failing remote call still fails loudly
	 * inside a Runnable on the transfer thread.
	 */
	static Runnable later(Call c) {
		return () -> {
			try {
				c.run();
			} catch (RemoteException e) {
				throw new AssertionError(e);
			}
		};
	}

	@Before
	public void setUp() throws Exception {
		// Reports external storage as mounted, and gives the temp dir StatFs figures of 100000
		// total, free and available blocks.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		st = BoundService.standIns();
		dv = st.dv;
		s = BoundService.bind();
		dir = Files.createTempDirectory("transfers").toFile();
		ShadowStatFs.registerStats(dir, 100000, 100000, 100000);
	}

	File file(String name, int size) throws Exception {
		byte[] b = new byte[size];
		// Seeding by the name's hash makes the bytes repeatable, so the same name always yields
		// the same content.
		new Random(name.hashCode()).nextBytes(b);
		File f = new File(dir, name);
		Files.write(f.toPath(), b);
		return f;
	}

	UploadQuery up(File f) {
		UploadQuery q = new UploadQuery();
		q.setLocalPath(f.getAbsolutePath());
		q.setRepoName(REPO);
		q.setPathOnServer("/t");
		return q;
	}

	byte[] onServer(File f) {
		return dv.content(USER, REPO, "/t/" + f.getName());
	}

	DownloadQuery dl(String name, int size) {
		DownloadQuery q = new DownloadQuery();
		// The encoded path query %2Fdl%2F decodes to "/dl/", which matches where seed stores the
		// file.
		q.setRemotePath(st.base() + "/dv/api/user/" + USER + "/repository/" + REPO + "/file?path=%2Fdl%2F" + name);
		q.setLocalPath(dir.getAbsolutePath());
		q.setSize(size);
		return q;
	}

	byte[] seed(String name, int size) {
		byte[] b = new byte[size];
		new Random(name.hashCode()).nextBytes(b);
		// Uses the same name-based seed as file(), so the returned array is the exact expected
		// download.
		dv.addFile(USER, "/dl/" + name, "application/octet-stream", b);
		return b;
	}

	static int result(Client c) {
		return c.await(ResponseResult.class).getResponseResult();
	}

	@Test
	public void uploadsQueuedFilesInPartsAndPausedOneResumesWhereItStopped() throws Exception {
		File a = file("up-a.bin", BIG), b = file("up-b.txt", 3000);
		Client ca = new Client(), cb = new Client();
		ca.onFirstProgress = later(() -> s.server.pauseCurrentUpload());
		s.server.upload(up(a), ca);
		s.server.upload(up(b), cb);
		// Gives the paused upload time to go on wrongly if the pause failed; neither client may
		// have an answer by then.
		Thread.sleep(1000);
		assertFalse(ca.hasResult() || cb.hasResult());
		assertNull(onServer(a));
		assertNull(onServer(b)); // waits behind a
		s.server.resumeCurrentUpload(ca);
		assertEquals(0, result(ca));
		assertEquals(0, result(cb));
		assertArrayEquals(Files.readAllBytes(a.toPath()), onServer(a));
		assertArrayEquals(Files.readAllBytes(b.toPath()), onServer(b));
		List<long[]> p = ca.progress();
		assertEquals(BIG, p.get(p.size() - 1)[1]);
		// Progress must never drop, so the resume carries on from the stopped point and does not
		// restart from zero.
		for (int i = 1; i < p.size(); i++) assertTrue("progress went back: no resume where it stopped", p.get(i)[0] >= p.get(i - 1)[0]);
		assertTrue(p.get(p.size() - 1)[0] >= BIG - 512000); // the last part went after the resume
	}

	/** The file task of the upload at the head of the queue. */
	static FileTasks head() {
		// Reads the private static queue by reflection; getFirst throws if no upload is queued, so
		// this works only while one is in flight.
		LinkedList<UploadQueue.UploadQueuedTask> queue = ReflectionHelpers.getStaticField(UploadQueue.class, "mUploadQueue");
		return queue.getFirst().getFileTask();
	}

	/** A pause that stops the upload waits for the resume, which sends the rest from the part it stopped at. */
	@Test
	public void anUploadStoppedByAPauseResumesWithTheShortLastPart() throws Exception {
		File a = file("stop-a.bin", 700000); // one full part and a short one
		Client ca = new Client();
		ca.onFirstProgress = later(() -> head().pauseCurrentUpload());
		s.server.upload(up(a), ca);
		// Blocks until the pause action has run on the upload thread.
		ca.await(String.class);
		Thread.sleep(1000); // the first part is sent and the upload waits
		head().resumeCurrentUpload(ca);
		// Polls up to 30 seconds for the file to appear, since this client is never awaited for a
		// result.
		for (long end = System.currentTimeMillis() + 30000; onServer(a) == null && System.currentTimeMillis() < end; ) Thread.sleep(50);
		assertArrayEquals(Files.readAllBytes(a.toPath()), onServer(a));
	}

	@Test
	public void cancelledUploadsLeaveTheQueueAndAServerRefusalReachesTheClient() throws Exception {
		Client cu = new Client();
		s.server.checkUsedSpaceRemotely(cu);
		// The quota is set to the current usage plus 4000 bytes, so the 5000-byte file is refused
		// while the 1000-byte one fits.
		dv.setQuota(USER, Long.parseLong(cu.await(ResponseResult.class).getResponseMessage()) + 4000);
		try {
			File d = file("quota-d.bin", 5000), e = file("quota-e.txt", 1000);
			Client cd = new Client(), ce = new Client();
			s.server.upload(up(d), cd);
			s.server.upload(up(e), ce);
			assertEquals(ResponseResult.ERROR_USER_EXCEEDED_QUOTA, result(cd));
			assertEquals(0, result(ce));
			assertNull(onServer(d));
		} finally {
			// Restores a quota of 5 << 30 = 5368709120 bytes even if an assertion above failed, so
			// the later uploads are not refused.
			dv.setQuota(USER, 5L << 30);
		}

		File a = file("cancel-a.bin", BIG), b = file("cancel-b.txt", 2000), c = file("cancel-c.txt", 2000);
		Client ca = new Client(), cb = new Client(), cc = new Client();
		ca.onFirstProgress = later(() -> s.server.pauseCurrentUpload());
		s.server.upload(up(a), ca);
		ca.await(String.class); // a is held
		s.server.upload(up(b), cb);
		s.server.upload(up(c), cc);
		// c is still queued behind the held a, so this cancels it before it starts; the answer
		// carries the local path.
		s.server.cancelUpload(up(c), cc);
		ResponseResult rc = cc.await(ResponseResult.class);
		assertEquals(25, rc.getResponseResult());
		assertEquals(c.getAbsolutePath(), rc.getResponseMessage());
		// A new one-shot action: the first progress after the resume cancels a itself.
		ca.onFirstProgress = later(() -> s.server.cancelUpload(up(a), ca));
		s.server.resumeCurrentUpload(ca);
		assertEquals(25, result(ca));
		assertEquals(0, result(cb));
		assertArrayEquals(Files.readAllBytes(b.toPath()), onServer(b));
		Thread.sleep(300);
		assertNull(onServer(a));
		assertNull(onServer(c));
		// Only one answer, the 25 from the cancel, so no second result follows it.
		assertEquals(1, count(ca, ResponseResult.class)); // a cancelled upload ends silently
		assertEquals(1, count(cc, ResponseResult.class));
	}

	static int count(Client c, Class<?> type) {
		int n = 0;
		synchronized (c.results) {
			// Checks the type with isInstance, so subclasses of the given type also count.
			for (Object o : c.results) if (type.isInstance(o)) n++;
		}
		return n;
	}

	@Test
	public void downloadsQueuedFilesByteForByteAndAPausedOneResumes() throws Exception {
		byte[] a = seed("down-a.bin", BIG), b = seed("down-b.txt", 5000);
		Client ca = new Client(), cb = new Client();
		ca.onFirstProgress = later(() -> s.server.pauseDownload());
		s.server.download(dl("down-a.bin", BIG), ca);
		s.server.download(dl("down-b.txt", 5000), cb);
		ca.await(String.class);
		Thread.sleep(500);
		File fa = new File(dir, "down-a.bin"), fb = new File(dir, "down-b.txt");
		// Shows the pause stopped a partway; b has not started, because it waits behind a in the
		// queue.
		assertTrue(fa.length() < BIG);
		assertFalse(ca.hasResult() || cb.hasResult() || fb.exists());
		s.server.resumeDownload(ca);
		assertEquals(0, result(ca));
		assertEquals(0, result(cb));
		assertArrayEquals(a, Files.readAllBytes(fa.toPath()));
		assertArrayEquals(b, Files.readAllBytes(fb.toPath()));
		// The last progress report of the resumed download is the full size as both current and
		// total.
		assertArrayEquals(new long[] {BIG, BIG}, ca.progress().get(ca.progress().size() - 1));

		File other = new File(dir, "simple");
		other.mkdir();
		DownloadQuery q = dl("down-b.txt", 5000);
		q.setLocalPath(other.getAbsolutePath());
		Client c = new Client();
		s.server.simpleDownload(q, c);
		assertEquals(0, result(c));
		assertArrayEquals(b, Files.readAllBytes(new File(other, "down-b.txt").toPath()));

		// The same query now points at an existing file, which both download calls are expected to
		// refuse with code 30.
		q.setLocalPath(fb.getAbsolutePath()); // a file, not a folder
		s.server.download(q, c);
		s.server.simpleDownload(q, c);
		for (int i = 0; i < 2; i++) {
			ResponseResult rr = c.await(ResponseResult.class);
			assertEquals(30, rr.getResponseResult());
			assertEquals("Invalid download path.", rr.getResponseMessage());
		}
	}

	@Test
	public void aDownloadCutMidBodyRetriesWithARangeFromTheBytesReceived() throws Exception {
		byte[] a = seed("cut-a.bin", BIG);
		// Snapshots the range count so that only the requests made by this test are compared.
		int seen = dv.ranges().size();
		dv.cutNext("/file/content", 300000);
		Client c = new Client();
		s.server.download(dl("cut-a.bin", BIG), c);
		assertEquals(0, result(c));
		assertArrayEquals(a, Files.readAllBytes(new File(dir, "cut-a.bin").toPath()));
		List<String> r = dv.ranges();
		// The first request asks from byte 0, and the retry asks from 300000, the number of bytes
		// received before the cut.
		assertEquals(List.of("bytes=0-", "bytes=300000-"), r.subList(seen, r.size()));
	}

	@Test
	public void anotherVolumeUnmountedDuringADownloadLeavesItGoing() throws Exception {
		byte[] a = seed("um-a.bin", BIG);
		Client ca = new Client();
		ca.onFirstProgress = later(() -> s.server.pauseDownload());
		s.server.download(dl("um-a.bin", BIG), ca);
		ca.await(String.class);
		// The broadcast names a volume path other than the temp dir, and the paused download must
		// still finish after resume.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_UNMOUNTED, Uri.parse("file:///storage/sdcard1")));
		s.server.resumeDownload(ca);
		assertEquals(0, result(ca));
		assertArrayEquals(a, Files.readAllBytes(new File(dir, "um-a.bin").toPath()));
	}

	@Test
	public void cancelledDownloadsLeaveTheQueue() throws Exception {
		seed("dc-a.bin", BIG);
		byte[] b = seed("dc-b.txt", 3000);
		seed("dc-c.txt", 3000);
		Client ca = new Client(), cb = new Client(), cc = new Client();
		ca.onFirstProgress = later(() -> {
			// Runs on a's thread at its first progress: it cancels queued c first, then the
			// running a.
			s.server.cancelDownload(dl("dc-c.txt", 3000), cc);
			s.server.cancelDownload(dl("dc-a.bin", BIG), ca);
		});
		s.server.download(dl("dc-a.bin", BIG), ca);
		s.server.download(dl("dc-b.txt", 3000), cb);
		s.server.download(dl("dc-c.txt", 3000), cc);
		ResponseResult rc = cc.await(ResponseResult.class);
		assertEquals(26, rc.getResponseResult());
		// The size does not enter the remote path, so a query built with 0 yields the same path
		// that the answer is expected to return.
		assertEquals(dl("dc-c.txt", 0).getRemotePath(), rc.getResponseMessage());
		assertEquals(26, result(ca));
		assertEquals(0, result(cb));
		assertArrayEquals(b, Files.readAllBytes(new File(dir, "dc-b.txt").toPath()));
		Thread.sleep(300);
		assertFalse(new File(dir, "dc-a.bin").exists());
		assertFalse(new File(dir, "dc-c.txt").exists());
		assertEquals(1, count(ca, ResponseResult.class));
	}

	/** The callback of a client whose process has died: every call to it fails. */
	static BridaToClientInterface gone() {
		// Each transact on the proxy reaches onTransact, which always throws, so any callback to
		// this client fails.
		return BridaToClientInterface.Stub.asInterface(new Binder() {
			@Override
			protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
				throw new DeadObjectException();
			}
		});
	}

	@Test
	public void cancellingTheDownloadOfAGoneClientStartsTheNextOne() throws Exception {
		seed("gone-a.bin", BIG);
		byte[] b = seed("gone-b.txt", 3000);
		Client cb = new Client();
		BridaToClientInterface ca = gone();
		s.server.download(dl("gone-a.bin", BIG), ca);
		s.server.download(dl("gone-b.txt", 3000), cb);
		try {
			// Cancelling the dead client's running download must still let b start, even if
			// answering the cancel throws.
			s.server.cancelDownload(dl("gone-a.bin", BIG), ca);
		} catch (RemoteException e) {
			// its answer could not be sent
		}
		assertEquals(0, result(cb));
		assertArrayEquals(b, Files.readAllBytes(new File(dir, "gone-b.txt").toPath()));
	}
}
