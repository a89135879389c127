/*
 * Creates, deletes and reads folders on a remote service over HTTP. Each request URL is built from
 * the shared configuration plus an optional repository name, and XML replies are parsed into a
 * FolderNode or a version uid. Every request carries the Accept header and the short-lived token
 * header, and each method first asks the auth manager for a token if needed. On a 401 or 403 reply
 * each method closes the response, fetches a fresh token and tries once more. get depends on
 * getVersion: it searches the repositories one by one for the path, then fetches the folder
 * listing at the version found.
 */
package com.brinotix.mediamanager.datalayer.api.dv.user.impl;

import com.brinotix.mediamanager.configuration.ApiConfigManager;
import com.brinotix.mediamanager.datalayer.api.dv.user.RemoteFolderManager;
import com.brinotix.mediamanager.datalayer.api.dv.user.RepositoryManager;
import com.brinotix.mediamanager.datalayer.api.dv.user.repo.Path;
import com.brinotix.mediamanager.datalayer.api.dv.user.req.FolderItem;
import com.brinotix.mediamanager.datalayer.api.dv.user.req.ItemRepositoryQuery;
import com.brinotix.mediamanager.datalayer.api.dv.user.req.dto.query.DeleteQueryParameters;
import com.brinotix.mediamanager.datalayer.api.dv.user.req.dto.query.FolderDetailQueryParameters;
import com.brinotix.mediamanager.datalayer.api.dv.user.resp.FolderNode;
import com.brinotix.mediamanager.datalayer.api.dv.user.resp.RepositoryItem;
import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;
import com.brinotix.mediamanager.datalayer.api.sng.IAuthenticationManager;
import com.brinotix.mediamanager.datalayer.api.sng.impl.AuthenticationManagerFactory;
import com.brinotix.mediamanager.networking.httpconnection.HttpRequest;
import com.brinotix.mediamanager.networking.httpconnection.HttpRequestData;
import com.brinotix.mediamanager.networking.httpconnection.HttpResponseData;
import com.brinotix.mediamanager.networking.xml.XmlFolderParser;
import com.brinotix.mediamanager.networking.xml.XmlVersionParser;
import com.brinotix.mediamanager.util.Log;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

public class RemoteFolderManagerImpl implements RemoteFolderManager {
	private final static String TAG = "RemoteFolderManagerImpl";
	
	/**
	 * Both collaborators are fetched once, when an instance is built, and every method shares
	 * them; the config supplies every URL part, header name and query variable name.
	 */
	ApiConfigManager mApiConfig = ApiConfigManager.getInstance();
	IAuthenticationManager mAuthMan = AuthenticationManagerFactory.getAuthManager();

