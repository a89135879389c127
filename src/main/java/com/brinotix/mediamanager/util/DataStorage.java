/*
 * Chooses where the app writes downloads, configs, caches and temp files, then builds paths, files
 * and streams there and cleans them up; it also stores login tokens, the user id and an
 * account-blocked flag in private SharedPreferences. Everything is static and shares a few mutable
 * flags. chooseStorageWithAvailableSpace locks downloads to external or phone storage, which
 * isDownloadsStorageConnected and getDownloadRootFile then follow until unlockDownloadStorage
 * clears the lock. getConfigsRootFile decides once whether configs live on external storage and
 * remembers it. getConfigsRoot caches the resulting root, and backupConfigsToExternalStorage can
 * later move configs off a phone volume that has become read-only. generatePath combines these
 * roots into concrete file paths for the file helpers.
 */
package com.brinotix.mediamanager.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.brinotix.mediamanager.configuration.ApiConfigManager;
import com.brinotix.mediamanager.configuration.Storage;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class DataStorage {
	public final static String tag = "DataStorage";
	public static final byte TYPE_NA = 0;
	public static final byte TYPE_PICTURE = 1;
	public static final byte TYPE_MUSIC = 2;
	public static final byte TYPE_VIDEO = 3;
	public static final byte TYPE_TEMP = 4;
	public static final byte TYPE_CACHE = 5;
	public static final byte TYPE_PRIVATE = 6;
	/**
	 * Used by generatePath as the root only when neither download nor configs storage is mounted
	 * and the caller allows saving to the phone.
	 */
	public static String PRIVATE_DATA_PATH = "/data/data/com.brinotix.service/files//VaultService/";
	public static String CACHE_DATA_PATH = "/data/data/com.brinotix.service/cache/";
	/**
	 * Default for the two-argument generatePath, so that overload returns null instead of falling
	 * back to PRIVATE_DATA_PATH.
	 */
	public static final Boolean ALLOW_SAVE_TO_PHONE = Boolean.valueOf(false);
	
	public final static String DOWNLOAD_FOLDERS = "Downloads/";
	public final static String CACHE_FOLDER = "Cache/";
	public final static String TEMP_DIRECTORY = "temp";
	private static String FOLDER_PICTURE_THUMBNAILS = "picturethumbs/";
	private static String FOLDER_MOVIE_THUMBNAILS = "moviethumbs/";
	private static String FOLDER_LOG = "log/";
	public final static String TEMP_FOLDER = ".Temp/";
	public final static String TEMP_FOLDER_NO_SLASH= ".Temp";

	public final static String BRIDATO_VAULT = "/VaultService/";

	// used to flag whether files going into download directory are be sent to internal or sdcard
	// set in 'chooseStorageWithAvailableSpace'
	private static Boolean externalStorage = true;
	// used to flag whether a download has been started and if yes where it is writing (internal or external)
	// set in 'chooseStorageWithAvailableSpace'
	private static Boolean storageLocked = false;

	// used to flag whether configs and cache should be on external storage
	private static Boolean configsExternalStorage = true;
	/**
	 * Cached absolute configs root, filled on the first getConfigsRoot call and reset by
	 * backupConfigsToExternalStorage after configs move.
	 */
	private static String configsRootDirectory = null;
	/**
	 * Null until getConfigsRootFile first runs; after that it fixes which volume holds configs for
	 * the rest of the process.
	 */
	private static Boolean configsOnExternalSdCard = null;
	
	
	/**
	 * Private so the class is used only through its static members.
	 */
	private DataStorage() {
	};

	/**
	 * Tries external storage first and phone storage second, and on the first one with room it
	 * sets externalStorage and locks download storage to it. The test is strict: 1000 free blocks
	 * of 4096 bytes give 4,096,000 bytes, so a request of exactly 4,096,000 fails on that volume.
	 * Any exception is logged and yields false without touching the flags.
	 */
	public static Boolean chooseStorageWithAvailableSpace(Long spaceRequired) {
		boolean ret = false;
		
		try {
			if (Storage.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				StatFs tmpStats = new StatFs(Storage.getExternalStorageRoot().getAbsolutePath());
				// The cast makes the product a long, so large volumes don't overflow int
				// arithmetic.
				long tmp = tmpStats.getAvailableBlocks() * (long) tmpStats.getBlockSize();
				if (tmp - spaceRequired > 0) {
					externalStorage = true;
					storageLocked = true;
					ret = true;
				}
			}
			
			if(ret == false) {
				if (Environment.MEDIA_MOUNTED.equals( Storage.getPhoneStorageState())) {
					StatFs tmpStats = new StatFs(Storage.getPhoneStorageRoot().getAbsolutePath());
					long tmp = tmpStats.getAvailableBlocks() * (long) tmpStats.getBlockSize();
					if (tmp - spaceRequired > 0) {
						externalStorage = false;
						storageLocked = true;
						ret = true;
					}
				}
			}
		} catch (Exception e) {
			Log.e(tag, "Exception when assessing memory", e);
		}

		return ret;
	}


	/**
	 * True measures the download root and false measures the data directory. It returns 0 when
	 * download storage is not connected and null when StatFs throws, so callers must handle both.
	 */
	public static Long checkAvailableSpace(Boolean fileSystem) {
		Long ret = (long) 0;

		try {
			if (fileSystem) { // download storage
				if(isDownloadsStorageConnected() == false) return ret;
				StatFs tmpStats = new StatFs(getDownloadRoot());
				ret = tmpStats.getAvailableBlocks() * (long) tmpStats.getBlockSize();
			}
			else  { // internal
				StatFs tmpStats = new StatFs(Environment.getDataDirectory().getPath());
				ret = tmpStats.getAvailableBlocks() * (long) tmpStats.getBlockSize();
			}
		} catch (Exception e) {
			Log.e(tag, "Exception when assessing memory", e);
			ret = null;
		}

		return ret;
	}

	/**
	 * Unlike the Boolean overload, this one lets StatFs exceptions reach the caller.
	 */
	public static long checkAvailableSpace(String path){
		StatFs statFs = new StatFs(path);
		long ret = statFs.getAvailableBlocks() * (long) statFs.getBlockSize();
		Log.d(tag, "checkAvailableSpace("+path+") = "+ret);
		return ret;
	}

	public static Boolean isSdcardConnected() {
		boolean ret = false;
		Log.d(tag,"> isSdcardConnected");
		
		// Reads the platform external-storage state directly rather than going through Storage, as
		// the other checks do.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			ret = true;
		} 

		Log.d(tag,"< isSdcardConnected");		
		return ret;
	}

	public static String generatePath(String name, String content) {
		return generatePath (name, content, ALLOW_SAVE_TO_PHONE.booleanValue());
	}
	
	/**
	 * Tries content as a directory prefix first. With content "/sdcard/pics/" and name "a.jpg" it
	 * returns "/sdcard/pics/a.jpg" once its parent folders exist. Otherwise content only picks a
	 * subfolder. "ALL" maps to Cache/, a value ending in _PREVIEW maps to .Temp/, any other
	 * non-empty value maps to Downloads/, and null or empty maps to no subfolder. That subfolder
	 * then goes under the download directory, the configs directory or PRIVATE_DATA_PATH,
	 * depending on what is mounted and on allowPhone.
	 */
	public static String generatePath(String name, String content, boolean allowPhone) {
		
		Log.d(tag,"generatePath() name: "+name+" content: "+content);
		
		String localPath = "";
		// check to see if content is a valid full storage path
		if(content != null && content.length() > 0 && !"ALL".equals(content) && name != null && name.length() > 0) {
			localPath = content + name;
			Log.d(tag,"localPath: "+localPath);
			// The slash test runs first, so createDirectories never gets a slash-less string here,
			// where lastIndexOf would return -1 and substring would throw. Content "music" with
			// name "a.jpg" gives "musica.jpg", which fails this test and ends up as the download
			// directory plus "a.jpg".
			if(-1 != localPath.indexOf("/") && createDirectories(localPath)) { // looks for slashes to confirm full path
				Log.d(tag,"localPath valid, return");
				return localPath;
			}
		}
		
		// content is not a valid path
		localPath = "";
		
		if ("ALL".equals(content)) {
			localPath += CACHE_FOLDER;
		} else if(content == null || (content != null && content.length() == 0)) {
			// do nothing as localPath will be empty
		} else {
			if (content.endsWith("_PREVIEW")) {
				localPath += TEMP_FOLDER;
			} else {
				localPath += DOWNLOAD_FOLDERS;
			}
		}
		
		// Downloads/ is swapped for the full download directory, which already ends in Downloads/.
		// Cache/, .Temp/ and the empty case fall to the configs branch, for example configs
		// directory + "Cache/" + name.
		if(localPath.endsWith(DOWNLOAD_FOLDERS) && isDownloadsStorageConnected()) {
			localPath = getDownloadDirectory();
		}
		else if(isConfigsStorageConnected()) {
			localPath = getConfigsDirectory() + localPath;
		}
		else {
			if (!allowPhone) {
				// With no mounted storage and no phone fallback, callers such as generateFile and
				// fileExists see null and return null or false.
				return null;
			}
			else {
				localPath = PRIVATE_DATA_PATH + localPath;
			}
		}
		
		localPath += name;
		// Create the parent directories as needed
		createDirectories(localPath);
		return localPath;
	}


	/**
	 * The file is created through createNewFile, and its boolean result is ignored. A File is
	 * returned even if creation failed, so callers should check exists() when it matters.
	 */
	public static File generateFile(String name, String fileType,
			Boolean overwrite) {
		String path = generatePath(name, fileType);

		if (path == null) {
			return null;
		} else {
			Log.d(tag, "Generated path: " + path);
			createNewFile(path, overwrite);
			return new File(path);
		}
	}
	
	
	
	/**
	 * Makes a sparse file of the given length by writing one byte at offset size-1. For size 1024
	 * the byte lands at offset 1023, which gives a length of 1024. Opening the FileOutputStream
	 * truncates whatever createNewFile left. For size 0 the position is -1, write throws, and the
	 * exception is caught and printed, leaving an empty file.
	 */
	public static File generateFileWithGivenSize(String name, int size, String fileType,
			Boolean overwrite) {
		String path = generatePath(name, fileType);
		
		if (path == null) {
			return null;
		} else {
			
			createNewFile(path, overwrite);
			
			FileOutputStream fos = null;
			FileChannel fc = null;
			
			File f = new File(path);
			
			try{
				fos = new FileOutputStream(f);
				fc = fos.getChannel();

				byte b[] = new byte[]{1};

				// create a bytebuffer, and populate it with data.
				ByteBuffer bbuf = ByteBuffer.wrap(b);
				
				fc.write(bbuf,size-1);
			
			}catch(Exception e){
				e.printStackTrace();
			} finally{
				try {
					if(fc != null)
						fc.close();
					if(fos != null)
						fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
			return f;
		}
	
	}
	
	

	/**
	 * Checking for a file also creates its parent directories as a side effect. The generated path
	 * is URL-decoded through Converter before it is tested.
	 */
	public static Boolean fileExists(String name, String fileType) {
		String path = generatePath(name, fileType);
		
		if (path == null) {
			return false;
		} else {
			path = Converter.decodeUrl(path);
			Log.d(tag, "Generated path: " + path);
			// Create the parent directories as needed
			createDirectories(path);
			try {				
				File f = new File(path);
				Log.e("FILE "+path+" EXISTS:", f.exists()+"");
				return f.exists();
	        } catch (Exception e) {
	            // Ignore
	        }
			
			return false;		
		}
	}

	/**
	 * Creates every folder above the last slash, not the final path segment; "/a/b/c.txt" creates
	 * "/a/b". mkdirs returns false when the folder already exists, so the fallback to exists()
	 * treats an existing folder as success.
	 */
	public static Boolean createDirectories(String path) {
		Boolean ret = true;
		
		Log.d(tag, "> createDirectories");
		String dirs = path.substring(0, path.lastIndexOf("/"));
		Log.d(tag, dirs);
		
		File file = new File(dirs);
		if(file.exists()){
			Log.d(tag, "does exist");
		}else{
			Log.d(tag, "doesnt exist");
		}
		
		Log.d(tag, "[createDirectories] create dir");

		ret = file.mkdirs();
		Log.d(tag, "[createDirectories] dir created: "+dirs+"="+ret);

		if(!ret){
			ret = file.exists();
		}
		
		Log.d(tag, "< createDirectories ret="+ret);

		return ret;
	}

	/**
	 * When the file exists and overwrite is false, this returns true without touching it. When
	 * overwrite is true, the file is deleted and recreated empty.
	 */
	public static Boolean createNewFile(String path, Boolean overwrite) {

		createDirectories(path);

		try {
			File file = new File(path);

			if (file.exists()) {
				if (!overwrite) {
					return true;
				}
				file.delete();
			}

			return file.createNewFile();
		} catch (Exception e) {
			Log.e(tag, "");
			return false;
		}
	}

	/**
	 * Creates a missing file and its parents first, then opens in append mode, so existing content
	 * is kept and new writes go after it. Null or empty paths are rejected with
	 * FileNotFoundException before any file work.
	 */
	public static FileOutputStream getFileOutputStream(String path) throws FileNotFoundException {
		
		if(path == null || path.length() == 0) throw new FileNotFoundException();
		
		File file = new File(path);
		
		FileOutputStream fOS = null;
		
		if (file != null) {
			if(!file.exists()){
				//Create parent dirs.
				File parentFile=file.getParentFile();
				if(parentFile!=null  && !parentFile.exists()){
					parentFile.mkdirs();
				}
				try {
					file.createNewFile();
				} catch (IOException e1) {
					Log.d("DataStorage",e1.getMessage());
					// The IOException is rethrown as FileNotFoundException so the declared
					// exception type stays the only checked one.
					throw new FileNotFoundException(e1.getMessage());
				}
			}
			try {
				fOS = new FileOutputStream(file, true);
			} catch (FileNotFoundException e) {
				throw e;
			} catch (Exception e) {
				Log.e(tag, "", e);
			}
		}
		return fOS;
	}
	
	public static FileInputStream getFileInputStream(String path) throws FileNotFoundException {

		if(path == null || path.length() == 0) throw new FileNotFoundException();
		
		File file = new File(path);
	
		FileInputStream fIS = null;
	
		try {
			fIS = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			throw e;
		} catch (Exception e) {
			Log.e(tag, "", e);
		}
	
		return fIS;
	}
	
	/**
	 * Also opens in append mode. Unlike getFileOutputStream it does not create parent folders, so
	 * a missing folder surfaces as FileNotFoundException.
	 */
	public static BufferedOutputStream getBufferedOutputStream(String path, int buffer) throws FileNotFoundException {
		
		File file = new File(path);
	
		BufferedOutputStream bOS = null;
	
		try {
			FileOutputStream fOS = new FileOutputStream(file, true);

			bOS = new BufferedOutputStream(fOS, buffer);
		} catch (FileNotFoundException e) {
			throw e;
		} catch (Exception e) {
			Log.e(tag, "", e);
		}
	
		return bOS;
	}
	
	public static BufferedInputStream getBufferedInputStream(String path, int buffer) throws FileNotFoundException {

		File file = new File(path);

		BufferedInputStream bIS = null;

		try {
			FileInputStream fIS = new FileInputStream(file);

			bIS = new BufferedInputStream(fIS, buffer);
		} catch (FileNotFoundException e) {
			throw e;
		} catch (Exception e) {
			Log.e(tag, "", e);
		}

		return bIS;
	}	
	
	/**
	 * Deletes each given entry; the result of delete is ignored, so non-empty directories or
	 * undeletable files remain without notice.
	 */
	public static void cleanCache(File[] tempFiles){
		for (File file : tempFiles) {
			try {
				file.delete();
				Log.d("File deleted: ", file.getPath());
			} catch (SecurityException se) {

			}
		}
	}

	public static void cleanCache(String[] tempFilenames){
		for (String tempFileName : tempFilenames) {
			try {
				File file = new File(tempFileName);
				file.delete();
				Log.d("File deleted: ", file.getPath());
			} catch (SecurityException se) {

			}
		}
	}
	
	public static void cleanTemp(File[] tempFiles){
		for (File file : tempFiles) {
			try {
				file.delete();
				Log.d("File deleted: ", file.getPath());
			} catch (SecurityException se) {

			}
		}
	}

	/**
	 * Unlike the other cleanup loops, a SecurityException here stops the loop and reaches the
	 * caller.
	 */
	public static void cleanTemp(String[] tempFilenames){
		for (String tempFileName : tempFilenames) {
			File file = new File(tempFileName);
			file.delete();
			Log.d("File deleted: ", file.getPath());
		}
	}


	/**
	 * Creates the file through File.createTempFile in the default temp directory, using name as
	 * both prefix and suffix. deleteOnExit schedules its removal when the VM exits. An IOException
	 * yields null.
	 */
	public static File generateTempFile(String name,
			byte type, boolean isEncrypted) {
		File f;
		try {
			f = File.createTempFile(name, name);
			f.createNewFile();
			f.deleteOnExit();

		} catch (IOException e) {
			Log.e("generateTempFile:generateTempFile", "IOException");
			e.printStackTrace();
			f = null;
		}

		return f;
	}


	public static boolean checkExistenceOfSdCard() {
		return true;
	}

	/**
	 * These three folders sit under the configs directory, so they follow any move made by
	 * backupConfigsToExternalStorage.
	 */
	public static String getMovieThumbnailsFolder() {
		return (getConfigsDirectory() + FOLDER_MOVIE_THUMBNAILS);
	}

	public static String getPictureThumbnailsFolder() {
		return (getConfigsDirectory() + FOLDER_PICTURE_THUMBNAILS);
	}

	public static String getLogFolder() {
		return (getConfigsDirectory() + FOLDER_LOG);
	}
	
	public static long getFileSize(String path) {
		File file = new File(path);
		return file.length();
	}

	/**
	 * Mode 0 is the private mode; commit writes synchronously. Each token lives in its own
	 * preference file under one key, and each read method returns "" when nothing has been stored.
	 */
	public static void saveContextToken(String token, Context ctx) {
		SharedPreferences settings = ctx.getSharedPreferences("ContextTokenPref",
				0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("ContextToken", token);
		editor.commit();
	}
	
	public static String readContextToken(Context ctx) {
		SharedPreferences settings = ctx.getSharedPreferences("ContextTokenPref",
				0);
		return settings.getString("ContextToken", "");
	}	
	
	public static void saveSltToken(String token, Context ctx) {
		SharedPreferences settings = ctx.getSharedPreferences("SLTTokenPref",
				0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("SLTToken", token);
		editor.commit();
	}

	public static String readSltToken(Context ctx) {
		SharedPreferences settings = ctx.getSharedPreferences("SLTTokenPref",
				0);
		return settings.getString("SLTToken", "");
	}	

	
	public static String readSSOToken(Context ctx) {
		SharedPreferences settings = ctx.getSharedPreferences("SsoTokenPref", 0);
		return settings.getString("SSOToken", "");
	}

	public static void saveSSOToken(String token, Context ctx) {
		
		SharedPreferences settings = ctx.getSharedPreferences("SsoTokenPref",
				0);
		SharedPreferences.Editor editor = settings.edit();

		editor.putString("SSOToken", token);

		editor.commit();
	}
	
	public static void saveUserID(String userID, Context ctx) {
		SharedPreferences settings = ctx.getSharedPreferences("UserIDPref",
				0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("UserID", userID);
		Log.d(tag, "saveUserID = " +userID);
		editor.commit();
	}
	
	public static String readUserID(Context ctx) {
		SharedPreferences settings = ctx.getSharedPreferences("UserIDPref",
				0);
		String userID = settings.getString("UserID", "");
		Log.d(tag, "readUserID = " + userID);
		return userID;
	}
	
	public static void saveIsAccountBlocked(boolean isAccountBlocked, Context ctx) {
		SharedPreferences settings = ctx.getSharedPreferences("IsAccountBlockedPref",
				0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("IsAccountBlocked", isAccountBlocked);
		editor.commit();
	}
	
	/**
	 * Reads the flag from its own private preference file; the default of true applies until
	 * saveIsAccountBlocked has run.
	 */
	public static boolean readIsAccountBlocked(Context ctx) {
		SharedPreferences settings = ctx.getSharedPreferences("IsAccountBlockedPref",
				0);
		// Treated as blocked until a value has been stored
		boolean isAccountBlocked = settings.getBoolean("IsAccountBlocked", true);
		Log.d(tag, "readIsAccountBlocked = " + isAccountBlocked);
		return isAccountBlocked;
	}
	
	/**
	 * Replaces any existing file at outputFile, then copies the stream in 4096-byte chunks. The
	 * method closes the caller's input stream in every case, so callers must not reuse it. Errors
	 * while closing are swallowed, while errors during the copy reach the caller after cleanup.
	 */
	public static File saveStream(InputStream intputStream,String outputFile) throws IOException{
		BufferedInputStream bufferedIn=null;
        BufferedOutputStream bufferedOut=null;
        FileOutputStream fileOutOs=null;
        File localFhd;
        
        localFhd = new File(outputFile);
        if (!localFhd.exists()) {
            localFhd.createNewFile();
        } else {
            localFhd.delete();
            localFhd.createNewFile();
        }
        
        try {

            fileOutOs = new FileOutputStream(localFhd);
           
            bufferedIn = new BufferedInputStream(intputStream);
            
            bufferedOut = new BufferedOutputStream(fileOutOs);
           
            byte[] buf = new byte[4096];
            int len;

            while ((len = bufferedIn.read(buf)) != -1) {
                bufferedOut.write(buf, 0, len);
            }

            bufferedOut.flush();
    
        } finally {
			
        	try {
				
				if (intputStream != null) {
					intputStream.close();
				}
				
				if (fileOutOs != null) {
					fileOutOs.close();
				}
			
				if (bufferedIn != null) {
					bufferedIn.close();
				}
				
				if (bufferedOut != null) {
					bufferedOut.close();
				}
			
			} catch (IOException e) {
			
			}

		}
		
    	return localFhd;
	}
	
	/**
	 * Deletes the folder's direct entries and then the folder itself. Non-empty subfolders can't
	 * be deleted, and then the folder stays too. The returned File may no longer exist on disk.
	 */
	public static File cleanDirectory(String path){
		File dirF = new File(path);
		if (dirF != null && dirF.exists()) {
			File[] files = dirF.listFiles();
			if (files != null) {
				for (File f : files) {
					try {
						f.delete();
						Log.d("Cleared: ", f.getPath());
					} catch (SecurityException se) {
					}
				}
			}
			dirF.delete();
		}
		return dirF;
	}
	
	
	/**
	 * Empties the "temp" subfolder but keeps it, deletes the other direct entries, and never
	 * deletes the directory itself.
	 */
	public static File cleanCacheDirectory(String path) {
		File dirF = new File(path);
		if (dirF != null && dirF.exists()) {
			File[] files = dirF.listFiles();
			if (files != null) {
				for (File f : files) {
					try {
						if (f.getName().equals(TEMP_DIRECTORY)) {
							File[] tempFiles = f.listFiles();
							if (tempFiles != null) {
								for (File tmp : tempFiles) {
									try {
										tmp.delete();
										Log.d("Clean tmp files: ", tmp.getPath()
												+ tmp.getName());
									} catch (SecurityException se) {

									}
								}
							}
						} else {
							f.delete();
							Log.d("Clean: ", f.getPath() + f.getName());
						}
					} catch (SecurityException se) {

					}
				}
			}

		}
		return dirF;
	}
	
	/**
	 * generatePath("", "_PREVIEW", false) skips the full-path check because name is empty. It
	 * resolves to the configs directory plus ".Temp/", and its createDirectories call makes that
	 * folder exist. cleanDirectory then removes the folder's files and the folder. If configs
	 * storage is not mounted, the phone fallback is refused, and null is returned.
	 */
	public static File cleanTempDirectory() {

		String tempDownload = generatePath("", "_PREVIEW", false);

		if (tempDownload != null) {
			return cleanDirectory(tempDownload);
		}

		return null;

	}
	
	
	// If Configs should be on external storage and they are still on internal storage
	// move data to external and change root to external
	public static String getConfigsRoot() {
		String root;
		
		// Runs only after a root has been cached on phone storage that now reports read-only, and
		// moves configs to external storage before the cached root is used.
		if((configsRootDirectory != null) && !configsOnExternalSdCard && ("mounted_ro".equals(Storage.getPhoneStorageState()))) {
			backupConfigsToExternalStorage();
		}
		
		if((configsRootDirectory == null)) {
			root = getConfigsRootFile().getAbsolutePath();
			configsRootDirectory = root;
		}
		else
			root = configsRootDirectory;
		
		return root;
	}
	
	/**
	 * The first call decides the volume. If phone storage is mounted and has a root, configs stay
	 * on the phone; otherwise they go external. Later calls reuse that choice even if the mount
	 * state changes, until backupConfigsToExternalStorage sets it to external.
	 */
	public static File getConfigsRootFile() {
		File root;
		
		if(null != configsOnExternalSdCard) {
			if(configsOnExternalSdCard)
				root = Storage.getExternalStorageRoot();
			else
				root = Storage.getPhoneStorageRoot();
		}
		else {
			if("mounted".equals(Storage.getPhoneStorageState())){
				File tempFile = Storage.getPhoneStorageRoot();
				if(tempFile==null){
					configsOnExternalSdCard = true;
					root = Storage.getExternalStorageRoot();
				}else{
					configsOnExternalSdCard = false;
					root = Storage.getPhoneStorageRoot();
				}
			}
			else {
				configsOnExternalSdCard = true;
				root = Storage.getExternalStorageRoot();
			}
		}
		
		return root;
	}
	
/**
 * Reads configsOnExternalSdCard, which getConfigsRootFile sets, so the configs root should be
 * resolved before this check is used.
 */
public static boolean isConfigsStorageConnected() {
		
		if(true == configsOnExternalSdCard)
			return Storage.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		else
			return Environment.MEDIA_MOUNTED.equals(Storage.getPhoneStorageState());
		
	}

	/**
	 * Copies only the single client config file from the phone vault folder to the external one; a
	 * failed copy is logged and the move goes on. It then points ApiConfigManager at the new file,
	 * switches the flag to external, and recomputes the cached root. It rebuilds the temp
	 * directory as configs directory + "Cache/" + ".temp" with a trailing slash.
	 */
	private static boolean backupConfigsToExternalStorage() {
		boolean success = true;
        String phoneVaultDir;
        String externalVaultDir;    
        String clientconfig = "altclientconfig";
        String oldConfigFile;
        String newConfigFile;
        
        phoneVaultDir = Storage.getPhoneStorageRoot().getAbsolutePath();
        if(phoneVaultDir != null) {
        	phoneVaultDir = phoneVaultDir + BRIDATO_VAULT;
        	Log.d(tag,"backupConfigsToExternalStorage phoneVaultDir = " + phoneVaultDir);
        	
        	externalVaultDir = Storage.getExternalStorageRoot().getAbsolutePath();
        	if(externalVaultDir != null) {
        		externalVaultDir = externalVaultDir + BRIDATO_VAULT;
        		
        		Log.d(tag,"backupConfigsToExternalStorage externalVaultDir = " + externalVaultDir);
            	
            	// createDirectories works up to the last slash, and the vault constant ends in a
            	// slash, so this creates the vault folder itself.
            	if(createDirectories(externalVaultDir)) {
            		oldConfigFile = phoneVaultDir+clientconfig;
        			newConfigFile = externalVaultDir+clientconfig;
        			boolean clientconfigMoved = copyFile(oldConfigFile, newConfigFile);
					if (!clientconfigMoved) {
						Log.d(tag,"backupConfigsToExternalStorage failed to copy (not fatal)" +clientconfig);
					}
        			// Update Config Manager with new config file
            		ApiConfigManager.getInstance().setFileConfig(newConfigFile);
            		
            		configsOnExternalSdCard = true;
            		// The root is recomputed after the flag flips, so getConfigsRootFile now
            		// returns the external root.
            		configsRootDirectory = getConfigsRootFile().getAbsolutePath();
            		
            		// Passing true allows the phone fallback, so this generatePath call never
            		// returns null.
            		String dirTemp = generatePath(".temp","ALL",true);
            		if (!dirTemp.endsWith("/")) {
            			dirTemp = dirTemp.concat("/");
            		}
            		ApiConfigManager.getInstance().setDirTemp(dirTemp);
            		
            		Log.d(tag,"backupConfigsToExternalStorage configs moved to = " + externalVaultDir);
            	}
            	else {
            		Log.d(tag,"backupConfigsToExternalStorage failed to create directory " + externalVaultDir);
            		success = false;
            	}
        	}
        	// external vault is null
        	else {
        		Log.d(tag,"backupConfigsToExternalStorage external VaultDir null ");
        		success = false;
        	}
        }
        // phone vault is null
        else {
        	Log.d(tag,"backupConfigsToExternalStorage phoneVaultDir null ");
        	success = false;
        }
		return success;
	}

	/**
	 * Overwrites dst with the bytes of src in 2048-byte chunks; a missing source or any read or
	 * write error yields false. Both streams are closed in every case.
	 */
	private static boolean copyFile(String src, String dst) {
		File srcFile = new File(src);
        File dstFile = new File(dst);

        boolean success = true;
        
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(srcFile);
            out = new FileOutputStream(dstFile);

            // Transfer bytes from in to out
            byte[] buf = new byte[2048];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } catch (FileNotFoundException e) {
            success = false;
        } catch (IOException e) {
            success = false;
        } finally {
            if (in != null) {
                try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
            }
            if (out != null) {
                try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
            }
        }
        
		return success;
	}
	
	/**
	 * While downloads are locked, only the chosen volume counts; phone storage falls back to the
	 * external state when the phone state is null. When unlocked, external storage is enough, and
	 * otherwise a mounted phone volume is.
	 */
	public static boolean isDownloadsStorageConnected() {
		boolean ret = false;
		
		Log.d(tag,"isDownloadStorageconnected");
		Log.d(tag,"isDownloadStorageconnected storageLocked= "+ storageLocked.toString() +" externalStorage = " + externalStorage.toString());


		if(storageLocked){
			if (externalStorage) {
				ret = Storage.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
			}
			else {
				if(Storage.getPhoneStorageState()!=null){
					ret = Environment.MEDIA_MOUNTED.equals( Storage.getPhoneStorageState());
				}else{
					ret = Storage.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
				}
			}
		}
		else {	
			// Storage for downloaded files is not locked yet
			if(Storage.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				ret=true;
			}else{
				if(Storage.getPhoneStorageState()!=null){
					ret=Storage.getPhoneStorageState().equals(Environment.MEDIA_MOUNTED);
				}else{
					ret=false;
				}
			}
		}
		return ret;
	}
	
	public static String getDownloadRoot() {
		String root;
		
		Log.d(tag,"getDownloadRoot");
		root = getDownloadRootFile().getAbsolutePath();
	
		return root;
	}
	
	private static File getDownloadRootFile() {

		Log.d(tag,"getDownloadRootFile storageLocked= "+ storageLocked.toString() +" externalStorage = " + externalStorage.toString());
		File root;
		
		// Only a lock onto phone storage forces the phone root, with the external root used when
		// the phone root is null. In every other case the external root is used when mounted and
		// the phone root otherwise.
		if (storageLocked && !externalStorage) {
			root = Storage.getPhoneStorageRoot()!=null?Storage.getPhoneStorageRoot():Storage.getExternalStorageRoot();
		}
		else{
			if (storageLocked) {
				Storage.getExternalStorageRoot();
			}
			if(Storage.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				root = Storage.getExternalStorageRoot();
			}else{
				root = Storage.getPhoneStorageRoot()!=null?Storage.getPhoneStorageRoot():Storage.getExternalStorageRoot();
			}
		}
		
		return root;
	}	
	
	/**
	 * For example, an external root "/mnt/sdcard" gives that root, then the vault folder, then
	 * "Downloads/".
	 */
	public static String getDownloadDirectory() {
		return getDownloadRoot() + BRIDATO_VAULT + DOWNLOAD_FOLDERS;
	}

	public static String getConfigsDirectory() {
		return getConfigsRoot() + BRIDATO_VAULT;
	}
	
	public static String getCacheDirectory() {
		return getConfigsRoot() + BRIDATO_VAULT + CACHE_FOLDER;
	}
	
	/**
	 * Clears only the lock; externalStorage keeps its last value, but it is read only while the
	 * lock is set.
	 */
	public static void unlockDownloadStorage () {
		Log.d(tag,"unlockDownloadStorage storageLocked = "+ storageLocked.toString());
		storageLocked = false; // reset storage flag
	}
	/**
	 * True only while downloads are locked and the chosen medium is external storage.
	 */
	public static Boolean isExternalStorageLocked() {
		if(true == storageLocked && true == externalStorage)
			return true;
		else
			return false;
	}
	
	/**
	 * Deletes only direct children, so any non-empty subfolder keeps the final delete from
	 * succeeding; that failure is only logged.
	 */
	public static void deleteDir(String volumeCacheDir) {
		final File dir = new File(volumeCacheDir);
		if (dir.isDirectory()) { 
			 for (File child : dir.listFiles()) child.delete();
		}
		if(!dir.delete())
			Log.e(tag,"deleteDir() Could not delete " + volumeCacheDir);
	}
}
