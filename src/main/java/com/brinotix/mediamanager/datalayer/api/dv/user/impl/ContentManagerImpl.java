/*
 * Uploads a file part to a per-user content endpoint as a multipart HTTPS POST, and asks the same
 * endpoint whether content with a given checksum already exists. create copies the part into a
 * temp file while reporting progress, then builds checksum, size and file form parts. It sends
 * them in up to three attempts and maps the HTTP status to a result, another pass or a
 * GuiException. Network callbacks onPaused, onResumed and onConnect set mConnected, which
 * waitToRetry polls; onPaused also starts a watchdog thread that aborts the in-flight post once it
 * runs more than 12 seconds past the last onConnect. The watchdog reads post, mExecuting and
 * mConnected while holding this instance's monitor.
 */
package com.brinotix.mediamanager.datalayer.api.dv.user.impl;

import android.content.Context;
import android.os.StatFs;
import android.os.SystemClock;

import com.brinotix.mediamanager.configuration.ApiConfigManager;
import com.brinotix.mediamanager.datalayer.api.dv.auth.req.UserSngAuth;
import com.brinotix.mediamanager.datalayer.api.dv.user.ContentManager;
import com.brinotix.mediamanager.datalayer.api.dv.user.repo.FileNode;
import com.brinotix.mediamanager.datalayer.api.dv.user.req.ContentCreateRequest;
import com.brinotix.mediamanager.datalayer.api.dv.user.req.ContentRequest;
import com.brinotix.mediamanager.datalayer.api.dv.user.resp.ContentChallengeResponses;
import com.brinotix.mediamanager.datalayer.api.dv.user.resp.ContentError;
import com.brinotix.mediamanager.datalayer.api.dv.user.resp.ContentResponse;
import com.brinotix.mediamanager.datalayer.api.dv.user.resp.ContentsResponse;
import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;
import com.brinotix.mediamanager.datalayer.api.sng.IAuthenticationManager;
import com.brinotix.mediamanager.datalayer.api.sng.impl.AuthenticationManagerFactory;
import com.brinotix.mediamanager.datalayer.gui.callback.UploadCallback;
import com.brinotix.mediamanager.networking.httpconnection.ConnectionClient;
import com.brinotix.mediamanager.networking.httpconnection.HttpRequest;
import com.brinotix.mediamanager.networking.httpconnection.HttpRequestData;
import com.brinotix.mediamanager.networking.httpconnection.HttpResponseData;
import com.brinotix.mediamanager.networking.xml.XmlContentParser;
import com.brinotix.mediamanager.sso.SingleSignOn;
import com.brinotix.mediamanager.sso.SsoState;
import com.brinotix.mediamanager.util.ApplicationContextHolder;
import com.brinotix.mediamanager.util.Converter;
import com.brinotix.mediamanager.util.DataStorage;
import com.brinotix.mediamanager.util.Log;
import com.brinotix.mediamanager.util.Security;
import com.brinotix.mediamanager.util.WifiStatusProvider;
import com.brinotix.service.queues.UploadQueue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.params.HttpConnectionParams;
import org.xmlpull.v1.XmlPullParserException;

public class ContentManagerImpl implements ContentManager {

    /**
     * Configuration and authentication singletons supply the URL pieces, header names and tokens
     * used by every request below.
     */
    ApiConfigManager mApiConfig = ApiConfigManager.getInstance();
	IAuthenticationManager mAuthMan = AuthenticationManagerFactory.getAuthManager();
	
	private UploadCallback<List<FileNode>> mCallback;
	/**
	 * Static, so upload progress is shared by every instance; the callback constructor sets it to
	 * zero, and create sets it to zero again once it equals mTotalBytes.
	 */
	private static int mCurrentBytes = 0;
	/**
	 * Total size reported to the progress callback; it stays 0 when the no-argument constructor is
	 * used.
	 */
	private long mTotalBytes;
	
	private static final String TAG = "ContentManagerImpl";
	
