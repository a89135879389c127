package com.brinotix.mediamanager.datalayer.api.dvext.user.req;

import java.util.ArrayList;
import java.util.List;

/**
 * Request to remove files from the playlist identified by mUid. The no-argument form starts with
 * an empty UID and an empty list.
 */
public class PlaylistDefinitionUpdate {

	
	private String mUid   = "";
	private List<String> mFiles2Delete = new ArrayList<String>(); 
	
	public PlaylistDefinitionUpdate(){
		
	}
	
	public PlaylistDefinitionUpdate(String puid){
		mUid = puid;
		mFiles2Delete = new ArrayList<String>();
		
	}
	
	/**
	 * Stores the given list itself without copying, and null is accepted. Later changes the caller
	 * makes to the list show up here.
	 */
	public PlaylistDefinitionUpdate(String puid,  List<String> values){
		mUid = puid;
		mFiles2Delete = values;
	}
	/**
	 * Gets the Playlist UID
	 * @return Playlist UID
	 */
	public String getUid() {
		return mUid;
	}

	/**
	 * Sets the Playlist UID
	 * @param puid Playlist UID
	 */
	public void setUid(String puid) {
		this.mUid = puid;
	}

	/**
	 * Gets the File to delete list
	 * @return file to delete list
	 */
	public List<String> getFiles() {
		return mFiles2Delete;
	}

	/**
	 * Sets the File to delete list
	 * @param values file to delete list
	 */
	public void setFiles(List<String> values) {
		this.mFiles2Delete = values;
	}


	

}
