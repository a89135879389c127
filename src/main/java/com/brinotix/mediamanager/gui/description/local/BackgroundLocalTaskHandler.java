/*
 * Builds description lists and details of items on the local device in asynchronous tasks. Each
 * public get method creates a task and executes it at once; the list methods use a
 * GeneralDescriptionTask subclass that overrides only fillDescriptions. GeneralDescriptionTask
 * runs the shared flow: it hands itself to the callback in onPreExecute, reads the context and
 * page bounds in the background step, and calls fillDescriptions. It then reports the result or
 * the caught exception and drops its references. Most fill methods read rows from
 * LocalDescriptionFactory cursors, page them by 1-based inclusive start and end items, and package
 * them with wrapInContainer.
 */
package com.brinotix.mediamanager.gui.description.local;

import android.content.Context;
import android.database.Cursor;

import com.brinotix.mediamanager.datalayer.api.dv.user.repo.ContentType;
import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;
import com.brinotix.mediamanager.datalayer.gui.callback.GuiCallback;
import com.brinotix.mediamanager.datalayer.gui.callback.ListGuiCallback;
import com.brinotix.mediamanager.datalayer.gui.endpoints.impl.LocalFileBrowser;
import com.brinotix.mediamanager.gui.description.dto.DescriptionContainer;
import com.brinotix.mediamanager.gui.description.dto.DescriptionItem;
import com.brinotix.mediamanager.gui.description.dto.DocumentDescriptionItem;
import com.brinotix.mediamanager.gui.description.dto.SongDescriptionItem;
import com.brinotix.mediamanager.gui.description.dto.detail.DetailDescriptionItem;
import com.brinotix.mediamanager.gui.description.dto.detail.DocumentDetailDescriptionItem;
import com.brinotix.mediamanager.gui.description.dto.query.ItemQueryDto;
import com.brinotix.mediamanager.gui.description.dto.query.ListQueryDto;
import com.brinotix.mediamanager.util.ApplicationContextHolder;
import com.brinotix.mediamanager.util.AsyncTask;

import java.io.File;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

/**
 * Processes requests for obtain item(s) descriptions form local device.
 * Execute in background threads and reports result to specified callbacks
 * For ease of operation ititializes AsyncTask threads with
 * specified behaviour
 */
public class BackgroundLocalTaskHandler {

    /**
     * A comparator based on collection name
     */
    Comparator<DescriptionItem> nameComparator = new Comparator<DescriptionItem>() {

        // Case is ignored, so "rock" and "Rock" compare equal; getGenreDescriptions uses this to
        // order genres, including the artificial one.
        @Override
        public int compare(DescriptionItem item1, DescriptionItem item2) {
            return item1.getCollectionName().compareToIgnoreCase(item2.getCollectionName());
        }
    };

    /**
     * A comparator based on song title
     */
    Comparator<DescriptionItem> titleComparator = new Comparator<DescriptionItem>() {

        // Returns 0 unless both items are songs; since Collections.sort is stable, non-song items
        // keep their original relative order.
        @Override
        public int compare(DescriptionItem item1, DescriptionItem item2) {
            int rv = 0;
            if (item1 instanceof SongDescriptionItem
                    && item2 instanceof SongDescriptionItem) {
                SongDescriptionItem songItem1 = (SongDescriptionItem) item1;
                SongDescriptionItem songItem2 = (SongDescriptionItem) item2;
                rv = songItem1.getTitle().compareToIgnoreCase(songItem2.getTitle());
            }
            return rv;
        }
    };

