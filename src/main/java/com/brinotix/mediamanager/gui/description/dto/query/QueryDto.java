/*
 * Holds the parameters of one media query: a type string taken from the TYPE_ constants, album,
 * collection, genre and artist names, an integer mode, and two flags for caching and slim search.
 * It is a plain mutable holder with getters and setters and no validation, so callers read back
 * exactly what they stored, null included.
 */
package com.brinotix.mediamanager.gui.description.dto.query;

/**
 * Object containing the header information for the query.
 */
public class QueryDto {

    /**
     * The type constants are compared as strings, so the stored value matters, not the constant
     * name: TYPE_ONLY_FILES carries "RECENT", and TYPE_BROWSE_FOLDER and TYPE_NOT_SUPPORTED
     * contain a space rather than an underscore.
     */
    public static final String TYPE_DOCUMENT = "DOCUMENT";
    public static final String TYPE_SONG = "SONG";
    public static final String TYPE_ALBUM_WITH_SPECIFIC_ARTIST = "ALBUM_WITH_SPECIFIC_ARTIST";
    public static final String TYPE_SONG_WITH_SPECIFIC_ARTIST = "SONG_WITH_SPECIFIC_ARTIST";
    public static final String TYPE_SONG_WITH_SPECIFIC_ALBUM = "SONG_WITH_SPECIFIC_ALBUM";
    public static final String TYPE_ONLY_FILES = "RECENT";
    public static final String TYPE_ALL = "ALL";
    public static final String TYPE_SOUND = "SOUND";
    public static final String TYPE_ALBUMS = "ALBUMS";
    public static final String TYPE_ARTISTS = "ARTISTS";
    public static final String TYPE_PLAYLISTS = "PLAYLISTS";
    public static final String TYPE_SONG_WITH_SPECIFIC_PLAYLIST = "SONG_WITH_SPECIFIC_PLAYLIST";
    public static final String TYPE_BROWSE_FOLDER = "BROWSE FOLDER";
    public static final String TYPE_SONG_WITH_SPECIFIC_GENRE = "SONG_WITH_SPECIFIC_GENRE";
    public static final String TYPE_GENRES = "GENRES";
    public static final String TYPE_PICTURE = "PICTURE";
    public static final String TYPE_PICTURE_ITEM = "PICTURE_ITEM";
    public static final String TYPE_PICTURE_ITEM_FROM_PLAYLIST = "PICTURE_ITEM_FROM_PLAYLIST";
    public static final String TYPE_PICTURE_ALBUMS = "PICTURE_ALBUMS";
    public static final String TYPE_PICTURES_WITH_SPECIFIC_ALBUM = "PICTURES_WITH_SPECIFIC_ALBUM";
    public static final String TYPE_ORIGINAL = "ORIGINAL";
    public static final String TYPE_NOT_SUPPORTED = "NOT SUPPORTED";
    public static final String TYPE_SONG_GROUP = "SONG_GROUP";
    /**
     * Unlike the other constants this value starts with an underscore, so it reads as a suffix to
     * be joined to another type string rather than as a type of its own.
     */
    public static final String TYPE_SUFFIX_PREVIEW = "_PREVIEW";
    public static final String TYPE_COLLECTIONS = "COLLECTIONS";
    public static final String TYPE_MOVIE = "MOVIE";
    public static final String TYPE_MOVIES_WITH_SPECIFIC_COLLECTION = "MOVIES_WITH_SPECIFIC_COLLECTION";

    private String mAlbumName;
    /**
     * Any string is accepted here; nothing checks it against the TYPE_ constants.
     */
    private String mTypeOfItem;
    private String mCollectionName;
    private String mGenreName;
    private String mArtistName;
    /**
     * Stays 0 when setMode is never called.
     */
    private int mMode;
    /**
     * Both flags start as true, so a caller must set them to false explicitly to turn caching or
     * slim search off.
     */
    private boolean mUseCache = true;
    private boolean mUseSlimSearch = true;

    public String getAlbumName() {
        return mAlbumName;
    }

    /**
     * Sets the album name.
     * 
     * @param in_AlbumName
     *            - name of album.
     */
    public void setAlbumName(String in_AlbumName) {
        mAlbumName = in_AlbumName;
    }

    public String getTypeOfItem() {
        return mTypeOfItem;
    }


    public void setCollectionName(String in_CollectionName) {
        mCollectionName = in_CollectionName;
    }

    public String getCollectionName() {
        return mCollectionName;
    }
    /**
     * Sets the type of items to return.
     * 
     * @param in_TypeOfItem
     */
    public void setTypeOfItem(String in_TypeOfItem) {
        // No check is made, so null or a string outside the TYPE_ constants is stored as given.
        mTypeOfItem = in_TypeOfItem;
    }

    public void setMode(int inMode) {
        mMode = inMode;
    }

    public int getMode() {
        return mMode;
    }

    public boolean isUseCache() {
        return mUseCache;
    }

    public void setUseCache(boolean mUseCache) {
        this.mUseCache = mUseCache;
    }

    /**
     * Gets the slim search query parameter.
     *
     * @return the slim search query parameter
     */
    public boolean isUseSlimSearch() {
        return mUseSlimSearch;
    }

    /**
     * Sets the slim search query parameter.
     *
     * @param inUseSlimSearch the new slim search parameter
     */
    public void setUseSlimSearch(boolean inUseSlimSearch) {
        this.mUseSlimSearch = inUseSlimSearch;
    }

    public void setGenreName(String in_Genre) {
        mGenreName = in_Genre;
    }

    public String getGenreName() {
        return mGenreName;
    }

    /**
     * Sets the artist display name
     *
     * @param in_ArtistName
     *            - name of artist.
     */
    public void setArtistName(String in_ArtistName) {
        mArtistName = in_ArtistName;
    }

    /**
     * get the artist display name
     */
    public String getArtistName() {
        return mArtistName;
    }

}
