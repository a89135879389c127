/*
 * Talks to the remote repository service over HTTP for the configured user: it creates the default
 * repository, reads one repository's last-modified time, lists repositories and downloads a
 * repository's sync data to a local file. Each network method first asks the authentication
 * manager for a token if none is held. It then builds the URL from ApiConfigManager parts (server
 * address, user path, user id, repository path) and sends the short-lived token in a header. It
 * makes at most two passes, refreshing the token after a 401 so the second pass carries the new
 * one. createDefaultRepo chains list and create, and every response stream is closed in a finally
 * block.
 */
package com.brinotix.mediamanager.datalayer.api.dv.user.impl;

import com.brinotix.mediamanager.configuration.ApiConfigManager;
import com.brinotix.mediamanager.datalayer.api.dv.auth.req.UserSngAuth;
import com.brinotix.mediamanager.datalayer.api.dv.user.RepositoryManager;
import com.brinotix.mediamanager.datalayer.api.dv.user.req.ItemRepositoryQuery;
import com.brinotix.mediamanager.datalayer.api.dv.user.resp.RepositoryItem;
import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;
import com.brinotix.mediamanager.datalayer.api.sng.IAuthenticationManager;
import com.brinotix.mediamanager.datalayer.api.sng.impl.AuthenticationManagerFactory;
import com.brinotix.mediamanager.networking.httpconnection.HttpRequest;
import com.brinotix.mediamanager.networking.httpconnection.HttpRequestData;
import com.brinotix.mediamanager.networking.httpconnection.HttpResponseData;
import com.brinotix.mediamanager.networking.xml.XmlRepoParser;
import com.brinotix.mediamanager.util.Log;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Holds no instance state; every method reads the shared ApiConfigManager and authentication
 * manager singletons, so calls act on whatever token and user id those currently hold.
 */
public class RepositoryManagerImpl implements RepositoryManager {

    private static final String TAG = RepositoryManagerImpl.class.getName();

    @Override
    public RepositoryItem create(ItemRepositoryQuery repo) throws GuiException {
        Log.v(TAG, "create>");
        RepositoryItem repoItem = null;
        HttpResponseData responseData = null;
        ApiConfigManager mApiConfig = ApiConfigManager.getInstance();
        IAuthenticationManager mAuthMan = AuthenticationManagerFactory.getAuthManager();
        // Ensures a token exists before the first request; an expired token is still caught by the
        // 401 branch inside the loop.
        mAuthMan.getAuthTokenIfNeeded();

        // Two passes: the first request, and one retry after re-authentication. The URL and
        // headers are rebuilt each pass so the retry reads the refreshed token from the config.
        for(int i=0; i< 2; i++)
        {
            // The last character of the repository path is dropped to address the collection
            // rather than a named item; for a path value such as "/repo/" the URL ends in "/repo".
            String urlRequest = mApiConfig.getDvAddr()+ mApiConfig.getUriUser()+ mApiConfig.getDvUserUid()+
            		mApiConfig.getUriRepository().substring(0, (mApiConfig.getUriRepository().length() -1 ));
            HttpRequestData requestData = new HttpRequestData(urlRequest);
            requestData.addHttpHeader(mApiConfig.getHeaderAcceptName(), mApiConfig.getHeaderAcceptValueDv());
            requestData.addHttpHeader(mApiConfig.getHeaderNwb(), mApiConfig.getShortLivedToken());
            requestData.addVar(mApiConfig.getSearchName(), mApiConfig.getDefaultRepoName());
            try {
                responseData = HttpRequest.post(requestData);
                if(responseData.getResponseCode() == HttpURLConnection.HTTP_CREATED)
                {
                    repoItem = new RepositoryItem();
                    break;
                }
                else if(responseData.getResponseCode()==HttpURLConnection.HTTP_UNAUTHORIZED)
                {
                    //Need to re-login and retry
                    HttpRequest.closeInputStream(responseData);
                    // Fetches a new token into the config; the next pass builds its token header
                    // from it.
                    mAuthMan.getAuthenticationToken();
                }
                else {
                    throw new GuiException(responseData.getResponseCode());
                }
            } catch (IOException e) {
                throw new GuiException("err_io", e.getMessage(), e);
            }
            finally
            {
                HttpRequest.closeInputStream(responseData);
            }
        }

        // repoItem is still null here when both passes were rejected with 401.
        if(repoItem!=null)
        {
            Log.v(TAG, "Created: " + repoItem.getName());
        }
        Log.v(TAG, "create<");
        return repoItem;
    }

