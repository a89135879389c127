package com.brinotix.mediamanager.datalayer.gui.endpoints;

import com.brinotix.mediamanager.datalayer.api.dv.user.repo.ContentType;
import com.brinotix.mediamanager.datalayer.api.dv.user.repo.Path;
import com.brinotix.mediamanager.datalayer.api.dvext.user.req.PlayListDefinitionParameters;
import com.brinotix.mediamanager.datalayer.api.sng.community.req.FileQueryDetail;
import com.brinotix.mediamanager.datalayer.api.sng.community.resp.Entry;
import com.brinotix.mediamanager.datalayer.gui.callback.DownloadCallback;
import com.brinotix.mediamanager.datalayer.gui.callback.GuiCallback;
import com.brinotix.mediamanager.datalayer.gui.callback.ListGuiCallback;
import com.brinotix.mediamanager.gui.description.dto.DescriptionContainer;
import com.brinotix.mediamanager.gui.description.dto.detail.DetailDescriptionItem;
import com.brinotix.mediamanager.gui.description.dto.query.DownloadQuery;
import com.brinotix.mediamanager.gui.description.dto.query.ItemQueryDto;
import com.brinotix.mediamanager.gui.description.dto.query.ListQueryDto;
import com.brinotix.mediamanager.gui.description.dto.query.SearchQueryDto;

/**
 * Interface containing abstract methods that dataImp should implement.<br>
 * DataImp is the implementation of Data interface, which must encapsulate
 * a service
 *
 * @see GuiCallback
 */
public interface DataEndPoint {

    /**
     * Method that deletes a selected file from repository<br>
     * Result:<br>
     * - On success void<br>
     * - On error an exception<br>
     *
     * @param file
     * @param callback
     */
    public void delete(ItemQueryDto file, GuiCallback<Path> callback);

    /**
     * Method that download a selected file from repository<br>
     * Result:<br>
     * - On success void<br>
     * - On error an exception<br>
     *
     * @param file
     * @param callback
     */
    public void download(DownloadQuery file, DownloadCallback<Path> callback);

    /**
     *
     * @param dataView
     * @param callback
     */
    @Deprecated
    public void getMySound(ListQueryDto dataView, ListGuiCallback<DescriptionContainer> callback);
    /**
     * The list queries below share one contract: a ListQueryDto carries paging and sorting, and
     * results arrive as DescriptionContainer through a ListGuiCallback, which can track two tasks
     * and cancel both.
     */
    public void getMySongs(ListQueryDto dataView, ListGuiCallback<DescriptionContainer> callback);
    public void getAllGenres(ListQueryDto dataView,ListGuiCallback<DescriptionContainer> callback);
    /**
     * The "From" variants narrow the list to the parent item identified in dataView, such as a
     * genre, artist, collection, playlist or album.
     */
    public void getSongsFromGenre(ListQueryDto dataView,ListGuiCallback<DescriptionContainer> callback);
    public void getAllArtists(ListQueryDto dataView,ListGuiCallback<DescriptionContainer> callback);
    public void getSongsFromArtist(ListQueryDto dataView,ListGuiCallback<DescriptionContainer> callback);
    public void getAllCollections(ListQueryDto dataView,ListGuiCallback<DescriptionContainer> callback);
    public void getMoviesFromCollection(ListQueryDto dataView,ListGuiCallback<DescriptionContainer> callback);
    public void getMyPicture(ListQueryDto dataView,ListGuiCallback<DescriptionContainer> callback);
    public void getMyPictureFromPlaylist(ListQueryDto dataView,ListGuiCallback<DescriptionContainer> callback);
    public void getMyMovie(ListQueryDto dataView, ListGuiCallback<DescriptionContainer> callback);
    public void getMyDocument(ListQueryDto dataView, ListGuiCallback<DescriptionContainer> callback);
    public void getAllPlaylists(ListQueryDto dataView,ListGuiCallback<DescriptionContainer> callback);
    public void getSongsFromPlaylist(ListQueryDto dataView,ListGuiCallback<DescriptionContainer> callback);
   
    /**
     * Album queries follow the same contract; getAlbumsFromArtist lists albums rather than songs.
     */
    public void getAllAlbums(ListQueryDto dataView, ListGuiCallback<DescriptionContainer> callback);
    public void getSongsFromAlbum(ListQueryDto dataView, ListGuiCallback<DescriptionContainer> callback);
    public void getAllPictureAlbums(ListQueryDto dataView, ListGuiCallback<DescriptionContainer> callback);
    public void getPicturesFromAlbum(ListQueryDto dataView, ListGuiCallback<DescriptionContainer> callback);
    public void getAlbumsFromArtist(ListQueryDto dataView, ListGuiCallback<DescriptionContainer> callback);

    /**
     * Method that searches the entries matching the query
     *
     * @param query The search query
     * @param callback The callback recover answer
     */
    public void searchEntries(SearchQueryDto query, GuiCallback<Entry> callback);

    /**
     * Method create a detail list query and return to
     * the application as DetailDescriptionItem instance
     *
     * @param query The query entry.
     * @param callback The callback recover answer
     */
    public void getDetailedInformation(ItemQueryDto query,GuiCallback<DetailDescriptionItem> callback);

    /**
     * Generic list query that the caller drives entirely through the ListQueryDto.
     */
    public void getDescriptions(ListQueryDto query, ListGuiCallback<DescriptionContainer> callback);

    /**
     * Resolves the content type of a single item; the result arrives through the GuiCallback.
     */
    public void getMimeType(ItemQueryDto query,GuiCallback<ContentType> callback);


    /**
     * Both return the FileQueryDetail through the callback on success, and errors arrive through
     * onError.
     */
    public void sendFile(FileQueryDetail file,GuiCallback<FileQueryDetail> callback);
    public void shareFile(FileQueryDetail file,GuiCallback<FileQueryDetail> callback);
    /**
     * The result reports success as a Boolean.
     */
    public void deletePlaylist(PlayListDefinitionParameters playListDelete, GuiCallback<Boolean> callback);

}
