package com.brinotix.mediamanager.adapters.paging;

import com.brinotix.mediamanager.configuration.ApiConfigManager;
import com.brinotix.mediamanager.gui.description.dto.query.ListQueryDto;
import com.brinotix.mediamanager.gui.description.dto.query.QueryDto;

/**
 * Decides how many items one page of a list holds.
 */
public class ListsPagingMechanism {

	/**
	 * The page size the query asks for; when it asks for none, the configured page size of its
	 * list type (music, videos, pictures, documents, recently uploaded, all files), else the
	 * general page size.
	 */
	public static int singePageCount(ListQueryDto query) {
		// A positive page size in the query wins; zero or a negative value means the query asks
		// for none.
		if (query.getPageSize() > 0) {
			return query.getPageSize();
		}
		ApiConfigManager config = ApiConfigManager.getInstance();
		String type = query.getTypeOfItem();
		// The constant is compared first, so a null type matches no branch and gets the general
		// page size.
		if (QueryDto.TYPE_SONG.equals(type)) {
			return config.getPageMusic();
		} else if (QueryDto.TYPE_MOVIE.equals(type)) {
			return config.getPageVideo();
		} else if (QueryDto.TYPE_PICTURE.equals(type)) {
			return config.getPagePictures();
		} else if (QueryDto.TYPE_DOCUMENT.equals(type)) {
			return config.getPageDocuments();
		} else if (QueryDto.TYPE_ONLY_FILES.equals(type)) {
			return config.getPageRecentlyUploaded();
		} else if (QueryDto.TYPE_ALL.equals(type) || QueryDto.TYPE_BROWSE_FOLDER.equals(type)) {
			return config.getPageBrowseAllFiles();
		}
		return config.getPageSize();
	}
}