	//Network connectivity variables
	private boolean mConnected = true;
	/**
	 * True only while client.execute is blocking; the watchdog acts only while this and mConnected
	 * are both true.
	 */
	private boolean mExecuting = false;
	/**
	 * Uptime in milliseconds recorded by onConnect; the watchdog measures elapsed time from this
	 * value.
	 */
	private long mCountdownBegin = 0;
	/**
	 * Watchdog thread started by onPaused; waitToRetry and create's finally block interrupt it and
	 * clear this reference.
	 */
	private Thread mConnCheckThread = null;
    /**
     * The request being sent, held here so the watchdog thread can abort it; it is set to null
     * after each send sequence and in waitToRetry.
     */
    private HttpPost post = null;
    
    /**
     * Delay in ms before retrying after a 5xx response. It grows by 10 s after each full sleep and
     * goes back to 30 s only when create gives up on busy responses, so a larger value carries
     * over to later create calls on this instance.
     */
    private int waitTimeforBusy = 30*1000;
    
    /**
     * Cached MIME type, resolved from the first upload's extension and file, then reused by later
     * create calls on this instance while it is non-empty.
     */
    private String mContentType = "";
    
    public ContentManagerImpl() {}
    
	/**
	 * Resets the shared progress counter so that a new upload's progress starts from zero.
	 */
	public ContentManagerImpl(UploadCallback<List<FileNode>> callback,long totalBytes){
		mCurrentBytes = 0;
		mTotalBytes = totalBytes;
		mCallback = callback;
		
	}
	
