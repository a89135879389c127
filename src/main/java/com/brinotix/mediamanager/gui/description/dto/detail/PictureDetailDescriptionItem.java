package com.brinotix.mediamanager.gui.description.dto.detail;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * Details of one picture: creation and last-modified dates and the resolution ("width x height").
 */
public class PictureDetailDescriptionItem extends DetailDescriptionItem implements Parcelable {

    // ===========================================================
    // Fields
    // ===========================================================

    private Date mDateCreated;
    private Date mDateLastModified;
    private String mResolution;

    public PictureDetailDescriptionItem(final Parcel pIn) {

        super(pIn);

    }

    public PictureDetailDescriptionItem() {

        // Empty Constructor
    }

    public Date getDateCreated() {
        return mDateCreated;
    }

    public void setDateCreated(final Date pDateCreated) {
        mDateCreated = pDateCreated;
    }

    public Date getDateLastModified() {
        return mDateLastModified;
    }

    public void setDateLastModified(final Date pDateLastModified) {
        mDateLastModified = pDateLastModified;
    }

    public String getResolution() {
        return mResolution;
    }

    public void setResolution(final String pResolution) {
        mResolution = pResolution;
    }

    /*
     ************************* Parcelable implementation ***************************
     */

    public static final Parcelable.Creator<PictureDetailDescriptionItem> CREATOR = new Parcelable.Creator<PictureDetailDescriptionItem>() {

        public PictureDetailDescriptionItem createFromParcel(final Parcel pIn) {

            return new PictureDetailDescriptionItem(pIn);
        }

        public PictureDetailDescriptionItem[] newArray(final int pSize) {

            return new PictureDetailDescriptionItem[pSize];
        }

    };

    // =======================================================================
    // Implementation of Parcelable
    // =======================================================================

    public void writeToParcel(final Parcel pDest, final int pFlags) {

        // Base part goes first to match the read order in readFromParcel.
        super.writeToParcel(pDest, pFlags);
        pDest.writeSerializable(mDateCreated);
        pDest.writeSerializable(mDateLastModified);
        pDest.writeString(mResolution);

    }

    public void readFromParcel(final Parcel pReply) {

        // The order is important
        super.readFromParcel(pReply);
        mDateCreated = (Date) pReply.readSerializable();
        mDateLastModified = (Date) pReply.readSerializable();
        mResolution = pReply.readString();

    }

}
