/*
 * Turns remote repository records (file nodes, folder nodes, playlist elements, playlist
 * definitions and summary results) into GUI description items, with a different item class for
 * each media kind. createDescription reads the "Mime-Type" system attribute through fillMimeType
 * and hands the node to the song, picture, movie or document builder. Each builder runs a fixed
 * sequence: fillCommonProp copies identity, content type, links and dates; fillSystemAttrib adds
 * author, title and permissions; fillNull falls back to the file name for an empty title; then the
 * builder adds fields for its own kind. Detail builders wrap one of these items and add dates,
 * resolution or tag fields, and most of them then log the node's attribute maps through describe.
 * All callers share one instance from getInstance, and the factory keeps no per-call state.
 */
package com.brinotix.mediamanager.gui.description;

import com.brinotix.mediamanager.datalayer.api.dv.user.repo.ContentType;
import com.brinotix.mediamanager.datalayer.api.dv.user.repo.FileNode;
import com.brinotix.mediamanager.datalayer.api.dv.user.repo.Link;
import com.brinotix.mediamanager.datalayer.api.dv.user.repo.Path;
import com.brinotix.mediamanager.datalayer.api.dv.user.repo.SummaryResult;
import com.brinotix.mediamanager.datalayer.api.dv.user.resp.FolderNode;
import com.brinotix.mediamanager.datalayer.api.dvext.user.req.PlayListDefinition;
import com.brinotix.mediamanager.datalayer.api.dvext.user.req.PlaylistElement;
import com.brinotix.mediamanager.gui.description.dto.ContentPermission;
import com.brinotix.mediamanager.gui.description.dto.DescriptionItem;
import com.brinotix.mediamanager.gui.description.dto.DocumentDescriptionItem;
import com.brinotix.mediamanager.gui.description.dto.FolderDescriptionItem;
import com.brinotix.mediamanager.gui.description.dto.MovieDescriptionItem;
import com.brinotix.mediamanager.gui.description.dto.NotSupportedDescriptionItem;
import com.brinotix.mediamanager.gui.description.dto.PictureAlbumsDescriptionItem;
import com.brinotix.mediamanager.gui.description.dto.PictureDescriptionItem;
import com.brinotix.mediamanager.gui.description.dto.SongDescriptionItem;
import com.brinotix.mediamanager.gui.description.dto.SongGroupsDescriptionItem;
import com.brinotix.mediamanager.gui.description.dto.VideoCollectionsDescriptionItem;
import com.brinotix.mediamanager.gui.description.dto.detail.DetailDescriptionItem;
import com.brinotix.mediamanager.gui.description.dto.detail.DocumentDetailDescriptionItem;
import com.brinotix.mediamanager.gui.description.dto.detail.FolderDetailDescriptionItem;
import com.brinotix.mediamanager.gui.description.dto.detail.MovieDetailDescriptionItem;
import com.brinotix.mediamanager.gui.description.dto.detail.NotSupportedDetailDescriptionItem;
import com.brinotix.mediamanager.gui.description.dto.detail.PictureDetailDescriptionItem;
import com.brinotix.mediamanager.gui.description.dto.detail.SongDetailDescriptionItem;
import com.brinotix.mediamanager.gui.description.dto.detail.SoundDetailDescriptionItem;
import com.brinotix.mediamanager.gui.description.local.LocalDescriptionHelper;
import com.brinotix.mediamanager.util.Converter;
import com.brinotix.mediamanager.util.DataStorage;
import com.brinotix.mediamanager.util.Log;

