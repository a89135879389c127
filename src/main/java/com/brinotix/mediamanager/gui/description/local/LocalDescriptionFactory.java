/*
 * Builds Android MediaStore queries for the list screens and turns each row of the resulting
 * cursors into a description item for the GUI. obtainCursor picks a prepare method from the dto's
 * item type. That method fills a fresh QueryHelper with the external and phone-storage URIs,
 * projection, selection and order. obtainCursor then runs a single query, a merged query or a
 * deduplicating join. createSingleDescriptionItem reads the current row of such a cursor through
 * the same type dispatch, building a movie, song, picture or group item and running extra count
 * queries for groups. The singleton keeps no mutable state; every query uses its own QueryHelper.
 */
package com.brinotix.mediamanager.gui.description.local;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorJoiner;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio;
import android.provider.MediaStore.Video;

import com.brinotix.mediamanager.configuration.ApiConfigManager;
import com.brinotix.mediamanager.configuration.Storage;
import com.brinotix.mediamanager.datalayer.api.dv.user.repo.ContentType;
import com.brinotix.mediamanager.datalayer.api.dv.user.repo.Path;
import com.brinotix.mediamanager.gui.description.dto.DescriptionItem;
import com.brinotix.mediamanager.gui.description.dto.MovieDescriptionItem;
import com.brinotix.mediamanager.gui.description.dto.PictureDescriptionItem;
import com.brinotix.mediamanager.gui.description.dto.SongDescriptionItem;
import com.brinotix.mediamanager.gui.description.dto.SongGroupsDescriptionItem;
import com.brinotix.mediamanager.gui.description.dto.query.ListQueryDto;
import com.brinotix.mediamanager.gui.description.dto.query.SearchQueryDto;
import com.brinotix.mediamanager.util.ApplicationContextHolder;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stateless singleton; all per-query data lives in a QueryHelper created inside obtainCursor, so
 * one instance can serve every caller.
 */
public class LocalDescriptionFactory {

    /**
     * Created eagerly at class load; the private constructor keeps this the only instance.
     */
    private static final LocalDescriptionFactory INSTANCE = new LocalDescriptionFactory();

    /**
     * Carries one query from a prepare method to obtainCursor. A null phoneUri means only the
     * external store is queried, and a null externalUri means only phone storage. A non-null
     * uniqueField asks for rows from both stores to be joined and deduplicated on that column.
     */
    private static class QueryHelper {
        private Uri externalUri;
        private Uri phoneUri;
        private String[] projection;
        private String selection;
        private String[] selectionArgs;
        private String orderBy;
        /**
         * Join column for removeDuplicateItems; it is looked up by name in projection, and artists
         * and genres both set it to a projected column.
         */
        private String uniqueField;
    }

    private LocalDescriptionFactory() {
    }

    public static LocalDescriptionFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Returns a cursor for the list described by dto; the caller owns and must close it. The order
     * of checks matters: isTypeSong is tested before the picture, album and group types, and any
     * unmatched type throws a RuntimeException. The result may be null if the resolver returns
     * null for a single-source query.
     */
    public Cursor obtainCursor(Context context, ListQueryDto dto) {

        QueryHelper helper = new QueryHelper();
        if ("MOVIE".equals(dto.getTypeOfItem())) {
            prepareMovieQuery(dto, helper);
        } else if (LocalDescriptionHelper.isTypeSong(dto)) {
            prepareSongQuery(dto, helper);
        } else if ("PICTURE".equals(dto.getTypeOfItem()) || "PICTURE_ITEM".equals(dto.getTypeOfItem())
                || "PICTURE_ITEM_FROM_PLAYLIST".equals(dto.getTypeOfItem())) {
            preparePictureQuery(dto, helper);
        } else if ("ALBUMS".equals(dto.getTypeOfItem()) || "ALBUM_WITH_SPECIFIC_ARTIST".equals(dto.getTypeOfItem())) {
            prepareAlbumsQuery(dto, helper);
        } else if ("PLAYLISTS".equals(dto.getTypeOfItem())) {
            preparePlaylistQuery(dto, helper);
        } else if ("ARTISTS".equals(dto.getTypeOfItem())) {
            prepareArtistsQuery(dto, helper);
        } else if ("GENRES".equals(dto.getTypeOfItem())) {
            prepareGenresQuery(dto, helper);
        } else {
            throw new RuntimeException("wrong type of file in " + getClass().getCanonicalName());
        }

        ContentResolver resolver = context.getContentResolver();

        // No phone-storage URI, so only the external store is queried.
        if (helper.phoneUri == null) {
            return resolver.query(helper.externalUri, helper.projection, helper.selection, helper.selectionArgs, helper.orderBy);
        } else {
            if (helper.externalUri == null) {
                return resolver.query(helper.phoneUri, helper.projection, helper.selection, helper.selectionArgs, helper.orderBy);
            } else {
                // Only artists and genres set uniqueField, so only those lists are deduplicated;
                // other types are concatenated.
                if (helper.uniqueField != null) {
                    return removeDuplicateItems(resolver, helper);
                } else {
                    // MergeCursor lists all phone rows first, then all external rows; each part is
                    // sorted on its own by orderBy, so the whole list is not one sorted sequence.
                    return new MergeCursor(new Cursor[]{resolver.query(helper.phoneUri, helper.projection, helper.selection, helper.selectionArgs, helper.orderBy),
                            resolver.query(helper.externalUri, helper.projection, helper.selection, helper.selectionArgs, helper.orderBy)});
                }
            }
        }
    }

