/*
 * Resolves names, ids, file paths and content URIs of audio items in the Android MediaStore by
 * querying the external content tables and, when Storage supplies one, the phone-storage table of
 * the same kind. Single-value lookups merge the two query cursors with the external rows first and
 * read only the first row, so an external match takes precedence; each closes its cursor through
 * closeCursor in a finally block. URI builders append an id and a fixed suffix to a base table
 * URI, either directly or after scanning for an exact name match. Genre names that are blank or in
 * a fixed list are folded into one replacement name. composeQuery and createPlaylistParcel turn a
 * collection URI into a query and then into a Playlist of Song objects built row by row.
 */
package com.brinotix.mediamanager.gui.description.local;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;

import com.brinotix.mediamanager.configuration.Storage;
import com.brinotix.mediamanager.gui.description.dto.query.ListQueryDto;
import com.brinotix.mediamanager.gui.description.dto.query.QueryDto;
import com.brinotix.mediamanager.util.mediaplayer.Playlist;
import com.brinotix.mediamanager.util.mediaplayer.Song;

import java.util.ArrayList;
import java.util.List;

/**
 * Local description helper
 */
public class LocalDescriptionHelper {

    /**
     * Display name given to ignorable genres; getReplacementId also looks it up as a real genre
     * name in MediaStore.
     */
    public static final String REPLACEMENT = "Other";
    /**
     * Sentinel returned by getSelectedGenreId and getSelectedPlaylistId when no row matches.
     */
    public static final int NOT_FOUND_ID = -1;
    /**
     * Separate sentinel from getReplacementId, so a caller can tell that the replacement genre
     * itself is missing rather than some other genre.
     */
    public static final int REPLACEMENT_NOT_FOUND_ID = -2;
    /**
     * Genre names, compared after trimming, that isGenreIgnorable treats as carrying no real
     * genre.
     */
    private static final String[] GENRES_TO_REPLACE;

    static {
        // The empty entry is what makes blank or whitespace-only names ignorable, because the
        // input is trimmed before it is compared.
        GENRES_TO_REPLACE = new String[]{
                "",
                "255"
        };
    }

    /**
     * True only for the five song item types: plain, or tied to one album, artist, genre or
     * playlist. A null type yields false because the literals are the receivers of equals, but a
     * null queryDto throws.
     */
    public static boolean isTypeSong(QueryDto queryDto) {
        return "SONG".equals(queryDto.getTypeOfItem())
                || "SONG_WITH_SPECIFIC_ALBUM".equals(queryDto.getTypeOfItem())
                || "SONG_WITH_SPECIFIC_ARTIST".equals(queryDto.getTypeOfItem())
                || "SONG_WITH_SPECIFIC_GENRE".equals(queryDto.getTypeOfItem())
                || "SONG_WITH_SPECIFIC_PLAYLIST".equals(queryDto.getTypeOfItem());
    }

    /**
     * Maps an ignorable genre name to REPLACEMENT and passes any other name through unchanged. For
     * example, "  " trims to the empty entry and becomes "Other", while "Rock" stays "Rock".
     */
    public static String getCorrectGenreName(final String USED_GENRE) {
        if (isGenreIgnorable(USED_GENRE)) {
            return REPLACEMENT;
        } else {
            return USED_GENRE;
        }
    }

