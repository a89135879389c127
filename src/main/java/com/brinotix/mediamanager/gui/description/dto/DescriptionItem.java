/*
 * Base record for one entry in a media listing: identity and paths, names, content type,
 * permission, and the available transcoded image variants. Subclasses add their own fields and
 * display rules. In the parcel form, subclasses call super first and then append their own fields,
 * so the base field order in writeToParcel and the Parcel constructor is shared by every subclass.
 * Two items compare equal by id path for non-folder items, or by title, parent path and repository
 * name otherwise. The image methods pick the variant closest to a requested size and record its
 * dimensions for the size getters.
 */
package com.brinotix.mediamanager.gui.description.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.brinotix.mediamanager.datalayer.api.dv.user.repo.ContentType;
import com.brinotix.mediamanager.datalayer.api.dv.user.repo.ParsedImageInfo;
import com.brinotix.mediamanager.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Mother class of Details */
public class DescriptionItem implements Serializable, Parcelable {
	
	private final static String LOG_TAG = "mediamanager.gui.description.dto.DescriptionItem"; 
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Sets every string to a non-null value, so equals and the getters work on a fresh item. The
	 * creation date stays null, and the chosen image size stays -1 until a variant is picked.
	 */
	public DescriptionItem(){
		mIdPathFile = "";
		mParentPath = "";
		mTitle = "";
		mExtension = "";
		mAuthor = "";
		mContentType = new ContentType("", 0L);
		mContentToken = ""; 
		mFileType= "";
		mCollectionName= "";
		mThumbNailFileName = "";
		// The display title defaults to info, unlike the other strings, which start empty.
		mDetailTitle = "info";
		mRepoName = "";
		mFileName = "";
		mIsFolder = false;
		mContentPermission = new ContentPermission();
		mTranscodedPath = "";
		mImagesInfo = new ArrayList<ParsedImageInfo>();
		mSpecifiedImageWidth = -1;
		mSpecifiedImageHeight = -1;
		mIsDrm = false;
	}
	
	/**
	 * Reads fields in the same order writeToParcel writes them. Subclass constructors read their
	 * own fields right after this returns, so any change here also shifts their reads.
	 */
	public DescriptionItem(Parcel source){
		mIdPathFile = source.readString();
		mParentPath = source.readString();
		mTitle = source.readString();
		mExtension = source.readString();
		mAuthor = source.readString();
		mContentType = (ContentType) source.readSerializable();
		mContentToken = source.readString(); 
		mFileType= source.readString();
		mCreationDate = (Date) source.readSerializable();
		mCollectionName= source.readString();
		mThumbNailFileName = source.readString();
		mDetailTitle = source.readString();
		mRepoName = source.readString();
		mFileName = source.readString();
		
		// Index 0 is the folder flag and index 1 the DRM flag, matching writeToParcel.
		boolean[] boolArray = source.createBooleanArray();
		
		this.mIsFolder = boolArray[0];
		this.mIsDrm = boolArray[1];

		mContentPermission = (ContentPermission) source.readSerializable();
		mTranscodedPath = source.readString();
		
		// Field initializers run before this constructor body, so mImagesInfo is already an empty
		// list that readList fills.
		source.readList(mImagesInfo, ParsedImageInfo.class.getClassLoader());
		
		mSpecifiedImageWidth = source.readInt();
		mSpecifiedImageHeight = source.readInt();
		
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order is the wire format. It must mirror the Parcel constructor exactly, and
		// subclass writers append after this call.
		dest.writeString(mIdPathFile);
		dest.writeString(mParentPath);
		dest.writeString(mTitle);
		dest.writeString(mExtension);
		dest.writeString(mAuthor);
		dest.writeSerializable(mContentType);
		dest.writeString(mContentToken);
		dest.writeString(mFileType);
		dest.writeSerializable(mCreationDate);
		dest.writeString(mCollectionName);
		dest.writeString(mThumbNailFileName);
		dest.writeString(mDetailTitle);
		dest.writeString(mRepoName);
		dest.writeString(mFileName);
		
		boolean[] boolArray = {mIsFolder, mIsDrm};

		dest.writeBooleanArray(boolArray);

		dest.writeSerializable(mContentPermission);
		dest.writeString(mTranscodedPath);
		dest.writeList(mImagesInfo);
		dest.writeInt(mSpecifiedImageWidth);
		dest.writeInt(mSpecifiedImageHeight);

	}
	
	/**
	 * Rebuilds a plain DescriptionItem. Document and folder items declare their own CREATOR, so
	 * parceled instances come back as their own subclass.
	 */
	public static final Parcelable.Creator<DescriptionItem> CREATOR
		    = new Parcelable.Creator<DescriptionItem>() {
		public DescriptionItem createFromParcel(Parcel source) {
		    return new DescriptionItem(source);
		}
		public DescriptionItem[] newArray(int size) {
		    return new DescriptionItem[size];
		}
	};
	
