/*
 * A java.io.FileInputStream that passes itself to the shared StreamInputCollection when opened and
 * asks for its removal when closed. The inCollection flag makes removal happen once, so a repeated
 * close, or finalization after close, does not remove it again. closeWithoutRemove closes the file
 * but leaves the entry in place.
 */
package com.brinotix.mediamanager.util;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FileInputStream extends java.io.FileInputStream {
	private boolean inCollection;

	public FileInputStream(File file) throws FileNotFoundException {
		super(file);
		StreamInputCollection.getInstance().add(this);
		inCollection = true;		
	}

	public FileInputStream(FileDescriptor fd) {
		super(fd);
		StreamInputCollection.getInstance().add(this);	
		inCollection = true;
	}

	public FileInputStream(String fileName) throws FileNotFoundException {
		super(fileName);
		StreamInputCollection.getInstance().add(this);	
		inCollection = true;
	}

	@Override
	public void close() throws IOException {		
		super.close();
		if (inCollection) {
			StreamInputCollection.getInstance().remove(this);
			inCollection = false;
			
		}
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			close();
		} catch (IOException e) {
		}
		
		super.finalize();
	}
	
	public void closeWithoutRemove() {
		try {
			super.close();
		} catch (IOException e) {			
		}
		
	}
	
	
}
