package com.bridato.lcc.dv.ext.model;

import com.bridato.serialization.PropertyInfo;

import java.util.Date;
import java.util.Vector;

/**
 *
 * Class representing a Music file
 */
public class PlaylistElement extends Linkable {

	/** The filename. */
	protected String filename;

	/** The repository path. */
	protected String repositoryPath;

	/** The mime type. */
	protected String mimeType;

	/** The content permission. */
	protected String contentPermission;

	/** The size. */
	protected Long size;

	/** The version created. */
	protected Date versionCreated;

	/** The creation date. */
	protected String creationDate;

	/** The path id. */
	protected String pathId;

	/** The file attribute list. */
	protected Vector fileAttributeList = new Vector();

	/** The content token. */
	protected String contentToken;

	/** The content accessible. */
	protected Boolean contentAccessible;

	/** The extension. */
	protected String extension;

	/** The tags. */
	protected String tags;

	/** The title. */
	protected String title;

	/** The artist. */
	protected String artist;

	/** The year. */
	protected String year;

	/** The genre. */
	protected String genre;

	/** The album. */
	protected String album;

	/** The track. */
	protected String track;

	/**
	 * Instantiates a new playlist element.
	 */
	public PlaylistElement() {
		// The class name and namespace set here identify this element to the serializer; they must
		// match the parent and namespace reported by getPropertyInfo.
		_className = "PlaylistElement";
		_namespace = "http://playlist.dv.bridato.com/ns/1.0";
	}

	/**
	 * Gets the filename.
	 *
	 * @return the filename
	 */
	public String getFilename() {
		return filename;
	}

	/**
	 * Sets the filename.
	 *
	 * @param filename
	 *            the new filename
	 */
	public void setFilename(String filename) {
		this.filename = filename;
	}

	/**
	 * Gets the repository path.
	 *
	 * @return the repository path
	 */
	public String getRepositoryPath() {
		return repositoryPath;
	}

	/**
	 * Sets the repository path.
	 *
	 * @param repositoryPath
	 *            the new repository path
	 */
	public void setRepositoryPath(String repositoryPath) {
		this.repositoryPath = repositoryPath;
	}

	/**
	 * Gets the mime type.
	 *
	 * @return the mime type
	 */
	public String getMimeType() {
		return mimeType;
	}

	/**
	 * Sets the mime type.
	 *
	 * @param mimeType
	 *            the new mime type
	 */
	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	/**
	 * Gets the content permission.
	 *
	 * @return the content permission
	 */
	public String getContentPermission() {
		return contentPermission;
	}

	/**
	 * Sets the content permission.
	 *
	 * @param contentPermission
	 *            the new content permission
	 */
	public void setContentPermission(String contentPermission) {
		this.contentPermission = contentPermission;
	}

	/**
	 * Gets the size.
	 *
	 * @return the size
	 */
	public Long getSize() {
		return size;
	}

	/**
	 * Sets the size.
	 *
	 * @param size
	 *            the new size
	 */
	public void setSize(Long size) {
		this.size = size;
	}

	/**
	 * Gets the version created.
	 *
	 * @return the version created
	 */
	public Date getVersionCreated() {
		return versionCreated;
	}

	/**
	 * Sets the version created.
	 *
	 * @param versionCreated
	 *            the new version created
	 */
	public void setVersionCreated(Date versionCreated) {
		this.versionCreated = versionCreated;
	}

	/**
	 * Gets the creation date.
	 *
	 * @return the creation date
	 */
	public String getCreationDate() {
		return creationDate;
	}

	/**
	 * Sets the creation date.
	 *
	 * @param creationDate
	 *            the new creation date
	 */
	public void setCreationDate(String creationDate) {
		this.creationDate = creationDate;
	}

	/**
	 * Gets the path id.
	 *
	 * @return the path id
	 */
	public String getPathId() {
		return pathId;
	}

