/*
 * Wraps android.util.Log so that each message gets the calling thread's id and a "com.brinotix."
 * tag prefix, then goes to logcat, a rotating text file, or both. The presence of marker files in
 * the configs directory switches each output on at class load, and either can be changed at run
 * time. The file writer is opened lazily on the first write, after older logs are shifted, and
 * stays open afterwards.
 */
package com.brinotix.mediamanager.util;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.Calendar;

public class Log {

	private final static String mPreTag = "com.brinotix.";

	private static final String mLogFileName = "Log";
	private static final String mLogFileExtension = ".txt";
	private static final String FOLDER_LOG = "log/";
	private static final int mLogFilesMax = 5;
	private static final String LOG_FILE_SWITCH_PATH = "log_to_file";
	private static final String LOG_LOGCAT_SWITCH_PATH = "log_to_logcat";
	
	/**
	 * The static block runs after these initializers and overwrites both flags, so logcat output
	 * is off unless its marker file exists.
	 */
	private static boolean mLogToFile = false;
	private static boolean mLogToLogCat = true;
	private static OutputStreamWriter mOutputStreamWriter = null;

	public static final int INFO = 4;

	static {
		File file = new File(DataStorage.getConfigsDirectory()+ LOG_FILE_SWITCH_PATH);		
		if (file.exists()) {
			mLogToFile = true;
		} else {
			mLogToFile = false;
		}	
		
		file = new File(DataStorage.getConfigsDirectory()+ LOG_LOGCAT_SWITCH_PATH);		
		if (file.exists()) {
			mLogToLogCat = true;
		} else {
			mLogToLogCat = false;
		}	
	}

	public static void logToFile(boolean flag) {
		mLogToFile = flag;
	}

	public static void logToLogCat(boolean flag) {
		mLogToLogCat = flag;
	}
	
	/**
	 * Renames Log4 to Log5 down to Log1 to Log2, starting at the highest index so each file is
	 * moved before its name is reused; at most five numbered files exist.
	 */
	private static void backupLogFiles() {
		for (int i = mLogFilesMax - 1; i > 0; --i) {
			File file = new File(DataStorage.getConfigsDirectory()+ FOLDER_LOG + mLogFileName + i + mLogFileExtension);
			if(file.exists()) {
				File newFile = new File(DataStorage.getConfigsDirectory()+ FOLDER_LOG + mLogFileName + (i + 1) + mLogFileExtension);
				file.renameTo(newFile);
			}			
		}
	}

	/**
	 * Runs on the first file write: it creates the log folder, rotates the old logs, then opens a
	 * fresh Log1.txt without append. FileOutputStream here is this package's class, so the
	 * writer's stream is registered with StreamOutputCollection.
	 */
	private static void openLogFile() throws IOException {
		createDirectories(DataStorage.getConfigsDirectory()+ FOLDER_LOG);
		backupLogFiles();
		File file = new File(DataStorage.getConfigsDirectory()+ FOLDER_LOG + mLogFileName + "1" + mLogFileExtension);
		file.createNewFile();
		FileOutputStream fileOutputStream = new FileOutputStream(file, false);		
		mOutputStreamWriter = new OutputStreamWriter(fileOutputStream);		
	}

    /**
     * Creates every directory up to the last "/", so "a/b/log/" creates "a/b/log". Returns true if
     * the directory was created or already exists. A path without "/" throws
     * StringIndexOutOfBoundsException.
     */
    public static Boolean createDirectories(String path) {
		String dirs = path.substring(0, path.lastIndexOf("/"));		
		File file = new File(dirs);
		boolean ret = file.mkdirs();
		if (!ret)
			ret = file.exists();
		
		return ret;
    }	
	
	/**
	 * Zero-pads each field, so 9 h 5 min 3 s 7 ms gives "[09:05:03.007]".
	 */
	private static String getCurrentTime() {
        Calendar c = Calendar.getInstance(); 
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
		int second = c.get(Calendar.SECOND);
		int milisecond = c.get(Calendar.MILLISECOND);
		String milisecStr = "" + milisecond;
		if (milisecond < 10)
			milisecStr = "00" + milisecStr;
		else if (milisecond < 100)
			milisecStr = "0" + milisecStr;

        String time = "[" + ((hour < 10) ? ("0" + hour) : hour) + ":"
                          + ((minute < 10) ? ("0" + minute) : minute) + ":"
                          + ((second < 10) ? ("0" + second) : second) + "."
                          + milisecStr + "]";
        return time;
    }

	private static void writeLogToFile(String tag, String log, Throwable tr) {
		// If opening fails, the message is dropped, and because the writer stays null the next
		// call tries again.
		if (mOutputStreamWriter == null) {
			try {
				openLogFile();
			}
			catch (IOException e) {
				return;
			}
		}		
		
		try {
			// The throwable's message follows the log text with no separator. Flushing after each
			// line keeps the file current.
			String tmp = getCurrentTime() + "	[" + tag + "]	" + log + ((tr != null) ? tr.getMessage() : "") + "\n";
			mOutputStreamWriter.write(tmp);
			mOutputStreamWriter.flush();
		}
		catch (IOException e) {
			// do nothing
		}
	}