    /**
     * Static, so the default repository structure is created at most once per loaded class. The
     * flag is set only after createDefaultRepo returns, so if that call throws, the next create
     * tries again.
     */
    private static boolean repoCheckDone = false;
    /**
     * Uploads one part and returns the parsed content description from a 201 response. Each pass
     * of the outer loop rewrites the temp file and sends it. Every retry path steps i back when i
     * is above zero, so passes continue until a 201 returns or a retry budget runs out and an
     * exception is thrown. Budgets are kept per kind: one XML-parse retry, one 400 retry, one auth
     * retry and up to six busy waits.
     */
    @Override
    public ContentResponse create(ContentCreateRequest req) throws GuiException {
        
        Log.d(TAG, "> create");
        
        ContentResponse response = new ContentResponse();
        int retryChallenge = 0; 
        int retryXmlParse = 0;
        int retryServer400 = 0;
        int retryServerBusy = 0;
        
        // The SSO check below runs only when a token fetch was needed and still produced no SNS
        // token.
        if (mAuthMan.getAuthTokenIfNeeded())
        {
            if (mAuthMan.getSnsAuthToken()== null)
            {  
                Log.d(TAG, "PASU create -> mAuthMan.getAuthTokenIfNeeded() did NOT obtained token!");
                
                boolean isUserUidNull = ( (mApiConfig.getDvUserUid()==null) || (mApiConfig.getDvUserUid().length()==0) );
                boolean isSltNull = ( (mApiConfig.getShortLivedToken()==null) || (mApiConfig.getShortLivedToken().length()==0) );
                boolean isWifiOn = WifiStatusProvider.getInstance().isWifiConnected();
                
                Log.d(TAG, "isSltNull = "+isSltNull+", isUserUidNull = "+isUserUidNull+", isWifiOn = "+isWifiOn );
                
                // Fails with err_sso_missing_sso only when all of these hold: the user uid or
                // short-lived token is missing, Wi-Fi is off, the account is not linked, and an
                // SSO state exists whose result is anything but NOT_4G_DEVICE. A null state lets
                // the upload proceed.
                if( (isSltNull || isUserUidNull) && !WifiStatusProvider.getInstance().isWifiConnected() &&
                        !ApiConfigManager.getInstance().isAccountLinked()) {
                    
                    SsoState state = SingleSignOn.getSsoState();
                    Log.d(TAG, "is mSsoState null? "+ (state == null) );
                    
                    if(state != null)
                    {
                        Log.d(TAG, "mSsoState result=" + state.getResult());
                        SsoState.SsoResult result = state.getResult();    
                        if(result == SsoState.SsoResult.NOT_4G_DEVICE) { //do nothing
                        } else {
                            throw new GuiException("err_sso_missing_sso");
                        }
                    }
                }
            }
            else
                Log.d(TAG, "PASU create -> mAuthMan.getAuthTokenIfNeeded() obtained token!");
        }

        
        if(!repoCheckDone) {
            //do default repository structure check
            RepositoryManagerImpl repoManager = new RepositoryManagerImpl();
            repoManager.createDefaultRepo();
            repoCheckDone = true;
        }

        // i counts passes. Example: a 401 on the first pass leaves i at 0 because there is no step
        // back, and i++ makes it 1. A 503 on the second pass steps i down to 0 and i++ restores 1,
        // so a third pass runs.
        int i = 0;
		while (i < 2)
		{
            // TODO: Check if using repositories is enabled in the configs
			
			String addr = mApiConfig.getDvAddr() 
				+ mApiConfig.getUriUser() 
				+ mApiConfig.getDvUserUid() 
				+ "/" 
				+ mApiConfig.getUriContent();
			
			//create new file
			File tmpFile = DataStorage.generateFile("tempupload", "ALL", true);
			
			Log.d(TAG, "temp file has been generated");
			
			FileOutputStream fo = null;
			ByteArrayInputStream is = null;
			
            try {
				// A null temp file is turned into FileNotFoundException so that it is reported as
				// err_io.
				if (tmpFile != null)
					fo = new FileOutputStream(tmpFile);
				else
					throw new FileNotFoundException("null file, cant create temp file");

				byte[] inputbuffer = req.getFilePart(); 	// input file bytes
				// Copy loop example: a 102400-byte part read through this 40960-byte buffer takes
				// 40960, 40960 and then 20480 bytes, after which sum equals the length and the
				// loop ends.
				byte[] outputbuffer = new byte[1024*40]; 			// 40Kb buffer to hold bytes
	            int sum = 0;		// sum for logging the status of upload

				is = new ByteArrayInputStream(inputbuffer);
				while(sum < inputbuffer.length){
					// read from buffer
					int bytesRead = is.read(outputbuffer, 0, outputbuffer.length);
					
					Log.e(TAG, "bytesRead = "+bytesRead);
					sum += bytesRead;
					Log.e(TAG, "sum = "+sum);
					
					// write to the temper file
					fo.write(outputbuffer, 0, bytesRead);
                    // Progress is added only on the first pass, when no retry counter is set, so
                    // copying the part again on a retry does not count its bytes twice.
                    if (retryServerBusy == 0 && retryServer400 == 0 &&
                            retryXmlParse == 0 && retryChallenge == 0) {
                        mCurrentBytes = mCurrentBytes+bytesRead;	
                    }
					Log.e(TAG,"mCurrentBytes = "+mCurrentBytes+", mTotalBytes = "+mTotalBytes);
					if(mCallback!=null){
						mCallback.onProgressChange(mCurrentBytes, mTotalBytes);
					}else{
						Log.e(TAG, "PASU mCallback is NULL!!!! ");
					}
					
					// when upload is complete, mcurrent == mTotal, reset mCurrent.
					if(mCurrentBytes == mTotalBytes){
						Log.e(TAG,"upload finished, last progress update");
						mCurrentBytes = 0;
					}
				}
				Log.d(TAG, "part written to FileOutputStream");
			} catch (FileNotFoundException e) {
				throw new GuiException("err_io", e.getMessage());
			} catch (IOException e) {
			    Log.d(TAG,e.getMessage());
			    // On a write failure, free space on the configs root filesystem is checked. If the
			    // part is larger than the space left, err_no_tmp_space_on_device is reported
			    // instead of err_io.
			    StatFs stat = new StatFs(DataStorage.getConfigsRoot());
			    // Both factors are widened to long before multiplying, because 1,000,000 blocks of
			    // 4096 bytes is 4,096,000,000, beyond int range.
			    long availableBytes = (long) stat.getAvailableBlocks() * (long) stat.getBlockSize();
			    if (availableBytes < req.getFilePart().length)
			        throw new GuiException("err_no_tmp_space_on_device", e.getMessage());
				throw new GuiException("err_io", e.getMessage());
			} finally {
				// Both streams are closed even when a GuiException is thrown above, and close
				// failures are ignored.
				if (is != null)
					try { is.close();} catch (IOException e) {}
				if (fo != null)
					try { fo.close();} catch (IOException e) {}
			}
            
            String filePath = req.getFileName();
            String extension = "";

            Integer size = 0;
            String checksum = "";

            // Size and SHA-256 checksum are computed from the in-memory part, not from the temp
            // file, and are sent as form fields next to the file part.
            size = req.getFilePart().length;
            
            Log.d(TAG, "calculate checksum");
            checksum = Security.sha256(req.getFilePart());

            Log.d(TAG, "create new entity");
            MultipartEntity reqEntity = new MultipartEntity();

            // The extension is taken only when the dot is not the first character and at least two
            // characters follow it. photo.jpg gives jpg and a.xm gives xm, while a.c and .xml give
            // an empty extension.
            int lastDot = req.getFileName().lastIndexOf(".");
            if (lastDot > 0 && lastDot < req.getFileName().length() - 2) {
                extension = req.getFileName().substring(lastDot + 1);
            } 

            File fl = new File(filePath);

            if (mContentType.length() == 0 || mContentType == null){
            	mContentType = mApiConfig.getContentType(extension,fl);
            }	
            FileBody fileBody = new FileBody(tmpFile,mContentType);
            Log.d(TAG, "FileBody created");

            // Only the extension xml uses the XML part name; every other extension, including an
            // empty one, uses the data part name.
            String containerName = "";
            if (extension.contentEquals("xml"))
                containerName = mApiConfig.getPartXml();
            else
                containerName = mApiConfig.getPartData();

            try {
                // An UnsupportedEncodingException from StringBody is rethrown as a GuiException
                // whose code is the exception's class string.
                reqEntity.addPart(mApiConfig.getXmlTagNameChecksum(), new StringBody(checksum));
                reqEntity.addPart(mApiConfig.getXmlTagNameSize(), new StringBody(String.valueOf(size)));
                //In case of small chunk upload 
                reqEntity.addPart("chunk", new StringBody("true"));
            } catch (UnsupportedEncodingException e) {
                throw new GuiException(e.getClass().toString(), e.getMessage());
            }

            Log.d(TAG, "add part to entity");
            reqEntity.addPart(containerName, fileBody);

            HttpResponse resp = null;

            try {
                int j=0;
                // Up to three send attempts. A SocketTimeoutException or IOException on the third
                // attempt (j == 2) fails the upload, a ClientProtocolException fails it at once,
                // and a returned response breaks out with resp set.
                for (; j < 3; j++) {
                    try {
                        //TODO: add support for a retry-after header before retry

                        post = new HttpPost(Converter.http2https(addr));
                      
                        post.setEntity(reqEntity);

                        //we are looking for a Repo return
                        post.addHeader(mApiConfig.getHeaderAcceptName(), mApiConfig.getHeaderAcceptValueDv());

                        //add auth header
                        post.addHeader(mApiConfig.getHeaderNwb(), mApiConfig.getShortLivedToken());

                        Log.d(TAG, "prepare http");

                        ConnectionClient client = ConnectionClient.makeSslClient();

                        // 240000 ms, four minutes, is used for both the connect timeout and the
                        // read timeout.
                        final int socketTimeout = 240000;
                        HttpConnectionParams.setConnectionTimeout(client.getParams(), socketTimeout);
                        HttpConnectionParams.setSoTimeout(client.getParams(), socketTimeout);

                        URI url = new URI(Converter.http2https(addr));

                        // The host is always contacted on port 443 over https, whatever port the
                        // address string carries.
                        HttpHost httpHost = new HttpHost(url.getHost(), 443, "https");
                        
                        String header = ApiConfigManager.getInstance().getClientPlatform();
                        if (header!=null)
                            post.addHeader("X-Client-Platform",header);
                        
                        header = ApiConfigManager.getInstance().getClientIdentifier();
                        if (header!=null)
                            post.addHeader("X-Client-Identifier",header);
                        
                        post.addHeader("User-Agent", ApiConfigManager.SNC_CONFIG_UA1);
                        
                        HttpRequest.checkDataConnectionEstablished();

                        Log.d(TAG, "client.execute start");
                        Log.v(TAG, "HTTP POST: " + post.getURI().toString());
                        // mExecuting brackets the blocking execute so the watchdog measures only
                        // while a request is in flight; if execute throws, the finally block below
                        // clears the flag.
                        mExecuting = true;
                        resp = client.execute(httpHost, post);
                        mExecuting = false;

                        Log.d(TAG, "client.execute returned");

                        break;
                    } catch (SocketTimeoutException e) {
                        Log.v(TAG, "SocketTimeoutException");
                        HttpRequest.closeInputStream(resp);
                        if (j == 2) {
                            throw new GuiException("err_operation_timed_out", e.getMessage());
                        }
                    } catch (ClientProtocolException e) {
                        Log.v(TAG, "ClientProtocolException");
                        HttpRequest.closeInputStream(resp);
                        throw new GuiException("err_clientprotocol", e.getMessage());
                    } catch (IOException e) {
                        Log.v(TAG, "IOException=" + e.getMessage());
                        HttpRequest.closeInputStream(resp);
                        if (j == 2) {
                            throw new GuiException("err_io", e.getMessage());
                        }
                        
                        // If the link dropped before onPaused cleared mConnected, the current
                        // upload queue task is paused for a network switch. waitToRetry then
                        // blocks until the link returns or about two minutes pass.
                        Context context = ApplicationContextHolder.getGlobalApplicationContext();
                        boolean connected = WifiStatusProvider.checkDataConnectionEstablished(context);
                        if (mConnected && !connected) {
                            UploadQueue.getInstance().pauseCurrentFileTaskForNetworkSwitch();
                        }
                    
                        if (waitToRetry() == false) {
                            break;
                        }
                    } catch (GuiException e) {
                        Log.v(TAG, "GuiException=" + e.getMessage());
                        HttpRequest.closeInputStream(resp);
                        
                        if (e.getCode() != "err_no_connection") {
                            throw e;
                        }
                        //workaround if Network is turned off
                        Context context = ApplicationContextHolder.getGlobalApplicationContext();
                        boolean connected = WifiStatusProvider.checkDataConnectionEstablished(context);
                        if (mConnected && !connected) {
                            UploadQueue.getInstance().pauseCurrentFileTaskForNetworkSwitch();
                        }
                        // While disconnected on the last attempt, j is stepped back so that the
                        // following j++ lands on 2 again. Attempts then continue with no limit
                        // until the connection returns or another error ends them.
                        if (mConnected == false && j == 2) {
                            j--;
                        }                        
                        if (waitToRetry() == false) {
                            break;
                        }
                    }
                }             

            } catch (URISyntaxException e) {
                throw new GuiException("err_url", e.getMessage(), e);
            } finally {
                // Runs after every send sequence: it stops any watchdog thread and drops the
                // request reference so that a later check cannot abort it.
                mExecuting = false;
                synchronized (this) {
                    if (mConnCheckThread != null) {
                        mConnCheckThread.interrupt();
                        mConnCheckThread = null;
                    }
                }
                post = null;
                Log.i(TAG, "forced garbage collection");
                System.gc();
            }

            // If the send loop ended without any response, the upload fails with err_conn.
            if (resp == null) {
                Log.v(TAG, "response is null!!");
                throw new GuiException("err_conn");
            }

            int statusCode = resp.getStatusLine().getStatusCode();
            Log.v(TAG, "Create statusCode() = " + statusCode);

            switch (statusCode) {
            case 201: {
                HttpEntity entity = null;
                entity = resp.getEntity();
                // A 201 with no entity returns the empty ContentResponse created at the start,
                // because response is assigned only by a successful parse, which returns at once.
                if (entity != null) {
                    try {
                        XmlContentParser parser = new XmlContentParser(entity.getContent());
                        Log.d(TAG, "parse response");
                        response = parser.parseContentResponse();
                    } catch (XmlPullParserException e) {
                        throw new GuiException("err_xml", e.getMessage());
                    } catch (IOException e) {
                        Log.e(TAG, "IOException while parsing stream");
                        Context context = ApplicationContextHolder.getGlobalApplicationContext();
                        boolean connected = WifiStatusProvider.checkDataConnectionEstablished(context);
                        if (mConnected && !connected) {
                            UploadQueue.getInstance().pauseCurrentFileTaskForNetworkSwitch();
                        }
                        
                        // A second stream failure while parsing a 201 fails with err_io. The first
                        // failure pauses the queue task if the link dropped, waits for
                        // reconnection and sends the part again on a new pass.
                        if (retryXmlParse != 0) {
                            throw new GuiException("err_io", e.getMessage());
                        }

                        if (i > 0) {
                            i--;
                        }

                        retryXmlParse++;
                        waitToRetry();
                        break;
                    } finally {
                        HttpRequest.closeInputStream(entity);
                    }
                }
                Log.d(TAG, "response parsed");
                
                Log.d(TAG, "< create");
                return response;
            }
            case 400: {
                Log.w(TAG, "HTTP code bad request");
                //check response details and retry once for specific error codes
                HttpEntity entity = resp.getEntity();
                if (entity != null) {
                    try {
                        XmlContentParser parser = new XmlContentParser(entity.getContent());
                        ArrayList<ContentError> errorList = null;
                        errorList = parser.parseErrorResponse();

                        if (errorList.size() > 0) {
                            String errorCode = errorList.get(0).getCode();
                            Log.d(TAG, "error code=" + errorCode);
                            // Only these three server error codes, on the first 400, trigger one
                            // more pass. Any other code, an empty error list or a repeated 400
                            // fails with err_io.
                            if (("2216".equals(errorCode) || "2212".equals(errorCode) ||
                                    "2206".equals(errorCode)) && retryServer400 == 0) {
                                if (i > 0) {
                                    i--;
                                }
                                retryServer400++;
                                break;
                            }
                        }
                        throw new GuiException("err_io", "bad response=" + String.valueOf(statusCode));
                    } catch (XmlPullParserException e) {
                        throw new GuiException("err_xml", e.getMessage());
                    } catch (IOException e) {
                        Log.e(TAG, "IOException while parsing stream");
                        throw new GuiException("err_io", e.getMessage());
                    } finally {
                        HttpRequest.closeInputStream(entity);
                    }
                } else {
                    throw new GuiException("err_io", "bad response=" + String.valueOf(statusCode));
                }
            }
            case 500:
            case 502:
            case 503:
            case 504:
                // Busy responses wait and then retry. Delays run 30, 40, 50, 60, 70 and 80 seconds
                // over six retries, and the seventh busy response resets the delay to 30 s and
                // fails with err_file_could_not_be_uploaded.
                HttpRequest.closeInputStream(resp);
                if (retryServerBusy>5) {
                    waitTimeforBusy = 30*1000;
                    throw new GuiException("err_file_could_not_be_uploaded");
                } else {
                    waitForServerBusy();
                    retryServerBusy++;
                    
                    if (i > 0) {
                        i--;
                    }
                }
                break;
            case 403:
            case 401:
                HttpRequest.closeInputStream(resp);
                
                // Refreshes the token and retries once, stepping i back. A second auth failure
                // fails with err_io.
                if (retryChallenge != 0) {
                    throw new GuiException("err_io", "bad response=" + String.valueOf(statusCode));
                }
                mAuthMan.getAuthenticationToken();
                
                if (i > 0) {
                    i--;
                }
                retryChallenge++;
                break;
            case 413://HTTP_ENTITY_TOO_LARGE:
                throw new GuiException("err_user_quota_exceeded");
            default:
                Log.w(TAG, "unsupported HTTP code");
                throw new GuiException("err_io", "bad response=" + String.valueOf(statusCode));
            }
            
            i++;
		}
        
        Log.d(TAG, "response parsed");
        
        Log.d(TAG, "< create");
        return response;
	}
    
