package com.brinotix.mediamanager.gui.description.dto;

import com.brinotix.mediamanager.util.Log;

import java.io.Serializable;

public class ContentPermission implements Serializable{	
	
	private Permission mPermission = Permission.NONE;
	private Detail mDetail = Detail.NONE;
	
	public void describe(){
		Log.d("Permission", mPermission.toString());
		Log.d("Detail", mDetail.toString());
	}
	
	/**
	 * A null string keeps the current value. Any other string is resolved through the type's
	 * valueOf. setDetail follows the same rule.
	 */
	public void setPermission(String string) {
		if(string != null)
			mPermission = Permission.valueOf(string);
	}
	
	public void setDetail(String string) {
		if(string != null)
			mDetail = Detail.valueOf(string);
	}
	
	public boolean isVirus(){
		return mDetail.equals(Detail.VIRUS);
	}

	public boolean isCopyrigthed(){
		return (mPermission.equals(Permission.VIEW) && (mDetail.equals(Detail.COPYRIGHT)));
	}
	
	/**
	 * True for every permission except SHARE, including the default NONE.
	 */
	public boolean isShareForbidden(){
		return (!mPermission.equals(Permission.SHARE));
	}
	
	public boolean isBlockPending(){
		return mPermission.equals(Permission.BLOCK) && mDetail.equals(Detail.PENDING);
	}
	
	public boolean isPending(){
		return mDetail.equals(Detail.PENDING);
	}
	
	

}
