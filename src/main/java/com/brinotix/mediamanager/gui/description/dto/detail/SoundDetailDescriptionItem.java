/*
 * Sound details for a detail view: year, album, genre, duration, artist and title strings, added
 * to the base icon, name and description item. The parcel layout is the base fields followed by
 * these six strings, in a fixed order that writeToParcel and readFromParcel must share. Unlike the
 * song type, it has no date and no permission.
 */
package com.brinotix.mediamanager.gui.description.dto.detail;

import android.os.Parcel;
import android.os.Parcelable;

public class SoundDetailDescriptionItem extends DetailDescriptionItem implements Parcelable {

    // ===========================================================
    // Fields
    // ===========================================================

    private String mYear;
    private String mAlbum;
    private String mGenre;
    private String mDuration;
    private String mArtist;
    private String mTitle;

    public SoundDetailDescriptionItem(final Parcel pIn) {

        // The base constructor calls the readFromParcel override below, so the six strings are
        // read during this call; these fields have no initializers, so the values read are kept.
        super(pIn);

    }

    /**
     * Leaves every field null until it is set.
     */
    public SoundDetailDescriptionItem() {

        // Empty Constructor
    }

    public String getYear() {
        return mYear;
    }

    public void setYear(final String pyear) {
        mYear = pyear;
    }

    public String getAlbum() {
        return mAlbum;
    }

    public void setAlbum(final String palbum) {
        mAlbum = palbum;
    }

    public String getGenre() {
        return mGenre;
    }

    public void setGenre(final String pgenre) {
        mGenre = pgenre;
    }

    public String getDuration() {
        return mDuration;
    }

    public void setDuration(final String pduration) {
        mDuration = pduration;
    }

    public String getArtist() {
        return mArtist;
    }

    public void setArtist(final String partist) {
        mArtist = partist;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(final String pTitle) {
        mTitle = pTitle;
    }

    /*
     ************************* Parcelable implementation ***************************
     */

    public static final Parcelable.Creator<SoundDetailDescriptionItem> CREATOR = new Parcelable.Creator<SoundDetailDescriptionItem>() {

        // Needed so a parcel written from a sound item is rebuilt as this subclass.
        public SoundDetailDescriptionItem createFromParcel(final Parcel pIn) {

            return new SoundDetailDescriptionItem(pIn);
        }

        public SoundDetailDescriptionItem[] newArray(final int pSize) {

            return new SoundDetailDescriptionItem[pSize];
        }

    };

    /*
     ******************************************************************************
     */

    // =======================================================================
    // Implementation of Parcelable
    // =======================================================================

    public void writeToParcel(final Parcel pDest, final int pFlags) {

        // The base fields go first because readFromParcel reads them first through its super call.
        super.writeToParcel(pDest, pFlags);
        pDest.writeString(mYear);
        pDest.writeString(mAlbum);
        pDest.writeString(mGenre);
        pDest.writeString(mDuration);
        pDest.writeString(mArtist);
        pDest.writeString(mTitle);

    }

    public void readFromParcel(final Parcel pReply) {

        // The order is important
        super.readFromParcel(pReply);
        // Each string is read back from the position where writeToParcel wrote it: year, album,
        // genre, duration, artist, title.
        mYear = pReply.readString();
        mAlbum = pReply.readString();
        mGenre = pReply.readString();
        mDuration = pReply.readString();
        mArtist = pReply.readString();
        mTitle = pReply.readString();

    }

}
