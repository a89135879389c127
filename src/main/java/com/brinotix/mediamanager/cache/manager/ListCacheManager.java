package com.brinotix.mediamanager.cache.manager;

import com.brinotix.mediamanager.gui.description.dto.DescriptionContainer;
import com.brinotix.mediamanager.gui.description.dto.query.ItemQueryDto;

/**
 * Cache of the description lists fetched from the server, keyed by the request parameters.
 */
public interface ListCacheManager {

	int sizeCache();

	DescriptionContainer getDescriptionItems(Object folder);

	DescriptionContainer getDescriptionItems(Object params, boolean cache);

	void saveDescriptors(Object folder, DescriptionContainer tempList);

	void saveDescriptors(Object params, DescriptionContainer descriptionContainer, boolean cache);

	/**
	 * Drops every cached list; CacheCleanerTask calls it when the lists stayed idle between two
	 * runs.
	 */
	void clearCache();

	void remove(ItemQueryDto q);

	void removeByUid(ItemQueryDto q);
}
