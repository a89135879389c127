/*
 * Finds document files by walking the external storage root and, when present, the phone storage
 * root, keeping each file whose name ends in one of a fixed set of suffixes. The found list lives
 * in mFiles and is shared: selectItems sorts it in place, keeps names containing the search text,
 * cuts out a 1-based page and turns each file into a DocumentDescriptionItem whose MIME type comes
 * from getMimeType, which reuses the suffix list.
 */
package com.brinotix.mediamanager.datalayer.gui.endpoints.impl;

import android.content.ContentResolver;
import android.content.Context;
import android.content.IContentProvider;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.brinotix.mediamanager.configuration.Storage;
import com.brinotix.mediamanager.datalayer.api.dv.user.repo.ContentType;
import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;
import com.brinotix.mediamanager.gui.description.TypeRecognized;
import com.brinotix.mediamanager.gui.description.dto.DescriptionContainer;
import com.brinotix.mediamanager.gui.description.dto.DescriptionItem;
import com.brinotix.mediamanager.gui.description.dto.DocumentDescriptionItem;
import com.brinotix.mediamanager.gui.description.dto.query.ListQueryDto;
import com.brinotix.mediamanager.gui.description.dto.query.SearchQueryDto;
import com.brinotix.mediamanager.util.DataStorage;
import com.brinotix.mediamanager.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Collects document files from external and phone storage, then sorts, name-filters and pages them
 * into description items. search() must run before selectItems(), since both mFiles and mPatterns
 * are filled there.
 */
public class LocalFileBrowser
{
	/**
	 * Null until search runs; each search replaces it with a new list, and selectItems reorders it
	 * in place, so a list obtained from getFiles or search changes order after a sort.
	 */
	private ArrayList<File> mFiles = null;
	private ArrayList<String> mPatterns;
	/**
	 * Any path containing this, meaning one with a segment starting with a dot, is left out of the
	 * results even when its suffix matches.
	 */
	private static final String TEMP_PATTERN = "/.";
	Context mContext = null;

	public LocalFileBrowser()
	{
	}

	//The context is needed by the "getMimeType" method.
	public LocalFileBrowser(Context context)
	{
		mContext = context;
	}

	/**
	 * Returns the live list, not a copy; null before the first search.
	 */
	public ArrayList<File> getFiles()
	{
		return mFiles;
	}

	public ArrayList<File> search() throws GuiException
	{
		// Throws before any scanning when storage is not connected, leaving mFiles and mPatterns
		// as they were.
		if(!DataStorage.isConfigsStorageConnected())
		{
			throw new GuiException("err_sdcard_unmounted"); 
		}
		// Suffixes are matched with endsWith and no dot, so "ps" also accepts a name like "tips",
		// and the final single space accepts names ending in a space. The list is rebuilt on each
		// call.
		mPatterns = new ArrayList<String>();
		mPatterns.add("csv");
		mPatterns.add("doc");
		mPatterns.add("docx");
		mPatterns.add("dot");
		mPatterns.add("htm");
		mPatterns.add("html");
		mPatterns.add("pdf");
		mPatterns.add("pps");
		mPatterns.add("ppt");
		mPatterns.add("pptx");
		mPatterns.add("ps");
		mPatterns.add("rtf");
		mPatterns.add("txt");
		mPatterns.add("wpd");
		mPatterns.add("wps");
		mPatterns.add("wpt");
		mPatterns.add("xls");
		mPatterns.add("xlsx");
		mPatterns.add("xml");
		mPatterns.add(" ");

		// A new list per search, so results of earlier searches are dropped, not merged.
		mFiles = new ArrayList<File>();

		try
		{
			browseDir(new File(Storage.getExternalStorageRoot().getAbsolutePath()));
			// The phone root is optional; only the external root is always scanned.
			if (Storage.getPhoneStorageRoot() != null)
				browseDir(new File(Storage.getPhoneStorageRoot().getAbsolutePath()));
		}
		catch (SecurityException ex)
		{
			// A permission failure anywhere in the recursive walk ends the whole search; files
			// found so far stay in mFiles but are not returned.
			throw new GuiException("err_security", ex.getMessage(), ex);
		}
		return mFiles;
	}

