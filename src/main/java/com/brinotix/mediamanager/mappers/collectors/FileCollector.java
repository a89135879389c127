/*
 * Turns GUI queries into DescriptionContainer results by choosing a remote manager for folder
 * browsing, search, summary, playlists or file detail, calling it, and mapping the returned nodes
 * through the RemoteDescriptionFactory singleton into DescriptionItem subclasses. The type-of-item
 * string on the query drives every choice: which manager is called, which request headers and sort
 * are set, and which factory method builds each item. Each public method creates a fresh manager
 * before using it, so no result data is carried from one call to the next. Several methods change
 * the parameter objects they are given before passing them on. The generate methods build fixed
 * placeholder containers without any remote call.
 */
package com.brinotix.mediamanager.mappers.collectors;

import com.brinotix.mediamanager.cache.manager.dto.FileCacheInfo;
import com.brinotix.mediamanager.datalayer.api.dv.user.RemoteFileManager;
import com.brinotix.mediamanager.datalayer.api.dv.user.RemoteFolderManager;
import com.brinotix.mediamanager.datalayer.api.dv.user.SearchManager;
import com.brinotix.mediamanager.datalayer.api.dv.user.impl.RemoteFileManagerImpl;
import com.brinotix.mediamanager.datalayer.api.dv.user.impl.RemoteFolderManagerImpl;
import com.brinotix.mediamanager.datalayer.api.dv.user.impl.SearchManagerImpl;
import com.brinotix.mediamanager.datalayer.api.dv.user.repo.FileNode;
import com.brinotix.mediamanager.datalayer.api.dv.user.repo.Path;
import com.brinotix.mediamanager.datalayer.api.dv.user.repo.SummaryResult;
import com.brinotix.mediamanager.datalayer.api.dv.user.req.ItemRepositoryQuery;
import com.brinotix.mediamanager.datalayer.api.dv.user.req.dto.query.FileDetailQueryParameters;
import com.brinotix.mediamanager.datalayer.api.dv.user.req.dto.query.FolderDetailQueryParameters;
import com.brinotix.mediamanager.datalayer.api.dv.user.req.dto.query.SearchQueryParameters;
import com.brinotix.mediamanager.datalayer.api.dv.user.resp.FolderNode;
import com.brinotix.mediamanager.datalayer.api.dv.user.resp.SearchResult;
import com.brinotix.mediamanager.datalayer.api.dv.user.resp.SummaryResultHolder;
import com.brinotix.mediamanager.datalayer.api.dvext.user.PlayListDefinitionManager;
import com.brinotix.mediamanager.datalayer.api.dvext.user.RemoteFolderManagerEx;
import com.brinotix.mediamanager.datalayer.api.dvext.user.SearchManagerEx;
import com.brinotix.mediamanager.datalayer.api.dvext.user.impl.PlayListDefinitionManagerImpl;
import com.brinotix.mediamanager.datalayer.api.dvext.user.impl.PlayListManagerImpl;
import com.brinotix.mediamanager.datalayer.api.dvext.user.impl.RemoteFolderManagerExImpl;
import com.brinotix.mediamanager.datalayer.api.dvext.user.impl.SearchManagerExImpl;
import com.brinotix.mediamanager.datalayer.api.dvext.user.req.PlayListDefinition;
import com.brinotix.mediamanager.datalayer.api.dvext.user.req.PlayListDefinitionParameters;
import com.brinotix.mediamanager.datalayer.api.dvext.user.req.PlayListDefinitions;
import com.brinotix.mediamanager.datalayer.api.dvext.user.req.PlaylistElement;
import com.brinotix.mediamanager.datalayer.api.dvext.user.req.PlaylistNode;
import com.brinotix.mediamanager.datalayer.api.dvext.user.req.ThumbnailParameters;
import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;
import com.brinotix.mediamanager.datalayer.conn.dto.SortInfoDto;
import com.brinotix.mediamanager.gui.description.RemoteDescriptionFactory;
import com.brinotix.mediamanager.gui.description.dto.DescriptionContainer;
import com.brinotix.mediamanager.gui.description.dto.DescriptionItem;
import com.brinotix.mediamanager.gui.description.dto.FolderDescriptionItem;
import com.brinotix.mediamanager.gui.description.dto.MovieDescriptionItem;
import com.brinotix.mediamanager.gui.description.dto.PictureAlbumsDescriptionItem;
import com.brinotix.mediamanager.gui.description.dto.PictureDescriptionItem;
import com.brinotix.mediamanager.gui.description.dto.SongDescriptionItem;
import com.brinotix.mediamanager.gui.description.dto.SongGroupsDescriptionItem;
import com.brinotix.mediamanager.gui.description.dto.VideoCollectionsDescriptionItem;
import com.brinotix.mediamanager.gui.description.dto.detail.DetailDescriptionItem;
import com.brinotix.mediamanager.gui.description.dto.query.ItemQueryDto;
import com.brinotix.mediamanager.gui.description.dto.query.ListQueryDto;
import com.brinotix.mediamanager.gui.description.dto.query.QueryDto;
import com.brinotix.mediamanager.gui.description.dto.query.SearchQueryDto;
import com.brinotix.mediamanager.util.Converter;
import com.brinotix.mediamanager.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one field per remote manager. Each field is reassigned to a new implementation in the
 * method that uses it, so a field only keeps the last instance created.
 */
