package com.brinotix.mediamanager.gui.description.dto.detail;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * Details of a file of a type the service does not recognise: its creation and last-modified dates.
 */
public class NotSupportedDetailDescriptionItem extends DetailDescriptionItem implements Parcelable {

    // ===========================================================
    // Fields
    // ===========================================================

    private Date mDateCreated;
    private Date mDateLastModified;

    public NotSupportedDetailDescriptionItem(final Parcel pIn) {

        super(pIn);

    }

    public NotSupportedDetailDescriptionItem() {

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

    /*
     ************************* Parcelable implementation ***************************
     */

    public static final Parcelable.Creator<NotSupportedDetailDescriptionItem> CREATOR = new Parcelable.Creator<NotSupportedDetailDescriptionItem>() {

        public NotSupportedDetailDescriptionItem createFromParcel(final Parcel pIn) {

            return new NotSupportedDetailDescriptionItem(pIn);
        }

        public NotSupportedDetailDescriptionItem[] newArray(final int pSize) {

            return new NotSupportedDetailDescriptionItem[pSize];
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

    }

    public void readFromParcel(final Parcel pReply) {

        // The order is important
        super.readFromParcel(pReply);
        mDateCreated = (Date) pReply.readSerializable();
        mDateLastModified = (Date) pReply.readSerializable();

    }

}
