/*
 * Holds one sort request, a field and a direction, as a serializable value, along with string
 * constants for the fields and directions callers may pass. toString renders the pair as a
 * query-string fragment.
 */
package com.brinotix.mediamanager.datalayer.conn.dto;

import java.io.Serializable;

public class SortInfoDto implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final String FIELD_NAME = "name";
	public static final String FIELD_PATH = "path";
	public static final String FIELD_ALBUM = "album";
	public static final String FIELD_ARTIST = "artist";
	public static final String FIELD_GENRE = "genre";
	public static final String FIELD_SIZE = "size";
	public static final String FIELD_YEAR = "year";
	public static final String FIELD_EXT = "extension";
	public static final String FIELD_TAGS = "tags";
	public static final String FIELD_CRT_DATE = "creationDate";
	public static final String FIELD_TYPE = "type";
	public static final String FIELD_FILE = "file";
	/**
	 * Composite key of comma-separated fields, here "file,name", so a sort can name more than one
	 * field.
	 */
	public static final String FIELD_FILE_NAME = FIELD_FILE + "," + FIELD_NAME;
	public static final String FIELD_TITLR = "title";
	/**
	 * FIELD_TITLE and FIELD_TITLR hold the same string, so either can be used.
	 */
	public static final String FIELD_TITLE = FIELD_TITLR;
	public static final String FIELD_TITLE_NAME = FIELD_TITLE + "," + FIELD_NAME;
	public static final String FIELD_TYPE_NAME = FIELD_TYPE + "," + FIELD_NAME;
	public static final String FIELD_CNT_CECKSUM = "contentChecksum";
	public static final String FIELD_CT = "contentType";
	public static final String FIELD_VER_CRD = "versionCreated";
	
	public static final String SORT_ASC = "asc";
	/**
	 * Comma-separated directions, the same form as the comma-separated composite field keys.
	 */
	public static final String SORT_DESC_ASC = "desc,"+SORT_ASC;
	public static final String SORT_ASC_ASC = SORT_ASC+","+SORT_ASC;
	public static final String SORT_DESC = "desc";
	
	/**
	 * These defaults give an ascending sort by name when no setter is called.
	 */
	private String mField = FIELD_NAME;
	private String mSortType = SORT_ASC;

	/**
	 * @return the field
	 */
	public String getField() {
		return mField;
	}

	/**
	 * @param field the field to set
	 */
	public void setField(String field) {
		this.mField = field;
	}

	/**
	 * @return the sortType
	 */
	public String getSortType() {
		return mSortType;
	}

	/**
	 * @param sortType the sortType to set
	 */
	public void setSortType(String sortType) {
		this.mSortType = sortType;
	}

	@Override
	public String toString() {
		// Concatenates the values as given and ends with '&'; the defaults yield
		// "field=name&sortType=asc&".
		return "field=" + this.mField + "&sortType=" + this.mSortType+"&";
	}


}