public class FileCollector {

    private static final String LOG_TAG = "FileCollector";

    /**
     * Used by getDetailedItem and getActualFileSize, which each replace it before calling it.
     */
    RemoteFileManager mFileManager = null;
    SearchManager mSearchManager;
    SearchManagerEx mSearchManagerEx;
    PlayListDefinitionManager mPlaylistDefinitionManager;
    RemoteFolderManager mRemoteFolderManager;
    RemoteFolderManagerEx mRemoteFolderManagerEx;

    /**
     * Builds a placeholder song whose only set field is its title, the decimal index as text. For
     * example, index 7 gives the title "7".
     */
    public SongDescriptionItem getSongDescriptionItem(int index) {

        SongDescriptionItem song = new SongDescriptionItem();
        song.setTitle("" + index);
        return song;
    }


    /**
     * Same as getSongDescriptionItem, but builds a song group created with the constructor flag
     * true, titled with the index.
     */
    public SongGroupsDescriptionItem getSongGroupsDescriptionItem(int index) {

        SongGroupsDescriptionItem song = new SongGroupsDescriptionItem(true);
        song.setTitle("" + index);
        return song;
    }

    /**
     * Returns songs titled 1 to 50 while the total count says 101, so a caller sees more items
     * than the list holds. It blocks the calling thread for about one second first. An interrupt
     * ends the pause early, is printed, and the container is still returned.
     */
    public DescriptionContainer generateTempContainer() throws GuiException {

        DescriptionContainer desc = new DescriptionContainer();
        desc.setTotalCount(101);

        List<DescriptionItem> list = new ArrayList<DescriptionItem>();
        for (int i = 1; i <= 50; i++) {
            list.add(getSongDescriptionItem(i));
        }

        desc.setResultList(list);

        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return desc;
    }

    /**
     * Fixed listing of one folder item with the literal parent path text, followed by songs 1 to
     * 49. That makes 50 items against a total count of 101, returned after a pause of about one
     * second.
     */
    public DescriptionContainer generateBrowseAllFilesContainer() throws GuiException {

        DescriptionContainer desc = new DescriptionContainer();
        desc.setTotalCount(101);

        List<DescriptionItem> list = new ArrayList<DescriptionItem>();
        FolderDescriptionItem folder = new FolderDescriptionItem(1);
        folder.setParentPath("parent path");
        list.add(folder);

        for (int i = 1; i <= 49; i++) {
            list.add(getSongDescriptionItem(i));
        }

        desc.setResultList(list);

        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return desc;
    }

    /**
     * Like generateTempContainer, but with song group items titled 1 to 50.
     */
    public DescriptionContainer generateTempSongGroupContainer() throws GuiException {

        DescriptionContainer desc = new DescriptionContainer();
        desc.setTotalCount(101);

        List<DescriptionItem> list = new ArrayList<DescriptionItem>();
        for (int i = 1; i <= 50; i++) {
            list.add(getSongGroupsDescriptionItem(i));
        }

        desc.setResultList(list);

        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return desc;
    }

