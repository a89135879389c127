package com.brinotix.mediamanager.gui.description.dto.detail;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Details of one picture: the document's creation and last-modified dates and the resolution
 * ("width x height").
 */
public class PictureDetailDescriptionItem extends DocumentDetailDescriptionItem {

    // ===========================================================
    // Fields
    // ===========================================================

    private String mResolution;

    public PictureDetailDescriptionItem(final Parcel pIn) {

        super(pIn);

    }

    public PictureDetailDescriptionItem() {

        // Empty Constructor
    }

    /**
     * Free text in the form "width x height", e.g. "640 x 480". Null when unknown.
     */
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

    public void writeToParcel(final Parcel pDest, final int pFlags) {

        // The dates go first to match the read order in readFromParcel.
        super.writeToParcel(pDest, pFlags);
        // Null is allowed and reads back as null.
        pDest.writeString(mResolution);

    }

    public void readFromParcel(final Parcel pReply) {

        // The order is important
        super.readFromParcel(pReply);
        mResolution = pReply.readString();

    }

}
