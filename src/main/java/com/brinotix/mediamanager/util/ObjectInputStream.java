/*
 * An ObjectInputStream that adds itself to StreamInputCollection on construction and removes
 * itself on close or finalization. closeWithoutRemove closes the underlying stream but keeps the
 * registration, ignoring any IOException.
 */
package com.brinotix.mediamanager.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.StreamCorruptedException;

public class ObjectInputStream extends java.io.ObjectInputStream {

	public ObjectInputStream(InputStream input) throws StreamCorruptedException, IOException {
		super(input);		
		StreamInputCollection.getInstance().add(this);		
	}

	protected ObjectInputStream() throws SecurityException, IOException {
		StreamInputCollection.getInstance().add(this);		
	}

	@Override
	public void close() throws IOException {
		super.close();
		StreamInputCollection.getInstance().remove(this);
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
