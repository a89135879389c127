/*
 * Serves GUI list and detail requests from media stored on the device by handing each query to a
 * new BackgroundLocalTaskHandler, which reports through the supplied callback. Most list methods
 * pass the query on unchanged to the handler's generic getDescriptions. Albums, genres, documents
 * and details go to dedicated handler methods. Genre and playlist song lookups first turn the
 * collection name into a numeric id through LocalDescriptionHelper and write that id back into the
 * query. An id of -1 is answered at once with an empty container.
 */
package com.brinotix.mediamanager.datalayer.gui.endpoints.impl;

import android.content.Context;

import com.brinotix.mediamanager.datalayer.api.dv.user.repo.ContentType;
import com.brinotix.mediamanager.datalayer.api.dv.user.repo.Path;
import com.brinotix.mediamanager.datalayer.api.dvext.user.req.PlayListDefinitionParameters;
import com.brinotix.mediamanager.datalayer.api.sng.community.req.FileQueryDetail;
import com.brinotix.mediamanager.datalayer.api.sng.community.resp.Entry;
import com.brinotix.mediamanager.datalayer.gui.callback.DownloadCallback;
import com.brinotix.mediamanager.datalayer.gui.callback.GuiCallback;
import com.brinotix.mediamanager.datalayer.gui.callback.ListGuiCallback;
import com.brinotix.mediamanager.datalayer.gui.endpoints.DataEndPoint;
import com.brinotix.mediamanager.gui.description.dto.DescriptionContainer;
import com.brinotix.mediamanager.gui.description.dto.detail.DetailDescriptionItem;
import com.brinotix.mediamanager.gui.description.dto.query.DownloadQuery;
import com.brinotix.mediamanager.gui.description.dto.query.ItemQueryDto;
import com.brinotix.mediamanager.gui.description.dto.query.ListQueryDto;
import com.brinotix.mediamanager.gui.description.dto.query.SearchQueryDto;
import com.brinotix.mediamanager.gui.description.local.BackgroundLocalTaskHandler;
import com.brinotix.mediamanager.gui.description.local.LocalDescriptionHelper;
import com.brinotix.mediamanager.util.ApplicationContextHolder;

/**
 * Has no fields; every method builds its own handler, so no handler instance is shared between
 * requests.
 */
public class LocalDataEndPointImpl implements DataEndPoint {

    /**
     * Lists the files on the device's storages, subfolders included, through the document lookup
     * (the media store query knows no "ALL" type).
     */
    public void getBrowseAllFiles(ListQueryDto queryDto, ListGuiCallback<DescriptionContainer> callback) {
        BackgroundLocalTaskHandler handler = new BackgroundLocalTaskHandler();

        // Uses the same handler call as getMyDocument; the fields of queryDto decide what gets
        // listed.
        handler.getDocumentsDescriptions(queryDto, callback);
    }

    @Override
    public void getAllAlbums(ListQueryDto queryDto, ListGuiCallback<DescriptionContainer> callback) {
        BackgroundLocalTaskHandler handler = new BackgroundLocalTaskHandler();

        // Albums are listed by the album-specific handler method, which getAlbumsFromArtist also
        // uses.
        handler.getAlbumsDescriptions(queryDto, callback);
    }

    @Override
    public void getAllGenres(ListQueryDto queryDto, ListGuiCallback<DescriptionContainer> callback) {

        BackgroundLocalTaskHandler handler = new BackgroundLocalTaskHandler();
        // Genres use their own handler method rather than the generic getDescriptions.
        handler.getGenreDescriptions(queryDto, callback);
    }

    @Override
    public void getAllArtists(ListQueryDto queryDto, ListGuiCallback<DescriptionContainer> callback) {
        BackgroundLocalTaskHandler handler = new BackgroundLocalTaskHandler();
        // One getDescriptions call serves artists, playlists, collections, songs, movies and
        // pictures, so what is listed depends only on what queryDto carries.
        handler.getDescriptions(queryDto, callback);
    }

    @Override
    public void getAllPlaylists(ListQueryDto queryDto, ListGuiCallback<DescriptionContainer> callback) {
        BackgroundLocalTaskHandler handler = new BackgroundLocalTaskHandler();
        handler.getDescriptions(queryDto, callback);
    }

