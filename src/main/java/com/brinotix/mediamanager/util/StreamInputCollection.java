/*
 * Process-wide registry of input streams, held through weak references so that listing a stream
 * does not keep it reachable. add and remove pair up per stream, and closeAndRemove closes each
 * stream still reachable and clears every entry.
 */
package com.brinotix.mediamanager.util;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StreamInputCollection  {
	private static StreamInputCollection mInstance;
	List<WeakReference<InputStream>> mListInput = null;
	
	/**
	 * Lazily creates the single instance; the second null check inside the class lock stops two
	 * racing first callers from each building one.
	 */
	public static StreamInputCollection getInstance() {
		if (mInstance == null) {
			synchronized (StreamInputCollection.class) {
				if (mInstance == null) {
					mInstance = new StreamInputCollection();
				}
			}
		}
		
		return mInstance;
	}

	private StreamInputCollection() {
		mListInput = Collections.synchronizedList(new ArrayList<WeakReference<InputStream>>());
	}

	
	public void add(java.io.InputStream trg) {
		mListInput.add(new WeakReference<InputStream>(trg));
	}
	
	/**
	 * Scans a copy while holding the list's lock. Cleared references met before the match are
	 * purged as well, and the scan stops at the first identical stream: [A, cleared, B] minus B
	 * leaves [A]. A null trg matches nothing and only purges.
	 */
	public void remove(java.io.InputStream trg) {
		synchronized(mListInput) {
			// iterate over a copy so entries can be removed from the list
			for (WeakReference<InputStream> refStream : new ArrayList<WeakReference<InputStream>>(mListInput)) {
				if (refStream == null) {
					continue;
				} else {
					InputStream tempStream = refStream.get();
					if (tempStream != null && trg != null
							&& tempStream == trg) {
						mListInput.remove(refStream);
						break;
					} else if (tempStream == null) {
						mListInput.remove(refStream);
					}
				}
			}
		}
	}
	
	public void closeAndRemove() {
		// iterate over a copy so entries can be removed from the list
		for (WeakReference<InputStream> refStream : new ArrayList<WeakReference<InputStream>>(mListInput)) {
			if (refStream != null) {
				InputStream tempStream = refStream.get();
				if (tempStream != null ) {
					try {
						// The package's FileInputStream and ObjectInputStream are closed through
						// closeWithoutRemove, and other streams through close. The entry is
						// dropped below even when closing failed or the reference was already
						// cleared.
						if (tempStream instanceof FileInputStream) {
							((FileInputStream)tempStream).closeWithoutRemove();
						} else if (tempStream instanceof ObjectInputStream) {
							((ObjectInputStream)tempStream).closeWithoutRemove();
						} else {
							tempStream.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				mListInput.remove(refStream);
			}
		}
	}
}
