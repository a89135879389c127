/*
 * Tests the service's queries over the phone's own media against a ContentProvider registered
 * under authority "media" and backed by an in-memory SQLite database, together with real files
 * created under the simulated external storage. setUp registers the provider and marks storage as
 * mounted before binding the service, so both are in place when the service runs. A test seeds
 * rows with fill(), creates files where it needs them, and passes each call through answer(),
 * which uses a fresh client and reduces the reply to a string of titles and a total for one-line
 * assertions. The database is closed after each test, so tests that skip fill() see empty tables.
 */
package com.brinotix.service;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Environment;

import com.brinotix.mediamanager.gui.description.dto.DescriptionContainer;
import com.brinotix.mediamanager.gui.description.dto.DescriptionItem;
import com.brinotix.mediamanager.gui.description.dto.DetailDescriptionContainer;
import com.brinotix.mediamanager.gui.description.dto.detail.SongDetailDescriptionItem;
import com.brinotix.mediamanager.gui.description.dto.query.AbstractQuery;
import com.brinotix.mediamanager.gui.description.dto.query.AllFilesListQuery;
import com.brinotix.mediamanager.gui.description.dto.query.CollectionQuery;
import com.brinotix.mediamanager.gui.description.dto.query.DetailQuery;
import com.brinotix.mediamanager.gui.description.dto.query.ListQuery;
import com.brinotix.mediamanager.gui.description.dto.query.PlaylistElementsQuery;
import com.brinotix.mediamanager.gui.description.dto.query.ResponseResult;
import com.brinotix.mediamanager.gui.description.dto.query.SongGroupQuery;
import com.brinotix.mediamanager.gui.description.dto.query.SortItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The phone's own media: rows in the host's MediaStore (a small SQLite provider) and files on its storage. */
@RunWith(RobolectricTestRunner.class)
public class LocalMediaTest {

	/** MediaStore stand-in for authority "media": content://media/external/{audio,images,video}/... */
	public static class Media extends ContentProvider {
		/**
		 * Set in onCreate and closed in tearDown; each test gets a new provider, so rows never
		 * carry over between tests.
		 */
		SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			// A null path makes an in-memory database, with nothing written to disk.
			db = SQLiteDatabase.create(null);
			// Table names follow "<kind>_<table>" so query can build them straight from URI
			// segments, for example audio/media giving audio_media; albums and artists are views
			// grouped over audio_media, so their counts follow the songs (album 1, "Blue", has
			// numsongs 2 after fill()).
			for (String sql : new String[] {
					"CREATE TABLE audio_media(_id INTEGER PRIMARY KEY, title, artist, artist_id, album, album_id, genre_id, duration, _size, date_modified, _data, year, track)",
					"CREATE VIEW audio_albums AS SELECT album_id AS _id, album, artist_id, NULL AS album_art, count(*) AS numsongs FROM audio_media GROUP BY album_id",
					"CREATE VIEW audio_artists AS SELECT artist_id AS _id, artist, count(*) AS number_of_tracks FROM audio_media GROUP BY artist_id",
					"CREATE TABLE audio_genres(_id INTEGER PRIMARY KEY, name)",
					"CREATE TABLE audio_playlists(_id INTEGER PRIMARY KEY, name, date_modified)",
					"CREATE TABLE members(playlist_id, audio_id)",
					"CREATE TABLE images_media(_id INTEGER PRIMARY KEY, title, _data, _size, date_modified, orientation)",
					"CREATE TABLE video_media(_id INTEGER PRIMARY KEY, title, _data, _size, date_modified, duration, resolution)" }) {
				db.execSQL(sql);
			}
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// Segment 0 is always "external"; two or three more segments pick the kind, the table
			// and optionally a row id.
			List<String> s = uri.getPathSegments(); // external, audio|images|video, table [, id [, albums|members]]
			SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
			// With five segments the rows come from audio_media, or from the album view when the
			// last segment is "albums" (as in .../artists/1/albums); otherwise segments 1 and 2
			// are joined, so .../images/media reads images_media.
			qb.setTables(s.size() == 5 ? (s.get(4).equals("albums") ? "audio_albums" : "audio_media") : s.get(1) + "_" + s.get(2));
			// Four segments select a single row by id: .../audio/media/1 returns the "Cello" row.
			// A non-numeric id makes parseLong throw NumberFormatException.
			if (s.size() == 4) qb.appendWhere("_id=" + Long.parseLong(s.get(3)));
			// Playlists filter through the members table and genres through genre_id, and any
			// other group falls back to artist_id; the closing ")" appended after the id ends
			// either the subquery or the parenthesised comparison.
			if (s.size() == 5) qb.appendWhere((s.get(2).equals("playlists") ? "_id IN (SELECT audio_id FROM members WHERE playlist_id="
					: s.get(2).equals("genres") ? "(genre_id=" : "(artist_id=") + Long.parseLong(s.get(3)) + ")");
			// The caller's selection, arguments and sort order are applied on top of the WHERE
			// clause appended from the path.
			return qb.query(db, projection, selection, args, null, null, sort);
		}

