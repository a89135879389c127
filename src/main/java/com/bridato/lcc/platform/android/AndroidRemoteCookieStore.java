/*
 * Keeps cookies in a content provider at a fixed content URI and serves them to an Apache HTTP
 * client from an in-memory BasicCookieStore. Writes from addCookie, clear and clearExpired go only
 * to the provider through the ContentResolver, while getCookies reads only the in-memory copy. The
 * constructor loads the copy and then registers a ContentObserver; each change notification
 * empties the copy and re-reads every row. A cookie added here therefore shows up in getCookies
 * only after such a notification arrives, and SerializableCookie carries the values both ways.
 */
package com.bridato.lcc.platform.android;

import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.bridato.lcc.platform.Log;

import java.util.Date;
import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;

class AndroidRemoteCookieStore implements CookieStore {

    /**
     * addToCookieStore writes rows under these column names and fillCookieStore reads them back by
     * the same names, so any rename must match the provider's columns.
     */
    public static final String COL_COMMENT = "comment";
    public static final String COL_COMMENT_URL = "commentUrl";
    public static final String COL_EXPIRY_DATE = "expiryDate";
    public static final String COL_PERSISTENT = "persistent";
    public static final String COL_VERSION = "version";
    public static final String COL_SECURE = "secure";
    public static final String COL_PORTS = "ports";
    public static final String COL_PATH = "path";
    public static final String COL_DOMAIN = "domain";
    public static final String COL_VALUE = "value";
    public static final String COL_NAME = "name";
	
	Handler _handler;
	Context _context;
	Uri _cookieUri;

	BasicCookieStore  _cookieStore;
	
	public static final String TAG = "AndroidRemoteCookieStore";
	ContentObserver _observer;
	
	private Log _log;
	
	/**
	 * Forwards every change notification for the cookie URI, and for URIs below it because of the
	 * registration flag, to cookieStoreUpdated.
	 */
	public class CookieObserver extends ContentObserver{
		
		AndroidRemoteCookieStore _cookieStore;
		
		public CookieObserver(AndroidRemoteCookieStore cookieStore,
				Handler handler) {
			super(handler);
			_cookieStore = cookieStore;		
		}
		
		@Override
		public void onChange(boolean selfChange) {
			_cookieStore.cookieStoreUpdated();
		}
	}

	
	public AndroidRemoteCookieStore(Context context,Log log){
		// new Handler() binds to the calling thread's Looper, so the constructor must run on a
		// thread that has one, and reloads triggered by the observer run on that thread.
		_handler  = new Handler();
        _cookieUri = Uri.parse("content://com.bridato.lcc.http.cookie");
        _cookieStore = new BasicCookieStore();
		_context = context;
		_log = log;
		// Existing rows are loaded before the observer is registered, so the first getCookies call
		// already sees stored cookies.
		fillCookieStore();
		_observer = new CookieObserver(this,_handler);
		_context.getContentResolver().registerContentObserver(_cookieUri,true,_observer);
	}
	
	/**
	 * Only inserts into the provider; the in-memory list changes when the resulting notification
	 * triggers a reload.
	 */
	public void addCookie(Cookie cookie) {
		addToCookieStore(cookie);
	}

	public List<Cookie> getCookies() {
		_log.v(TAG,"Getting cookies");
		return _cookieStore.getCookies();
	}

	/**
	 * Sends the date in epoch milliseconds as the expiryDate value of an update with no selection,
	 * leaving the rows affected to the provider; the result is true only when exactly one row is
	 * reported changed.
	 */
	public boolean clearExpired(Date date) {
		
		boolean removed = false;
		
		_log.v(TAG,"Clearing expired cookies");
		
		ContentValues values = new ContentValues();
		values.put(COL_EXPIRY_DATE,date.getTime());
		
		int updated = _context.getContentResolver().update(_cookieUri,values,null,null);	
		
		removed = (updated==1);
		
		return removed;
	}