    @Override
    public String get(String repoName) throws GuiException {
        String modifyTime = null;
        HttpResponseData responseData = null;
        ApiConfigManager mApiConfig = ApiConfigManager.getInstance();
        IAuthenticationManager mAuthMan = AuthenticationManagerFactory.getAuthManager();
        mAuthMan.getAuthTokenIfNeeded();

        for(int i=0; i< 2; i++)
        {
            String urlRequest = mApiConfig.getDvAddr()+ mApiConfig.getUriUser()+ mApiConfig.getDvUserUid()+
            		mApiConfig.getUriRepository()+repoName;
            HttpRequestData requestData = new HttpRequestData(urlRequest);
            requestData.addHttpHeader(mApiConfig.getHeaderAcceptName(), "application/vnd.bridato.dv-1.4+xml");
            requestData.addHttpHeader(mApiConfig.getHeaderNwb(), mApiConfig.getShortLivedToken());
            try {
                responseData = HttpRequest.get(requestData);
                if(responseData.getResponseCode() == HttpURLConnection.HTTP_OK)
                {
                    XmlRepoParser parser = new XmlRepoParser(responseData.getInputStream());
                    modifyTime = parser.parseLastModified();
                    break;
                }
                else if(responseData.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED)
                {
                    //Need to re-login and retry
                    HttpRequest.closeInputStream(responseData);
                    mAuthMan.getAuthenticationToken();
                }
                else {
                	// Leaves modifyTime null so the check after the loop reports this response
                	// code.
                	break;
                }
            } catch (IOException e) {
                throw new GuiException("err_io", e.getMessage(), e);
            } catch (XmlPullParserException e) {
                throw new GuiException("err_xml", e.getMessage(), e);
            }
            finally
            {
                HttpRequest.closeInputStream(responseData);
            }
        }

        // modifyTime stays null unless a 200 was parsed; the exception message carries the last
        // status code received.
        if(modifyTime==null)
        {
            throw new GuiException("err_io", "bad response="+responseData.getResponseCode());
        }
        return modifyTime;
    }

    @Override
    public RepositoryItem update(UserSngAuth user, ItemRepositoryQuery repo)
            throws GuiException {
        return null;
    }

    @Override
    public RepositoryItem delete(UserSngAuth user, ItemRepositoryQuery repo)
            throws GuiException {
        return null;
    }

    @Override
    public ArrayList<RepositoryItem> list() throws GuiException {
        ArrayList<RepositoryItem> repoList = null;
        HttpResponseData responseData = null;
        ApiConfigManager mApiConfig = ApiConfigManager.getInstance();
        IAuthenticationManager mAuthMan = AuthenticationManagerFactory.getAuthManager();
        mAuthMan.getAuthTokenIfNeeded();

        for(int i=0; i<2; i++)
        {
        	String urlRequest = mApiConfig.getDvAddr()+ mApiConfig.getUriUser()+ mApiConfig.getDvUserUid()+
            mApiConfig.getUriRepository().substring(0, (mApiConfig.getUriRepository().length() -1 ));
            HttpRequestData requestData = new HttpRequestData(urlRequest);
            requestData.addHttpHeader(mApiConfig.getHeaderAcceptName(), "application/vnd.bridato.dv-1.4+xml");
            requestData.addHttpHeader(mApiConfig.getHeaderNwb(), mApiConfig.getShortLivedToken());
            try {
                responseData = HttpRequest.get(requestData);
                if(responseData.getResponseCode() == HttpURLConnection.HTTP_OK)
                {
                    XmlRepoParser parser = new XmlRepoParser(responseData.getInputStream());
                    repoList = parser.parse();
                    break;
                }
                else if(responseData.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED)
                {
                    //Need to re-login and retry
                    HttpRequest.closeInputStream(responseData);
                    mAuthMan.getAuthenticationToken();
                }
                else
                {
                    break;
                }
            } catch (IOException e) {
                throw new GuiException("err_io", e.getMessage(), e);
            } catch (XmlPullParserException e) {
                throw new GuiException("err_xml", e.getMessage(), e);
            }
            finally
            {
                HttpRequest.closeInputStream(responseData);
            }
        }
        return repoList;
    }
    
