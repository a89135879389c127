/*
 * Uploads local files to a remote repository in fixed-size parts and finalizes them, and also
 * deletes, describes, sizes and downloads remote files over HTTP. An upload runs through
 * uploadWithResume: it reads the file in 512,000-byte parts, passes each to a ContentManagerImpl
 * that returns a content token, and then createFinalize posts an XML document from
 * generateMetaData that lists those tokens. A 202 reply to the finalize request is polled as a job
 * through processAsyncFinalize and getJobStatus. The fields mRequestFile, mQueryRepo, mPartNumber
 * and mTokens carry upload progress between calls, so resume and unpause continue from the next
 * unsent part. The pause methods, doCancel and unpause steer the running loop through flags read
 * under the object's monitor, and the HTTP calls refresh the token and retry after a 401 or 403.
 */
package com.brinotix.mediamanager.datalayer.api.dv.user.impl;

import android.util.Xml;

import com.brinotix.mediamanager.cache.manager.dto.FileCacheInfo;
import com.brinotix.mediamanager.configuration.ApiConfigManager;
import com.brinotix.mediamanager.datalayer.api.dv.user.ContentManager;
import com.brinotix.mediamanager.datalayer.api.dv.user.RemoteFileManager;
import com.brinotix.mediamanager.datalayer.api.dv.user.repo.ContentType;
import com.brinotix.mediamanager.datalayer.api.dv.user.repo.FileContentInfo;
import com.brinotix.mediamanager.datalayer.api.dv.user.repo.FileNode;
import com.brinotix.mediamanager.datalayer.api.dv.user.repo.Path;
import com.brinotix.mediamanager.datalayer.api.dv.user.req.ContentCreateRequest;
import com.brinotix.mediamanager.datalayer.api.dv.user.req.FileRequestItem;
import com.brinotix.mediamanager.datalayer.api.dv.user.req.FileRequestItemMetadata;
import com.brinotix.mediamanager.datalayer.api.dv.user.req.ItemRepositoryQuery;
import com.brinotix.mediamanager.datalayer.api.dv.user.req.dto.query.DeleteQueryParameters;
import com.brinotix.mediamanager.datalayer.api.dv.user.req.dto.query.FileDetailQueryParameters;
import com.brinotix.mediamanager.datalayer.api.dv.user.resp.ContentResponse;
import com.brinotix.mediamanager.datalayer.api.dv.user.resp.Job;
import com.brinotix.mediamanager.datalayer.api.dv.user.resp.Usage;
import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;
import com.brinotix.mediamanager.datalayer.api.sng.IAuthenticationManager;
import com.brinotix.mediamanager.datalayer.api.sng.impl.AuthenticationManagerFactory;
import com.brinotix.mediamanager.datalayer.gui.callback.UploadCallback;
import com.brinotix.mediamanager.networking.httpconnection.ConnectionClient;
import com.brinotix.mediamanager.networking.httpconnection.HttpElement;
import com.brinotix.mediamanager.networking.httpconnection.HttpRequest;
import com.brinotix.mediamanager.networking.httpconnection.HttpRequestData;
import com.brinotix.mediamanager.networking.httpconnection.HttpResponseData;
import com.brinotix.mediamanager.networking.xml.XmlFileParser;
import com.brinotix.mediamanager.transport.http.HttpVaultGenericGet;
import com.brinotix.mediamanager.util.Converter;
import com.brinotix.mediamanager.util.DataStorage;
import com.brinotix.mediamanager.util.FileInputStream;
import com.brinotix.mediamanager.util.Log;
import com.brinotix.mediamanager.util.Security;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.params.HttpConnectionParams;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Pause, cancel and resume only reach an upload through the instance that ran it, because the part
 * counter, token list and flags are instance fields; only the upload lock is static.
 */
public class RemoteFileManagerImpl implements RemoteFileManager {
    
    private static final String TAG = RemoteFileManagerImpl.class.getName();
    
    static HttpRequestData mStRequest = null;
    /**
     * Latest ETag and Last-Modified header values seen by getActualFileSize or getContent;
     * getContent copies them into the caller's FileCacheInfo. They persist across calls, so a
     * reply without one of these headers leaves the earlier value in place.
     */
    String mEtag = "";
    String mLastmodified = "";
    
    ApiConfigManager mApiConfig = ApiConfigManager.getInstance();
    /**
     * Milliseconds to sleep before retrying a finalize that got a 5xx reply; each wait adds 10,000
     * (30 s, 40 s, 50 s, ...), and it returns to 30,000 only when createFinalize gives up.
     */
    private int waitTimeforBusy = 30000;
    /**
     * 300,000 ms, five minutes: how long an automatic upload stays paused before it goes on
     * without an unpause.
     */
    private static final int PAUSE_WAIT_TIME = 300000;
    
    /**
     * Set by pause, onlyPause, forNetworkPause and setPaused; cleared by unpause, doCancel,
     * setPaused(false) and by the upload loop itself once its wait ends.
     */
    private boolean mPaused = false;
    private boolean mAfterPause = false;
    /**
     * Set only by pause(); when the upload loop sees it after a wait, it returns null and keeps
     * its progress. Each new upload run clears it first.
     */
    private boolean mKillThread = false;
    /**
     * Set by doCancel; the upload loop then throws err_upload_canceled between parts, and
     * processAsyncFinalize returns null during finalize.
     */
    private boolean mCancelUpload = false;
    
    IAuthenticationManager mAuthMan = AuthenticationManagerFactory.getAuthManager();
    
    /**
     * Upload state kept between the public uploadWithResume, which sets it, and later resume or
     * unpause calls, which read it; mPartNumber counts the parts already handed to the content
     * manager.
     */
    private FileRequestItem mRequestFile;
    private ItemRepositoryQuery mQueryRepo;
    private int mPartNumber;
    
    /**
     * Static, so only one upload loop runs at a time across every instance in the process; a
     * resume called while a run is still active blocks until that run returns.
     */
    private static final Object  mUploadSynchronisationObject = new Object();
    
    /**
     * Content tokens in the order their parts were sent; generateMetaData writes them into the
     * finalize XML.
     */
    List<String> mTokens;
    /**
     * Replaced by a new ContentManagerImpl on each upload run and null before the first, so the
     * pause, resume and connect hooks reach only the current run.
     */
    ContentManager mContentManager = null;
    
