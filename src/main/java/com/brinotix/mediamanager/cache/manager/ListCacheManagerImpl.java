/*
 * Keeps a process-wide, disk-backed cache of query results, where each query object maps to a
 * DescriptionContainer. The cache holds at most about 20 entries, and the oldest is evicted first
 * according to the order kept in mQuery. It also tracks thumbnail file names and a list of
 * thumbnail names queued for deletion. The constructor reloads all four structures from files
 * whose paths come from ApiConfigManager. saveDescriptors and clearCache write all four back;
 * remove and removeByUid write only through serialize, which leaves out the thumbnail map. A Timer
 * runs CacheCleanerTask once after a delay, and startScheduling has to run first because
 * scheduleTask(long) does nothing while mCleanerTask is null.
 */
package com.brinotix.mediamanager.cache.manager;

import com.brinotix.mediamanager.configuration.ApiConfigManager;
import com.brinotix.mediamanager.gui.description.dto.DescriptionContainer;
import com.brinotix.mediamanager.gui.description.dto.DescriptionItem;
import com.brinotix.mediamanager.gui.description.dto.PictureAlbumsDescriptionItem;
import com.brinotix.mediamanager.gui.description.dto.SongGroupsDescriptionItem;
import com.brinotix.mediamanager.gui.description.dto.VideoCollectionsDescriptionItem;
import com.brinotix.mediamanager.gui.description.dto.query.ItemQueryDto;
import com.brinotix.mediamanager.util.DataStorage;
import com.brinotix.mediamanager.util.FileInputStream;
import com.brinotix.mediamanager.util.FileOutputStream;
import com.brinotix.mediamanager.util.Log;
import com.brinotix.mediamanager.util.ObjectInputStream;
import com.brinotix.mediamanager.util.ObjectOutputStream;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;

public class ListCacheManagerImpl implements ListCacheManager{
	private static final String LOG_TAG = "mediamanager.cache.manager.ListCacheManagerImpl" ; 


	/**
	 * Created once, lazily, by getIstance under the class lock.
	 */
	private static ListCacheManagerImpl  mInstance = null;
	/**
	 * The timer and task are always replaced together by startScheduling and scheduleTask(long).
	 */
	Timer mTimer = null;
	CacheCleanerTask mCleanerTask = null;	

	private ListCacheManagerImpl(){
		// inizializza tutti gli oggetti
		Log.d(LOG_TAG, "ListCacheManagerImpl constructor"); //$NON-NLS-1$
		
		// The fields declared further down have no initializers, so these assignments are not
		// overwritten. The two lists are final, so deserialize appends to them, while the two maps
		// are replaced outright by deserialize whenever their files can be read.
		mQuery = Collections.synchronizedList(new ArrayList<Object>());
		mThumbnails2Delete = Collections.synchronizedList(new ArrayList<String>());
		mSmallCash = new ConcurrentHashMap<Object, DescriptionContainer>();
		mCacheThumbnails = new ConcurrentHashMap<String,String>();

		// The four files are read in sequence. An exception on one, such as FileNotFoundException
		// on a first run, stops the reading of every later file, and those structures stay as the
		// empty ones created above.
		try {
			deserialize();
		}catch (FileNotFoundException ex) {
			//tutto ok! e' la prima run !
			Log.d(LOG_TAG, "FileNotFoundException handled in  ListCacheManagerImpl()"); //$NON-NLS-1$
		}catch (IOException ex) {
			Log.d(LOG_TAG, "IOException"); //$NON-NLS-1$
			ex.printStackTrace();
		}catch (ClassNotFoundException e) {
			Log.d(LOG_TAG, "ClassNotFoundException"); //$NON-NLS-1$
			e.printStackTrace();
		}catch (NullPointerException e) {
			Log.d(LOG_TAG, "NullPointerException"); //$NON-NLS-1$
			e.printStackTrace();
		} 
	}

