package com.brinotix.mediamanager.adapters.helpers;

import android.widget.TextView;

/**
 * Holds the text views of one description list row.
 */
public class ViewHolder {
	/**
	 * Public fields with no checks; both are null until set.
	 */
	public TextView mDescription;
	public TextView mLength;
}
