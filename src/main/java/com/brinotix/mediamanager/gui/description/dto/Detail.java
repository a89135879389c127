package com.brinotix.mediamanager.gui.description.dto;

/**
 * Why a permission applies ("ContentPermissionsDetail" attribute); read by name with valueOf, so
 * the constants carry the server's spelling.
 */
public enum Detail {
	/**
	 * An unknown server value makes valueOf throw IllegalArgumentException.
	 */
	NONE,
	VIRUS,
	COPYRIGHT,
	PENDING
}