    /**
     * Chooses one of three routes. Type "ALL" on a non-search query lists a folder. PICTURE or
     * MOVIE with thumbnails requested uses an extended search. Every other case runs a document
     * search or a plain search. On every route the total count comes from the server reply, not
     * from the list size. A null reply leaves the total count unset and the list empty. The folder
     * parameters are changed in place (sort, header, path, date).
     */
    public DescriptionContainer getFileDescriptionsItems(FolderDetailQueryParameters folder, ListQueryDto queryFromUser) throws GuiException {

        DescriptionContainer dc = new DescriptionContainer();
        List<DescriptionItem> results = new ArrayList<DescriptionItem>();

        FolderNode listTemp;
        // The type of item must be non-null because equals is called on it. A SearchQueryDto with
        // type ALL skips this branch and reaches the final search branch.
        if (queryFromUser.getTypeOfItem().equals("ALL") &&
                !(queryFromUser instanceof SearchQueryDto)) { // zbiór plików i katalogów

            // A default sort is applied only when the caller gave none. Fields and directions pair
            // by position, so "type" goes with "desc" and "name" goes with "asc".
            if (folder.getSort() == null) {
                SortInfoDto sort = new SortInfoDto();
                sort.setField("type,name");
                sort.setSortType("desc,asc");
                folder.setSort(sort);
            }

            ItemRepositoryQuery repo = new ItemRepositoryQuery();
            repo.setName(queryFromUser.getRepoName());

            // Without slim search, whatever header the parameters already hold is kept.
            if (queryFromUser.isUseSlimSearch()) {
                folder.setHeaderXTrans("slimBrowseAllFiles");
            }

            // Only the first branch's path is examined. It is decoded just to test whether it is
            // the root.
            String path = Converter.decodeUrl(folder.getListOfBranches().get(0).getPath());

            // The root path goes to the extended folder manager unchanged. Any other path goes to
            // the plain folder manager after padding.
            if (path.equalsIgnoreCase("/")) {
                Log.d(LOG_TAG, "> mRemoteFolderManagerEx = ");
                mRemoteFolderManagerEx = new RemoteFolderManagerExImpl();
                listTemp = mRemoteFolderManagerEx.get(repo, folder);
            } else {

                Log.d(LOG_TAG, "> mRemoteFolderManager ");
                mRemoteFolderManager = new RemoteFolderManagerImpl();
                // The path is read again in its raw, undecoded form so the encoded slashes are
                // added to it. The padded value is written back into the branch, so the caller's
                // parameters keep it after the call.
                path = folder.getListOfBranches().get(0).getPath();
                folder.getListOfBranches().get(0).setPath(addSlashesToSearchPathIfNecessary(path));
                listTemp = mRemoteFolderManager.get(repo, folder);
            }

            // Folders are appended before files, so directories always come first in the list,
            // whatever order the server used.
            if (listTemp != null) {

                dc.setTotalCount(listTemp.getTotalCount());

                List<FolderNode> folders = listTemp.getFolders();
                if (folders != null) {
                    results.addAll(mappingFolders(queryFromUser, folders));
                }

                List<FileNode> files = listTemp.getFiles();
                if (files != null) {
                    results.addAll(mapping(queryFromUser, files));
                }
            }

        } else if (queryFromUser.isRetrieveThumbs() &&
                (queryFromUser.getTypeOfItem().equals("PICTURE") || queryFromUser.getTypeOfItem().equals("MOVIE"))) {    // zapytanie o obrazki i filmy -> pobieranie miniatur, files List

            // This branch is reached only when the type is not ALL (or the query is a search),
            // thumbnails were requested, and the type is PICTURE or MOVIE. The thumbnail size is
            // fixed at 64 by 64.
            mSearchManagerEx = new SearchManagerExImpl();
            ThumbnailParameters thumbs = new ThumbnailParameters(64, 64); // todo szerokosc i wysokosc

            // The header is chosen by type and replaces any header already set on the parameters.
            if (queryFromUser.getTypeOfItem().equals("PICTURE")) {
                folder.setHeaderXTrans("slimSearchPicturesWithThumbs");
            } else {
                folder.setHeaderXTrans("slimSearchVideosWithThumbs");
            }

            Log.d(LOG_TAG, "> mSearchManagerEx ");
            // No repository query is passed here, only the folder parameters. The final branch
            // does the same.
            SearchResult listTemp2 = mSearchManagerEx.search(null, folder, thumbs);

            if (listTemp2 != null) {
                dc.setTotalCount(listTemp2.getTotalCount());
                List<FileNode> files = listTemp2.getFiles();
                if (files != null) {
                    results.addAll(mapping(queryFromUser, files));
                }
            }

        } else {

            // Handles every remaining case, including searches of type ALL and PICTURE or MOVIE
            // queries without thumbnails.
            SearchResult listTemp2;
            if (queryFromUser.isUseSlimSearch()) {
                folder.setHeaderXTrans("slimSearch");
            }

            // DOCUMENT queries use the extended document search, which does not receive the
            // modification date filter applied below.
            if (queryFromUser.getTypeOfItem().equals("DOCUMENT")) {

                mSearchManagerEx = new SearchManagerExImpl();
                listTemp2 = mSearchManagerEx.documentSearch(null, folder);

            } else {  // zwykle zapytanie search (nie documentSearch)

                // The date is copied only when present, so a date already on the parameters
                // survives if the user gave none.
                if (queryFromUser.getModificationDate() != null) {
                    folder.setDateSinceLastModification(queryFromUser.getModificationDate());
                }

                mSearchManager = new SearchManagerImpl();
                Log.d(LOG_TAG, "> mSearchManager ");
                listTemp2 = mSearchManager.search(null, folder);
            }


            if (listTemp2 != null) {

                dc.setTotalCount(listTemp2.getTotalCount());
                List<FileNode> files = listTemp2.getFiles();
                if (files != null) {
                    results.addAll(mapping(queryFromUser, files));
                }
            }
        }

        // The list is set even when empty, so callers get an empty list rather than null.
        dc.setResultList(results);
        return dc;
    }