	public void clear() {
		eraseCookieStore();
	}

	
	private void addToCookieStore(Cookie cookie){
		
		SerializableCookie cookietoadd = new SerializableCookie(cookie);
		
		_log.v(TAG,"Adding Cookie: "+cookietoadd.toString());
		
		ContentValues values = new ContentValues();
		
		// Ports are flattened to a comma-separated string, so {80, 443} becomes "80,443" once the
		// trailing comma is removed; a null or empty array leaves the column null.
		StringBuffer portStr = null;
				
		if(cookietoadd.getPorts() != null && cookietoadd.getPorts().length > 0){
			portStr = new StringBuffer();
			for(int port : cookietoadd.getPorts()){			
				portStr.append(port).append(",");				
			}		
			 portStr.deleteCharAt(portStr.length()-1); 		
		}
		
		values.put(COL_NAME,cookietoadd.getName());
		values.put(COL_VALUE,cookietoadd.getValue());
		values.put(COL_COMMENT,cookietoadd.getComment());
		values.put(COL_COMMENT_URL,cookietoadd.getCommentURL());
		values.put(COL_EXPIRY_DATE,cookietoadd.getExpiryDate() == null?null:cookietoadd.getExpiryDate().getTime());
		// Booleans are stored as "true" or "false" strings, and fillCookieStore compares them
		// case-insensitively, so any other value, null included, reads back as false.
		values.put(COL_PERSISTENT,String.valueOf(cookietoadd.isPersistent()));
		values.put(COL_DOMAIN,cookietoadd.getDomain());
		values.put(COL_PATH,cookietoadd.getPath());
		values.put(COL_PORTS,portStr == null?null:portStr.toString());
		values.put(COL_SECURE,String.valueOf(cookietoadd.isSecure()));
		values.put(COL_VERSION,cookietoadd.getVersion());
		
		_context.getContentResolver().insert(_cookieUri,values);	
		
	}
	
	private void fillCookieStore(){
		
		_log.v(TAG,"Filling Cookie Store");
		
		// A null cursor skips loading without error; otherwise the finally block closes the cursor
		// even if parsing throws.
		Cursor curs = _context.getContentResolver().query(_cookieUri,null,null,null,null);
				
		if(curs != null){
			try{
			_log.v(TAG,"Number of cookies: "+curs.getCount());
			while(curs.moveToNext()){
				String name = curs.getString(curs.getColumnIndex(COL_NAME));
				String value = curs.getString(curs.getColumnIndex(COL_VALUE));
				String comment = curs.getString(curs.getColumnIndex(COL_COMMENT));
				String commentUrl = curs.getString(curs.getColumnIndex(COL_COMMENT_URL));
				Date expiryDate = null;
				// The column is checked for null first so a cookie without expiry keeps a null
				// date instead of one built from getLong.
				if(curs.getString(curs.getColumnIndex(COL_EXPIRY_DATE)) != null){
					expiryDate = new Date(curs.getLong(curs.getColumnIndex(COL_EXPIRY_DATE)));
				}
				boolean persistent = "true".equalsIgnoreCase(curs.getString(curs.getColumnIndex(COL_PERSISTENT)));
				String domain = curs.getString(curs.getColumnIndex(COL_DOMAIN));
				String path = curs.getString(curs.getColumnIndex(COL_PATH));;
				String portStr = curs.getString(curs.getColumnIndex(COL_PORTS));;
				boolean secure = "true".equalsIgnoreCase(curs.getString(curs.getColumnIndex(COL_SECURE)));
				int version = curs.getInt(curs.getColumnIndex(COL_VERSION));
					
				
				int[] ports = null;
				
				// Reverses the port encoding, turning "80,443" into {80, 443}; a non-numeric entry
				// makes Integer.parseInt throw NumberFormatException, which ends the load after
				// the cookies already added.
				if(portStr != null && !("".equals(portStr))){
					String[] parsedPorts = null;
					parsedPorts = portStr.split(",");
					ports = new int[parsedPorts.length];
					for(int i=0;i<parsedPorts.length;i++ ){
						ports[i] = Integer.parseInt(parsedPorts[i]);
					}
				}
				
				SerializableCookie cookie = new SerializableCookie(name, value, comment, commentUrl, expiryDate, persistent, domain, path, ports, secure, version);
				
				_log.v(TAG,"Adding cookie: "+cookie.toString());
				
				_cookieStore.addCookie(cookie);
				
			}
			} finally {
				curs.close();
			}
		}
		
	}

	/**
	 * Runs on the handler's thread for each notification and replaces the whole in-memory copy
	 * with the provider's rows instead of merging into it.
	 */
	private void cookieStoreUpdated(){
		_log.v(TAG,"Cookie store updated");
		_cookieStore.clear();
		fillCookieStore();
	}
	
	public void eraseCookieStore(){
		_log.v(TAG,"Clearing cookie store");
		_context.getContentResolver().delete(_cookieUri,null,null);
	}
	
}