		void put(String table, Object... values) {
			// Builds one placeholder per value, so three values give "VALUES(?,?,?)"; values bind
			// in table column order, and an empty call would make repeat(-1) throw
			// IllegalArgumentException.
			db.execSQL("INSERT INTO " + table + " VALUES(?" + ",?".repeat(values.length - 1) + ")", values);
		}

		/**
		 * Only query serves data: the type is null and insert, delete and update change nothing.
		 */
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	BoundService s;
	Media media;
	File root;

	@Before
	public void setUp() {
		// Storage has to read as mounted to the code under test before the service is bound.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registered before bind() so the provider is already answering when the service starts
		// querying.
		media = Robolectric.setupContentProvider(Media.class, "media");
		s = BoundService.bind();
		root = Environment.getExternalStorageDirectory();
	}

	@After
	public void tearDown() {
		// Releases the in-memory database; it exists only as long as this connection is open.
		media.db.close();
	}

	void fill() throws Exception {
		String m = root + "/Music/";
		// Values follow audio_media's column order: id, title, artist, artist_id, album, album_id,
		// genre_id, duration, size, date modified, path, year, track.
		media.put("audio_media", 1, "Cello", "Ann", 1, "Blue", 1, 1, "180000", 3000, 100, m + "c.mp3", "2001", "1");
		// The lower-case "alpha" checks that name sorting ignores case: the expected ascending
		// order is alpha, Bravo, Cello.
		media.put("audio_media", 2, "alpha", "Bob", 2, "Red", 2, 2, "120000", 2000, 200, m + "a.mp3", "2002", "0");
		media.put("audio_media", 3, "Bravo", "Ann", 1, "Blue", 1, 3, "150000", 1000, 300, m + "b.mp3", "2003", "2");
		// Genre 3 has an empty name and is later expected as "Other"; genre 4, "Pop", has no songs
		// and is expected to be left out.
		for (Object[] g : new Object[][] {{1, "Jazz"}, {2, "Rock"}, {3, ""}, {4, "Pop"}}) media.put("audio_genres", g);
		// Playlist "Mix" gets songs 2 and 1 through members; "Calm" stays empty.
		media.put("audio_playlists", 1, "Mix", 100);
		media.put("audio_playlists", 2, "Calm", 200);
		media.put("members", 1, 2);
		media.put("members", 1, 1);
		media.put("images_media", 1, "Sun", root + "/DCIM/sun.jpg", 500, 100, "90");
		media.put("images_media", 2, "moon", root + "/DCIM/moon.jpg", 600, 200, "0");
		media.put("video_media", 1, "Zoo", root + "/Movies/zoo.mp4", 9000, 100, "60000", "640x480");
		media.put("video_media", 2, "beach", root + "/Movies/beach.mp4", 8000, 200, "30000", "320x240");
	}

	static <Q extends AbstractQuery> Q sorted(Q q, int field, int dir) {
		// Replaces any existing sort items with exactly one, using the given field and direction.
		q.setSortItems(new ArrayList<>(Arrays.asList(new SortItem(dir, field))));
		return q;
	}