    /**
     * Makes sure the path starts and ends with an encoded slash. For example, "music%2Frock"
     * becomes "%2Fmusic%2Frock%2F", and "%2Fa%2F" is returned unchanged. An empty path becomes
     * "%2F" alone, because after the prefix is added it already ends with one. The match is
     * case-sensitive, so "%2fa" becomes "%2F%2fa%2F".
     */
    private String addSlashesToSearchPathIfNecessary(String path) {

        Log.d(LOG_TAG, "> addSlashesToSearchPathIfNecessary, path = " + path);

        String encodedSlashString = "%2F";

        if (!path.startsWith(encodedSlashString)) {
            path = encodedSlashString + path;
        }

        if (!path.endsWith(encodedSlashString)) {
            path += encodedSlashString;
        }

        Log.d(LOG_TAG, "< addSlashesToSearchPathIfNecessary, path = " + path);
        return path;
    }

    /**
     * Asks the search manager for a summary with no repository query. It maps each SummaryResult
     * into a song group item and takes the total count from the summary holder. The start, total
     * and size are logged for paging checks.
     */
    public DescriptionContainer getSummaryDescriptionsItems(SearchQueryParameters seatchQuery, QueryDto queryFromUser) throws GuiException {

        mSearchManager = new SearchManagerImpl();

        DescriptionContainer dc = new DescriptionContainer();
        SummaryResultHolder listTemp = mSearchManager.summary(null, seatchQuery);
        List<DescriptionItem> results = new ArrayList<DescriptionItem>();

        // A null summary list is tolerated, because the mapping below returns an empty list for
        // it.
        List<SummaryResult> summaryResult = listTemp.getSummaryResultList();

        results.addAll(mapping(summaryResult));
        dc.setResultList(results);

        dc.setTotalCount(listTemp.getTotalCount());

        Log.d(LOG_TAG, "[getSummaryDescriptionsItems] start = " + seatchQuery.getStart());
        Log.d(LOG_TAG, "[getSummaryDescriptionsItems] totalcount = " + dc.getTotalCount());
        if (dc.getResultList() != null) {
            Log.d(LOG_TAG, "[getSummaryDescriptionsItems] size = " + dc.getResultList().size());
        }

        return dc;
    }

