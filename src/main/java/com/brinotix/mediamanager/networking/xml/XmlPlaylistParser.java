/*
 * Turns XML responses read from an input stream into playlist objects using an Android pull
 * parser. parse() delegates to parsePlaylist, which builds a PlaylistNode with its total count,
 * its own links and one PlaylistElement per playlistElement tag. parsePlaylistDefinitions and
 * parsePlaylistDefinitionsThumbs build a PlayListDefinitions in the same way from
 * playlistDefinition tags. All three run one event loop that keeps a current item plus per-item
 * lists, which are attached to the item and replaced when its end tag arrives, and they rewrite
 * repositoryPath text into content URLs built from ApiConfigManager settings. Each method reads
 * mInputStream to END_DOCUMENT and then calls closeInputStream, so one instance serves a single
 * parse.
 */
package com.brinotix.mediamanager.networking.xml;

import android.util.Xml;

import com.brinotix.mediamanager.configuration.ApiConfigManager;
import com.brinotix.mediamanager.datalayer.api.dv.user.repo.Link;
import com.brinotix.mediamanager.datalayer.api.dv.user.repo.ParsedImageInfo;
import com.brinotix.mediamanager.datalayer.api.dv.user.repo.Path;
import com.brinotix.mediamanager.datalayer.api.dvext.user.req.PlayListDefinition;
import com.brinotix.mediamanager.datalayer.api.dvext.user.req.PlayListDefinitions;
import com.brinotix.mediamanager.datalayer.api.dvext.user.req.PlaylistElement;
import com.brinotix.mediamanager.datalayer.api.dvext.user.req.PlaylistNode;
import com.brinotix.mediamanager.util.Converter;
import com.brinotix.mediamanager.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Tag and attribute names are matched with equalsIgnoreCase throughout, so case differences in the
 * server XML do not change the result.
 */
public class XmlPlaylistParser extends BaseParser<Object>{
	
	
	  private static final String LOG_TAG = "XmlPlaylistParser";
	  
	/**
	 * Root tag of a playlist response whose totalCount attribute sets the playlist total;
	 * parsePlaylistDefinitionsThumbs also reads its count from this tag.
	 */
	static final  String NODE_PLAYLIST             = "playlist";
	/**
	 * Root tag whose totalCount attribute parsePlaylistDefinitions reads.
	 */
	static final  String NODE_PLAYLIST_DEFINITIONS = "playlistDefinitions";
	
	/**
	 * Each start tag with this name opens a new PlayListDefinition, and its end tag stores that
	 * definition in the result list.
	 */
	public static final  String NODE_PLAYLIST_DEFINITION = "playlistDefinition";
	public static final  String NODE_NAME            = "name";
	public static final  String NODE_UID             = "uid";
	public static final  String NODE_TYPE            = "type";
	public static final  String NODE_MSISDN          = "msisdn";  
	public static final  String NODE_EMAIL          = "email";
	
	/**
	 * Holds text of the form repo:/path, which the parsers split at the first ':/' and rebuild
	 * into a content URL.
	 */
	public static final  String NODE_REPOSITORY_PATH = "repositoryPath";

	// playlist
	static final  String NODE_PLAYLIST_ELEMENT = "playlistElement";
	/**
	 * Link tags are routed by position: before the first item they belong to the whole list, and
	 * from then on they belong to an item.
	 */
	static final  String NODE_LINK             = "link";
	static final  String NODE_TRACK            =  "track";
	static final  String NODE_ALBUM            =  "album";
	static final  String NODE_TITLE            =  "title";
	static final  String NODE_ARTIST           =  "artist";
	static final  String NODE_GENRE            =  "genre";
	static final  String NODE_YEAR             =  "year";
	static final String NODE_FILENAME = "filename";
	static final String NODE_SIZE = "size";
	static final String NODE_VERSION_CREATED = "versionCreated";
	static final String NODE_ORDER = "order";
	static final String NODE_EXPIRED = "expired";
	static final String NODE_CREATION_DATE = "creationDate";
	static final String NODE_EXTENSION = "extension";
	/**
	 * Values of the name attribute on fileAttribute tags; they select which permission setter
	 * receives the tag text.
	 */
	static final String ATTR_CONTENT_PERMISSION = "contentPermissions";
	static final String ATTR_CONTENT_PERMISSION_DETAIL = "contentPermissionsDetail";
	/**
	 * Attribute on the root tag; when Converter throws ParseException on its value, the total is
	 * set to 0.
	 */
	static final String ATTR_TOTAL_COUNT = "totalCount";
	static final String NODE_MIME_TYPE = "mimeType";
	static final String NODE_MIME_TYPE_REGEX = "mimeTypeRegex";
	