	/**
	 * POSTs the folder's path and name to the folder URL and returns the node parsed from a 201
	 * reply; any other final code is thrown as a GuiException carrying that code.
	 */
	@Override
	public FolderNode create(ItemRepositoryQuery repository, FolderItem folder) throws GuiException {
		
		FolderNode folderNode = new FolderNode();
		HttpResponseData response = null;
		
		mAuthMan.getAuthTokenIfNeeded();
		
		// At most two attempts: the second runs only after a 401 or 403 and a token refresh. If
		// the second also gets 401 or 403, the loop ends and that code falls to the default case
		// below and is thrown.
		for (int i = 0; i < 2; ++i) {
			
			String urlRequest;
			
			// With a non-empty repository name the URL is address + user URI + user uid +
			// repository URI + name + folder URI; with a null or empty name the repository segment
			// is left out.
			if (repository != null && repository.getName() != null && repository.getName().length() != 0) {
				urlRequest = mApiConfig.getDvAddr() + mApiConfig.getUriUser() + mApiConfig.getDvUserUid() + mApiConfig.getUriRepository() + repository.getName() + mApiConfig.getUriFolder();
			} else {
				urlRequest = mApiConfig.getDvAddr() + mApiConfig.getUriUser() + mApiConfig.getDvUserUid() + mApiConfig.getUriFolder(); 
			}
			
			HttpRequestData request = new HttpRequestData(urlRequest);
			
			request.addHttpHeader(mApiConfig.getHeaderAcceptName(), mApiConfig.getHeaderAcceptValueDv());
			// The token is read again on each pass, so the retry sends the token fetched by
			// getAuthenticationToken.
			request.addHttpHeader(mApiConfig.getHeaderNwb(), mApiConfig.getShortLivedToken());
			request.addVar(mApiConfig.getSearchPath(), folder.getPath());
			request.addVar(mApiConfig.getSearchName(), folder.getName());
			
			try {
				response = HttpRequest.post(request);
			} catch (IOException e1) {
				// remember to close it
				HttpRequest.closeInputStream(response);
				// An I/O failure on the POST ends the call at once as err_io, keeping the cause;
				// there is no retry for it.
				throw new GuiException("err_io", e1.getMessage(), e1);
			}
			
			if (response.getResponseCode() == 403 || response.getResponseCode() == 401) {
				HttpRequest.closeInputStream(response);
				mAuthMan.getAuthenticationToken();
				continue;
			}
			// Any code other than 401 or 403 ends the retries, whether it is a success or a
			// failure.
			break;
		}
		
		// evaluate HTTP response
		int ret = response.getResponseCode();
						
		switch(ret) {
		case 201:			
			try {
				XmlFolderParser parser = new XmlFolderParser(response.getInputStream());
				folderNode = parser.parse();
				// The total count is read from the parser and set on the node separately from the
				// parsed content.
				folderNode.setTotalCount(parser.getTotalCount());
			} catch (IOException e) {
				throw new GuiException("err_io", e.getMessage());
			} catch (XmlPullParserException e) {
				throw new GuiException("err_xml", e.getMessage());
			} finally {
				// The stream is closed whether parsing succeeds or throws.
				HttpRequest.closeInputStream(response);
			}
			break;
		default:
			HttpRequest.closeInputStream(response);
			
			throw new GuiException(ret);
		}
		
		return folderNode;
	}

	/**
	 * Sends a DELETE for the path of the query's first branch together with the purge flag; only a
	 * 200 reply counts as success, and nothing is returned.
	 */
	@Override
	public void delete(ItemRepositoryQuery repository, DeleteQueryParameters delete) throws GuiException {
		HttpResponseData response = null;
		mAuthMan.getAuthTokenIfNeeded();
		
		for (int i = 0; i < 2; ++i) {
			String urlRequest;
			
			if (repository != null && repository.getName() != null && repository.getName().length() > 0) {
				urlRequest = mApiConfig.getDvAddr() + mApiConfig.getUriUser() + mApiConfig.getDvUserUid() + mApiConfig.getUriRepository() + repository.getName() + mApiConfig.getUriFolder();
			} else {
				urlRequest = mApiConfig.getDvAddr() + mApiConfig.getUriUser() + mApiConfig.getDvUserUid() + mApiConfig.getUriFolder();
			}
			
			HttpRequestData request = new HttpRequestData(urlRequest); 
			
			request.addHttpHeader(mApiConfig.getHeaderAcceptName(), mApiConfig.getHeaderAcceptValueDv());
			request.addHttpHeader(mApiConfig.getHeaderNwb(), mApiConfig.getShortLivedToken());
			
			// only the first branch is sent; its file path is preferred over its path
			if (delete.getListOfBranches() != null && delete.getListOfBranches().size() > 0) {
				Path pathSearch = delete.getListOfBranches().get(0);
				
				String path = pathSearch.getFilePath();
				
				if (path == null || path.length() == 0) {
					path = pathSearch.getPath();
				}

				request.addVar(mApiConfig.getSearchPath(), path);
			}
            // If the branch list is null or empty no path variable is added, but the purge flag is
            // still sent.
            request.addVar(mApiConfig.getSearchPurge(), delete.isPurge());
			try {
				response = HttpRequest.delete(request);
				
				// An auth failure closes the response and retries once with a refreshed token; a
				// second one is thrown as its code. The finally block below also runs on this path.
				if (response.getResponseCode() == 403 || response.getResponseCode() == 401) {
					HttpRequest.closeInputStream(response);
					mAuthMan.getAuthenticationToken();
					if (i == 1) {
						throw new GuiException(response.getResponseCode());
					}
					continue;
				}
				
				int ret = response.getResponseCode();
				
				switch(ret) {
					case 200:
						break;
					default:
						// Any code other than 200 is thrown; the finally block still closes the
						// stream.
						throw new GuiException(ret);
				}
			} catch (IOException e1) {
				throw new GuiException("err_io", e1.getMessage());
			} finally {
				HttpRequest.closeInputStream(response);
			}
			
			// Reached only after a 200, so a successful delete makes a single pass.
			return;
		}
	}