    /**
     * Joins the two stores on uniqueField so a key present in both appears once, taken from the
     * external row. Example for artists: external A, C and phone B, C give LEFT A, RIGHT B, BOTH
     * C, so rows A, B, C, which are then sorted by name. If only one cursor is non-null, it is
     * returned as is, ordered by the raw uniqueField rather than by orderBy.
     */
    private Cursor removeDuplicateItems(ContentResolver resolver, QueryHelper helper) {
        // The sort order is the raw uniqueField, not helper.orderBy, because the joiner needs this
        // ascending order on both sides.
        Cursor cursorExternal = resolver.query(helper.externalUri, helper.projection, helper.selection, helper.selectionArgs, helper.uniqueField);
        Cursor cursorPhone = resolver.query(helper.phoneUri, helper.projection, helper.selection, helper.selectionArgs, helper.uniqueField);

        if (cursorExternal != null) {
            if (cursorPhone != null) {
                // CursorJoiner requires both cursors to be sorted ascending on the join column,
                // and it compares values as strings. Both cursors are therefore queried ordered by
                // the raw join column, and the merged rows are sorted in the requested order after.
                CursorJoiner joiner = new CursorJoiner(cursorExternal, new String[]{helper.uniqueField}, cursorPhone, new String[]{helper.uniqueField});
                // Column names come from the external cursor, while row values are filled in
                // projection order, so the two must line up.
                MatrixCursor matrixCursor = new MatrixCursor(cursorExternal.getColumnNames());

                // One slot per projected column; every column is read as a string, so numbers
                // become text in the MatrixCursor.
                String[] values = new String[helper.projection.length];
                int length = values.length;
                List<String[]> rows = new ArrayList<String[]>();
                // A single values array is reused for every row, so each row is kept as a copy.
                for (CursorJoiner.Result result : joiner) {
                    switch (result) {
                        case LEFT:
                            // handle case where a row in cursorExternal is unique
                            for (int i = 0; i < length; i++) {
                                values[i] = cursorExternal.getString(cursorExternal.getColumnIndex(helper.projection[i]));
                            }
                            break;
                        case RIGHT:
                            // handle case where a row in cursorPhone is unique
                            for (int i = 0; i < length; i++) {
                                values[i] = cursorPhone.getString(cursorPhone.getColumnIndex(helper.projection[i]));
                            }
                            break;
                        case BOTH:
                            // handle case where a row with the same key is in both cursors
                            for (int i = 0; i < length; i++) {
                                values[i] = cursorExternal.getString(cursorExternal.getColumnIndex(helper.projection[i]));
                            }
                            break;
                    }
                    // Without the clone every list entry would point at the same array and end up
                    // holding the last row.
                    rows.add(values.clone());
                }
                // Position of the join column in each row: 0 for artists (ARTIST is first) and 1
                // for genres (NAME follows _ID).
                final int key = Arrays.asList(helper.projection).indexOf(helper.uniqueField);
                // updateOrder has turned orderBy into text such as "upper(artist) DESC", which
                // gives -1 and a descending sort; "ASC" gives 1.
                final int sign = helper.orderBy.toUpperCase().endsWith(" DESC") ? -1 : 1;
                Collections.sort(rows, new Comparator<String[]>() {
                    @Override
                    public int compare(String[] row1, String[] row2) {
                        // Comparing upper-cased text matches the upper() ordering used in SQL;
                        // String.valueOf turns a null value into the text "null" instead of
                        // failing.
                        return sign * String.valueOf(row1[key]).toUpperCase().compareTo(String.valueOf(row2[key]).toUpperCase());
                    }
                });
                for (String[] row : rows) {
                    matrixCursor.addRow(row);
                }

                // The MatrixCursor holds copies of all values, so both source cursors can be
                // closed before it is returned.
                cursorExternal.close();
                cursorPhone.close();
                return matrixCursor;
            }
            return cursorExternal;
        }
        return cursorPhone;
    }