	static ListQuery list(int dir) {
		return sorted(new ListQuery(), SortItem.FIELD_NAME, dir);
	}

	static SongGroupQuery group(String name) {
		SongGroupQuery q = sorted(new SongGroupQuery(), SortItem.FIELD_NAME, SortItem.SORT_DIRECTION_ASC);
		q.setGroupName(name);
		return q;
	}

	static AllFilesListQuery files() {
		return sorted(new AllFilesListQuery(), SortItem.FIELD_NAME, SortItem.SORT_DIRECTION_ASC);
	}

	interface Call {
		/**
		 * Lets a test pass a lambda that starts a call on the given client and may throw checked
		 * exceptions.
		 */
		void run(BoundService.Client c) throws Exception;
	}

	/** Titles (or collection names, with their element counts) of the items that came back, then the total. */
	static String answer(Call call) throws Exception {
		// A new client per call means await can only pick up this call's reply.
		BoundService.Client c = BoundService.client();
		call.run(c);
		// Takes whatever arrives first; a ResponseResult means the call answered with a status
		// instead of data, and its message is returned in place of the list.
		Object o = c.await(Object.class);
		if (o instanceof ResponseResult) return ((ResponseResult) o).getResponseMessage();
		DescriptionContainer dc = (DescriptionContainer) o;
		List<String> out = new ArrayList<>();
		for (DescriptionItem i : dc.getResultList())
			out.add(i.getTitle() != null && !i.getTitle().isEmpty() ? i.getTitle() : i.getCollectionName() + ":" + i.getNumberOfElements());
		// For example "[alpha, Bravo]/3": the titles on the page, then the total across all pages.
		return out + "/" + dc.getTotalCount();
	}

	@Test
	public void songsMoviesPicturesPaged() throws Exception {
		fill();
		ListQuery page2 = list(SortItem.SORT_DIRECTION_ASC);
		page2.setItemsPerPage(2);
		page2.setPageNumber(2);
		// With two items per page, page 2 of the three ascending titles holds only the third,
		// "Cello", while the total stays 3.
		assertEquals("[Cello]/3", answer(c -> s.server.getMySongsLocaly(page2, c)));
		ListQuery page1 = list(SortItem.SORT_DIRECTION_ASC);
		page1.setItemsPerPage(2);
		assertEquals("[alpha, Bravo]/3", answer(c -> s.server.getMySongsLocaly(page1, c)));
		// Descending by name, ignoring case, puts "Zoo" before "beach".
		assertEquals("[Zoo, beach]/2", answer(c -> s.server.getMyMoviesLocaly(list(SortItem.SORT_DIRECTION_DESC), c)));
		assertEquals("[moon, Sun]/2", answer(c -> s.server.getMyPicturesLocaly(list(SortItem.SORT_DIRECTION_ASC), c)));
	}

	@Test
	public void songGroupsAndTheirSongs() throws Exception {
		fill();
		// Album counts come from the view: Blue holds songs 1 and 3, and Red holds song 2.
		assertEquals("[Blue:2, Red:1]/2", answer(c -> s.server.getAllAlbumsLocaly(new CollectionQuery(), c)));
		assertEquals("[Ann:1, Bob:1]/2", answer(c -> s.server.getAllArtistsLocaly(new CollectionQuery(), c)));
		// The unnamed genre 3 is listed as "Other", and the songless "Pop" is left out, giving a
		// total of 3.
		assertEquals("[Jazz:1, Other:1, Rock:1]/3", answer(c -> s.server.getAllGenresLocaly(new CollectionQuery(), c)));
		// An empty playlist is still listed, with a count of 0.
		assertEquals("[Calm:0, Mix:2]/2", answer(c -> s.server.getAllPlaylistsLocaly(new CollectionQuery(), c)));
		assertEquals("[Bravo, Cello]/2", answer(c -> s.server.getSongsFromAlbumLocaly(group("Blue"), c)));
		assertEquals("[alpha]/1", answer(c -> s.server.getSongsFromArtistLocaly(group("Bob"), c)));
		assertEquals("[Cello]/1", answer(c -> s.server.getSongsFromGenreLocaly(group("Jazz"), c)));
		assertEquals("[Bravo]/1", answer(c -> s.server.getSongsFromGenreLocaly(group("Other"), c)));
		PlaylistElementsQuery mix = new PlaylistElementsQuery();
		// The playlist is picked by its name, "Mix", rather than by its row id.
		mix.setPlaylistId("Mix");
		assertEquals("[alpha, Cello]/2", answer(c -> s.server.getSongsFromPlaylistLocaly(mix, c)));
	}

