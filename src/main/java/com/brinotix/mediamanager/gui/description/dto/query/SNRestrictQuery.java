/*
 * Carries three query restrictions, a mime-type flag, a default-folder flag and a string id, and
 * moves them through an Android Parcel. The id is read and written through getSnsId and setSnsId,
 * which use mUid.
 */
package com.brinotix.mediamanager.gui.description.dto.query;

import android.os.Parcel;
import android.os.Parcelable;

public class SNRestrictQuery implements Parcelable {

    private boolean mMimetype;
    private boolean mDefaultfolder;
    private String mUid;

    /**
     * Defaults are false, false and an empty id, so a new object holds no null field.
     */
    public SNRestrictQuery() {
        super();
        mMimetype = false;
        mDefaultfolder = false;
        mUid = "";
    }

    public SNRestrictQuery(Parcel in) {

        // readBooleanArray fills an existing array and needs the stored length to match, so this
        // size of 2 must stay equal to the array length written in writeToParcel.
        boolean[] boolArray = new boolean[2];
        in.readBooleanArray(boolArray);
        mMimetype = boolArray[0];
        mDefaultfolder = boolArray[1];

        mUid = in.readString();
    }

    public boolean isMimeType() {
        return mMimetype;
    }

    public void setMimeType(boolean inNewValue) {
        mMimetype = inNewValue;
    }

    public boolean isDefaultFolder() {
        return mDefaultfolder;
    }

    public void setDefaultFolder(boolean inNewValue) {
        mDefaultfolder = inNewValue;
    }

    public String getSnsId() {
        return mUid;
    }

    public void setSnsId(String inNewValue) {
        mUid = inNewValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel in, int flags) {

        // Order is both flags as one array, then the id, the same order the Parcel constructor
        // reads.
        boolean[] boolArray = { mMimetype, mDefaultfolder };
        in.writeBooleanArray(boolArray);

        in.writeString(mUid);
    }

    public static final Parcelable.Creator<SNRestrictQuery> CREATOR = new Parcelable.Creator<SNRestrictQuery>() {
        @Override
        public SNRestrictQuery createFromParcel(Parcel in) {
            return new SNRestrictQuery(in);
        }

        @Override
        public SNRestrictQuery[] newArray(int size) {
            return new SNRestrictQuery[size];
        }
    };
}
