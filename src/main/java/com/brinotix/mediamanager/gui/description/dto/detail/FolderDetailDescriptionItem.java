/*
 * Adds a folder's creation date and item count to the fields of DetailDescriptionItem and carries
 * them through a Parcel. writeToParcel writes the parent's fields, then the date, then the count,
 * and readFromParcel must read them back in exactly that order or each value lands in the wrong
 * field.
 */
package com.brinotix.mediamanager.gui.description.dto.detail;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * Details of one folder: its creation date and the number of items it holds.
 */
public class FolderDetailDescriptionItem extends DetailDescriptionItem implements Parcelable {

    // ===========================================================
    // Fields
    // ===========================================================

    private Date mDateCreated;
    /**
     * Defaults to 0 until setTotalCount is called, and a folder parceled before that is read back
     * with 0.
     */
    private int mTotalCount;

    public FolderDetailDescriptionItem(final Parcel pIn) {

        // Reads nothing itself; date and count are restored only through what the parent's parcel
        // constructor does with pIn.
        super(pIn);

    }

    public FolderDetailDescriptionItem() {

        // Empty Constructor
    }

    public Date getDateCreated() {
        return mDateCreated;
    }

    public void setDateCreated(final Date pDateCreated) {
        mDateCreated = pDateCreated;
    }

    public int getTotalCount() {
        return mTotalCount;
    }

    public void setTotalCount(final int pTotalCount) {
        mTotalCount = pTotalCount;
    }

    /*
     ************************* Parcelable implementation ***************************
     */

    public static final Parcelable.Creator<FolderDetailDescriptionItem> CREATOR = new Parcelable.Creator<FolderDetailDescriptionItem>() {

        public FolderDetailDescriptionItem createFromParcel(final Parcel pIn) {

            return new FolderDetailDescriptionItem(pIn);
        }

        public FolderDetailDescriptionItem[] newArray(final int pSize) {

            return new FolderDetailDescriptionItem[pSize];
        }

    };

    // =======================================================================
    // Implementation of Parcelable
    // =======================================================================

    public void writeToParcel(final Parcel pDest, final int pFlags) {

        super.writeToParcel(pDest, pFlags);
        pDest.writeSerializable(mDateCreated);
        // Written as a plain int after the serialized date; readFromParcel reads it with readInt
        // at the same position.
        pDest.writeInt(mTotalCount);

    }

    public void readFromParcel(final Parcel pReply) {

        // The order is important
        super.readFromParcel(pReply);
        mDateCreated = (Date) pReply.readSerializable();
        mTotalCount = pReply.readInt();

    }

}