	/**
	 * Supplies the address and URI pieces that the rebuilt repository content URLs are made from.
	 */
	ApiConfigManager mApiConfig = ApiConfigManager.getInstance();
	
	
	/**
	 * The stream goes to the base class; the parse methods read it as mInputStream.
	 */
	public XmlPlaylistParser(InputStream body) throws IOException
	{
		super(body);
	}	
	
	/**
	 * Only the playlist format is reachable through parse(); definition responses need
	 * parsePlaylistDefinitions or parsePlaylistDefinitionsThumbs called directly.
	 */
	@Override
	public PlaylistNode parse() throws XmlPullParserException, IOException
	{
		
		return parsePlaylist();
	}
	

	  /** Parses playlist XML properties returning playlist Node   */ 
	 public PlaylistNode parsePlaylist() throws XmlPullParserException, IOException {
		    Log.d(LOG_TAG, "> parsePlaylist");

		    // playlist gets its total count as soon as the root tag is seen, but its links and
		    // elements only when END_DOCUMENT is reached.
		    PlaylistNode playlist = new PlaylistNode();
		    List<Link>               playlistLinks = new ArrayList<Link>();
		    // Stays null until the START_DOCUMENT event creates it; a pull parser reports that
		    // event first after setInput.
		    List<PlaylistElement>    elements      = null;
		    
		    XmlPullParser             parser       = Xml.newPullParser();
		    
		    // Per-item accumulators: links and imagesInfo are handed to the current element at its
		    // end tag and then replaced, so each element gets its own lists; reposPath collects
		    // the raw repositoryPath text.
		    List<Link> links  = new ArrayList<Link>();
		    List<Path> paths = new ArrayList<Path>();       
		    List<String> repos = new ArrayList<String>();
			List<String> names = new ArrayList<String>();
			List<String> reposPath = new ArrayList<String>();
			List<ParsedImageInfo> imagesInfo = new ArrayList<ParsedImageInfo>();

		    // A null encoding lets the pull parser work out the encoding itself.
		    parser.setInput(mInputStream, null);
		    
		    int eventType = parser.getEventType();

		    // Null until the first playlistElement start tag and never set back to null, so only
		    // link tags before the first item count as playlist-level links.
		    PlaylistElement cur_element = null;
		    // True when the current link was stored as a sized image link, which keeps it from
		    // being added again as a plain link.
		    boolean imagechecked = false;
		    boolean done = false;

		    while (eventType != XmlPullParser.END_DOCUMENT && !done) {
			      String name = null;

			      switch (eventType) {

		        	case XmlPullParser.START_DOCUMENT:
		        		elements = new ArrayList<PlaylistElement>();
		        		break;

		        	case XmlPullParser.START_TAG:
			         	// A tag that matches no constant is skipped, and its children are still
			         	// visited as ordinary events.
			         	name = parser.getName();
			         	
			         	boolean isPlayListLink = cur_element == null;
			         	
	         			// A playlist-level link takes its URL from the href attribute and falls
	         			// back to the tag text when href is absent; nextText leaves the parser on
	         			// the link's end tag.
	         			if(isPlayListLink) {
	         			            if (name.equalsIgnoreCase(NODE_LINK)){
	         			            	String type = parser.getAttributeValue(null, "type");
	         			            	String rel = parser.getAttributeValue(null, "rel");
	         			            	String url = parser.getAttributeValue(null, "href");
	         			            	if(url == null)
	         			            		url = parser.nextText();
		                        			playlistLinks.add(new Link(url, rel, type));
	        			            }
	         			}
		         			            
		             	// A ParseException from Converter on the attribute sets the total to 0
		             	// rather than aborting the parse.
		             	if (name.equalsIgnoreCase(NODE_PLAYLIST)){
    			            String totalcount = parser.getAttributeValue(null, ATTR_TOTAL_COUNT);
    			            Log.d(LOG_TAG, "totalCount="+totalcount);
    			            try{
    			            	playlist.setTotalCount(Converter.stringToLong(totalcount));
    			            }catch(ParseException e){
    			            	playlist.setTotalCount(0);
    			            }
		             	}
			            // Starts a new item; the child tags that follow fill its fields until its
			            // end tag.
			            if (name.equalsIgnoreCase(NODE_PLAYLIST_ELEMENT)){
			            	cur_element = new PlaylistElement();
			            } 
			            else 
			            {
			              // Every branch below reads text with nextText, which moves the parser
			              // onto the matching end tag so the loop's next() steps past it; the
			              // branches are separate ifs, but a tag name matches at most one of them.
			              if (cur_element != null) 
			              {
			            	  if (name.equalsIgnoreCase(NODE_LINK)){


				            	    // The image type, size, width and height come from attributes
				            	    // in the server's extension namespace, while rel is read
				            	    // without a namespace.
				            	    String type = parser.getAttributeValue("http://alternate.bridato.com/ns/1.0", "mimeType");
				            	    String rel = parser.getAttributeValue(null, "rel");
				            	    				            	    	
				            	    String url = "";
				            	    imagechecked = false;
				            	    				            	    
				            	    // Only JPEG links, compared ignoring case, can become image
				            	    // links; any other type, or no type, just takes the tag text
				            	    // as its URL.
				            	    if(type!=null && type.equalsIgnoreCase("image/jpeg"))
						            	{
				            	    	// An unparseable size attribute is ignored, which leaves
				            	    	// the size at 0.
				            	    	long sizeattr = 0 ;
										try {
											sizeattr = Converter.stringToLong(parser.getAttributeValue("http://alternate.bridato.com/ns/1.0", "size"));
										} catch (ParseException e1) {
											
										}

						            	    String width  = parser.getAttributeValue("http://alternate.bridato.com/ns/1.0", "width");
						            	    String height  = parser.getAttributeValue("http://alternate.bridato.com/ns/1.0", "height");
						            	    
						            	    
						            	    // a 64x64 thumbnail carries a "cid:" reference instead of a url
						            	    if(width!= null && height != null && width.equals(Integer.toString(64)) && height.equals(Integer.toString(64)))
						            	    {
						            	    	String contentToken="";
						            	    	int cidSize = "cid:".length();
						            	    	contentToken = parser.nextText();
						            	    	
						            	    	// Drops the first four characters, the length of the
						            	    	// cid: prefix, so the text cid:ab12 yields the token
						            	    	// ab12; url stays empty for this link.
						            	    	contentToken = contentToken.substring(cidSize, contentToken.length());

								   	    	 	cur_element.setCid(contentToken);
						            	    }
						            	    else
						            	    	url = parser.nextText();
					   	    	       
						            	    // A JPEG link with both width and height and rel equal
						            	    // to content.alternate becomes a sized image link and
						            	    // also a ParsedImageInfo entry; a 64x64 thumbnail that
						            	    // gets here carries an empty URL.
						            	    if(width!= null && height != null && "content.alternate".equals(rel))
						            	    {
						            	    	 // The Link constructor takes height before width,
						            	    	 // while ParsedImageInfo takes width then height.
						            	    	 // ParsedImageInfo parses both again with
						            	    	 // Integer.parseInt, which throws
						            	    	 // NumberFormatException on non-numeric text.
						            	    	 Link currentLink = new Link(url, rel, type, sizeattr, Converter.stringToInt(height), Converter.stringToInt(width));
						            	    	 imagechecked = true;
						            	    	 links.add(currentLink);
						            	    	 ParsedImageInfo imgInfo = new ParsedImageInfo(currentLink, Integer.parseInt(width), Integer.parseInt(height));
						            	    	 imagesInfo.add(imgInfo);
						            	    }
						            	    else
						            	    	imagechecked = false;
						            	}
						            	else
						            	{
						            		url = parser.nextText(); 
						            	}
				                        // Empty URLs are dropped, and a link just stored as an
				                        // image link is not added again. imagechecked is reset
				                        // at the start of every link.
				                        if (url!= null && url.length() > 0 && imagechecked == false)
				                        	links.add(new Link(url, rel, type));	    	           
			              }
			              
			              if (name.equalsIgnoreCase(NODE_FILENAME)){
			                cur_element.setFilename(parser.nextText());
			              }
			              
			              if (name.equalsIgnoreCase(NODE_MIME_TYPE)){
			                cur_element.setMimeType(parser.nextText());
			              }
			              // A fileAttribute tag must carry a name attribute, since attributeName
			              // is dereferenced directly; names other than the two permission names
			              // are skipped.
			              if ( name.equalsIgnoreCase("fileAttribute")){
			            	 String attributeName = parser.getAttributeValue(null, "name");
			            	 if(attributeName.equalsIgnoreCase(ATTR_CONTENT_PERMISSION))
			            	 {
			            		 cur_element.setContentPermission(parser.nextText());
			            	 }
			            	 else if(attributeName.equalsIgnoreCase(ATTR_CONTENT_PERMISSION_DETAIL))
			            	 {
			            		 cur_element.setContentPermissionDetail(parser.nextText());
			            	 }
			              }
			              if (name.equalsIgnoreCase("contentToken")){
			            	
			            	  cur_element.setContentToken(parser.nextText());

			              }
			              // For the text music:/a/b.mp3, ':/' is at index 5, giving repoName music
			              // and the remainder a/b.mp3, which becomes /a/b.mp3 before it is
			              // URL-encoded into the path query parameter. Text without ':/', or with
			              // it at index 0, is kept as the path unchanged and repoName stays empty.
			              if (name.equalsIgnoreCase(NODE_REPOSITORY_PATH)){
							  
							String repoName = "";
							String path = parser.nextText();
							reposPath.add(path);
							int pos = path.indexOf(":/");
							if(pos > 0){
								repoName = path.substring(0, pos);
								
								String tmp = path.substring(pos+2);
								// A remainder that already starts with / or its encoded form %2F
								// is left alone, so the slash is not doubled.
								if(tmp.startsWith("/") == false && tmp.startsWith("%2F") == false)
									tmp = "/" + tmp; //add '/' if not exist in server data
								
								// Joins the config pieces with repoName and ends in ?path= plus
								// the remainder passed through encodeUrl; the definition parsers
								// call decodeUrl at this step instead.
								path = mApiConfig.getDvAddr() 
									+ mApiConfig.getUriUser() 
									+ mApiConfig.getDvUserUid() 
									+ mApiConfig.getUriRepository() 
									+ repoName
									+ mApiConfig.getUriFile()
									+ mApiConfig.getUriContent()
									+ "?"					
									+ "path=" + Converter.encodeUrl(tmp);
							}
							
							// The element gets repoName and the rebuilt (or raw) path, while
							// reposPath keeps the original server text.
							cur_element.setRepoName(repoName);
							cur_element.setPath(Converter.stringToPath(path));
						
							// Only the first link collected so far for this item is replaced, so
							// the result depends on link tags coming before repositoryPath in the
							// item; rel and content type are kept and only the URL changes.
							if(links != null && links.size() > 0){
								Link link = links.get(0);
								Link newLink ;
								String  pathDetail ;
								
								// A non-empty path becomes the new URL; otherwise the first link's
								// own path is rewritten, swapping a playlist/<word>/content
								// segment for repository/<repoName>/file and /dv/ext/user/ for
								// /dv/api/user/.
								if(path != null && path.length() > 0)
									pathDetail = path;
								else{
								
									pathDetail = link.getPath();
									
									pathDetail = pathDetail.replaceAll("(playlist/\\w+/content)","repository/" + repoName + "/file");
									
									pathDetail = pathDetail.replace("/dv/ext/user/","/dv/api/user/");
									
								}
								
								newLink = new Link(pathDetail, link.getRel(), link.getContentType()) ;
								links.set(0, newLink);
														
							}
							
						  }

			              // Long.parseLong throws NumberFormatException on empty or non-numeric
			              // size text, and nothing here catches it, so it ends the parse.
			              if (name.equalsIgnoreCase(NODE_SIZE)){
			            	  cur_element.setSize(Long.parseLong(parser.nextText()));
			              }

			              // An unparseable date falls back to the current time instead of leaving
			              // the field unset.
			              if (name.equalsIgnoreCase(NODE_VERSION_CREATED)){
			            	  try {
				            	  cur_element.setVersionCreated(Converter.stringDateToDate(parser.nextText()));
			            	  } catch (ParseException e) {
			            		  cur_element.setVersionCreated(new Date());
			            	  }
			              }

			              if (name.equalsIgnoreCase(NODE_ORDER)){
			            	  cur_element.setOrder(Converter.stringToInt(parser.nextText()));
			              }
			              
			              if (name.equalsIgnoreCase(NODE_EXTENSION)){
			            	  cur_element.setExtension(parser.nextText());
			              }
			              
			              
			              //metadata
			              
				          if (name.equalsIgnoreCase(NODE_TITLE)){
				        	  cur_element.setTitle(parser.nextText());
				          }

				          if (name.equalsIgnoreCase(NODE_ARTIST)){
			            	  cur_element.setArtist(parser.nextText());
					      }
					  
				          // Only the part before the first '-' is kept, so 1999-05-01 gives 1999;
				          // a leading '-' (pos 0) leaves the text whole.
				          if (name.equalsIgnoreCase(NODE_YEAR)){
				        	  String year = parser.nextText();
				        	  int pos = year.indexOf("-");
				        	  if(pos > 0){
				        		  year = year.substring(0, pos);
				        	  }
				        	  cur_element.setYear(Converter.stringToInt(year));
				          }
					  
				          if (name.equalsIgnoreCase(NODE_GENRE)){
				        	  cur_element.setGenre(parser.nextText());
				          }
					  
				          if (name.equalsIgnoreCase(NODE_ALBUM)){
				        	  cur_element.setAlbum(parser.nextText());
				          }
				          if (name.equalsIgnoreCase(NODE_TRACK)){
				        	  cur_element.setTrack(parser.nextText());
				          }
				          
			              
			            }
			            }
			            
			            break;

			          // End tags of fields read with nextText have already been stepped over, so
			          // only other end tags arrive here, and only playlistElement is acted on.
			          case XmlPullParser.END_TAG:
			              name = parser.getName();
			              if (name.equalsIgnoreCase(NODE_PLAYLIST_ELEMENT) && cur_element != null){
			            	  if(links != null){
			            		  // The element takes the current links and image lists, and fresh
			            		  // ones are created so the next item starts empty; cur_element
			            		  // itself is kept, not cleared.
			            		  cur_element.setLinks(links);
			            		  links = new ArrayList<Link>();
			            	      paths = new ArrayList<Path>();       
			            	      repos = new ArrayList<String>();
			            	      names = new ArrayList<String>();
			            	      reposPath = new ArrayList<String>();
			            	      
			            	  }
			            	  if (imagesInfo!= null) {
									cur_element.setImagesInfo(imagesInfo);
									imagesInfo = new ArrayList<ParsedImageInfo>();
						        }
			            	  elements.add(cur_element);
			              } 
			           break;
			        }
			        // Advances past the event just handled, including an end tag left behind by
			        // nextText.
			        eventType = parser.next();
			        
			        // The collected links and elements are attached only at END_DOCUMENT; an
			        // exception before that propagates and no playlist is returned.
			        if(eventType == XmlPullParser.END_DOCUMENT){
			        	// put here playlist links and all elements
			        	playlist.setLinks(playlistLinks);
			        	playlist.setPlayListElements(elements);
			        }
			    }
		    
		    closeInputStream();
		    
		    Log.d(LOG_TAG, "> parsePlaylist, return playlist="+playlist);
		    return playlist;
		  }

