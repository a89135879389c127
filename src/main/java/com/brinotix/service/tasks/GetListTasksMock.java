/*
 * Overrides the list requests of GetListTasks so that most answer with a fixed container of five
 * generated items instead of querying any data source. Each such method builds items whose text
 * fields are a word followed by the loop index, wraps them in a DescriptionContainer that claims
 * to be one complete page, and hands it to clientCallback.returnDescriptionContainer.
 * getAllArtists and getDescriptions instead go through a FileControllerImpl, and
 * getAllSocialNetworks reads CommunityEndPointImpl. No state is kept between calls, and the query
 * argument is ignored except on those two controller paths. A null clientCallback is tolerated
 * everywhere except getAllSocialNetworks.
 */
package com.brinotix.service.tasks;

import android.os.Handler;
import android.os.RemoteException;

import com.brinotix.mediamanager.controler.workers.FileController;
import com.brinotix.mediamanager.controler.workers.FileControllerImpl;
import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;
import com.brinotix.mediamanager.datalayer.gui.callback.AbstractListGuiCallback;
import com.brinotix.mediamanager.datalayer.gui.endpoints.impl.CommunityEndPointImpl;
import com.brinotix.mediamanager.gui.description.dto.DescriptionContainer;
import com.brinotix.mediamanager.gui.description.dto.DescriptionItem;
import com.brinotix.mediamanager.gui.description.dto.DocumentDescriptionItem;
import com.brinotix.mediamanager.gui.description.dto.MovieDescriptionItem;
import com.brinotix.mediamanager.gui.description.dto.PictureAlbumsDescriptionItem;
import com.brinotix.mediamanager.gui.description.dto.PictureDescriptionItem;
import com.brinotix.mediamanager.gui.description.dto.SongDescriptionItem;
import com.brinotix.mediamanager.gui.description.dto.SongGroupsDescriptionItem;
import com.brinotix.mediamanager.gui.description.dto.VideoCollectionsDescriptionItem;
import com.brinotix.mediamanager.gui.description.dto.query.AllFilesListQuery;
import com.brinotix.mediamanager.gui.description.dto.query.CollectionQuery;
import com.brinotix.mediamanager.gui.description.dto.query.ListQuery;
import com.brinotix.mediamanager.gui.description.dto.query.ListQueryDto;
import com.brinotix.mediamanager.gui.description.dto.query.PlaylistElementsQuery;
import com.brinotix.mediamanager.gui.description.dto.query.ResponseResult;
import com.brinotix.mediamanager.gui.description.dto.query.SocialNetwork;
import com.brinotix.mediamanager.gui.description.dto.query.SongGroupQuery;
import com.brinotix.service.interfaces.BridaToClientInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Mock for GetListTasks
 *
 */
public class GetListTasksMock extends GetListTasks {

    /**
     * Relies on the superclass no-argument constructor, so no response Handler is supplied here.
     */
    public GetListTasksMock() {
    }

    /**
     * Hands the Handler to GetListTasks; none of the overrides below use it directly, since every
     * result goes to the client callback instead.
     */
    public GetListTasksMock(Handler responseHandler) {
        super(responseHandler);
    }

