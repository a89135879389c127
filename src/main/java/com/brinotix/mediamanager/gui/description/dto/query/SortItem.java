/*
 * Pairs a sort direction with a sort field, both as integer codes, and carries them through an
 * Android Parcel. MAP_SORT_CLIENT2SERVICE turns either kind of code into the text name the service
 * expects.
 */
package com.brinotix.mediamanager.gui.description.dto.query;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class SortItem implements Parcelable {

    public static final int SORT_DIRECTION_ASC = 1;
    public static final int SORT_DIRECTION_DESC = 2;

    private int mSortMode = 0;

    public static final int FIELD_TITLE = 11;
    public static final int FIELD_NAME = 12;
    public static final int FIELD_TYPE = 13;
    public static final int FIELD_VER_CRD = 14;
    public static final int FIELD_FILE = 15;

    /**
     * Direction codes (1 and 2) and field codes (11 to 15) share this one map, which works because
     * their key ranges do not overlap; the defaults of 0 for mode and field have no entry, so a
     * lookup for them returns null.
     */
    public static HashMap<Integer, String> MAP_SORT_CLIENT2SERVICE = new HashMap<Integer, String>();

    static {
        MAP_SORT_CLIENT2SERVICE.put(SORT_DIRECTION_ASC, "asc");
        MAP_SORT_CLIENT2SERVICE.put(SORT_DIRECTION_DESC, "desc");

        MAP_SORT_CLIENT2SERVICE.put(FIELD_TITLE, "title");
        MAP_SORT_CLIENT2SERVICE.put(FIELD_NAME, "name");
        MAP_SORT_CLIENT2SERVICE.put(FIELD_TYPE, "type");
        MAP_SORT_CLIENT2SERVICE.put(FIELD_VER_CRD, "versionCreated");
        MAP_SORT_CLIENT2SERVICE.put(FIELD_FILE, "file");
    }

    public int describeContents() {

        return 0;
    }

    public SortItem(int sortMode, int sortField) {
        mSortMode = sortMode;
        mSortField = sortField;
    }

    public SortItem() {
        super();
    }

    /**
     * Reads the field first, then the mode, matching the order in writeToParcel.
     */
    private SortItem(Parcel source) {
        mSortField = source.readInt();
        mSortMode = source.readInt();

    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mSortField);
        dest.writeInt(mSortMode);

    }

    public static final Parcelable.Creator<SortItem> CREATOR = new Parcelable.Creator<SortItem>() {
        public SortItem createFromParcel(Parcel in) {
            return new SortItem(in);
        }

        public SortItem[] newArray(int size) {
            return new SortItem[size];
        }

    };

    public int getSortMode() {
        return mSortMode;
    }

    public void setSortMode(int mSortMode) {
        this.mSortMode = mSortMode;
    }

    public int getSortField() {
        return mSortField;
    }

    public void setSortField(int mSortField) {
        this.mSortField = mSortField;
    }

    /**
     * Declared last but still set to 0 before any constructor body runs, so the two-argument
     * constructor's value replaces it.
     */
    private int mSortField = 0;

}
