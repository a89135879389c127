/*
 * Declares the conversions from GUI list and item query objects into data-layer request parameters
 * for folder listings, collection summaries, playlists and single-file details. It also declares
 * helpers that turn item or collection type names into search query items and plain query strings.
 */
package com.brinotix.mediamanager.mappers;

import com.brinotix.mediamanager.datalayer.api.dv.user.req.dto.query.FileDetailQueryParameters;
import com.brinotix.mediamanager.datalayer.api.dv.user.req.dto.query.FolderDetailQueryParameters;
import com.brinotix.mediamanager.datalayer.api.dv.user.req.dto.query.SearchQueryParameters;
import com.brinotix.mediamanager.datalayer.api.dv.user.req.query.SearchQueryItem;
import com.brinotix.mediamanager.datalayer.api.dvext.user.req.PlayListDefinitionParameters;
import com.brinotix.mediamanager.gui.description.dto.query.ItemQueryDto;
import com.brinotix.mediamanager.gui.description.dto.query.ListQueryDto;

public interface QueryMapper {

    FolderDetailQueryParameters folderMapper(ListQueryDto quryDto);

    SearchQueryItem toSearchQuery(String typeOfItem, String collectionName);

    SearchQueryParameters summaryMapper(ListQueryDto listQueryDto);

    PlayListDefinitionParameters playlistsMapper(ListQueryDto listQueryDto);

    String toQueryString(String typeOfCollections);

    FileDetailQueryParameters mapperToOneFile(ItemQueryDto itemQueryDto);
}
