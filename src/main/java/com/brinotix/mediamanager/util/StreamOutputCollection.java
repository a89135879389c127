/*
 * Process-wide registry of output streams, held through weak references so that listing a stream
 * does not keep it reachable. add and remove pair up per stream, and closeAndRemove closes each
 * stream still reachable and clears every entry.
 */
package com.brinotix.mediamanager.util;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StreamOutputCollection  {
	private static StreamOutputCollection mInstance;
	List<WeakReference<OutputStream>> mListOutput = null;
	
	/**
	 * Lazily creates the single instance; the second null check inside the class lock stops two
	 * racing first callers from each building one.
	 */
	public static StreamOutputCollection getInstance() {
		if (mInstance == null) {
			synchronized (StreamOutputCollection.class) {
				if (mInstance == null) {
					mInstance = new StreamOutputCollection();
				}
			}
		}
		
		return mInstance;
	}
	
	private StreamOutputCollection() {
		mListOutput = Collections.synchronizedList(new ArrayList<WeakReference<OutputStream>>());
	}
	
	public void add(OutputStream trg) {
		mListOutput.add(new WeakReference<OutputStream>(trg));
	}
	
	/**
	 * Scans a copy under the list's lock, purging cleared references found before the match, and
	 * stops at the first identical stream: [A, cleared, B] minus B leaves [A]. A null trg only
	 * purges.
	 */
	public void remove(OutputStream trg) {
		synchronized(mListOutput) {
			// iterate over a copy so entries can be removed from the list
			for (WeakReference<OutputStream> refStream : new ArrayList<WeakReference<OutputStream>>(mListOutput)) {
				if (refStream == null) {
					continue;
				} else {
					OutputStream tempStream = refStream.get();
					if (tempStream != null && trg != null
							&& tempStream == trg) {
						mListOutput.remove(refStream);
						break;
					} else if (tempStream == null) {
						mListOutput.remove(refStream);
					}
				}
			}
		}
	}
	
	public void closeAndRemove() {
		// iterate over a copy so entries can be removed from the list
		for (WeakReference<OutputStream> refStream : new ArrayList<WeakReference<OutputStream>>(mListOutput)) {
			if (refStream != null) {
				OutputStream tempStream = refStream.get();
				if (tempStream != null ) {
					try {
						// The package's FileOutputStream and ObjectOutputStream are closed through
						// closeWithoutRemove, other streams through close. An IOException is
						// printed, and the entry is removed regardless.
						if (tempStream instanceof FileOutputStream) {
							((FileOutputStream)tempStream).closeWithoutRemove();
						} else if (tempStream instanceof ObjectOutputStream) {
							((ObjectOutputStream)tempStream).closeWithoutRemove();
						} else {
							tempStream.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				mListOutput.remove(refStream);
			}
		}
	}
}