    /**
     * Returns true only when the search answers 200 and its first entry has a non-empty content
     * token and the same checksum as the request. A 404 means no match. A 401 or 403 refreshes the
     * token and tries once more, and if both tries are refused the method returns false. Any other
     * status throws a GuiException built from the status code.
     */
    @Override
    public boolean query(ContentRequest req) throws GuiException {

        boolean bExists = false;
        
        HttpResponseData data = null;
        
        if (req == null || req.getChecksum() == null ||
                req.getChecksum().length() == 0) {
            throw new GuiException("err_illegalargument");
        }
        
        mAuthMan.getAuthTokenIfNeeded();
                
        for (int i = 0; i < 2; i++){

            String addr = mApiConfig.getDvAddr() 
                        + mApiConfig.getUriUser() 
                        + mApiConfig.getDvUserUid() 
                        + "/"
                        + mApiConfig.getUriContent()
                        + "/"
                        + mApiConfig.getSearchQuery();
            
            // This first request data object is used only to encode the checksum variable into the
            // query string; reqData2 carries the final URL and the headers.
            HttpRequestData reqData = new HttpRequestData(addr);
            reqData.addVar("checksum", req.getChecksum());
            addr += "?" + reqData.varsToString();

            HttpRequestData reqData2 = new HttpRequestData(addr);
            reqData2.addHttpHeader(mApiConfig.getHeaderAcceptName(), mApiConfig.getHeaderAcceptValueDv());
            //add auth header
            reqData2.addHttpHeader(mApiConfig.getHeaderNwb(), mApiConfig.getShortLivedToken());
            
            reqData2.addHttpHeader(mApiConfig.getHeaderContentType(), "application/vnd.bridato.dv-1.0+xml");
            
            try {
                data = HttpRequest.post(reqData2);
                
                if (data == null) {
                    throw new GuiException("err_conn");
                }
                
                int statusCode = data.getResponseCode();
                switch (statusCode) {
                case 200:
                case 404:
                    break;
                case 401:
                case 403:
                    mAuthMan.getAuthenticationToken();
                    //retry
                    continue;
                default:
                    throw new GuiException(statusCode);
                }
                
                // 404 === content not exists
                if (statusCode == 404){
                    break;
                }
                
                // Parsing is reached only for a 200, and only the first entry of the result is
                // examined.
                XmlContentParser parser = new XmlContentParser(data.getInputStream());
                ContentsResponse contentsResponse = parser.parseContentsResponse();
                
                
                if (contentsResponse != null &&
                        contentsResponse.getContentResponse() != null &&
                        contentsResponse.getContentResponse().size() > 0) {
                    ContentResponse contentRespInfo = contentsResponse.getContentResponse().get(0);
                    if (contentRespInfo != null){
                        String contentToken = contentRespInfo.getContentToken();
                        String checksum = contentRespInfo.getChecksum();
                        if (contentToken != null && checksum != null && contentToken.length() > 0 && checksum.contentEquals(req.getChecksum())){
                            bExists = true;
                        }
                    }
                }
                break;
                
            } catch (IOException e) {
                throw new GuiException("err_io", e.getMessage(), e);
            } catch (XmlPullParserException e) {
                throw new GuiException("err_xml", e.getMessage(), e);
            } finally {
                // Runs on every exit, including continue after a 401 or 403, so each attempt's
                // stream is closed before the next attempt starts.
                HttpRequest.closeInputStream(data);
            }
        
        }

        return bExists;
    }

