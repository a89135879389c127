/*
 * Downloads a remote file's content to a local path and checks it against an optional checksum
 * before reporting to the LCCCallback. It resumes from bytes already on disk by sending an HTTP
 * Range header. toByteArray serializes the operation's state, and the byte-array constructor
 * restores it, so a stopped download can continue from its saved byte count and size. run checks
 * the local file, then issues a snapshot or file Content GET through the RESTDispatcher. The REST
 * callback appends the response body to the file, raising _numBytesDownloaded and reporting
 * progress. It passes any failure back to run through a one-element array, and cancel sets a
 * volatile flag that run and the read loop check.
 */
package com.bridato.lcc.dv;

import com.bridato.http.HttpUtils;
import com.bridato.lcc.LCCCallback;
import com.bridato.lcc.LCCOperation;
import com.bridato.lcc.LCCResponse;
import com.bridato.lcc.dv.user.useruid.repository.repository.snapshot.snapshotuid.Content;
import com.bridato.lcc.platform.FileInputStream;
import com.bridato.lcc.platform.FileOutputStream;
import com.bridato.lcc.platform.FileStreamFactory;
import com.bridato.lcc.platform.KeyValuePair;
import com.bridato.lcc.platform.Log;
import com.bridato.lcc.platform.Platform;
import com.bridato.lcc.util.ThrowableMapper;
import com.bridato.rest.RESTCallback;
import com.bridato.rest.RESTDispatcher;
import com.bridato.rest.RESTOperation;
import com.bridato.rest.RESTResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DownloadOperation implements LCCOperation {

    /**
     * Bytes written to the local file so far. A nonzero value restored from state tells run that
     * an existing local file is a partial download to resume rather than a conflict.
     */
    private long                    _numBytesDownloaded;
    private String                  _localPath;
    private String                  _checksum;
    private String                  _remotePath;
    private String                  _alternateUid;
    private String                  _versionUid;
    private String                  _repositoryName;
    private String                  _snapshotId;
    private int                     _bufferSize;
    /**
     * Volatile so that a cancel from another thread is seen by run and by the read loop in the
     * REST callback.
     */
    private volatile boolean        _cancelled;
    private RESTDispatcher          _restDispatcher;
    private HttpUtils               _httpUtils;
    private Object                  _userData;
    private LCCCallback             _callback;
    private FileStreamFactory       _fileStreamFactory;
    private Log                     _log;
    private Platform                _platform;
    /**
     * Set by run once the request is built; cancel forwards to it only when it is non-null.
     */
    private RESTOperation           _restOperation;
    private DVOperationFactory      _dv;
    /**
     * Total file length, or -1 while unknown; it is filled from the Content-Range total of the
     * first response that carries a numeric one.
     */
    private long                    _size = -1;

    private static final String TAG = "DownloadOperation";

    /**
     * Constructor for a fresh download: _numBytesDownloaded stays 0 and _size -1, so run will
     * report failure if the local path already exists.
     */
    DownloadOperation(DVOperationFactory dv, String remotePath, String alternateUid, String versionUid,
                      RESTDispatcher restDispatcher, HttpUtils httpUtils,
                      String repositoryName, String snapshotId,
                      Object userData, LCCCallback callback, String localPath, int bufferSize, Platform platform, String checksum) {
        _remotePath = remotePath;
        _alternateUid = alternateUid;
        _versionUid = versionUid;
        _repositoryName = repositoryName;
        _snapshotId = snapshotId;
        _localPath= localPath;
        _bufferSize = bufferSize;
        _checksum = checksum;
        _restDispatcher = restDispatcher;
        _httpUtils = httpUtils;
        _callback = callback;
        _fileStreamFactory = platform.getFileStreamFactory();
        _platform = platform;
        _log = platform.getLog();
        _userData = userData;
        _dv = dv;
    }

    /**
     * Restores the state written by toByteArray, reading fields in exactly the order they were
     * written; truncated state makes DataInputStream throw, so construction fails with an
     * IOException.
     */
    DownloadOperation(DVOperationFactory dv, byte[] state, Object userData, LCCCallback callback,
                      RESTDispatcher restDispatcher, HttpUtils httpUtils, Platform platform)
        throws IOException {
        //initialize from state
        DataInputStream dis = new DataInputStream(new ByteArrayInputStream(state));

        _remotePath = readString(dis);
        _alternateUid = readString(dis);
        _versionUid = readString(dis);
        _repositoryName= readString(dis);
        _snapshotId = readString(dis);
        _localPath = readString(dis);
        _bufferSize = dis.readInt();
        _size = dis.readLong();
        _checksum = readString(dis);
        _numBytesDownloaded = dis.readLong();

        dis.close();

        _callback = callback;
        _restDispatcher = restDispatcher;
        _httpUtils = httpUtils;

        _fileStreamFactory = platform.getFileStreamFactory();
        _platform = platform;
        _log = platform.getLog();
        _userData = userData;
        _dv = dv;

    }


    /**
     * The write order here must match the read order in the restoring constructor; adding or
     * moving a field means changing both together.
     */
    public byte[] toByteArray() throws IOException {
          ByteArrayOutputStream baos = new ByteArrayOutputStream();
          DataOutputStream dos = new DataOutputStream(baos);

          writeString(dos, getRemotePath());
          writeString(dos, getAlternateUid());
          writeString(dos, getVersionUid());
          writeString(dos, getRepositoryName());
          writeString(dos, getSnapshotId());
          writeString(dos, getLocalPath());

          dos.writeInt(_bufferSize);
          dos.writeLong(_size);
          writeString(dos, getChecksum());
          dos.writeLong(_numBytesDownloaded);

          dos.flush();

        return baos.toByteArray();
    }

    /**
     * writeUTF cannot take null, so null is written as an empty string; readString turns it back
     * into null, so null and "" both restore as null.
     */
    private void writeString(DataOutputStream dos, String string) throws IOException{
        if (string == null) {
            string = "";
        }
        dos.writeUTF(string);
    }

    private String readString(DataInputStream dis) throws IOException {
        String string = dis.readUTF();
        if(string.length() == 0) {
            string = null;
        }
        return string;
    }

    public void run() {
        // Clearing the flag here means only a cancel that arrives while run is executing stops the
        // download.
        _cancelled = false;

        try {
            // An existing file with a zero count is treated as a conflict; with a nonzero count,
            // the file's actual length replaces the saved count, so the saved value serves only as
            // a resume marker.
            if (fileExists(_localPath)) {
                if (_numBytesDownloaded != 0) {
                    _numBytesDownloaded = getFileSizeDownloaded();
                } else {
                    _callback.onFailure(new IllegalStateException(_localPath + " already exists"));
                    return;
                }
            } else {
                // No local file means starting from byte 0, even if restored state held a larger
                // count.
                _numBytesDownloaded = 0;
            }

            if (_cancelled) return;

            // Skips the request when the file is already complete, for example _size 500 with 500
            // bytes on disk, and only verifies the checksum.
            if (_size != -1 && _numBytesDownloaded >= _size) {
                if (hasValidChecksum()) {
                    _callback.onSuccess(new LCCResponse(200, new KeyValuePair[0], null, null));
                } else {
                    _callback.onFailure(new RuntimeException("Downloaded file's checksum was incorrect"));
                }
                return;
            } else {
                if (_size != -1 && _numBytesDownloaded < _size) {
                    _callback.onProgress(_numBytesDownloaded, _size);
                }
            }

            if (_cancelled) return;

            // For example, 1200 bytes on disk gives "bytes=1200-", which asks the server for
            // everything from offset 1200 to the end.
            String range = new StringBuffer().append("bytes=").append(_numBytesDownloaded).append("-").toString();

            // A one-element array lets the anonymous callback hand an error back to run, because
            // captured locals must be final.
            final Throwable[] throwable = new Throwable[]{null};

            // A snapshot id selects the snapshot Content endpoint; without one, the file Content
            // endpoint is used with the alternate and version uids.
            if (_snapshotId != null) {
                /*
                 * GET snapshot Content
                 */
                Content content = new Content(_restDispatcher, _httpUtils,
                        _dv.getDefaultServerURL(), null, null, _dv.getUserUid(),
                        getRepositoryName(),
                        getSnapshotId());
                _restOperation = content.getAsLCCObject(_userData, newRESTCallback(throwable),
                        _dv.getToken(), getRemotePath(), range, "*/*");

            } else {
                /*
                 * GET file Content
                 */
                com.bridato.lcc.dv.user.useruid.repository.repository.file.Content content = new com.bridato.lcc.dv.user.useruid.repository.repository.file.Content(_restDispatcher, _httpUtils,
                        _dv.getDefaultServerURL(), null, null, _dv.getUserUid(),
                        getRepositoryName());
                _restOperation = content.getAsLCCObject(_userData, newRESTCallback(throwable),
                        _dv.getToken(), getRemotePath(), getAlternateUid(), getVersionUid(), range, "*/*");

            }
            // this run() call will be blocked until append mode file write finishes.
            _restOperation.run();

            // After a cancel, run returns without invoking any callback method.
            if (_cancelled) return;

            // A failure recorded by the REST callback takes precedence; otherwise the whole local
            // file is checksummed.
            if (throwable[0] != null) {
                _callback.onFailure(throwable[0]);
            } else {
                if (hasValidChecksum()) {
                    _callback.onSuccess(new LCCResponse(200, new KeyValuePair[0], null, null));
                } else {
                    _callback.onFailure(new RuntimeException("Downloaded file's checksum was incorrect"));
                }
            }
        } catch (Throwable caught) {
            // Any throwable, including ones from the callbacks above, is mapped before being
            // reported as a failure.
            _callback.onFailure(ThrowableMapper.mapThrowable(caught));
        }
    }

    /**
     * This method returns true if the file was never checksummed before downloading
     * @return true if checksum is null or if it matches the checksum of the file on disk
     * @throws IOException if there was an error reading file on disk
     */
    private boolean hasValidChecksum() throws IOException {
        // With no expected checksum, the file is accepted without reading it.
        if (getChecksum() != null) {
            String localChecksum = DVOperationFactory.calculateChecksum(_platform, getLocalPath());
            if(!getChecksum().equals(localChecksum)) {
                return false;
            }
        }

        return true;
    }

    private RESTCallback newRESTCallback(final Throwable[] throwable) {

        return new RESTCallback() {

            // Only records the error; run reports it after _restOperation.run returns.
            public void onFailure(Throwable t) {
                throwable[0] = t;
            };

            public void onSuccess(RESTResponse restResponse) {

                FileOutputStream localFileOutputStream = null;
                try {

                    // The total is parsed only while it is still unknown, so a restored size is
                    // never overwritten.
                    if (_size == -1) {
                        String contentRange = getHeader(restResponse.getHeaders(), "Content-Range");
                        if (contentRange != null) {
                            if (contentRange.indexOf("/") != -1) {
                                // Takes the text after "/", e.g. "bytes 0-99/500" yields 500. A
                                // non-numeric total such as "*" leaves _size at -1. The total
                                // is parsed as a long.
                                String fileSizeStr = contentRange.substring(contentRange.indexOf("/") + 1);
                                try {
                                    _size = Long.parseLong(fileSizeStr);
                                } catch (NumberFormatException e) {
                                }
                            }
                        }
                    }

                    // Append mode (true) places the new bytes after those already on disk,
                    // matching the offset sent in the Range header.
                    localFileOutputStream = _fileStreamFactory.newFileOutputStream(getLocalPath(), true);
                    InputStream is = restResponse.getInputStream();

                    //Read all the data
                    byte chunk[] = new byte[_bufferSize];

                    int n = 0;
                    while ((n = is.read(chunk)) != -1) {
                        // The flag is checked after a chunk is read but before it is written, so
                        // on cancel that chunk is dropped and the file holds only chunks that were
                        // fully written.
                        if (_cancelled) break;

                        localFileOutputStream.write(chunk, 0, n);
                        // Flushing before the count is raised keeps _numBytesDownloaded from
                        // running ahead of the data handed to the file stream.
                        localFileOutputStream.flush();

                        _numBytesDownloaded += n;

                        // _size may still be -1 here if the response gave no numeric Content-Range
                        // total.
                        _callback.onProgress(_numBytesDownloaded, _size);
                    }

                } catch (Throwable caught) {
                    _log.e(TAG, caught.getMessage(), caught);
                    // Bytes written before the error stay in the file, and _numBytesDownloaded
                    // still counts them, so a saved state can resume from there.
                    throwable[0] = caught;

                } finally {
                    //Release the resource
                    if (localFileOutputStream != null) {
                        try {
                            localFileOutputStream.close();
                        } catch (IOException e) {
                            _log.e(TAG, e.getMessage(), e);
                        }
                    }
                }
            }

            // Forwards progress reported by the REST layer unchanged to the caller's callback.
            public void onProgress(long numBytes, long totalNumBytes) {
                _callback.onProgress(numBytes, totalNumBytes);
            }
        };
    }

    /**
     * Existence is tested by opening the path for reading, so any IOException, not only a missing
     * file, makes this return false.
     */
    private boolean fileExists(String localPath) {
        try {
            FileInputStream fis = _fileStreamFactory.newFileInputStream(localPath);
            fis.close();
            return true;
        } catch (IOException ioe) {
            return false;
        }
    }

    /**
     * Counts the length by reading the whole file in _bufferSize chunks; if a read throws, the
     * bytes counted up to that point are returned.
     */
    private long getFileSizeDownloaded() throws IOException {
        long fileSize = 0;
        FileInputStream fis = null;
        try {
            fis = _platform.getFileStreamFactory().newFileInputStream(_localPath);
            byte[] buffer = new byte[_bufferSize];
            int numRead = 0;

            while ((numRead = fis.read(buffer)) > -1) {
                fileSize = fileSize + numRead;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                fis.close();
            }
        }
        return fileSize;
    }

    /**
     * Returns null when no header matches; headers must be non-null, because its length is read
     * directly.
     */
    private String getHeader(KeyValuePair[] headers, String headerName) {
        KeyValuePair header;
        String value = null;
        // returns the first header with a matching name, ignoring case
        for (int i = 0; i < headers.length; i++) {
            header = headers[i];
            if (header.getKey().equalsIgnoreCase(headerName)) {
                value = header.getValue();
                break;
            }
        }
        return value;
    }

    /**
     * Sets the flag first so run and the read loop stop, then cancels the in-flight request if one
     * has been built.
     */
    public void cancel() {
        _cancelled = true;
        if (_restOperation != null) {
            _restOperation.cancel();
        }

    }

    /**
     * This is the value toByteArray persists; after run it reflects the bytes actually written to
     * the local file.
     */
    public long getBytesDownloaded() {
        return _numBytesDownloaded;
    }

    /**
     * Returns -1 until a size is restored from state or parsed from a Content-Range header.
     */
    public long getFileSize() {
        return _size;
    }

    public String getRemotePath() {
        return _remotePath;
    }

    public String getAlternateUid() {
        return _alternateUid;
    }

    public String getVersionUid() {
        return _versionUid;
    }

    public String getRepositoryName() {
        return _repositoryName;
    }

    public String getSnapshotId() {
        return _snapshotId;
    }

    public String getLocalPath() {
        return _localPath;
    }

    public String getChecksum() {
        return _checksum;
    }


}