    /**
     * General method to retrieve descriptions of local items
     *
     * @param searchQuery query object describing requested items
     * @param callback to handle result or error in retrieving items
     */
    public void getDescriptions(ListQueryDto searchQuery, ListGuiCallback<DescriptionContainer> callback) {

        // Create an async task wrapper to handle requests in the background
        AsyncTask<Void, Integer, DescriptionContainer> descriptionTask =
                new GeneralDescriptionTask<Void, Integer, DescriptionContainer>(searchQuery, callback) {
            @Override
            protected DescriptionContainer fillDescriptions() {
                // Start and end items are 1-based and inclusive: the cursor begins before the
                // first row, so move(mStartIndex) lands on row mStartIndex - 1. Example: start 21
                // and end 40 on a 30-row cursor read rows 20 to 29, giving 10 items and a total of
                // 30.
                Cursor cursor = LocalDescriptionFactory.getInstance().obtainCursor(mContext, mSearchQuery);
                try {
                    int index = mStartIndex;
                    // On an empty cursor the move is skipped and an empty page with total 0 is
                    // returned.
                    if (cursor.getCount() > 0) {
                        cursor.move(mStartIndex);
                        // A start beyond the row count leaves the cursor after the last row, so
                        // the loop adds nothing.
                        while (!cursor.isAfterLast() && index <= mEndIndex) {
                            DescriptionItem item = LocalDescriptionFactory.getInstance().createSingleDescriptionItem(cursor, mSearchQuery, mContext);
                            mDescriptions.add(item);
                            index++;
                            cursor.moveToNext();
                        }
                    }
                    // The total is the full cursor row count, not the page size, so callers can
                    // work out how many pages exist.
                    return wrapInContainer(mDescriptions, cursor.getCount(), mSearchQuery);
                } finally {
                    LocalDescriptionHelper.closeCursor(cursor);
                }

            }
        };
        descriptionTask.execute();
    }

    /**
     * Getting the song descriptions of the queried genre together with the
     * songs of every genre that is replaced, sorted by title.
     *
     * @param searchQuery query object describing requested items
     * @param callback to handle result or error in retrieving items
     */
    public void getSongsFromReplacedGenres(ListQueryDto searchQuery, ListGuiCallback<DescriptionContainer> callback) {

        AsyncTask<Void, Integer, DescriptionContainer> descriptionTask =
                new GeneralDescriptionTask<Void, Integer, DescriptionContainer>(searchQuery, callback) {

            @Override
            protected DescriptionContainer fillDescriptions() {
                ArrayList<DescriptionItem> globalDescriptions = new ArrayList<DescriptionItem>();
                // The replaced genre ids are fetched once; the loop below queries each of them
                // through the same query object.
                Long[] genres = LocalDescriptionHelper.getIdsGenresToReplace(mContext);
                int len = genres.length;
                // The artificial genre id (-2) has no items of its own
                Cursor cursor = null;
                try {
                    // The collection name holds the genre id as a decimal string; a non-numeric
                    // name throws NumberFormatException, which GeneralDescriptionTask stores and
                    // reports through onError.
                    if (Long.parseLong(mSearchQuery.getCollectionName()) != -2L) {
                        cursor = LocalDescriptionFactory.getInstance().obtainCursor(mContext, mSearchQuery);
                        addItemsFromCursor(mContext, globalDescriptions, cursor);
                    }
                } finally {
                    // Close the first cursor
                    LocalDescriptionHelper.closeCursor(cursor);
                }

                // Add the items of every replaced genre
                int i = 0;
                try {
                    for (; i < len; i++) {
                        // Closes the previous cursor before the next query replaces it, so at most
                        // one cursor is open per iteration; the finally block closes whichever is
                        // left.
                        LocalDescriptionHelper.closeCursor(cursor);
                        // This rewrites the caller's query. Each createSingleDescriptionItem call
                        // sees the current genre id, and after the loop the collection name holds
                        // the last replaced genre id.
                        mSearchQuery.setCollectionName(genres[i] + "");
                        cursor = LocalDescriptionFactory.getInstance().obtainCursor(mContext, mSearchQuery);
                        addItemsFromCursor(mContext, globalDescriptions, cursor);
                    }
                } finally {
                    // Close the last cursor
                    LocalDescriptionHelper.closeCursor(cursor);
                }

                // Paging runs only after all genres are merged and sorted, so the bounds apply to
                // the combined list. Example: with 45 songs, start 21 and end 40 add list
                // positions 20 to 39, since the index is 1-based, and report a total of 45.
                final int startIndex = mSearchQuery.getStartItem();
                final int endIndex = mSearchQuery.getEndItem();
                int index = startIndex;

                Collections.sort(globalDescriptions, titleComparator);
                for (; index <= globalDescriptions.size() && index <= endIndex; index++) {
                    mDescriptions.add(globalDescriptions.get(index - 1));
                }

                return wrapInContainer(mDescriptions, globalDescriptions.size(), mSearchQuery);
            }

            private void addItemsFromCursor(Context context,
                    ArrayList<DescriptionItem> globalDescriptions, Cursor cursor) {
                // Reads every row regardless of paging; paging is applied later to the merged
                // list.
                cursor.moveToFirst();
                while (cursor.isAfterLast() == false) {
                    DescriptionItem item = LocalDescriptionFactory.getInstance().createSingleDescriptionItem(cursor, mSearchQuery, context);
                    globalDescriptions.add(item);
                    cursor.moveToNext();
                }
            }
        };
        descriptionTask.execute();
    }

