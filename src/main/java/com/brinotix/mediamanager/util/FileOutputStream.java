/*
 * A java.io.FileOutputStream that passes itself to the shared StreamOutputCollection in each
 * constructor and asks for its removal on close, including the close run from finalize. Unlike the
 * input variant it keeps no flag, so every close call asks the collection to remove it.
 */
package com.brinotix.mediamanager.util;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FileOutputStream extends java.io.FileOutputStream {
	
	public FileOutputStream(File file) throws FileNotFoundException {
		super(file);
		StreamOutputCollection.getInstance().add(this);
	}

	public FileOutputStream(FileDescriptor fd) {
		super(fd);
		StreamOutputCollection.getInstance().add(this);
	}

	public FileOutputStream(String fileName) throws FileNotFoundException {
		super(fileName);
		StreamOutputCollection.getInstance().add(this);
	}
	
	public FileOutputStream(File file, boolean append) throws FileNotFoundException {
		super(file, append);
		StreamOutputCollection.getInstance().add(this);
	}

	public FileOutputStream(String filename, boolean append) throws FileNotFoundException {
		super(filename, append);
		StreamOutputCollection.getInstance().add(this);
	}	

	@Override
	public void close() throws IOException {
		super.close();
		StreamOutputCollection.getInstance().remove(this);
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
	 * Closes the file and swallows any IOException, while leaving the stream registered in the
	 * collection.
	 */
	public void closeWithoutRemove() {
		try {
			super.close();
		} catch (IOException e) {			
		}
		
	}

	

}
