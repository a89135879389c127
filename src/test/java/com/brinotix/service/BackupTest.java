package com.brinotix.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.brinotix.mediamanager.datalayer.api.dv.user.resp.RepositoryItem;
import com.brinotix.mediamanager.datalayer.api.dv.user.resp.SnapshotDescription;
import com.brinotix.mediamanager.datalayer.api.dv.user.resp.SnapshotedPath;
import com.brinotix.mediamanager.gui.description.dto.SnapshotResultContainer;
import com.brinotix.mediamanager.gui.description.dto.query.ResponseResult;
import com.brinotix.stubs.DvServer;
import com.brinotix.stubs.SngServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Backup jobs: snapshots and repositories, from the bound service to the DV stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {

	static final String USER = SngServer.uidOf(SngServer.DEFAULT_MDN);
	DvServer dv;
	BoundService s;
	BoundService.Client c;
	File dir;

	@Before
	public void setUp() throws Exception {
		dv = BoundService.standIns().dv;
		s = BoundService.bind();
		c = BoundService.client();
		// Output files go to the app cache directory, and a name such as "snapshot" is reused, so
		// each call overwrites what the previous one wrote.
		dir = RuntimeEnvironment.getApplication().getCacheDir();
	}

	/**
	 * Takes the next ResponseResult not already taken by this client; every successful call in
	 * these tests is expected to report code 0.
	 */
	int result() {
		return c.await(ResponseResult.class).getResponseResult();
	}

	/** What the service wrote to the output file, as a client reads it back. */
	static SnapshotResultContainer read(File f) throws Exception {
		byte[] b = Files.readAllBytes(f.toPath());
		Parcel p = Parcel.obtain();
		// Turns the raw bytes the service wrote into a Parcel.
		p.unmarshall(b, 0, b.length);
		// unmarshall leaves the read position at the end of the data, so it is rewound here, or
		// the container's constructor would start reading past the data.
		p.setDataPosition(0);
		return new SnapshotResultContainer(p);
	}

	@Test
	public void snapshotOfAFolderIsCreatedListedAndComesBack() throws Exception {
		// Two files under /Backup of 2 and 3 bytes, plus one outside it that the snapshot must not
		// pick up.
		dv.addFile(USER, "/Backup/a.txt", "text/plain", "aa".getBytes());
		dv.addFile(USER, "/Backup/b.txt", "text/plain", "bbb".getBytes());
		dv.addFile(USER, "/Other/c.txt", "text/plain", "c".getBytes());
		File out = new File(dir, "snapshot");

		s.server.snapshotCreate("first", "", "/Backup", out.getPath(), c);
		assertEquals(0, result());
		SnapshotDescription made = read(out).getSnapshotDescription();
		assertEquals("first", made.getName());
		// Counts only /Backup: a.txt and b.txt, not /Other/c.txt.
		assertEquals(2, made.getFileCount());
		// The total size is the sum of the contents' lengths, 2 + 3 = 5 bytes.
		assertEquals(5, made.getSnapshotSize());

		// Snapshots made by other tests can also be listed, so the check is only that this one's
		// uid is present.
		s.server.snapshotList("", out.getPath(), c);
		assertEquals(0, result());
		List<String> uids = new ArrayList<>();
		for (SnapshotDescription d : read(out).getSnapshots().getSnapshotDescriptions()) uids.add(d.getUid());
		assertTrue(uids.contains(made.getUid()));

		s.server.snapshotGet("", made.getUid(), out.getPath(), c);
		assertEquals(0, result());
		List<String> paths = new ArrayList<>();
		for (SnapshotedPath p : read(out).getSnapshot().getSnapshotedPaths()) paths.add(p.getPath());
		// The snapshot records both full paths, in this order.
		assertEquals(List.of("/Backup/a.txt", "/Backup/b.txt"), paths);

		// An empty uid is expected to fail with code 29.
		s.server.snapshotGet("", "", out.getPath(), c);
		assertEquals(29, result());
	}

	@Test
	public void aSnapshotAskedForWithoutACallbackIsStillMade() throws Exception {
		dv.addFile(USER, "/Quiet/a.txt", "text/plain", "a".getBytes());
		File out = new File(dir, "quiet");
		// No client is passed, so there is nothing to await, and completion is detected by listing
		// instead.
		s.server.snapshotCreate("quiet", "", "/Quiet", out.getPath(), null);
		List<String> names = new ArrayList<>();
		// Polls snapshotList every 100 ms for up to 15 s until a snapshot named "quiet" shows up;
		// the assertion after the loop fails if time runs out first.
		for (long end = System.currentTimeMillis() + 15000; !names.contains("quiet") && System.currentTimeMillis() < end; Thread.sleep(100)) {
			s.server.snapshotList("", out.getPath(), c);
			assertEquals(0, result());
			// Only the most recent listing counts, so names from an earlier round cannot satisfy
			// the loop.
			names.clear();
			for (SnapshotDescription d : read(out).getSnapshots().getSnapshotDescriptions()) names.add(d.getName());
		}
		assertTrue(names.contains("quiet"));
	}

	@Test
	public void repositoriesAreListedAndASyncAfterASecondSnapshotListsWhatChanged() throws Exception {
		dv.addFile(USER, "/Sync/old.txt", "text/plain", "old".getBytes());
		s.server.repositoryList(c);
		List<String> names = new ArrayList<>();
		// The list arrives as a raw List from the callback, and its elements are cast one by one.
		for (Object r : c.await(List.class)) names.add(((RepositoryItem) r).getName());
		assertTrue(names.toString(), names.contains(DvServer.DEFAULT_REPO));

		File out = new File(dir, "snapshot");
		s.server.snapshotCreate("before", "", "/Sync", out.getPath(), c);
		assertEquals(0, result());
		s.server.repositoryGet("", c);
		ResponseResult got = c.await(ResponseResult.class);
		assertEquals(0, got.getResponseResult());
		// This mark is passed as the starting point for the sync, so only changes made after it
		// should be reported.
		String since = got.getResponseMessage(); // the repository's last change

		dv.addFile(USER, "/Sync/new.txt", "text/plain", "new".getBytes());
		s.server.snapshotCreate("after", "", "/Sync", out.getPath(), c);
		assertEquals(0, result());
		// The second snapshot of /Sync holds old.txt and new.txt.
		assertEquals(2, read(out).getSnapshotDescription().getFileCount());

		File changes = new File(dir, "changes");
		// The sync writes an XML description of the changes to a file rather than returning it in
		// the callback.
		s.server.repositorySync("", since, changes.getPath(), c);
		assertEquals(0, result());
		String xml = new String(Files.readAllBytes(changes.toPath()));
		assertTrue(xml, xml.contains("/Sync/new.txt"));
		// old.txt existed before the mark, so it must not appear.
		assertFalse(xml, xml.contains("/Sync/old.txt"));

		// An empty starting point is expected to fail with code 29, just like an empty snapshot
		// uid.
		s.server.repositorySync("", "", changes.getPath(), c);
		assertEquals(29, result());
	}
}