    // Looks up the version uid of the first requested path in the given repository.
    public String getVersion(String repoName, FolderDetailQueryParameters folderQuery) throws GuiException {
        // Stays empty if both attempts get 401 or 403: the loop then ends without throwing and the
        // empty string is returned.
        String versionUid = "";
        mAuthMan.getAuthTokenIfNeeded();
        
        for (int i = 0; i < 2; ++i) {
            String urlRequest;
                    
            if (repoName != null && repoName.length() > 0) {
                urlRequest = mApiConfig.getDvAddr() + mApiConfig.getUriUser() + mApiConfig.getDvUserUid() + mApiConfig.getUriRepository() + repoName + mApiConfig.getUriFolder();
            } else {
                urlRequest = mApiConfig.getDvAddr() + mApiConfig.getUriUser() + mApiConfig.getDvUserUid() + mApiConfig.getUriFolder();
            }
            
            HttpRequestData request = new HttpRequestData(urlRequest);
            
            request.addHttpHeader(mApiConfig.getHeaderAcceptName(), mApiConfig.getHeaderAcceptValueDv());
            request.addHttpHeader(mApiConfig.getHeaderNwb(), mApiConfig.getShortLivedToken());
            
            if (folderQuery.getListOfBranches() != null && folderQuery.getListOfBranches().size() > 0) {
                Path pathSearch = folderQuery.getListOfBranches().get(0);
                // Unlike delete, this uses the branch's path and never its file path.
                String path = pathSearch.getPath();
                request.addVar(mApiConfig.getSearchPath(), path);
            }
            HttpResponseData response = null;
            try {
                response = HttpRequest.get(request);
            } catch (IOException e) {
                // An I/O failure here leaves no response to close, so it is simply rethrown as
                // err_io.
                throw new GuiException("err_io", e.getMessage());
            }            
            
            if (response.getResponseCode() == 403 || response.getResponseCode() == 401) {
                                
                HttpRequest.closeInputStream(response);
                mAuthMan.getAuthenticationToken();
                continue;
            }
            
            
            int ret = response.getResponseCode();
            
            switch(ret) {
            case 200:
                try {
                    XmlVersionParser parser = new XmlVersionParser(response.getInputStream());
                    // XmlVersionParser reads the version uid out of the body of a 200 reply.
                    versionUid = parser.parse();
                } catch (IOException e) {
                    throw new GuiException("err_io", e.getMessage());
                } catch (XmlPullParserException e) {
                    throw new GuiException("err_xml", e.getMessage());
                } finally {
                    HttpRequest.closeInputStream(response);
                }                    
                break;
            default:
                HttpRequest.closeInputStream(response);
                // Other codes, 404 included, are thrown; get relies on a 404 here to skip to the
                // next repository.
                throw new GuiException(ret);
            }
            
            // if data parse is fine, break filling the result and exit method
            break;
        }
        return versionUid;
    }
	