	  /** Parses playlist definitions XML properties returning playlist definition   */ 
	 public PlayListDefinitions parsePlaylistDefinitions() throws XmlPullParserException, IOException {
		    // Runs the same event loop as parsePlaylist with playlistDefinition as the item tag;
		    // links inside a definition are plain text links with no image handling, and each
		    // repositoryPath adds one entry to each of four parallel lists.
		    Log.d(LOG_TAG, "> parsePlaylistDefinitions");
		    	    
		    PlayListDefinitions playlist = new PlayListDefinitions();
		    List<Link> playlistDefinitionsLinks = new ArrayList<Link>();
		    List<PlayListDefinition> definitions 		= null;
		    List<Link>               links              = new ArrayList<Link>();
		    List<Path>               paths              = new ArrayList<Path>();       
		    List<String>             repos              = new ArrayList<String>();
			List<String>             names              = new ArrayList<String>();
			List<String>             reposPath              = new ArrayList<String>();
		    
		    XmlPullParser             parser       = Xml.newPullParser();
		    
		    parser.setInput(mInputStream, null);
		    
		    int eventType = parser.getEventType();

		    PlayListDefinition cur_playlistdefinition = null;
		    boolean done = false;
		    
		    while (eventType != XmlPullParser.END_DOCUMENT && !done){
			      String name = null;

			      switch (eventType) {
			        case XmlPullParser.START_DOCUMENT:
			        	definitions = new ArrayList<PlayListDefinition>();
			        	break;

			        case XmlPullParser.START_TAG:
			        	name = parser.getName();
			         	
			         	// Links before the first playlistDefinition belong to the whole result and
			         	// always take their URL from the tag text; cur_playlistdefinition is never
			         	// reset to null, so later links go to a definition.
			         	boolean isPlayListDefinitionLink = cur_playlistdefinition == null;
			         	
	         			if(isPlayListDefinitionLink) {
	         			            if (name.equalsIgnoreCase(NODE_LINK)){
	         			            	String type = parser.getAttributeValue(null, "type");
	         			            	String rel = parser.getAttributeValue(null, "rel");
	         			            	String url = parser.nextText();
	         			            	
		                        			playlistDefinitionsLinks.add(new Link(url, rel, type));
	        			            }
	         			}
	         			// Here totalCount comes from the playlistDefinitions root tag, unlike the
	         			// thumbs variant, which reads it from a playlist tag.
	         			if(name.equalsIgnoreCase(NODE_PLAYLIST_DEFINITIONS)){
			            	String totalcount = parser.getAttributeValue(null, ATTR_TOTAL_COUNT);
								Log.d(LOG_TAG, "totalCount="+totalcount);
								try{
									playlist.setTotalCount(Converter.stringToLong(totalcount));
								}catch(ParseException e){
					            	playlist.setTotalCount(0);
					            }
			             	}					        	       
			            if (name.equalsIgnoreCase(NODE_PLAYLIST_DEFINITION)){
			              cur_playlistdefinition = new PlayListDefinition();
			            } 
			            else{
			              if (cur_playlistdefinition != null) 
			              {
			            	  if (name.equalsIgnoreCase(NODE_LINK)){
			            	    String type = parser.getAttributeValue(null, "type");
			            	    String rel = parser.getAttributeValue(null, "rel");
			            	    String url = parser.nextText();
	                        	links.add(new Link(url, rel, type));
			              	  }
			              
			              if (name.equalsIgnoreCase(NODE_UID)){
			            	  cur_playlistdefinition.setUid(parser.nextText());
			              }
			              if (name.equalsIgnoreCase(NODE_NAME)){
			            	  cur_playlistdefinition.setName(parser.nextText());
			              }
			              if (name.equalsIgnoreCase(NODE_TYPE)){
			            	  cur_playlistdefinition.setType(parser.nextText());
			              }
			              
			              if (name.equalsIgnoreCase(NODE_MIME_TYPE_REGEX)){
			            	  cur_playlistdefinition.setMimeTypeRegex(parser.nextText());
			              }
			              
			              // For the text photos:/x.jpg, repoName is photos and nameItem is x.jpg,
			              // and the path query carries /x.jpg passed through decodeUrl. The
			              // entries at one index of repos, paths, names and reposPath all come
			              // from the same repositoryPath tag, with an empty repoName and nameItem
			              // when ':/' is missing or at index 0.
			              if (name.equalsIgnoreCase(NODE_REPOSITORY_PATH)){
							  
							String repoName = "";
							String nameItem = "";
							String path = parser.nextText();
							reposPath.add(path);
							int pos = path.indexOf(":/");
							if(pos > 0){
								repoName = path.substring(0, pos);
								nameItem =  path.substring(pos+2);
								
								String tmp = nameItem;
								if(tmp.startsWith("/") == false && tmp.startsWith("%2F") == false)
									tmp = "/" + tmp; //add '/' if not exist in server data
								
								path = mApiConfig.getDvAddr() 
									+ mApiConfig.getUriUser() 
									+ mApiConfig.getDvUserUid() 
									+ mApiConfig.getUriRepository() 
									+ repoName
									+ mApiConfig.getUriFile()
									+ mApiConfig.getUriContent()
									+ "?"					
									+ "path=" + Converter.decodeUrl(tmp);
							}
							
							
							
							repos.add(repoName);
							paths.add(Converter.stringToPath(path));
							names.add(nameItem);
			              }
			              
			              if (name.equalsIgnoreCase(NODE_EMAIL)){
			            	  cur_playlistdefinition.setEmail(parser.nextText());
			              }
			              if (name.equalsIgnoreCase(NODE_MSISDN)){
			            	  cur_playlistdefinition.setMsisdn(parser.nextText());
			              }
			              if (name.equalsIgnoreCase(NODE_EXPIRED)){
			            	  // Boolean.parseBoolean yields true only for the text true, ignoring
			            	  // case; anything else, including empty text, gives false.
			            	  cur_playlistdefinition.setExpired(Boolean.parseBoolean(parser.nextText()));
			              }
			              if (name.equalsIgnoreCase(NODE_CREATION_DATE)){
			            	  try {
								cur_playlistdefinition.setCreationDate(Converter.stringDateToDate(parser.nextText()));
							} catch (ParseException e) {
								// An unparseable creation date falls back to the current time.
								cur_playlistdefinition.setCreationDate(new Date());
								}
			              }
			              
			            }
			            }
			            
			            break;

			          case XmlPullParser.END_TAG:
			              name = parser.getName();
			              // All five lists move to the finished definition and are replaced, so
			              // each definition keeps only its own links and paths; definitions was
			              // already created at START_DOCUMENT.
			              if (name.equalsIgnoreCase(NODE_PLAYLIST_DEFINITION) && cur_playlistdefinition != null){
			            	  if(links != null){
			            		  cur_playlistdefinition.setLinks(links);
			            		  cur_playlistdefinition.setPath(paths);
			            		  cur_playlistdefinition.setRepoName(repos);
			            		  cur_playlistdefinition.setItemsName(names);
			            		  cur_playlistdefinition.setReposPath(reposPath);
			            		  links = new ArrayList<Link>();
			            	      paths = new ArrayList<Path>();       
			            	      repos = new ArrayList<String>();
			            	      names = new ArrayList<String>();
			            	      reposPath = new ArrayList<String>();
			            	  }
			            		  definitions.add(cur_playlistdefinition);
			            		
			              } 
			           break;
			        }
			        eventType = parser.next();
			        
			        // Links and definitions are attached to the result only when END_DOCUMENT is
			        // reached.
			        if(eventType == XmlPullParser.END_DOCUMENT){
			        	// put here playlist definition links and all elements
			        	playlist.setLinks(playlistDefinitionsLinks);
			        	playlist.setPlayListDefinitions(definitions);
			        }
			    }
		    
		    closeInputStream();
		    
		    Log.d(LOG_TAG, "> parsePlaylistDefinitions, return playlist="+playlist);
		    return playlist;
		  }
	 
