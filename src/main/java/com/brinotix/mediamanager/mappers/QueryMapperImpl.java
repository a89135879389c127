/*
 * Turns GUI list and item queries into data-layer parameter objects. Each list mapper takes a page
 * size from ListsPagingMechanism and a page number from whatPage. folderMapper builds a search
 * string from the item type's filter. It can add a creation-date range ending today in UTC and,
 * for a SearchQueryDto with a name, a free-text clause over the name and title fields that
 * ApiConfigManager supplies. toSearchQuery and toQueryString translate type names and return null
 * for names they don't list.
 */
package com.brinotix.mediamanager.mappers;

import com.brinotix.mediamanager.adapters.paging.ListsPagingMechanism;
import com.brinotix.mediamanager.configuration.ApiConfigManager;
import com.brinotix.mediamanager.datalayer.api.dv.user.repo.Path;
import com.brinotix.mediamanager.datalayer.api.dv.user.req.dto.query.FileDetailQueryParameters;
import com.brinotix.mediamanager.datalayer.api.dv.user.req.dto.query.FolderDetailQueryParameters;
import com.brinotix.mediamanager.datalayer.api.dv.user.req.dto.query.SearchQueryParameters;
import com.brinotix.mediamanager.datalayer.api.dv.user.req.query.SearchQueryItem;
import com.brinotix.mediamanager.datalayer.api.dvext.user.req.PlayListDefinitionParameters;
import com.brinotix.mediamanager.gui.description.dto.query.ItemQueryDto;
import com.brinotix.mediamanager.gui.description.dto.query.ListQueryDto;
import com.brinotix.mediamanager.gui.description.dto.query.PathListQueryDto;
import com.brinotix.mediamanager.gui.description.dto.query.SearchQueryDto;
import com.brinotix.mediamanager.util.Converter;
import com.brinotix.mediamanager.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class QueryMapperImpl implements QueryMapper {
	
	/**
	 * Filters in field:value form, chosen by toSearchQuery; TYPE_ALL and TYPE_ONLY_FILES hold the
	 * same value, so ALL and RECENT filter alike.
	 */
	public static String TYPE_DOCUMENT = "contentType:application/*";
			
	public static String TYPE_ALL = "file:true";
	public static String TYPE_ONLY_FILES = "file:true";
	
	public static String TYPE_MOVIE = "contentType:video/*";
	public static String TYPE_SOUND = "tags=frommysound";
	public static String TYPE_PICTURE = "contentType:image/*";
	
	public static String TYPE_SONG = "contentType:audio/*";
	
	private final ApiConfigManager mApiConfigManager = ApiConfigManager.getInstance();
	
	/**
	 * The name field appears twice because buildSearchStringFromFields matches the first name
	 * entry as a prefix and the second as the quoted whole name.
	 */
	private String[] getSongsSearchFields(){
		String[] fields = { mApiConfigManager.getSearchName(), mApiConfigManager.getSearchName(),  mApiConfigManager.getSearchTitle() };
		return fields;
	}
	
	private String[] getPicturesAndMoviesSearchFields(){
		String[] fields = { mApiConfigManager.getSearchName(),  mApiConfigManager.getSearchName() };
		return fields;
	}
	
	private String[] getDocumentsSearchFields(){
		String[] fields = { mApiConfigManager.getSearchName(),  mApiConfigManager.getSearchName() };
		return fields;
	}

	private String[] getOtherSearchFields(){
		// Title comes first here, so it gets the prefix pattern before the two name entries are
		// reached.
		String[] fields = { mApiConfigManager.getSearchTitle(), mApiConfigManager.getSearchName(),  mApiConfigManager.getSearchName() };
		return fields;
	}

	private String[] getAllFilesSearchFields(){
		String[] fields = { mApiConfigManager.getSearchTitle(),  mApiConfigManager.getSearchName() };
		return fields;
	}
	
	/**
	 * Builds a free-text clause that ORs the query name across the fields chosen for the item
	 * type, for folderMapper to put in front of its filter.
	 */
	private String buildSearchStringFromFields(SearchQueryDto query){
		
		Log.d("QueryMapper", "[buildSearchStringFromFields] " + query.getQueryName());
		
		String[] searchFields = null;
		
		// getTypeOfItem must be non-null here. Song types get name, name, title; picture and movie
		// types get name, name; DOCUMENT gets the same pair; anything else gets title, name, name.
		if(query.getTypeOfItem().equals("SONG") || query.getTypeOfItem().equals("SONG_WITH_SPECIFIC_ALBUM")
		|| query.getTypeOfItem().equals("SONG_WITH_SPECIFIC_ARTIST") || query.getTypeOfItem().equals("SONG_WITH_SPECIFIC_GENRE")
		|| query.getTypeOfItem().equals("SONG_WITH_SPECIFIC_PLAYLIST")){
			searchFields = getSongsSearchFields();
		}
		else if(query.getTypeOfItem().equals("PICTURE") || query.getTypeOfItem().equals("PICTURES_WITH_SPECIFIC_ALBUM")
				|| query.getTypeOfItem().equals("MOVIE") || query.getTypeOfItem().equals("MOVIES_WITH_SPECIFIC_COLLECTION")){
			searchFields = getPicturesAndMoviesSearchFields();
		}
		else if(query.getTypeOfItem().equals("DOCUMENT")){
			searchFields = getDocumentsSearchFields();
		}
		else{
			searchFields = getOtherSearchFields();
		}
		

		StringBuilder sBuilder = new StringBuilder();
		
		
		
		// Every list chosen above holds two or three fields, so the clause is always parenthesised
		// and stays one term when folderMapper ANDs it with other filters.
		if(searchFields.length > 1) sBuilder.append("(");
		
		int field_nr = 0; // if this is last field for search we don't need OR concatenation
		int name_field = 0; // number of name fields handled so far
		String queryName = "";
		// The trimmed name is URL-encoded once and reused in both the prefix form, name*, and the
		// quoted form, %22name%22, where %22 is an encoded double quote.
		String name = Converter.encodeUrl(query.getQueryName().trim() , true);
		
		queryName = name + "*";
		
		
		int field_count = searchFields.length;
		
		// The first name field matches the name as a prefix, the second one the whole quoted name
		
		for (String field : searchFields){
			field_nr++;
			// For songs with query "abc", the first name field lifts name_field to 1 and appends
			// name:abc*. The second appends name:%22abc%22 and lifts it to 2. Title then takes the
			// else branch and appends title:abc*. The three terms are joined by
			// getOrConcatenator().
			if(name_field == 1){
				if(field.equals(mApiConfigManager.getSearchName())){
					String queryName2 = "%22" + name + "%22";
					sBuilder.append(field + ":" + queryName2);
					name_field++;
				}
			}
			else{
				
				if(name_field == 0 && field.equals(mApiConfigManager.getSearchName())){
					name_field++;
				}
				
				sBuilder.append(field + ":" + queryName);
			}
			
			// A separator follows every field except the last, found by comparing field_nr with
			// field_count.
			if(field_nr < field_count){
				sBuilder.append(mApiConfigManager.getOrConcatenator());
			}
			
		}

		if(searchFields.length > 1) sBuilder.append(")");
		return sBuilder.toString();
	}
	
	@Override
	public FolderDetailQueryParameters folderMapper(ListQueryDto quryDto){
		
		// The same page size feeds both the count and the page computed by whatPage.
		int pageSize = ListsPagingMechanism.singePageCount(quryDto);
		
		FolderDetailQueryParameters folderParameters = new FolderDetailQueryParameters();
		folderParameters.setTypeOfItem(quryDto.getTypeOfItem());
		
		int firstPage = whatPage(quryDto.getStartItem(), pageSize);
		// Types that toSearchQuery doesn't list, such as SONG_WITH_SPECIFIC_PLAYLIST, get a null
		// search query item here.
		folderParameters.setSearchQuery(toSearchQuery(quryDto.getTypeOfItem(), Converter.encodeUrl(quryDto.getCollectionName(), true)));
		
		//modification date
		if(quryDto.getModificationDate() != null) {
			Date currentDate = Calendar.getInstance().getTime();
			// The pattern's literal T23:59:59.999Z fixes the time, so only today's date, taken in
			// UTC, comes from the clock. The range therefore closes at the end of the current UTC
			// day, which can differ from the local day near midnight.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T23:59:59.999Z'");
			formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
			String currentParsedDate = formatter.format(currentDate);
			
			// Appends the creation range after the type filter, from the DTO's modification date
			// to the end of today, joined with the AND and TO strings from ApiConfigManager.
			folderParameters.getSearchQuery().setQuery(
					folderParameters.getSearchQuery().getQuery()
					+ ApiConfigManager.getInstance().getAndConcatenator() 
					+ ApiConfigManager.getInstance().getSearchVersionCreated() 
					+ ":[" + quryDto.getModificationDate() + ApiConfigManager.getInstance().getToConcatenator() + currentParsedDate + "]"
					);
		}
		
		Log.d("QueryMapper","[searchQuery] " + folderParameters.getSearchQuery().getQuery());

		folderParameters.setSort(quryDto.getSorting());
		// Only path queries set branches. A null or empty path falls back to the encoded root "/",
		// and the list holds one Path either way.
		if (quryDto instanceof PathListQueryDto) {
			PathListQueryDto pathQuery = (PathListQueryDto) quryDto;
			List<Path> listOfBranches = new ArrayList<Path>();
			// So far it has one element
			if (pathQuery != null && pathQuery.getPath()!= null && pathQuery.getPath().length() > 0) {
				listOfBranches.add(new Path(Converter.encodeUrl(pathQuery.getPath())));
			} else {
				listOfBranches.add(new Path(Converter.encodeUrl("/")));
			}
			folderParameters.setListOfBranches(listOfBranches);
		}
		folderParameters.setCount(pageSize);
		// The page is the value from whatPage, not an item offset.
		folderParameters.setPage(firstPage);
		
		// build search from querybox
		if(quryDto instanceof SearchQueryDto) {
			if(((SearchQueryDto)quryDto).getQueryName() != null) {
				ApiConfigManager manager = ApiConfigManager.getInstance();
				SearchQueryDto squery = (SearchQueryDto)quryDto;
				String searchStringFromFields = buildSearchStringFromFields(squery);
				// Goes in front of everything built so far, so the result reads text clause, then
				// the type filter, then any date range, joined with the AND string.
				folderParameters.getSearchQuery().setQuery(
						searchStringFromFields
						+ manager.getAndConcatenator()
						+ folderParameters.getSearchQuery().getQuery());
			}
		}
			
		Log.d("QueryMapper","[searchQuery] " + folderParameters.getSearchQuery().getQuery());
		return folderParameters;
	}
	
	
	@Override
	public SearchQueryItem toSearchQuery(String typeOfItem, String collectionName) {
		
		Log.d("QueryMapper","[toSearchQuery()] typeOfItem=" + typeOfItem + " collectionName=" + collectionName);
		
		return   "DOCUMENT".equals(typeOfItem)?
				new SearchQueryItem(TYPE_DOCUMENT) : 
				"ALL".equals(typeOfItem) ?
				new SearchQueryItem(TYPE_ALL) :
				"RECENT".equals(typeOfItem) ?
				new SearchQueryItem(TYPE_ONLY_FILES) : 
				"MOVIE".equals(typeOfItem)?
				new SearchQueryItem(TYPE_MOVIE) :
				"SOUND".equals(typeOfItem)?
				new SearchQueryItem(TYPE_SOUND) :
				"PICTURE".equals(typeOfItem)?
				new SearchQueryItem(TYPE_PICTURE) : 
				"PICTURE_ITEM".equals(typeOfItem)?
				new SearchQueryItem(TYPE_PICTURE) :
				"SONG".equals(typeOfItem)?
			    new SearchQueryItem(TYPE_SONG) : 
			    "SONG_WITH_SPECIFIC_ALBUM".equals(typeOfItem)?
				    new SearchQueryItem("(album:%22" + Converter.encodeUrl(collectionName) + "%22" + " AND " + TYPE_SONG + ")"):
				"SONG_WITH_SPECIFIC_GENRE".equals(typeOfItem)?
			    new SearchQueryItem("(genre:%22" + Converter.encodeUrl(collectionName) + "%22" + " AND " + TYPE_SONG + ")"): 
			    "SONG_WITH_SPECIFIC_ARTIST".equals(typeOfItem)?
			    new SearchQueryItem("(artist:%22" + Converter.encodeUrl(collectionName) + "%22" + " AND " + TYPE_SONG + ")"): 
		        null;
		
	}
	
	/**
	 * The query is the field name from toQueryString, null for types it doesn't list, and start
	 * holds the page number from whatPage.
	 */
	@Override
	public SearchQueryParameters summaryMapper(ListQueryDto quryDto){
		
		int pageSize = ListsPagingMechanism.singePageCount(quryDto);
		
		SearchQueryParameters summaryParameters = new SearchQueryParameters();
		int firstPage = whatPage(quryDto.getStartItem(), pageSize);
			
		summaryParameters.setQuery(toQueryString(quryDto.getTypeOfItem()));
		summaryParameters.setSort(quryDto.getSorting());
		summaryParameters.setCount(pageSize);
		summaryParameters.setStart(firstPage);
		return summaryParameters;
	}
		
	@Override
	public PlayListDefinitionParameters playlistsMapper(ListQueryDto quryDto){
		
		int pageSize = ListsPagingMechanism.singePageCount(quryDto);
		
		PlayListDefinitionParameters playlistParameters = new PlayListDefinitionParameters();
		
		// For the four single-collection types, the collection name is sent as the playlist UID
		// and no type is set. Other types get a type from toQueryString instead; count and start
		// are filled alike in both cases.
		if ("MOVIES_WITH_SPECIFIC_COLLECTION".equals(quryDto.getTypeOfItem()) 
				|| "SONG_WITH_SPECIFIC_PLAYLIST".equals(quryDto.getTypeOfItem())
				|| "PICTURES_WITH_SPECIFIC_ALBUM".equals(quryDto.getTypeOfItem()) 
				|| "PICTURE_ITEM_FROM_PLAYLIST".equals(quryDto.getTypeOfItem())){
			
			playlistParameters.setSpecificPlaylistUID(quryDto.getCollectionName());
			playlistParameters.setCount(pageSize);
		} else {
			playlistParameters.setCount(pageSize);
			playlistParameters.setType(toQueryString(quryDto.getTypeOfItem()));
		}

		int page = whatPage(quryDto.getStartItem(), pageSize);

		playlistParameters.setStart(page);
		return playlistParameters;
		
	}
	
	/**
	 * PLAYLISTS maps to music, COLLECTIONS to video and PICTURE_ALBUMS to image; unknown or null
	 * input gives null.
	 */
	@Override
	public String toQueryString(String typeOfCollections){
		return "ALBUMS".equals(typeOfCollections) ?
						"album" :
						"ARTISTS".equals(typeOfCollections)?
						"artist" : 
						"GENRES".equals(typeOfCollections)?
						"genre" : 
						"PLAYLISTS".equals(typeOfCollections)?
						"music" :
						"COLLECTIONS".equals(typeOfCollections)?
						"video" :
						"PICTURE_ALBUMS".equals(typeOfCollections)?
						"image" :
						null;
	}
	
	
	/**
	 * Ceiling division of the start item by the page size: start 45 with size 20 gives 2+1 = 3,
	 * start 40 gives 2, and start 0 gives 0. A pageSize of zero throws ArithmeticException.
	 */
	private int whatPage(int page,int pageSize){
		return (page % pageSize == 0 ? page / pageSize : page / pageSize +1);
	}

	/**
	 * Wraps the item's file path, as given and without encoding, in a one-branch list and sets
	 * nothing else.
	 */
	@Override
	public FileDetailQueryParameters mapperToOneFile(ItemQueryDto itemQueryDto) {
		FileDetailQueryParameters file = new FileDetailQueryParameters();
		
		List<Path> listOfBranches = new ArrayList<Path>();
		
		String filepath = itemQueryDto.getPath().getFilePath();
		Path path = new Path(filepath);
		
		listOfBranches.add(path);
		file.setListOfBranches(listOfBranches);
		
		return file;
	}
	
	/**
	 * Returns the text after the first "path=": "/a/path=/b" has it at index 3, so substring(8)
	 * gives "/b". When it is absent, indexOf gives -1 and the first four characters are dropped; a
	 * null path, or a null string in it, gives null.
	 */
	private String huskedServerPath(Path path){
		return (path == null || path.getPath() == null ? null : path.getPath().substring(path.getPath().indexOf("path=") +5));
	}
	
	
	
}
