package com.brinotix.mediamanager.gui.description.dto.detail;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Details of a file of a type the service does not recognise: its creation and last-modified dates,
 * as a document has them.
 */
public class NotSupportedDetailDescriptionItem extends DocumentDetailDescriptionItem {

    /**
     * This class adds no fields, so its parcel is exactly the document's two dates.
     */
    public NotSupportedDetailDescriptionItem(final Parcel pIn) {

        super(pIn);

    }

    public NotSupportedDetailDescriptionItem() {

        // Empty Constructor
    }

    /**
     * This CREATOR makes unparcelling return this type rather than DocumentDetailDescriptionItem.
     */
    public static final Parcelable.Creator<NotSupportedDetailDescriptionItem> CREATOR = new Parcelable.Creator<NotSupportedDetailDescriptionItem>() {

        public NotSupportedDetailDescriptionItem createFromParcel(final Parcel pIn) {

            return new NotSupportedDetailDescriptionItem(pIn);
        }

        public NotSupportedDetailDescriptionItem[] newArray(final int pSize) {

            return new NotSupportedDetailDescriptionItem[pSize];
        }

    };

}