	/**
	 * Sets the path id.
	 *
	 * @param pathId
	 *            the new path id
	 */
	public void setPathId(String pathId) {
		this.pathId = pathId;
	}

	/**
	 * Gets the file attribute list.
	 *
	 * @return the file attribute list
	 */
	public Vector getFileAttributeList() {
		// Returns the live Vector, not a copy, so callers that add or remove items change this
		// element's list directly. There is no setter; the list is filled one item at a time
		// through setProperty.
		return fileAttributeList;
	}

	/**
	 * Gets the content token.
	 *
	 * @return the content token
	 */
	public String getContentToken() {
		return contentToken;
	}

	/**
	 * Sets the content token.
	 *
	 * @param contentToken
	 *            the new content token
	 */
	public void setContentToken(String contentToken) {
		this.contentToken = contentToken;
	}

	/**
	 * Checks if is content accessible.
	 *
	 * @return the boolean
	 */
	public Boolean isContentAccessible() {
		// May return null when the value was never set, so unboxing it straight into a boolean can
		// throw.
		return contentAccessible;
	}

	/**
	 * Sets the content accessible.
	 *
	 * @param contentAccessible
	 *            the new content accessible
	 */
	public void setContentAccessible(Boolean contentAccessible) {
		this.contentAccessible = contentAccessible;
	}

	/**
	 * Gets the extension.
	 *
	 * @return the extension
	 */
	public String getExtension() {
		return extension;
	}

	/**
	 * Sets the extension.
	 *
	 * @param extension
	 *            the new extension
	 */
	public void setExtension(String extension) {
		this.extension = extension;
	}

	/**
	 * Gets the tags.
	 *
	 * @return the tags
	 */
	public String getTags() {
		return tags;
	}

	/**
	 * Sets the tags.
	 *
	 * @param tags
	 *            the new tags
	 */
	public void setTags(String tags) {
		this.tags = tags;
	}

	/**
	 * Gets the title.
	 *
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Sets the title.
	 *
	 * @param title
	 *            the new title
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Gets the artist.
	 *
	 * @return the artist
	 */
	public String getArtist() {
		return artist;
	}

	/**
	 * Sets the artist.
	 *
	 * @param artist
	 *            the new artist
	 */
	public void setArtist(String artist) {
		this.artist = artist;
	}

	/**
	 * Gets the year.
	 *
	 * @return the year
	 */
	public String getYear() {
		return year;
	}

	/**
	 * Sets the year.
	 *
	 * @param year
	 *            the new year
	 */
	public void setYear(String year) {
		this.year = year;
	}

	/**
	 * Gets the genre.
	 *
	 * @return the genre
	 */
	public String getGenre() {
		return genre;
	}

	/**
	 * Sets the genre.
	 *
	 * @param genre
	 *            the new genre
	 */
	public void setGenre(String genre) {
		this.genre = genre;
	}

	/**
	 * Gets the album.
	 *
	 * @return the album
	 */
	public String getAlbum() {
		return album;
	}

	/**
	 * Sets the album.
	 *
	 * @param album
	 *            the new album
	 */
	public void setAlbum(String album) {
		this.album = album;
	}

	/**
	 * Gets the track.
	 *
	 * @return the track
	 */
	public String getTrack() {
		return track;
	}

	/**
	 * Sets the track.
	 *
	 * @param track
	 *            the new track
	 */
	public void setTrack(String track) {
		this.track = track;
	}