    /**
     * Takes the first comma-separated token of the sort type and wraps the column for
     * case-insensitive sorting, e.g. orderBy "title" with sort type "DESC,x" becomes "upper(title)
     * DESC". A null or empty orderBy is left unchanged, so the provider's default order applies.
     * Each prepare method must call this after setting orderBy.
     */
    private void updateOrder(ListQueryDto dto, QueryHelper helper) {
        final String sortType = dto.getSorting().getSortType().split(",")[0];
        if (helper.orderBy != null && !helper.orderBy.equals("")) {
            helper.orderBy = "upper(" + helper.orderBy + ") " + sortType;
        }
    }

    /**
     * Artists come from both stores and are deduplicated by artist name, so an artist present on
     * both is listed once.
     */
    private void prepareArtistsQuery(ListQueryDto dto, QueryHelper helper) {
        helper.externalUri = MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI;
        helper.phoneUri = Storage.getPhoneStorageUri(Audio.Artists.class);
        helper.projection = new String[] { Audio.Artists.ARTIST,
                Audio.Artists.NUMBER_OF_TRACKS, Audio.Artists._ID };
        helper.selectionArgs = null;
        helper.selection = null;
        helper.orderBy = Audio.Artists.ARTIST;
        helper.uniqueField = Audio.Artists.ARTIST;
        updateOrder(dto, helper);
    }

    /**
     * Genres come from both stores and are deduplicated by genre name; no selection is used.
     */
    private void prepareGenresQuery(ListQueryDto dto, QueryHelper helper) {
        helper.externalUri = MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI;
        helper.phoneUri = Storage.getPhoneStorageUri(Audio.Genres.class);
        helper.projection = new String[] { Audio.Genres._ID,
                Audio.Genres.NAME };
        helper.selectionArgs = null;
        helper.selection = null;
        helper.orderBy = Audio.Genres.NAME;
        helper.uniqueField = Audio.Genres.NAME;
        updateOrder(dto, helper);
    }

    /**
     * Playlists have no uniqueField, so rows from both stores are concatenated by a MergeCursor.
     */
    private void preparePlaylistQuery(ListQueryDto dto, QueryHelper helper) {
        helper.externalUri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
        helper.phoneUri = Storage.getPhoneStorageUri(Audio.Playlists.class);
        helper.projection = new String[] { Audio.Playlists.NAME,
                Audio.Playlists.DATE_MODIFIED, Audio.Playlists._ID };
        helper.selectionArgs = null;
        helper.selection = null;
        helper.orderBy = Audio.Playlists.NAME;
        updateOrder(dto, helper);
    }

    /**
     * Albums of one artist use helper URIs built from the artist name; otherwise every album in
     * both stores is listed. No uniqueField is set, so an album present in both stores appears
     * twice.
     */
    private void prepareAlbumsQuery(ListQueryDto dto, QueryHelper helper) {
        helper.projection = new String[] { Audio.Albums.ALBUM,
                Audio.Albums.ALBUM_ART, Audio.Albums.NUMBER_OF_SONGS,
                Audio.Albums.NUMBER_OF_SONGS, Audio.Albums._ID };
        if ("ALBUM_WITH_SPECIFIC_ARTIST".equals(
                dto.getTypeOfItem())) {
            helper.externalUri = LocalDescriptionHelper.createArtistAlbumsUri(ApplicationContextHolder
                    .getGlobalApplicationContext(), dto.getArtistName());
            helper.phoneUri = LocalDescriptionHelper.createPhoneStorageArtistAlbumsUri(ApplicationContextHolder
                    .getGlobalApplicationContext(), dto.getArtistName());
        } else {
            helper.externalUri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
            helper.phoneUri = Storage.getPhoneStorageUri(Audio.Albums.class);
        }
        helper.selection = null;
        helper.selectionArgs = null;
        helper.orderBy = Audio.Albums.ALBUM;
        updateOrder(dto, helper);
    }

    /**
     * Pictures are filtered only for a search dto. The order comes from getSortingField and may be
     * empty, which leaves ordering to the provider.
     */
    private void preparePictureQuery(ListQueryDto dto, QueryHelper helper) {
        helper.externalUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        helper.phoneUri = Storage.getPhoneStorageUri(MediaStore.Images.Media.class);
        helper.projection = new String[] { MediaStore.Images.Media.SIZE, MediaStore.Images.Media.TITLE,
                MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_MODIFIED,
                MediaStore.Images.Media._ID, MediaStore.Images.Media.ORIENTATION };
        fillSelectionArguments(dto, helper, android.provider.MediaStore.Audio.Media.DATA);
        helper.orderBy = getSortingField(dto, MediaStore.Images.Media.TITLE, MediaStore.Images.Media.DATE_MODIFIED);
        updateOrder(dto, helper);
    }