    /**
     * Posts the metadata XML as one multipart part to the repository's file URL and returns the
     * FileNode list parsed from the reply. The outer loop allows two attempts counted by i: a 401
     * or 403 refreshes the token and moves on to the next attempt, and a 5xx waits and holds i
     * back. Any other status sets i to 2 to end the loop. Throws err_io when no nodes come back,
     * for example after two authorization failures or when a job never reports success.
     */
    @Override
    public List<FileNode> createFinalize(FileRequestItemMetadata filename) throws GuiException {
        List<FileNode> fileNodes = null;
        
        mAuthMan.getAuthTokenIfNeeded();
        
        // Counts 5xx replies across attempts. With SERVERBUSY_RETRY equal to N, N+1 waits happen,
        // and the next 5xx after them throws err_file_could_not_be_uploaded.
        int serverBusyRetryCount=0; 
        for (int i = 0; i < 2; i++) {
            String method = "";
            HttpResponse response = null;
            int statusCode = 0;

            // asyncSupported=true lets the server answer with 202 and a job to poll instead of the
            // final file list.
            String urlRequest = mApiConfig.getDvAddr() + mApiConfig.getUriUser()
                    + mApiConfig.getDvUserUid() + mApiConfig.getUriRepository()
                    + filename.getRepoName() + mApiConfig.getFileFile() + "?asyncSupported=true";

            MetadataResult metadataResult = new MetadataResult();
            String fileName = filename.getFileName();

            // Takes the extension only when the dot is not the first character and at least two
            // characters follow it: "clip.mp4" gives "mp4", while "a.b" and ".mp4" give "".
            int posDot = fileName.lastIndexOf(".");
            if (posDot > 0 && posDot < fileName.length() - 2) {
                method = fileName.substring(posDot + 1);
            }

            File fileToSend = new File(fileName);
            String checksum = metadataResult.getChecksum();
            // The content type is looked up from the extension and the file, and it is stored on
            // the request with the file length so that generateMetaData can write the mime
            // attribute.
            String contentType = mApiConfig.getContentType(method, fileToSend);

            ContentType ct = new ContentType(contentType, fileToSend.length());
            filename.setContentType(ct);
            // Runs on every outer attempt, so the file's SHA-256 is computed again each time; it
            // also sets the size and checksum on the request.
            generateMetaData(filename, metadataResult);
            String partName = mApiConfig.getPartXml();
            String fileContentType = "application/vnd.bridato.dv-1.4+xml";
            
            HttpEntity resEntity = null;
            // Transport retries. SocketTimeoutException and IOException are rethrown as
            // GuiException only on the attempt whose index is 2, and earlier failures pause 500 ms
            // before the next try. Protocol and URI errors are thrown at once.
            for (int retry = 0; retry < ApiConfigManager.TIMEOUT_RETRY; retry++) {
                try {
                    // Each attempt builds its own entity and request, so a retry sends the metadata
                    // part and the headers once.
                    MultipartEntity reqEntity = new MultipartEntity();
                    HttpPost post = new HttpPost(Converter.http2https(urlRequest));
                    Log.d(TAG, "XmlData:" + metadataResult.getXmlData());
                    Log.d(TAG, "partName:" + partName);
                    // Only the metadata XML goes in this part, typed with the XML media type above
                    // and carrying the local file name; the file's bytes were sent earlier as
                    // parts, and the XML names them by token.
                    InputStreamBody ib = new InputStreamBody(new ByteArrayInputStream(metadataResult
                            .getXmlData().getBytes()), fileContentType, fileName);
                    reqEntity.addPart(partName, ib);

                    post.setEntity(reqEntity);

                    post.addHeader(mApiConfig.getHeaderAcceptName(),
                            "application/vnd.bridato.dv-1.4+xml");
                    // The short-lived token is read on every attempt rather than once, so a retry
                    // after a 401 or 403 sends the value current at that moment.
                    post.addHeader(mApiConfig.getHeaderNwb(), mApiConfig.getShortLivedToken());
                    ConnectionClient httpClient = ConnectionClient.makeSslClient();
                    // 240,000 ms, four minutes, for both the connection and the socket read.
                    HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 240000);
                    HttpConnectionParams.setSoTimeout(httpClient.getParams(), 240000);
                    URI uri = new URI(Converter.http2https(urlRequest));
                    // The target always uses HTTPS on port 443; any port in the configured address
                    // is not used.
                    HttpHost target = new HttpHost(uri.getHost(), 443, "https");
                    String clientPlatform = ApiConfigManager.getInstance().getClientPlatform();
                    String clientIdentifier = ApiConfigManager.getInstance().getClientIdentifier();
                    if (clientPlatform != null) {
                        post.addHeader("X-Client-Platform", clientPlatform);
                    }
                    if (clientIdentifier != null) {
                        post.addHeader("X-Client-Identifier", clientIdentifier);
                    }
                    post.addHeader("User-Agent", ApiConfigManager.SNC_CONFIG_UA1);

                    HttpRequest.checkDataConnectionEstablished();
                    Log.v(TAG, "HTTP POST: " + post.getURI().toString());

                    // Any HTTP response ends the transport retries, error statuses included; the
                    // switch below handles the status.
                    response = httpClient.execute(target, post);
                    break;
                } catch (SocketTimeoutException ex) {
                    Log.v(TAG, "Got SocketTimeoutException " + ex.getMessage());
                    if (retry == 2) {
                        HttpRequest.closeInputStream(response);
                        throw new GuiException("err_operation_timed_out", ex.getMessage());
                    }
                } catch (ClientProtocolException e) {
                    HttpRequest.closeInputStream(response);
                    throw new GuiException("err_clientprotocol", e.getMessage());
                } catch (IOException e) {
                    Log.v(TAG, "Got IOException " + e.getMessage());
                    if (retry == 2) {
                        HttpRequest.closeInputStream(response);
                        throw new GuiException("err_io", e.getMessage());
                    }
                } catch (URISyntaxException e) {
                    HttpRequest.closeInputStream(response);
                    throw new GuiException("err_url", e.getMessage(),e);
                }
                waitForConnectionError();
            }

            // Null only when every transport attempt failed without reaching one of the throws
            // above.
            if (response == null) {
                throw new GuiException("err_conn");
            }
            statusCode = response.getStatusLine().getStatusCode();
            Log.v(TAG, "Finalize statusCode() = " + statusCode);

            switch (statusCode) {
            case 403: // forbidden
            case 401: // unauthorized

                // After the token refresh, control falls to the next outer attempt; if this was
                // already the second, the loop ends with fileNodes null and the method throws
                // err_io.
                HttpRequest.closeInputStream(response);
                HttpRequest.checkDataConnectionEstablished();
                Log.v(TAG, " forbidden");
                mAuthMan.getAuthenticationToken();
                break;
            case 413: // Payload too large
                HttpRequest.closeInputStream(response);
                throw new GuiException("err_user_quota_exceeded");
            case 500: // Internal Server Error
            case 502: // Bad Gateway
            case 503: // Service Unavailable
            case 504: // Gateway Timeout
                HttpRequest.closeInputStream(response);
                // The delay is reset before giving up, so the next upload starts again at 30
                // seconds.
                if (serverBusyRetryCount > ApiConfigManager.SERVERBUSY_RETRY) {
                    waitTimeforBusy = 30000;
                    throw new GuiException("err_file_could_not_be_uploaded");
                }
                waitForServerBusy();
                serverBusyRetryCount++;
                // On the first attempt, i stays at 0 and the 5xx uses that attempt. From i = 1 on,
                // the decrement and the loop's increment cancel out. So a reply sequence of 503,
                // 503, 503 keeps i at 1, and only the busy counter or a different status ends the
                // loop.
                if (i > 0){
                    i--;
                }
                break;
            default:
                Log.w(TAG, "check details for  " + statusCode);
                // The default branch covers success and every status not named above, such as 400
                // or 404; all of them end the loop, and a body that is not a parsable file list
                // becomes err_xml.
                resEntity = response.getEntity();
                if(resEntity == null){
                    Log.v(TAG, "resEntity == null !!!");
                }
                
                // A 202 body describes a job. Nodes are kept only when the polled job reports
                // "success"; a pause or cancel during polling yields null, and the method then
                // throws err_io.
                if ( statusCode == 202  && resEntity != null)
                {
                	JobStatus js = processAsyncFinalize(resEntity);
                    if (js != null && js.job != null) {
                        if (js.job.getStatus().equals("success")) {
                            Log.d(TAG, "Job.STATUS_SUCCESS");
                            fileNodes = js.fileNodes;
                        }
                    }
                	
                	HttpRequest.closeInputStream(resEntity);
                	//break exterior loop
                	i = 2;
                    break;
                }
                
                if (resEntity != null) {
                    try {
                        XmlFileParser parser = new XmlFileParser(resEntity.getContent());
                        fileNodes = parser.parse();
                        if ( fileNodes == null ) {
                        	Log.d(TAG, "RemoteFileManagerImpl, createFinalize()'s parser.parse() returned NULL!!!");
                        } else {
                            Log.d(TAG, "RemoteFileManagerImpl, createFinalize()'s parser.parse() returned not NULL");
                        }
                    } catch (XmlPullParserException e) {
                        throw new GuiException("err_xml", e.getMessage());
                    } catch (IOException e) {
                        throw new GuiException("err_io", e.getMessage());
                    } finally {
                        HttpRequest.closeInputStream(resEntity);
                    }
                }
                // A break inside the switch leaves only the switch, so i is set to 2 to make the
                // for loop's condition fail.
                i = 2;
                break;
            }
        }
        if (fileNodes == null) {
            throw new GuiException("err_io");
        }
        return fileNodes;
    }
    
    /**
     * Pairs the file nodes and the job parsed from one finalize or job-status response.
     */
    private class JobStatus {
    	public List<FileNode> fileNodes = null;
        public Job job = null;
    }
    
    /**
     * Parses the 202 body for file nodes and a job, then polls the job's link every 5,000 ms while
     * its status is "running" or "scheduled". Returns the latest holder once the status is
     * "success", returns null if paused, cancelled or interrupted, and throws err_io for any other
     * status or when no job is found. The entity is closed in finally on every path. A null entity
     * returns null.
     */
    private JobStatus processAsyncFinalize(HttpEntity resEntity) throws GuiException{
    	JobStatus js = null;

        if (resEntity != null) {
         
            try {
                // Checked before parsing, so a pause or cancel issued during finalize returns
                // right away instead of waiting on the job.
                if (mPaused == true || mCancelUpload == true) {
                    Log.d(TAG, "< uploadWithResume(): null, paused");
                    return null;
                }

                XmlFileParser parser = new XmlFileParser(resEntity.getContent());
                js = new JobStatus();
                js.fileNodes = parser.parse();
                js.job = parser.getJob();
                // Same parsed job as js.job; this local is the one the polling loop advances.
                Job job = parser.getJob();
                
                while (job != null) {
                    try {
						if ("success".equals(job.getStatus()))
						{
							 return  js;
						}
						else if (job.getStatus().equals("running") || job.getStatus().equals("scheduled"))
						{
							// The sleep comes before each poll, so a job that finishes after about
							// 20 seconds is polled roughly four times.
							java.lang.Thread.sleep(FINALIZE_SLEEP_COUNT);
							if (mPaused == true || mCancelUpload == true) {
								Log.d(TAG, "< uploadWithResume(): null, paused or canceled");
								return null;
							}
					 
							// Each poll replaces js, so the nodes returned on success come from
							// the last job-status response, not from the 202 body.
							js = this.getJobStatus(job.getLink());
							job = js.job;
							continue;
						}
						else
						{
							// Any status other than success, running or scheduled ends finalize as
							// a failure.
							Log.e(TAG, "Failed to finalize upload. " + (job != null ? job.getStatus(): ""));
							throw new GuiException("err_io", "Failed to finalize upload. " + (job != null ? job.getStatus(): "") );
						}
					} catch (InterruptedException e) {
						// An interrupt abandons the wait and returns null, which createFinalize
						// reports as err_io.
						e.printStackTrace();
						return null;
					}
                    
                }

                // Reached when the body or the last poll carries no job.
                Log.e(TAG, "RemoteFileManagerImpl, processAsyncFinalize()'s parser.parse() returned NULL!!!");
                throw new GuiException("err_io");
            } catch (XmlPullParserException e) {
                Log.e(TAG, "< createFinalize(): XmlPullParserException");
                throw new GuiException("err_xml", e.getMessage());
            } catch (IOException e) {
                Log.e(TAG, "< createFinalize(): IOException[2]");
                throw new GuiException("err_io", e.getMessage());
            } finally {
                HttpRequest.closeInputStream(resEntity);
            }
      
        }
        return js; 
    }
    
    /**
     * GETs the job link and expects a 200. The parser is built with no input and given to the
     * generic get, and the job is read back from that same parser afterwards. The nodes come from
     * getPod. A null link returns null.
     */
    private JobStatus getJobStatus(String link)  throws GuiException 
    {
    	JobStatus js = null;
    	if  (link != null)
    	{ 
	    	try {
				js = new JobStatus();
				XmlFileParser parser = new XmlFileParser(null);
		    	HttpVaultGenericGet<ArrayList<FileNode>, XmlFileParser> test =
			        		new HttpVaultGenericGet<ArrayList<FileNode>, XmlFileParser>(parser, HttpURLConnection.HTTP_OK);
			    test.get(link);
			    js.fileNodes = test.getPod();
			    js.job = parser.getJob();
			} catch (IOException e) {
		        throw new GuiException("err_io", e.getMessage());
			}
    	}
    	
        return js;
    }
    
    /**
     * Poll interval in milliseconds for a finalize job.
     */
    private static final long FINALIZE_SLEEP_COUNT = 5000L;

    /**
     * Sleeps the current busy delay and then raises it by 10,000 ms, so successive calls wait 30,
     * 40, 50 seconds and so on. The raised value lives on the instance and carries into later
     * finalize calls until the give-up path resets it. An interrupt skips the increase.
     */
    private void waitForServerBusy() {
        Log.d(TAG, "just delay");
        try {
            Thread.sleep(waitTimeforBusy);
            waitTimeforBusy = waitTimeforBusy + 10000;
        } catch (InterruptedException e) {
            Log.d(TAG, "Thread.sleep() interrupted");
        }
    }

    /**
     * Fixed 500 ms pause between transport retries in createFinalize; an interrupt only cuts it
     * short.
     */
    private void waitForConnectionError() {
        Log.d(TAG, "delay for ConnectionError ");
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            Log.d(TAG, "Thread.sleep() interrupted");
        }
    }

    void goError() throws GuiException {
        throw new GuiException("err_conn");
    }
    
    /**
     * Starts a new upload: it records the file and repository, sets the part counter to 0 and
     * starts an empty token list, then runs the loop. resume and unpause depend on this state, so
     * this method must have been called at least once before either of them.
     */
    @Override
    public List<FileNode> uploadWithResume(boolean isAutomatic, ItemRepositoryQuery itemRepositoryQ, FileRequestItem fileRequestItem, UploadCallback<List<FileNode>> uploadCallback) throws GuiException {
		mRequestFile = fileRequestItem;
        mPartNumber = 0;
		mTokens = new ArrayList<String>();
        mQueryRepo = itemRepositoryQ;

        return uploadWithResume(isAutomatic, uploadCallback);
	}
    
    /**
     * Upload loop. The whole run holds the static lock. It skips parts already sent, sends each
     * new part through the content manager and collects its token. Between parts it checks the
     * pause, kill and cancel flags, and after the last part it finalizes. It returns null when
     * stopped by pause().
     */
    private List<FileNode> uploadWithResume(boolean isAutomatic, UploadCallback<List<FileNode>> uploadCallback) throws GuiException {
        Log.d("upload_tmp", "RemoteFileManagerImpl, >> uploadWithResume");  
        synchronized (mUploadSynchronisationObject) {
           DataStorage.generateFileWithGivenSize("tempupload", (512 * 1000), "ALL", true);
            // Cleared at the start of each run, so a pause() that ended an earlier run does not
            // stop this one at once.
            mKillThread = false;
            Log.d("upload_tmp", "RemoteFileManagerImpl, >> uploadWithResume, synchronized block");
            File fileToSend = new File(mRequestFile.getFileName());
            InputStream instream;
            try {
                instream = new FileInputStream(fileToSend);
            } catch (FileNotFoundException e) {
                throw new GuiException("err_filenotfound", e.getMessage());
            }

            int totalTransferred = 0;
            long fileToSendLen = fileToSend.length();
            long fileLeft = fileToSendLen;

            // Parts are 512,000 bytes; a smaller file is sent as a single part of its own length,
            // for example one part of 300,000 bytes.
            int partSize = (512 * 1000);
            if (fileToSendLen <= partSize) {
                partSize = (int) fileToSendLen;
            }

            byte[] part1 = new byte[partSize];
            ContentCreateRequest mContentRequest = new ContentCreateRequest();
            FileRequestItemMetadata filename = new FileRequestItemMetadata();
           
            // Built with the callback and the total length on every run, replacing the previous
            // manager so that pause hooks reach this run.
            mContentManager = new ContentManagerImpl(uploadCallback, fileToSendLen);

            List<FileNode> fileNode = null;
            try {
            //Skip the parts already uploaded when continuing a broken upload
            if(mPartNumber!=0){
                // When continuing, whole parts already sent are skipped. With a 2,000,000-byte
                // file and 3 parts done, 1,536,000 bytes are skipped, 464,000 are left, and the
                // buffer shrinks to 464,000.
                instream.skip(mPartNumber*(512 * 1000));
                totalTransferred += mPartNumber * partSize;
                if (fileToSendLen - totalTransferred < partSize) {
                    partSize = (int) (fileToSendLen - totalTransferred);
                    part1 = new byte[partSize];
                }
            }
            while (instream.read(part1) != -1) {
                Log.d("upload_tmp", "Progress, part number = " + mPartNumber);
                Log.e("UPLOAD", "PROGRESS");
               
                mContentRequest.setFileName(mRequestFile.getFileName());
                mContentRequest.setFilePart(part1);
                // A null response adds no token, so the token list can then hold fewer entries
                // than parts sent.
                ContentResponse mContentResponse = mContentManager.create(mContentRequest);
                                
                if (mContentResponse != null ) {
                    Log.d("upload_tmp", "contentResponse not null, add token to the list");
                	mTokens.add(mContentResponse.getContentToken());
                }

                Log.d("upload_tmp", "increase part number");
                // The counter advances whether or not a token came back, and a later resume skips
                // over this many parts.
                mPartNumber++;
                totalTransferred += partSize;
                // The last part is shrunk to what remains. A 1,200,000-byte file goes out as
                // 512,000, then 512,000, then 176,000; after that fileLeft is 0 and the loop
                // breaks.
                fileLeft = (fileToSendLen - totalTransferred);
                if (fileLeft > 0) {
                    if (fileLeft < (512 * 1000)) {
                        partSize = (int) (fileToSendLen - totalTransferred);
                    }
                    Log.d("upload_tmp", "prepare new part");
                    part1 = new byte[partSize];
                    Log.d("upload_tmp", "create new request");
                    // Each part gets a fresh request object.
                    mContentRequest = new ContentCreateRequest();
                } else {
                    Log.d("upload_tmp", "and break");
                    // The break comes before the pause check, so once the last part is sent the
                    // upload goes straight to finalize.
                    break;
                }


                // Uses the same monitor as pause, onlyPause and unpause. wait releases it, so
                // unpause can clear mPaused and call notifyAll while this thread waits.
                synchronized(this) {
                    if (mPaused == true) {
                        Log.d("upload_tmp", "RemoteFileManagerImpl, uploadWithResume, checking if paused, PAUSED == true, return null");
                        
                        try {
                            Log.d("PASU upload_tmp", "uploadWithResume - wait()");
                            
                            // Automatic uploads wait at most five minutes and then continue even
                            // without an unpause; manual ones wait until notified. In both cases
                            // mPaused is cleared afterwards.
                            if (isAutomatic == true){
                                this.wait(PAUSE_WAIT_TIME);
                            }
                            else{
                                this.wait();
                            }
                            			
                            Log.d("upload", "uploadWithResume - wait(), timed out or signaled");
                            // The thread already holds this monitor, so this block re-enters it.
                            synchronized(this) {
                                mPaused = false;
                            }
                        } catch (InterruptedException ex) {
                            Log.d("PASU upload_tmp", "uploadWithResume - InterruptedException for wait()");
                        }
                    }

                    // mPartNumber and mTokens are kept, so a later resume sends the next part
                    // instead of starting over; the finally below still closes the file stream.
                    if (mKillThread == true) {
                        Log.d("upload_tmp", "RemoteFileManagerImpl, uploadWithResume, checking if killed, mKillThread == true, return null");
                        Log.d("upload_tmp", "RemoteFileManagerImpl, << uploadWithResume");
                        return null;
                    }

                    // Thrown between parts; the finally below closes the file stream first.
                    if (mCancelUpload == true){
                        Log.d("upload_tmp", "mCancelUpload called, << uploadWithResume");
                    	GuiException ge = new GuiException("err_upload_canceled");
                        throw ge;
                    }
                }

             }
            Log.d("upload_tmp", "All parts uploaded. Finalizing.");
            // The metadata request takes the collected tokens, the local path, the server path and
            // the repository name, and createFinalize builds the XML from these.
            filename.setContentTokens(mTokens);
            filename.setFileName(mRequestFile.getFileName());
            filename.setPathOnServer(mRequestFile.getPathOnServer());
            filename.setRepoName(mQueryRepo.getName());

            fileNode = createFinalize(filename);
            if (fileNode == null){
                Log.d("upload_tmp", "RemoteFileManagerImpl, createFinalize() returned NULL!!!");
            }

        } catch (IOException e) {
            Log.d("upload_tmp", "RemopteFileManagerImpl Exception: " + e.getMessage());
            e.printStackTrace();
            // Read and skip failures on the local file come out as err_io.
            throw new GuiException("err_io", e.getMessage());
        } finally {
            try {
                // Runs on every exit, including the null return after a kill and a cancellation.
                instream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        DataStorage.generateFileWithGivenSize("tempupload", (512 * 1000), "ALL", true);
        Log.d("upload_tmp", "RemoteFileManagerImpl, << uploadWithResume");

       return fileNode;
		}
    }
    

	
	/**
	 * Continues the last upload from mPartNumber as an automatic upload, so any later pause waits
	 * at most five minutes. If another run still holds the upload lock, this blocks until that run
	 * returns.
	 */
	@Override
	public List<FileNode> resume(UploadCallback<List<FileNode>> uploadCallback) throws GuiException{
		return uploadWithResume(true, uploadCallback);
	}

    /**
     * Retries once after a 401/403 re-authentication; a second one is thrown as its code. A 404
     * becomes err_filenotfound. Every other status returns without error. Without a repository
     * name, the user-level file URL is used.
     */
    @Override
    public void delete(ItemRepositoryQuery repository, DeleteQueryParameters file) throws GuiException {
        // Holds the latest response so the finally can close it on every path, including a
        // continue.
        HttpResponseData httpData = null;

        mAuthMan.getAuthTokenIfNeeded();

        for (int retry = 0; retry < 2; retry++) {
            String urlRequest = null;
            if (repository != null && repository.getName() != null && repository.getName().length() > 0)
                urlRequest = mApiConfig.getDvAddr() + mApiConfig.getUriUser() + mApiConfig.getDvUserUid()
                        + mApiConfig.getUriRepository() + repository.getName() + mApiConfig.getFileFile();
            else
                urlRequest = mApiConfig.getDvAddr() + mApiConfig.getUriUser() + mApiConfig.getDvUserUid()
                        + mApiConfig.getFileFile();
            HttpRequestData stdelete = new HttpRequestData(urlRequest);

            stdelete.addHttpHeader(mApiConfig.getHeaderAcceptName(), mApiConfig
                    .getHeaderAcceptValueDv());
            stdelete.addHttpHeader(mApiConfig.getHeaderNwb(), mApiConfig.getShortLivedToken());

            // Each branch adds one path variable, so one request can name several files.
            if (file.getListOfBranches() != null && file.getListOfBranches().size() > 0) {
                for (Path element : file.getListOfBranches()) {
                    String filePath = element.getFilePath();
                    stdelete.addVar(mApiConfig.getSearchPath(), filePath);
                }
            }

            // The purge flag is always sent, true or false.
            stdelete.addVar(mApiConfig.getSearchPurge(), file.isPurge());

            try {
                httpData = HttpRequest.delete(stdelete);
                int ret_code = httpData.getResponseCode();
                if (ret_code == 403 || ret_code == 401) { // Forbidden, Unauthorized
                    HttpRequest.closeInputStream(httpData);
                    mAuthMan.getAuthenticationToken();
                    if (retry == 1) {
                        throw new GuiException(ret_code);
                    }
                    continue;
                }
                if (ret_code == 404)
                    throw new GuiException("err_filenotfound");
            } catch (IOException e) {
                throw new GuiException("err_io", e.getMessage());
            } finally {
                HttpRequest.closeInputStream(httpData);
            }
            // Any status other than 401, 403 or 404 ends the method here without checking the
            // body.
            return;
        }
    }

    /**
     * GETs the details of one file, with an optional response-transformation header, the first
     * branch's path and an optional version uid. After a 401 or 403 it refreshes the token and
     * tries once more. A status other than 200 throws with that code, and otherwise it returns the
     * first parsed node.
     */
    @Override
    public FileNode get(ItemRepositoryQuery repository, FileDetailQueryParameters file) throws GuiException {
        FileNode fileNode = null;
        HttpResponseData httpData = null;

        Log.d("upload_tmp", "FileNode get()");
        
        mAuthMan.getAuthTokenIfNeeded();

        for (int retry = 0; retry < 2; retry++) {
            String urlRequest = null;
            if (repository != null && repository.getName() != null && repository.getName().length() > 0)
                urlRequest = mApiConfig.getDvAddr() + mApiConfig.getUriUser() + mApiConfig.getDvUserUid()
                        + mApiConfig.getUriRepository() + repository.getName() + mApiConfig.getFileFile();
            else
                urlRequest = mApiConfig.getDvAddr() + mApiConfig.getUriUser() + mApiConfig.getDvUserUid()
                        + mApiConfig.getFileFile();
            HttpRequestData stget = new HttpRequestData(urlRequest);

            stget.addHttpHeader(mApiConfig.getHeaderAcceptName(), mApiConfig
                    .getHeaderAcceptValueDv());
            stget.addHttpHeader(mApiConfig.getHeaderNwb(), mApiConfig.getShortLivedToken());

            if (file.getHeaderXTrans() != null && file.getHeaderXTrans().length() > 0)
                stget.addHttpHeader("X-Vault-Response-Transformation", file.getHeaderXTrans());

            // Only the first branch's path is sent, unlike delete, which sends every branch.
            if (file.getListOfBranches() != null && file.getListOfBranches().size() > 0) {
                stget.addVar(mApiConfig.getSearchPath(),
                        file.getListOfBranches().get(0).getPath());
            }
            if (file.mVersionUid != null && file.mVersionUid.length() > 0) {
                stget.addVar(mApiConfig.getSearchVersionUid(), file.mVersionUid);
            }
            try {
                httpData = HttpRequest.get(stget);
                if (httpData.getResponseCode() == 403 || httpData.getResponseCode() == 401) { // Forbidden,
                															// Unauthorized
                    HttpRequest.closeInputStream(httpData);
                    mAuthMan.getAuthenticationToken();
                    continue;
                }
            } catch (IOException e) {
                HttpRequest.closeInputStream(httpData);
                throw new GuiException("err_io", e.getMessage());
            }

            break;
        }

        // After two authorization failures, httpData still holds the second 401 or 403, so it is
        // thrown here with that code.
        int ret = httpData.getResponseCode();
        if (ret != HttpURLConnection.HTTP_OK) {
            HttpRequest.closeInputStream(httpData);
            throw new GuiException(ret);
        }

        try {
            XmlFileParser parser = new XmlFileParser(httpData.getInputStream());
            List<FileNode> items = parser.parse();
            // Only the first node is returned; an empty or null list falls through to err_io.
            if(items!=null && items.size()>0)fileNode = items.get(0);
        } catch (IOException e) {
            throw new GuiException("err_io", e.getMessage());
        } catch (XmlPullParserException e) {
            throw new GuiException("err_xml", e.getMessage());
        } finally {
            HttpRequest.closeInputStream(httpData);
        }

        if (fileNode == null) 
            throw new GuiException("err_io");
        return fileNode;
    }

    /**
     * HEADs the content with a Range of bytes=offset- and returns Content-Length plus offset,
     * which is the full size. The URL, cache headers and retry follow getContent, with one
     * difference for song previews. It returns -1 when there are no branches, on 304, or when no
     * Content-Length header comes back.
     */
    @Override
    public long getActualFileSize(FileDetailQueryParameters file, FileCacheInfo fileInfo, long offset)
            throws GuiException {
        HttpResponseData httpData = null;

        mAuthMan.getAuthTokenIfNeeded();
        String contentToken = null;
        String urlRequest = null;
        int sizeOfBranches = file.getListOfBranches().size();

        contentToken = file.getContentToken();

        if (file.getListOfBranches() != null && sizeOfBranches > 0) {
            for (int retry = 0; retry < 2; retry++) {
                // URL choice. A full file uses the first branch's content path. A picture preview
                // uses thumbnail/ plus the token under the media address, and a movie uses
                // alternate/, the token and the transcode recipe. A song uses the second branch's
                // path when it is non-empty, otherwise the first branch's content path.
                if (file.isOnlyPreview() == false) {

                    urlRequest = file.getListOfBranches().get(0).getContentPath();
                } else {
                    if (file.getTypeOfItem().contains("PICTURE")) {
                        if (file.getContentToken() != null && file.getContentToken().length() != 0) {
                            urlRequest = mApiConfig.getMediaAddr() + "thumbnail/" + file.getContentToken();
                        } else {
                            throw new GuiException("err_filenotfound");
                        }
                    } else if (file.getTypeOfItem().contains("MOVIE")) {
                        if (file.getContentToken() != null && file.getContentToken().length() != 0) {
                            urlRequest = mApiConfig.getMediaAddr() + "alternate/" + file.getContentToken() + "/"
                                    + mApiConfig.getVideoTranscodeRecipe();
                        } else {
                            throw new GuiException("err_filenotfound");
                        }
                    } else if (file.getTypeOfItem().contains("SONG")) {
                        if (file.getListOfBranches().size() > 1
                                && file.getListOfBranches().get(1).getPath().length() > 0)
                            urlRequest = file.getListOfBranches().get(1).getPath();
                        else
                            urlRequest = file.getListOfBranches().get(0).getContentPath();
                    }
                }

                Log.d(this.getClass().getName(), "[headActualFileSize] " + urlRequest);
                HttpRequestData sthead = new HttpRequestData(urlRequest);

                sthead.addHttpHeader(mApiConfig.getHeaderAcceptName(), mApiConfig
                        .getHeaderAcceptValueDv());
                sthead.addHttpHeader(mApiConfig.getHeaderNwb(), mApiConfig.getShortLivedToken());

                // Without a content token, the cached ETag is sent as If-None-Match only at offset
                // 0, and Last-Modified as If-Modified-Since whenever it is non-empty. With a
                // token, thumbnail width and height are sent only when both are positive.
                if (contentToken == null || contentToken.length() == 0) {
                    
                    if (fileInfo != null){
                        if (fileInfo.getEtag().length() > 0 && offset == 0){
                        	sthead.addHttpHeader(mApiConfig.getIfNoneMatch(), fileInfo.getEtag());
                    	}
                    	if (fileInfo.getLastModified().length() > 0){                           
                    		sthead.addHttpHeader(mApiConfig.getIfModifiedSince(), fileInfo.getLastModified());
                        }
                    }

                    if (file.mVersionUid != null && file.mVersionUid.length() > 0) {
                        sthead.addVar(mApiConfig.getSearchVersionUid(), file.mVersionUid);
                    }
                } else {                    
                    if (file.getTw() > 0 && file.getTh() > 0) {
                        sthead.addVar(mApiConfig.getSearchTw(), Integer.valueOf(file.getTw()));
                        sthead.addVar(mApiConfig.getSearchTh(), Integer.valueOf(file.getTh()));
                    }
                }
                Log.d("RemoteFileManagerImpl", "offset" + offset);
                // The server reports only the bytes from offset on. For example, offset 1,000 on a
                // 5,000-byte file gives Content-Length 4,000, and the method returns 5,000.
                sthead.addHttpHeader("Range", "bytes=" + offset + "-");
                try {
                    httpData = HttpRequest.head(sthead);
                    if (httpData.getResponseCode() == 403 || httpData.getResponseCode() == 401) { // Forbidden,
																			// Unauthorized
                        HttpRequest.closeInputStream(httpData);
                        mAuthMan.getAuthenticationToken();
                        continue;
                    }
                } catch (IOException e) {
                    HttpRequest.closeInputStream(httpData);
                    throw new GuiException("err_io", e.getMessage(),e);
                } catch (IllegalStateException e) {
                    HttpRequest.closeInputStream(httpData);
                    throw new GuiException("err_io", e.getMessage(),e);
                }

                break;
            }

            int ret = httpData.getResponseCode();
            // 200, 206 and 304 are accepted; any other status, including a second 401 or 403, is
            // thrown as its code.
            if (ret != HttpURLConnection.HTTP_OK && ret != HttpURLConnection.HTTP_NOT_MODIFIED
                    && ret != HttpURLConnection.HTTP_PARTIAL) {
                HttpRequest.closeInputStream(httpData);
                Log.d("RemoteFileManagerImpl", "GuiException will be thrown, becuase getResponseCode: " + ret);
                throw new GuiException(ret);
            }

            // The ETag and Last-Modified fields are updated as headers are scanned, and the scan
            // stops at Content-Length, so any of them listed after it are not recorded.
            if (httpData.getResponseCode() != HttpURLConnection.HTTP_NOT_MODIFIED) {
                for (int i = 0; i < httpData.getHeaders().size(); i++) {
                    HttpElement rawCP = httpData.getHeaders().get(i);
                    if (rawCP != null) {
                        String key = rawCP.getKey().toString();
                        String value = rawCP.getValueAsString();
                        if (key.equalsIgnoreCase("etag")){
                        	mEtag = value;
                        }                  
                        if (key.equalsIgnoreCase("last-modified")){                      	
                        	mLastmodified = value;
                        }
                    }
                    
                    // The header name is compared here without regard to case.
                    if( rawCP != null && rawCP.getKey().equalsIgnoreCase(mApiConfig.getHeaderContentLength())) {
                        if (rawCP.getValue() != null) {
                            return Long.valueOf(rawCP.getValueAsString()) + offset;
                        }
                    }
                }
            }
        }        
        return -1;
    }

    /**
     * GETs the content with the same URL choice, cache headers, Range and retry as
     * getActualFileSize. It returns a FileContentInfo holding the file name, the checksum header,
     * the content type and a size of Content-Length plus offset, along with the open response
     * stream and HTTP client, which are not closed here. It returns null on 304 or when there are
     * no branches.
     */
    @Override
    public FileContentInfo getContent(FileDetailQueryParameters file, FileCacheInfo fileInfo, long offset)
            throws GuiException {
        FileContentInfo fileContent = null;
        HttpResponseData httpData = null;

        mAuthMan.getAuthTokenIfNeeded();
        String contentToken = null;
        String urlRequest = null;
        int sizeOfBranches = file.getListOfBranches().size();

        contentToken = file.getContentToken();

        if (file.getListOfBranches() != null && sizeOfBranches > 0) {
            for (int retry = 0; retry < 2; retry++) {
                if (file.isOnlyPreview() == false) {

                    urlRequest = file.getListOfBranches().get(0).getContentPath();
                } else {
                    if (file.getTypeOfItem().contains("PICTURE")) {
                        if (file.getContentToken() != null && file.getContentToken().length() != 0) {
                            urlRequest = mApiConfig.getMediaAddr() + "thumbnail/" + file.getContentToken();
                        } else {
                            throw new GuiException("err_filenotfound");
                        }
                    } else if (file.getTypeOfItem().contains("MOVIE")) {
                        if (file.getContentToken() != null && file.getContentToken().length() != 0) {
                            urlRequest = mApiConfig.getMediaAddr() + "alternate/" + file.getContentToken() + "/"
                                    + mApiConfig.getVideoTranscodeRecipe();
                        } else {
                            throw new GuiException("err_filenotfound");
                        }
                    } else if (file.getTypeOfItem().contains("SONG")) {
                        // A song preview here needs a second branch and throws err_filenotfound
                        // without one; its path is used even when empty.
                        if (file.getListOfBranches().size() > 1)
                            urlRequest = file.getListOfBranches().get(1).getPath();
                        else throw new GuiException("err_filenotfound");
                    }
                }

                Log.d(this.getClass().getName(), "[getContent] " + urlRequest);
                HttpRequestData stget = new HttpRequestData(urlRequest);

                stget.addHttpHeader(mApiConfig.getHeaderAcceptName(), mApiConfig
                        .getHeaderAcceptValueDv());
                stget.addHttpHeader(mApiConfig.getHeaderNwb(), mApiConfig.getShortLivedToken());

                if (contentToken == null || contentToken.length() == 0) {
                    if (fileInfo != null){
                        if (fileInfo.getEtag().length() > 0 && offset == 0){
                        	stget.addHttpHeader(mApiConfig.getIfNoneMatch(), fileInfo.getEtag());
                    	}
                    	if (fileInfo.getLastModified().length() > 0){							
                    		stget.addHttpHeader(mApiConfig.getIfModifiedSince(), fileInfo.getLastModified());
                    	}
                    }

                    if (file.mVersionUid != null && file.mVersionUid.length() > 0) {
                        stget.addVar(mApiConfig.getSearchVersionUid(), file.mVersionUid);
                    }
                } else {
                    if (file.getTw() > 0 && file.getTh() > 0) {
                        stget.addVar(mApiConfig.getSearchTw(), Integer.valueOf(file.getTw()));
                        stget.addVar(mApiConfig.getSearchTh(), Integer.valueOf(file.getTh()));
                    }
                }
                Log.d("download_tmp", "offset" + offset);
                stget.addHttpHeader("Range", "bytes=" + offset + "-");
                
                try {
                    httpData = HttpRequest.get(stget);
                    if (httpData.getResponseCode() == 403 || httpData.getResponseCode() == 401) { // Forbidden,
																			// Unauthorized
                        HttpRequest.closeInputStream(httpData);
                        mAuthMan.getAuthenticationToken();
                        continue;
                    }
                } catch (IOException e) {
                    HttpRequest.closeInputStream(httpData);
                    throw new GuiException("err_io", e.getMessage(),e);
                } catch (IllegalStateException e) {
                    HttpRequest.closeInputStream(httpData);
                    throw new GuiException("err_io", e.getMessage(),e);
                }

                break;
            }

            int ret = httpData.getResponseCode();
            if (ret != HttpURLConnection.HTTP_OK && ret != HttpURLConnection.HTTP_NOT_MODIFIED
                    && ret != HttpURLConnection.HTTP_PARTIAL) {
                HttpRequest.closeInputStream(httpData);
                throw new GuiException(ret);
            }

            // A 304 returns null, so the caller keeps its cached copy.
            if (httpData.getResponseCode() != HttpURLConnection.HTTP_NOT_MODIFIED) {
                long fileSize = 0;
                String fileName = "";
                String contentType = "";
                String checksum = "";
                for (int i = 0; i < httpData.getHeaders().size(); i++) {
                    HttpElement rawCP = httpData.getHeaders().get(i);
                    if (rawCP != null) {
                        String key = rawCP.getKey().toString();
                        String value = rawCP.getValueAsString();

                        if (key.equalsIgnoreCase("etag")){
                        	mEtag = value;
                        }                   
                        if (key.equalsIgnoreCase("last-modified")){                    	
                        	mLastmodified = value;
                        }

                        // The else-if chain matches each header to at most one of name, checksum,
                        // type or length.
                        if (rawCP.getKey().equalsIgnoreCase(mApiConfig.getHeaderFilename())) {
                            fileName = rawCP.getValueAsString();

                        } else if (rawCP.getKey().equalsIgnoreCase(mApiConfig.getHeaderETag())) {
                            checksum = rawCP.getValueAsString();
                        } else if (rawCP.getKey().equalsIgnoreCase(mApiConfig.getHeaderContentType())) {
                            contentType = rawCP.getValueAsString();
                        } else if(rawCP.getKey().equalsIgnoreCase(mApiConfig.getHeaderContentLength())) {
                            if (rawCP.getValue() != null) {
                                fileSize = Long.valueOf(rawCP.getValueAsString())+offset;
                            }
                        }
                    }

                }

                ContentType type = new ContentType(contentType, fileSize);
                fileContent = new FileContentInfo(fileName, type);
                fileContent.setChecksum(checksum);
                fileContent.setStream(httpData.getInputStream());
                fileContent.setHttpClient(httpData.getHttpClient());
                // The caller's cache entry takes the ETag and Last-Modified fields and the first
                // branch's file path; a field can still hold a value from an earlier call when
                // this reply lacked that header.
                if (fileInfo != null) {
                    fileInfo.setEtag( mEtag );
                    fileInfo.setLastModified( mLastmodified );                				
                    fileInfo.setFileName( file.getListOfBranches().get(0).getFilePath() );
                }
            }
        }
        else return fileContent;

        return fileContent;
    }

    /**
     * Writes the finalize XML: a files element with its namespace and one file element holding the
     * file's own name, its parent path on the server, the size, the SHA-256 checksum, an optional
     * mime attribute, a creation date and the content tokens. If the path is not an existing
     * regular file, the XML and the checksum are left as empty strings.
     */
    private void generateMetaData(FileRequestItemMetadata filename, MetadataResult metadataResults)
            throws GuiException {
        String xmlData = "";
        String TAG = "generateMetaData";
        String filepath = filename.getFileName();
        File f = new File(filepath);
        String checksum = "";
        FileInputStream inputStream = null;

        if (f.exists() && f.isFile()) {
            long size = f.length();
            try {

                checksum = Security.sha256(filepath);
                filename.setSize(size);
                filename.setChecksum(checksum);
                String filename1 = f.getName();
                String pathOnServer = filename.getPathOnServer();
                XmlSerializer serializer = Xml.newSerializer();
                StringWriter writer = new StringWriter();
                serializer.setOutput(writer);
                serializer.startDocument("UTF-8", true);

                serializer.startTag("", mApiConfig.getXmlTagNameFiles());
                serializer.attribute("", mApiConfig.getXmlAttrNameXmlns(), mApiConfig.getXmlAttrXmlns());

                serializer.startTag("", mApiConfig.getXmlTagNameFile());

                serializer.startTag("", mApiConfig.getXmlTagNameName());
                serializer.text(filename1);
                serializer.endTag("", mApiConfig.getXmlTagNameName());

                serializer.startTag("", mApiConfig.getXmlTagNameParentPath());
                serializer.text(pathOnServer);
                serializer.endTag("", mApiConfig.getXmlTagNameParentPath());

                serializer.startTag("", mApiConfig.getXmlTagNameSize());
                serializer.text(String.valueOf(size));
                serializer.endTag("", mApiConfig.getXmlTagNameSize());

                serializer.startTag("", mApiConfig.getXmlTagNameChecksum());
                serializer.text(checksum);
                serializer.endTag("", mApiConfig.getXmlTagNameChecksum());

                if(filename.getContentType()!=null && filename.getContentType().getType()!=null){
                    serializer.startTag("", mApiConfig.getXmlTagNameSystemAttr());
                    serializer.attribute("", mApiConfig.getSearchName(), mApiConfig.getXmlAttrMime());
                    serializer.text(filename.getContentType().getType());
                    serializer.endTag("", mApiConfig.getXmlTagNameSystemAttr());
                }

                
                // The file's last-modified time is written in UTC as "yyyy-MM-dd HH:mm:ss"; a time
                // of 0 ms gives "1970-01-01 00:00:00".
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss");
                df.setTimeZone(TimeZone.getTimeZone("UTC"));
                String formattedDate = df.format(new Date(f.lastModified()));
                Log.d(TAG, "current Creation-Date= " + formattedDate);
                serializer.startTag("", mApiConfig.getXmlTagNameSystemAttr());
                serializer.attribute("", mApiConfig.getSearchName(), mApiConfig.getXmlAttrCreationDate());
                serializer.text(formattedDate);
                serializer.endTag("", mApiConfig.getXmlTagNameSystemAttr());

                serializer.startTag("", mApiConfig.getXmlTagNameContentToken());
                StringBuffer tokenstr = new StringBuffer();

            	for(String entry : filename.getContentTokens())
            	{
            		tokenstr.append(entry);
            		tokenstr.append(",");
            	}
            	
            	tokenstr.toString();
            	// The list's toString with its first and last characters cut; for a java.util list
            	// holding a and b that is "a, b", and an empty list gives "".
            	String strToken = filename.getContentTokens().toString();
            	strToken = strToken.substring(1,strToken.length()-1);
           
                serializer.text(strToken);
                serializer.endTag("", mApiConfig.getXmlTagNameContentToken());

                serializer.endTag("", mApiConfig.getXmlTagNameFile());
                serializer.endTag("", mApiConfig.getXmlTagNameFiles());

                serializer.endDocument();

                xmlData = writer.toString();
            } catch (FileNotFoundException e) {
                throw new GuiException("err_filenotfound", e.getMessage());
            } catch (IOException e) {
                throw new GuiException("err_io", e.getMessage());
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {

                    }
                }
            }

        }
        // Set even when the file was not found, so the caller then sends an empty document.
        metadataResults.setXmlData(xmlData);
        metadataResults.setChecksum(checksum);
    }

    /**
     * Sets both flags. The loop first waits like any pause (up to five minutes when automatic,
     * until notified otherwise) and then returns null on seeing the kill flag. With unpause, the
     * woken run returns null, releases the lock, and resume continues from the next part on the
     * unpausing thread.
     */
    public synchronized void pause() {
        mPaused = true;
        mKillThread = true;
    }

    /**
     * Pause without kill: after the current part the loop waits, then carries on with the same
     * run.
     */
    public synchronized void onlyPause() {
        Log.d(TAG, "onlyPause");
        mPaused = true;
    }
    
    /**
     * Same as onlyPause, and it also tells the current content manager, if there is one, that the
     * upload is paused.
     */
    public synchronized void forNetworkPause() {
        mPaused = true;
        if (mContentManager != null) {
        	mContentManager.onPaused();
        }
    }

	/**
	 * mPaused is cleared so that a later check does not start a new wait; a loop already waiting
	 * is not notified here.
	 */
	public synchronized void doCancel() {
		mCancelUpload = true;
		mPaused = false;
	}
	
	/**
	 * Plain flag kept for callers; nothing else in this class reads or changes it.
	 */
	public void setAfterPause(boolean _afterPause){
		this.mAfterPause = _afterPause;
	}
	
	public boolean isAfterPause(){
		return mAfterPause;
	}
	/**
	 * trigger a connection retry on the content manager
	 */
	public void tryConnect() {
        // Nothing happens before the first upload run has created mContentManager.
        if (mContentManager != null) {
        	mContentManager.onConnect();
        }   
	}

	/**
	 * Clears mPaused and calls notifyAll under the monitor, waking a loop parked in wait, then
	 * tells the content manager and calls resume. If the woken run is still going, resume blocks
	 * on the upload lock until that run finishes or returns after a kill.
	 */
	public List<FileNode> unpause(UploadCallback<List<FileNode>> uploadCallback) throws GuiException {
		synchronized (this) {
			mPaused = false;
			notifyAll();
		}
        if (mContentManager != null) {
        	mContentManager.onResumed();
        }
		return resume(uploadCallback);
	}
	
	/**
	 * Read under the monitor, so it agrees with the value the upload loop checks.
	 */
	public boolean isPaused(){
		synchronized (this) {
		  return mPaused;
		}
	}

	
    /**
     * GETs the first branch's content path and returns its Content-Length. After a 401 or 403 it
     * refreshes the token and sends the same request once more. A status other than 200 throws
     * with that code, and it returns -1 when there are no branches or no matching header. Unlike
     * getActualFileSize, the header name is matched with case.
     */
    @Override
    public long getFileSize(FileDetailQueryParameters file) throws GuiException {
        HttpResponseData httpData = null;

        String urlRequest = null;
        int sizeOfBranches = file.getListOfBranches().size();
        if (file.getListOfBranches() != null && sizeOfBranches > 0) {

            urlRequest = file.getListOfBranches().get(0).getContentPath();

            HttpRequestData stget = new HttpRequestData(urlRequest);
            stget.addHttpHeader(mApiConfig.getHeaderAcceptName(), mApiConfig
                    .getHeaderAcceptValueDv());
            stget.addHttpHeader(mApiConfig.getHeaderNwb(), mApiConfig.getShortLivedToken());

            try {
                httpData = HttpRequest.get(stget);

                if (httpData.getResponseCode() == 403 || httpData.getResponseCode() == 401) { // Forbidden,
                                                                      // Unauthorized
                    IAuthenticationManager authMan = AuthenticationManagerFactory.getAuthManager();
                    HttpRequest.closeInputStream(httpData);
                    authMan.getAuthenticationToken();
                    httpData = HttpRequest.get(stget);
                }
                int ret = httpData.getResponseCode();
                if (ret != HttpURLConnection.HTTP_OK) {
                    throw new GuiException(ret);
                }
                for (int i = 0; i < httpData.getHeaders().size(); i++) {
                    HttpElement rawCP = httpData.getHeaders().get(i);
                    if (rawCP != null) {
                        String key = rawCP.getKey().toString();
                        String value = rawCP.getValueAsString();
                        if (key.contentEquals(mApiConfig.getHeaderContentLength())) {
                            if (value != null) {
                                return Long.valueOf(rawCP.getValueAsString());
                            }
                        }
                    }
                }
            } catch (IOException e) {
                throw new GuiException("err_io", e.getMessage());
            } finally {
                HttpRequest.closeInputStream(httpData);
            }
        }

        return -1;
    }

    @Override
    public boolean checkFileSize(long actSize) {      
    	// The configured maximum is multiplied by 1024. With a maximum of 2048 the limit is
    	// 2,097,152 bytes: 2,097,151 passes and 2,097,152 does not.
    	long dvUpSize = ApiConfigManager.getInstance().getDownloadMaxSize();
    			 
        if (actSize - dvUpSize * 1024 < 0)
            return true;

        return false;
    }
    
	@Override
	public boolean checkAvailability(long actSize) throws GuiException {	    	
		// Free space is allowed minus used. Without usage data it stays -1, so no non-negative
		// size passes; a size equal to the free space does pass.
		long freeSpace = -1;
		UsageManagerImpl uManImpl = new UsageManagerImpl();
		Usage mmUsage = uManImpl.get();
		
		if (mmUsage != null){
			freeSpace =  mmUsage.getAllowed() - mmUsage.getTotal();	
		}
		
		if (freeSpace >= actSize){
			return true;
		}
		else{
			return false;
		}
	}
    
    /**
     * Any GuiException from getFileSize is swallowed, so a failed size lookup reports false.
     */
    @Override
    public boolean checkFileSize( FileDetailQueryParameters file)
    {
    	boolean res = false;
    	try {
    		long actualSize = getFileSize(file);
    		res = checkFileSize(actualSize);
        } catch (GuiException e) {
           // swallow it
        }   	
    	return res;
    }

	/**
	 * Sets the flag without the monitor or a notify, so a loop already waiting in uploadWithResume
	 * stays there until its timeout or an unpause. Only a false value tells the content manager to
	 * resume.
	 */
	public void setPaused(boolean _isPaused) {
		mPaused = _isPaused;
        if (mContentManager != null && _isPaused == false) {
        	mContentManager.onResumed();
        }
	}
}