	/**
	 * Double-checked locking, so only the first call builds the instance, and that first call also
	 * does the file reads in the constructor.
	 */
	public static ListCacheManagerImpl getIstance(){
		Log.d(LOG_TAG, "ListCacheManagerImpl.getInstance()"); //$NON-NLS-1$
		if(mInstance==null) synchronized(ListCacheManagerImpl.class) {
			if(mInstance==null){
				mInstance = new ListCacheManagerImpl();
			}
		}
		return mInstance;
	}

	// avvia la pulizia della cache dopo 1 secondo
	public synchronized void startScheduling(){ 	
		Log.d(LOG_TAG, "> startScheduling()"); //$NON-NLS-1$
		// A fresh task is created here so that the non-null check in scheduleTask(long) passes;
		// that method then cancels both objects and builds new ones, so the first run happens
		// after 1000 ms.
		mTimer = new Timer();
		mCleanerTask = new CacheCleanerTask();
		scheduleTask(1000);	
		Log.d(LOG_TAG, "< startScheduling()"); //$NON-NLS-1$
	}

	public void scheduleTask(){
		Log.d(LOG_TAG, "> scheduleTask()"); //$NON-NLS-1$
		// 1000*60*30 is 1,800,000 ms, which is 30 minutes; it fits in an int and is widened to
		// long.
		scheduleTask(1000*60*30);
		Log.d(LOG_TAG, "< scheduleTask()"); //$NON-NLS-1$
	}

	public synchronized void scheduleTask(long period){
		Log.d(LOG_TAG, "> scheduleTask(long period)"); //$NON-NLS-1$
		// Until startScheduling has set mCleanerTask, this whole method is a no-op.
		if(null != mCleanerTask){ 
			Log.d(LOG_TAG, "mCleanerTask != null"); //$NON-NLS-1$
			// A cancelled TimerTask or Timer cannot be scheduled again, so both are discarded and
			// rebuilt. Cancelling the old Timer also ends its background thread.
			mCleanerTask.cancel();
			if(mTimer != null){
				Log.d(LOG_TAG, "mTimer != null"); //$NON-NLS-1$
				mTimer.cancel();
			}
			mTimer = null;
			mCleanerTask = null;
			// esecuzione singola dopo il ritardo indicato
			mCleanerTask = new CacheCleanerTask();
			mTimer = new Timer();
			try{
				// schedule(task, delay) runs the task exactly once and does not repeat it. A
				// negative period makes Timer throw IllegalArgumentException, which is caught by
				// the generic handler below.
				mTimer.schedule(mCleanerTask, period);
			}catch (IllegalStateException ise){
				Log.w(LOG_TAG,"mTimer.schedule(mCleanerTask, period) threw IllegalStateException");
				ise.printStackTrace();
			}
			catch (Exception e){
				Log.w(LOG_TAG,"mTimer.schedule(mCleanerTask, period) threw Exception");
				e.printStackTrace();
			}
		}
		Log.d(LOG_TAG, "< scheduleTask(long period)"); //$NON-NLS-1$
	}
	
	public final String NOT_FIRST_RUN = "not_first_run"; 

	// contenitore dei dati
	private Map<Object, DescriptionContainer> mSmallCash ;
	// solo per tenere traccia della sequenza di consultazione senza modificare la HashMap
	private final List<Object> mQuery;
	// cache delle immagini recuperate dal server 
	private Map<String,String> mCacheThumbnails ; // FileName + fisical FileName
	/**
	 * Thumbnail names queued for deletion. Names are added when items leave a cached list through
	 * replacement, remove or removeByUid. They are taken off the list when their entry is emptied
	 * or evicted.
	 */
	private final List<String> mThumbnails2Delete ;

	/* (non-Javadoc)
	 * @see com.brinotix.mediamanager.cache.manager.ListCacheManager#sizeCache()
	 */
	@Override
	public synchronized int sizeCache(){
		// Counts cached queries, not the items inside them.
		return mSmallCash.size();
	}


