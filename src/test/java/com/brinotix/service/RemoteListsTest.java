/*
 * Drives the bound service's list and item calls against the DvServer from BoundService.standIns()
 * and checks what each callback receives. setUp binds the service and signs in. It seeds six files
 * and three playlists only when the signed-in DV user differs from the one seeded last. Static
 * fields keep that user and the playlist ids across the class's tests, which share one DV user.
 * Each call gets a fresh BoundService.Client, whose await returns the next answer of a given type.
 * titles keeps only names that begin with "lists" in any case, so items that other tests add do
 * not disturb the expected lists.
 */
package com.brinotix.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brinotix.mediamanager.configuration.ApiConfigManager;
import com.brinotix.mediamanager.datalayer.api.dvext.user.impl.PlayListDefinitionManagerImpl;
import com.brinotix.mediamanager.datalayer.api.dvext.user.req.PlayListDefinition;
import com.brinotix.mediamanager.datalayer.api.dvext.user.req.PlayListDefinitionParameters;
import com.brinotix.mediamanager.datalayer.api.dvext.user.req.PlaylistDefinitionUpdate;
import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;
import com.brinotix.mediamanager.datalayer.api.sng.impl.AuthenticationManagerFactory;
import com.brinotix.mediamanager.gui.description.dto.DescriptionContainer;
import com.brinotix.mediamanager.gui.description.dto.DescriptionItem;
import com.brinotix.mediamanager.gui.description.dto.DetailDescriptionContainer;
import com.brinotix.mediamanager.gui.description.dto.PictureDescriptionItem;
import com.brinotix.mediamanager.gui.description.dto.query.AbstractQuery;
import com.brinotix.mediamanager.gui.description.dto.query.AllFilesListQuery;
import com.brinotix.mediamanager.gui.description.dto.query.CheckExistenceQuery;
import com.brinotix.mediamanager.gui.description.dto.query.CollectionQuery;
import com.brinotix.mediamanager.gui.description.dto.query.DeletePlaylistQuery;
import com.brinotix.mediamanager.gui.description.dto.query.DeleteQuery;
import com.brinotix.mediamanager.gui.description.dto.query.DetailQuery;
import com.brinotix.mediamanager.gui.description.dto.query.FileSizeQuery;
import com.brinotix.mediamanager.gui.description.dto.query.ListQuery;
import com.brinotix.mediamanager.gui.description.dto.query.PlaylistElementsQuery;
import com.brinotix.mediamanager.gui.description.dto.query.ResponseResult;
import com.brinotix.mediamanager.gui.description.dto.query.SongGroupQuery;
import com.brinotix.mediamanager.gui.description.dto.query.SortItem;
import com.brinotix.stubs.DvServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RemoteListsTest {

	/**
	 * These are static so they outlive each test instance. user starts as null, so the first setUp
	 * always seeds, and later ones seed again only if the uid has changed.
	 */
	static String user, mix, clips, trip;
	BoundService s;
	DvServer dv;

	@Before
	public void setUp() throws Exception {
		// Files added to this server are what the bound service lists.
		dv = BoundService.standIns().dv;
		s = BoundService.bind();
		// Seeded for the user the program signs in as (earlier test classes may have linked another line).
		AuthenticationManagerFactory.getAuthManager().getAuthTokenIfNeeded();
		if (!ApiConfigManager.getInstance().getDvUserUid().equals(user)) {
			user = ApiConfigManager.getInstance().getDvUserUid();
			// Every seeded file has the same three bytes of content.
			byte[] b = {1, 2, 3};
			// The trailing arguments pair metadata keys with values. The two songs give two
			// albums, two artists and two genres, one each per song.
			dv.addFile(user, "/Lists/Music/lists-a.mp3", "audio/mpeg", b, "Title", "ListsAlpha", "Album", "ListsBlue", "Artist", "ListsAnn", "Genre", "ListsJazz");
			dv.addFile(user, "/Lists/Music/lists-b.mp3", "audio/mpeg", b, "Title", "ListsBeta", "Album", "ListsRed", "Artist", "ListsBob", "Genre", "ListsRock");
			dv.addFile(user, "/Lists/Videos/lists-m.mp4", "video/mp4", b);
			dv.addFile(user, "/Lists/Pictures/lists-p.jpg", "image/jpeg", b);
			dv.addFile(user, "/Lists/Pictures/lists-q.jpg", "image/jpeg", b);
			dv.addFile(user, "/Lists/Docs/lists-d.pdf", "application/pdf", b);
			// Each playlist holds one file and has a matching type; the returned ids are what the
			// playlist queries below look up.
			mix = dv.addPlaylist(user, "ListsMix", "music", "/Lists/Music/lists-b.mp3");
			clips = dv.addPlaylist(user, "ListsClips", "video", "/Lists/Videos/lists-m.mp4");
			trip = dv.addPlaylist(user, "ListsTrip", "image", "/Lists/Pictures/lists-q.jpg");
		}
	}

	/**
	 * This adds one ascending sort on name and returns the same query, so it can be used inline
	 * within a lambda. The ArrayList gives the query a resizable list.
	 */
	static <T extends AbstractQuery> T sorted(T q) {
		q.setSortItems(new ArrayList<>(Arrays.asList(new SortItem(SortItem.SORT_DIRECTION_ASC, SortItem.FIELD_NAME))));
		return q;
	}

	static SongGroupQuery group(String name) {
		SongGroupQuery q = sorted(new SongGroupQuery());
		q.setGroupName(name);
		return q;
	}

	static PlaylistElementsQuery in(String uid) {
		PlaylistElementsQuery q = new PlaylistElementsQuery();
		q.setPlaylistId(uid);
		return q;
	}

	/**
	 * A service call that is handed the client's callback; the helpers below pass in a fresh
	 * client for each call.
	 */
	interface Call { void run(BoundService.Client c) throws Exception; }

	/**
	 * This waits only for the first DescriptionContainer. When a list is cached, that can be the
	 * cached page rather than its refresh.
	 */
	static DescriptionContainer first(Call call) throws Exception {
		BoundService.Client c = BoundService.client();
		call.run(c);
		return c.await(DescriptionContainer.class);
	}

	static <T> T answer(Class<T> type, Call call) throws Exception {
		BoundService.Client c = BoundService.client();
		call.run(c);
		return c.await(type);
	}

	static List<String> titles(Call call) throws Exception {
		return titles(first(call));
	}

	/** The titles (or group names) of this test's own items, in the order they came: other tests share the DV user. */
	static List<String> titles(DescriptionContainer dc) {
		List<String> out = new ArrayList<>();
		for (DescriptionItem i : dc.getResultList()) {
			// A null or empty title falls back to the collection name, so albums, artists, genres
			// and playlists are matched by their names.
			String t = i.getTitle() == null || i.getTitle().isEmpty() ? i.getCollectionName() : i.getTitle();
			if (t.toLowerCase().startsWith("lists")) out.add(t);
		}
		return out;
	}

	static DescriptionItem item(DescriptionContainer dc, String title) {
		// This needs an exact title match and fails the test with an AssertionError when no item
		// has it.
		for (DescriptionItem i : dc.getResultList()) if (title.equals(i.getTitle())) return i;
		throw new AssertionError(title + " not listed");
	}

	static File thumbnail(DescriptionItem item) {
		// The cast limits this to picture items, which carry a thumbnail folder.
		return new File(((PictureDescriptionItem) item).getThumbNailFolderPath(), item.getThumbNailFileName());
	}

	@Test
	public void listsAnswerTheMatchingItems() throws Exception {
		assertEquals(Arrays.asList("ListsAlpha", "ListsBeta"), titles(c -> s.server.getMySongs(sorted(new ListQuery()), c)));
		assertEquals(Arrays.asList("lists-m.mp4"), titles(c -> s.server.getMyMovies(sorted(new ListQuery()), c)));
		ListQuery pictures = sorted(new ListQuery());
		// With the cache off the pictures come from the server, and the first one's thumbnail file
		// must exist once the answer arrives.
		pictures.setUseCache(false);
		DescriptionContainer shown = first(c -> s.server.getMyPictures(pictures, c));
		assertEquals(Arrays.asList("lists-p.jpg", "lists-q.jpg"), titles(shown));
		assertTrue(thumbnail(shown.getResultList().get(0)).isFile());
		assertEquals(Arrays.asList("lists-d.pdf"), titles(c -> s.server.getMyDocument(sorted(new ListQuery()), c)));
		assertEquals(Arrays.asList("ListsBlue", "ListsRed"), titles(c -> s.server.getAllAlbums(new CollectionQuery(), c)));
		assertEquals(Arrays.asList("ListsAnn", "ListsBob"), titles(c -> s.server.getAllArtists(new CollectionQuery(), c)));
		assertEquals(Arrays.asList("ListsJazz", "ListsRock"), titles(c -> s.server.getAllGenres(new CollectionQuery(), c)));
		assertEquals(Arrays.asList("ListsMix"), titles(c -> s.server.getAllPlaylists(new CollectionQuery(), c)));
		assertEquals(Arrays.asList("ListsClips"), titles(c -> s.server.getAllVideoCollections(new CollectionQuery(), c)));
		assertEquals(Arrays.asList("ListsTrip"), titles(c -> s.server.getAllPictureAlbums(new CollectionQuery(), c)));
		// Each group name selects one song: album ListsRed and genre ListsRock hold lists-b, and
		// artist ListsAnn holds lists-a.
		assertEquals(Arrays.asList("ListsBeta"), titles(c -> s.server.getSongsFromAlbum(group("ListsRed"), c)));
		assertEquals(Arrays.asList("ListsAlpha"), titles(c -> s.server.getSongsFromArtist(group("ListsAnn"), c)));
		assertEquals(Arrays.asList("ListsBeta"), titles(c -> s.server.getSongsFromGenre(group("ListsRock"), c)));
		// mix, clips and trip each hold the one file they were seeded with.
		assertEquals(Arrays.asList("ListsBeta"), titles(c -> s.server.getSongsFromPlaylist(in(mix), c)));
		assertEquals(Arrays.asList("lists-m.mp4"), titles(c -> s.server.getMoviesFromCollection(in(clips), c)));
		PlaylistElementsQuery album = in(trip);
		album.setUseCache(false);
		shown = first(c -> s.server.getPicturesFromAlbum(album, c));
		assertEquals(Arrays.asList("lists-q.jpg"), titles(shown));
		assertTrue(thumbnail(shown.getResultList().get(0)).isFile());
		// The first two recent items that pass the filter are expected to be lists-d and then
		// lists-q, the last two files seeded, in reverse order.
		assertEquals(Arrays.asList("lists-d.pdf", "lists-q.jpg"), titles(c -> s.server.getRecentlyUploaded(new CollectionQuery(), c)).subList(0, 2));
		// Page 1 of the root lists the folder Lists; other root folders, such as Reel from another
		// test, fail the titles filter.
		AllFilesListQuery root = sorted(new AllFilesListQuery());
		root.setPageNumber(1);
		assertEquals(Arrays.asList("Lists"), titles(c -> s.server.getBrowseAllFiles(root, c)));
		AllFilesListQuery folder = sorted(new AllFilesListQuery());
		folder.setPageNumber(1);
		folder.setPath("/Lists/Music");
		assertEquals(Arrays.asList("lists-a.mp3", "lists-b.mp3"), titles(c -> s.server.getBrowseAllFiles(folder, c)));
	}

	@Test
	public void itemsAnswerThroughTheService() throws Exception {
		// This file has four bytes, so the size check below expects 4 rather than the 3 of the
		// seeded files.
		dv.addFile(user, "/Lists/Docs/lists-gone.txt", "text/plain", new byte[] {4, 5, 6, 7});
		String gone = dv.addPlaylist(user, "ListsGone", "music", "/Lists/Music/lists-a.mp3");
		ListQuery docs = sorted(new ListQuery());
		// The cache is turned off so the new document is in the list.
		docs.setUseCache(false);
		DescriptionItem doc = item(first(c -> s.server.getMyDocument(docs, c)), "lists-gone.txt");

		DetailQuery detail = new DetailQuery();
		detail.setRemotePath(doc.getIdPathFile());
		detail.setTypeOfItem("DOCUMENT");
		assertEquals("lists-gone.txt", answer(DetailDescriptionContainer.class, c -> s.server.getDetailedInformation(detail, c)).getDetailDescriptionItem().getName());

		FileSizeQuery size = new FileSizeQuery();
		size.setRemotePath(doc.getIdPathFile());
		size.setTypeOfItem("DOCUMENT");
		assertEquals(4L, (long) answer(Long.class, c -> s.server.getActualFileSize(size, c)));

		File local = new File(RuntimeEnvironment.getApplication().getFilesDir(), "local.txt");
		Files.write(local.toPath(), new byte[] {4, 5, 6, 7});
		CheckExistenceQuery exists = new CheckExistenceQuery();
		// checkExistence is given a path on the device, not on the DV server, and answers true for
		// the file written just above.
		exists.setRemotePath(local.getPath());
		assertTrue(answer(ResponseResult.class, c -> s.server.checkExistence(exists, c)).getResponseFlag());

		String url = answer(ResponseResult.class, c -> s.server.generateProgressiveUrl(doc.getContentToken(), "SONG", c)).getResponseMessage();
		// The URL is expected to start with the media address, then alternate/, the content token,
		// /MP3 and an NWB query parameter.
		assertTrue(url, url.startsWith(ApiConfigManager.getInstance().getMediaAddr() + "alternate/" + doc.getContentToken() + "/MP3?NWB="));

		DeleteQuery delete = new DeleteQuery();
		delete.setRemotePath(doc.getIdPathFile());
		// A result of 0 is success. After it, the server has no content at that path and the
		// document list is back to lists-d alone.
		assertEquals(0, answer(ResponseResult.class, c -> s.server.delete(delete, c)).getResponseResult());
		assertNull(dv.content(user, DvServer.DEFAULT_REPO, "/Lists/Docs/lists-gone.txt"));
		assertEquals(Arrays.asList("lists-d.pdf"), titles(c -> s.server.getMyDocument(sorted(new ListQuery()), c)));

		DeletePlaylistQuery playlist = new DeletePlaylistQuery();
		playlist.setPlayListUid(gone);
		assertEquals(0, answer(ResponseResult.class, c -> s.server.deletePlaylist(playlist, c)).getResponseResult());
		assertEquals(Arrays.asList("ListsMix"), titles(c -> s.server.getAllPlaylists(new CollectionQuery(), c)));
	}

	@Test
	public void emptySecondPageErrorAndCachedLists() throws Exception {
		// A group with no songs gives an empty container with a count of 0, not an error.
		DescriptionContainer none = first(c -> s.server.getSongsFromAlbum(group("Nothing"), c));
		assertEquals(0, none.getTotalCount());
		assertTrue(none.getResultList().isEmpty());

		ListQuery second = sorted(new ListQuery());
		second.setSearchString("lists");
		second.setItemsPerPage(1);
		second.setPageNumber(2);
		// With the search "lists" and one song per page, page 2 holds the second song by name,
		// ListsBeta, and the total still counts both songs.
		DescriptionContainer page = first(c -> s.server.getMySongs(second, c));
		assertEquals(Arrays.asList("ListsBeta"), titles(page));
		assertEquals(2, page.getTotalCount());

		ListQuery fresh = sorted(new ListQuery());
		fresh.setUseCache(false);
		// failNext makes the server answer the next /search with 500. With the cache off, the
		// client gets only a ResponseResult whose message carries that status.
		dv.failNext("/search", 500);
		ResponseResult refused = answer(ResponseResult.class, c -> s.server.getMySongs(fresh, c));
		assertEquals(ResponseResult.ERROR_UNKNOWN, refused.getResponseResult());
		assertTrue(refused.getResponseMessage(), refused.getResponseMessage().contains("500"));

		ListQuery cached = new ListQuery();
		cached.setSortItems(new ArrayList<>(Arrays.asList(new SortItem(SortItem.SORT_DIRECTION_DESC, SortItem.FIELD_TITLE))));
		// This first call fills the cache for this query, which is sorted by title in descending
		// order.
		assertEquals(Arrays.asList("ListsBeta", "ListsAlpha"), titles(c -> s.server.getMySongs(cached, c)));
		// The server refuses the refresh, so the list that arrives first comes from the cache alone.
		dv.failNext("/search", 500);
		BoundService.Client c = BoundService.client();
		s.server.getMySongs(cached, c);
		DescriptionContainer fromCache = c.await(DescriptionContainer.class);
		assertEquals(Arrays.asList("ListsBeta", "ListsAlpha"), titles(fromCache));
		// The cached page is not final: a refresh follows, and its failure arrives next as an
		// error.
		assertFalse(fromCache.isFinalContainer());
		assertEquals(ResponseResult.ERROR_UNKNOWN, c.await(ResponseResult.class).getResponseResult());
	}

	/** Removing some files from a playlist keeps the rest and its other fields; removing every file is refused. */
	@Test
	public void removingFilesFromAPlaylistKeepsTheRest() throws Exception {
		// a and b are the repository-qualified paths that the update takes.
		String uid = dv.addPlaylist(user, "ListsEdit", "music", "/Lists/Music/lists-a.mp3", "/Lists/Music/lists-b.mp3");
		String a = DvServer.DEFAULT_REPO + ":/Lists/Music/lists-a.mp3", b = DvServer.DEFAULT_REPO + ":/Lists/Music/lists-b.mp3";
		PlayListDefinitionManagerImpl playlists = new PlayListDefinitionManagerImpl();
		PlayListDefinitionParameters edit = new PlayListDefinitionParameters();
		edit.setSpecificPlaylistUID(uid);
		// The update names the files to remove: removing a leaves b, and the msisdn stays null.
		playlists.update(new PlaylistDefinitionUpdate(uid, Arrays.asList(a)));
		PlayListDefinition left = playlists.get(edit).getPlayListDefinitions().get(0);
		assertEquals(Arrays.asList(b), left.getReposPath());
		assertNull(left.getMsisdn());
		try {
			// Naming the last remaining file must end in a GuiException with the code
			// err_illegalargument.
			playlists.update(new PlaylistDefinitionUpdate(uid, Arrays.asList(b)));
			fail("removing every file was taken as done");
		} catch (GuiException e) {
			assertEquals("err_illegalargument", e.getCode());
		} finally {
			playlists.delete(edit); // the other tests list this user's playlists
		}
	}

	@Test
	public void aRefreshShorterThanTheCachedPageAnswersAnEmptyPage() throws Exception {
		// Three songs, Pageda, Pagedb and Pagedc, all match the search "Paged".
		for (String t : new String[] {"a", "b", "c"}) dv.addFile(user, "/Lists/Paged/p" + t + ".mp3", "audio/mpeg", new byte[] {1}, "Title", "Paged" + t);
		ListQuery third = sorted(new ListQuery());
		third.setSearchString("Paged");
		third.setItemsPerPage(1);
		third.setPageNumber(3);
		// With one item per page sorted by name, page 3 holds the third song, Pagedc, and this
		// answer fills the cache for that page.
		assertEquals("Pagedc", first(c -> s.server.getMySongs(third, c)).getResultList().get(0).getTitle());
		// two of the three no longer match, so the refresh of the cached page finds one item
		dv.addFile(user, "/Lists/Paged/pb.mp3", "audio/mpeg", new byte[] {1}, "Title", "Moved");
		dv.addFile(user, "/Lists/Paged/pc.mp3", "audio/mpeg", new byte[] {1}, "Title", "Moved");
		// The same query now answers twice. First comes the cached page, not final. Then comes the
		// refresh, which is final and empty because page 3 lies past the one song still found.
		BoundService.Client c = BoundService.client();
		s.server.getMySongs(third, c);
		assertFalse(c.await(DescriptionContainer.class).isFinalContainer());
		DescriptionContainer refreshed = c.await(DescriptionContainer.class);
		assertTrue(refreshed.isFinalContainer());
		assertTrue(refreshed.getResultList().isEmpty());
	}

	@Test
	public void searchesWhoseKeysShareAHashAreCachedApart() throws Exception {
		dv.addFile(user, "/Lists/Hash/ha.mp3", "audio/mpeg", new byte[] {1}, "Title", "HashAa");
		dv.addFile(user, "/Lists/Hash/hb.mp3", "audio/mpeg", new byte[] {1}, "Title", "HashBB");
		ListQuery aa = sorted(new ListQuery()), bb = sorted(new ListQuery());
		aa.setSearchString("HashAa"); // "Aa" and "BB" have the same String hash
		bb.setSearchString("HashBB");
		// Each search must return its own file, so the cache keeps apart two queries whose strings
		// hash alike.
		assertEquals("HashAa", first(c -> s.server.getMySongs(aa, c)).getResultList().get(0).getTitle());
		assertEquals("HashBB", first(c -> s.server.getMySongs(bb, c)).getResultList().get(0).getTitle());
	}

	@Test
	public void collectionItemAfterAThumbnailKeepsItsContent() throws Exception {
		dv.addFile(user, "/Reel/reel-1.mp4", "video/mp4", new byte[] {1});
		dv.addFile(user, "/Reel/reel-2.mp4", "video/mp4", new byte[] {2});
		String reel = dv.addPlaylist(user, "Reel", "video", "/Reel/reel-1.mp4", "/Reel/reel-2.mp4");
		// Reel lies outside /Lists, so item is used instead of titles, and the second entry's path
		// must end with its own file name.
		String second = item(first(c -> s.server.getMoviesFromCollection(in(reel), c)), "reel-2.mp4").getIdPathFile();
		assertTrue(second, second.endsWith("reel-2.mp4"));
	}
}
