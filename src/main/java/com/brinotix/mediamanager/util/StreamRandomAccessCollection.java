/*
 * Process-wide registry of this package's RandomAccessFile instances, held through weak
 * references. Each file adds itself when constructed and removes itself in close, and
 * closeAndRemove closes every file still reachable and empties the list.
 */
package com.brinotix.mediamanager.util;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StreamRandomAccessCollection  {
	private static StreamRandomAccessCollection mInstance;
	List<WeakReference<RandomAccessFile>> mListRandomStream = null;
	
	/**
	 * Lazily creates the single instance; the second null check inside the class lock stops two
	 * racing first callers from each building one.
	 */
	public static StreamRandomAccessCollection getInstance() {
		if (mInstance == null) {
			synchronized (StreamRandomAccessCollection.class) {
				if (mInstance == null) {
					mInstance = new StreamRandomAccessCollection();
				}
			}
		}
		
		return mInstance;
	}

	private StreamRandomAccessCollection() {
		mListRandomStream = Collections.synchronizedList(new ArrayList<WeakReference<RandomAccessFile>>());
	}

	
	public void add(RandomAccessFile trg) {
		mListRandomStream.add(new WeakReference<RandomAccessFile>(trg));
	}
	
	/**
	 * Walks a copy of the list, purging cleared references met before the match and stopping at
	 * the first identical file: [A, cleared, B] minus B leaves [A]. A null trg only purges.
	 */
	public void remove(RandomAccessFile trg) {
		// iterate over a copy so entries can be removed from the list
		for (WeakReference<RandomAccessFile> refStream : new ArrayList<WeakReference<RandomAccessFile>>(mListRandomStream)) {
			if (refStream == null) {
				continue;
			} else {
				RandomAccessFile tempStream = refStream.get();
				if (tempStream != null && trg != null
						&& tempStream == trg) {
					mListRandomStream.remove(refStream);
					break;
				} else if (tempStream == null) {
					mListRandomStream.remove(refStream);
				}
			}
		}
	}
	
	/**
	 * Live files are closed with closeWithoutRemove, whose plain super.close does not call back
	 * into remove during this loop. Each entry is then removed here, even when its reference was
	 * already cleared.
	 */
	public void closeAndRemove() {
		// iterate over a copy so entries can be removed from the list
		for (WeakReference<RandomAccessFile> refStream : new ArrayList<WeakReference<RandomAccessFile>>(mListRandomStream)) {
			if (refStream != null) {
				RandomAccessFile tempStream = refStream.get();
				if (tempStream != null ) {
					try {
						if (tempStream instanceof RandomAccessFile) {
							tempStream.closeWithoutRemove();
						} else {
							tempStream.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				mListRandomStream.remove(refStream);
			}
		}
	}
}
