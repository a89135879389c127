/*
 * Represents a previous or next arrow entry among description items. It holds one of the two mode
 * constants and a group number, which starts as the not-in-a-group value.
 */
package com.brinotix.mediamanager.gui.description.dto;

public class ArrowDescriptionItem extends DescriptionItem{
	
	private static final long serialVersionUID = 1L;
	
	private int mMode;
	private int mGroupNumber;
	
	public boolean mSmall = false;
	
	/**
	 * Sentinel set by the constructor. setGroupNumber can replace it with any int, with no range
	 * check.
	 */
	public static final int GROUP_NUMBER_NOT_IN_A_GROUP = -1;
	
	public static final int MODE_PREVIOUS = 1;
	public static final int MODE_NEXT = 2;
	
	public ArrowDescriptionItem(int _mode){
		setMode(_mode);
		mGroupNumber = GROUP_NUMBER_NOT_IN_A_GROUP;
	}
	
	public void setGroupNumber(int _groupNumber){
		mGroupNumber = _groupNumber;
	}
	
	public int getGroupNumber(){
		return mGroupNumber;
	}

	public void setMode(int mMode) {
		this.mMode = mMode;
	}

	public int getMode() {
		return mMode;
	}
	
}
