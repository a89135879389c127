/*
 * Static helpers for fetching remote content and naming file types. downloadFile streams a URL
 * into a file named after the URL's last path segment inside a destination folder. Before writing,
 * it uses isInsideFolder to check that the resolved path stays in that folder, and it returns null
 * when any I/O step fails. getUpdates reads a URL to the end and parses the text as a JSON array,
 * returning null if reading or parsing fails. extractMimeType maps a file name's extension to a
 * MIME type through Android's MimeTypeMap.
 */
package com.bridato.lcc.utilities;

import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;

public class Utilities {
	
	public static final String JSON_URL_KEY = "url";
	public static final String JSON_PACKAGE_KEY = "package";
	public static final String JSON_VERSION_KEY = "version";
	public static final int JSON_CHUNK_SIZE = 1024;
	public static final int DEFAULT_DOWNLOAD_CHUNK_SIZE = 20 * 1024; // use as default chunk size for downloadFile
	
	public static File downloadFile(String url, File destFolder, boolean deleteFileIfExist) {
		return downloadFile(url, destFolder, DEFAULT_DOWNLOAD_CHUNK_SIZE, deleteFileIfExist);
	}
	
	static InputStream openInputStream(String url) throws IOException {
		return new URL(url).openStream();
	}
	
	/**
	 * The stream is copied chunkSize bytes at a time, so chunkSize must be above zero. A
	 * zero-length buffer makes read return 0 instead of -1, and the loop would never end.
	 */
	public static File downloadFile(String url, File destFolder, int chunkSize, boolean deleteFileIfExist) {
		
		File targetFile = null;
		
		InputStream inputStream = null;
		FileOutputStream outputStream = null;
		
		try {
			
			Uri sourceURI = Uri.parse(url);  // use Uri in order to get the last path segment (file name) of the url			
			// With a null destFolder the name resolves against the working directory, which is the
			// same base isInsideFolder falls back to.
			targetFile = new File(destFolder, sourceURI.getLastPathSegment());
			
			if (!isInsideFolder(targetFile, destFolder)) {
				throw new IOException("Target file is outside the destination folder: " + targetFile.getPath());
			}
			
			if (deleteFileIfExist && targetFile.exists()) {
				targetFile.delete();
			}
			
			inputStream = openInputStream(url);
			outputStream = new FileOutputStream(targetFile);
			
			byte [] chunk = new byte[chunkSize];
			int numOfBytes;
			
			while ( (numOfBytes = inputStream.read(chunk) ) != -1) {
				outputStream.write(chunk, 0, numOfBytes);	
			}
					
			inputStream.close();
			outputStream.close();	
						
		} catch (IOException e1) {
			
			e1.printStackTrace();
			// a failed download yields no file
			targetFile = null;
		} 
		
		finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				
			}
		}
		
		return targetFile;
	}
	
	private static boolean isInsideFolder(File file, File folder) throws IOException {
		File base = (folder != null) ? folder : new File("").getAbsoluteFile();
		String basePath = base.getCanonicalPath();
		// The trailing separator stops a sibling such as /data/apps2 from counting as inside
		// /data/apps.
		if (!basePath.endsWith(File.separator)) {
			basePath += File.separator;
		}
		// Canonical paths resolve ".." and symbolic links, so a last segment that decodes to
		// "../x" ends up outside the folder and fails this check.
		return file.getCanonicalPath().startsWith(basePath);
	}
	
	public static JSONArray getUpdates(String url) {
		
		JSONArray updatesJSONObject = null;
		
		try {				
			InputStream inputStream = openInputStream(url);
			
			//read all bytes into a string builder
			StringBuilder sb = new StringBuilder();
			byte[] buff = new byte[JSON_CHUNK_SIZE];
			int numOfReadBytes = 0;
			
			while((numOfReadBytes = inputStream.read(buff)) != -1) {
				sb.append(new String(buff, 0, numOfReadBytes));
			}
			
			inputStream.close();
					
			updatesJSONObject = new JSONArray(sb.toString());			
		
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return updatesJSONObject;
	}
	
	public static String extractMimeType(String fileName){
	   
	   String mimeType = "";
	   
	   int fileExtPosition = fileName.lastIndexOf(".");
	   
	   // This needs a dot that is neither the first nor the last character. "a.pdf" yields "pdf",
	   // while ".bashrc" and "file." keep the empty string.
	   if(fileExtPosition > 0 && fileExtPosition < (fileName.length() -1)) {
		   
		   String fileExt = fileName.substring(fileExtPosition + 1);
		   MimeTypeMap mime = MimeTypeMap.getSingleton();
		   // The result can be null for an extension the map does not know, unlike the empty
		   // string returned when there is no extension.
		   mimeType = mime.getMimeTypeFromExtension(fileExt);		   
	   }   
	   
	   return mimeType;
	}
	
}
