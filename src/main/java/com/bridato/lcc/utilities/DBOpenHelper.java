/*
 * Builds an SQLite database the first time it is opened by running a SQL script stored as a raw
 * resource. The constructor keeps the context and the script's resource id so that onCreate can
 * find the script when SQLiteOpenHelper calls it for a new database file. A version change leaves
 * the schema as it is.
 */
package com.bridato.lcc.utilities;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DBOpenHelper extends SQLiteOpenHelper {	
	
	private final static String TAG = "DBOpenHelper";
	Context _context;
	int _sqlScript;
	
	  public DBOpenHelper(Context context, String name,  
                SQLiteDatabase.CursorFactory factory, int version, int sqlScript) { 
        super(context, name, factory, version);
        _context = context;
        _sqlScript = sqlScript;
	  } 
	
	
	@Override
	public void onCreate(SQLiteDatabase sqlDatabase) {
		InputStream inputStream = _context.getResources().openRawResource(_sqlScript);
		BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
		
		try {
			String line;
			// Each line goes to execSQL as one whole statement, so the script must hold exactly
			// one statement per line.
			while ((line = bufferedReader.readLine()) != null) {
				Log.d(TAG, line);
				sqlDatabase.execSQL(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		finally {
			try {
				bufferedReader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
	}


	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
