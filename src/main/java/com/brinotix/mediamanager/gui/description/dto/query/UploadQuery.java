/*
 * Carries the parameters of an upload (local path, path on the server, repository name and two
 * flags) across Parcel boundaries. The parcel constructor reads the AbstractQuery part first and
 * then its own fields, in exactly the order writeToParcel writes them.
 */
package com.brinotix.mediamanager.gui.description.dto.query;

import android.os.Parcel;
import android.os.Parcelable;

public final class UploadQuery extends AbstractQuery implements Parcelable{
	
    private String mLocalPath;
    private String mPathOnServer;
    private String mRepoName;
    /**
     * These defaults hold only for the no-argument constructor; the Parcel constructor overwrites
     * both flags from the boolean array.
     */
    private boolean mUseWakeLock = true;
    private boolean mAutoResume = false;
    
    
    public UploadQuery() {
    	
    }
    
    public UploadQuery(Parcel source) {
    	super(source);
    	mLocalPath = source.readString();
    	mPathOnServer = source.readString();
    	mRepoName = source.readString();
    	// writeToParcel writes both flags as one two-element array, wake lock first, so it is read
    	// back with the same length and order.
    	boolean[] booleans= new boolean[2];
    	source.readBooleanArray(booleans);
    	mUseWakeLock = booleans[0];
    	mAutoResume = booleans[1];
     
    }
	


	public boolean isUseWakeLock() {
		return mUseWakeLock;
	}

	public void setUseWakeLock(boolean useWakeLock) {
		this.mUseWakeLock = useWakeLock;
	}

	public boolean isAutoResume() {
		return mAutoResume;
	}

	public void setAutoResume(boolean resume) {
		this.mAutoResume = resume;
	}

	
	public void setLocalPath(String path) {
		mLocalPath = path;
	}
	
	public String getLocalPath() {
		return mLocalPath;
	}



	public String getPathOnServer() {
		// A null or empty server path reads as "/", so both setPathOnServer(null) and
		// setPathOnServer("") yield the root path here and in equals.
		return mPathOnServer != null && !mPathOnServer.equals("") ? mPathOnServer : "/";
	}



	public void setPathOnServer(String pathOnServer) {
		this.mPathOnServer = pathOnServer;
	}



	public String getRepoName() {
		return mRepoName;
	}



	public void setRepoName(String repoName) {
		this.mRepoName = repoName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(mLocalPath);
		dest.writeString(mPathOnServer);
		dest.writeString(mRepoName);
		boolean[] booleans = {mUseWakeLock, mAutoResume};
		dest.writeBooleanArray(booleans );
	}
	
	public static final Creator<UploadQuery> CREATOR = new Creator<UploadQuery>() {

		@Override
		public UploadQuery createFromParcel(Parcel source) {
			return new UploadQuery(source);
		}

		@Override
		public UploadQuery[] newArray(int size) {
			return new UploadQuery[size];
		}
	};

	@Override
	public boolean equals(Object o) {
		if(o instanceof UploadQuery){
			UploadQuery query = (UploadQuery)o;
			// Only local path, server path and repository name are compared, so two queries that
			// differ only in wake lock or auto-resume are equal.
			if(mLocalPath.equals(query.getLocalPath()) && getPathOnServer().equals(query.getPathOnServer()) && mRepoName.equals(query.getRepoName()))
				return true;
		}
		return false;
	}


}