	/* (non-Javadoc)
	 * @see com.bridato.lcc.dv.ext.model.Linkable#setProperty(java.lang.String, java.lang.Object)
	 */
	public void setProperty(String name, Object value) {

		// Each branch casts the value to the type that getPropertyInfo reports for the same name;
		// a value of another type throws ClassCastException. Names not matched here fall through
		// to Linkable.
		if ("filename".equals(name)) {
			setFilename((String) value);
		} else if ("repositoryPath".equals(name)) {
			setRepositoryPath((String) value);
		} else if ("mimeType".equals(name)) {
			setMimeType((String) value);
		} else if ("contentPermission".equals(name)) {
			setContentPermission((String) value);
		} else if ("size".equals(name)) {
			// The size must arrive as a Long; an Integer or a String fails the cast.
			setSize((Long) value);
		} else if ("versionCreated".equals(name)) {
			setVersionCreated((Date) value);
		} else if ("creationDate".equals(name)) {
			setCreationDate((String) value);
		} else if ("pathId".equals(name)) {
			setPathId((String) value);
		} else if ("fileAttribute".equals(name)) {
			// "fileAttribute" appends rather than replaces, so each repeated element adds one
			// entry. Setting it twice keeps both values, and null is stored as an entry.
			fileAttributeList.addElement(value);
		} else if ("contentToken".equals(name)) {
			setContentToken((String) value);
		} else if ("contentAccessible".equals(name)) {
			setContentAccessible((Boolean) value);
		} else if ("extension".equals(name)) {
			setExtension((String) value);
		} else if ("tags".equals(name)) {
			setTags((String) value);
		} else if ("title".equals(name)) {
			setTitle((String) value);
		} else if ("artist".equals(name)) {
			setArtist((String) value);
		} else if ("year".equals(name)) {
			setYear((String) value);
		} else if ("genre".equals(name)) {
			setGenre((String) value);
		} else if ("album".equals(name)) {
			setAlbum((String) value);
		} else if ("track".equals(name)) {
			setTrack((String) value);
		} else {
			// Unmatched names, including "link" from NAMES, are handled by Linkable.
			super.setProperty(name, value);
		}
	}

	/* (non-Javadoc)
	 * @see com.bridato.lcc.dv.ext.model.Linkable#getProperty(java.lang.String)
	 */
	public Object getProperty(String name) {
		// The name chain must stay in step with setProperty and NAMES. "fileAttribute" returns the
		// whole list, not one item, so it is not symmetric with setProperty.
		return "filename".equals(name) ? getFilename()
				: "repositoryPath".equals(name) ? getRepositoryPath()
						: "mimeType".equals(name) ? getMimeType()
								: "contentPermission".equals(name) ? getContentPermission()
										: "size".equals(name) ? getSize()
												: "versionCreated".equals(name) ? getVersionCreated()
														: "creationDate".equals(name) ? getCreationDate()
																: "pathId".equals(name) ? getPathId()
																		: "fileAttribute".equals(name) ? fileAttributeList
																				: "contentToken".equals(name) ? getContentToken()
																						: "contentAccessible".equals(name) ? isContentAccessible() :
																						"extension".equals(name) ? getExtension()
																								: "tags".equals(name) ? getTags()
																										: "title".equals(name) ? getTitle()
																												: "artist".equals(name) ? getArtist()
																														: "year".equals(name) ? getYear()
																																: "genre".equals(name) ? getGenre()
																																		: "album".equals(name) ? getAlbum()
																																				: "track".equals(name) ? getTrack() : super.getProperty(name);
	}