    /**
     * Four types ask for the elements inside one playlist, collection or album, fetched through
     * the playlist manager using the query's collection name as the playlist UID. Every other type
     * lists the playlist definitions themselves. Each route falls back to a total count of 0 or
     * the result size when the server count is missing or not positive.
     */
    public DescriptionContainer getPlaylistDescriptionsItems(PlayListDefinitionParameters playlistDefinitionParams, ListQueryDto queryFromUser) throws GuiException {

        Log.d(LOG_TAG, "> getPlaylistDescriptionsItems");

        mPlaylistDefinitionManager = new PlayListDefinitionManagerImpl();
        DescriptionContainer dc = new DescriptionContainer();
        PlayListDefinitions listTemp = new PlayListDefinitions();
        List<DescriptionItem> results = new ArrayList<DescriptionItem>();

        Log.d(LOG_TAG, "queryFromUser.getTypeOfItem()=" + queryFromUser.getTypeOfItem());

        if ("SONG_WITH_SPECIFIC_PLAYLIST".equals(queryFromUser.getTypeOfItem()) ||
                "MOVIES_WITH_SPECIFIC_COLLECTION".equals(queryFromUser.getTypeOfItem()) ||
                "PICTURES_WITH_SPECIFIC_ALBUM".equals(queryFromUser.getTypeOfItem()) ||
                "PICTURE_ITEM_FROM_PLAYLIST".equals(queryFromUser.getTypeOfItem())) {

            Log.d(LOG_TAG, "query from user is sth from/with specific collection/album/playlist");

            PlayListManagerImpl playlistManager = new PlayListManagerImpl();

            // Thumbnails are requested only for picture albums and movie collections. Song
            // playlists and single picture items request none. The size is fixed at 64 by 64
            // below.
            if (queryFromUser.getTypeOfItem().equalsIgnoreCase("PICTURES_WITH_SPECIFIC_ALBUM") ||
                    queryFromUser.getTypeOfItem().equalsIgnoreCase("MOVIES_WITH_SPECIFIC_COLLECTION")) {
                playlistDefinitionParams.setGetThumbs(true);
            } else {
                playlistDefinitionParams.setGetThumbs(false);
            }

            // The type string is forwarded to the request unchanged.
            playlistDefinitionParams.setType(queryFromUser.getTypeOfItem());
            playlistDefinitionParams.setTh(64);
            playlistDefinitionParams.setTw(64);
            playlistDefinitionParams.setSpecificPlaylistUID(queryFromUser.getCollectionName());

            // Sorting is forwarded only for movie collections and picture albums. Other types keep
            // whatever sort the parameters already hold.
            if ("MOVIES_WITH_SPECIFIC_COLLECTION".equals(queryFromUser.getTypeOfItem()) ||
                    "PICTURES_WITH_SPECIFIC_ALBUM".equals(queryFromUser.getTypeOfItem())) {
                playlistDefinitionParams.setSort(queryFromUser.getSorting());
            }

            PlaylistNode node = playlistManager.get(playlistDefinitionParams);

            Log.d(LOG_TAG, "node=" + node);

            if (node != null) {

                Log.d(LOG_TAG, "node!=null");

                // Elements are mapped only when the count is positive, so a node carrying elements
                // but a zero count yields an empty list.
                if (node.getTotalCount() > 0) {

                    Log.d(LOG_TAG, "node.getTotalCount() > 0");

                    List<PlaylistElement> playlists = node.getPlayListElements();
                    results.addAll(mappingPlaylistsElems(queryFromUser, playlists));
                    dc.setTotalCount(node.getTotalCount());
                } else {
                    Log.d(LOG_TAG, "node.getTotalCount() <= 0");
                    // Nothing has been added to the results at this point, so the total count
                    // becomes 0.
                    dc.setTotalCount(results.size());
                }
            } else {

                Log.d(LOG_TAG, "node==null");
                dc.setTotalCount(0);
            }
        } else {

            Log.d(LOG_TAG, "query from user is a collection/album/playlist");

            listTemp = mPlaylistDefinitionManager.list(playlistDefinitionParams);

            if (listTemp == null) {

                Log.d(LOG_TAG, "listTemp=" + listTemp);
                dc.setTotalCount(0);
            } else {

                Log.d(LOG_TAG, "listTemp=" + listTemp);

                List<PlayListDefinition> playlistDefinition = listTemp.getPlayListDefinitions();
                // Mapping happens before the count is checked, so the fallback uses the mapped
                // size. For example, a server count of 0 with three definitions reports a total of
                // 3.
                results.addAll(mappingPlaylists(queryFromUser, playlistDefinition));

                if (listTemp.getTotalCount() > 0) {

                    Log.d(LOG_TAG, "listTemp.getTotalCount() > 0");
                    dc.setTotalCount(listTemp.getTotalCount());
                } else {
                    Log.d(LOG_TAG, "listTemp.getTotalCount() <= 0");
                    dc.setTotalCount(results.size());
                }
            }
        }

        dc.setResultList(results);

        Log.d(LOG_TAG, "< getPlaylistDescriptionsItems, return dc=" + dc);

        return dc;
    }