    @Override
    public void getAllCollections(ListQueryDto queryDto, ListGuiCallback<DescriptionContainer> callback) {
        BackgroundLocalTaskHandler handler = new BackgroundLocalTaskHandler();
        handler.getDescriptions(queryDto, callback);
    }

    @Override
    public void getSongsFromAlbum(ListQueryDto queryDto, ListGuiCallback<DescriptionContainer> callback) {

        BackgroundLocalTaskHandler handler = new BackgroundLocalTaskHandler();
        handler.getDescriptions(queryDto, callback);
    }

    @Override
    public void getSongsFromGenre(ListQueryDto queryDto, ListGuiCallback<DescriptionContainer> callback) {

        // Gives LocalDescriptionHelper an application-wide context for the id lookups.
        Context context= ApplicationContextHolder.getGlobalApplicationContext();

        String name=queryDto.getCollectionName();
        // The artificial "Other" genre has no row of its own: it takes the replacement id.
        long id= LocalDescriptionHelper.REPLACEMENT.equals(name) ? LocalDescriptionHelper.getReplacementId(context) : LocalDescriptionHelper.getSelectedGenreId(name,context);
        // Saves the name as the genre name before collectionName is overwritten; if these two
        // lines were swapped, the id would be stored as the genre name.
        queryDto.setGenreName(queryDto.getCollectionName());
        // Stores the id as decimal text, e.g. 42 becomes "42" and -1 becomes "-1", so it is parsed
        // back below.
        queryDto.setCollectionName(""+id);

        // An id of -1 gets an empty container from wrapEmptyResults, handed to onSuccess directly
        // on the calling thread without a background query.
        if (Long.parseLong(queryDto.getCollectionName())==-1) {
            BackgroundLocalTaskHandler handler = new BackgroundLocalTaskHandler();

            DescriptionContainer description=handler.wrapEmptyResults(queryDto);
            callback.onSuccess(description);
        }
        else {
            // Any id equal to the replacement id is sent to getSongsFromReplacedGenres. This
            // covers the "Other" name, and also a looked-up genre whose id happens to be that
            // value.
            if (LocalDescriptionHelper.getReplacementId(context)==Long.parseLong(queryDto.getCollectionName())) {

                BackgroundLocalTaskHandler handler = new BackgroundLocalTaskHandler();
                handler.getSongsFromReplacedGenres(queryDto, callback);

            }else{
                BackgroundLocalTaskHandler handler = new BackgroundLocalTaskHandler();
                handler.getDescriptions(queryDto, callback);
            }
        }


    }

    @Override
    public void getSongsFromArtist(ListQueryDto queryDto, ListGuiCallback<DescriptionContainer> callback) {

        BackgroundLocalTaskHandler handler = new BackgroundLocalTaskHandler();
        handler.getDescriptions(queryDto, callback);
    }

    @Override
    public void getSongsFromPlaylist(ListQueryDto queryDto, ListGuiCallback<DescriptionContainer> callback) {
        Context context= ApplicationContextHolder.getGlobalApplicationContext();
        String name=queryDto.getCollectionName();
        // Unlike the genre path, the playlist name is not saved elsewhere, so after this the query
        // holds only the id.
        long id= LocalDescriptionHelper.getSelectedPlaylistId(name,context);
        queryDto.setCollectionName(""+id);

        // An unresolved playlist (id -1) is answered with an empty result, as in the genre path.
        if (Long.parseLong(queryDto.getCollectionName())==-1) {
            BackgroundLocalTaskHandler handler = new BackgroundLocalTaskHandler();

            DescriptionContainer description=handler.wrapEmptyResults(queryDto);
            callback.onSuccess(description);
        }
        else {

            BackgroundLocalTaskHandler handler = new BackgroundLocalTaskHandler();
            handler.getDescriptions(queryDto, callback);
        }

    }

    @Override
    public void getMoviesFromCollection(ListQueryDto queryDto, ListGuiCallback<DescriptionContainer> callback) {
        BackgroundLocalTaskHandler handler = new BackgroundLocalTaskHandler();
        handler.getDescriptions(queryDto, callback);
    }