    /**
     * Genre and playlist song lists use member URIs built from the collection name; any other song
     * type lists all audio media. Songs are always ordered: by DATE_MODIFIED when the sort field
     * is "versionCreated", otherwise by TITLE.
     */
    private void prepareSongQuery(ListQueryDto dto, QueryHelper helper) {

        if ("SONG_WITH_SPECIFIC_GENRE".equals(
                dto.getTypeOfItem())) {
            // The collection name holds the genre id (set per replaced genre for "Other").
            helper.externalUri = LocalDescriptionHelper.createGenreUri(dto.getCollectionName());
            helper.phoneUri = LocalDescriptionHelper.createPhoneStorageGenreUri(dto.getCollectionName());
        } else if ("SONG_WITH_SPECIFIC_PLAYLIST".equals(
                dto.getTypeOfItem())) {
            helper.externalUri = LocalDescriptionHelper.createPlaylistUri(dto.getCollectionName());
            helper.phoneUri = LocalDescriptionHelper.createPhoneStoragePlaylistUri(dto.getCollectionName());
        } else {
            helper.externalUri = Audio.Media.EXTERNAL_CONTENT_URI;
            helper.phoneUri = Storage.getPhoneStorageUri(Audio.Media.class);
        }
        helper.projection = new String[] { Audio.Media.ARTIST, Audio.Media.ALBUM_ID,
                Audio.Media.TITLE, Audio.Media.DURATION, Audio.Media.SIZE, Audio.Media._ID,
                Audio.Media.DATE_MODIFIED, Audio.Media.DATA };
        // Runs after the URI choice because it only sets selection and selectionArgs, which apply
        // to whichever URI was chosen.
        updateSelection(dto, helper);
        helper.orderBy = dto.getSorting().getField().equals(
                "versionCreated") ? Audio.Media.DATE_MODIFIED : Audio.Media.TITLE;
        updateOrder(dto, helper);
    }

    /**
     * A search dto with a query name matches title or artist, e.g. "abc" becomes the pattern
     * "%abc%". Otherwise an album or artist song list is filtered by its collection name, passed
     * without wildcards, so LIKE matches the whole value. A null or empty collection name leaves
     * the selection null, so no filter is applied.
     */
    private void updateSelection(ListQueryDto dto, QueryHelper helper) {
        if (dto instanceof SearchQueryDto && ((SearchQueryDto) dto).getQueryName() != null) {

            // The numbered parameter ?1 is used twice, so a single selection argument serves both
            // columns.
            String colum = android.provider.MediaStore.Audio.Media.TITLE + " LIKE ?1 OR " + android.provider.MediaStore.Audio.Media.ARTIST + " LIKE ?1 ";
            helper.selection = "".concat(colum);
            helper.selectionArgs = new String[] { "%" + ((SearchQueryDto) dto).getQueryName() + "%" };
        } else {
            String collectionName = dto.getCollectionName();
            if (collectionName != null && !"".equals(collectionName)) {
                String colum = null;
                if ("SONG_WITH_SPECIFIC_ALBUM".equals(
                        dto.getTypeOfItem())) {
                    colum = android.provider.MediaStore.Audio.Media.ALBUM;
                    helper.selectionArgs = new String[] { collectionName };
                    helper.selection = "".concat(colum + " LIKE ?");
                } else if ("SONG_WITH_SPECIFIC_ARTIST".equals(dto.getTypeOfItem())) {
                    colum = android.provider.MediaStore.Audio.Media.ARTIST;
                    helper.selection = "".concat(colum + " LIKE ?");
                    helper.selectionArgs = new String[] { collectionName };
                }
            }
        }
    }

    /**
     * Movies are searched by title only; the order is empty when the sort field is neither "name"
     * nor "versionCreated".
     */
    private void prepareMovieQuery(ListQueryDto dto, QueryHelper helper) {
        helper.externalUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        helper.phoneUri = Storage.getPhoneStorageUri(Video.Media.class);
        helper.projection = new String[] { Video.Media.SIZE, Video.Media.DATA,
                Video.Media._ID, Video.Media.DATE_MODIFIED, Video.Media.TITLE };
        fillSelectionArguments(dto, helper, Video.Media.TITLE);
        helper.orderBy = getSortingField(dto, Video.Media.TITLE, Video.Media.DATE_MODIFIED);
        updateOrder(dto, helper);
    }

    /**
     * Maps the dto's sort field to a column: "name" gives byName, "versionCreated" gives
     * byDateModified, and anything else gives "", which updateOrder leaves empty.
     */
    private String getSortingField(ListQueryDto dto, String byName,
            String byDateModified) {
        if ("name".equals(
                dto.getSorting().getField())) {
            return byName;
        } else if ("versionCreated".equals(
                dto.getSorting().getField())) {
            return byDateModified;
        } else {
            return "";
        }
    }

