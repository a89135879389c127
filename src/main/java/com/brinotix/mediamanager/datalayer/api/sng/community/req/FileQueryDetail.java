/*
 * Bundles a Path, a list of DataToSend items, a playlist id, a folder flag and several text
 * fields, and moves them between Android components as a Parcelable. The no-arg constructor gives
 * every field an empty value, except the source type, which starts as "sal". writeToParcel and the
 * Parcel constructor must handle the same fields in the same order. The platform rebuilds
 * instances through CREATOR, which routes into the Parcel constructor.
 */
package com.brinotix.mediamanager.datalayer.api.sng.community.req;

import android.os.Parcel;
import android.os.Parcelable;

import com.brinotix.mediamanager.datalayer.api.dv.user.repo.Path;
import com.brinotix.mediamanager.gui.sendview.DataToSend;

import java.util.ArrayList;
import java.util.List;

public class FileQueryDetail implements Parcelable {

    private Path mPath;
    private List<DataToSend> mSendList;
    private String mPlaylistId;
    private boolean mIsFolder;
    private String mSubject;
    private String mMessage;
    private String mTitle;
    private String mDescription;
    private String mContentToken;
    private String mSnsUid;
    private String mSourceType;

    public FileQueryDetail() {
        this.mPath = new Path("");
        this.mSendList = new ArrayList<DataToSend>();
        this.mPlaylistId = "";
        this.mIsFolder = false;
        this.mTitle = "";
        this.mSubject = "";
        this.mMessage = "";
        this.mDescription = "";
        this.mContentToken = "";
        this.mSnsUid = "";
        mSourceType = "sal";
    }

    public FileQueryDetail(Parcel in) {
        // Start from the defaults; the send list is filled in place and the description is not parceled
        this();
        // Reads must mirror writeToParcel field by field. Swapping any two reads shifts every
        // later value; for example, the subject would land in mMessage.
        this.mPath = new Path(in.readString());
        // readList appends to the empty list that this() created, using DataToSend's class loader,
        // so the list ends up holding the entries read from the parcel.
        in.readList(this.mSendList, DataToSend.class.getClassLoader());
        this.mPlaylistId = in.readString();
        // The folder flag travels as a one-element boolean array to match the array written in
        // writeToParcel; element 0 is the flag.
        boolean[] bArray = in.createBooleanArray();
        this.mIsFolder = bArray[0];
        this.mSubject = in.readString();
        this.mMessage = in.readString();
        this.mContentToken = in.readString();
        this.mSnsUid = in.readString();
        this.mSourceType = in.readString();
        this.mTitle  = in.readString();
    }

    public boolean isFolder() {
        return mIsFolder;
    }

    public void setIsFolder(boolean isFolder) {
        this.mIsFolder = isFolder;
    }

    public String getPlaylistId() {
        return mPlaylistId;
    }

    public void setPlaylistId(String playlistId) {
        this.mPlaylistId = playlistId;
    }

    public List<DataToSend> getSendList() {
        return mSendList;
    }

    public void setSendList(List<DataToSend> sendList) {
        this.mSendList = sendList;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String mMessage) {
        this.mMessage = mMessage;
    }

    public String getSubject() {
        return mSubject;
    }

    public void setSubject(String mSubject) {
        this.mSubject = mSubject;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    public Path getPath() {
        return mPath;
    }

    public void setPath(Path mPath) {
        this.mPath = mPath;
    }

    public String getContentToken() {
        return mContentToken;
    }

    public void setContentToken(String mContentToken) {
        this.mContentToken = mContentToken;
    }

    public String getSnsUid() {
        return mSnsUid;
    }

    public void setSnsUid(String mSnsUid) {
        this.mSnsUid = mSnsUid;
    }

    public String getSourceType() {
        return mSourceType;
    }

    public void setSourceType(String sourceType) {
        this.mSourceType = sourceType;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parceled data has no special contents, such as file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Only the path string is written, and the reader rebuilds the Path from that string.
        // mPath must be non-null here, or this call throws NullPointerException.
        parcel.writeString(mPath.getPath());
        parcel.writeList(mSendList);
        parcel.writeString(mPlaylistId);
        boolean[] bArray = {mIsFolder};
        parcel.writeBooleanArray(bArray);
        parcel.writeString(mSubject);
        parcel.writeString(mMessage);
        parcel.writeString(mContentToken);
        parcel.writeString(mSnsUid);
        parcel.writeString(mSourceType);
        parcel.writeString(mTitle);
    }

    /**
     * The platform looks up this static CREATOR to rebuild instances. createFromParcel delegates
     * to the Parcel constructor, and newArray returns an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<FileQueryDetail> CREATOR = new Parcelable.Creator<FileQueryDetail>() {
        @Override
        public FileQueryDetail createFromParcel(Parcel parcel) {
            return new FileQueryDetail(parcel);
        }

        @Override
        public FileQueryDetail[] newArray(int i) {
            return new FileQueryDetail[i];
        }
    };
}
