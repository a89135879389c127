package com.brinotix.mediamanager.datalayer.api.dv.user.repo;

/**
 * Represents change of some object during synchronization data
 *
 */
public class Change {
	
	private DetailType mDetail;
	private TypeOfChange mTypeOfChange;
	
	/**
	 * The no-argument form leaves both fields null.
	 */
	public Change() {
	}
	
	/**
	 * @param detail type of changed element
	 * @param type type of change
	 */
	public Change(DetailType detail, String type ) {
		mDetail = detail;
		// The raw change type string is wrapped in a TypeOfChange.
		mTypeOfChange = new TypeOfChange(type);
	}

	public DetailType getDetail() {
		return mDetail;
	}
	
	public TypeOfChange getType() {
		return mTypeOfChange;
	}

}
