package com.brinotix.mediamanager.datalayer.api.sng.community.req;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One restriction of a social network feature (code, name and value attributes of a restriction
 * node), e.g. the largest file a network accepts. Parcelable, because getAllSocialRestrictions
 * sends the list to the client.
 */
public class Restriction implements Parcelable {

    /**
     * All three are kept as text, so a numeric limit such as a size arrives as a string.
     */
    private String mRestrictionCode;
    private String mRestrictionName;
    private String mRestrictionValue;

    public Restriction() {
    }

    public Restriction(Parcel in) {
        readFromParcel(in);
    }

    public void setRestrictionCode(String code) {
        mRestrictionCode = code;
    }

    public void setRestrictionName(String name) {
        mRestrictionName = name;
    }

    public void setRestrictionVaule(String value) {
        mRestrictionValue = value;
    }

    /**
     * The platform finds this field by the name CREATOR. Without it getAllSocialRestrictions
     * cannot rebuild the list.
     */
    public static final Parcelable.Creator<Restriction> CREATOR = new Parcelable.Creator<Restriction>() {
        @Override
        public Restriction createFromParcel(Parcel in) {
            return new Restriction(in);
        }

        @Override
        public Restriction[] newArray(int size) {
            return new Restriction[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero, because the parcel carries only strings.
        return 0;
    }

    /**
     * The read order must match writeToParcel: code, name, then value.
     */
    public void readFromParcel(Parcel reply) {
        mRestrictionCode = reply.readString();
        mRestrictionName = reply.readString();
        mRestrictionValue = reply.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings round-trip, so an unset field reads back as null.
        dest.writeString(mRestrictionCode);
        dest.writeString(mRestrictionName);
        dest.writeString(mRestrictionValue);
    }
}
