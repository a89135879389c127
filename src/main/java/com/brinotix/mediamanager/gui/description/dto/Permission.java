package com.brinotix.mediamanager.gui.description.dto;

/**
 * What the server lets the user do with a file ("ContentPermissions" attribute); read by name with
 * valueOf, so the constants carry the server's spelling.
 */
public enum Permission {
	/**
	 * An unknown server value makes valueOf throw IllegalArgumentException.
	 */
	NONE,
	VIEW,
	SHARE,
	BLOCK
}