    /**
     * Getting the genres to show, skipping empty and ignorable genres and
     * adding the artificial genre when it is the replacement.
     *
     * @param searchQuery query object describing requested items
     * @param callback to handle result or error in retrieving items
     */
    public void getGenreDescriptions(ListQueryDto searchQuery, ListGuiCallback<DescriptionContainer> callback) {

        AsyncTask<Void, Integer, DescriptionContainer> descriptionTask =
                new GeneralDescriptionTask<Void, Integer, DescriptionContainer>(searchQuery, callback) {

            @Override
            protected DescriptionContainer fillDescriptions() {
                ArrayList<DescriptionItem> globalDescriptions = new ArrayList<DescriptionItem>();

                // -2 marks the artificial genre. It is listed only when it is the replacement and
                // has at least one element, and it skips the ignorable-name check.
                if (LocalDescriptionHelper.getReplacementId(mContext) == -2L) {
                    DescriptionItem artificialItem = LocalDescriptionFactory.getInstance().createArtificialGenre(mContext);
                    if (artificialItem.getNumberOfElements() > 0) {
                        globalDescriptions.add(artificialItem);
                    }
                }
                Cursor cursor = LocalDescriptionFactory.getInstance().obtainCursor(mContext, mSearchQuery);
                try {
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        while (cursor.isAfterLast() == false) {
                            DescriptionItem item = LocalDescriptionFactory.getInstance().createSingleDescriptionItem(cursor, mSearchQuery, mContext);
                            // Genres with no elements or an ignorable name are dropped before
                            // sorting, so the total counts only the genres that are listed.
                            if (item.getNumberOfElements() > 0 && !LocalDescriptionHelper.isGenreIgnorable(item.getCollectionName())) {
                                globalDescriptions.add(item);
                            }
                            cursor.moveToNext();
                        }
                    }

                    // Sorting and paging operate on the filtered list. Example: start 1 and end 10
                    // on 4 genres return all 4, with a total of 4.
                    Collections.sort(globalDescriptions, nameComparator);
                    int index = mStartIndex;
                    for (; index <= globalDescriptions.size() && index <= mEndIndex; index++) {
                        mDescriptions.add(globalDescriptions.get(index - 1));
                    }

                    return wrapInContainer(mDescriptions, globalDescriptions.size(), mSearchQuery);
                } finally {
                    LocalDescriptionHelper.closeCursor(cursor);
                }
            }
        };
        descriptionTask.execute();
    }

    /**
     * Gets the album items from the cursor and skips items whose album
     * name was already added.
     *
     * @param searchQuery query object describing requested items
     * @param callback to handle result or error in retrieving items
     */
    public void getAlbumsDescriptions(ListQueryDto searchQuery, ListGuiCallback<DescriptionContainer> callback) {

        AsyncTask<Void, Integer, DescriptionContainer> descriptionTask =
                new GeneralDescriptionTask<Void, Integer, DescriptionContainer>(searchQuery, callback) {

            @Override
            protected DescriptionContainer fillDescriptions() {
                Cursor cursor = LocalDescriptionFactory.getInstance().obtainCursor(mContext, mSearchQuery);
                int index = mStartIndex;
                try {
                    if (cursor.getCount() > 0) {
                        // Duplicate album names are skipped only within the page being read,
                        // because the set starts empty on each request.
                        Set<String> uniqueNames = new HashSet<String>();
                        cursor.move(mStartIndex);
                        while (!cursor.isAfterLast() && index <= mEndIndex) {
                            DescriptionItem item = LocalDescriptionFactory.getInstance().createSingleDescriptionItem(cursor, mSearchQuery, mContext);
                            if (!uniqueNames.contains(item.getCollectionName())) {
                                mDescriptions.add(item);
                                uniqueNames.add(item.getCollectionName());
                            }
                            // The index counts cursor rows, not added items, so a page with
                            // duplicates holds fewer entries: rows A, A, B with start 1 and end 3
                            // yield A and B.
                            index++;
                            cursor.moveToNext();
                        }
                    }
                    // The total is the number of distinct values in the "album" column over all
                    // rows, not the row count; rows A, A, B give 2. It must run before finally
                    // closes the cursor, because it rewinds that same cursor.
                    int count = getTotalUniqueCount(cursor, "album");
                    return wrapInContainer(mDescriptions, count, mSearchQuery);
                } finally {
                    LocalDescriptionHelper.closeCursor(cursor);
                }
            }

            private int getTotalUniqueCount(Cursor cursor,
                    String columnName) {
                Set<String> uniqueNames = new HashSet<String>();
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        String name = cursor.getString(cursor.getColumnIndex(columnName));
                        uniqueNames.add(name);
                        cursor.moveToNext();
                    }
                }
                return uniqueNames.size();
            }
        };
        descriptionTask.execute();
    }

    /**
     * Packs one page: start and end items are copied from the query, while count is the total
     * across all pages, as supplied by the caller.
     */
    private DescriptionContainer wrapInContainer(ArrayList<DescriptionItem> descriptions, int count, ListQueryDto query) {
        DescriptionContainer rv = new DescriptionContainer();
        rv.setResultList(descriptions);
        rv.setTotalCount(count);

        rv.setStartItem(query.getStartItem());
        rv.setEndItem(query.getEndItem());

        return rv;
    }

    /**
     * The list is empty and the total 0, but the query's start and end items are still echoed.
     */
    public DescriptionContainer wrapEmptyResults(ListQueryDto query) {
        return wrapInContainer(new ArrayList<DescriptionItem>(), 0, query);
    }

    /**
     * Retrieves the list of local documents
     * 
     * @param searchQuery query object describing requested items
     * @param callback to handle result or error in retrieving items
     */
    public void getDocumentsDescriptions(ListQueryDto searchQuery, ListGuiCallback<DescriptionContainer> callback) {
        GeneralDescriptionTask<Void, Integer, DescriptionContainer> descriptionTask =
                new GeneralDescriptionTask<Void, Integer, DescriptionContainer>(searchQuery, callback) {

            @Override
            protected DescriptionContainer fillDescriptions() throws GuiException {
                // The browser runs search before selectItems. Its container is returned as is,
                // without wrapInContainer, so paging and totals come from the browser.
                LocalFileBrowser browser = new LocalFileBrowser(mContext);
                browser.search();
                DescriptionContainer rv = browser.selectItems(mSearchQuery);
                return rv;
            }

        };
        descriptionTask.execute();
    }

    /**
     * Is used to get detail descriptions of a local item. Documents are
     * described from the file at the query's path.
     *
     * @param query query object describing requested items
     * @param callback to handle result or error in retrieving details
     */
    public void getDetailedInformation(ItemQueryDto query, final GuiCallback<DetailDescriptionItem> callback) {
        AsyncTask<Void, Integer, DetailDescriptionItem> asyncTask =
                new AsyncTask<Void, Integer, DetailDescriptionItem>() {
            
            private Exception mBackgroundException = null;

            protected void onPreExecute() {
                super.onPreExecute();
            };

            @Override
            protected DetailDescriptionItem doInBackground(Void... params) {
                DetailDescriptionItem rv = null;
                try {
                    // This task is handed to the callback from the background step itself, before
                    // any work, whereas the list tasks call taskCancelFirst in onPreExecute.
                    callback.taskCancel(this);
                    Context context =
                            ApplicationContextHolder.getGlobalApplicationContext();
                    // Only the type "DOCUMENT" (in any case) is built here from the file; every
                    // other type goes to LocalDetailDescriptionFactory.
                    if (!query.getTypeOfItem().equalsIgnoreCase("DOCUMENT")) {
                        rv = LocalDetailDescriptionFactory.getInstance().createDetailedItem(context, query);
                    } else {
                        // File.lastModified and File.length return 0 for a missing file, so a path
                        // that does not exist yields size 0 and an epoch date rather than an
                        // exception.
                        File file = new File(query.getPath().getPath());
                        String fileName = file.getName();
                        rv = new DocumentDetailDescriptionItem();
                        rv.setName(fileName);
                        // The last modification date is used as creation date too
                        Date date = new Date(file.lastModified());
                        ((DocumentDetailDescriptionItem) rv).setDateCreated(date);
                        ((DocumentDetailDescriptionItem) rv).setDateLastModified(date);
                        DocumentDescriptionItem item = new DocumentDescriptionItem();
                        item.setIdPathFile(file.getAbsolutePath());
                        item.setTitle(fileName);
                        // The content type gets an empty first argument and the file length; the
                        // size is also stored as a decimal string.
                        ContentType ct = new ContentType("", file.length());
                        item.setContentType(ct);
                        item.setSize(String.valueOf(file.length()));
                        Date calendar = new Date(file.lastModified());
                        item.setCreationDate(calendar);
                        // The extension is whatever follows the last dot: "report.pdf" gives
                        // "pdf", "a.tar.gz" gives "gz", "README" gives "" and ".bashrc" gives
                        // "bashrc".
                        int pos = fileName.lastIndexOf('.');
                        String ext = "";
                        if (pos >= 0) {
                            ext = fileName.substring(pos + 1, fileName.length());
                        }
                        item.setExtension(ext);
                        rv.setDescriptionItem(item);
                    }
                } catch (Exception e) {
                    // Any exception is kept for onPostExecute and the result is forced to null, so
                    // the failure reaches onError instead of escaping the task.
                    mBackgroundException = e;
                    rv = null;
                }
                return rv;
            }

            // There are three outcomes: a result goes to onSuccess, a caught exception goes to
            // onError, and a null result with no exception goes to onError as a GuiException built
            // from two empty strings.
            protected void onPostExecute(DetailDescriptionItem result) {
                if (result != null) {
                    callback.onSuccess(result);
                } else if (mBackgroundException != null) {
                    callback.onError(mBackgroundException);
                } else {
                    callback.onError(new GuiException("", ""));
                }
            };
        };
        asyncTask.execute();
    }

	
	/*
	 * ############################################################
	 * Helper tasks to remove code duplication
	 * ############################################################
	 */

    /**
     * A general implementaion is for all tasks to prepare a description container
     * from an arbitrary source
     */
    protected abstract class GeneralDescriptionTask<Void, Integer, DescriptionContainer> extends AsyncTask<Void, Integer, DescriptionContainer> {

        /**
         * Void, Integer and DescriptionContainer are this class's own type parameters and shadow
         * the imported names; each handler method binds them to the real types. The exception
         * caught in the background step is kept here for onPostExecute.
         */
        protected Exception mBackgroundException = null;
        protected ListQueryDto mSearchQuery;
        protected ArrayList<DescriptionItem> mDescriptions;
        /**
         * The context, the list and both indices are set only in doInBackground, so
         * fillDescriptions must not run before that step. The indices are the query's 1-based
         * inclusive start and end items.
         */
        protected Context mContext;
        protected int mStartIndex, mEndIndex;
        protected ListGuiCallback<DescriptionContainer> mCallback;

        public GeneralDescriptionTask(ListQueryDto query, ListGuiCallback<DescriptionContainer> cback) {
            mSearchQuery = query;
            mCallback = cback;
        }

        @Override
        protected void onPreExecute() {
            // The callback receives this task before any work starts.
            mCallback.taskCancelFirst(this);
            super.onPreExecute();
        }

        @Override
        protected DescriptionContainer doInBackground(Void... voids) {

            DescriptionContainer rv;
            try {
                mContext = ApplicationContextHolder.getGlobalApplicationContext();
                // A fresh list on each run means fillDescriptions always starts from an empty
                // page.
                mDescriptions = new ArrayList<>();
                mStartIndex = mSearchQuery.getStartItem();
                mEndIndex = mSearchQuery.getEndItem();
                rv = fillDescriptions();
            } catch (Exception e) {
                // Any exception from fillDescriptions, GuiException or runtime, is stored here and
                // becomes a null result for onPostExecute.
                mBackgroundException = e;
                rv = null;
            }
            return rv;
        }

        /**
         * Abstsract method for actually retrieving the items. If <code>null</code>
         * is returned error code is used to notify upper levels
         *
         * @return created description container or null
         */
        protected abstract DescriptionContainer fillDescriptions() throws GuiException;

        @Override
        protected void onPostExecute(DescriptionContainer result) {
            // A null result always goes to onError with the stored exception, which is null if
            // fillDescriptions returned null without throwing.
            if (result == null) {
                mCallback.onError(mBackgroundException);
            } else {
                mCallback.onSuccess(result);
            }
            // References are dropped after reporting, so the task no longer reaches the callback,
            // the query or the list.
            cleanUp();
        }

        @Override
        protected void onCancelled() {
            // A cancelled task releases the callback, the query and the list without reporting
            // anything to the callback.
            cleanUp();
            super.onCancelled();
        }

        /**
         * Prevent leaks by immediately dereferencing any dangling objects.
         */
        private void cleanUp() {
            mCallback = null;
            mSearchQuery = null;
            mDescriptions = null;
        }
    };
}