    /**
     * Runs the controller path: the query and an adapter callback go to
     * FileControllerImpl.getDescriptionsItems. The container that call returns is forwarded to the
     * client, and anything the controller later reports through listCallback is forwarded
     * separately.
     */
    @Override
    public void getDescriptions(final ListQueryDto query, final BridaToClientInterface clientCallback) {

        // A fresh controller is created on every call, so nothing survives from one request to the
        // next.
        FileController mRemoteFileController = new FileControllerImpl();

        // The anonymous adapter turns controller callbacks into client binder calls; it captures
        // clientCallback, which is why that parameter is final.
        AbstractListGuiCallback<DescriptionContainer> listCallback = new AbstractListGuiCallback<DescriptionContainer>() {

            @Override
            public void onError(Exception exception) {

                try {
                    // Errors reach the client wrapped in a ResponseResult through
                    // returnResponseResult, never as a DescriptionContainer, so the client must
                    // listen on both methods.
                    ResponseResult response = new ResponseResult();
                    response.setResponse(exception);
                    // With no client attached, the error is simply dropped.
                    if (clientCallback != null) {
                        clientCallback.returnResponseResult(response);
                    }
                } catch (RemoteException e) {
                    // A failed binder call is only printed; the error it was carrying is lost and
                    // nothing is retried.
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(DescriptionContainer response) {

                try {
                    if (clientCallback != null) {
                        // The controller's container is passed on unchanged, with no paging or
                        // counting applied here.
                        clientCallback.returnDescriptionContainer(response);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        };

        try {
            // This is the synchronous result. If it is null, null is what the client receives on
            // the next line.
            DescriptionContainer container = mRemoteFileController.getDescriptionsItems(query, listCallback);
            if (clientCallback != null) {
                clientCallback.returnDescriptionContainer(container);
            }
        } catch (GuiException e) {
            e.printStackTrace();
        } catch (RemoteException e) {
            // Covers only the returnDescriptionContainer call above; the callback's own binder
            // failures are handled inside the adapter.
            e.printStackTrace();
        }
    }

    /*
     *Music
     */

    /*
     * All albums with number of songs in each 
     */
    @Override
    public void getAllAlbums(final CollectionQuery query, final BridaToClientInterface clientCallback) {

        // Builds the answer from scratch on each call; the query is not read, so every album
        // request returns the same five entries.
        DescriptionContainer desCont = new DescriptionContainer();
        List<DescriptionItem> desItemList = new ArrayList<DescriptionItem>();
        // The single count drives the loop, each item's element count and the container range, so
        // changing it keeps the three consistent.
        int numberOfItems = 5;

        for (int i = 0; i < numberOfItems; i++) {

            // The constructor flag is false for albums and genres and true for playlists; it is
            // the only difference between those three lists.
            SongGroupsDescriptionItem desItem = new SongGroupsDescriptionItem(false);
            // Values are the word plus index, so item 0 is "IdPathFile0", "Title0" and so on, and
            // item 4 is "Title4".
            desItem.setIdPathFile("IdPathFile" + i);
            desItem.setTitle("Title" + i);
            desItem.setExtension("Extension" + i);
            desItem.setAuthor("author" + i);
            desItem.setCollectionName("collectionName" + i);
            // Every album reports 5 elements, the list size, rather than a count of its own.
            desItem.setNumberOfElements(numberOfItems);
            desItemList.add(desItem);
        }

        // The range is 1-based and inclusive: startItem 1 to endItem 5 covers list indices 0 to 4,
        // and totalCount 5 matches both.
        desCont.setTotalCount((long) numberOfItems);
        desCont.setStartItem((long) 1);
        desCont.setEndItem((long) numberOfItems);
        // Marking the container as both first and final tells the receiver that this single
        // container is the whole result and no further pages follow.
        desCont.setFinalContainer(true);
        desCont.setFirstContainer(true);
        desCont.setResultList(desItemList);
        // Without a client the container is built and then discarded.
        if (clientCallback != null) {
            try {
                clientCallback.returnDescriptionContainer(desCont);

            } catch (RemoteException e) {
                // A binder failure is printed and swallowed, so the caller of getAllAlbums never
                // sees it.
                e.printStackTrace();
            }
        }

    }

    /*
     * All artists with number of songs in each 
     */
    @Override
    public void getAllArtists(final CollectionQuery query, final BridaToClientInterface clientCallback) {
        // Unlike the other collection lists, artists are converted into a ListQueryDto tagged
        // "ARTISTS" and sent down the controller path of getDescriptions in this class. The reply
        // therefore depends on FileControllerImpl and can arrive through either client method.
        ListQueryDto listQuery = query.toListQueryDto("ARTISTS");
        getDescriptions(listQuery, clientCallback);
    }

    /*
     * All genres with number of songs in each 
     */
    @Override
    public void getAllGenres(CollectionQuery query, final BridaToClientInterface clientCallback) {

        // Produces the same five entries as getAllAlbums; the genre query is ignored.
        DescriptionContainer desCont = new DescriptionContainer();
        List<DescriptionItem> desItemList = new ArrayList<DescriptionItem>();
        int numberOfItems = 5;

        for (int i = 0; i < numberOfItems; i++) {

            // Uses flag false, matching albums.
            SongGroupsDescriptionItem desItem = new SongGroupsDescriptionItem(false);
            desItem.setIdPathFile("IdPathFile" + i);
            desItem.setTitle("Title" + i);
            desItem.setExtension("Extension" + i);
            desItem.setAuthor("author" + i);
            desItem.setCollectionName("collectionName" + i);
            desItem.setNumberOfElements(numberOfItems);
            desItemList.add(desItem);
        }

        desCont.setTotalCount((long) numberOfItems);
        desCont.setStartItem((long) 1);
        desCont.setEndItem((long) numberOfItems);
        desCont.setFinalContainer(true);
        desCont.setFirstContainer(true);
        desCont.setResultList(desItemList);

        // Delivery is skipped when no client is attached; a binder failure is only printed.
        if (clientCallback != null) {
            try {
                clientCallback.returnDescriptionContainer(desCont);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }

    /*
     * All playlists with number of songs in each 
     */
    @Override
    public void getAllPlaylists(CollectionQuery query, final BridaToClientInterface clientCallback) {

        // Same construction as the album list except for the constructor flag.
        DescriptionContainer desCont = new DescriptionContainer();
        List<DescriptionItem> desItemList = new ArrayList<DescriptionItem>();
        int numberOfItems = 5;

        for (int i = 0; i < numberOfItems; i++) {

            // Flag true marks these entries differently from the album and genre entries.
            SongGroupsDescriptionItem desItem = new SongGroupsDescriptionItem(true);
            desItem.setIdPathFile("IdPathFile" + i);
            desItem.setTitle("Title" + i);
            desItem.setExtension("Extension" + i);
            desItem.setAuthor("author" + i);
            desItem.setCollectionName("collectionName" + i);
            desItem.setNumberOfElements(numberOfItems);
            desItemList.add(desItem);
        }

        desCont.setTotalCount((long) numberOfItems);
        desCont.setStartItem((long) 1);
        desCont.setEndItem((long) numberOfItems);
        desCont.setFinalContainer(true);
        desCont.setFirstContainer(true);
        desCont.setResultList(desItemList);

        if (clientCallback != null) {
            try {
                clientCallback.returnDescriptionContainer(desCont);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /*
     *Video
     */

    /*
     * All collections with number of videos in each 
     */
    @Override
    public void getAllVideoCollections(CollectionQuery query, final BridaToClientInterface clientCallback) {

        // Video collections follow the same five-item, single-page pattern with their own item
        // type.
        DescriptionContainer desCont = new DescriptionContainer();
        List<DescriptionItem> desItemList = new ArrayList<DescriptionItem>();
        int numberOfItems = 5;

        for (int i = 0; i < numberOfItems; i++) {

            // VideoCollectionsDescriptionItem receives the same setters as the song groups, so the
            // receiver sees identical text values in a different type.
            VideoCollectionsDescriptionItem desItem = new VideoCollectionsDescriptionItem();
            desItem.setIdPathFile("IdPathFile" + i);
            desItem.setTitle("Title" + i);
            desItem.setExtension("Extension" + i);
            desItem.setAuthor("author" + i);
            desItem.setCollectionName("collectionName" + i);
            desItem.setNumberOfElements(numberOfItems);
            desItemList.add(desItem);
        }

        desCont.setTotalCount((long) numberOfItems);
        desCont.setStartItem((long) 1);
        desCont.setEndItem((long) numberOfItems);
        desCont.setFinalContainer(true);
        desCont.setFirstContainer(true);
        desCont.setResultList(desItemList);

        if (clientCallback != null) {
            try {
                clientCallback.returnDescriptionContainer(desCont);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }

    /*
     *Pictures
     */

    @Override
    /*
     * All albums with number of pictures in each 
     */
    public void getAllPictureAlbums(CollectionQuery query, final BridaToClientInterface clientCallback) {

        // Picture albums use the same pattern; the query is ignored.
        DescriptionContainer desCont = new DescriptionContainer();
        List<DescriptionItem> desItemList = new ArrayList<DescriptionItem>();
        int numberOfItems = 5;

        for (int i = 0; i < numberOfItems; i++) {

            // getPicturesFromAlbum builds this same item type, so album list and album contents
            // look alike.
            PictureAlbumsDescriptionItem desItem = new PictureAlbumsDescriptionItem();
            desItem.setIdPathFile("IdPathFile" + i);
            desItem.setTitle("Title" + i);
            desItem.setExtension("Extension" + i);
            desItem.setAuthor("author" + i);
            desItem.setCollectionName("collectionName" + i);
            desItem.setNumberOfElements(numberOfItems);
            desItemList.add(desItem);
        }

        desCont.setTotalCount((long) numberOfItems);
        desCont.setStartItem((long) 1);
        desCont.setEndItem((long) numberOfItems);
        desCont.setFinalContainer(true);
        desCont.setFirstContainer(true);
        desCont.setResultList(desItemList);

        if (clientCallback != null) {
            try {
                clientCallback.returnDescriptionContainer(desCont);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }

    /*
     * Song lists 
     */

    @Override
    public void getSongsFromAlbum(SongGroupQuery query, final BridaToClientInterface clientCallback) {

        // Song lists return SongDescriptionItem entries regardless of which album the
        // SongGroupQuery names.
        DescriptionContainer desCont = new DescriptionContainer();
        List<DescriptionItem> desItemList = new ArrayList<DescriptionItem>();
        int numberOfItems = 5;

        for (int i = 0; i < numberOfItems; i++) {

            SongDescriptionItem desItem = new SongDescriptionItem();
            desItem.setIdPathFile("IdPathFile" + i);
            desItem.setTitle("Title" + i);
            desItem.setExtension("Extension" + i);
            desItem.setAuthor("author" + i);
            // Each song gets its own collection name, "collectionName0" to "collectionName4", so
            // the five songs do not share the album they were requested from.
            desItem.setCollectionName("collectionName" + i);
            // Each song also reports 5 elements, copied from the list size.
            desItem.setNumberOfElements(numberOfItems);
            desItemList.add(desItem);
        }

        desCont.setTotalCount((long) numberOfItems);
        desCont.setStartItem((long) 1);
        desCont.setEndItem((long) numberOfItems);
        desCont.setFinalContainer(true);
        desCont.setFirstContainer(true);
        desCont.setResultList(desItemList);

        if (clientCallback != null) {
            try {
                clientCallback.returnDescriptionContainer(desCont);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }

    /*
     * Song lists
     */
    @Override
    public void getSongsFromGenre(SongGroupQuery query, final BridaToClientInterface clientCallback) {

        // Output is identical to getSongsFromAlbum; the genre in the query has no effect.
        DescriptionContainer desCont = new DescriptionContainer();
        List<DescriptionItem> desItemList = new ArrayList<DescriptionItem>();
        int numberOfItems = 5;

        for (int i = 0; i < numberOfItems; i++) {

            SongDescriptionItem desItem = new SongDescriptionItem();
            desItem.setIdPathFile("IdPathFile" + i);
            desItem.setTitle("Title" + i);
            desItem.setExtension("Extension" + i);
            desItem.setAuthor("author" + i);
            desItem.setCollectionName("collectionName" + i);
            desItem.setNumberOfElements(numberOfItems);
            desItemList.add(desItem);
        }

        desCont.setTotalCount((long) numberOfItems);
        desCont.setStartItem((long) 1);
        desCont.setEndItem((long) numberOfItems);
        desCont.setFinalContainer(true);
        desCont.setFirstContainer(true);
        desCont.setResultList(desItemList);

        if (clientCallback != null) {
            try {
                clientCallback.returnDescriptionContainer(desCont);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        
    }

    /*
     * Song lists
     */
    @Override
    public void getSongsFromArtist(SongGroupQuery query, final BridaToClientInterface clientCallback) {

        // Output is identical to getSongsFromAlbum and getSongsFromGenre.
        DescriptionContainer desCont = new DescriptionContainer();
        List<DescriptionItem> desItemList = new ArrayList<DescriptionItem>();
        int numberOfItems = 5;

        for (int i = 0; i < numberOfItems; i++) {

            SongDescriptionItem desItem = new SongDescriptionItem();
            desItem.setIdPathFile("IdPathFile" + i);
            desItem.setTitle("Title" + i);
            desItem.setExtension("Extension" + i);
            desItem.setAuthor("author" + i);
            desItem.setCollectionName("collectionName" + i);
            desItem.setNumberOfElements(numberOfItems);
            desItemList.add(desItem);
        }

        desCont.setTotalCount((long) numberOfItems);
        desCont.setStartItem((long) 1);
        desCont.setEndItem((long) numberOfItems);
        desCont.setFinalContainer(true);
        desCont.setFirstContainer(true);
        desCont.setResultList(desItemList);

        if (clientCallback != null) {
            try {
                clientCallback.returnDescriptionContainer(desCont);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }

    /*
     * Song lists
     */
    @Override
    public void getSongsFromPlaylist(PlaylistElementsQuery query, final BridaToClientInterface clientCallback) {

        // The playlist contents are built from SongGroupsDescriptionItem with flag true, not
        // SongDescriptionItem, so the client receives exactly what getAllPlaylists returns.
        DescriptionContainer desCont = new DescriptionContainer();
        List<DescriptionItem> desItemList = new ArrayList<DescriptionItem>();
        int numberOfItems = 5;

        for (int i = 0; i < numberOfItems; i++) {

            SongGroupsDescriptionItem desItem = new SongGroupsDescriptionItem(true);
            desItem.setIdPathFile("IdPathFile" + i);
            desItem.setTitle("Title" + i);
            desItem.setExtension("Extension" + i);
            desItem.setAuthor("author" + i);
            desItem.setCollectionName("collectionName" + i);
            desItem.setNumberOfElements(numberOfItems);
            desItemList.add(desItem);
        }

        desCont.setTotalCount((long) numberOfItems);
        desCont.setStartItem((long) 1);
        desCont.setEndItem((long) numberOfItems);
        desCont.setFinalContainer(true);
        desCont.setFirstContainer(true);
        desCont.setResultList(desItemList);

        if (clientCallback != null) {
            try {
                clientCallback.returnDescriptionContainer(desCont);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Movies add thumbnail fields on top of the common setters.
     */
    @Override
    public void getMyMovies(ListQuery query, final BridaToClientInterface clientCallback) {

        DescriptionContainer desCont = new DescriptionContainer();
        List<DescriptionItem> desItemList = new ArrayList<DescriptionItem>();
        int numberOfItems = 5;

        for (int i = 0; i < numberOfItems; i++) {

            MovieDescriptionItem desItem = new MovieDescriptionItem();
            desItem.setIdPathFile("IdPathFile" + i);
            desItem.setTitle("Title" + i);
            desItem.setExtension("Extension" + i);
            desItem.setAuthor("author" + i);
            desItem.setCollectionName("collectionName" + i);
            desItem.setNumberOfElements(numberOfItems);
            // Thumbnail name and folder follow the index: item 2 gets "filename2" in "path2".
            desItem.setThumbNailFileName("filename" + i);
            desItem.setThumbNailFolderPath("path" + i);
            desItemList.add(desItem);
        }

        desCont.setTotalCount((long) numberOfItems);
        desCont.setStartItem((long) 1);
        desCont.setEndItem((long) numberOfItems);
        desCont.setFinalContainer(true);
        desCont.setFirstContainer(true);
        desCont.setResultList(desItemList);

        if (clientCallback != null) {
            try {
                clientCallback.returnDescriptionContainer(desCont);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Pictures add a folder, a version string and a picture number to the common setters.
     */
    @Override
    public void getMyPictures(ListQuery query, final BridaToClientInterface clientCallback) {

        DescriptionContainer desCont = new DescriptionContainer();
        List<DescriptionItem> desItemList = new ArrayList<DescriptionItem>();
        int numberOfItems = 5;

        for (int i = 0; i < numberOfItems; i++) {

            PictureDescriptionItem desItem = new PictureDescriptionItem();
            desItem.setIdPathFile("IdPathFile" + i);
            desItem.setTitle("Title" + i);
            desItem.setExtension("Extension" + i);
            desItem.setAuthor("author" + i);
            desItem.setCollectionName("collectionName" + i);
            desItem.setNumberOfElements(numberOfItems);
            // Every picture shares the folder "path1", and no thumbnail file name is set, unlike
            // movies.
            desItem.setThumbNailFolderPath("path1");
            desItem.setVersionCreated("version" + i);
            // Picture numbers run 0 to 4, zero-based, while the container range on the next lines
            // runs 1 to 5.
            desItem.setPictureNumber(i);
            desItemList.add(desItem);
        }

        desCont.setTotalCount((long) numberOfItems);
        desCont.setStartItem((long) 1);
        desCont.setEndItem((long) numberOfItems);
        desCont.setFinalContainer(true);
        desCont.setFirstContainer(true);
        desCont.setResultList(desItemList);

        if (clientCallback != null) {
            try {
                clientCallback.returnDescriptionContainer(desCont);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Plain song list built exactly like getSongsFromAlbum, ignoring the ListQuery.
     */
    @Override
    public void getMySongs(ListQuery query, final BridaToClientInterface clientCallback) {

        DescriptionContainer desCont = new DescriptionContainer();
        List<DescriptionItem> desItemList = new ArrayList<DescriptionItem>();
        int numberOfItems = 5;

        for (int i = 0; i < numberOfItems; i++) {

            SongDescriptionItem desItem = new SongDescriptionItem();
            desItem.setIdPathFile("IdPathFile" + i);
            desItem.setTitle("Title" + i);
            desItem.setExtension("Extension" + i);
            desItem.setAuthor("author" + i);
            desItem.setCollectionName("collectionName" + i);
            desItem.setNumberOfElements(numberOfItems);
            desItemList.add(desItem);
        }

        desCont.setTotalCount((long) numberOfItems);
        desCont.setStartItem((long) 1);
        desCont.setEndItem((long) numberOfItems);
        desCont.setFinalContainer(true);
        desCont.setFirstContainer(true);
        desCont.setResultList(desItemList);

        if (clientCallback != null) {
            try {
                clientCallback.returnDescriptionContainer(desCont);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This clientCallback is not final because no inner class captures it; only the null check
     * below guards it.
     */
    @Override
    public void getMyDocuments(ListQuery query, BridaToClientInterface clientCallback) {

        DescriptionContainer desCont = new DescriptionContainer();
        List<DescriptionItem> desItemList = new ArrayList<DescriptionItem>();
        int numberOfItems = 5;

        for (int i = 0; i < numberOfItems; i++) {

            DocumentDescriptionItem desItem = new DocumentDescriptionItem();
            desItem.setIdPathFile("IdPathFile" + i);
            desItem.setTitle("Title" + i);
            desItem.setExtension("Extension" + i);
            desItem.setAuthor("author" + i);
            desItem.setCollectionName("collectionName" + i);
            desItem.setNumberOfElements(numberOfItems);
            // Size is a string such as "size3", not a number, so the receiver cannot compute with
            // it.
            desItem.setSize("size" + i);
            desItem.setVersionCreated("version" + i);
            desItemList.add(desItem);
        }

        desCont.setTotalCount((long) numberOfItems);
        desCont.setStartItem((long) 1);
        desCont.setEndItem((long) numberOfItems);
        desCont.setFinalContainer(true);
        desCont.setFirstContainer(true);
        desCont.setResultList(desItemList);

        if (clientCallback != null) {
            try {
                clientCallback.returnDescriptionContainer(desCont);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Collection contents reuse VideoCollectionsDescriptionItem, so they match
     * getAllVideoCollections item for item.
     */
    @Override
    public void getMoviesFromCollection(PlaylistElementsQuery query, final BridaToClientInterface clientCallback) {

        DescriptionContainer desCont = new DescriptionContainer();
        List<DescriptionItem> desItemList = new ArrayList<DescriptionItem>();
        int numberOfItems = 5;

        for (int i = 0; i < numberOfItems; i++) {

            VideoCollectionsDescriptionItem desItem = new VideoCollectionsDescriptionItem();
            desItem.setIdPathFile("IdPathFile" + i);
            desItem.setTitle("Title" + i);
            desItem.setExtension("Extension" + i);
            desItem.setAuthor("author" + i);
            desItem.setCollectionName("collectionName" + i);
            desItem.setNumberOfElements(numberOfItems);
            desItemList.add(desItem);
        }

        desCont.setTotalCount((long) numberOfItems);
        desCont.setStartItem((long) 1);
        desCont.setEndItem((long) numberOfItems);
        desCont.setFinalContainer(true);
        desCont.setFirstContainer(true);
        desCont.setResultList(desItemList);

        if (clientCallback != null) {
            try {
                clientCallback.returnDescriptionContainer(desCont);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Browsing all files ignores the AllFilesListQuery and returns the same document items as
     * getMyDocuments.
     */
    @Override
    public void getBrowseAllFiles(AllFilesListQuery query, final BridaToClientInterface clientCallback) {

        DescriptionContainer desCont = new DescriptionContainer();
        List<DescriptionItem> desItemList = new ArrayList<DescriptionItem>();
        int numberOfItems = 5;

        for (int i = 0; i < numberOfItems; i++) {

            DocumentDescriptionItem desItem = new DocumentDescriptionItem();
            desItem.setIdPathFile("IdPathFile" + i);
            desItem.setTitle("Title" + i);
            desItem.setExtension("Extension" + i);
            desItem.setAuthor("author" + i);
            desItem.setCollectionName("collectionName" + i);
            desItem.setNumberOfElements(numberOfItems);
            desItem.setSize("size" + i);
            desItem.setVersionCreated("version" + i);
            desItemList.add(desItem);
        }

        desCont.setTotalCount((long) numberOfItems);
        desCont.setStartItem((long) 1);
        desCont.setEndItem((long) numberOfItems);
        desCont.setFinalContainer(true);
        desCont.setFirstContainer(true);
        desCont.setResultList(desItemList);

        if (clientCallback != null) {
            try {
                clientCallback.returnDescriptionContainer(desCont);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Recently uploaded files ignore the CollectionQuery and repeat the getMyDocuments content.
     */
    @Override
    public void getRecentlyUploaded(CollectionQuery query, BridaToClientInterface clientCallback) {

        DescriptionContainer desCont = new DescriptionContainer();
        List<DescriptionItem> desItemList = new ArrayList<DescriptionItem>();
        int numberOfItems = 5;

        for (int i = 0; i < numberOfItems; i++) {

            DocumentDescriptionItem desItem = new DocumentDescriptionItem();
            desItem.setIdPathFile("IdPathFile" + i);
            desItem.setTitle("Title" + i);
            desItem.setExtension("Extension" + i);
            desItem.setAuthor("author" + i);
            desItem.setCollectionName("collectionName" + i);
            desItem.setNumberOfElements(numberOfItems);
            desItem.setSize("size" + i);
            desItem.setVersionCreated("version" + i);
            desItemList.add(desItem);
        }

        desCont.setTotalCount((long) numberOfItems);
        desCont.setStartItem((long) 1);
        desCont.setEndItem((long) numberOfItems);
        desCont.setFinalContainer(true);
        desCont.setFirstContainer(true);
        desCont.setResultList(desItemList);

        if (clientCallback != null) {
            try {
                clientCallback.returnDescriptionContainer(desCont);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /*
     * Get All pictures from an album of pictures
     */
    @Override
    public void getPicturesFromAlbum(PlaylistElementsQuery query, final BridaToClientInterface clientCallback) {

        // Album contents reuse PictureAlbumsDescriptionItem without the picture number or version
        // that getMyPictures sets.
        DescriptionContainer desCont = new DescriptionContainer();
        List<DescriptionItem> desItemList = new ArrayList<DescriptionItem>();
        int numberOfItems = 5;

        for (int i = 0; i < numberOfItems; i++) {

            PictureAlbumsDescriptionItem desItem = new PictureAlbumsDescriptionItem();
            desItem.setIdPathFile("IdPathFile" + i);
            desItem.setTitle("Title" + i);
            desItem.setExtension("Extension" + i);
            desItem.setAuthor("author" + i);
            desItem.setCollectionName("collectionName" + i);
            desItem.setNumberOfElements(numberOfItems);
            desItemList.add(desItem);
        }

        desCont.setTotalCount((long) numberOfItems);
        desCont.setStartItem((long) 1);
        desCont.setEndItem((long) numberOfItems);
        desCont.setFinalContainer(true);
        desCont.setFirstContainer(true);
        desCont.setResultList(desItemList);

        // As elsewhere, a missing client means the built container is discarded.
        if (clientCallback != null) {
            try {
                clientCallback.returnDescriptionContainer(desCont);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The only method here that lets RemoteException reach its caller instead of printing it, and
     * the only one without a null check, so a null callback throws.
     */
    @Override
    public void getAllSocialNetworks(BridaToClientInterface callback) throws RemoteException {
        // The list comes from a static call on CommunityEndPointImpl rather than from generated
        // items, so it reflects whatever that endpoint provides.
        List<SocialNetwork> socialNetworkList = CommunityEndPointImpl.getAllSocialNetworks();
        // The result goes through returnListSN, not returnDescriptionContainer, because social
        // networks are not wrapped in a DescriptionContainer.
        callback.returnListSN(socialNetworkList);
    }
}
