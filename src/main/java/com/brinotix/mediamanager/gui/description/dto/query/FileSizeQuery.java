package com.brinotix.mediamanager.gui.description.dto.query;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Size lookup request carrying the same item description as a download query, without local path
 * or size. The parcel ends with a two-element boolean array.
 */
public final class FileSizeQuery extends AbstractQuery implements Parcelable {
    
    /**
     * Remote path to item.
     */
    private String mRemotePath;

    /**
     * Item identificator.
     */
    private String mContentToken;

    /**
     * Item width.
     */
    private int mWidth;

    /**
     * Item height.
     */
    private int mHeight;

    /**
     * Is preview picture downloading.
     */
    private boolean mDownloadingPreviewPicture = false;

    /**
     * Transcoded  item path to location where file will be saved.
     */
    private String mTranscodedPath = "";

    /**
     * Type of the queried item.
     */
    private String mTypeOfItem = "";

    /**
     * Is item progressive.
     */
    private boolean mIsProgressive = false;

    /**
     * Only preview is needed.
     */
    private boolean mOnlyPreview = false;
    
    /**
     * Gets remote path to item.
     * @return remote path to item
     */
    public String getRemotePath() {
        return mRemotePath;
    }
    
    /**
     * Sets remote path to item.
     * @param remotePath
     */
    public void setRemotePath(final String remotePath) {
        mRemotePath = remotePath;
    }

    /**
     * Gets item identificator.
     * @return item identificator
     */
    public String getContentToken() {
        return mContentToken;
    }

    /**
     * Sets item identificator.
     * @param contentToken
     */
    public void setContentToken(final String contentToken) {
        mContentToken = contentToken;
    }

    /**
     * Gets item width.
     * @return item width
     */
    public int getWidth() {
        return mWidth;
    }
    
    /**
     * Sets item width.
     * @param width
     */
    public void setWidth(final int width) {
        mWidth = width;
    }

    /**
     * Gets item height.
     * @return item height
     */
    public int getHeight() {
        return mHeight;
    }
    
    /**
     * Sets item height.
     * @param height
     */
    public void setHeight(final int height) {
        mHeight = height;
    }

    /**
     * Gets flag monitoring is item progressive.
     * @return true if item is progressive, else false
     */
    public boolean getIsProgressive() {
        return mIsProgressive;
    }
    
    /**
     * Sets flag which monitor is progressive downloaded item.
     * @param isProgressive
     */
    public void setIsProgressive(final boolean isProgressive) {
        mIsProgressive = isProgressive;
    }
    
    /**
     * Gets status is only preview needed.
     * @return true if only preview is needed, else false
     */
    public boolean isOnlyPreview() {
        return mOnlyPreview;
    }
    
    /**
     * Set flag which show that only preview is needed.
     * @param onlyPreview
     */
    public void setOnlyPreview(final boolean onlyPreview) {
        mOnlyPreview = onlyPreview;
    }

    /**
     * Sets flag which monitor is preview picture downloading.
     * @param isDownloadingPreviewPicture
     */
    public void setDownloadingPreviewPicture(final boolean isDownloadingPreviewPicture) {
        mDownloadingPreviewPicture = isDownloadingPreviewPicture;
    }

    /**
     * Check if is preview picture downloading.
     * @return true if preview picture is downloading, else false
     */
    public boolean isDownloadingPreviewPicture() {
        return mDownloadingPreviewPicture;
    }

    // --[ Parcelable ]--

    public FileSizeQuery(final Parcel in) {
        // The base fields are read first, followed by this class's fields in the exact order
        // writeToParcel wrote them.
        super(in);
        mRemotePath = in.readString();

        // This must match the one-element array written for the preview-picture flag.
        // readBooleanArray rejects a length mismatch.
        final boolean[] isDownloadingArray = new boolean[1];
        in.readBooleanArray(isDownloadingArray);
        mDownloadingPreviewPicture = isDownloadingArray[0];

        mContentToken = in.readString();
        mWidth = in.readInt();
        mHeight = in.readInt();
        mTranscodedPath = in.readString();
        mTypeOfItem = in.readString();

        // Index 0 holds the progressive flag and index 1 holds preview-only, matching the order of
        // the second array in writeToParcel.
        final boolean[] isBooleans = new boolean[2];
        in.readBooleanArray(isBooleans);
        mIsProgressive = isBooleans[0];
        mOnlyPreview = isBooleans[1];
    }

    public static final Parcelable.Creator<FileSizeQuery> CREATOR = new Parcelable.Creator<FileSizeQuery>() {
        @Override
        public FileSizeQuery createFromParcel(final Parcel in) {
            return new FileSizeQuery(in);
        }

        @Override
        public FileSizeQuery[] newArray(final int size) {
            return new FileSizeQuery[size];
        }
    };

    public FileSizeQuery() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mRemotePath);

        // The preview-picture flag goes in its own array ahead of the token, separate from the
        // trailing flags array.
        final boolean[] isBooleans = new boolean[] { mDownloadingPreviewPicture };
        dest.writeBooleanArray(isBooleans);

        dest.writeString(mContentToken);
        dest.writeInt(mWidth);
        dest.writeInt(mHeight);
        dest.writeString(mTranscodedPath);
        dest.writeString(mTypeOfItem);

        // The progressive and preview-only flags are written last as a two-element array. The
        // reader allocates exactly two slots.
        final boolean[] isBooleans2 = new boolean[] { mIsProgressive, mOnlyPreview };
        dest.writeBooleanArray(isBooleans2);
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

    /**
     * Method sets type of the currently selected item.
     * 
     * @param typeOfItem
     *            is type of the currently selected item.
     */
    public void setTypeOfItem(final String typeOfItem) {
        mTypeOfItem = typeOfItem;
    }
    
    /**
     * Queries are equal when their remote paths are equal.
     * 
     * @return true if arguments are equals.
     */
    @Override
    public boolean equals(final Object object) {
        // Only the remote path takes part in the comparison. Instances of other query types are
        // never equal to this one.
        boolean returnedValue = false;
        if (object instanceof FileSizeQuery) {
            FileSizeQuery fileSizeQuery = (FileSizeQuery) object;
            returnedValue = mRemotePath.equals(fileSizeQuery.getRemotePath());
        }
        return returnedValue;
    }

}