    /**
     * Sets a contains-match on column only for a search dto, e.g. "cat" becomes "%cat%". For other
     * dtos the selection stays null, as created.
     */
    private void fillSelectionArguments(ListQueryDto dto, QueryHelper helper,
            String column) {

        if (dto instanceof SearchQueryDto) {
            helper.selection = "".concat(column + " LIKE ? ");
            helper.selectionArgs = new String[] { "%"
                    + ((SearchQueryDto) dto).getQueryName() + "%", };
        }
    }

    /**
     * Builds an item from the cursor's current row without moving the cursor. The dto must be the
     * one used to obtain the cursor, since the type dispatch chooses which columns are read.
     * Checked and reflection exceptions from the builders are rethrown wrapped in a
     * RuntimeException.
     */
    public DescriptionItem createSingleDescriptionItem(Cursor cursor, ListQueryDto dto, Context context) {

        try {
            if ("MOVIE".equals(
                    dto.getTypeOfItem())) {
                return createSingleMovieDescriptionItem(cursor);
            } else if (LocalDescriptionHelper.isTypeSong(dto)) {
                return createSingleSongDescriptionItem(cursor, context);
            } else if ("PICTURE".equals(
                    dto.getTypeOfItem()) || "PICTURE_ITEM".equals(dto.getTypeOfItem())
                    || "PICTURE_ITEM_FROM_PLAYLIST".equals(dto.getTypeOfItem())) {
                // Pictures from a playlist are handled by this branch as well.
                PictureDescriptionItem item = (PictureDescriptionItem) createSinglePictureDescriptionItem(cursor);
                item.setSortInfo(dto.getSorting());
                // The zero-based row position becomes the picture number, so it depends on the
                // order of the list cursor.
                item.setPictureNumber(cursor.getPosition());
                return item;
            } else if ("ALBUMS".equals(
                    dto.getTypeOfItem()) || "ALBUM_WITH_SPECIFIC_ARTIST".equals(dto.getTypeOfItem())) {
                return createSingleAlbumDescriptionItem(cursor, context);
            } else if ("PLAYLISTS".equals(
                    dto.getTypeOfItem())) {
                return createSinglePlaylistDescriptionItem(cursor, context);
            } else if ("GENRES".equals(
                    dto.getTypeOfItem())) {
                return createSingleGenreDescriptionItem(cursor, context);
            } else if ("ARTISTS".equals(
                    dto.getTypeOfItem())) {
                return createSingleArtistDescriptionItem(cursor, context);
            } else {
                throw new RuntimeException("wrong type of file in " + getClass().getCanonicalName());
            }
        } catch (SecurityException e) {
            throw new RuntimeException(e);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException(e);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The element count comes from extra queries, while the group UID keeps the genre id as text.
     */
    private DescriptionItem createSingleGenreDescriptionItem(Cursor cursor, Context context) {
        int idData = cursor.getColumnIndex(Audio.Genres._ID);
        int nameData = cursor.getColumnIndex(Audio.Genres.NAME);

        SongGroupsDescriptionItem item = new SongGroupsDescriptionItem(true);
        item.setCollectionName(cursor.getString(
                nameData));
        item.setNumberOfElements(getGenreElementsCount(context, cursor.getString(nameData), cursor.getLong(idData)));

        item.setGroupUID(cursor.getString(idData));

        return item;
    }

    /**
     * Adds up genre members across stores. Example: id 5 with 10 external and 3 phone members
     * gives 13; if the name is "Other" and the replaced genres hold 4 and 2 songs, the result is
     * 19. An id of -2 skips the direct counts, so only the replaced-genre counts can contribute.
     */
    private int getGenreElementsCount(Context context, String name, long id) {
        int result = 0;
        Cursor cursorGenre = null;
        try {
            if (id != -2) {
                cursorGenre = context.getContentResolver().query(LocalDescriptionHelper.createGenreUri("" + id),
                        null, null, null, null);

                if (cursorGenre != null) {
                    result += cursorGenre.getCount();
                }

                // The phone-storage query runs only when a phone genre URI can be built for this
                // id.
                if (LocalDescriptionHelper.createPhoneStorageGenreUri("" + id) != null) {
                    // The external cursor is closed before the variable is reused; otherwise it
                    // would never be closed.
                    LocalDescriptionHelper.closeCursor(cursorGenre);
                    cursorGenre = null;

                    cursorGenre = context.getContentResolver().query(LocalDescriptionHelper.createPhoneStorageGenreUri("" + id),
                            null, null, null, null);

                    if (cursorGenre != null) {
                        result += cursorGenre.getCount();
                    }
                }
            }
        } finally {
            LocalDescriptionHelper.closeCursor(cursorGenre);
        }

        try {
            // Only the genre named "Other" collects the members of the replaced genres, and only
            // from the external store.
            if ("Other".equals(name)) {
                Long[] ids = LocalDescriptionHelper.getIdsGenresToReplace(context);
                int length = ids.length;
                for (int i = 0; i < length; i++) {
                    // Each iteration closes the previous cursor before the next query, and the
                    // finally block closes the last one.
                    LocalDescriptionHelper.closeCursor(cursorGenre);
                    cursorGenre = context.getContentResolver().query(LocalDescriptionHelper.createGenreUri("" + ids[i]),
                            null, null, null, null);
                    result += cursorGenre.getCount();
                }
            }
        } finally {
            LocalDescriptionHelper.closeCursor(cursorGenre);
        }

        return result;
    }

    /**
     * Builds the synthetic "Other" genre. Its id comes from the replacement id, and the name
     * "Other" makes getGenreElementsCount add the members of the replaced genres.
     */
    public DescriptionItem createArtificialGenre(Context context) {
        SongGroupsDescriptionItem item = new SongGroupsDescriptionItem(true);
        long idSpecialGenre = LocalDescriptionHelper.getReplacementId(context);
        item.setCollectionName("Other");
        item.setNumberOfElements(getGenreElementsCount(context, "Other", idSpecialGenre));
        item.setGroupUID("" + idSpecialGenre);
        return item;
    }

    /**
     * The path always uses the external artists URI, even for artists found only on the phone. The
     * element count is the number of distinct albums, not the provider's track count.
     */
    private DescriptionItem createSingleArtistDescriptionItem(
            Cursor cursor, Context context) {
        int idData = cursor.getColumnIndex(Audio.Artists._ID);
        int nameData = cursor.getColumnIndex(Audio.Artists.ARTIST);

        SongGroupsDescriptionItem item = new SongGroupsDescriptionItem(true);
        item.setIdPathFile(ContentUris.withAppendedId(
                MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI,
                cursor.getLong(idData)).toString());
        // Opens one or two queries for every artist row, so building a long artist list queries
        // the provider repeatedly.
        item.setNumberOfElements(getAlbumsCountInArtists(cursor.getLong(
                idData), context));
        if (nameData >= 0) {
            item.setCollectionName(cursor.getString(nameData));
        }
        if (idData >= 0) {
            item.setGroupUID(cursor.getLong(idData) + "");
        }

        return item;
    }

    /**
     * Counts distinct album names for the artist across both stores; e.g. external {X, Y} and
     * phone {Y, Z} give 3. MergeCursor skips null cursors, so a missing phone URI or a null result
     * simply contributes no rows.
     */
    private int getAlbumsCountInArtists(long idArtist, Context context) {
        int result = 0;
        String[] selectedColumn = new String[] { "_id", "album" };
        String selection = null;
        String[] selectionArgs = null;
        Set<String> albums = new HashSet<String>();
        Cursor externalCursor = context.getContentResolver().query(LocalDescriptionHelper.createArtistAlbumsUri(idArtist),
                selectedColumn, selection, selectionArgs, null);
        Cursor phoneCursor = null;
        if (LocalDescriptionHelper.createPhoneStorageArtistAlbumsUri(idArtist) != null) {
            phoneCursor = context.getContentResolver().query(LocalDescriptionHelper.createPhoneStorageArtistAlbumsUri(idArtist),
                    selectedColumn, selection, selectionArgs, null);
        }
        Cursor mergeCursor = new MergeCursor(new Cursor[] { externalCursor, phoneCursor });

        try {
            if (mergeCursor.getCount() > 0) {
                mergeCursor.moveToFirst();
                while (!mergeCursor.isAfterLast()) {
                    albums.add(mergeCursor.getString(mergeCursor
                            .getColumnIndex("album")));
                    mergeCursor.moveToNext();
                }
                result = albums.size();
            }
        } finally {
            // Closing the MergeCursor closes both underlying cursors.
            LocalDescriptionHelper.closeCursor(mergeCursor);
        }
        return result;
    }

    /**
     * Counts audio rows whose album equals the name exactly, in both stores, so songs from
     * different albums that share a name are counted together.
     */
    private int getSongsCountInAlbums(String album, Context context) {

        String[] selectedColumn = new String[] { Audio.AudioColumns.ALBUM };
        String selection = Audio.AudioColumns.ALBUM + " =?";
        String[] selectionArgs = new String[] { album };
        Cursor externalCursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                selectedColumn, selection, selectionArgs, null);
        Cursor phoneCursor = null;
        if (Storage.getPhoneStorageUri(Audio.Media.class) != null) {
            phoneCursor = context.getContentResolver().query(Storage.getPhoneStorageUri(Audio.Media.class), selectedColumn,
                    selection, selectionArgs, null);
        }
        Cursor mergeCursor = new MergeCursor(new Cursor[] { externalCursor, phoneCursor });
        int result = 0;
        try {
            result = mergeCursor.getCount();
        } finally {
            LocalDescriptionHelper.closeCursor(mergeCursor);
        }
        return result;
    }

    /**
     * The NUMBER_OF_SONGS column only gates the count; the value itself is recomputed across both
     * stores by getSongsCountInAlbums.
     */
    private DescriptionItem createSingleAlbumDescriptionItem(Cursor cursor,
            Context context) {
        int albumName = cursor.getColumnIndex(Audio.Albums.ALBUM);
        int numberOfFiles = cursor.getColumnIndex(Audio.Albums.NUMBER_OF_SONGS);
        int albumId = cursor.getColumnIndex(Audio.Albums._ID);

        SongGroupsDescriptionItem item = new SongGroupsDescriptionItem(false);
        item.setIdPathFile(ContentUris.withAppendedId(
                MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                cursor.getLong(albumId)).toString());
        int coverId = cursor.getColumnIndex(Audio.Albums.ALBUM_ART);
        if (coverId >= 0) {
            item.setImagePath(cursor.getString(coverId));
        }
        if (numberOfFiles >= 0) {
            item.setNumberOfElements(getSongsCountInAlbums(cursor.getString(
                    albumName), context));
        }
        if (albumName >= 0) {
            item.setCollectionName(cursor.getString(albumName));
        }
        if (albumId >= 0) {
            item
                    .setGroupUID(cursor.getString(albumId));
        }
        return item;
    }

    /**
     * The member count comes from a query on the playlist URI built from the row id, and the path
     * is that same URI.
     */
    private DescriptionItem createSinglePlaylistDescriptionItem(Cursor cursor, Context context) {
        SongGroupsDescriptionItem item = new SongGroupsDescriptionItem(true);

        int dateModifiedIndex = cursor.getColumnIndex(Audio.Playlists.DATE_MODIFIED);
        int nameIndex = cursor.getColumnIndex(Audio.Playlists.NAME);
        int idIndex = cursor.getColumnIndex(Audio.Playlists._ID);

        Uri uri = LocalDescriptionHelper.createPlaylistUri(cursor.getString(idIndex));
        Cursor songCursor = context.getContentResolver().query(uri,
                new String[] { Audio.AudioColumns.ARTIST }, null, null, null);
        try {
            item.setNumberOfElements(songCursor.getCount());
            item.setIdPathFile(uri.toString());

            // The value is stored in seconds and converted to milliseconds for new Date.
            Date dateModified = new Date(cursor.getLong(dateModifiedIndex) * 1000L);
            item.setCreationDate(dateModified);
            item.setCollectionName(cursor.getString(nameIndex));
            item.setGroupUID(cursor.getString(idIndex));
        } finally {
            LocalDescriptionHelper.closeCursor(songCursor);
        }

        return item;
    }

    /**
     * Video columns are read through Audio.Media constants, which name the same shared MediaStore
     * columns (_id, _size, title, _data) as Video.Media.
     */
    private DescriptionItem createSingleMovieDescriptionItem(Cursor cursor)
            throws ClassNotFoundException, SecurityException,
            NoSuchMethodException, NoSuchFieldException,
            IllegalArgumentException, IllegalAccessException,
            InvocationTargetException, FileNotFoundException, IOException {
        int idData = cursor.getColumnIndex(android.provider.MediaStore.Audio.Media._ID);
        int sizeData = cursor.getColumnIndex(android.provider.MediaStore.Audio.Media.SIZE);
        int titleData = cursor.getColumnIndex(android.provider.MediaStore.Audio.Media.TITLE);
        int filePathData = cursor.getColumnIndex(android.provider.MediaStore.Audio.Media.DATA);
        long videoId = cursor.getLong(idData);
        MovieDescriptionItem item = new MovieDescriptionItem();

        item.setTitle(cursor.getString(titleData));
        String filePath = cursor.getString(
                filePathData);
        Uri uri;
        // A file whose path does not contain the external storage root is addressed through the
        // phone-storage video URI when one exists; any other file uses the external video URI.
        if (!filePath.contains(Storage.getExternalStorageRoot().getAbsolutePath())
                && Storage.getPhoneStorageUri(Video.Media.class) != null) {
            uri = ContentUris.withAppendedId(
                    Storage.getPhoneStorageUri(Video.Media.class),
                    videoId);
        } else {
            uri = ContentUris.withAppendedId(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    videoId);
        }
        item.setIdPathFile(uri.toString());
        item.setFileName(Path.retrieveFileNameFromPath(filePath));
        String size = cursor.getString(sizeData);
        Bitmap bitmap = null;
        int apiLevel = ApiConfigManager.getCurrentAndroidVersion();
        if (apiLevel == 2) {
            bitmap = LocalThumbnailsFactory.getInstance()
                    .createVideoThumbnail(filePath);
        } else if (apiLevel == 1) {
            // do nothing
        }
        if (bitmap != null) {
            Bitmap.createScaledBitmap(bitmap,
                    64,
                    64, false);

        }
        // A missing size is recorded as -1; a present one must parse as a long.
        if (size != null) {
            item.setContentType(new ContentType("?", Long
                    .parseLong(size)));
        } else {
            item.setContentType(new ContentType("?", (long) -1));
        }
        return item;
    }

    /**
     * Builds a song item from the row; the store chosen from the file path decides both the item
     * URI and which store is asked for the album thumbnail.
     */
    private DescriptionItem createSingleSongDescriptionItem(Cursor cursor,
            Context context) {
        SongDescriptionItem item = new SongDescriptionItem();
        int artistData = cursor.getColumnIndex(Audio.Media.ARTIST);
        int titleData = cursor.getColumnIndex(Audio.Media.TITLE);
        int durationData = cursor.getColumnIndex(Audio.Media.DURATION);
        int sizeData = cursor.getColumnIndex(Audio.Media.SIZE);
        int filePathData = cursor.getColumnIndex(Audio.Media.DATA);
        int albumColumn = cursor.getColumnIndex(Audio.Media.ALBUM_ID);
        item.setTitle(cursor
                .getString(titleData));
        item.setAuthor(cursor
                .getString(artistData));
        item.setLengthTime(cursor
                .getString(durationData));
        String path = cursor
                .getString(filePathData);
        item.setFileName(Path.retrieveFileNameFromPath(path));
        // Tells getAlbumThumb which store holds the album.
        boolean external = true;
        Uri uri = null;
        // Same rule as for movies: a path outside the external storage root means phone storage
        // when a phone audio URI exists.
        if (!path.contains(Storage.getExternalStorageRoot().getAbsolutePath())
                && Storage.getPhoneStorageUri(Audio.Media.class) != null) {
            uri = Storage.getPhoneStorageUri(Audio.Media.class);
            external = false;
        } else {
            uri = Audio.Media.EXTERNAL_CONTENT_URI;
        }
        item.setIdPathFile(ContentUris.withAppendedId(
                uri,
                cursor.getInt(cursor.getColumnIndex(Audio.Media._ID)))
                .toString());

        // Album id is passed as text to the thumbnail lookup.
        String albumId = cursor.getString(albumColumn);

        item.setImagePath(LocalDescriptionHelper.getAlbumThumb(context, external,
                albumId));
        String size = cursor.getString(sizeData);
        // Size falls back to -1 when the column is null.
        if (size != null) {
            item.setContentType(new ContentType("?", Long
                    .parseLong(size)));
        } else {
            item.setContentType(new ContentType("?", (long) -1));
        }
        return item;
    }

    /**
     * Builds a picture item. The URI is chosen by the same storage-root test as songs and movies,
     * and the item ends up with the orientation text read from the row.
     */
    private DescriptionItem createSinglePictureDescriptionItem(Cursor cursor)
            throws SecurityException, NoSuchMethodException,
            IllegalArgumentException, IllegalAccessException,
            InvocationTargetException, IOException {
        PictureDescriptionItem item = new PictureDescriptionItem();

        int sizeIndex = cursor.getColumnIndex(MediaStore.Images.Media.SIZE);
        int titleIndex = cursor.getColumnIndex(MediaStore.Images.Media.TITLE);
        int orientationIndex = cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION);
        String orientation = cursor.getString(
                orientationIndex);
        item.setOrientation("0");
        int dataColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);

