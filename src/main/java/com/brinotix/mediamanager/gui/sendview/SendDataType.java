package com.brinotix.mediamanager.gui.sendview;

/**
 * Kind of address a DataToSend or ContactData carries: a phone number or an e-mail address. The
 * constant's name travels in the parcel, so renaming one breaks parcels written earlier.
 */
public enum SendDataType {
	/**
	 * New kinds may be added freely. Only renaming or removing one breaks older parcels.
	 */
	NUMBER,
	EMAIL
}
