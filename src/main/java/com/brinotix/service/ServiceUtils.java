package com.brinotix.service;

import android.os.RemoteException;

import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;
import com.brinotix.mediamanager.gui.description.dto.query.AllFilesListQuery;
import com.brinotix.mediamanager.gui.description.dto.query.ResponseResult;
import com.brinotix.mediamanager.util.Log;
import com.brinotix.service.interfaces.BridaToClientInterface;

import java.io.File;

public class ServiceUtils
{
	// Logging identifier
	private static final String TAG = "service.ServiceUtils";
	
	/**
	 * Creates and send response
	 * @param res the result as Exception
	 * @param service the service interface as response
	 */
	public static void sendResponse( GuiException res, BridaToClientInterface service )
	{
		if ( service != null )
		{
			final ResponseResult result		= new ResponseResult();
			result.setResponse( res );
			try
			{
				service.returnResponseResult( result );
			}
			catch ( RemoteException e )
			{
				Log.d( TAG, e );
			}
		}
	}

	/**
	 * Check if the query argument is incorrect, sending an error response if so
	 * @param query - the query to check
	 * @param service the service interface as response
	 * @return true if incorrect, false if correct
	 */
	public static boolean checkQueryArgument( AllFilesListQuery query, BridaToClientInterface service )
	{
		boolean result = false;
		if ( query == null )
		{
			// The error is sent through the service before returning; a null service means nothing
			// is sent, but true is still returned.
			sendResponse( new GuiException( "err_illegalargument", "The query is null" ), service );
			result = true;
		}
		else if ( query.getPageNumber() < 1 )
		{
			sendResponse( new GuiException( "err_outofbounds", "The query page number is less than 1" ), service );
			result = true;
		}
		return result;
	}

	/**
	 * Check if the local path string is a correct folder
	 * @param localPath local path of the folder to check
	 * @return true if correct, false if incorrect
	 */
	public static boolean checkIfLocalPathIsCorrect( String localPath )
	{
		Log.d( TAG, "checkIfLocalPathIsCorrect, localPath=" + localPath );
		boolean result = false;
		File file = new File( localPath );
		if ( file != null && file.exists() && file.isDirectory() )
		{
			result = true;
		}
		return result;
	}
	
}