        int idIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
        long pictureId = cursor.getLong(idIndex);

        String dataColumn = cursor.getString(
                dataColumnIndex);

        // Pictures outside the external storage root use the phone image URI when one exists;
        // otherwise the external image URI is used.
        Uri uri;
        if (!dataColumn.contains(
                Storage.getExternalStorageRoot().getAbsolutePath())
                && Storage.getPhoneStorageUri(MediaStore.Images.Media.class) != null) {
            uri = ContentUris.withAppendedId(
                    Storage.getPhoneStorageUri(MediaStore.Images.Media.class),
                    pictureId);
        } else {
            uri = ContentUris.withAppendedId(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    pictureId);
        }

        item.setTitle(cursor.getString(titleIndex));
        item.setIdPathFile(uri.toString());
        item.setFileName(Path.retrieveFileNameFromPath(
                cursor.getString(dataColumnIndex)));
        String size = cursor.getString(sizeIndex);
        Bitmap bitmap = LocalThumbnailsFactory.getInstance().createPictureThumbnail(
                ApplicationContextHolder.getGlobalApplicationContext().getContentResolver(), uri,
                64, 64);
        if (bitmap != null) {
            Bitmap.createScaledBitmap(bitmap,
                    64,
                    64, false);

        }
        // Missing sizes are stored as -1 so the content type always carries a number.
        if (size != null) {
            item.setContentType(new ContentType("?", Long
                    .parseLong(size)));
        } else {
            item.setContentType(new ContentType("?", (long) -1));
        }
        item.setOrientation(orientation);
        return item;
    }

}