	/**
	 * These defaults apply before either constructor body runs, so fields that a constructor does
	 * not touch keep them.
	 */
	protected String mIdPathFile = "";
	protected String mParentPath = "";
	protected String mTitle = "";
	protected String mExtension = "";
	protected String mAuthor = "";
	protected String mContentToken = ""; 
	protected String mFileType = "";
	private String mCollectionName = "";
	/**
	 * The only field the no-arg constructor leaves null. It is serialized whole in the parcel.
	 */
	private Date mCreationDate;
	private String mThumbNailFileName = "";
	protected String mDetailTitle = "";
	protected String mRepoName = "";
	protected String mFileName = "";
	protected boolean mIsFolder = false;
	protected boolean mIsDrm = false;
	protected ContentType mContentType;
	private ContentPermission mContentPermission;
	private String mTranscodedPath = "";
	
	/**
	 * Available image variants, each with a width, height and link, searched by the
	 * transcoded-path methods.
	 */
	private List<ParsedImageInfo> mImagesInfo = new ArrayList<ParsedImageInfo>();
	
	/**
	 * Size of the variant last chosen by getTranscodedPathToSpecificImage, or -1 until one is
	 * chosen.
	 */
	private int mSpecifiedImageWidth = -1;
	private int mSpecifiedImageHeight = -1;
	
	/**
	 * Marker that setRepoName looks for to cut a repository name out of a path.
	 */
	private static final String REPO_LINK = "/repository/";
	
	public boolean isIsFolder() {
		return mIsFolder;
	}
	
	public void setIsFolder(boolean isFolder) {
		this.mIsFolder = isFolder;
	}
	
	public String getGroupUID(){
		return "";
	}
	
	public void setParenPath(String parentPath){
		mParentPath = parentPath;
	}
	
	public String getParentPath(){
		return mParentPath;
	}

	public void setThumbNailFileName(String thumbNailPath){
		mThumbNailFileName = thumbNailPath;
	}
	
	public String getThumbNailFileName(){
		return mThumbNailFileName;
	}
	
	/**
	 * Placeholder shown for the base type. Document and folder items return their real title
	 * instead.
	 */
	public String getDisplayedTitle(){
		return "Loading...";
	}
	