    /**
     * Builds one folder item per node, in the order received.
     */
    private List<DescriptionItem> mappingFolders(QueryDto queryFromUser, List<FolderNode> folders) {
        List<DescriptionItem> results = new ArrayList<DescriptionItem>();

        for (FolderNode folderNode : folders) {
            results.add(RemoteDescriptionFactory.getInstance().createFolderDescriptionItem(folderNode));
        }

        return results;
    }

    /**
     * Chooses the factory method by type. Exact SONG, or any of the three SONG_WITH_SPECIFIC types
     * ignoring case, make song items. Exact MOVIE, PICTURE and DOCUMENT get their own builders.
     * Any other type, including ALL from a folder listing, goes through the generic
     * createDescription with false.
     */
    private List<DescriptionItem> mapping(ListQueryDto queryFromUser, List<FileNode> files) {

        List<DescriptionItem> results = new ArrayList<DescriptionItem>();

        if ("SONG".equals(queryFromUser.getTypeOfItem()) ||
                queryFromUser.getTypeOfItem().equalsIgnoreCase("SONG_WITH_SPECIFIC_ALBUM") ||
                queryFromUser.getTypeOfItem().equalsIgnoreCase("SONG_WITH_SPECIFIC_ARTIST") ||
                queryFromUser.getTypeOfItem().equalsIgnoreCase("SONG_WITH_SPECIFIC_GENRE")) {

            for (FileNode fileNode : files) {
                DescriptionItem d = RemoteDescriptionFactory.getInstance().createSongDescriptionItem(fileNode);
                results.add(d);
            }

        } else if ("MOVIE".equals(queryFromUser.getTypeOfItem())) {
            for (FileNode fileNode : files) {
                results.add(RemoteDescriptionFactory.getInstance().createMovieDescriptoinItem(fileNode));
            }

        } else if ("PICTURE".equals(queryFromUser.getTypeOfItem())) {

            // Pictures are numbered from zero relative to the requested start item. With a start
            // item of 21, the files get numbers 20, 21, 22 and so on in list order. Each picture
            // also carries the query's sorting. The cast requires the factory to return a
            // PictureDescriptionItem.
            int pictureNumber = queryFromUser.getStartItem() - 1;

            for (FileNode fileNode : files) {
                PictureDescriptionItem d = (PictureDescriptionItem) RemoteDescriptionFactory.getInstance().createPictureDescriptoinItem(fileNode);
                d.setPictureNumber(pictureNumber);
                d.setSortInfo(queryFromUser.getSorting());
                results.add(d);
                pictureNumber++;
            }
        } else if ("DOCUMENT".equals(queryFromUser.getTypeOfItem())) {
            for (FileNode fileNode : files) {
                results.add(RemoteDescriptionFactory.getInstance().createDocumentDescriptoinItem(fileNode));
            }

        } else {
            for (FileNode fileNode : files) {
                DescriptionItem d = RemoteDescriptionFactory.getInstance().createDescription(fileNode, false);
                results.add(d);
            }
        }
        return results;
    }

    /**
     * Builds one song group per summary entry. A null list gives an empty result.
     */
    private List<DescriptionItem> mapping(List<SummaryResult> summaryResult) {

        List<DescriptionItem> results = new ArrayList<DescriptionItem>();

        if (summaryResult != null) {

            for (SummaryResult sResult : summaryResult) {
                DescriptionItem songGroup = RemoteDescriptionFactory.getInstance().createSongGroupDescriptoinItem(sResult);
                results.add(songGroup);
            }
        }

        return results;
    }