	/**
	 * Returns 0 when logcat output is off or msg is null; the file line is still written, with
	 * "null" as its text.
	 */
	public static int d(String tagP, String msg, Throwable tr) {
		String thread = "[" + Thread.currentThread().getId() + "]	";
		if (mLogToFile) {
			writeLogToFile(tagP, thread + msg, tr);
		}

		return mLogToLogCat && msg != null ? android.util.Log.d(mPreTag+tagP, thread + msg, tr) : 0;
	}
	
	
	/**
	 * Only the exception's message is logged, not its stack trace.
	 */
	public static int d(String tag, Exception ex) {
		return d(tag, ex.getMessage());
	}	

	public static int d(String tagP, String msg) {
		String thread = "[" + Thread.currentThread().getId() + "]	";
		if (mLogToFile) {
			writeLogToFile(tagP, thread + msg, null);
		}

		return mLogToLogCat && msg != null ? android.util.Log.d(mPreTag+tagP, thread + msg) : 0;
	}

	public static int e(String tagP, String msg, Throwable tr) {
		String thread = "[" + Thread.currentThread().getId() + "]	";
		if (mLogToFile) {
			writeLogToFile(tagP, thread + msg, tr);
		}

		return mLogToLogCat && msg != null ? android.util.Log.e(mPreTag+tagP, thread + msg, tr) : 0;
	}

	public static int e(String tagP, String msg) {
		String thread = "[" + Thread.currentThread().getId() + "]	";
		if (mLogToFile) {
			writeLogToFile(tagP, thread + msg, null);
		}

		return mLogToLogCat && msg != null ? android.util.Log.e(mPreTag+tagP, thread + msg) : 0;
	}

	public static int v(String tagP, String msg, Throwable tr) {
		String thread = "[" + Thread.currentThread().getId() + "]	";
    	if (mLogToFile) {
			writeLogToFile(tagP, thread + msg, tr);
		}

		return mLogToLogCat && msg != null ? android.util.Log.d(mPreTag+tagP, thread + msg, tr) : 0; 
	}

	public static int v(String tagP, String msg) {
		String thread = "[" + Thread.currentThread().getId() + "]	";
		if (mLogToFile) {
			writeLogToFile(tagP, thread + msg, null);
		}

		return mLogToLogCat && msg != null ? android.util.Log.d(mPreTag+tagP, thread + msg) : 0;
	}

	public static int i(String tagP, String msg) {
		String thread = "[" + Thread.currentThread().getId() + "]	";
		if (mLogToFile) {
			writeLogToFile(tagP, thread + msg, null);
    	}

		return mLogToLogCat && msg != null ? android.util.Log.i(mPreTag+tagP, thread + msg) : 0;
	}

	public static int w(String tagP, String msg) {
		String thread = "[" + Thread.currentThread().getId() + "]	";
		if (mLogToFile) {
			writeLogToFile(tagP, thread + msg, null);
		}

		return mLogToLogCat && msg != null ? android.util.Log.w(mPreTag+tagP, thread + msg) : 0;
	}	
	
	/**
	 * No null check is needed here because the thread prefix is never null.
	 */
	public static int w(String tagP, Throwable tr) {
		String thread = "[" + Thread.currentThread().getId() + "]	";
		if (mLogToFile) {
			writeLogToFile(tagP, thread, tr);
		}

		return mLogToLogCat ? android.util.Log.w(mPreTag+tagP, thread, tr) : 0;
	}
	
	public static int w(String tagP, String msg, Throwable tr) {
		String thread = "[" + Thread.currentThread().getId() + "]	";
		if (mLogToFile) {
			writeLogToFile(tagP, thread + msg, tr);
		}

		return mLogToLogCat && msg != null ? android.util.Log.w(mPreTag+tagP, thread + msg, tr) : 0;
	}	

	public static int println(int priority, String tagP, String msg) {
		String thread = "[" + Thread.currentThread().getId() + "]	";
		if (mLogToFile) {
			writeLogToFile(tagP, thread + msg, null);
		}

		return mLogToLogCat && msg != null ? android.util.Log.println(priority, mPreTag+tagP, thread + msg) : 0;
	}

	
	
	/**
	 * Reads byte by byte into memory and decodes with the platform default charset; the stream is
	 * not closed.
	 */
	public static String readInputStreamAsString(InputStream in) 
	        throws IOException {

	    BufferedInputStream bis = new BufferedInputStream(in);
	    ByteArrayOutputStream buf = new ByteArrayOutputStream();
	    int result = bis.read();
	    while(result != -1) {
	      byte b = (byte)result;
	      buf.write(b);
	      result = bis.read();
	    }        
	    return buf.toString();
	}

	public static String createTag() {
		StackTraceElement[] e = Thread.currentThread().getStackTrace();
		String className = e[3].getClassName();
		int lastDot = className.lastIndexOf('.');
		className = className.substring(lastDot + 1);
		return className + "(" + e[3].getLineNumber() + ")";
	}
}
