/*
 * Persists HTTP cookies in a private app file. An in-memory BasicCookieStore is filled from that
 * file on first use, and every addCookie rewrites the whole list as a serialized ArrayList of
 * SerializableCookie. getCookies, clearExpired and clear act only on memory, and eraseCookieStore
 * empties memory and deletes the file.
 */
package com.bridato.lcc.platform.android;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;

class AndroidLocalCookieStore implements CookieStore {
    
    /**
     * File name in the app's private files directory, used both for loading and saving.
     */
    private static final String FILE_STORE = "cookie.store";

    /**
     * Built lazily by getCookieStore; it stays null until the first cookie operation.
     */
    CookieStore _cookieStore = null;

    Context _context;

    /**
     * Reading the file is deferred to the first cookie operation.
     */
    public AndroidLocalCookieStore(Context context) throws IOException {
        _context = context;
    }
    
    @Override
    public void addCookie(final Cookie cookie) {
        CookieStore cookieStore = getCookieStore();
        cookieStore.addCookie(cookie);
        // The cookie is already in memory when the save runs, so a failed save throws unchecked
        // while the in-memory cookie remains.
        try {
            saveCookieStore(cookieStore);
        } catch (IOException e) {
            throw  new RuntimeException(e);
        }
    }

    @Override
    public List<Cookie> getCookies() {
        CookieStore cookieStore = getCookieStore();
        return cookieStore.getCookies();
    }

    @Override
    public boolean clearExpired(Date date) {
        CookieStore cookieSTore = getCookieStore();
        return cookieSTore.clearExpired(date);
    }
    
    /**
     * Clears only memory; the file keeps its cookies until the next addCookie rewrites it or
     * eraseCookieStore deletes it.
     */
    @Override
    public void clear() {
        CookieStore cookieStore = getCookieStore();
        cookieStore.clear();
    }

    /**
     * Clears memory, then deletes the file, so a new instance of this store loads nothing.
     */
    void eraseCookieStore() {
        clear();
        File file =  _context.getFileStreamPath(FILE_STORE);
        if( file != null && file.exists() ) {
            file.delete();
        }
    }

    /**
     * Synchronized so that concurrent first calls build and fill only one store. A failed read
     * leaves it empty, and it is not reloaded afterwards.
     */
    synchronized private CookieStore getCookieStore(){
        if( _cookieStore != null ){
            return _cookieStore;
        } else {
            _cookieStore = new BasicCookieStore();
            try {
                fillCookieStore(_cookieStore);
            } catch (IOException e) {
                // an unreadable store leaves the cookie store empty
            }
        }
        return _cookieStore;
    }
    
    /**
     * Rewrites the complete list each time, so each save costs time in proportion to the number of
     * stored cookies.
     */
    private void saveCookieStore(CookieStore cookieStore) throws IOException {
        
        // Make a serializable list
        List<Cookie> cookies = cookieStore.getCookies();
        List<SerializableCookie> serializableCookies = new ArrayList<SerializableCookie>(
                cookies.size());
        for (Cookie cookie : cookies) {
            serializableCookies.add(new SerializableCookie(cookie));
        }
        
        File file =  _context.getFileStreamPath(FILE_STORE);
        if( file != null ) {
            if(!file.exists()){
                file.createNewFile();
            }
            ObjectOutputStream oos = new ObjectOutputStream(_context.openFileOutput(FILE_STORE, Context.MODE_PRIVATE));
            oos.reset();
            oos.writeObject(serializableCookies);
            oos.close();
        }
    }

    /**
     * A missing file adds nothing. An unknown class leaves storedObject null, and only an
     * ArrayList is read back, each element being added as a cookie.
     */
    private void fillCookieStore(CookieStore cookieStore) throws IOException {
        ObjectInput oi = null;
        InputStream is = null;
        File file = _context.getFileStreamPath(FILE_STORE);
        if( file != null && file.exists() ) {
            try {
                is = _context.openFileInput(FILE_STORE);
                oi = new ObjectInputStream(is);
                Object storedObject = null;

                try {
                    storedObject = oi.readObject();
                } catch (ClassNotFoundException e) {
                } catch (ClassCastException e) {
                }

                if (storedObject instanceof ArrayList) {
                    List<SerializableCookie> serializableCookies = (List<SerializableCookie>) storedObject;
                    for (SerializableCookie serializeCookie : serializableCookies) {
                        cookieStore.addCookie(serializeCookie);
                    }
                }

            } finally { 
                // Closing the object stream also closes the file stream beneath it, and the second
                // close covers a failure before the object stream existed.
                if(oi != null){
                    oi.close();
                }
                if( is != null){
                    is.close();
                }
            }
        }
    
    }

}