    /**
     * PLAYLISTS, COLLECTIONS and PICTURE_ALBUMS make one item per definition. The three specific
     * types read only the first definition and need the list to be non-empty. Any unmatched type,
     * or a null argument, returns an empty list.
     */
    private List<DescriptionItem> mappingPlaylists(QueryDto queryFromUser, List<PlayListDefinition> playlistDefinition) {

        List<DescriptionItem> results = new ArrayList<DescriptionItem>();

        if (queryFromUser == null || playlistDefinition == null) {
            return results;
        }

        if ("PLAYLISTS".equals(queryFromUser.getTypeOfItem())) {

            for (PlayListDefinition playlist : playlistDefinition) {
                DescriptionItem songGroup = RemoteDescriptionFactory.getInstance().createSongGroupDescriptoinItem(playlist);
                results.add(songGroup);
            }

        } else if ("COLLECTIONS".equals(queryFromUser.getTypeOfItem())) {

            for (PlayListDefinition playlist : playlistDefinition) {
                VideoCollectionsDescriptionItem songGroup = (VideoCollectionsDescriptionItem) RemoteDescriptionFactory.getInstance().createVideoCollectionDescriptoinItem(playlist);
                results.add(songGroup);
            }

        } else if ("PICTURE_ALBUMS".equals(queryFromUser.getTypeOfItem())) {

            for (PlayListDefinition playlist : playlistDefinition) {
                PictureAlbumsDescriptionItem songGroup = (PictureAlbumsDescriptionItem) RemoteDescriptionFactory.getInstance().createPictureAlbumsDescriptoinItem(playlist);
                results.add(songGroup);
            }

        } else if ("SONG_WITH_SPECIFIC_PLAYLIST".equals(queryFromUser.getTypeOfItem())) {

            int i = 0;

            // The index i keeps three parallel lists aligned: path k is paired with repo name k
            // and item name k. The repo name and item name lists must be at least as long as the
            // path list.
            for (Path path : playlistDefinition.get(0).getPath()) {

                SongDescriptionItem songDesc = (SongDescriptionItem) RemoteDescriptionFactory.getInstance().createSongDescriptoinItem(path, playlistDefinition.get(0).getRepoName().get(i), (playlistDefinition.get(0)).getItemsName().get(i));
                results.add(songDesc);
                i++;
            }

        } else if ("MOVIES_WITH_SPECIFIC_COLLECTION".equals(queryFromUser.getTypeOfItem())) {

            int i = 0;

            for (Path path : playlistDefinition.get(0).getPath()) {

                MovieDescriptionItem movieDesc = (MovieDescriptionItem) RemoteDescriptionFactory.getInstance().createMovieDescriptoinItem(path, playlistDefinition.get(0).getRepoName().get(i), (playlistDefinition.get(0)).getItemsName().get(i));
                results.add(movieDesc);
                i++;
            }

        } else if ("PICTURES_WITH_SPECIFIC_ALBUM".equals(queryFromUser.getTypeOfItem())) {

            int i = 0;

            for (Path path : playlistDefinition.get(0).getPath()) {

                PictureDescriptionItem picDesc = (PictureDescriptionItem) RemoteDescriptionFactory.getInstance().createPictureDescriptoinItem(path, playlistDefinition.get(0).getRepoName().get(i), (playlistDefinition.get(0)).getItemsName().get(i));
                results.add(picDesc);
                i++;
            }
        }

        return results;
    }

    /**
     * Makes one item per playlist element, with the builder chosen by type. The list must be
     * non-null when the type matches a branch. An unmatched type returns an empty list.
     */
    private List<DescriptionItem> mappingPlaylistsElems(ListQueryDto queryFromUser, List<PlaylistElement> playlistElements) {

        List<DescriptionItem> results = new ArrayList<DescriptionItem>();

        if ("SONG_WITH_SPECIFIC_PLAYLIST".equals(queryFromUser.getTypeOfItem())) {

            int i = 0;

            for (PlaylistElement element : playlistElements) {

                SongDescriptionItem songDesc = RemoteDescriptionFactory.getInstance().createSongDescriptoinItem(element);
                results.add(songDesc);
                i++;
            }

        } else if ("MOVIES_WITH_SPECIFIC_COLLECTION".equals(queryFromUser.getTypeOfItem())) {

            int i = 0;

            for (PlaylistElement element : playlistElements) {

                MovieDescriptionItem movieDesc = (MovieDescriptionItem) RemoteDescriptionFactory.getInstance().createMovieDescriptoinItem(element);
                results.add(movieDesc);
                i++;
            }

        } else if ("PICTURES_WITH_SPECIFIC_ALBUM".equals(queryFromUser.getTypeOfItem()) || "PICTURE_ITEM_FROM_PLAYLIST".equals(queryFromUser.getTypeOfItem())) {

            int i = 0;
            // Numbering works as in mapping: a start item of 1 gives the elements 0, 1, 2 and so
            // on.
            int pictureNumber = queryFromUser.getStartItem() - 1;

            for (PlaylistElement element : playlistElements) {

                PictureDescriptionItem movieDesc = (PictureDescriptionItem) RemoteDescriptionFactory.getInstance().createPictureDescriptoinItem(element);
                movieDesc.setPictureNumber(pictureNumber);
                movieDesc.setSortInfo(queryFromUser.getSorting());
                results.add(movieDesc);
                pictureNumber++;
                i++;
            }
        }

        return results;
    }