	private void browseDir(File directory) throws SecurityException
	{
		Log.d("LocalFileBrowser", directory.getAbsolutePath());
		// listFiles gives null for a path that cannot be listed, and the null check treats that as
		// an empty directory.
		File[] content = directory.listFiles();
		if(content != null)
		{
			for(File item : content)
			{
				if(item.isDirectory())
				{
					if(isDirectoryAccepted(item))
						browseDir(item);
				}
				else
				{
					//extract  all the file with the wanted extensions
					for(String pattern : mPatterns)
					{
						// The break stops at the first matching suffix, so a file is added once
						// even when several suffixes fit, such as "wps" and "ps".
						if (item.getName().endsWith(pattern) && !item.getAbsolutePath().contains(TEMP_PATTERN))
						{
							mFiles.add(item);
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Skips the kernel pseudo file systems and hidden directories, so the recursion never enters a
	 * path containing "/.".
	 */
	private boolean isDirectoryAccepted(File item)
	{
		//don't search in these directories
		return !(item.getAbsolutePath().startsWith("/sys") || item.getAbsolutePath().startsWith("/proc")
					|| item.getAbsolutePath().startsWith("/dev") || item.getAbsolutePath().contains("/."));
	}

	/**
	 * Returns null when no suffix matches and the name does not end in .txt, .html or .htm in any
	 * case.
	 */
	private String getMimeType(File file)
	{
		String mimeType = null;
		String matchedPattern = null;

		// Every matching pattern is tried, and a longer match replaces the result of a shorter
		// one.
		for(String pattern : mPatterns)
		{
			// For "x.wps", "ps" comes first in the list and sets a type, then "wps" is longer and
			// its lookup replaces that result.
			if (file.getName().endsWith(pattern) && (matchedPattern == null || pattern.length() > matchedPattern.length()))
			{
				matchedPattern = pattern;
				ContentResolver cr = new ContentResolver(mContext)
				{
					@Override
					protected IContentProvider acquireProvider(Context arg0, String arg1)
					{
						throw new AbstractMethodError();
					}

					@Override
					protected IContentProvider acquireUnstableProvider(Context arg0, String arg1)
					{
						throw new AbstractMethodError();
					}
					public boolean releaseProvider(IContentProvider p) { return false; }
					public boolean releaseUnstableProvider(IContentProvider p) { return false; }
					public void unstableProviderDied(IContentProvider p) { }

				};

				Uri fileUri = Uri.fromFile(file);
				mimeType = cr.getType(fileUri);
				//The file Uri may not be in the ContentResolver map of extensions and mimetypes.
				if(mimeType==null) 
				{
					// The pattern is the extension without a dot, which is the form
					// getMimeTypeFromExtension takes.
					MimeTypeMap map = MimeTypeMap.getSingleton();
					mimeType = map.getMimeTypeFromExtension(pattern);
					if(mimeType==null)
					{
						// This is the last lookup in the loop; if it also yields null, the
						// fallback below still gets a chance.
						mimeType = TypeRecognized.getMimeType(pattern);
					}
					Log.d("mime type for local file: ", mimeType);
					Log.d("file.getName(): ", file.getName());
				}

			}
		}
		//Fallback if the mimetype is still unknown
		if(mimeType==null)
		{
			// Lowercased here because the suffix patterns are lowercase and compared
			// case-sensitively, so a name like "A.TXT" never matched above.
			String fileName = file.getName().toLowerCase();
			if(fileName.endsWith(".txt")){
				mimeType = "text/plain";			
			}else
			if(fileName.endsWith(".html") || fileName.endsWith(".htm")){
				mimeType = "text/html";			
			}
		}

		return mimeType;
	}

	public DescriptionContainer selectItems(ListQueryDto query) throws GuiException
	{
		//Sorts, paginates and filters the found files.
		DescriptionContainer container = new DescriptionContainer();
		// Returns an empty container when there is no query or nothing was found.
		if (query != null && mFiles != null && mFiles.size() > 0)
		{
			// The query must carry sorting; a null sorting, field or type throws
			// NullPointerException, which the catches below do not turn into a GuiException.
			String sortField = query.getSorting().getField();
			String sortType = query.getSorting().getSortType();
			Comparator<File> comparator = null;

			// Name and title sort the same way, by file name ignoring case. Any other field or
			// direction leaves comparator null and the container comes back empty.
			if(sortField.equalsIgnoreCase("name") && sortType.equalsIgnoreCase("asc"))
			{
				comparator = new ComparatorNameAsc();
			}
			else if(sortField.equalsIgnoreCase("name") && sortType.equalsIgnoreCase("desc"))
			{
				comparator = new ComparatorNameDesc();
			}
			else if(sortField.equalsIgnoreCase("title") && sortType.equalsIgnoreCase("asc"))
			{
				comparator = new ComparatorTitleAsc();
			}
			else if(sortField.equalsIgnoreCase("title") && sortType.equalsIgnoreCase("desc"))
			{
				comparator = new ComparatorTitleDesc();
			}
			//We will use the file's last modified date for the "creationDate" and "versionCreated" criteria.
			else if((sortField.equalsIgnoreCase("creationDate") || sortField.equalsIgnoreCase("versionCreated")) && sortType.equalsIgnoreCase("asc"))
			{
				comparator = new ComparatorDateAsc();
			}
			else if((sortField.equalsIgnoreCase("creationDate") || sortField.equalsIgnoreCase("versionCreated"))  && sortType.equalsIgnoreCase("desc"))
			{
				comparator = new ComparatorDateDesc();
			}

			try
			{
				if (comparator != null)
				{
					// Sorting happens before filtering so the matches keep the requested order.
					Collections.sort(mFiles, comparator);
					if (mFiles.size() > 0)
					{
						String queryString = "";
						if(query instanceof SearchQueryDto)
						{
							queryString = ((SearchQueryDto)query).getQueryName();
						}
						//files matching the search query, if any, before paging
						List<File> matchingFiles = new ArrayList<File>();
						for(File file : mFiles)
						{
							// A null or empty query keeps every file; otherwise the name must
							// contain it ignoring case, e.g. "rep" keeps "Report.pdf".
							if(queryString==null || queryString.length()<=0 || file.getName().toLowerCase().contains(queryString.toLowerCase()))
								matchingFiles.add(file);
						}
						// Paging is 1-based and inclusive: with 25 matches, start 11 and end 20
						// give subList(10, 20), items 11 to 20; an end of 30 is clamped to 25.
						int lastElem = query.getEndItem();
						if(lastElem > matchingFiles.size())
							lastElem = matchingFiles.size();
						// A start of 0 gives index -1 and throws IndexOutOfBoundsException; a
						// start more than one past the clamped end throws
						// IllegalArgumentException; both become GuiExceptions below.
						List<File> sublist =  matchingFiles.subList(query.getStartItem()-1, lastElem);
						Iterator<File> iterator = sublist.iterator();
						List<DescriptionItem> resultList = new ArrayList<DescriptionItem>();

						while(iterator.hasNext())
						{
							File itemFile = iterator.next();
							DocumentDescriptionItem item = new DocumentDescriptionItem();
							item.setIdPathFile(itemFile.getAbsolutePath()); 
							item.setTitle(itemFile.getName());

							String ext = "";
							String fileName = itemFile.getName();
							//get file extension
							int pos = fileName.lastIndexOf('.');
							if( pos >= 0)
								ext = fileName.substring(pos + 1, fileName.length());
							item.setExtension(ext);

							// The size passed along is File.length(), in bytes.
							item.setContentType(new ContentType(getMimeType(itemFile), itemFile.length()));

							// The creation date shown is the last modified time, the only
							// timestamp File offers.
							Date date = new Date(itemFile.lastModified());
							item.setCreationDate(date);

							resultList.add(item);
						}
						container.setResultList(resultList);
						container.setStartItem(query.getStartItem());
						container.setEndItem(lastElem);
						// The total counts all matches, not just this page, so the caller can
						// request further pages.
						container.setTotalCount(matchingFiles.size()); 
					}
				}

			}
			catch(ClassCastException ex)
			{
				throw new GuiException("err_classcast", ex.getMessage(), ex);
			}
			catch(IllegalArgumentException ex)
			{
				throw new GuiException("err_illegalargument", ex.getMessage(), ex);
			}
			catch(IndexOutOfBoundsException ex)
			{
				throw new GuiException("err_outofbounds", ex.getMessage(), ex);
			}
		}
		return container;
	}

	/**
	 * Newest first, done by swapping the arguments to Long.compare rather than negating the
	 * result.
	 */
	static class ComparatorDateDesc implements Comparator<File>
	{
		@Override
		public int compare(File object1, File object2)
		{
			return Long.compare(object2.lastModified(), object1.lastModified());
		}
	}

	static class ComparatorDateAsc implements Comparator<File>
	{
		@Override
		public int compare(File object1, File object2)
		{
			return Long.compare(object1.lastModified(), object2.lastModified());
		}
	}

	/**
	 * Reverses by negating the case-insensitive name comparison, giving the same order as
	 * ComparatorNameDesc.
	 */
	static class ComparatorTitleDesc implements Comparator<File>
	{
		@Override
		public int compare(File object1, File object2)
		{
			return 0 - object1.getName().compareToIgnoreCase(object2.getName());
		}
	}

	static class ComparatorTitleAsc implements Comparator<File>
	{
		@Override
		public int compare(File object1, File object2)
		{
			return object1.getName().compareToIgnoreCase(object2.getName());
		}
	}

	static class ComparatorNameDesc implements Comparator<File>
	{
		@Override
		public int compare(File object1, File object2)
		{
			return 0 - object1.getName().compareToIgnoreCase(object2.getName());
		}
	}

	static class ComparatorNameAsc implements Comparator<File>
	{
		@Override
		public int compare(File object1, File object2)
		{
			return object1.getName().compareToIgnoreCase(object2.getName());
		}
	}

}
