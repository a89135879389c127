/*
 * Extends java.io.RandomAccessFile so each successfully opened file is listed in the shared
 * StreamRandomAccessCollection and taken off it again on close, letting that collection close any
 * file still open.
 */
package com.brinotix.mediamanager.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public  class RandomAccessFile extends java.io.RandomAccessFile {
	public RandomAccessFile(File file, String mode) throws FileNotFoundException {
		super(file,mode);
		// Registration runs only after super succeeds, so a FileNotFoundException leaves nothing
		// listed.
		StreamRandomAccessCollection.getInstance().add(this);
	}

	protected RandomAccessFile(String path, String mode) throws FileNotFoundException {
		super(path,mode);
		StreamRandomAccessCollection.getInstance().add(this);
	}

	public void close() throws IOException {
		super.close();
		StreamRandomAccessCollection.getInstance().remove(this);
	}
	
	@Override
	protected void finalize() throws Throwable {
		try {
			close();
		} catch (IOException e) {
			
		}
		super.finalize();
	}

	/**
	 * Closes the file but leaves the registry alone; StreamRandomAccessCollection.closeAndRemove
	 * uses it and then drops the entry itself, and any IOException is swallowed.
	 */
	public void closeWithoutRemove() {
		try {
			super.close();
		} catch (IOException e) {
			
		}
	}
	
}