    /**
     * Returns null; no challenge request is sent.
     */
    @Override
    public ContentChallengeResponses challengeResponse(UserSngAuth userAuth) {
        return null;
    }

    /**
     * Marks the link as down, so waitToRetry keeps waiting and the watchdog stops measuring.
     */
    @Override
    public void onPaused() 
    {
        Log.d(TAG, "onPaused(), connection disconnected, not by user");
        mConnected = false;
        
        // A watchdog is started only when no thread reference exists yet.
        if (mConnCheckThread == null) {
            mConnCheckThread = initConnCheckThread();
            mConnCheckThread.start();
        }
    }

    /**
     * Marks the link as up, which ends any waitToRetry loop at its next 500 ms check. Unlike
     * onConnect, it does not restart the watchdog's countdown.
     */
    @Override
    public void onResumed() 
    {
        Log.d(TAG, "onResumed()");
        if (mConnected == false) {
            mConnected = true;
        }
    }

    /**
     * Marks the link as up and starts the watchdog's 12-second countdown from the current uptime.
     */
    @Override
    public void onConnect() 
    {
        Log.d(TAG, "onConnect()");
        
        mConnected = true;
        mCountdownBegin = SystemClock.uptimeMillis();
    }
    
    /**
     * Blocks the uploading thread in 500 ms steps until mConnected is true or 240 completed
     * sleeps, about 120 seconds, have passed; interrupted sleeps do not count toward the limit.
     * Afterwards it stops the watchdog and clears post.
     */
    private boolean waitToRetry()
    {
        int count = 0;
        
        Log.d(TAG, "Thread.sleep()=" + mConnected);
        while(true) {
            try {
                Thread.sleep(500);        
                count++;
            } catch(InterruptedException ex) {
                Log.d(TAG, "Thread.sleep() interrupted");
            }            
            
            if (mConnected || count >= 240) {
                break;
            }
        }
        Log.d(TAG, "exit Thread.sleep()=" + count);
        
        if (mConnCheckThread != null) {
            mConnCheckThread.interrupt();
            mConnCheckThread = null;
        }
        post = null;
        return true;
    }
    