	@Test
	public void documentsBrowseIntoSubfoldersAndDetails() throws Exception {
		fill();
		// Creates empty files; the document queries are expected to list only a.pdf in a subfolder
		// and the root b.txt, not the file under a dot-folder or the picture under DCIM.
		for (String f : new String[] {"b.txt", "Docs/Sub/a.pdf", ".hidden/c.txt", "DCIM/sun.jpg"}) {
			File file = new File(root, f);
			file.getParentFile().mkdirs();
			file.createNewFile();
		}
		assertEquals("[a.pdf, b.txt]/2", answer(c -> s.server.getMyDocumentLocaly(list(SortItem.SORT_DIRECTION_ASC), c)));
		assertEquals("[a.pdf, b.txt]/2", answer(c -> s.server.getBrowseAllFilesLocaly(files(), c)));

		DetailQuery q = new DetailQuery();
		q.setTypeOfItem("SONG");
		q.setRemotePath("content://media/external/audio/media/1");
		BoundService.Client c = BoundService.client();
		s.server.getDetailedInformationLocaly(q, c);
		SongDetailDescriptionItem song = (SongDetailDescriptionItem) c.await(DetailDescriptionContainer.class).getDetailDescriptionItem();
		// Reads song row 1 through its content URI; the genre name "Jazz" is resolved from
		// genre_id 1, and the track comes from the track column.
		assertEquals("Cello Ann Blue Jazz 1", song.getTitle() + " " + song.getArtist() + " " + song.getAlbum() + " " + song.getGenre() + " " + song.getTrack());
		q.setTypeOfItem("DOCUMENT");
		q.setRemotePath(new File(root, "Docs/Sub/a.pdf").getPath());
		// Reuses the same client; await skips the first container because it tracks taken items by
		// identity.
		s.server.getDetailedInformationLocaly(q, c);
		assertEquals("a.pdf", c.await(DetailDescriptionContainer.class).getDetailDescriptionItem().getName());
	}

	@Test
	public void documentSearchPagesThroughTheMatches() throws Exception {
		// Three empty files at the storage root; no fill() is needed because documents come from
		// the file system.
		for (String f : new String[] {"s-a.pdf", "s-b.txt", "s-bb.txt"}) new File(root, f).createNewFile();
		ListQuery q = list(SortItem.SORT_DIRECTION_ASC);
		q.setSearchString("s-b");
		q.setItemsPerPage(1);
		q.setPageNumber(2);
		// "s-b" matches s-b.txt and s-bb.txt, so with one item per page, page 2 holds s-bb.txt and
		// the total is 2.
		assertEquals("[s-bb.txt]/2", answer(c -> s.server.getMyDocumentLocaly(q, c)));
	}

	@Test
	public void emptyStore() throws Exception {
		// With no rows or files, each query is expected to return an empty list with a total of 0
		// rather than a status message.
		assertEquals("[]/0", answer(c -> s.server.getMySongsLocaly(list(SortItem.SORT_DIRECTION_ASC), c)));
		assertEquals("[]/0", answer(c -> s.server.getAllGenresLocaly(new CollectionQuery(), c)));
		PlaylistElementsQuery mix = new PlaylistElementsQuery();
		mix.setPlaylistId("Mix");
		assertEquals("[]/0", answer(c -> s.server.getSongsFromPlaylistLocaly(mix, c)));
		assertEquals("[]/0", answer(c -> s.server.getMyDocumentLocaly(list(SortItem.SORT_DIRECTION_ASC), c)));
	}
}