		 /**
		  * Works the same way as parsePlaylistDefinitions, except that totalCount is read from a
		  * playlist tag instead of playlistDefinitions and nothing is logged.
		  */
		 public PlayListDefinitions parsePlaylistDefinitionsThumbs() throws XmlPullParserException,IOException {
		    PlayListDefinitions playlist = new PlayListDefinitions();
		    List<Link> playlistDefinitionsLinks = new ArrayList<Link>();
		    List<PlayListDefinition> definitions 		= null;
		    List<Link>               links              = new ArrayList<Link>();
		    List<Path>               paths              = new ArrayList<Path>();       
		    List<String>             repos              = new ArrayList<String>();
			List<String>             names              = new ArrayList<String>();
			List<String>             reposPath              = new ArrayList<String>();
		    
		    XmlPullParser             parser       = Xml.newPullParser();
		    
		    parser.setInput(mInputStream, null);
		    
		    int eventType = parser.getEventType();

		    PlayListDefinition cur_playlistdefinition = null;
		    boolean done = false;
		    
		    while (eventType != XmlPullParser.END_DOCUMENT && !done){
			      String name = null;

			      switch (eventType) {
			        case XmlPullParser.START_DOCUMENT:
			        	definitions = new ArrayList<PlayListDefinition>();
			        	break;

			        case XmlPullParser.START_TAG:
			        	name = parser.getName();
			         	
			         	boolean isPlayListDefinitionLink = cur_playlistdefinition == null;
			         	
	         			if(isPlayListDefinitionLink) {
	         			            if (name.equalsIgnoreCase(NODE_LINK)){
	         			            	String type = parser.getAttributeValue(null, "type");
	         			            	String rel = parser.getAttributeValue(null, "rel");
	         			            	String url = parser.nextText();
	         			            	
		                        			playlistDefinitionsLinks.add(new Link(url, rel, type));
	        			            }
	         			}
	         			// The total is set only if a playlist tag appears; a ParseException on its
	         			// attribute gives 0.
	         			if(name.equalsIgnoreCase(NODE_PLAYLIST)){
			            	String totalcount = parser.getAttributeValue(null, ATTR_TOTAL_COUNT);
								try{
									playlist.setTotalCount(Converter.stringToLong(totalcount));
								}catch(ParseException e){
					            	playlist.setTotalCount(0);
					            }
			             	}					        	       
			            if (name.equalsIgnoreCase(NODE_PLAYLIST_DEFINITION)){
			              cur_playlistdefinition = new PlayListDefinition();
			            } 
			            else{
			              if (cur_playlistdefinition != null) 
			              {
			            	  if (name.equalsIgnoreCase(NODE_LINK)){
			            	    String type = parser.getAttributeValue(null, "type");
			            	    String rel = parser.getAttributeValue(null, "rel");
			            	    String url = parser.nextText();
	                        	links.add(new Link(url, rel, type));
			              	  }
			              
			              if (name.equalsIgnoreCase(NODE_UID)){
			            	  cur_playlistdefinition.setUid(parser.nextText());
			              }
			              if (name.equalsIgnoreCase(NODE_NAME)){
			            	  cur_playlistdefinition.setName(parser.nextText());
			              }
			              if (name.equalsIgnoreCase(NODE_TYPE)){
			            	  cur_playlistdefinition.setType(parser.nextText());
			              }
			              
			              if (name.equalsIgnoreCase(NODE_MIME_TYPE_REGEX)){
			            	  cur_playlistdefinition.setMimeTypeRegex(parser.nextText());
			              }
			              
			              // The URL is built exactly as in parsePlaylistDefinitions, with
			              // decodeUrl on the remainder and one entry per tag in each parallel
			              // list.
			              if (name.equalsIgnoreCase(NODE_REPOSITORY_PATH)){
							  
							String repoName = "";
							String nameItem = "";
							String path = parser.nextText();
							reposPath.add(path);
							int pos = path.indexOf(":/");
							if(pos > 0){
								repoName = path.substring(0, pos);
								nameItem =  path.substring(pos+2);
								
								String tmp = nameItem;
								if(tmp.startsWith("/") == false && tmp.startsWith("%2F") == false)
									tmp = "/" + tmp; //add '/' if not exist in server data
								
								path = mApiConfig.getDvAddr() 
									+ mApiConfig.getUriUser() 
									+ mApiConfig.getDvUserUid() 
									+ mApiConfig.getUriRepository() 
									+ repoName
									+ mApiConfig.getUriFile()
									+ mApiConfig.getUriContent()
									+ "?"					
									+ "path=" + Converter.decodeUrl(tmp);
							}
							repos.add(repoName);
							paths.add(Converter.stringToPath(path));
							names.add(nameItem);
			              }
			              
			              if (name.equalsIgnoreCase(NODE_EMAIL)){
			            	  cur_playlistdefinition.setEmail(parser.nextText());
			              }
			              if (name.equalsIgnoreCase(NODE_MSISDN)){
			            	  cur_playlistdefinition.setMsisdn(parser.nextText());
			              }
			              if (name.equalsIgnoreCase(NODE_EXPIRED)){
			            	  cur_playlistdefinition.setExpired(Boolean.parseBoolean(parser.nextText()));
			              }
			              if (name.equalsIgnoreCase(NODE_CREATION_DATE)){
			            	  try {
								cur_playlistdefinition.setCreationDate(Converter.stringDateToDate(parser.nextText()));
							} catch (ParseException e) {
								cur_playlistdefinition.setCreationDate(new Date());
								}
			              }
			              
			            }
			            }
			            
			            break;

			          case XmlPullParser.END_TAG:
			              name = parser.getName();
			              // The finished definition takes the lists, and fresh ones are created
			              // for the next definition.
			              if (name.equalsIgnoreCase(NODE_PLAYLIST_DEFINITION) && cur_playlistdefinition != null){
			            	  if(links != null){
			            		  cur_playlistdefinition.setLinks(links);
			            		  cur_playlistdefinition.setPath(paths);
			            		  cur_playlistdefinition.setRepoName(repos);
			            		  cur_playlistdefinition.setItemsName(names);
			            		  cur_playlistdefinition.setReposPath(reposPath);
			            		  links = new ArrayList<Link>();
			            	      paths = new ArrayList<Path>();       
			            	      repos = new ArrayList<String>();
			            	      names = new ArrayList<String>();
			            	      reposPath = new ArrayList<String>();
			            	  }
			            		  definitions.add(cur_playlistdefinition);
			              } 
			           break;
			        }
			        eventType = parser.next();
			        
			        // Results are attached only once END_DOCUMENT arrives, so an exception earlier
			        // in the loop leaves nothing to return.
			        if(eventType == XmlPullParser.END_DOCUMENT){
			        	playlist.setLinks(playlistDefinitionsLinks);
			        	playlist.setPlayListDefinitions(definitions);
			        }
			    }
		    
		    // Called only after the whole document has been read.
		    closeInputStream();
		    return playlist;
		  }
	
}