    /**
     * Sleeps for the current busy delay, then lengthens it by 10 seconds for the next wait. An
     * interrupted sleep skips the increase.
     */
    private void waitForServerBusy()
    {
        Log.d(TAG, "just delay" );
        try {            
                Thread.sleep(waitTimeforBusy);
                waitTimeforBusy += 10*1000;
        } catch(InterruptedException ex) {
            Log.d(TAG, "Thread.sleep() interrupted");
        } 
    }
    
    /**
     * Creates the thread but does not start it; the caller starts it.
     */
    private Thread initConnCheckThread()
    {
        synchronized (this) {
            return new Thread(new TimeoutRunnable(), "connCheckThread");
        }        
    }
    
	/**
	 * Watchdog body: every 3 seconds, while holding the outer instance's monitor, it checks for a
	 * request executing with the link up. It aborts that request once more than 12000 ms have
	 * passed since the last onConnect, and it exits after aborting or when interrupted.
	 */
	class TimeoutRunnable implements Runnable
	{
	    private static final String LOG_TAG = "..dv.user.impl.ContentManagerImpl.connCheckThread";
	    final static int THREAD_SLEEP = 3000;
	    
	    public void run() 
	    {	        
	        Log.d(LOG_TAG, "> run()"); 
	        
	        while (true) {
                try {
                    Thread.sleep(THREAD_SLEEP);
                } catch(InterruptedException ex) {
                    Log.v(LOG_TAG, "InterruptedException");
                    break;
                }
                
                synchronized (ContentManagerImpl.this)
                {
                    if (mExecuting && mConnected)
                    {                   
                        HttpPost httppost = post;
                        if (httppost!=null && !httppost.isAborted())
                        {
                            // Example: onConnect at uptime 50000 ms and a check at 65000 ms give
                            // dt 15000, over 12000, so the post is aborted. A check at 59000 ms
                            // gives dt 9000 and only logs.
                            long dt = SystemClock.uptimeMillis() - mCountdownBegin;
                            
                            if (dt > 12000) {
                                Log.d(LOG_TAG, "Timeout, aborting HTTP request, dt = " + dt + " ms");
                                httppost.abort(); 
                                break;
                            } 
                            else {
                                Log.d(LOG_TAG, "dt = " + dt + " ms");
                            }
                        }
                                                
                        Log.v(LOG_TAG, "data connection available");
                    } 
                    else {            
                        Log.d(LOG_TAG, "mExecuting=" + mExecuting + ", mConnected=" + mConnected);               
                    }
                }
            }
    
	        Log.d(LOG_TAG, "< run()");
	    }
	}
}
