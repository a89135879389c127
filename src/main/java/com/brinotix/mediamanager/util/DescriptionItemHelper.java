package com.brinotix.mediamanager.util;

import android.view.View;

import com.brinotix.mediamanager.adapters.helpers.ViewHolder;

public class DescriptionItemHelper {
	/**
	 * Hides the description and length items if both are empty. Returns true if they were hidden
	 */
	public static boolean hideUselessItems(ViewHolder holder){
		boolean dismiss = false;
		
		// The items are hidden only when both views exist and both have empty text.
		if (holder.mDescription != null && holder.mDescription.getText().length() == 0)
			dismiss = true;
		if (holder.mLength != null && holder.mLength.getText().length() == 0 && dismiss) {
			dismiss = true;
			holder.mDescription.setVisibility(View.GONE);
			holder.mLength.setVisibility(View.GONE);
		} else {
			dismiss = false;
		}

		return dismiss;

	}
}
