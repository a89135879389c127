package com.brinotix.mediamanager.gui.description.dto.query;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One social network known to the gateway: its display name, its SNS id (the last part of the
 * entry id, e.g. "FB") and, once the user is signed in to it, the user's uid there.
 */
public class SocialNetwork implements Parcelable {

    private String mName;
    private String mSnsId;
    private String mUid;

    public SocialNetwork() {
    }

    /**
     * Must read in the same order writeToParcel writes: name, SNS id, uid.
     */
    public SocialNetwork(Parcel in) {
        mName = in.readString();
        mSnsId = in.readString();
        mUid = in.readString();
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getSnsId() {
        return mSnsId;
    }

    public void setSnsId(String snsId) {
        mSnsId = snsId;
    }

    public String getUid() {
        return mUid;
    }

    public void setUid(String uid) {
        mUid = uid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeString(mSnsId);
        dest.writeString(mUid);
    }

    public static final Parcelable.Creator<SocialNetwork> CREATOR = new Parcelable.Creator<SocialNetwork>() {
        @Override
        public SocialNetwork createFromParcel(Parcel in) {
            return new SocialNetwork(in);
        }

        @Override
        public SocialNetwork[] newArray(int size) {
            return new SocialNetwork[size];
        }
    };
}