    /**
     * Looks up the configured default repository name among the listed repositories and calls
     * create only if it is absent. The name comparison ignores case, so an existing "MyRepo"
     * matches a default of "myrepo". A null list from list() counts as no match, so a create is
     * attempted.
     */
    public void createDefaultRepo() throws GuiException {
    	Log.v(TAG, "createDefaultRepo");
    	ArrayList<RepositoryItem> repos = this.list();
    	
    	// Check to see if the desired name already exists
    	boolean foundRepo = false;
    	if(repos != null)
    	{
    		for(RepositoryItem item : repos)
	    	{
    			Log.v(TAG, "Found repo: "+item.getName());
	    		if(item.getName().equalsIgnoreCase((ApiConfigManager.getInstance()).getDefaultRepoName()))
	    		{
	    			foundRepo = true;
	    			break;
	    		}
	    	}
    	}
    	
    	// If not create a repo
    	if(foundRepo == false)
    	{
    		ItemRepositoryQuery query = new ItemRepositoryQuery();
    		query.setName(ApiConfigManager.getInstance().getDefaultRepoName());
    		this.create(query);
    	}
    }

	@Override
	public boolean sync(String repoName, String url, String syncTime) throws GuiException {
		
        boolean rc = false; //Assume failure
        HttpResponseData responseData = null;
        ApiConfigManager mApiConfig = ApiConfigManager.getInstance();
        IAuthenticationManager mAuthMan = AuthenticationManagerFactory.getAuthManager();
        mAuthMan.getAuthTokenIfNeeded();

        for(int i=0; i<2; i++)
        {
        	String urlRequest = mApiConfig.getDvAddr()+ mApiConfig.getUriUser()+ mApiConfig.getDvUserUid()+
            mApiConfig.getUriRepository()+repoName + "/sync";
            HttpRequestData requestData = new HttpRequestData(urlRequest);
            requestData.addHttpHeader(mApiConfig.getHeaderAcceptName(), "application/vnd.bridato.dv-1.5+xml");
            requestData.addHttpHeader(mApiConfig.getHeaderNwb(), mApiConfig.getShortLivedToken());
            // The server can answer 304 when nothing changed since syncTime; that case surfaces as
            // the HTTP_CODE_NOT_MODIFIED exception rather than a false return.
            requestData.addHttpHeader("If-Modified-Since", syncTime);
            
			try {
	            responseData = HttpRequest.get(requestData);
	            if(responseData==null)
	            {
	            	throw new GuiException("err_io");
	            }
	            int respCode = responseData.getResponseCode();
	            if(respCode == HttpURLConnection.HTTP_OK)
	            {
	            	OutputStream os = null;
	            	// Opens the target through the project's own FileOutputStream class from its
	            	// util package, not java.io's.
	            	os = new com.brinotix.mediamanager.util.FileOutputStream(new File(url));
	            	InputStream is = responseData.getInputStream();
	            	int len = 1024;
	                byte[] buffer = new byte[len];
	                int count = 0;
	                // read returns -1 at end of stream and may fill less than the 1024-byte
	                // buffer, so only count bytes are written each time.
	                while((count = is.read(buffer)) != -1)
	                {
	                    os.write(buffer, 0, count);
	                }
	                os.flush();
	                os.close();
	                rc = true;
	            	break;
	            }
	            else if(respCode == HttpURLConnection.HTTP_NOT_MODIFIED)
	            {
	            	throw new GuiException("HTTP_CODE_NOT_MODIFIED");
	            }
	            else if(respCode==HttpURLConnection.HTTP_ENTITY_TOO_LARGE)
	            {
	            	throw new GuiException("ERR_HTTP_CODE_REQUEST_ENTITY_TOO_LARGE");
	            }
	            else if(responseData.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED)
	            {
	                //Need to re-login and retry
	                mAuthMan.getAuthenticationToken();
	            }
	            else
	            {
	            	// The error body is read only for logging; parseISToString also closes the
	            	// stream before the break returns false.
	            	Log.d("Repo", parseISToString(responseData.getInputStream()));
	                break;
	            }
			} catch (IOException e) {
                throw new GuiException("err_io", e.getMessage(), e);
			}
			finally
			{
				// responseData is still null when the request call itself threw, so the guard
				// avoids closing a missing response.
				if(responseData!=null) {
					HttpRequest.closeInputStream(responseData);
				}
			}
        }        
		return rc;
	}
	
	// Reads the whole stream as text and closes it
	private static String parseISToString(InputStream is) {
		DataInputStream in = new DataInputStream(is);
		String line = null;
		StringBuffer sb = new StringBuffer();
		try {
			while ((line = in.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (Exception e) {
			e.getMessage();
		} finally {
			try {
				is.close();
			} catch (Exception e) {
			}
		}
		return sb.toString();
	}
}
