/*
 * Holds collection details for a detail view: a creation date, a file count for a sub collection
 * and a header title, added to the inherited icon, name and description item. Parcelling goes
 * through the inherited methods, which write only the base fields.
 */
package com.brinotix.mediamanager.gui.description.dto.detail;

import java.util.Date;

public class CollectionDetailDescriptionItem extends DetailDescriptionItem {

    // ===========================================================
    // Fields
    // ===========================================================
    /**
     * Creation date.
     */
    private Date mDate;
    /**
     * Total files for a specific sub collection.
     */
    private int mTotalFiles;
    /**
     * String used for displaying in detail item header
     */
    private String mDetailTitle;

    // ===========================================================
    // Getter & Setter
    // ===========================================================

    public void setDate(final Date eDate) {
        // Also pushes the date into the attached description item, if there is one;
        // setDescriptionItem only stores the reference, so a date set before attaching is not
        // copied over.
        mDate = eDate;
        if (mDescriptionItem != null) {
            mDescriptionItem.setCreationDate(eDate);
        }
    }

    public Date getGregorianCalendar() {
        return mDate;
    }

    public Date getDate() {
        return mDate;
    }

    public void setTotalFiles(final int pTotalFiles) {
        mTotalFiles = pTotalFiles;
    }

    public int getTotalFiles() {
        return mTotalFiles;
    }

    public void setDetailTitle(final String pDetailTitle) {
        mDetailTitle = pDetailTitle;
    }

    public String getDetailTitle() {
        return mDetailTitle;
    }

}
