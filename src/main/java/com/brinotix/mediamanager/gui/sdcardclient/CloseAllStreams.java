/*
 * Closes the app's open streams through the singleton input and output stream collections, input
 * side before output side. When ApiConfigManager reports version 2, it then looks up a thumbnail
 * method on MediaStore by reflection.
 */
package com.brinotix.mediamanager.gui.sdcardclient;

import android.content.ContentResolver;
import android.provider.MediaStore;

import com.brinotix.mediamanager.configuration.ApiConfigManager;
import com.brinotix.mediamanager.util.Log;
import com.brinotix.mediamanager.util.StreamInputCollection;
import com.brinotix.mediamanager.util.StreamOutputCollection;

public class CloseAllStreams {

	public static void CloseStreams(){
		// close all open streams
		Log.d("StreamInputCollection.closeAndRemove()","closing now");
		StreamInputCollection.getInstance().closeAndRemove();

		Log.d("StreamOutputCollection().closeAndRemove()","closing now");
		StreamOutputCollection.getInstance().closeAndRemove();
		
		// only looks up cancelThumbnailRequest by reflection; the method is not invoked
		if(ApiConfigManager.getCurrentAndroidVersion() == 2){
			// The parameter types must match the method signature exactly, a ContentResolver then
			// a primitive long, or getMethod throws NoSuchMethodException, which is only printed.
			Class<?>[] simpleArgTypes = new Class<?>[2];
	    	simpleArgTypes[0]=ContentResolver.class;
	    	simpleArgTypes[1]=long.class;
	    	try {
				MediaStore.Images.Thumbnails.class.getMethod("cancelThumbnailRequest",simpleArgTypes);
				
			}catch(SecurityException e){
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
		
	}
	
}