    /**
     * Exact, case-sensitive match of the trimmed name against GENRES_TO_REPLACE, stopping at the
     * first hit. A null name throws NullPointerException at trim.
     */
    public static boolean isGenreIgnorable(final String USED_GENRE) {
        boolean result = false;
        final String FIXED_GENRE = USED_GENRE.trim();
        for (final String GENRE : GENRES_TO_REPLACE) {
            if (GENRE.equals(FIXED_GENRE)) {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * Finds the MediaStore id of the genre literally named REPLACEMENT and turns the generic
     * not-found value into REPLACEMENT_NOT_FOUND_ID.
     */
    public static long getReplacementId(final Context context) {
        long result = getSelectedGenreId(REPLACEMENT, context);
        if (NOT_FOUND_ID == result) {
            result = REPLACEMENT_NOT_FOUND_ID;
        }

        return result;
    }

    /**
     * Looks the genre name up in the external and phone genre tables with a LIKE comparison, so
     * percent or underscore characters in the name act as wildcards. When several rows match, only
     * the first is read. MergeCursor lists the external rows before the phone rows, so an external
     * id wins over a phone one. Returns NOT_FOUND_ID when neither table matches.
     */
    public static long getSelectedGenreId(final String GENRE_NAME, final Context CONTEXT) {
        long result = NOT_FOUND_ID;
        Uri externalStorageUri = MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI;
        Cursor externalCursor = CONTEXT.getContentResolver().query(externalStorageUri, new String[]{
                        android.provider.MediaStore.Audio.Genres._ID,
                        android.provider.MediaStore.Audio.Genres.NAME}, android.provider.MediaStore.Audio.Genres.NAME + " LIKE ?",
                new String[]{GENRE_NAME},
                null);
        Uri phoneStorageUri = Storage.getPhoneStorageUri(MediaStore.Audio.Genres.class);
        Cursor phoneCursor = null;
        // The phone table is queried only when Storage provides a URI for it; otherwise the null
        // entry goes to MergeCursor, which skips null cursors.
        if (phoneStorageUri != null) {
            phoneCursor = CONTEXT.getContentResolver().query(phoneStorageUri, new String[]{
                            android.provider.MediaStore.Audio.Genres._ID,
                            android.provider.MediaStore.Audio.Genres.NAME}, android.provider.MediaStore.Audio.Genres.NAME + " LIKE ?",
                    new String[]{GENRE_NAME},
                    null);
        }
        Cursor cursor = new MergeCursor(new Cursor[]{externalCursor, phoneCursor});
        // Closing the merged cursor in finally also closes both underlying cursors, even when
        // reading the column throws.
        try {
            // The getCount guard keeps an empty result at NOT_FOUND_ID instead of reading from a
            // cursor with no first row.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                result = cursor.getLong(cursor
                        .getColumnIndex(android.provider.MediaStore.Audio.Genres._ID));
            }
        } finally {
            closeCursor(cursor);
        }

        return result;
    }

    /**
     * Same two-table LIKE lookup as getSelectedGenreId, but on playlists. It returns the first
     * matching playlist id, external before phone, or NOT_FOUND_ID.
     */
    public static long getSelectedPlaylistId(final String PLAYLIST_NAME, final Context CONTEXT) {
        long result = NOT_FOUND_ID;
        Uri externalStorageUri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
        Cursor externalCursor = CONTEXT.getContentResolver()
                .query(externalStorageUri,
                        new String[]{
                                android.provider.MediaStore.Audio.Playlists._ID,
                                android.provider.MediaStore.Audio.Playlists.NAME},
                        android.provider.MediaStore.Audio.Playlists.NAME + " LIKE ?",
                        new String[]{PLAYLIST_NAME},
                        null);
        Uri phoneStorageUri = Storage.getPhoneStorageUri(MediaStore.Audio.Playlists.class);
        Cursor phoneCursor = null;
        if (phoneStorageUri != null) {
            phoneCursor = CONTEXT.getContentResolver().query(phoneStorageUri, new String[]{
                            android.provider.MediaStore.Audio.Playlists._ID,
                            android.provider.MediaStore.Audio.Playlists.NAME}, android.provider.MediaStore.Audio.Playlists.NAME + " LIKE ?",
                    new String[]{PLAYLIST_NAME},
                    null);
        }
        Cursor cursor = new MergeCursor(new Cursor[]{externalCursor, phoneCursor});
        try {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                result = cursor.getLong(cursor
                        .getColumnIndex(android.provider.MediaStore.Audio.Playlists._ID));
            }
        } finally {
            closeCursor(cursor);
        }

        return result;
    }

