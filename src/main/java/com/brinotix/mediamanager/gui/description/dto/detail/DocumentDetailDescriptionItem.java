/*
 * Adds a document's creation and last-modified dates to the fields of DetailDescriptionItem and
 * carries them through a Parcel. writeToParcel writes the parent's fields first and then the two
 * dates, and readFromParcel reads them back in that order; PictureDetailDescriptionItem and
 * NotSupportedDetailDescriptionItem build on this layout, the first appending its resolution after
 * the dates.
 */
package com.brinotix.mediamanager.gui.description.dto.detail;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * Details of one document: its creation and last-modified dates.
 */
public class DocumentDetailDescriptionItem extends DetailDescriptionItem implements Parcelable {

    // ===========================================================
    // Fields
    // ===========================================================

    private Date mDateCreated;
    private Date mDateLastModified;

    public DocumentDetailDescriptionItem(final Parcel pIn) {

        // Reads nothing itself; the dates come back only through what the parent's parcel
        // constructor does with pIn.
        super(pIn);

    }

    public DocumentDetailDescriptionItem() {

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

    public static final Parcelable.Creator<DocumentDetailDescriptionItem> CREATOR = new Parcelable.Creator<DocumentDetailDescriptionItem>() {

        public DocumentDetailDescriptionItem createFromParcel(final Parcel pIn) {

            return new DocumentDetailDescriptionItem(pIn);
        }

        public DocumentDetailDescriptionItem[] newArray(final int pSize) {

            return new DocumentDetailDescriptionItem[pSize];
        }

    };

    // =======================================================================
    // Implementation of Parcelable
    // =======================================================================

    public void writeToParcel(final Parcel pDest, final int pFlags) {

        super.writeToParcel(pDest, pFlags);
        // Dates go as serialized objects, so a null date is written as null and comes back null;
        // readFromParcel must follow this order.
        pDest.writeSerializable(mDateCreated);
        pDest.writeSerializable(mDateLastModified);

    }

    public void readFromParcel(final Parcel pReply) {

        // The order is important
        super.readFromParcel(pReply);
        // Reads the dates in the order writeToParcel wrote them; swapping these two lines would
        // swap created and modified.
        mDateCreated = (Date) pReply.readSerializable();
        mDateLastModified = (Date) pReply.readSerializable();

    }

}