	/* (non-Javadoc)
	 * @see com.brinotix.mediamanager.cache.manager.ListCacheManager#getDescriptionItems(java.lang.Object)
	 */
	@Override
	public synchronized DescriptionContainer getDescriptionItems(Object folder){	
		DescriptionContainer dI = null;
		Log.d(LOG_TAG, "> getDescriptionItems"); //$NON-NLS-1$
		// Returns null for a null key, a missing entry, or an entry whose result list is empty, so
		// callers treat a cached empty list as a cache miss.
		if(null != mSmallCash  && null != folder ){
			dI = mSmallCash.get(folder);
			// se ho gia dei description item posso uscire...
			if(dI != null && dI.getResultList().size() > 0){
				Log.d(LOG_TAG, "< getDescriptionItems, size=" + dI.getResultList().size()); //$NON-NLS-1$		
			}else{
				dI = null;
				Log.d(LOG_TAG, "< getDescriptionItems, item found but empty list"); //$NON-NLS-1$			
			}

		}else{
			Log.d(LOG_TAG, "< getDescriptionItems, item not found"); //$NON-NLS-1$
		}

		return dI;
	}

	/**
	 * serializza le immagini cache
	 */
	protected synchronized void serializeThumbnails(){
		// A null or empty configured path means nothing is written. If the existing file can be
		// deleted it is removed first, and a SecurityException during that delete abandons the
		// write.
		if(null != mCacheThumbnails){
			Log.d(LOG_TAG, "> serializeThumbnails"); //$NON-NLS-1$
			try {				
				String filePath = ApiConfigManager.getInstance().getCacheListsThumbnails();
				if(filePath == null || filePath.length() == 0) return;
				File file = new File(filePath);
				if (file!=null){
					try {
						if(file.exists() && file.canWrite()) file.delete();  
					} catch (SecurityException ignore) {
						return ;
					}
				}			

				FileOutputStream fos = DataStorage.getFileOutputStream(filePath);
				if(fos != null){
					ObjectOutputStream oos = new ObjectOutputStream(fos);
					if(oos!=null){
						// Writes the whole map as a single object; deserialize reads it back from
						// the same getCacheListsThumbnails path.
						oos.writeObject(mCacheThumbnails);
						oos.flush();
						oos.close();
					}
					fos.close();
				}

			} catch (FileNotFoundException e) {
				Log.d(LOG_TAG, "serializeThumbnails, FileNotFoundException");
				e.printStackTrace();
			} catch (IOException e) {
				Log.d(LOG_TAG, "serializeThumbnails, IOException");
				e.printStackTrace();
			}

			Log.d(LOG_TAG, "< serializeThumbnails"); //$NON-NLS-1$
		}
	}
	/**
	 * serializza tutto l'oggetto  memorizzando tutti i membri dinamici
	 */
	protected synchronized void serialize(){
		// Writes three files in order: the result map, the query-order list and the delete list.
		// If any of their paths is empty, the early return skips that file and every file after
		// it.
		if(null != mSmallCash && null != mQuery ){
			Log.d(LOG_TAG, "> serialize"); //$NON-NLS-1$
			try {
				// salva la lista del mapper
				String hashMapPath = ApiConfigManager.getInstance().getCachePathLists();
				if(hashMapPath == null || hashMapPath.length() == 0) return;
				File file = new File(hashMapPath);
				if (file!=null && file.exists() && file.canWrite()) file.delete();   
				FileOutputStream fos = DataStorage.getFileOutputStream(hashMapPath);
				if(fos != null){
					if(fos!=null){
						ObjectOutputStream oos = new ObjectOutputStream(fos);
						// The query key objects are written together with the map, so the key
						// types have to be serializable for this write to succeed.
						oos.writeObject(mSmallCash);
						oos.flush();
						oos.close();
					}
					fos.close();
				}
				// salva la lista delle queries
				hashMapPath = ApiConfigManager.getInstance().getCachePathListsHelper();
				if(hashMapPath == null || hashMapPath.length() == 0) return;
				file = new File(hashMapPath);
				if (file!=null && file.exists() && file.canWrite()) file.delete();  
				fos = DataStorage.getFileOutputStream(hashMapPath);
				if(fos != null){
					ObjectOutputStream oos = new ObjectOutputStream(fos);
					oos.writeObject(mQuery);
					oos.flush();
					oos.close();
					fos.close();
				}
				
				// salva la lista dei thumbnails da cancellare
				hashMapPath = ApiConfigManager.getInstance().getCachePathThumbs2Delete();
				if(hashMapPath == null || hashMapPath.length() == 0) return;
				file = new File(hashMapPath);
				if (file!=null && file.exists() && file.canWrite()) file.delete(); 
				fos = DataStorage.getFileOutputStream(hashMapPath);
				if(fos != null){
					ObjectOutputStream oos = new ObjectOutputStream(fos);
					oos.writeObject(mThumbnails2Delete);
					oos.flush();
					oos.close();
					fos.close();
				}
			} catch (FileNotFoundException e) {
				Log.e(LOG_TAG, "FileNotFoundException"); //$NON-NLS-1$
				e.printStackTrace();
			} catch (IOException e) {
				Log.e(LOG_TAG, "IOException"); //$NON-NLS-1$
				e.printStackTrace();
			}catch (SecurityException se) {
				Log.e(LOG_TAG, "IOException"); //$NON-NLS-1$
			}  
			Log.d(LOG_TAG, "< serialize"); //$NON-NLS-1$
		}
	}