    /**
     * Reverse lookup from a playlist id to its name by exact id match in both tables. It yields an
     * empty string, not null, when nothing matches. An id present in both tables resolves to the
     * external playlist's name, since those rows come first in the merged cursor.
     */
    public static String getSelectedPlaylistName(final String PLAYLIST_ID, final Context CONTEXT) {
        String result = "";


        Cursor externalCursor = CONTEXT.getContentResolver()
                .query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                        new String[]{
                                MediaStore.Audio.Playlists._ID,
                                MediaStore.Audio.Playlists.NAME},
                        MediaStore.Audio.Playlists._ID + " =?",
                        new String[]{PLAYLIST_ID},
                        null);


        Uri phoneUri = Storage.getPhoneStorageUri(MediaStore.Audio.Playlists.class);
        Cursor phoneCursor = null;
        if (phoneUri != null) {
            phoneCursor = CONTEXT.getContentResolver()
                    .query(phoneUri,
                            new String[]{
                                    MediaStore.Audio.Playlists._ID,
                                    MediaStore.Audio.Playlists.NAME},
                            MediaStore.Audio.Playlists._ID + " =?",
                            new String[]{PLAYLIST_ID},
                            null);
        }

        Cursor cursor = new MergeCursor(new Cursor[]{externalCursor, phoneCursor});