	@Override
	public boolean equals(Object obj) {
		boolean result = false;
		if (obj instanceof DescriptionItem) {
			DescriptionItem item = (DescriptionItem) obj;
			
			if(mIdPathFile != null && !mIsFolder)
				result = mIdPathFile.equals(item.getIdPathFile());
			else{
				// If this item's title, parent path or repository name is null, the call throws.
				// The exception is logged and the result stays false.
				try {
					if((mTitle.equals(item.getTitle()) && mParentPath.equals(item.getParentPath()) && mRepoName.equals(item.getRepoName())))
						result = true;
				} catch(NullPointerException e){
					Log.e(LOG_TAG, "equals: NullPointerException caught!");
					e.printStackTrace();
				} catch(Exception e){
					Log.e(LOG_TAG, "equals: Exception caught!");
					e.printStackTrace();
				}
			}
		} else {
			result = false;
		}
		return result;
	}
	
	
	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		this.mTitle = title;
	}

	public String getExtension() {
		return mExtension;
	}

	public void setExtension(String extension) {
		this.mExtension = extension;
	}

	public String getAuthor() {
		return mAuthor;
	}

	public void setAuthor(String author) {
		this.mAuthor = author;
	}

	public String getIdPathFile() {
		return mIdPathFile;
	}

	public String getDetailTitle() {
		return mDetailTitle;
	}
	
	public void setIdPathFile(String idPathFile) {
		this.mIdPathFile = idPathFile;
	}
	
	public ContentType getContentType() {
		return mContentType;
	}
	
	/**
	 * Delegates to the ContentType, which must be non-null. The no-arg constructor sets one, but
	 * setContentType or a parcel can leave it null.
	 */
	public String getMimeType() {
		return mContentType.getType();
	}
	
	public void setContentType(ContentType contentType) {
		this.mContentType = contentType;
	}

	/**
	 * Subclasses may override this with a fixed value, as DocumentDescriptionItem does with
	 * DOCUMENT.
	 */
	public String getFileType() {
		return mFileType;
	}

	public String getContentToken() {
		return mContentToken;
	}

	public void setContentToken(String mContentToken) {
		this.mContentToken = mContentToken;
	}

	public String getCollectionName() {
		return mCollectionName;
	}
	
	/**
	 * Base items always report zero elements, and the matching setter ignores its argument.
	 */
	public int getNumberOfElements() {
		return 0;
	}
	
	public void setNumberOfElements(int numberOfElements) {
		//stub
	}

	public void setCollectionName(String collectionName) {
		this.mCollectionName = collectionName;
	}

	public void setCreationDate(Date creationDate) {
		this.mCreationDate = creationDate;
	}

	public Date getCreationDate() {
		return mCreationDate;
	}

	public String getRepoName() {
		return mRepoName;
	}

	/**
	 * Accepts either a plain name or a path containing /repository/. From a path it keeps only the
	 * segment right after the marker: x/repository/photos/a gives photos, and x/repository/photos
	 * also gives photos. A null argument leaves the current name unchanged.
	 */
	public void setRepoName(String mRepoName) {
		if(mRepoName != null){
		    String pathSt = mRepoName;			    			    
		    int index = pathSt.indexOf(REPO_LINK);
		    // Tests index > 0, so a string that starts with /repository/ is stored whole rather
		    // than cut.
		    if(index > 0){
		    	// Takes the rest of the path if no slash follows the repository
		    	// segment.
		    	int end = pathSt.indexOf("/", index + REPO_LINK.length());
		    	this.mRepoName = pathSt.substring(index + REPO_LINK.length(), end < 0 ? pathSt.length() : end);
		    }
		    else
		    	this.mRepoName = mRepoName;
		}

	}
	
	/**
	 * This getter and the permission getters below delegate to the ContentPermission, which must
	 * be non-null when they are called.
	 */
	public boolean getCopyrighted(){
		return mContentPermission.isCopyrigthed();
	}

	public void setContentPermission(ContentPermission mContentPermission) {
		this.mContentPermission = mContentPermission;
	}
	
	public ContentPermission getContentPermission(){
		return mContentPermission;
	}
	
	public boolean getVirus(){
		return mContentPermission.isVirus();
	}
	
	public boolean getShareForbidden(){
		return mContentPermission.isShareForbidden();
	}
	
	public boolean getBlockPending(){
		return mContentPermission.isBlockPending();
	}
	
	public boolean getPending(){
		return mContentPermission.isPending();
	}

	public String getTranscodedPath() {
		return mTranscodedPath;
	}

	public void setTranscodedPath(String mTranscodedPath) {
		this.mTranscodedPath = mTranscodedPath;
	}
	
	public void setFileName(String name){
		mFileName = name;
	}
	
	public String getFileName(){
		return mFileName;
	}

	/**
	 * Stores the list it is given. A null or empty list makes both transcoded-path methods return
	 * null.
	 */
	public void setImagesInfo(List<ParsedImageInfo> mImagesInfo) {
		this.mImagesInfo = mImagesInfo;
	}
	
	/**
	 * Targets half the first variant's size, using integer division. Example: a first variant of
	 * 800x600 gives a target of 400x300, which is then matched by
	 * getTranscodedPathToSpecificImage.
	 */
	public String getTranscodedPathToMediumImage() {
		if (mImagesInfo == null || mImagesInfo.size() == 0) {
			return null;
		} else {
			int mediumImgWidth = mImagesInfo.get(0).getImgWidth()/2;
			int mediumImgHeight = mImagesInfo.get(0).getImgHeight()/2;
			return getTranscodedPathToSpecificImage(mediumImgWidth, mediumImgHeight);
		}
	}
	
	/**
	 * Keeps the variant whose width and height differences are both no larger than the best so
	 * far, with at least one strictly smaller. On a tie, the earlier variant wins. Variants with a
	 * non-positive size or a null link path are skipped. Call this before reading
	 * getSpecifiedImageWidth or getSpecifiedImageHeight, since it sets them.
	 */
	public String getTranscodedPathToSpecificImage(int givenImgWidth, int givenImgHeight) {
		if (mImagesInfo == null || mImagesInfo.size() == 0) {
			return null;
		} else {
		
			// Large starting differences, so the first valid variant always replaces them.
			int diffW = 999999;
			int diffH = 999999;
			int currentSmallestDiff = -1;
			
			for (int i=0; i < mImagesInfo.size(); i++) {
				ParsedImageInfo img = mImagesInfo.get(i);
				if (img.getImgWidth() <= 0 || img.getImgHeight() <= 0
						||img.getImgLink().getPath() == null) {
					continue;
				}
				
				int tempDiffW = Math.abs(img.getImgWidth() - givenImgWidth);
				int tempDiffH = Math.abs(img.getImgHeight() - givenImgHeight);
				
				// Example with a target of 400x300: 1000x800 gives differences 600,500 and is
				// taken first. 500x500 gives 100,200 and replaces it. 380x100 gives 20,200 and
				// replaces that, because width is smaller and height is equal. A variant better in
				// width but worse in height is never taken.
				if ((tempDiffW < diffW && tempDiffH < diffH) ||
						(tempDiffW <= diffW && tempDiffH < diffH)  ||
						(tempDiffW < diffW && tempDiffH <= diffH)) {
					diffW = tempDiffW;
					diffH = tempDiffH;
					currentSmallestDiff = i;
				}
			}
			
			// No variant passed the filter, so the first one is used anyway. Its size may be
			// non-positive and its path may be null.
			if (currentSmallestDiff < 0) {
				currentSmallestDiff = 0;
			}
			
			// Records the chosen size as state, which the getters return until the next call.
			mSpecifiedImageWidth = mImagesInfo.get(currentSmallestDiff).getImgWidth();
			mSpecifiedImageHeight = mImagesInfo.get(currentSmallestDiff).getImgHeight();
			
			return mImagesInfo.get(currentSmallestDiff).getImgLink().getPath();
		}
	}

	public int getSpecifiedImageWidth() {
		return mSpecifiedImageWidth;
	}

	public int getSpecifiedImageHeight() {
		return mSpecifiedImageHeight;
	}
}
