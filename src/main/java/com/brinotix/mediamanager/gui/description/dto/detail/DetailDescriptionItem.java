/*
 * Base holder for a detail view item: an icon id, a name and an optional DescriptionItem, passed
 * between Android components as a Parcel. writeToParcel and readFromParcel must keep the same
 * field order, and subclasses add their own fields after calling the super version. The Parcel
 * constructor calls readFromParcel, which runs a subclass override when there is one, so a single
 * constructor chain reads the whole subclass layout.
 */
package com.brinotix.mediamanager.gui.description.dto.detail;

import android.os.Parcel;
import android.os.Parcelable;

import com.brinotix.mediamanager.gui.description.dto.DescriptionItem;

import java.io.Serializable;

public class DetailDescriptionItem implements Parcelable, Serializable {
    // ===========================================================
    // Constants
    // ===========================================================
    private static final String LOG_TAG = "DetailDescriptionItem";
    // ===========================================================
    // Fields
    // ===========================================================
    private String mIconId;
    private String mName;

    /**
     * Protected so subclass date setters can forward the creation date to it; may be null.
     */
    protected DescriptionItem mDescriptionItem;

    /**
     *************************** Parcelable implementation ***************************
     */
    public static final Parcelable.Creator<DetailDescriptionItem> CREATOR = new Parcelable.Creator<DetailDescriptionItem>() {

        public DetailDescriptionItem createFromParcel(final Parcel pIn) {

            return new DetailDescriptionItem(pIn);
        }

        public DetailDescriptionItem[] newArray(final int pSize) {

            return new DetailDescriptionItem[pSize];
        }

    };

    /**
     * readFromParcel can be overridden, so for a subclass this runs the subclass version and reads
     * its fields before the subclass field initializers execute.
     */
    public DetailDescriptionItem(final Parcel pIn) {

        readFromParcel(pIn);

    }
    /**
     ******************************************************************************
     */

    public DetailDescriptionItem() {

        // Empty Constructor
    }

    // ======================================================================
    // Getter & Setter
    // =======================================================================
    /**
     * @return the descriptionItem
     */
    public DescriptionItem getDescriptionItem() {

        return mDescriptionItem;
    }

    /**
     * @param pDescriptionItem the descriptionItem to set
     */
    public void setDescriptionItem(final DescriptionItem pDescriptionItem) {

        mDescriptionItem = pDescriptionItem;
    }

    public String getName() {

        return mName;
    }

    public void setName(final String pName) {

        mName = pName;
    }

    public String getIconId() {

        return mIconId;
    }

    public void setIconId(final String pIconId) {

        mIconId = pIconId;
    }

    // =======================================================================
    // Implementation of Parcelable
    // =======================================================================
    public int describeContents() {

        return 0;
    }

    public void writeToParcel(final Parcel pDest, final int pFlags) {

        pDest.writeString(mIconId);
        pDest.writeString(mName);
        // writeParcelable requires DescriptionItem to be Parcelable; a null item is written as a
        // null marker and read back as null.
        pDest.writeParcelable(mDescriptionItem, pFlags);

    }

    public void readFromParcel(final Parcel pReply) {

        // The order is important
        mIconId = pReply.readString();
        mName = pReply.readString();
        // DescriptionItem's class loader is passed so the nested object's class can be resolved
        // while unparcelling.
        mDescriptionItem = pReply.readParcelable(DescriptionItem.class.getClassLoader());

    }
}
