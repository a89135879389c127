/*
 * An ObjectOutputStream that adds itself to StreamOutputCollection on construction and removes
 * itself on close or finalization. closeWithoutRemove closes the stream but keeps the
 * registration.
 */
package com.brinotix.mediamanager.util;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StreamCorruptedException;

public class ObjectOutputStream extends java.io.ObjectOutputStream {

	/**
	 * The superclass constructor writes the stream header first; if that throws, the object is
	 * never added to the collection.
	 */
	public ObjectOutputStream(OutputStream output) throws StreamCorruptedException, IOException {
		super(output);
		StreamOutputCollection.getInstance().add(this);
	}
	
	protected ObjectOutputStream() throws SecurityException, IOException {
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
	
	public void closeWithoutRemove() {
		try {
			super.close();
		} catch (IOException e) {			
		}		
	}	

}