	/**
	 * deserializza tutto l'oggetto  memorizzando tutti i membri dinamici
	 * @throws ClassNotFoundException 
	 * @throws IOException 
	 * @throws FileNotFoundException 
	 */
	protected synchronized void deserialize() throws FileNotFoundException, IOException, ClassNotFoundException{
		Log.d(LOG_TAG, "> deserialize"); //$NON-NLS-1$
		FileInputStream fis;
		// Reads in the order lists, helper, thumbnails, then thumbs-to-delete. The casts are
		// unchecked and rely on serialize and serializeThumbnails having written these exact
		// types.
		fis = DataStorage.getFileInputStream(ApiConfigManager.getInstance().getCachePathLists());
		// lista di risultati associata alle folders
		if(fis!=null){
			ObjectInputStream ois = new ObjectInputStream(fis);		
			if(ois!=null){
				// The object that is read replaces the constructor's map, so its concrete type is
				// whatever was written previously.
				mSmallCash = (Map<Object,DescriptionContainer>)ois.readObject();
				ois.close(); 
			}
			fis.close();
		}

		// lista di elementi <query>
		fis = DataStorage.getFileInputStream(ApiConfigManager.getInstance().getCachePathListsHelper());
		if(fis!=null){
			ObjectInputStream ois = new ObjectInputStream(fis);
			if(ois!=null){
				try{
					// mQuery is final, so its contents are appended rather than the list being
					// replaced; at construction time it is still empty, so the result matches the
					// saved order.
					this.mQuery.addAll((List<?>)ois.readObject());
				}catch (IllegalStateException ex){
					Log.e("ListCacheManagerImp:deserialize addAll", "IllegalStateException"); //$NON-NLS-1$ //$NON-NLS-2$
					ex.printStackTrace();
				}
				ois.close(); 
			}
			fis.close();
		}
		
		// lista di thumbnails
		fis  = DataStorage.getFileInputStream(ApiConfigManager.getInstance().getCacheListsThumbnails());
		if(fis!=null){
			ObjectInputStream ois = new ObjectInputStream(fis);
			if(ois!=null){
				try{
					mCacheThumbnails = (Map<String, String>) ois.readObject();
				}catch (IllegalStateException ex){
					Log.e("ListCacheManagerImp:deserialize mCacheThumbnails", "IllegalStateException"); //$NON-NLS-1$ //$NON-NLS-2$
					ex.printStackTrace();
				}
				ois.close(); 
			}
			fis.close();
		}
		
		// lista di thumbnails da cancellare
		fis  = DataStorage.getFileInputStream(ApiConfigManager.getInstance().getCachePathThumbs2Delete());
		if(fis!=null){
			ObjectInputStream ois = new ObjectInputStream(fis);
			if(ois!=null){
				try{
					// Appended to the final synchronized list, in the same way as mQuery above.
					this.mThumbnails2Delete.addAll((List<String>)ois.readObject());
				}catch (IllegalStateException ex){
					Log.e("ListCacheManagerImp:deserialize addAll", "IllegalStateException"); //$NON-NLS-1$ //$NON-NLS-2$
					ex.printStackTrace();
				}
				ois.close(); 
			}
			fis.close();
		}
		Log.d(LOG_TAG, "< deserialize"); //$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see com.brinotix.mediamanager.cache.manager.ListCacheManager#saveDescriptors(java.lang.Object, com.brinotix.mediamanager.gui.description.dto.DescriptionContainer)
	 */
	@Override
	public synchronized void saveDescriptors(final Object folder,final DescriptionContainer tempList){
		Log.d(LOG_TAG, "> saveDescriptors"); //$NON-NLS-1$
		Log.d(LOG_TAG,"[saveDescriptors] at the beginning size cache=" + this.mSmallCash.size() +" query=" +this.mQuery.size());
		if( null != mSmallCash && null != folder && null != tempList  ){
			// se la nuova lista e' vuota... elimina quella in cache!
			if(tempList.getTotalCount() == 0 || tempList.getResultList().size() == 0){
				List<DescriptionItem> tmp;
				DescriptionContainer element = mSmallCash.get(folder);
				if( element != null){
					Log.d(LOG_TAG,"[saveDescriptors] clear irrelavant items");
					tmp = element.getResultList();
					for(DescriptionItem item : tmp){
						if (item.getThumbNailFileName().length() > 0){
							this.mThumbnails2Delete.remove(item.getThumbNailFileName());
						}
					}
					element = mSmallCash.remove(folder);
					if(element == null){
						Log.d(LOG_TAG,"[saveDescriptors] not found");
					}else{
						Log.d(LOG_TAG,"[saveDescriptors] deleted " + element.getResultList().size() + " elements");
						boolean remov = this.mQuery.remove(folder);
						if(remov){
							Log.d(LOG_TAG,"[saveDescriptors] query deleted");
						}
					}
				}					
			}else{
				// The key object is stored and later serialized, so it is changed in place: the
				// caller's own parameter object loses its callback for any of these three types.
				if(folder instanceof com.brinotix.mediamanager.datalayer.api.dv.user.req.dto.query.FolderDetailQueryParameters){
					com.brinotix.mediamanager.datalayer.api.dv.user.req.dto.query.FolderDetailQueryParameters params = (com.brinotix.mediamanager.datalayer.api.dv.user.req.dto.query.FolderDetailQueryParameters) folder;
					params.setCallback(null);
				}
				if(folder instanceof com.brinotix.mediamanager.datalayer.api.dvext.user.req.PlayListDefinitionParameters){
					com.brinotix.mediamanager.datalayer.api.dvext.user.req.PlayListDefinitionParameters params = (com.brinotix.mediamanager.datalayer.api.dvext.user.req.PlayListDefinitionParameters) folder;
					params.setCallback(null);
				}
				if(folder instanceof com.brinotix.mediamanager.datalayer.api.dv.user.req.dto.query.SearchQueryParameters){
					com.brinotix.mediamanager.datalayer.api.dv.user.req.dto.query.SearchQueryParameters params = (com.brinotix.mediamanager.datalayer.api.dv.user.req.dto.query.SearchQueryParameters) folder;
					params.setCallback(null);
				}

				Log.d(LOG_TAG,"[saveDescriptors] adding items="+ tempList.getResultList().size());
				// controlliamo la dimensione della cache... (max 20 elementi )
				Log.d(LOG_TAG,"[saveDescriptors] check size");
				// At most one entry is evicted per save, and it is the key at index 0 of mQuery,
				// the least recently saved. For example, with 20 entries and a new key: evict one
				// to get 19, then put to get 20. The eviction also happens when the key being
				// saved is already cached.
				if(mSmallCash.size()>=20){
					// cancella l' hash map relativo alla prima query della lista delle query
					Log.d(LOG_TAG,"[saveDescriptors] poll");
					Object obj = this.mQuery.remove(0);
					if(obj!=null){
						Log.d(LOG_TAG,"[saveDescriptors] oldest query not null");
						List<DescriptionItem> tmp;
						DescriptionContainer element = mSmallCash.get(obj);
						Log.d(LOG_TAG,"[saveDescriptors] clear old items");
						// cancelliamo le immagini piu vecchie
						if (element!=null){
							tmp =  element.getResultList();
							for(DescriptionItem item : tmp){
								if (item.getThumbNailFileName().length() > 0) {
									// Evicted thumbnail names stay in the thumbnail map with an
									// empty value and are taken off the delete list.
									this.mCacheThumbnails.put(item.getThumbNailFileName(),"");
									this.mThumbnails2Delete.remove(item.getThumbNailFileName());
								}
							}
							element = this.mSmallCash.remove(obj);
							if(element == null){
								Log.d(LOG_TAG,"[saveDescriptors] not found"); //$NON-NLS-1$
							}else{
								Log.d(LOG_TAG,"[saveDescriptors] deleted " + element.getResultList().size() + " elements");
							}	
						}					
					}
				}
				Log.d(LOG_TAG,"[saveDescriptors] something removed? size cache=" + this.mSmallCash.size() +" query=" +this.mQuery.size());
				Log.d(LOG_TAG,"[saveDescriptors] put items"); //$NON-NLS-1$
				// metti da parte i risultati!
				
					
				DescriptionContainer before = mSmallCash.put(folder, tempList);
				// This compares references, so saving the same list instance again skips the
				// comparison. Otherwise removeAll keeps only the old items that are missing from
				// the new list. For example, old [A,B,C] and new [B,C,D] leave [A], so A's
				// thumbnail is dropped from the map and queued for deletion.
				if(before!=null && before.getResultList() != tempList.getResultList()){
					Log.d(LOG_TAG,"before != null");
					// contiene gli elementi rimossi
					
					List<DescriptionItem> beforeResultList = before.getResultList();										
					Log.d(LOG_TAG,"BEFORE removeAll: beforeResultList.size()="+beforeResultList.size()+ ", tempList.getResultList().size()="+tempList.getResultList().size());
					beforeResultList.removeAll(tempList.getResultList());
					Log.d(LOG_TAG,"AFTER removeAll: beforeResultList.size()="+beforeResultList.size()+ ", tempList.getResultList().size()="+tempList.getResultList().size());
			
					if ( !beforeResultList.isEmpty() ){
						for (DescriptionItem tmp : beforeResultList){
							String thumbName = tmp.getThumbNailFileName();
							this.mCacheThumbnails.remove(thumbName);
							this.mThumbnails2Delete.add(thumbName);
						}
					}
					// Empties the replaced container's list, which now holds only the leftovers
					// from removeAll.
					before.getResultList().clear();
				}
				
				CacheCleanerTask.clear();
				try{
					// Removing and then adding moves the key to the end of mQuery, so it counts as
					// newest for eviction and appears only once, since remove(Object) drops the
					// first equal occurrence.
					this.mQuery.remove(folder);
					Log.d(LOG_TAG,"[saveDescriptors] store query");
					
					this.mQuery.add(folder);
					
				}catch (IllegalStateException ex){
					Log.e(LOG_TAG + "saveDescriptors", "IllegalStateException"); //$NON-NLS-1$ //$NON-NLS-2$
					ex.printStackTrace();
				}

			}
			Log.d(LOG_TAG,"[saveDescriptors] at the end cache=" + this.mSmallCash.size() +" query=" +this.mQuery.size() +" keys=" + this.mSmallCash.keySet().size() +" values="+this.mSmallCash.values().size()) ; 
			int i=0;
			// Debug output only: logs the result count for each cached key.
			for(Object key : this.mSmallCash.keySet()){
				Log.d(LOG_TAG,"[saveDescriptors] key no "+ String.valueOf(++i) +" items " + this.mSmallCash.get(key).getResultList().size());
			}
			Log.d(LOG_TAG,"[saveDescriptors] try serialization"); 
			// Reached after either the delete path or the store path, so both files are rewritten
			// even when the key was not found.
			serializeThumbnails();	
			serialize();
			Log.d(LOG_TAG, "< saveDescriptors");
		}else{
			Log.d(LOG_TAG, "< saveDescriptors");
		}

	}

	/**
	 * rimozione delle strutture dati in cache
	 */
	@Override
	public synchronized void clearCache(){
		// mThumbnails2Delete is not cleared, so pending deletions are kept. serialize runs after
		// the map and order list are emptied, so it writes empty structures along with the current
		// delete list.
		if(mSmallCash!=null)
			mSmallCash.clear();
		if(mQuery!=null)
			mQuery.clear();
		serialize();
		if(mCacheThumbnails!=null)
			mCacheThumbnails.clear();
		serializeThumbnails();
	}

	/**
	 * rimozione cartelle file ecc..
	 */
	@Override
	public synchronized void remove(ItemQueryDto q){
		// Only acts when the query asks for the cache. It handles at most one item across all
		// containers: the first whose getIdPathFile equals q.getPath().getPath().
		if(q!=null && q.isUseCache()){
			Log.d(LOG_TAG, "> remove"); //$NON-NLS-1$
			Log.d(LOG_TAG,"[remove] size cache=" + this.mSmallCash.size() +" query=" +this.mQuery.size());
			DescriptionContainer dc;		
			Collection<DescriptionContainer> items = mSmallCash.values();	
			if(items != null){
				List<DescriptionItem> listDI;
				for(Iterator<DescriptionContainer> it = items.iterator(); it.hasNext();){		
					dc = it.next();
					listDI = dc.getResultList();
					boolean found = false;
					for(DescriptionItem item : listDI){
						if(item != null && item.getIdPathFile()!=null && q != null && q.getPath() != null 
								&& q.getPath().getPath() != null && item.getIdPathFile().equals(q.getPath().getPath())){
							// recupera il tipo file dell'elemento corrente
							item.getFileType();
							String th_file_name = item.getThumbNailFileName();
							this.mCacheThumbnails.remove(th_file_name);
							this.mThumbnails2Delete.add(th_file_name);
							// Removing from the list inside its for-each loop is followed straight
							// away by break, so the iterator is never advanced again after the
							// change.
							listDI.remove(item);
							found = true;
							break;
						}
					}
					
					if (found){
						listDI.remove(q.getPath());
						// Keeps the counters consistent with the list, for example a total of 12
						// becomes 11 and the end item is set to 11.
						dc.setTotalCount(dc.getTotalCount()-1);
						dc.setEndItem(dc.getTotalCount());
						Log.d(LOG_TAG,"listDI.remove(query.getPath());"); //$NON-NLS-1$
						dc.setResultList(listDI);
						break;
					}
				}					
				// Runs whether or not anything matched. It writes the map, the order list and the
				// delete list, but not the thumbnail map.
				serialize();
			}
			
			
			Log.d(LOG_TAG,"[remove] size cache=" + this.mSmallCash.size() +" query=" +this.mQuery.size());
			Log.d(LOG_TAG, "< remove"); //$NON-NLS-1$
		}

	}
	
	/* (non-Javadoc)
	 * @see com.brinotix.mediamanager.cache.manager.ListCacheManager#removeByUid(com.brinotix.mediamanager.gui.description.dto.query.ItemQueryDto)
	 */
	@Override
	public synchronized void removeByUid(ItemQueryDto q){
		// Matches on group UID against q.getFileName(), and only for song-group, picture-album and
		// video-collection items; items of any other type are never matched.
		if(q!=null && q.isUseCache()){
			DescriptionContainer dc;		
			Collection<DescriptionContainer> items = mSmallCash.values();
			if(items != null){
				List<DescriptionItem> listDI;
				for(Iterator<DescriptionContainer> it = items.iterator(); it.hasNext();){		
					dc = it.next();
					listDI = dc.getResultList();
					boolean found = false;
					for(DescriptionItem item : listDI){
						if(item instanceof SongGroupsDescriptionItem){
							SongGroupsDescriptionItem groupItem = (SongGroupsDescriptionItem)item;
							if(groupItem != null && groupItem.getGroupUID()!=null && q != null && q.getFileName() != null 
									&& groupItem.getGroupUID().equals(q.getFileName())){
								String th_file_name = item.getThumbNailFileName();
								this.mCacheThumbnails.remove(th_file_name);
								this.mThumbnails2Delete.add(th_file_name);
								// The break right after this removal means the for-each iterator
								// is not used again after the list has been changed; the same
								// holds in the two branches below.
								listDI.remove(item);
								found = true;
								break;
							}
						}else if(item instanceof PictureAlbumsDescriptionItem){
							PictureAlbumsDescriptionItem albumItem = (PictureAlbumsDescriptionItem)item;
							if(albumItem != null && albumItem.getGroupUID()!=null && q != null && q.getFileName() != null 
									&& albumItem.getGroupUID().equals(q.getFileName())){
								String th_file_name = item.getThumbNailFileName();
								this.mCacheThumbnails.remove(th_file_name);
								this.mThumbnails2Delete.add(th_file_name);
								listDI.remove(item);
								found = true;
								break;
							}
						}else if(item instanceof VideoCollectionsDescriptionItem){
							VideoCollectionsDescriptionItem collectionItem = (VideoCollectionsDescriptionItem)item;
							if(collectionItem != null && collectionItem.getGroupUID()!=null && q != null && q.getFileName() != null 
									&& collectionItem.getGroupUID().equals(q.getFileName())){
								String th_file_name = item.getThumbNailFileName();
								this.mCacheThumbnails.remove(th_file_name);
								this.mThumbnails2Delete.add(th_file_name);
								listDI.remove(item);
								found = true;
								break;
							}
						}
												
					}
					
					if (found){
						// Same counter update as in remove, but without removing q.getPath() from
						// the list.
						dc.setTotalCount(dc.getTotalCount()-1);
						dc.setEndItem(dc.getTotalCount());
						Log.d(getClass().getCanonicalName(),"listDI.remove(query.getPath());"); //$NON-NLS-1$
						dc.setResultList(listDI);				
						break;
					}
				}					
				serialize();
			}
			
		}
	}

	/**
	 * Returns the live synchronized list, not a copy. Under the Collections.synchronizedList
	 * contract, callers that iterate it have to synchronize on the list themselves.
	 */
	public synchronized List<String> getThumbnails2Delete(){
		return this.mThumbnails2Delete; 
	}

	@Override
	public DescriptionContainer getDescriptionItems(Object params, boolean cache) {
		Log.d(LOG_TAG, "> getDescriptionItems, useCache==" + cache);
		if(cache)
			{
			Log.d(LOG_TAG, "< getDescriptionItems, return getDescriptionItems(folder)");
			return getDescriptionItems(params);
			}
		else
		{
			Log.d(LOG_TAG, "< getDescriptionItems, return null");
			return null;
		}
			
	}

	@Override
	public void saveDescriptors(Object params,
			DescriptionContainer descriptionContainer, boolean cache) {
		// When cache is false, nothing is stored and no files are written.
		Log.d(LOG_TAG, "saveDescriptors, useCache=" + cache);
		if (cache) saveDescriptors(params,descriptionContainer);
	}
	
}
