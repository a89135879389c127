/*
 * Carries what a download request needs and moves it between components as a Parcel: remote and
 * local paths, a content token, width, height, size, transcoded path, item type and several flags.
 * Fields are written after the AbstractQuery state in one fixed order, and the Parcel constructor
 * reads them back in that order. The flags are packed into boolean arrays of one and three slots.
 * Equality depends only on the remote path.
 */
package com.brinotix.mediamanager.gui.description.dto.query;

import android.os.Parcel;
import android.os.Parcelable;

public final class DownloadQuery extends AbstractQuery implements Parcelable {
    public void setRemotePath(final String remotePath) {
        mRemotePath = remotePath;
    }

    public String getRemotePath() {
        return mRemotePath;
    }

    public void setLocalPath(final String localPath) {
        mLocalPath = localPath;
    }

    public String getLocalPath() {
        return mLocalPath;
    }

    public void setContentToken(final String contentToken) {
        mContentToken = contentToken;
    }

    public String getContentToken() {
        return mContentToken;
    }

    public void setWidth(final int width) {
        mWidth = width;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setHeight(final int height) {
        mHeight = height;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setIsProgressive(final boolean isProgressive) {
        mIsProgressive = isProgressive;
    }

    public boolean getIsProgressive() {
        return mIsProgressive;
    }

    public boolean isOnlyPreview() {
        return mOnlyPreview;
    }

    public void setOnlyPreview(final boolean onlyPreview) {
        mOnlyPreview = onlyPreview;
    }

    public void setDownloadingPreviewPicture(final boolean downloadingPreviewPicture) {
        mDownloadingPreviewPicture = downloadingPreviewPicture;
    }

    public boolean isDownloadingPreviewPicture() {
        return mDownloadingPreviewPicture;
    }

    private String  mRemotePath;
    private String  mLocalPath;
    private boolean mDownloadingPreviewPicture = false;
    private String  mContentToken;
    private int     mWidth;
    private int     mHeight;
    private int     mSize;
    private String  mTranscodedPath = "";
    private String  mTypeOfItem = "";

    private boolean mIsProgressive = false;
    private boolean mOnlyPreview = false;
    private boolean mUseWakeLock = true;
    private boolean mAutoResume = false;

    public boolean isUseWakeLock() {
        return mUseWakeLock;
    }

    public void setUseWakeLock(boolean useWakeLock) {
        this.mUseWakeLock = useWakeLock;
    }

    public boolean isAutoResume() {
        return mAutoResume;
    }

    // --[ Parcelable ]--

    public DownloadQuery(final Parcel in) {
        super(in);
        mRemotePath = in.readString();
        mLocalPath = in.readString();
        // readBooleanArray fills a preallocated array and throws a RuntimeException when the
        // stored length differs. This size must therefore match the one-element array that
        // writeToParcel writes.
        final boolean[] isDownloadingArray = new boolean[1];
        in.readBooleanArray(isDownloadingArray);
        mDownloadingPreviewPicture = isDownloadingArray[0];
        mContentToken = in.readString();
        // Width, height and size are all ints read in the order they were written, so swapping two
        // of them would silently exchange their values instead of failing.
        mWidth = in.readInt();
        mHeight = in.readInt();
        mSize = in.readInt();
        mTranscodedPath = in.readString();
        mTypeOfItem = in.readString();

        // Must stay at three to match the array built in writeToParcel, or readBooleanArray
        // throws.
        final boolean[] isBooleans = new boolean[3];
        in.readBooleanArray(isBooleans);
        mIsProgressive = isBooleans[0];
        mOnlyPreview = isBooleans[1];
        mUseWakeLock = isBooleans[2];
        mAutoResume = isBooleans[1];
    }

    public static final Parcelable.Creator<DownloadQuery> CREATOR = new Parcelable.Creator<DownloadQuery>() {
        @Override
        public DownloadQuery createFromParcel(final Parcel in) {
            return new DownloadQuery(in);
        }

        @Override
        public DownloadQuery[] newArray(final int size) {
            return new DownloadQuery[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The AbstractQuery part goes first so that super(in) in the Parcel constructor consumes
        // it before this class's fields.
        super.writeToParcel(dest, flags);
        dest.writeString(mRemotePath);
        dest.writeString(mLocalPath);
        // Written as its own one-element array between the local path and the content token; the
        // Parcel constructor reads it back at this same position.
        final boolean[] isDownloadingArray = new boolean[] { mDownloadingPreviewPicture };
        dest.writeBooleanArray(isDownloadingArray);
        dest.writeString(mContentToken);
        dest.writeInt(mWidth);
        dest.writeInt(mHeight);
        dest.writeInt(mSize);
        dest.writeString(mTranscodedPath);
        dest.writeString(mTypeOfItem);

        final boolean[] isBooleans = new boolean[] { mIsProgressive, mOnlyPreview, mUseWakeLock };
        // The second slot carries the auto-resume flag.
        isBooleans[1] = mAutoResume;
        dest.writeBooleanArray(isBooleans);
    }

    /**
     * Keeps the field defaults: wake lock on, every other flag off, transcoded path and item type
     * empty, and the other strings null.
     */
    public DownloadQuery() {
    }

    /**
     * Method returns size of item which needs to be downloaded.
     * @return the item size
     */
    public int getSize() {
        return mSize;
    }

    /**
     * Method sets selected item size.
     * @param size the item size
     */
    public void setSize(final int size) {
        mSize = size;
    }
    
    /**
     * Method gets path to the location where transcoded file will be saved.
     * @return path to the location where transcoded file will be saved
     */
    public String getTranscodedPath() {
        return mTranscodedPath;
    }
    
    /**
     * Method sets path to the location where transcoded file will be saved.
     * @param transcodedPath
     */
    public void setTranscodedPath(final String transcodedPath) {
      mTranscodedPath = transcodedPath;
    }

    public String getTypeOfItem() {
        return mTypeOfItem;
    }

    public void setTypeOfItem(final String typeOfItem) {
        mTypeOfItem = typeOfItem;
    }
    
    @Override
    public boolean equals(final Object object) {
        // Two queries are equal when their remote paths match, whatever their other fields. A
        // non-DownloadQuery argument, including null, gives false. This object's remote path must
        // be non-null, since it is dereferenced.
        boolean returnedValue = false;
        if (object instanceof DownloadQuery) {
            DownloadQuery downloadQuery = (DownloadQuery) object;
            returnedValue = mRemotePath.equals(downloadQuery.getRemotePath());
        }
        return returnedValue;
    }
}