import java.text.MessageFormat;
import java.text.ParseException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class RemoteDescriptionFactory {

	public static final String LOG_TAG = "mediamanager.gui.description.RemoteDescriptionFactory";
	
	/**
	 * Created eagerly when the class loads, and the private constructor below blocks other
	 * instances, so getInstance always returns this object.
	 */
	private static final RemoteDescriptionFactory factory = new RemoteDescriptionFactory();
	
	private RemoteDescriptionFactory() {
		
	}
	
	public static RemoteDescriptionFactory getInstance() {
		return factory;
	}
	
	/**
	 * Fills common properties of all description
	 * @param description
	 * @param fileNode
	 */
	public void fillCommonProp(DescriptionItem description, FileNode fileNode) {
		// The content type starts as getContents() plus the size. fillSystemAttrib may later
		// replace its type with the "Mime-Type" attribute.
		description.setIdPathFile(fileNode.getId());
		ContentType c = new ContentType(fileNode.getContents(), fileNode.getSize());
		description.setContentType(c);
		description.setExtension(fileNode.getExtension());
		description.setContentToken(fileNode.getContentToken());
		description.setFileName(fileNode.getName());
		if(fileNode.getLinks() != null && fileNode.getLinks().size() > 0) {
			// Repository name is unpacked from the first link's path
			description.setRepoName(fileNode.getLinks().get(0).getPath()); 
		}
		// Only links whose rel is "content.alternate" (any case) and whose path contains
		// "alternateUid" set the transcoded path. If several links match, the last one wins. The
		// song and movie builders may later replace this value with a link matched by content
		// type.
		for(Link l : fileNode.getLinks()) {
			if(l.getRel().equalsIgnoreCase("content.alternate")) {
				if(l.getPath() != null && l.getPath().contains("alternateUid")) {
					description.setTranscodedPath(l.getPath());
				}
			}
		}
		description.setImagesInfo(fileNode.getImagesInfo());
		// The song, movie, picture and folder builders set this date again when last-modified is
		// non-null.
		description.setCreationDate(fileNode.getLastModified());
	}

	/**
	 * Detail items get a new bare DescriptionItem with the common properties only. No system
	 * attributes, permissions or title fallback are applied, so the inner title stays unset here.
	 */
	private void fillCommonProp(DetailDescriptionItem detailDescriptionItem,
			FileNode folderNode) {
		DescriptionItem item = new DescriptionItem();
		fillCommonProp(item, folderNode);
		detailDescriptionItem.setDescriptionItem(item);
	}

	/**
	 * For playlist elements the content type comes from the element's mime type, and the
	 * repository name is read directly instead of from a link.
	 */
	public void fillCommonProp(DescriptionItem description, PlaylistElement fileNode) {
		
		description.setIdPathFile(fileNode.getId());
		ContentType c = new ContentType(fileNode.getMimeType(), fileNode.getSize());
		description.setContentType(c);
		description.setExtension(fileNode.getExtension());
		description.setContentToken(fileNode.getContentToken());
		description.setRepoName(fileNode.getRepoName());
		description.setFileName(fileNode.getFilename());
		
		// A link whose rel is "content" (any case) replaces the id set above with its path. Every
		// other link overwrites the transcoded path, so the last non-content link wins. For
		// example, links [content A, preview B, alt C] give id A and transcoded path C.
		for(Link l : fileNode.getLinks()) {
			if(l.getRel().equalsIgnoreCase("content")) {
				description.setIdPathFile(l.getPath());
			} else {
				description.setTranscodedPath(l.getPath());
			}
		}
		description.setImagesInfo(fileNode.getImagesInfo());
		// Playlist elements use their version-created date as the creation date.
		description.setCreationDate(fileNode.getVersionCreated());
	}
	
	/**
	 * Fills partially Title and Artist
	 * @param item
	 * @param fileNode
	 */
	private void fillSystemAttrib(DescriptionItem item, FileNode fileNode) {
		// With no system attribute map, author and title stay unset, and the later fillNull call
		// replaces the empty title with the node name.
		Map<String, String> map = fileNode.getSystemAttributes();
		String mimeType = null;
		if(map != null) {
			item.setAuthor(map.get("Artist"));
			item.setTitle(map.get("Title"));
			mimeType = map.get("Mime-Type");
		}
		
		// When the node has no "Mime-Type" system attribute, the type that fillCommonProp took
		// from getContents() is kept; otherwise it is overwritten, so this method must run
		// after fillCommonProp.
		item.setContentPermission(createCPDetails(fileNode.getFileAttributes()));
		if(mimeType != null) item.getContentType().setType(mimeType);
	}

	/**
	 * Playlist elements carry artist, title and permission values directly. This variant never
	 * changes the content type set by fillCommonProp.
	 */
	private void fillSystemAttrib(DescriptionItem item, PlaylistElement fileNode) {
		item.setAuthor(fileNode.getArtist());
		item.setTitle(fileNode.getTitle());
		ContentPermission contentPermissions = new ContentPermission();
		contentPermissions.setPermission(fileNode.getContentPermission());
		contentPermissions.setDetail(fileNode.getContentPermissionDetail());
		item.setContentPermission(contentPermissions);
	}
	
	/**
	 * Returns an empty ContentPermission instead of null when the node has no file attributes.
	 * Missing "ContentPermissions" or "ContentPermissionsDetail" keys leave that field null.
	 */
	private ContentPermission createCPDetails(Map<String, String> fileAttributes) {
		ContentPermission contentPermissions = new ContentPermission();
		if(fileAttributes == null) return contentPermissions;
		contentPermissions.setPermission(fileAttributes.get("ContentPermissions"));
		contentPermissions.setDetail(fileAttributes.get("ContentPermissionsDetail"));
		return contentPermissions;
	}

	
	/**
	 * Returns DescriptionItem filled with Song items
	 * @param fileNode
	 * @return
	 */
	public SongDescriptionItem createSongDescriptionItem(FileNode fileNode) {
		// Passing true keeps a metadata title when one exists.
		return createSongDescriptoinItem(fileNode, true);
	}
	
	/**
	 * The order matters: fillSystemAttrib must follow fillCommonProp, which it may overwrite, and
	 * fillNull must follow fillSystemAttrib so it sees the metadata title. When
	 * showTitleIfPossible is false, the title is forced to the node name even if metadata had one.
	 */
	public SongDescriptionItem createSongDescriptoinItem(FileNode fileNode, boolean showTitleIfPossible) {
		SongDescriptionItem item = new SongDescriptionItem();
		fillCommonProp(item, fileNode);
		fillSystemAttrib(item, fileNode);
		fillNull(item, fileNode);
		if(!showTitleIfPossible) item.setTitle(fileNode.getName());
		// The first link with content type "audio/mpeg" replaces any transcoded path set by
		// fillCommonProp. The break keeps the first match.
		for(Link l : fileNode.getLinks()) {
			if(l.getContentType() != null && l.getContentType().equalsIgnoreCase("audio/mpeg")) {
				item.setTranscodedPath(l.getPath());
				break;
			}
		}
		// Length is set only when the file attribute map is non-empty. A map without "Duration",
		// such as {"Width": "640"}, gives an empty string, while a null or empty map leaves the
		// length untouched.
		if(fileNode.getFileAttributes() != null && !fileNode.getFileAttributes().isEmpty()) {
			String lengthTime = fileNode.getFileAttributes().get("Duration");
			if(lengthTime == null) lengthTime = "";
			item.setLengthTime(lengthTime);
		}
		if(fileNode.getLastModified() != null) {
			item.setCreationDate(fileNode.getLastModified());
		}
		if (fileNode.getParentPath() != null) {
			item.setParenPath(fileNode.getParentPath().toString());
		}
		if (fileNode.getFileAttributes().get("DRM_PROTECTED") != null){
			// Boolean.parseBoolean returns true only for "true" in any case. Values such as "yes"
			// or "1" give false.
			boolean val = Boolean.parseBoolean(fileNode.getFileAttributes().get("DRM_PROTECTED"));
			item.setIsDrmProtected(val);
		}
		return item;
	}

	/**
	 * Same order as the FileNode variant, but there is no title override, duration or DRM flag.
	 * The parent path comes from the element's Path.getParentPath() instead of toString().
	 */
	public SongDescriptionItem createSongDescriptoinItem(PlaylistElement fileNode) {
		SongDescriptionItem item = new SongDescriptionItem();
		fillCommonProp(item, fileNode);
		fillSystemAttrib(item, fileNode);
		fillNull(item, fileNode);
		for(Link l : fileNode.getLinks()) {
			if(l.getContentType() != null && l.getContentType().equalsIgnoreCase("audio/mpeg")) {
				item.setTranscodedPath(l.getPath());
				break;
			}
		}
		if(fileNode.getVersionCreated() != null) {
			item.setCreationDate(fileNode.getVersionCreated());
		}
		if (fileNode.getPath() != null) {
			item.setParenPath(fileNode.getPath().getParentPath());
		}
		return item;
	}
	
	/**
	 * Builds a minimal item from a path, repository and display name only. There is no content
	 * type, extension, token or links, and the author is the empty string rather than null.
	 */
	public DescriptionItem createSongDescriptoinItem(Path path, String repoName, String name) {
		SongDescriptionItem item = new SongDescriptionItem();
		item.setIdPathFile(path.getPath());
		item.setAuthor("");
		item.setRepoName(repoName);
		item.setTitle(name);
		return item;
	}
	
	/**
	 * Returns DescriptionItem filled with Song Group items
	 * @param summaryResult
	 * @return
	 */
	public DescriptionItem createSongGroupDescriptoinItem(SummaryResult summaryResult) {
		// A summary result gives only a name (its value) and a count. It is built with false,
		// while the playlist overload below passes true and also fills UID, date and repository
		// fields.
		SongGroupsDescriptionItem item = new SongGroupsDescriptionItem(false);
		item.setCollectionName(summaryResult.getValue());
		item.setNumberOfElements(summaryResult.getCount());
		return item;
	}
	
	/**
	 * Returns DescriptionItem filled with Song Group items
	 * @param playListDefinition
	 * @return
	 */
	public DescriptionItem createSongGroupDescriptoinItem(PlayListDefinition playListDefinition) {
		SongGroupsDescriptionItem item = new SongGroupsDescriptionItem(true);
		item.setCollectionName(playListDefinition.getName());
		// The element count is the size of the definition's path list, so a playlist with three
		// paths reports 3.
		item.setNumberOfElements(playListDefinition.getPath().size());
		item.setGroupUID(playListDefinition.getUid());
		item.setCreationDate(playListDefinition.getCreationDate());
		item.setReposName(playListDefinition.getRepoName());
		item.setReposPath(playListDefinition.getReposPath());
		return item;		
	}
	
	/**
	 * Returns DescriptionItem filled with Video Collection items
	 * @param playListDefinition
	 * @return
	 */
	public DescriptionItem createVideoCollectionDescriptoinItem(PlayListDefinition playListDefinition) {
		// Filled like the playlist song group, but without the repository name or path.
		VideoCollectionsDescriptionItem item = new VideoCollectionsDescriptionItem();
		item.setCollectionName(playListDefinition.getName());
		item.setNumberOfElements(playListDefinition.getPath().size());
		item.setGroupUID(playListDefinition.getUid());
		item.setCreationDate(playListDefinition.getCreationDate());
		return item;		
	}
	
	/**
	 * Returns DescriptionItem filled with Picture Album Collection items
	 * @param playListDefinition
	 * @return
	 */
	public DescriptionItem createPictureAlbumsDescriptoinItem(PlayListDefinition playListDefinition) {
		PictureAlbumsDescriptionItem item = new PictureAlbumsDescriptionItem();
		item.setCollectionName(playListDefinition.getName());
		item.setNumberOfElements(playListDefinition.getPath().size());
		item.setGroupUID(playListDefinition.getUid());
		item.setCreationDate(playListDefinition.getCreationDate());
		return item;		
	}

	
	/**
	 * Creates Movie Description Item
	 * @param fileNode
	 * @return
	 */
	public DescriptionItem createMovieDescriptoinItem(FileNode fileNode) {
		return createMovieDescriptoinItem(fileNode, true);
	}
	
	/**
	 * Follows the song builder's sequence, but the transcoded path comes from the first
	 * "video/3gpp" link. There is no duration, and a thumbnail location is added.
	 */
	public DescriptionItem createMovieDescriptoinItem(FileNode fileNode, boolean showTitleIfPossible) {
		MovieDescriptionItem item = new MovieDescriptionItem();
		fillCommonProp(item, fileNode);
		fillSystemAttrib(item, fileNode);
		fillNull(item, fileNode);
		if(!showTitleIfPossible) item.setTitle(fileNode.getName());
		for(Link l : fileNode.getLinks()) {
			if(l.getContentType() != null && l.getContentType().equalsIgnoreCase("video/3gpp")) {
				item.setTranscodedPath(l.getPath());
				break;
			}
		}
		
		if(fileNode.getLastModified() != null) {
			item.setCreationDate(fileNode.getLastModified());
		}
		if (fileNode.getParentPath() != null) {
			item.setParenPath(fileNode.getParentPath().toString());
		}
		item.setThumbNailFolderPath(DataStorage.getMovieThumbnailsFolder());
		// The thumbnail file name is the content token plus ".dat", so token "abc" gives "abc.dat"
		// in the movie thumbnails folder. A null token gives "null.dat" through string
		// concatenation.
		item.setThumbNailFileName(fileNode.getContentToken() + ".dat");
		if (fileNode.getFileAttributes().get("DRM_PROTECTED") != null){
			boolean val = Boolean.parseBoolean(fileNode.getFileAttributes().get("DRM_PROTECTED"));
			item.setIsDrmProtected(val);
		}
		return item;
	}
	
	/**
	 * Playlist counterpart of the movie builder, with no title override or DRM flag. The parent
	 * path comes from the element's Path.
	 */
	public DescriptionItem createMovieDescriptoinItem(PlaylistElement fileNode) {
		MovieDescriptionItem item = new MovieDescriptionItem();
		fillCommonProp(item, fileNode);
		fillSystemAttrib(item, fileNode);
		fillNull(item, fileNode);
		for(Link l : fileNode.getLinks()) {
			if(l.getContentType() != null && l.getContentType().equalsIgnoreCase("video/3gpp")) {
				item.setTranscodedPath(l.getPath());
				break;
			}
		}
		if(fileNode.getVersionCreated() != null) {
			item.setCreationDate(fileNode.getVersionCreated());
		}
		if (fileNode.getPath() != null) {
			item.setParenPath(fileNode.getPath().getParentPath());
		}
		item.setThumbNailFolderPath(DataStorage.getMovieThumbnailsFolder());
		item.setThumbNailFileName(fileNode.getContentToken() + ".dat");
		return item;
	}

	public DescriptionItem createMovieDescriptoinItem(Path path, String repoName, String name) {
		MovieDescriptionItem item = new MovieDescriptionItem();
		item.setIdPathFile(path.getPath());
		item.setAuthor("");
		item.setRepoName(repoName);
		item.setTitle(name);
		return item;
	}

	/**
	 * PictureDescriptionItem
	 * @param fileNode
	 * @return
	 */
	public DescriptionItem createPictureDescriptoinItem(FileNode fileNode) {
		return createPictureDescriptoinItem(fileNode, true);
	}

	/**
	 * Pictures do no transcoded-link lookup by content type. Their thumbnails go to the picture
	 * folder under the name token + ".dat".
	 */
	public DescriptionItem createPictureDescriptoinItem(FileNode fileNode, boolean showTitleIfPossible) {
		PictureDescriptionItem item = new PictureDescriptionItem();
		fillCommonProp(item, fileNode);
		fillSystemAttrib(item, fileNode);
		fillNull(item, fileNode);
		if(!showTitleIfPossible) item.setTitle(fileNode.getName());
		
		if(fileNode.getLastModified() != null) {
			item.setCreationDate(fileNode.getLastModified());
		}
		if (fileNode.getParentPath() != null) {
			item.setParenPath(fileNode.getParentPath().toString());
		}
		item.setThumbNailFolderPath(DataStorage.getPictureThumbnailsFolder());
		item.setThumbNailFileName(fileNode.getContentToken() + ".dat");
		return item;
	}
	
	/**
	 * Playlist counterpart of the picture builder. Creation date and parent path come from the
	 * element's version date and Path.
	 */
	public DescriptionItem createPictureDescriptoinItem(PlaylistElement fileNode) {
		PictureDescriptionItem item = new PictureDescriptionItem();
		fillCommonProp(item, fileNode);
		fillSystemAttrib(item, fileNode);
		fillNull(item, fileNode);
		if(fileNode.getVersionCreated() != null) {
			item.setCreationDate(fileNode.getVersionCreated());
		}
		if (fileNode.getPath() != null) {
			item.setParenPath(fileNode.getPath().getParentPath());
		}
		item.setThumbNailFolderPath(DataStorage.getPictureThumbnailsFolder());
		item.setThumbNailFileName(fileNode.getContentToken() + ".dat");
		return item;
	}
	
	public DescriptionItem createPictureDescriptoinItem(Path path, String repoName, String name) {
		PictureDescriptionItem item = new PictureDescriptionItem();
		item.setIdPathFile(path.getPath());
		item.setAuthor("");
		item.setRepoName(repoName);
		item.setTitle(name);
		return item;
	}
	
	/**
	 * IF TITLE IS NULL OR EMPTY FILL IT BY FILENODE NAME
	 * @param item
	 * @param fileNode
	 */
	private void fillNull(DescriptionItem item, FileNode fileNode) {
		// An empty title "" is treated the same as null, so metadata with a blank Title still
		// shows the node name.
		if(item.getTitle() == null || item.getTitle().length() == 0) item.setTitle(fileNode.getName());
	}

	/**
	 * Playlist elements fall back to getFilename() instead of a node name.
	 */
	private void fillNull(DescriptionItem item, PlaylistElement fileNode) {
		if(item.getTitle() == null || item.getTitle().length() == 0) item.setTitle(fileNode.getFilename());
	}
	
	/**
	 * NOT SUPPORTED DESCRIPTION
	 * @param fileNode
	 * @return
	 */
	public DescriptionItem createNotSupportedDescriptionItem(FileNode fileNode) {
		// The title set first is overwritten by fillSystemAttrib whenever the node has a system
		// attribute map, even with null if "Title" is absent. The null check below restores the
		// node name in that case. Note that the date goes through setDate, not setCreationDate.
		NotSupportedDescriptionItem item = new NotSupportedDescriptionItem();
		item.setTitle(fileNode.getName());
		fillCommonProp(item, fileNode);
		fillSystemAttrib(item, fileNode);
		if(fileNode.getLastModified() != null) {
			item.setDate(fileNode.getLastModified());
		}
		item.setSize("");
		if(item.getTitle() == null) {
			item.setTitle(fileNode.getName());
		}
		return item;
	}

	/**
	 * Only a present mime type other than "application/octet-stream" gives a
	 * DocumentDescriptionItem. A null type or octet-stream falls through to a
	 * NotSupportedDescriptionItem with the same common fields.
	 */
	public DescriptionItem createDocumentDescriptoinItem(FileNode fileNode) {
		DescriptionItem item;
		String mimeType = fillMimeType(fileNode);
		if (mimeType != null && mimeType.equals("application/octet-stream") == false) {
			DocumentDescriptionItem docItem = new DocumentDescriptionItem();
			item = docItem;
			// Set before fillSystemAttrib, which can replace it with a null metadata title. The
			// check further down puts the node name back.
			docItem.setTitle(fileNode.getName());
			fillCommonProp(item, fileNode);
			fillSystemAttrib(item, fileNode);
			if(fileNode.getLastModified() != null) {
				// The version-created field takes the last-modified value's toString() form, while
				// the creation date keeps the value itself.
				docItem.setVersionCreated(fileNode.getLastModified().toString());
				docItem.setCreationDate(fileNode.getLastModified());
				
			}
			if(fileNode.getParentPath() != null) {
				docItem.setParenPath(fileNode.getParentPath().toString());
			}
			docItem.setSize("");
			if(docItem.getTitle() == null) {
				docItem.setTitle(fileNode.getName());
			}
		} else {
			Log.d(LOG_TAG, "NotSupportedDescriptionItem(), " + fileNode.getName());

			// Unlike a document item, this one stores the modification time through setDate.
			NotSupportedDescriptionItem notSupportedItem = new NotSupportedDescriptionItem();
			item = notSupportedItem;
			notSupportedItem.setTitle(fileNode.getName());
			fillCommonProp(item, fileNode);
			fillSystemAttrib(item, fileNode);
			if(fileNode.getLastModified() != null) {
				notSupportedItem.setDate(fileNode.getLastModified());
			}
			notSupportedItem.setSize("");
			if(notSupportedItem.getTitle() == null) {
				notSupportedItem.setTitle(fileNode.getName());
			}
			if(fileNode.getParentPath() != null) {
				notSupportedItem.setParenPath(fileNode.getParentPath().toString());
			}
		}
		return item;
	}
	
	/**
	 * Folder Description Item
	 * @param folderNode
	 * @return
	 */
	public DescriptionItem createFolderDescriptionItem(FolderNode folderNode) {
		// Folders use the same fill sequence as files. The parent path is read with getPath()
		// instead of toString().
		FolderDescriptionItem item = new FolderDescriptionItem(1);
		item.setIsFolder(true);
		fillCommonProp(item, folderNode);
		fillSystemAttrib(item, folderNode);
		fillNull(item, folderNode);
		if(item.getTitle() == null) item.setTitle(folderNode.getName());
		if (folderNode.getParentPath() != null) {
			// A folder without a parent gets an empty string rather than null.
			item.setParentPath(folderNode.getParentPath().getPath());
		} else {
			item.setParentPath("");
		}
		if(folderNode.getLastModified() != null) {
			item.setCreationDate(folderNode.getLastModified());
		}
		return item;
	}
	
	/**
	 * Picture Detail Description Item
	 * @param fileNode
	 * @return
	 */
	public PictureDetailDescriptionItem createPictureDetailedItem(FileNode fileNode) {
		// Wraps a full picture item whose title comes from metadata, then adds detail fields from
		// the same node.
		PictureDetailDescriptionItem detailedItem = new PictureDetailDescriptionItem();
		detailedItem.setDescriptionItem(createPictureDescriptoinItem(fileNode));
		detailedItem.setName(fileNode.getName());
		// Dates come from the "Creation-Date" system attribute parsed by Converter. If it is
		// absent or fails with ParseException, last-modified is used instead. So an unparseable
		// string gives the same result as no attribute.
		String CreationDate = fileNode.getSystemAttributes().get("Creation-Date");

		
		if (CreationDate == null){
			detailedItem.setDateCreated(fileNode.getLastModified());
		} else {
			try {
				detailedItem.setDateCreated(Converter.stringDateToDate(CreationDate));
			} catch (ParseException e){
				detailedItem.setDateCreated(fileNode.getLastModified());
			}
		}
		
		detailedItem.setDateLastModified(fileNode.getLastModified());
		if (fileNode.getParentPath() != null) {
			detailedItem.getDescriptionItem().setParenPath(fileNode.getParentPath().toString());
		}
		// Resolution is set only when both "Width" and "Height" file attributes are present,
		// formatted by LocalDescriptionHelper. With either one missing, the resolution stays
		// unset.
		String imageWidth = fileNode.getFileAttributes().get("Width");
		String imageHeight = fileNode.getFileAttributes().get("Height");
		if(imageWidth != null && imageHeight != null) {
			String res = LocalDescriptionHelper.formatResolution(imageWidth, imageHeight);
			detailedItem.setResolution(res);
		}
		// Only writes the node's attribute maps to the debug log. It does not change the returned
		// item.
		this.describe(fileNode);
		return detailedItem;
	}
	
	/**
	 * Movie Detail Description Item
	 * @param fileNode
	 * @return
	 */
	public MovieDetailDescriptionItem createMovieDetailedItem(FileNode fileNode) {
		// Same creation-date fallback as the picture detail, but stored through setDate.
		MovieDetailDescriptionItem detailedItem = new MovieDetailDescriptionItem();
		detailedItem.setDescriptionItem(createMovieDescriptoinItem(fileNode));
		detailedItem.setName(fileNode.getName());

		String CreationDate = fileNode.getSystemAttributes().get("Creation-Date");
		if (CreationDate == null){
			detailedItem.setDate(fileNode.getLastModified());
		} else {
			try {
				detailedItem.setDate(Converter.stringDateToDate(CreationDate));
			} catch (ParseException e){
				detailedItem.setDate(fileNode.getLastModified());
			}
		}
		if (fileNode.getParentPath() != null) {
			detailedItem.getDescriptionItem().setParenPath(fileNode.getParentPath().toString());
		}
		// The raw "Duration" file attribute is stored unchanged and may be null. This differs from
		// the song list item, which turns a missing duration into "".
		detailedItem.setDuration(fileNode.getFileAttributes().get("Duration"));
		String imageWidth = fileNode.getFileAttributes().get("Width");
		String imageHeight = fileNode.getFileAttributes().get("Height");
		if(imageWidth != null && imageHeight != null) {
			String res = LocalDescriptionHelper.formatResolution(imageWidth, imageHeight);
			detailedItem.setResolution(res);
		}
		// Permissions are set on the detail item here, in addition to those fillSystemAttrib set
		// on the inner item.
		detailedItem.setContentPermission(createCPDetails(fileNode.getFileAttributes()));

		this.describe(fileNode);
		return detailedItem;
	}

	
	/**
	 * Song Detail Description Item
	 * @param fileNode
	 * @return
	 */
	public SongDetailDescriptionItem createSongDetailedItem(FileNode fileNode) {
		SongDetailDescriptionItem detailedItem = new SongDetailDescriptionItem();
		// The inner item keeps the metadata title with the name fallback. The detail's own title
		// set below is the raw "Title" attribute and is null when that attribute is absent.
		detailedItem.setDescriptionItem(createSongDescriptionItem(fileNode));
		if (fileNode.getParentPath() != null) {
			detailedItem.getDescriptionItem().setParenPath(fileNode.getParentPath().toString());
		}
		detailedItem.setName(fileNode.getName());
		detailedItem.setGenre(fileNode.getSystemAttributes().get("Genre"));
		detailedItem.setArtist(fileNode.getSystemAttributes().get("Artist"));
		detailedItem.setAlbum(fileNode.getSystemAttributes().get("Album"));
		detailedItem.setYear(fileNode.getSystemAttributes().get("Year"));
		detailedItem.setTitle(fileNode.getSystemAttributes().get("Title"));
		detailedItem.setTrack(fileNode.getSystemAttributes().get("Track"));
		String CreationDate = fileNode.getSystemAttributes().get("Creation-Date");
		if (CreationDate == null){
			detailedItem.setDate(fileNode.getLastModified());
		} else {
			try {
				detailedItem.setDate(Converter.stringDateToDate(CreationDate));
			} catch (ParseException e){
				detailedItem.setDate(fileNode.getLastModified());
			}
		}
		detailedItem.setDuration(fileNode.getFileAttributes().get("Duration"));
		detailedItem.setContentPermission(createCPDetails(fileNode.getFileAttributes()));
		this.describe(fileNode);
		return detailedItem;
	}
	
	/**
	 * Sound Detail Description Item
	 * @param fileNode
	 * @return
	 */
	public SoundDetailDescriptionItem createSoundDetailedItem(FileNode fileNode) {
		// Uses the private detail overload of fillCommonProp, so the inner item has only common
		// properties, with no title, author or permissions. Unlike the song detail, no creation
		// date or permission is set.
		SoundDetailDescriptionItem detailedItem = new SoundDetailDescriptionItem();
		fillCommonProp(detailedItem, fileNode);
		detailedItem.setName(fileNode.getName());
		detailedItem.setGenre(fileNode.getSystemAttributes().get("Genre"));
		detailedItem.setArtist(fileNode.getSystemAttributes().get("Artist"));
		detailedItem.setAlbum(fileNode.getSystemAttributes().get("Album"));
		detailedItem.setYear(fileNode.getSystemAttributes().get("Year"));
		detailedItem.setTitle(fileNode.getSystemAttributes().get("Title"));
		detailedItem.setDuration(fileNode.getFileAttributes().get("Duration"));
		this.describe(fileNode);
		return detailedItem;
	}

	public DocumentDetailDescriptionItem createDocumentDetailedItem(FileNode fileNode) {
		DocumentDetailDescriptionItem detailedItem = new DocumentDetailDescriptionItem();
		// The inner item may be a NotSupportedDescriptionItem when the mime type is null or
		// "application/octet-stream", because createDocumentDescriptoinItem makes that choice.
		detailedItem.setDescriptionItem(createDocumentDescriptoinItem(fileNode));
		detailedItem.setName(fileNode.getName());
		String CreationDate = fileNode.getSystemAttributes().get("Creation-Date");
		
		if (CreationDate == null){
			detailedItem.setDateCreated(fileNode.getLastModified());
		} else {
			try {
				detailedItem.setDateCreated(Converter.stringDateToDate(CreationDate));
			} catch (ParseException e){
				detailedItem.setDateCreated(fileNode.getLastModified());
			}
		}
		
		if (fileNode.getParentPath() != null) {
			detailedItem.getDescriptionItem().setParenPath(fileNode.getParentPath().toString());
		}
		this.describe(fileNode);
		return detailedItem;
	}

	/**
	 * Folder Detail Description Item
	 * @param folderNode
	 * @return
	 */
	public FolderDetailDescriptionItem createFolderDetailedItem(FileNode folderNode) {
		// A plain file node as folder gets only common properties on its inner item, with no
		// parent path or total count.
		FolderDetailDescriptionItem detailedItem = new FolderDetailDescriptionItem();
		fillCommonProp(detailedItem, folderNode);
		detailedItem.setName(folderNode.getName());
		detailedItem.setDateCreated(folderNode.getLastModified());
		this.describe(folderNode);
		return detailedItem;
	}
	
	/**
	 * Chosen over the FileNode overload when the caller's static type is FolderNode. The inner
	 * item comes from createFolderDescriptionItem, so title fallback and parent path are filled as
	 * well.
	 */
	public FolderDetailDescriptionItem createFolderDetailedItem(FolderNode folderNode) {
		FolderDetailDescriptionItem detailedItem = new FolderDetailDescriptionItem();
		detailedItem.setDescriptionItem(createFolderDescriptionItem(folderNode));
		detailedItem.setName(folderNode.getName());
		detailedItem.setDateCreated(folderNode.getLastModified());
		if (folderNode.getParentPath() != null) {
			// This stores the parent path's toString() through setParenPath, separate from the
			// setParentPath value that createFolderDescriptionItem built from getPath().
			detailedItem.getDescriptionItem().setParenPath(folderNode.getParentPath().toString());
		}

		detailedItem.setTotalCount(folderNode.getTotalCount());
		return detailedItem;
	}

	/**
	 * NotSupported Detail Description Item
	 * @param fileNode
	 * @return
	 */
	public NotSupportedDetailDescriptionItem createNotSupportedDetailedItem(FileNode fileNode) {
		NotSupportedDetailDescriptionItem detailedItem = new NotSupportedDetailDescriptionItem();
		detailedItem.setDescriptionItem(createNotSupportedDescriptionItem(fileNode));
		detailedItem.setName(fileNode.getName());
		String CreationDate = fileNode.getSystemAttributes().get("Creation-Date");
		if (CreationDate == null){
			detailedItem.setDateCreated(fileNode.getLastModified());
		} else {
			try {
				detailedItem.setDateCreated(Converter.stringDateToDate(CreationDate));
			} catch (ParseException e){
				detailedItem.setDateCreated(fileNode.getLastModified());
			}
		}
		
		if (fileNode.getParentPath() != null) {
			detailedItem.getDescriptionItem().setParenPath(fileNode.getParentPath().toString());
		}
		this.describe(fileNode);
		return detailedItem;
	}	

	/**
	 * return mimetype	for file node
	 * @param fileNode
	 * @return mimetype
	 */
	public String fillMimeType(FileNode fileNode) {
		// Returns null for a null node, a missing system attribute map or a missing "Mime-Type"
		// key. It logs only when a type is found.
		String res = null;
		// Retrieves mime type if available.	
		if (fileNode != null){
			Map<String,String> map = fileNode.getSystemAttributes();
			if(map != null) {
				String mimeType = map.get("Mime-Type");
				if (mimeType != null){
					res = mimeType;
					Log.d(LOG_TAG, "fillMimeType(): " + MessageFormat.format("file name ={0}, mime-type ={1}", fileNode.getName(), mimeType));
				}
			}
		}
		return res;
	}
	
	/**
	 * Create an DescriptionItem depending on mime-type
	 * @param fileNode
	 * @return DescriptionItem 
	 */
	public DescriptionItem createDescription(FileNode fileNode) {
		return createDescription(fileNode, true);
	}
	/**
	 * Nodes are routed by mime type. The first predicate that matches wins, in the order audio,
	 * picture, video, document. Anything else goes to the document builder.
	 */
	public DescriptionItem createDescription(FileNode fileNode, boolean showTitleIfPossible) {
		DescriptionItem item;
		String mimeType = fillMimeType(fileNode);
		// Null or octet-stream types are logged here. The returned item still comes from the
		// branch chain below.
		if (mimeType == null || mimeType.equals("application/octet-stream")) {
			Log.d(LOG_TAG, "NotSupportedDescriptionItem(), " + fileNode.getName());
			NotSupportedDescriptionItem notSupportedItem = new NotSupportedDescriptionItem();
		}
		if(TypeRecognized.isAudio(mimeType)) {
			item = createSongDescriptoinItem(fileNode, showTitleIfPossible);
		} else if(TypeRecognized.isPicture(mimeType)) {
			item = createPictureDescriptoinItem(fileNode, showTitleIfPossible);
		} else if(TypeRecognized.isVideo(mimeType)) {
			item = createMovieDescriptoinItem(fileNode, showTitleIfPossible);
		} else if(TypeRecognized.isDocument(mimeType)) {
			// Both this branch and the fallback use the document builder, which itself turns a
			// null or "application/octet-stream" type into a NotSupportedDescriptionItem.
			item = createDocumentDescriptoinItem(fileNode);
		} else {
			// Recognized as Document
			item = createDocumentDescriptoinItem(fileNode);
		}
		return item;
	}

	
	/**
	 * Logs the system, client and file attributes of the node
	 * @param fileNode
	 */
	private void describe(FileNode fileNode) {
		// Writes every entry of the system, client and file attribute maps, in that order, at
		// debug level, one log line per entry. Nothing is returned or stored.
		Set<Map.Entry<String, String>> set = fileNode.getSystemAttributes().entrySet();
		Iterator<Map.Entry<String, String>> iter = set.iterator();
		while(iter.hasNext()) {
			Map.Entry<String, String> e = iter.next();
			Log.d(LOG_TAG, "describe(): system attribute" + e.getKey() + " " + e.getValue());
		}
		
		iter = fileNode.getClientAttributes().entrySet().iterator();
		while(iter.hasNext()) {
			Map.Entry<String, String> e = iter.next();
			Log.d(LOG_TAG, "describe(): client attribute" + e.getKey() + " " + e.getValue());
		}
		
		iter = fileNode.getFileAttributes().entrySet().iterator();
		while(iter.hasNext()) {
			Map.Entry<String, String> e = iter.next();
			Log.d(LOG_TAG, "describe(): file attribute" + e.getKey() + " " + e.getValue());
		}
	}
	
}