	/* (non-Javadoc)
	 * @see com.bridato.lcc.dv.ext.model.Linkable#getPropertyInfo(java.lang.String, com.bridato.serialization.PropertyInfo)
	 */
	public void getPropertyInfo(String pName, PropertyInfo anInfo) {
		// Parent and namespace are written before the name check, so they are set even when the
		// name is passed on to super, which may overwrite them.
		anInfo.parent = "com.bridato.lcc.dv.ext.model.PlaylistElement";
		anInfo.namespace = "http://playlist.dv.bridato.com/ns/1.0";

		if ("filename".equals(pName)) {
			anInfo.name = "filename";
			anInfo.type = "java.lang.String";
			// Every property of this class uses flags 8, unlike RepositoryPath, which uses 16 and
			// 32 for its fields.
			anInfo.flags = 8;
		} else if ("repositoryPath".equals(pName)) {
			anInfo.name = "repositoryPath";
			anInfo.type = "java.lang.String";
			anInfo.flags = 8;
		} else if ("mimeType".equals(pName)) {
			anInfo.name = "mimeType";
			anInfo.type = "java.lang.String";
			anInfo.flags = 8;
		} else if ("contentPermission".equals(pName)) {
			anInfo.name = "contentPermission";
			anInfo.type = "java.lang.String";
			anInfo.flags = 8;
		} else if ("size".equals(pName)) {
			anInfo.name = "size";
			anInfo.type = "java.lang.Long";
			anInfo.flags = 8;
		} else if ("versionCreated".equals(pName)) {
			anInfo.name = "versionCreated";
			anInfo.type = "java.util.Date";
			anInfo.flags = 8;
		} else if ("creationDate".equals(pName)) {
			anInfo.name = "creationDate";
			anInfo.type = "java.lang.String";
			anInfo.flags = 8;
		} else if ("pathId".equals(pName)) {
			anInfo.name = "pathId";
			anInfo.type = "java.lang.String";
			anInfo.flags = 8;
		} else if ("fileAttribute".equals(pName)) {
			anInfo.name = "fileAttribute";
			anInfo.type = "java.util.Vector";
			// The element type tells the deserializer to build each list item as an Attribute
			// before setProperty appends it.
			anInfo.elementType = "com.bridato.lcc.dv.ext.model.Attribute";
			anInfo.flags = 8;
		} else if ("contentToken".equals(pName)) {
			anInfo.name = "contentToken";
			anInfo.type = "java.lang.String";
			anInfo.flags = 8;
		} else if ("contentAccessible".equals(pName)) {
			anInfo.name = "contentAccessible";
			anInfo.type = "java.lang.Boolean";
			anInfo.flags = 8;
		} else if ("extension".equals(pName)) {
			anInfo.name = "extension";
			anInfo.type = "java.lang.String";
			anInfo.flags = 8;
		} else if ("tags".equals(pName)) {
			anInfo.name = "tags";
			anInfo.type = "java.lang.String";
			anInfo.flags = 8;
		} else if ("title".equals(pName)) {
			anInfo.name = "title";
			anInfo.type = "java.lang.String";
			anInfo.flags = 8;
		} else if ("artist".equals(pName)) {
			anInfo.name = "artist";
			anInfo.type = "java.lang.String";
			anInfo.flags = 8;
		} else if ("year".equals(pName)) {
			anInfo.name = "year";
			anInfo.type = "java.lang.String";
			anInfo.flags = 8;
		} else if ("genre".equals(pName)) {
			anInfo.name = "genre";
			anInfo.type = "java.lang.String";
			anInfo.flags = 8;
		} else if ("album".equals(pName)) {
			anInfo.name = "album";
			anInfo.type = "java.lang.String";
			anInfo.flags = 8;
		} else if ("track".equals(pName)) {
			anInfo.name = "track";
			anInfo.type = "java.lang.String";
			anInfo.flags = 8;
		} else {
			// For "link" and other inherited names, Linkable fills in the info.
			super.getPropertyInfo(pName, anInfo);
		}
	}

	/** Names of the serialized properties. */
	private static final String NAMES[] = {
		"filename"
		, "repositoryPath"
		, "mimeType"
		, "contentPermission"
		, "size"
		, "versionCreated"
		, "creationDate"
		, "pathId"
		, "fileAttribute"
		, "contentToken"
		, "contentAccessible"
		, "extension"
		, "tags"
		, "title"
		, "artist"
		, "year"
		, "genre"
		, "album"
		, "track",
		"link"
	};

	/* (non-Javadoc)
	 * @see com.bridato.lcc.dv.ext.model.Linkable#getNames()
	 */
	public String[] getNames() {
		// Returns the shared static array; a caller that changes an entry changes it for every
		// instance.
		return NAMES;
	}
}
