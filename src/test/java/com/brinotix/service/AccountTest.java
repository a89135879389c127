/*
 * Drives the service's space, email-address and settings calls through BoundService, against the
 * DvServer and SngServer from BoundService.standIns(). ask() creates a client, makes one call and
 * waits for its ResponseResult. figure() additionally requires result 0 and parses the message as
 * a byte count. Tests that change the quota set it back to 5L << 30 in finally, so a failed
 * assertion cannot leave a lowered quota behind. The settings test also checks that clearCache
 * empties the list cache, deletes thumbnails and drops the sign-in, and that the next call signs
 * in again.
 */
package com.brinotix.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.os.RemoteException;

import com.brinotix.mediamanager.cache.manager.ListCacheManagerImpl;
import com.brinotix.mediamanager.configuration.ApiConfigManager;
import com.brinotix.mediamanager.gui.description.dto.DescriptionContainer;
import com.brinotix.mediamanager.gui.description.dto.query.CheckAvailableSpaceRemotelyQuery;
import com.brinotix.mediamanager.gui.description.dto.query.ListQuery;
import com.brinotix.mediamanager.gui.description.dto.query.ResponseResult;
import com.brinotix.mediamanager.gui.description.dto.query.SortItem;
import com.brinotix.mediamanager.gui.description.dto.query.UploadQuery;
import com.brinotix.stubs.DvServer;
import com.brinotix.stubs.SngServer;
import com.brinotix.stubs.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/** Space, account and settings through the bound service, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * The uid SngServer derives from its default MDN. The settings test also expects it as the
	 * auth token.
	 */
	static final String USER = SngServer.uidOf(SngServer.DEFAULT_MDN);
	static final String REPO = DvServer.DEFAULT_REPO;

	StandIns st;
	DvServer dv;
	BoundService s;

	interface Call {
		void run(BoundService.Client c) throws RemoteException;
	}

	@Before
	public void setUp() {
		// External storage is reported as mounted before the service is bound.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		st = BoundService.standIns();
		dv = st.dv;
		s = BoundService.bind();
	}

	static ResponseResult ask(Call call) throws RemoteException {
		BoundService.Client c = BoundService.client();
		call.run(c);
		// Each call gets its own client, so replies from different calls never mix.
		return c.await(ResponseResult.class);
	}

	/** A space figure: result 0 with the bytes as the message. */
	static long figure(Call call) throws RemoteException {
		ResponseResult rr = ask(call);
		// The message doubles as the failure text, so a nonzero result shows what the server said.
		assertEquals(rr.getResponseMessage(), 0, rr.getResponseResult());
		return Long.parseLong(rr.getResponseMessage());
	}

	/**
	 * Sums the bytes of every file the user holds in the repository, the figure the service's
	 * used-space answer is compared with.
	 */
	long usedOnServer() {
		long used = 0;
		for (String path : dv.paths(USER, REPO)) used += dv.content(USER, REPO, path).length;
		return used;
	}

	@Test
	public void spaceFiguresAreTheStandInsAndChangeAfterAnUpload() throws Exception {
		dv.setQuota(USER, 40000000);
		try {
			assertEquals(40000000, figure(c -> s.server.checkTotalSpaceRemotely(c)));
			long used = figure(c -> s.server.checkUsedSpaceRemotely(c));
			assertEquals(usedOnServer(), used);
			assertEquals(40000000 - used, figure(c -> s.server.checkFreeSpaceRemotely(c)));

			// The nanoTime suffix keeps file names distinct across tests sharing the files
			// directory.
			File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "account-" + System.nanoTime() + ".txt");
			Files.write(f.toPath(), new byte[10000]);
			UploadQuery up = new UploadQuery();
			up.setLocalPath(f.getAbsolutePath());
			up.setRepoName(REPO);
			up.setPathOnServer("/account");
			assertEquals(0, ask(c -> s.server.upload(up, c)).getResponseResult());
			// A 10000-byte upload raises used space by 10000 and lowers free space by the same
			// amount.
			assertEquals(used + 10000, figure(c -> s.server.checkUsedSpaceRemotely(c)));
			assertEquals(40000000 - used - 10000, figure(c -> s.server.checkFreeSpaceRemotely(c)));

			CheckAvailableSpaceRemotelyQuery q = new CheckAvailableSpaceRemotelyQuery();
			q.setLocalPath(f.getAbsolutePath());
			ResponseResult fits = ask(c -> s.server.checkAvailableSpaceRemotely(q, c));
			assertEquals(0, fits.getResponseResult());
			assertTrue(fits.getResponseFlag());
			// A quota of 9999 is less than what is already stored plus this file, so the same
			// query must now answer that it does not fit.
			dv.setQuota(USER, 9999);
			assertFalse(ask(c -> s.server.checkAvailableSpaceRemotely(q, c)).getResponseFlag());
		} finally {
			// 5L << 30 is 5368709120 bytes.
			dv.setQuota(USER, 5L << 30);
		}
	}

	@Test
	public void aFileFitsOnlyIntoTheSpaceLeft() throws Exception {
		dv.addFile(USER, "/fits/kept.bin", "application/octet-stream", new byte[3000]);
		long used = figure(c -> s.server.checkUsedSpaceRemotely(c));
		// With 3000 bytes stored and the quota at used + 5000, a 6000-byte file exceeds the room
		// left by 1000 bytes.
		dv.setQuota(USER, used + 5000); // room left for 5000 bytes
		try {
			File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "fits-" + System.nanoTime() + ".txt");
			Files.write(f.toPath(), new byte[6000]);
			CheckAvailableSpaceRemotelyQuery q = new CheckAvailableSpaceRemotelyQuery();
			q.setLocalPath(f.getAbsolutePath());
			assertFalse(ask(c -> s.server.checkAvailableSpaceRemotely(q, c)).getResponseFlag());
		} finally {
			dv.setQuota(USER, 5L << 30);
		}
	}

	@Test
	public void theAddressSetIsWhatTheCheckReportsAndARejectedOneIsAnswered() throws Exception {
		assertEquals(0, ask(c -> s.server.setUserEmailAddress("ann@example.com", c)).getResponseResult());
		// The address must be stored on the server, not only accepted, before the check is asked
		// for it.
		assertEquals("ann@example.com", dv.email(USER));
		ResponseResult check = ask(c -> s.server.checkEmailAddressSet(c));
		assertEquals(0, check.getResponseResult());
		assertEquals("ann@example.com", check.getResponseMessage());

		// the server refuses a malformed address, the client code an empty one
		assertEquals(ResponseResult.ERROR_INVALID_ARGUMENT, ask(c -> s.server.setUserEmailAddress("ann-at-example", c)).getResponseResult());
		assertEquals(ResponseResult.ERROR_GENERAL_ILLEGAL, ask(c -> s.server.setUserEmailAddress("", c)).getResponseResult());
		// Neither refused address replaced the one stored before.
		assertEquals("ann@example.com", ask(c -> s.server.checkEmailAddressSet(c)).getResponseMessage());
	}

	@Test
	public void settingsComeFromTheServedConfigAndClearCacheForgetsTheUser() throws Exception {
		figure(c -> s.server.checkTotalSpaceRemotely(c)); // signs in, config loaded
		// The served configuration gives sizes in KB, and the service reports bytes, so each
		// expected value is KB * 1024.
		assertEquals(st.config.maxUploadSizeKb * 1024L, s.server.getMaxUploadSize());
		for (SngServer.Network n : st.sng.networks()) {
			assertEquals(n.imageKb * 1024L, s.server.getMaxUploadSizeImage(n.title));
			assertEquals(n.videoKb * 1024L, s.server.getMaxUploadSizeVideo(n.title));
		}
		int page = st.config.pageSize;
		// All six page getters must return the served page size.
		for (int p : new int[] {s.server.getPageBrowseAllFiles(), s.server.getPageDocuments(), s.server.getPageMusic(),
				s.server.getPagePictures(), s.server.getPageRecentlyUploaded(), s.server.getPageVideo()}) {
			assertEquals(page, p);
		}
		assertEquals(USER, s.server.getAuthToken());
		assertEquals(ApiConfigManager.getInstance().getVzwMin(), s.server.getDataMin());
		assertEquals(st.spgAddr(), s.server.getSpg());

		// Listing documents fills the list cache, so clearCache has something to clear.
		dv.addFile(USER, "/account/cached.txt", "text/plain", new byte[] {1, 2, 3});
		BoundService.Client c = BoundService.client();
		ListQuery docs = new ListQuery();
		docs.setSortItems(new ArrayList<>(Arrays.asList(new SortItem(SortItem.SORT_DIRECTION_ASC, SortItem.FIELD_NAME))));
		s.server.getMyDocument(docs, c);
		c.await(DescriptionContainer.class);
		assertTrue(ListCacheManagerImpl.getIstance().sizeCache() > 0);
		File movies = new File(s.server.getMovieThumbsDir()), pictures = new File(s.server.getPictThumbsDir());
		// One thumbnail is written into each thumbnail directory so their removal can be checked.
		for (File d : new File[] {movies, pictures}) {
			d.mkdirs();
			Files.write(new File(d, "thumb.jpg").toPath(), new byte[] {1});
		}

		s.server.clearCache();
		assertEquals(0, ListCacheManagerImpl.getIstance().sizeCache());
		assertFalse(new File(movies, "thumb.jpg").exists() || new File(pictures, "thumb.jpg").exists());
		ApiConfigManager conf = ApiConfigManager.getInstance();
		for (String cleared : new String[] {s.server.getAuthToken(), conf.getDvUserUid(), conf.getSngUserUid(), conf.getShortLivedToken(), conf.getContextToken()}) {
			// Each token and uid may come back as null or empty; either counts as cleared.
			assertTrue(cleared, cleared == null || cleared.isEmpty());
		}
		figure(x -> s.server.checkTotalSpaceRemotely(x)); // the next call signs in again
		assertEquals(USER, s.server.getAuthToken());
	}
}