    @Override
    public void getAlbumsFromArtist(ListQueryDto queryDto, ListGuiCallback<DescriptionContainer> callback) {
        BackgroundLocalTaskHandler handler = new BackgroundLocalTaskHandler();
        // Albums of an artist use the album handler method, with the artist filter carried in
        // queryDto.
        handler.getAlbumsDescriptions(queryDto, callback);
    }

    @Override
    public void delete(ItemQueryDto queryDto, GuiCallback<Path> callback) {
    }

    @Override
    public void getMimeType(ItemQueryDto queryDto, GuiCallback<ContentType> callback) {

    }

    @Override
    public void getMyDocument(ListQueryDto queryDto, ListGuiCallback<DescriptionContainer> callback) {
        BackgroundLocalTaskHandler handler=new BackgroundLocalTaskHandler();
        // Same handler call as getBrowseAllFiles.
        handler.getDocumentsDescriptions(queryDto, callback);
    }

    @Override
    public void getDetailedInformation(ItemQueryDto queryDto, GuiCallback<DetailDescriptionItem> callback) {

        BackgroundLocalTaskHandler handler=new BackgroundLocalTaskHandler();
        // Details come back through a GuiCallback of a single DetailDescriptionItem, not a list
        // callback.
        handler.getDetailedInformation(queryDto, callback);

    }

    @Override
    public void getMyMovie(ListQueryDto queryDto, ListGuiCallback<DescriptionContainer> callback) {
        BackgroundLocalTaskHandler handler=new BackgroundLocalTaskHandler();
        handler.getDescriptions(queryDto, callback);
    }

    @Override
    public void getMyPicture(ListQueryDto queryDto, ListGuiCallback<DescriptionContainer> callback) {

        BackgroundLocalTaskHandler handler=new BackgroundLocalTaskHandler();
        handler.getDescriptions(queryDto, callback);
    }

    @Override
    public void getMyPictureFromPlaylist(ListQueryDto queryDto, ListGuiCallback<DescriptionContainer> callback) {
        BackgroundLocalTaskHandler handler=new BackgroundLocalTaskHandler();
        handler.getDescriptions(queryDto, callback);

    }

    @Override
    public void getMySongs(ListQueryDto queryDto, ListGuiCallback<DescriptionContainer> callback) {

        BackgroundLocalTaskHandler handler=new BackgroundLocalTaskHandler();
        handler.getDescriptions(queryDto, callback);

    }

    @Override
    public void getMySound(ListQueryDto queryDto, ListGuiCallback<DescriptionContainer> callback) {

    }

    @Override
    public void searchEntries(SearchQueryDto dto, GuiCallback<Entry> handler) {

    }



    @Override
    public void sendFile(FileQueryDetail fileQueryDetail, GuiCallback<FileQueryDetail> callback) {

    }


    @Override
    public void shareFile(FileQueryDetail fileQueryDetail, GuiCallback<FileQueryDetail> callback) {

    }

    @Override
    public void getAllPictureAlbums(ListQueryDto queryDto, ListGuiCallback<DescriptionContainer> callback) {

        BackgroundLocalTaskHandler handler=new BackgroundLocalTaskHandler();
        handler.getDescriptions(queryDto, callback);
    }

    @Override
    public void getPicturesFromAlbum(ListQueryDto queryDto, ListGuiCallback<DescriptionContainer> callback) {
        BackgroundLocalTaskHandler handler=new BackgroundLocalTaskHandler();
        handler.getDescriptions(queryDto, callback);
    }

    @Override
    public void deletePlaylist(PlayListDefinitionParameters playlistParams, GuiCallback<Boolean> callback) {

    }

    @Override
    public void getDescriptions(ListQueryDto queryDto, ListGuiCallback<DescriptionContainer> callback) {

    }

    @Override
    public void download(DownloadQuery queryDto, DownloadCallback<Path> callback) {

    }

    /**
     * True only for a SearchQueryDto whose query name is null. Any other ListQueryDto gives false,
     * and so does a null argument, since instanceof fails on null.
     */
    private boolean isSearchQueryNull(ListQueryDto listQueryDto) {
        if (listQueryDto instanceof SearchQueryDto) {
            SearchQueryDto searchQueryDto = (SearchQueryDto) listQueryDto;
            String searchName = searchQueryDto.getQueryName();
            return searchName == null;
        }
        return false;
    }
}