    /**
     * The repository name is set only for an ItemQueryDto, from its path. For a folder type, it
     * fetches the folder's metadata and returns null when the folder reports a total count of
     * zero. For other types, it fetches the file node. The item is then built by exact type match,
     * and any type without a match returns null.
     */
    public DetailDescriptionItem getDetailedItem(FileDetailQueryParameters file, QueryDto queryFromUser) throws GuiException {

        DetailDescriptionItem item = null;
        mFileManager = new RemoteFileManagerImpl();
        ItemRepositoryQuery repo = new ItemRepositoryQuery();
        if (queryFromUser instanceof ItemQueryDto) {
            repo.setName(((ItemQueryDto) queryFromUser).getPath());
        }

        FileNode fileNode = null;
        FolderNode folderNode = null;
        // The test uses contains while the builder choice below uses exact equality. A type that
        // only contains "BROWSE FOLDER" fetches the folder but builds no item, so null is
        // returned.
        if (queryFromUser.getTypeOfItem() != null && queryFromUser.getTypeOfItem().contains("BROWSE FOLDER")) {
            RemoteFolderManager remoteFolderManager = new RemoteFolderManagerImpl();
            FolderDetailQueryParameters folderQuery = new FolderDetailQueryParameters();
            folderQuery.setListOfBranches(file.getListOfBranches());
            folderQuery.setVersionUid(file.getVersionUid());
            // Only the first page of 50 entries is requested, sorted with folders and names as in
            // the default listing sort, and with deleted entries left out.
            folderQuery.setPage(1);
            folderQuery.setCount(50);
            folderQuery.setHeaderXTrans("hsSlimFolderMeta");

            //adding sort params
            SortInfoDto sort = new SortInfoDto();
            sort.setField("type,name");
            sort.setSortType("desc,asc");
            folderQuery.setSort(sort);

            folderQuery.setShowDeleted(false);
            folderNode = remoteFolderManager.get(repo, folderQuery);
            if (folderNode.getTotalCount() == 0) {
                return item;
            }
        } else {
            fileNode = mFileManager.get(repo, file);
        }

        if ("BROWSE FOLDER".equals(queryFromUser.getTypeOfItem())) {
            item = RemoteDescriptionFactory.getInstance().createFolderDetailedItem(folderNode);
        } else if ("PICTURE".equals(queryFromUser.getTypeOfItem())) {
            item = RemoteDescriptionFactory.getInstance().createPictureDetailedItem(fileNode);
        } else if ("SONG".equals(queryFromUser.getTypeOfItem())) {
            item = RemoteDescriptionFactory.getInstance().createSongDetailedItem(fileNode);
        } else if ("MOVIE".equals(queryFromUser.getTypeOfItem())) {
            item = RemoteDescriptionFactory.getInstance().createMovieDetailedItem(fileNode);
        } else if ("DOCUMENT".equals(queryFromUser.getTypeOfItem())) {

            // A document whose MIME type is unknown or the generic octet-stream is logged under
            // its own tag with the file name, and shown as not supported.
            String mimeType = RemoteDescriptionFactory.getInstance().fillMimeType(fileNode);

            if (mimeType == null || mimeType.equals("application/octet-stream")) {
                Log.d("NotSupportedDetailDescriptionItem", fileNode.getName());
                item = RemoteDescriptionFactory.getInstance().createNotSupportedDetailedItem(fileNode);
            } else {
                item = RemoteDescriptionFactory.getInstance().createDocumentDetailedItem(fileNode);
            }

        } else if ("SOUND".equals(queryFromUser.getTypeOfItem())) {
            item = RemoteDescriptionFactory.getInstance().createSoundDetailedItem(fileNode);
        }
        return item;
    }

    /**
     * Delegates to the file manager with a fresh, empty FileCacheInfo and the given offset, and
     * returns its result unchanged.
     */
    public long getActualFileSize(final FileDetailQueryParameters file, QueryDto queryFromUser, long offset) throws GuiException {
        Log.d(LOG_TAG, "getActualFileSize");

        mFileManager = new RemoteFileManagerImpl();
        FileCacheInfo cacheInfo = new FileCacheInfo();

        return mFileManager.getActualFileSize(file, cacheInfo, offset);

    }
}