        try {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                result = cursor.getString(cursor
                        .getColumnIndex(android.provider.MediaStore.Audio.Playlists.NAME));
            }
        } finally {
            closeCursor(cursor);
        }

        return result;
    }

    /**
     * Resolves an album id to its title the same way: external table first, phone table when
     * Storage has one, and an empty string when the id is absent.
     */
    public static String getSelectedAlbumName(final String ALBUM_ID, final Context CONTEXT) {
        String result = "";

        Cursor externalCursor = CONTEXT.getContentResolver()
                .query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                        new String[]{
                                MediaStore.Audio.Albums._ID,
                                MediaStore.Audio.Albums.ALBUM},
                        MediaStore.Audio.Albums._ID + " =?",
                        new String[]{ALBUM_ID},
                        null);
        Uri phoneUri = Storage.getPhoneStorageUri(MediaStore.Audio.Albums.class);
        Cursor phoneCursor = null;
        if (phoneUri != null) {
            phoneCursor = CONTEXT.getContentResolver()
                    .query(phoneUri,
                            new String[]{
                                    MediaStore.Audio.Albums._ID,
                                    MediaStore.Audio.Albums.ALBUM},
                            MediaStore.Audio.Albums._ID + " =?",
                            new String[]{ALBUM_ID},
                            null);
        }

        Cursor cursor = new MergeCursor(new Cursor[]{externalCursor, phoneCursor});
        try {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                result = cursor.getString(cursor
                        .getColumnIndex(MediaStore.Audio.Albums.ALBUM));
            }
        } finally {
            closeCursor(cursor);
        }

        return result;
    }

    /**
     * Resolves an artist id to the artist name with the same merged two-table query, preferring
     * the external row and falling back to an empty string.
     */
    public static String getSelectedArtistName(final String ARTIST_ID, final Context CONTEXT) {
        String result = "";

        Cursor externCursor = CONTEXT.getContentResolver()
                .query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI,
                        new String[]{
                                MediaStore.Audio.Artists._ID,
                                MediaStore.Audio.Artists.ARTIST},
                        MediaStore.Audio.Artists._ID + " =?",
                        new String[]{ARTIST_ID},
                        null);
        Uri phoneUri = Storage.getPhoneStorageUri(MediaStore.Audio.Artists.class);
        Cursor phoneCursor = null;
        if (phoneUri != null) {
            phoneCursor = CONTEXT.getContentResolver()
                    .query(phoneUri,
                            new String[]{
                                    MediaStore.Audio.Artists._ID,
                                    MediaStore.Audio.Artists.ARTIST},
                            MediaStore.Audio.Artists._ID + " =?",
                            new String[]{ARTIST_ID},
                            null);
        }

        Cursor cursor = new MergeCursor(new Cursor[]{externCursor, phoneCursor});

        try {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                result = cursor.getString(cursor
                        .getColumnIndex(MediaStore.Audio.Artists.ARTIST));
            }
        } finally {
            closeCursor(cursor);
        }

        return result;
    }

    /**
     * Collects the ids of every genre, in either table, whose name isGenreIgnorable accepts. The
     * list starts at the size of the placeholder array but grows if more rows qualify, for example
     * when both tables each hold a blank-named genre. The result is empty when no genre qualifies.
     */
    public static Long[] getIdsGenresToReplace(final Context CONTEXT) {

        ArrayList<Long> listToResult = new ArrayList<Long>(GENRES_TO_REPLACE.length);
        Uri externStorageUri = MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI;
        // No selection is passed, so every genre row is fetched and filtering happens in Java,
        // where the trim in isGenreIgnorable can apply.
        Cursor externCursor = CONTEXT.getContentResolver().query(externStorageUri, new String[]{
                        MediaStore.Audio.Genres._ID, MediaStore.Audio.Genres.NAME}, null,
                null, null);
        Uri phoneStorageUri = Storage.getPhoneStorageUri(MediaStore.Audio.Genres.class);
        Cursor phoneCursor = null;
        if (phoneStorageUri != null) {
            phoneCursor = CONTEXT.getContentResolver().query(phoneStorageUri, new String[]{
                            MediaStore.Audio.Genres._ID, MediaStore.Audio.Genres.NAME}, null,
                    null, null);
        }
        Cursor cursor = new MergeCursor(new Cursor[]{externCursor, phoneCursor});
        try {
            // isAfterLast is true for an empty cursor, so with no genres the loop body is skipped
            // and an empty array is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                final String GENRE_NAME = cursor.getString(cursor
                        .getColumnIndex(MediaStore.Audio.Genres.NAME));
                final long GENRE_ID = cursor.getLong(cursor
                        .getColumnIndex(MediaStore.Audio.Genres._ID));
                if (isGenreIgnorable(GENRE_NAME)) {
                    listToResult.add(GENRE_ID);
                }
                cursor.moveToNext();
            }
        } finally {
            closeCursor(cursor);
        }

        return listToResult.toArray(new Long[listToResult.size()]);
    }

    public static Uri createArtistAlbumsUri(final long ARTIST_ID) {
        Uri result;
        Uri uri = MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI;
        StringBuilder builder = new StringBuilder(uri + "/");
        builder.append(ARTIST_ID);
        builder.append("/albums");
        result = Uri.parse(builder.toString());

        return result;
    }

    /**
     * Finds the first external artist whose name equals ARTIST_NAME exactly and case-sensitively,
     * unlike the LIKE lookups, then builds the same albums URI from its id. Returns null when no
     * artist matches or the query yields no cursor.
     */
    public static Uri createArtistAlbumsUri(final Context CONTEXT, final String ARTIST_NAME) {
        Uri result = null;
        Uri uri = MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI;
        Cursor cursor = CONTEXT.getContentResolver().query(uri, new String[]{MediaStore.Audio.Artists.ARTIST,
                MediaStore.Audio.Artists._ID}, null, null, null);
        if (cursor != null) {
            try {
                cursor.moveToFirst();

                // id stays null if the loop runs to the end, which is how the no-match case
                // reaches the null result.
                String id = null;
                while (!cursor.isAfterLast()) {
                    if (ARTIST_NAME.equals(cursor.getString(cursor
                            .getColumnIndex(MediaStore.Audio.Artists.ARTIST)))) {
                        id = cursor.getString(cursor
                                .getColumnIndex(MediaStore.Audio.Artists._ID));
                        break;
                    }
                    cursor.moveToNext();
                }
                if (id != null) {
                    StringBuilder builder = new StringBuilder(uri + "/");
                    builder.append(id);
                    builder.append("/albums");
                    result = Uri.parse(builder.toString());
                }
            } finally {
                closeCursor(cursor);
            }
        }
        return result;
    }

    /**
     * Phone-storage counterpart of the name-based albums URI. It is null when Storage has no phone
     * artists URI, when the query yields no cursor, or when no name matches exactly.
     */
    public static Uri createPhoneStorageArtistAlbumsUri(final Context CONTEXT, final String ARTIST_NAME) {
        Uri result = null;
        Uri uri = Storage.getPhoneStorageUri(MediaStore.Audio.Artists.class);
        if (uri != null) {
            Cursor cursor = CONTEXT.getContentResolver().query(uri, new String[]{MediaStore.Audio.Artists.ARTIST,
                    MediaStore.Audio.Artists._ID}, null, null, null);
            if (cursor != null) {
                try {
                    cursor.moveToFirst();

                    String id = null;
                    while (!cursor.isAfterLast()) {
                        if (ARTIST_NAME.equals(cursor.getString(cursor
                                .getColumnIndex(MediaStore.Audio.Artists.ARTIST)))) {
                            id = cursor.getString(cursor
                                    .getColumnIndex(MediaStore.Audio.Artists._ID));
                            break;
                        }
                        cursor.moveToNext();
                    }
                    if (id != null) {
                        StringBuilder builder = new StringBuilder(uri + "/");
                        builder.append(id);
                        builder.append("/albums");
                        result = Uri.parse(builder.toString());
                    }
                } finally {
                    closeCursor(cursor);
                }
            }
        }
        return result;
    }

    /**
     * Appends the id and /albums to the phone artists URI without checking that the artist exists;
     * the result is null only when Storage has no such URI.
     */
    public static Uri createPhoneStorageArtistAlbumsUri(final long ARTIST_ID) {
        Uri result = null;
        Uri uri = Storage.getPhoneStorageUri(MediaStore.Audio.Artists.class);
        if (uri != null) {
            StringBuilder builder = new StringBuilder(uri + "/");
            builder.append(ARTIST_ID);
            builder.append("/albums");
            result = Uri.parse(builder.toString());
        }

        return result;
    }

    /**
     * Builds the members URI of an external genre from its id: for id "3" it is the genres base
     * URI followed by /3/members. The id string is appended as given.
     */
    public static Uri createGenreUri(final String GENRE_ID) {
        Uri result;
        Uri uri = MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI;
        StringBuilder builder = new StringBuilder(uri + "/");
        builder.append(GENRE_ID);
        builder.append("/members");
        result = Uri.parse(builder.toString());

        return result;
    }

    /**
     * Scans the external genres for an exact, case-sensitive name match and returns the members
     * URI of the first hit, or null. The name is compared as given, without the REPLACEMENT
     * mapping of getCorrectGenreName.
     */
    public static Uri createGenreUri(final Context CONTEXT, final String GENRE_NAME) {
        Uri result = null;
        Uri uri = MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI;
        Cursor cursor = CONTEXT.getContentResolver().query(uri, new String[]{MediaStore.Audio.Genres._ID,
                MediaStore.Audio.Genres.NAME}, null, null, null);
        if (cursor != null) {
            try {
                cursor.moveToFirst();

                // A null id after the scan means no genre name matched, leaving the result null.
                String id = null;
                while (!cursor.isAfterLast()) {
                    if (GENRE_NAME.equals(cursor.getString(cursor
                            .getColumnIndex(MediaStore.Audio.Genres.NAME)))) {
                        id = cursor.getString(cursor
                                .getColumnIndex(MediaStore.Audio.Genres._ID));
                        break;
                    }
                    cursor.moveToNext();
                }
                if (id != null) {
                    StringBuilder builder = new StringBuilder(uri + "/");
                    builder.append(id);
                    builder.append("/members");
                    result = Uri.parse(builder.toString());
                }
            } finally {
                closeCursor(cursor);
            }
        }
        return result;
    }

    /**
     * Phone-storage version of the name-based genre lookup. It returns null when Storage has no
     * phone genres URI, when the query yields no cursor, or when no name matches.
     */
    public static Uri createPhoneStorageGenreUri(final Context CONTEXT, final String GENRE_NAME) {
        Uri result = null;
        Uri uri = Storage.getPhoneStorageUri(MediaStore.Audio.Genres.class);
        if (uri != null) {
            Cursor cursor = CONTEXT.getContentResolver().query(uri, new String[]{MediaStore.Audio.Genres._ID,
                    MediaStore.Audio.Genres.NAME}, null, null, null);
            if (cursor != null) {
                try {
                    cursor.moveToFirst();

                    String id = null;
                    while (!cursor.isAfterLast()) {
                        if (GENRE_NAME.equals(cursor.getString(cursor
                                .getColumnIndex(MediaStore.Audio.Genres.NAME)))) {
                            id = cursor.getString(cursor
                                    .getColumnIndex(MediaStore.Audio.Genres._ID));
                            break;
                        }
                        cursor.moveToNext();
                    }
                    if (id != null) {
                        StringBuilder builder = new StringBuilder(uri + "/");
                        builder.append(id);
                        builder.append("/members");
                        result = Uri.parse(builder.toString());
                    }
                } finally {
                    closeCursor(cursor);
                }
            }
        }
        return result;
    }

    /**
     * Appends the id and /members to the phone genres URI, or returns null when Storage provides
     * none.
     */
    public static Uri createPhoneStorageGenreUri(final String GENRE_ID) {
        Uri result = null;
        Uri uri = Storage.getPhoneStorageUri(MediaStore.Audio.Genres.class);
        if (uri != null) {
            StringBuilder builder = new StringBuilder(uri + "/");
            builder.append(GENRE_ID);
            builder.append("/members");
            result = Uri.parse(builder.toString());
        }
        return result;
    }

    public static Uri createPlaylistUri(final String PLAYLIST_ID) {
        Uri result;
        Uri uri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
        StringBuilder builder = new StringBuilder(uri + "/");
        builder.append(PLAYLIST_ID);
        builder.append("/members");
        result = Uri.parse(builder.toString());

        return result;
    }

    /**
     * Phone-storage members URI for a playlist id, or null when Storage has no phone playlists
     * URI.
     */
    public static Uri createPhoneStoragePlaylistUri(final String PLAYLIST_ID) {
        Uri result = null;
        Uri uri = Storage.getPhoneStorageUri(MediaStore.Audio.Playlists.class);
        if (uri != null) {
            StringBuilder builder = new StringBuilder(uri + "/");
            builder.append(PLAYLIST_ID);
            builder.append("/members");
            result = Uri.parse(builder.toString());
        }
        return result;
    }

    /**
     * Get uri to the media files
     *
     * @param path    the media path
     * @param context the context
     * @return the uri to the media
     */
    public static Uri getUriFromPath(final String path, final Context context) {
        Uri result = null;
        final Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // DATA is matched by exact equality, so the path must be spelled exactly as MediaStore
        // stores it; with no matching row the result stays null.
        final Cursor cursor = context.getContentResolver().query(
                uri,
                new String[]{
                        android.provider.MediaStore.Audio.Media.DATA,
                        android.provider.MediaStore.Audio.Media._ID},
                android.provider.MediaStore.Audio.Media.DATA + " = ?",
                new String[]{path},
                null);
        try {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                final int IDENT_COLUMN = cursor
                        .getColumnIndex(android.provider.MediaStore.Audio.Media._ID);
                // The id is appended to the external media base, so row 42 gives the media URI
                // ending in /42.
                final long IDENT = cursor.getLong(IDENT_COLUMN);
                // use special(append) uri
                result = ContentUris.withAppendedId(uri, IDENT);
            }
        } finally {
            closeCursor(cursor);
        }

        return result;
    }

    /**
     * Fills localPath in the bundle. Documents and song groups copy path unchanged. Any other
     * type, including a missing item_type, treats path as a content URI, queries its DATA column
     * and stores the first row's value. When that query returns no rows, localPath is left as it
     * was.
     */
    public static void setPathAsLocal(final Activity ACTIVITY,
                                      final Bundle DESCRIPTION_BUNDLE) {
        // correct path for the local storage
        final String ITEM_TYPE = DESCRIPTION_BUNDLE.getString("item_type");
        if (ITEM_TYPE != null && (ITEM_TYPE.equals("DOCUMENT")  || ITEM_TYPE.equals("SONG_GROUP"))) {
            // do not check mediastore on document
            DESCRIPTION_BUNDLE.putString("localPath",
                    DESCRIPTION_BUNDLE.getString("path"));
        } else {
            final String PATH = DESCRIPTION_BUNDLE.getString("path");
            // find path in local storage
            Uri mediaUri = Uri.parse(PATH);
            // The cursor is not tied to the activity; it is closed here right after use.
            final Cursor CURSOR = ACTIVITY.getContentResolver().query(mediaUri, new String[]{android.provider.MediaStore.Audio.Media.DATA}, null, null, null);
            try {
                // Only the first row is read; with no rows nothing is written to the bundle.
                if (CURSOR.getCount() > 0) {
                    CURSOR.moveToFirst();
                    final String PATH_IN_LOCAL_STORAGE = CURSOR.getString(CURSOR.getColumnIndex(android.provider.MediaStore.Audio.Media.DATA));
                    DESCRIPTION_BUNDLE.putString("localPath", PATH_IN_LOCAL_STORAGE);
                }
            } finally {
                closeCursor(CURSOR);
            }
        }
    }

    /**
     * Converts each int by string concatenation and delegates, so 1920 and 1080 give "1920 x
     * 1080".
     */
    public static String formatResolution(final int WIDTH, final int HEIGHT) {
        return formatResolution("" + WIDTH, "" + HEIGHT);
    }

    /**
     * Joins the two parts with " x " as given, so a null part appears as "null".
     */
    public static String formatResolution(final String WIDTH, final String HEIGHT) {
        return WIDTH + " x " + HEIGHT;
    }

    /**
     * Null-safe and idempotent close, so a finally block can call it on a cursor that a query
     * never produced or that is already closed.
     */
    public static void closeCursor(final Cursor CURSOR) {
        if (CURSOR != null && !CURSOR.isClosed()) {
            CURSOR.close();
        }
    }

    /**
     * Returns the album art path stored for an external album id, or an empty string when no album
     * matches.
     */
    public static String getAlbumThumb(final Context CONTEXT, final String ALBUM_ID) {
        String result = "";
        Cursor cursor = CONTEXT.getContentResolver()
                .query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                        new String[]{
                                MediaStore.Audio.Albums._ID,
                                MediaStore.Audio.Albums.ALBUM_ART},
                        MediaStore.Audio.Albums._ID + " =?",
                        new String[]{ALBUM_ID},
                        null);
        try {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                result = cursor.getString(cursor
                        .getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART));
            }
        } finally {
            closeCursor(cursor);
        }

        return result;
    }

    /**
     * Picks the external albums table or the phone one from the flag, then reads ALBUM_ART for the
     * id in the same way, with an empty string when no row matches.
     */
    public static String getAlbumThumb(final Context CONTEXT, final boolean EXTERNAL_STORAGE,
                                       final String ALBUM_ID) {
        String result = "";

        Uri uri;
        if (EXTERNAL_STORAGE) {
            uri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
        } else {
            uri = Storage.getPhoneStorageUri(MediaStore.Audio.Albums.class);
        }
        Cursor cursor = CONTEXT.getContentResolver()
                .query(uri, new String[]{
                                MediaStore.Audio.Albums._ID,
                                MediaStore.Audio.Albums.ALBUM_ART},
                        MediaStore.Audio.Albums._ID + " =?",
                        new String[]{ALBUM_ID},
                        null);
        try {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                result = cursor.getString(cursor
                        .getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART));
            }
        } finally {
            closeCursor(cursor);
        }

        return result;

    }

    /**
     * Maps a collection URI to a ListQueryDto whose item type and collection name drive the song
     * query. The prefix tests run in the order albums, artists, playlists, media. Album and artist
     * URIs take the last path segment as an id and resolve it to a display name, while playlist
     * URIs keep the id itself as the collection name. A plain media URI sets neither type nor
     * name, and any other URI throws RuntimeException.
     */
    private static ListQueryDto composeQuery(Context context, String uri) {

        String typeOfQuery = null;
        String collectionName = null;

        Uri uriParse = Uri.parse(uri);

        if (uri.startsWith(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI.toString())) {
            String collectionId = uriParse.getLastPathSegment();
            typeOfQuery = "SONG_WITH_SPECIFIC_ALBUM";
            collectionName = getSelectedAlbumName(collectionId, context);
        } else if (uri.startsWith(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI.toString())) {
            String collectionId = uriParse.getLastPathSegment();
            typeOfQuery = "SONG_WITH_SPECIFIC_ARTIST";
            collectionName = getSelectedArtistName(collectionId, context);
        } else if (uri.startsWith(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI.toString())) {
            List<String> segs = uriParse.getPathSegments();
            typeOfQuery = "SONG_WITH_SPECIFIC_PLAYLIST";
            collectionName = segs.get(segs.size() - 2);
        } else if (uri.startsWith(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.toString())) {
            typeOfQuery = null;
        }else{
            throw  new RuntimeException("wrong uri in LocalDescriptionHelper");
        }
        QueryDto queryDto = new QueryDto();
        queryDto.setTypeOfItem(typeOfQuery);
        ListQueryDto queryResult = new ListQueryDto(queryDto);
        queryResult.setCollectionName(collectionName);

        return queryResult;
    }

    /**
     * Builds a Playlist from the songs that LocalDescriptionFactory returns for the composed
     * query, one Song per cursor row carrying artist, title, path, content URI, size and album
     * art. Afterwards the name is set. For a real playlist the collection name holds its id and is
     * resolved through getSelectedPlaylistName. Otherwise the collection name is used directly: an
     * album or artist name, or null for media.
     */
    private static Parcelable createPlaylistParcel(Context context, String uri) {

        ListQueryDto query = composeQuery(context, uri);

        Playlist playlist = new Playlist();
        // Decided from the composed type, so only URIs under the external playlists table count as
        // real playlists.
        boolean isRealPlaylist = "SONG_WITH_SPECIFIC_PLAYLIST".equals(query.getTypeOfItem());


        Cursor cursor = LocalDescriptionFactory.getInstance().obtainCursor(context, query);

        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            String albumId = cursor.getString(cursor
                    .getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
            String artistName = cursor.getString(cursor
                    .getColumnIndex(MediaStore.Audio.Media.ARTIST));
            String songName = cursor.getString(cursor
                    .getColumnIndex(MediaStore.Audio.Media.TITLE));
            String path = cursor.getString(cursor
                    .getColumnIndex(MediaStore.Audio.Media.DATA));
            long songId = cursor.getLong(cursor
                    .getColumnIndex(MediaStore.Audio.Media._ID));
            Uri songUri;

            // Rows of a real playlist are looked up again by file path, so the song URI comes from
            // the external media row for that path instead of this cursor's _ID; other queries
            // append _ID directly to the external media URI.
            if (isRealPlaylist) {
                // use another algorithm if it is real playlist
                songUri = getUriFromPath(path, context);
            } else {
                songUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, songId);
            }

            long fileSize = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE));
            // Album art costs one extra external query per row, keyed by the song's album id.
            String albumArt = getAlbumThumb(context, albumId);

            Song song = new Song(artistName, songName, path, songUri.toString(), fileSize, albumArt);
            playlist.addSong(song);

            cursor.moveToNext();
        }
        if (isRealPlaylist) {
            //UPDATE PLAYLIST NAME
            String playlistId = query.getCollectionName();
            playlist.setPlaylistName(getSelectedPlaylistName(playlistId, context));
        } else {
            playlist.setPlaylistName(query.getCollectionName());
        }

        return playlist;
    }


}