	/**
	 * Finds the first repository holding the requested path, then fetches that folder's listing at
	 * the found version, handling paging, sorting, deleted items and cancellation.
	 */
	@Override
	public FolderNode get(ItemRepositoryQuery repository, FolderDetailQueryParameters folderQuery) throws GuiException {

		mAuthMan.getAuthTokenIfNeeded();
		
		FolderNode folderNode = null;
		
		RepositoryManager repoMan = new RepositoryManagerImpl();
		// The repository list is fetched fresh on every call; a null list is reported as 404.
		ArrayList<RepositoryItem> repos = repoMan.list();

		if (repos == null) {
			throw new GuiException(404);
		}

		String repoName = "";
		RepositoryItem repo = null;
		String versionUid = "";
		
		// Repositories are tried in list order and the first that does not answer 404 wins. A
		// GuiException with any other code is caught too and its repository is taken, with
		// versionUid left at its previous value. Example: for repos A, B, C where A gives 404 and
		// B returns a uid, B is picked and C is never asked.
		for (RepositoryItem repoItem : repos) {
			repoName = repoItem.getName();
			try {
				versionUid = getVersion(repoName, folderQuery);
			} catch (GuiException guiex) {
				if (guiex.getCode().equalsIgnoreCase("404")) {
					Log.d(TAG, "the requested path is not in repo " + repoName + ", moving on to the next one");
					continue;
				}
			}
			repo = repoItem;
			Log.d(TAG, "path is found in repo " + repoName + ", no more searching");
			break;
		}

		// Reached when the list is empty or every repository gave 404; an empty node with a total
		// count of 0 is returned instead of an error.
		if (repo == null) {
			Log.d(TAG, "repo == null, returning an empty folderNode");			
			folderNode = new FolderNode();
			folderNode.setTotalCount(0);
			return folderNode; 		
		}
		
		Log.d(TAG, "repo != null, trying to populate folderNode with results");
		HttpResponseData response = null;
				
		for (int i = 0; i < 2; ++i) {
			
			// The found version is written into the caller's query object, so the caller sees the
			// query changed after the call.
			folderQuery.setVersionUid(versionUid);
			
			String urlRequest;
			
			Log.d(TAG, "mApiConfig.getDvAddr() " + mApiConfig.getDvAddr());
			Log.d(TAG, "mApiConfig.getUriUser() " + mApiConfig.getUriUser());
			Log.d(TAG, "mApiConfig.getDvUserUid() " + mApiConfig.getDvUserUid());
			Log.d(TAG, "mApiConfig.getUriRepository() " + mApiConfig.getUriRepository());
			Log.d(TAG, "repoName " + repoName);
			Log.d(TAG, "mApiConfig.getUriFolder() " + mApiConfig.getUriFolder());
			
			// repo is non-null at this point, so only the name decides whether the repository
			// segment is added.
			if (repo != null && repoName != null && repoName.length() > 0) {
				urlRequest = mApiConfig.getDvAddr() + mApiConfig.getUriUser() + mApiConfig.getDvUserUid() + mApiConfig.getUriRepository() + repoName + mApiConfig.getUriFolder();
			} else {
				urlRequest = mApiConfig.getDvAddr() + mApiConfig.getUriUser() + mApiConfig.getDvUserUid() + mApiConfig.getUriFolder();
			}
			
			HttpRequestData request = new HttpRequestData(urlRequest);
			
			// The transformation header is added only when the query supplies a non-empty value
			// for it.
			if (folderQuery.getHeaderXTrans() != null && folderQuery.getHeaderXTrans().length() > 0) {
			    request.addHttpHeader("X-Vault-Response-Transformation", folderQuery.getHeaderXTrans());
			}
			
			request.addHttpHeader(mApiConfig.getHeaderAcceptName(), mApiConfig.getHeaderAcceptValueDv());
			request.addHttpHeader(mApiConfig.getHeaderNwb(), mApiConfig.getShortLivedToken());
			
			if (folderQuery.getListOfBranches() != null && folderQuery.getListOfBranches().size() > 0) {
				Path pathSearch = folderQuery.getListOfBranches().get(0);
                String path = pathSearch.getPath();
				request.addVar(mApiConfig.getSearchPath(), path);
			}			
			
			// An empty version uid, as when getVersion returned nothing, leaves this variable out.
			if (folderQuery.getVersionUid() != null && folderQuery.getVersionUid().length() > 0) {
				request.addVar(mApiConfig.getSearchVersionUid(), folderQuery.getVersionUid());	
			}
			
			request.addVar(mApiConfig.getSearchShowDeleted(), folderQuery.isShowDeleted());
			
			// A comma after the first character marks several fields. Each field is paired by
			// position with an entry of the comma-separated sort type, so the types need at least
			// as many entries as the fields. Example: field "name,date" with type "asc,desc"
			// builds "name+asc,date+desc," and the trailing comma is then cut off. A single field,
			// or one starting with a comma, is sent as field+type.
			if (folderQuery.getSort() != null) {
	            String sortString = folderQuery.getSort().getField();
	            int pos = sortString.indexOf(",");
	            if (pos >= 1) {
	                String sortFields[] = sortString.split(",");
	                String types[] = folderQuery.getSort().getSortType().split(",");
	                int typeindex = 0;
	                StringBuffer strBuffer = new StringBuffer();
	                for (String field : sortFields) {
	                  strBuffer.append(field);
	                  strBuffer.append("+");
	                  strBuffer.append(types[typeindex]);
	                  strBuffer.append(",");
	                  typeindex++;
	                }
	                sortString = strBuffer.toString();
	                pos = sortString.lastIndexOf(",");
	                sortString = sortString.substring(0, pos);
	                request.addVar(mApiConfig.getSearchSort(), sortString);
	            }
	            else {
	              request.addVar(mApiConfig.getSearchSort(), folderQuery.getSort().getField() + "+" + folderQuery.getSort().getSortType());
	            }
			}
			
			// The page goes in as the start variable and the count as the count variable, both
			// unchanged.
			request.addVar(mApiConfig.getSearchStart(), folderQuery.getPage());
			request.addVar(mApiConfig.getSearchCount(), folderQuery.getCount());

			try {
			    response = null;
			    // A cancelled callback stops the call before the request is sent; its GuiException
			    // is not an IOException, so it passes through the catch to the caller.
			    if ((folderQuery.getCallback() != null) && folderQuery.getCallback().isCanelled()) {
                    Log.d(TAG, "[get] callback has been cancelled so break operation");
                    throw new GuiException("err_callback_cancelled");
                }
			    Log.d(TAG, "> get()");
				response = HttpRequest.get(request);
            } catch (IOException e) {
                throw new GuiException("err_io", e.getMessage());
            }			

			if (response.getResponseCode() == 403 || response.getResponseCode() == 401) {
				HttpRequest.closeInputStream(response);
				mAuthMan.getAuthenticationToken();
								
				// Unlike create, a second auth failure is thrown right here rather than falling
				// through to the switch.
				if (i == 1) {
		            throw new GuiException(response.getResponseCode());	
				}
				continue;
			} 
			
			int ret = response.getResponseCode();
			
			switch(ret) {
			case 200:
			    
			    // Cancellation is checked again after a 200 reply, so a cancelled caller gets no
			    // parse; the stream is closed before throwing.
			    if ((folderQuery.getCallback() != null) && folderQuery.getCallback().isCanelled()) {
			        Log.d(TAG, "[get] callback has been cancelled so break operation");
			        HttpRequest.closeInputStream(response);
			        throw new GuiException("err_callback_cancelled");
			    }
			    try {
                    XmlFolderParser parser = new XmlFolderParser(response.getInputStream());
                    folderNode = parser.parse();
                    folderNode.setTotalCount(parser.getTotalCount());
                } catch (IOException e) {
                    throw new GuiException("err_io", e.getMessage());
                } catch (XmlPullParserException e) {
                    throw new GuiException("err_xml", e.getMessage());
                } finally {
                    HttpRequest.closeInputStream(response);
                }					
				break;
			default:
				HttpRequest.closeInputStream(response);
				throw new GuiException(ret);
			}
			
			// if data parse is fine, break filling the result and exit method
			break;
		}

		return folderNode;
	}
}
