/*
 * Uploads a local file to a remote repository in resumable steps driven by run(). First the file
 * is split into fixed-size blocks, which get SHA-256 checksums at once when content query is on.
 * Next the server is optionally asked whether content with the whole-file checksum already exists,
 * and a content challenge is answered by hashing a byte range. Each block without a content token
 * is then posted as a multipart body, followed by a Files XML document listing the tokens, with
 * any returned Job polled until done. Progress lives in fields that toByteArray saves and the
 * byte-array constructor restores, so a later run skips finished steps; cancel() sets a volatile
 * flag each step checks and cancels the running REST call.
 */
package com.bridato.lcc.dv;

import com.bridato.http.Hex;
import com.bridato.http.HttpUtils;
import com.bridato.lcc.LCCCallback;
import com.bridato.lcc.LCCException;
import com.bridato.lcc.LCCOperation;
import com.bridato.lcc.LCCResponse;
import com.bridato.lcc.dv.model.Attribute;
import com.bridato.lcc.dv.model.Content;
import com.bridato.lcc.dv.model.ContentChallenge;
import com.bridato.lcc.dv.model.ContentChallengeResponse;
import com.bridato.lcc.dv.model.ContentChallengeResponses;
import com.bridato.lcc.dv.model.Contents;
import com.bridato.lcc.dv.model.Errors;
import com.bridato.lcc.dv.model.File;
import com.bridato.lcc.dv.model.Files;
import com.bridato.lcc.dv.model.Job;
import com.bridato.lcc.dv.user.useruid.content.Query;
import com.bridato.lcc.dv.user.useruid.content.query.Response;
import com.bridato.lcc.multipart.Part;
import com.bridato.lcc.multipart.Parts;
import com.bridato.lcc.platform.Configuration;
import com.bridato.lcc.platform.FileInputStream;
import com.bridato.lcc.platform.FileStreamFactory;
import com.bridato.lcc.platform.Log;
import com.bridato.lcc.platform.MessageDigest;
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
import java.util.Vector;

import org.apache.commons.io.input.BoundedInputStream;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * Upload operation
 */
public class UploadOperation implements LCCOperation {

    /**
     * Sent as the Content-Type of both multipart posts, the per-block uploads in uploadPart and
     * the file creation in createFile.
     */
    private static final String CONTENT_TYPE = "multipart/form-data; boundary=QzxPhl4or08tZtszYxn0T4_L7oQ7DHylkPBJ43";

    private static final String TAG = "UploadOperation";

    private DVOperationFactory _dv;
    private LCCCallback _callback;
    /**
     * The REST call now in progress; each step replaces it before running, so cancel() always
     * reaches the latest request.
     */
    private RESTOperation _restOperation;

    private FileStreamFactory _fileInputStreamFactory;
    private RESTDispatcher _restDispatcher;
    private Configuration _configuration;
    private HttpUtils _httpUtils;
    private XmlPullParserFactory _xmlPullParserFactory;

    private Log _log;
    Platform _platform;
    private Object _userData;

    String _repositoryName;
    String _parentPath;
    String _name;
    String _localFilePath;
    String _mediaType;
    int _blockSize;
    int _bufferSize;
    boolean _doContentQuery;
    boolean _solveConflicts;
    Attribute[] _clientAttributes;
    Attribute[] _systemAttributes;
    /**
     * Volatile so that a cancel() on another thread is seen by the loops inside run(); run()
     * clears it at the start, so a cancel issued before run has no effect.
     */
    private volatile boolean _cancelled;
    /**
     * Accumulates the SHA-256 of the whole file: fed directly in calculateBlocks, or handed to the
     * stream Part in uploadPart when content query is off.
     */
    private MessageDigest _fileMessageDigest;
    /**
     * Per-block SHA-256, reset after each completed block in calculateBlocks and also handed to
     * the stream Part when content query is off.
     */
    private MessageDigest _blockMessageDigest;

    /**
     * One slice of the file, in file order; a non-null contentToken marks it as uploaded, which
     * numPartsUploaded counts and uploadParts uses to skip it on a resumed run.
     */
    class Block {
        String contentToken;
        String _checksum;
        int size;
    }

    /**
     * Stays -1 until calculateBlocks sets it; _checkSum and _contentToken fill in later, and a
     * non-null _contentToken means the server already holds the whole content, so no blocks are
     * uploaded.
     */
    int _size = -1;
    String _checkSum;
    String _contentToken;
    Vector _blocks = new Vector();
    boolean _completed;
    /**
     * Milliseconds monitorJob sleeps between job status checks while the job is scheduled or
     * running; setPollInterval changes it.
     */
    private long _pollInterval = 15000;

    UploadOperation(
            DVOperationFactory dv,
            byte[] bytes,
            Object userData,
            LCCCallback callback,
            XmlPullParserFactory xmlPullParserFactory,
            RESTDispatcher restDispatcher,
            HttpUtils httpUtils,
            Platform platform,
            Configuration configuration) throws IOException {
        // Restores a saved operation; the fields must be read in exactly the order toByteArray
        // writes them, or every later value is misread.
        DataInputStream dis =
                new DataInputStream(new ByteArrayInputStream(bytes));
        _dv = dv;
        _repositoryName = readString(dis);
        _parentPath = readString(dis);
        _name = readString(dis);
        _localFilePath = readString(dis);
        _mediaType = readString(dis);
        _size = dis.readInt();
        _checkSum = readString(dis);
        _contentToken = readString(dis);
        _blockSize = dis.readInt();
        _bufferSize = dis.readInt();
        _doContentQuery = dis.readBoolean();
        _solveConflicts = dis.readBoolean();
        _completed = dis.readBoolean();
        // Blocks come back with their checksums and tokens, so run() skips calculateBlocks (the
        // list is non-empty) and uploadParts skips blocks that already hold a token.
        final int numBlocks = dis.readInt();
        for(int i=0; i<numBlocks; i++) {
            final Block block = new Block();
            block._checksum = readString(dis);
            block.contentToken = readString(dis);
            block.size = dis.readInt();
            _blocks.addElement(block);
        }
        final int numberClientAttrs = dis.readInt();
        _clientAttributes = new Attribute[numberClientAttrs];
        for(int i=0; i<numberClientAttrs; i++) {
            final Attribute attr = new Attribute();
            attr.setName(readString(dis));
            attr.setElementText(readString(dis));
            _clientAttributes[i] = attr;
        }
        final int numberSystemAttrs = dis.readInt();
        _systemAttributes = new Attribute[numberSystemAttrs];
        for(int i=0; i<numberSystemAttrs; i++) {
            final Attribute attr = new Attribute();
            attr.setName(readString(dis));
            attr.setElementText(readString(dis));
            _systemAttributes[i] = attr;
        }
        dis.close();
        _userData = userData;
        _callback = callback;
        _xmlPullParserFactory = xmlPullParserFactory;
        _restDispatcher = restDispatcher;
        _platform = platform;
        // Platform services, callbacks and the user data are not part of the saved bytes and are
        // supplied afresh on each restore.
        _fileInputStreamFactory = _platform.getFileStreamFactory();
        _httpUtils = httpUtils;
        _log = _platform.getLog();
        _configuration = configuration;
        // The digests start empty after a restore; uploadParts resets the file digest anyway
        // before re-reading the file.
        _fileMessageDigest = _platform.createMessageDigest("SHA-256");
        _blockMessageDigest = _platform.createMessageDigest("SHA-256");
    }

    /**
     * Starts a new upload with no blocks, _size of -1 and _completed false, so run() begins at
     * calculateBlocks.
     */
    UploadOperation(
            DVOperationFactory dv,
            String repositoryName,
            String parentPath,
            String name,
            String localFilePath,
            String mediaType,
            int blockSize,
            int bufferSize,
            boolean doContentQuery,
            boolean solveConflicts,
            Attribute[] clientAttributes,
            Attribute[] systemAttributes,
            Object userData,
            LCCCallback callback,
            XmlPullParserFactory xmlPullParserFactory,
            RESTDispatcher restDispatcher,
            HttpUtils httpUtils,
            Platform platform,
            Configuration configuration) {
        // Only parentPath is checked here; the other strings may be null and are sent or saved as
        // they are.
        if (parentPath == null) {
            throw new IllegalArgumentException("parentPath must not be null");
        }
        _dv = dv;
        _repositoryName = repositoryName;
        _parentPath = parentPath;
        _name = name;
        _localFilePath = localFilePath;
        _mediaType = mediaType;
        _blockSize = blockSize;
        _bufferSize = bufferSize;
        _doContentQuery = doContentQuery;
        // Null attribute arrays become empty ones so toByteArray and createFilesObject can loop
        // over length without null checks.
        _clientAttributes = clientAttributes == null ? new Attribute[0] : clientAttributes;
        _systemAttributes = systemAttributes == null ? new Attribute[0] : systemAttributes;
        _solveConflicts = solveConflicts;
        _callback = callback;
        _xmlPullParserFactory = xmlPullParserFactory;
        _restDispatcher = restDispatcher;
        _fileInputStreamFactory = platform.getFileStreamFactory();
        _httpUtils = httpUtils;
        _log = platform.getLog();
        _platform = platform;
        _userData = userData;
        _configuration = configuration;
        _fileMessageDigest = _platform.createMessageDigest("SHA-256");
        _blockMessageDigest = _platform.createMessageDigest("SHA-256");
    }

    /**
     * Saves the resumable state, field for field in the order the byte-array constructor reads;
     * any added field must be written and read at the same position in both. The poll interval,
     * user data and services are not saved.
     */
    public byte[] toByteArray() throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        writeString(dos, _repositoryName);
        writeString(dos, _parentPath);
        writeString(dos, _name);
        writeString(dos, _localFilePath);
        writeString(dos, _mediaType);
        dos.writeInt(_size);
        writeString(dos, _checkSum);
        writeString(dos, _contentToken);
        dos.writeInt(_blockSize);
        dos.writeInt(_bufferSize);
        dos.writeBoolean(_doContentQuery);
        dos.writeBoolean(_solveConflicts);
        dos.writeBoolean(_completed);
        dos.writeInt(_blocks.size());
        for(int i=0; i<_blocks.size(); i++) {
            final Block block = (Block)_blocks.elementAt(i);
            writeString(dos, block._checksum);
            writeString(dos, block.contentToken);
            dos.writeInt(block.size);
        }
        dos.writeInt(_clientAttributes.length);
        for(int i=0; i<_clientAttributes.length; i++) {
            writeString(dos, _clientAttributes[i].getName());
            writeString(dos, _clientAttributes[i].getElementText());
        }
        dos.writeInt(_systemAttributes.length);
        for(int i=0; i<_systemAttributes.length; i++) {
            writeString(dos, _systemAttributes[i].getName());
            writeString(dos, _systemAttributes[i].getElementText());
        }
        dos.flush();
        return baos.toByteArray();
    }

    /**
     * Null is written as an empty string and readString turns an empty string back into null, so
     * null survives a round trip while a real empty string comes back as null.
     */
    private void writeString(DataOutputStream dos, String string) throws IOException {
        dos.writeUTF(string == null ? "" : string);
    }

    private String readString(DataInputStream dis) throws IOException {
        String string = dis.readUTF();
        if (string.length() == 0) {
            string = null;
        }
        return string;
    }

    void setPollInterval(long interval) {
        _pollInterval = interval;
    }

    /**
     * Each step runs only when its result is still missing: blocks are calculated only when none
     * exist, the content query runs only when enabled and no token is held, and parts are uploaded
     * only without a whole-file token. A cancel during calculateBlocks discards the partial blocks
     * and both digests so the next run starts over; later steps keep their progress.
     */
    public void run() {
        _cancelled = false;
        try {
            // A completed operation does nothing on a repeat run and calls neither onSuccess nor
            // onFailure.
            if (!_completed) {
                _log.v(TAG, "Operation not yet completed");
                if (_blocks.isEmpty()) {
                    _log.v(TAG, "Calculating blocks");
                    calculateBlocks();
                    if (_cancelled) {
                        _blocks.removeAllElements();
                        _fileMessageDigest.reset();
                        _blockMessageDigest.reset();
                        return;
                    }
                }
                if (_doContentQuery && _contentToken == null) {
                    _log.v(TAG, "Querying content");
                    queryContent();
                    if (_cancelled) {
                        return;
                    }
                }
                if (_contentToken == null) {
                    _log.v(TAG, "Uploading parts");
                    uploadParts();
                    if (_cancelled) {
                        return;
                    }
                }
                _log.v(TAG, "Creating file");
                File file = null;
                int responseStatusCode = 0;
                // createFile returns null when cancelled, which is why the response is only used
                // inside the check below.
                RESTResponse restResponse = createFile();
                if (!_cancelled) {
                    // The server answers either with a Job, which is polled to get the file and
                    // reported with status 201, or directly with a Files list whose first entry is
                    // the new file.
                    if (restResponse.getObject() instanceof Job) {
                        file = monitorJob(((Job)restResponse.getObject()).getUid());
                        responseStatusCode = 201;
                    }
                    else {
                        Files files = (Files)restResponse.getObject();
                        file = (File)files.getFileList().elementAt(0);
                        responseStatusCode = restResponse.getStatusCode();
                    }
                    if (!_cancelled) {
                        _log.v(TAG, "File uploaded");
                        // Set before onSuccess so a state saved from inside the callback already
                        // records completion.
                        _completed = true;
                        _callback.onSuccess(
                                new LCCResponse(
                                        responseStatusCode,
                                        restResponse.getHeaders(),
                                        file,
                                        null));
                    }
                }
            }
            else {
                _log.v(TAG, "Operation already completed");
            }
        }
        catch(Throwable t) {
            _log.e(TAG, t.getMessage(), t);
            _callback.onFailure(ThrowableMapper.mapThrowable(t));
        }
    }

    /**
     * Polls the job until it leaves the scheduled or running state. On success it returns the
     * job's first file; on error it throws an LCCException carrying the job's error text. On
     * cancelled it sets _cancelled so run() reports nothing, and on any other status it stops and
     * returns null.
     */
    private File monitorJob(String jobId) throws Throwable {
        File file = null;
        boolean monitoring = true;
        while(monitoring && !_cancelled) {
            final Job job[] = new Job[1];
            final RESTResponse restResponse[] = new RESTResponse[1];
            final Throwable throwable[] = new Throwable[1];
            final com.bridato.lcc.dv.user.useruid.Job jobResource =
                    new com.bridato.lcc.dv.user.useruid.Job(
                            _restDispatcher,
                            _httpUtils,
                            _dv.getDefaultServerURL(),
                            null,
                            null,
                            _dv.getUserUid());
            // Each poll builds a new job resource and replaces _restOperation, so cancel() stops
            // the request in flight.
            _restOperation =
                    jobResource.getAsLCCObject(
                            _userData,
                            new RESTCallback() {
                                public void onSuccess(RESTResponse response) {
                                    try {
                                        job[0] = (Job)response.getObject();
                                        restResponse[0] = response;
                                    }
                                    catch(Throwable t) {
                                        throwable[0] = t;
                                    }
                                }
                                public void onFailure(Throwable t) {
                                    throwable[0] = t;
                                }
                                public void onProgress(long transferred, long total) {
                                }
                            }, _dv.getToken(),
                            jobId,
                            _dv.getAcceptHeader());
            _restOperation.run();
            // The callback only records results; a failure is rethrown here once the call has
            // returned.
            if (throwable[0] != null) {
                throw throwable[0];
            }
            final String status = job[0].getStatus();
            _log.v(TAG, "Job Status: " + status);
            if("scheduled".equals(status) || "running".equals(status)) {
                try {
                    Thread.sleep(_pollInterval);
                }
                catch(InterruptedException e) {
                    e.printStackTrace();
                }
            }
            else if("success".equals(status)) {
                file =
                        (File)job[0].getResult().getFiles().getFileList().elementAt(
                                0);
                monitoring = false;
            }
            else if("error".equals(status)) {
                final Errors errors = new Errors();
                errors.setProperty("error", job[0].getError());
                throw new LCCException(
                        restResponse[0].getStatusCode(),
                        restResponse[0].getHeaders(),
                        errors,
                        restResponse[0].getInputStream(),
                        null);
            }
            else if("cancelled".equals(status)) {
                _cancelled = true;
                monitoring = false;
            }
            else {
                monitoring = false;
            }
        }
        return file;
    }

    /**
     * With content query on, reads the file once, splitting it into _blockSize blocks with their
     * own hex SHA-256 while also hashing the whole file. Example: blockSize 10, bufferSize 8, 25
     * bytes give reads of 8, 8, 8 and 1 and blocks of 10, 10 and 5. With content query off, only
     * block sizes come from the file length; checksums are filled in later during upload.
     */
    void calculateBlocks() throws Exception {
        _log.v(TAG, "Entering calculateBlocks");
        if (_doContentQuery) {
            FileInputStream fileInputStream = null;
            int fileSize = 0;
            int currentBlockSize = 0;
            _log.v(TAG, "currentBlockSize = " + currentBlockSize);
            byte[] bytes = new byte[_bufferSize];
            int byteCount;
            try {
                fileInputStream = _fileInputStreamFactory.newFileInputStream(_localFilePath);
                // Reads until read returns 0 or -1; each read may cover the end of one block and
                // the start of the next.
                while((byteCount = fileInputStream.read(bytes)) > 0) {
                    // Returning here leaves a partial block list, which run() clears along with
                    // both digests; the finally block still closes the file.
                    if (_cancelled) {
                        return;
                    }
                    _log.v(TAG, "Read " + byteCount + " bytes");
                    fileSize += byteCount;
                    //Update the file digest with the bytes that were read
                    _fileMessageDigest.update(bytes, 0, byteCount);
                    int bytesLeftToProcess = byteCount;
                    while(bytesLeftToProcess > 0) {
                        if (_cancelled) {
                            return;
                        }
                        _log.v(TAG, "bytesLeftToProcess = " + bytesLeftToProcess);
                        // Strictly less than: when the bytes exactly fill the block, the else
                        // branch closes it, so no empty block is ever added.
                        if ((currentBlockSize + bytesLeftToProcess) < _blockSize) {
                            _log.v(TAG, "Not enough bytes read to fill block");
                            //Update the block digest with bytes that were read
                            _blockMessageDigest.update(
                                    bytes,
                                    byteCount - bytesLeftToProcess,
                                    bytesLeftToProcess);
                            currentBlockSize += bytesLeftToProcess;
                            bytesLeftToProcess = 0;
                            _log.v(TAG, "currentBlockSize = " + currentBlockSize);
                        }
                        else {
                            Block block = new Block();
                            //Update the block digest to fill it up
                            _blockMessageDigest.update(
                                    bytes,
                                    byteCount - bytesLeftToProcess,
                                    _blockSize - currentBlockSize);
                            block._checksum =
                                    Hex.encodeHex(
                                            _blockMessageDigest.digest(),
                                            false);
                            block.size = _blockSize;
                            _blocks.addElement(block);
                            _log.v(TAG, "Added block with size = " + block.size
                                    + " and checksum = " + block._checksum);
                            _blockMessageDigest.reset();
                            // Only the bytes used to fill this block are consumed; the rest of the
                            // buffer starts the next block. In the example, the second read of 8
                            // uses 2 to finish the first block and leaves 6.
                            bytesLeftToProcess -= (_blockSize - currentBlockSize);
                            currentBlockSize = 0;
                            _log.v(TAG, "currentBlockSize = " + currentBlockSize);
                        }
                    }
                }
            }
            finally {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            }
            // The remainder after the last full block becomes a shorter final block; an empty file
            // yields no blocks, a size of 0 and the checksum of no data.
            if (currentBlockSize > 0) {
                Block block = new Block();
                block._checksum = Hex.encodeHex(_blockMessageDigest.digest(), false);
                block.size = currentBlockSize;
                _blocks.addElement(block);
                _log.v(TAG, "Added block with size = " + block.size
                        + " and checksum = " + block._checksum);
            }
            _size = fileSize;
            // This whole-file checksum is what queryContent sends to the server.
            _checkSum = Hex.encodeHex(_fileMessageDigest.digest(), false);
            _log.v(TAG, "File checksum = " + _checkSum);
        }
        else {
            long length = _platform.getFileFactory().newFile(
                    _localFilePath).length();
            // A length of zero or less is rejected, so this mode never produces an empty block
            // list.
            if (length <= 0) {
                throw new IllegalArgumentException("Invalid localFilePath");
            }
            // Example: a size of 25 with blockSize 10 gives two blocks of 10 and one of 5; a size
            // of 20 gives exactly two blocks, since the remainder is zero.
            _size = (int)length;
            int modulus = _size % _blockSize;
            int numberOfCompleteBlocks = _size / _blockSize;
            for(int i=0; i<numberOfCompleteBlocks; i++) {
                Block block = new Block();
                block.size = _blockSize;
                _blocks.addElement(block);
            }
            if (modulus != 0) {
                Block block = new Block();
                block.size = modulus;
                _blocks.addElement(block);
            }
        }
        _log.v(TAG, "File size = " + _size);
    }

    /**
     * Posts the whole-file checksum and lets onQuerySuccess read the reply; an error from the call
     * or from handling the reply is rethrown unless the operation was cancelled.
     */
    private void queryContent() throws Throwable {
        final Query query =
                new Query(
                        _restDispatcher,
                        _httpUtils,
                        _dv.getDefaultServerURL(),
                        null,
                        null,
                        _dv.getUserUid());
        final Throwable throwable[] = new Throwable[1];
        _restOperation =
                query.postAsContents(_userData,
                        new RESTCallback() {
                            public void onSuccess(RESTResponse response) {
                                try {
                                    onQuerySuccess(response);
                                }
                                catch(Throwable t) {
                                    throwable[0] = t;
                                }
                            }
                            public void onFailure(Throwable t) {
                                throwable[0] = t;
                            }
                            public void onProgress(long transferred, long total) {
                            }
                        },
                        _dv.getToken(),
                        new String[] { _checkSum },
                        _dv.getAcceptHeader());
        _restOperation.run();
        if (!_cancelled && throwable[0] != null) {
            throw throwable[0];
        }
    }

    /**
     * A reply holding content means the server already has the file, so its token replaces any
     * block upload. A reply holding a challenge must be answered to obtain a token. A reply with
     * neither leaves _contentToken null, so run() goes on to upload the parts.
     */
    private void onQuerySuccess(RESTResponse response) throws Throwable {
        if (!_cancelled) {
            final Contents contents = (Contents)response.getObject();
            if (contents.getContentList().size() > 0) {
                Content content = (Content)contents.getContentList().elementAt(0);
                _contentToken = content.getContentToken();
                _log.v(TAG, "Received content token:" + _contentToken);
            }
            else if (contents.getContentChallengeList().size() > 0) {
                _log.v(TAG, "Received content challenge");
                ContentChallenge contentChallenge =
                        (ContentChallenge)contents.getContentChallengeList().elementAt(
                                0);
                String challengeToken = contentChallenge.getToken();
                _log.v(TAG, "Challenge token =  " + challengeToken);
                Long challengeOffset = contentChallenge.getOffset();
                _log.v(TAG, "Challenge offset =  " + challengeOffset);
                Integer challengeLength = contentChallenge.getLength();
                _log.v(TAG, "Challenge length =  " + challengeLength);
                String challengeResponseValue =
                        generateChallengeResponse(
                                challengeToken,
                                challengeOffset,
                                challengeLength);
                // generateChallengeResponse returns null when cancelled, so the response is only
                // sent if no cancel has happened.
                if (!_cancelled) {
                    _log.v(TAG, "Challenge response =  " + challengeResponseValue);
                    ContentChallengeResponses contentChallengeResponses = new ContentChallengeResponses();
                    ContentChallengeResponse contentChallengeResponse = new ContentChallengeResponse();
                    contentChallengeResponse.setToken(challengeToken);
                    contentChallengeResponse.setResponse(challengeResponseValue);
                    contentChallengeResponses.getContentChallengeResponseList().addElement(
                            contentChallengeResponse);
                    respondToChallenge(contentChallengeResponses);
                }
            }
        }
    }

    /**
     * Posts the challenge answer; the token is stored only if the reply contains content,
     * otherwise it stays null and run() uploads the parts.
     */
    private void respondToChallenge(ContentChallengeResponses contentChallengeResponses) throws Throwable {
        final Response challengeResponse =
                new Response(
                        _restDispatcher,
                        _httpUtils,
                        _dv.getDefaultServerURL(),
                        null,
                        null,
                        _dv.getUserUid());
        final Throwable throwable[] = new Throwable[1];
        _restOperation =
                challengeResponse.postAsContents(_userData,
                        new RESTCallback() {
                            public void onSuccess(RESTResponse response) {
                                Contents contents =
                                        (Contents)response.getObject();
                                if (contents.getContentList().size() > 0) {
                                    Content content =
                                            (Content)contents.getContentList().elementAt(
                                                    0);
                                    _contentToken = content.getContentToken();
                                    _log.v(TAG,
                                            "Received content token:" + _contentToken);
                                }
                            }
                            public void onFailure(Throwable t) {
                                throwable[0] = t;
                            }
                            public void onProgress(long transferred, long total) {
                            }
                        },
                        _dv.getToken(),
                        contentChallengeResponses,
                        _dv.getAcceptHeader());
        _restOperation.run();
        if (!_cancelled && throwable[0] != null) {
            throw throwable[0];
        }
    }

    /**
     * Hashes challengeLength bytes of the file starting at challengeOffset, then returns the hex
     * SHA-256 of the challenge token's UTF-8 bytes followed by that range digest. Returns null
     * when cancelled.
     */
    private String generateChallengeResponse(
            String challengeToken,
            Long challengeOffset,
            Integer challengeLength) throws IOException {
        FileInputStream fileInputStream = null;
        int bytesRead;
        int bytesLeftToRead;
        long bytesSkipped;
        long bytesLeftToSkip;
        byte[] bytes;
        MessageDigest messageDigest = _platform.createMessageDigest("SHA-256");
        try {
            fileInputStream = _fileInputStreamFactory.newFileInputStream(_localFilePath);
            bytesLeftToSkip = challengeOffset.longValue();
            // skip may move less than asked, so it loops; a skip returning 0 or less ends the loop
            // and reading starts wherever the stream stands.
            while(bytesLeftToSkip > 0) {
                bytesSkipped = fileInputStream.skip(bytesLeftToSkip);
                if (bytesSkipped <= 0) {
                    break;
                }
                if (_cancelled) {
                    return null;
                }
                bytesLeftToSkip -= bytesSkipped;
            }
            bytesLeftToRead = challengeLength.intValue();
            bytes = new byte[_bufferSize];
            // Each read asks for no more than the bytes still needed, so the digest covers exactly
            // the challenge length, or less if the file ends first.
            while((bytesLeftToRead > 0) &&
                   (bytesRead = fileInputStream.read(bytes, 0, Math.min(bytesLeftToRead, bytes.length))) > 0) {
                if (_cancelled) {
                    return null;
                }
                bytesLeftToRead -= bytesRead;
                messageDigest.update(bytes, 0, bytesRead);
            }
        }
        finally {
            if (fileInputStream != null) {
                fileInputStream.close();
            }
        }
        byte[] challengeTokenBytes = challengeToken.getBytes("UTF-8");
        byte[] messageDigestBytes = messageDigest.digest();
        // The same digest object is reused for the second hash over the token and the range
        // digest.
        messageDigest.reset();
        messageDigest.update(challengeTokenBytes, 0, challengeTokenBytes.length);
        messageDigest.update(messageDigestBytes, 0, messageDigestBytes.length);
        return Hex.encodeHex(messageDigest.digest(), false);
    }

    /**
     * The file is read from the start and blocks are handled in order on one shared stream, so its
     * position always matches the current block. Without content query the whole-file checksum is
     * only built here, so it must be read through again even when every block holds a token but no
     * checksum was stored.
     */
    private void uploadParts() throws Throwable {
        FileInputStream fileInputStream = null;
        final com.bridato.lcc.dv.user.useruid.Content content =
                new com.bridato.lcc.dv.user.useruid.Content(
                        _restDispatcher,
                        _httpUtils,
                        _dv.getDefaultServerURL(),
                        null,
                        null,
                        _dv.getUserUid());
        if (numPartsUploaded() < _blocks.size() || (!_doContentQuery && _checkSum == null)) {
            _log.v(TAG, "Parts need uploading");
            //Reset the file digest ready to calculate it as the file is uploaded
            _fileMessageDigest.reset();
            // Reporting before the first block shows bytes already uploaded on a resumed run.
            callOnProgress();
            try {
                fileInputStream = _fileInputStreamFactory.newFileInputStream(_localFilePath);
                for(int i = 0; i < _blocks.size(); i++) {
                    if (_cancelled) {
                        return;
                    }
                    Block block = (Block)_blocks.elementAt(i);
                    // An uploaded block is passed over by advancing _blockSize bytes so the stream
                    // is positioned at the next block.
                    if (block.contentToken != null) {
                        _log.v(TAG, "Part " + i + " already uploaded so skipping");
                        //The part has already been uploaded so just skip over the data
                        long bytesLeftToSkip = _blockSize;
                        long bytesSkipped;
                        // With content query on, the file checksum already exists from
                        // calculateBlocks, so the bytes can simply be skipped.
                        if (_doContentQuery) {
                            while(bytesLeftToSkip > 0) {
                                bytesSkipped = fileInputStream.skip(bytesLeftToSkip);
                                if (bytesSkipped <= 0) {
                                    break;
                                }
                                if (_cancelled) {
                                    return;
                                }
                                bytesLeftToSkip -= bytesSkipped;
                            }
                        }
                        else {
                            //Cannot do this through skipping as the bytes need to be
                            //passed through the file digest to ensure it is correct
                            byte[] bytes = new byte[8192];
                            // Reads in chunks of at most 8192 bytes and stops at end of file.
                            while(bytesLeftToSkip > 0) {
                                long bytesToRead;
                                if (bytesLeftToSkip > 8192) {
                                    bytesToRead = 8192;
                                }
                                else {
                                    bytesToRead = bytesLeftToSkip;
                                }
                                bytesSkipped = fileInputStream.read(bytes, 0, (int)bytesToRead);
                                if (bytesSkipped > 0) {
                                    if (_cancelled) {
                                        return;
                                    }
                                    _fileMessageDigest.update(bytes, 0, (int)bytesSkipped);
                                    bytesLeftToSkip -= bytesSkipped;
                                }
                                else {
                                    break;
                                }
                            }
                        }
                    }
                    else {
                        _log.v(TAG, "Uploading part " + i);
                        // uploadPart reads this block from the shared stream, advancing it to the
                        // start of the next block.
                        uploadPart(content, fileInputStream, i);
                        if (_cancelled) {
                            return;
                        }
                        callOnProgress();
                    }
                }
            }
            finally {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            }
            // Only here, after every block has passed through the file digest (read for skipped
            // blocks, through the Part for uploaded ones), is the whole-file checksum known in
            // this mode.
            if (!_doContentQuery) {
                _checkSum = Hex.encodeHex(_fileMessageDigest.digest(), false);
                _log.v(TAG, "File checksum = " + _checkSum);
            }
        }
        else {
            _log.v(TAG, "No parts need uploading");
        }
    }

    private void callOnProgress() {
        _callback.onProgress(getBytesUploaded(), getFileSize());
    }

    /**
     * Counts uploaded blocks as full blocks, except when all are done, when the exact size is used
     * because the last block may be shorter. Example: blockSize 10, size 25: two uploaded blocks
     * give 20, all three give 25. With no blocks yet both counts are 0, so it returns _size, which
     * is -1 for a new operation.
     */
    public long getBytesUploaded() {
        if (numPartsUploaded() == _blocks.size()) {
            return _size;
        }
        else {
            return ((long)numPartsUploaded()) * _blockSize;
        }
    }

    public long getFileSize() {
        return _size;
    }

    public String getLocalFilePath() {
        return _localFilePath;
    }

    public String getParentPath() {
        return _parentPath;
    }

    public String getRepositoryName() {
        return _repositoryName;
    }

    public String getName() {
        return _name;
    }

    public String getMediaType() {
        return _mediaType;
    }

    public int getBlockSize() {
        return _blockSize;
    }

    /**
     * A block counts as uploaded when it holds a content token.
     */
    private int numPartsUploaded() {
        int numPartsUploaded = 0;
        for(int i = 0; i < _blocks.size(); i++) {
            final Block block = (Block) _blocks.elementAt(i);
            if (block.contentToken != null) {
                numPartsUploaded++;
            }
        }
        return numPartsUploaded;
    }

    /**
     * Builds the multipart body for block i in memory and posts it. With content query on it sends
     * the block's checksum; otherwise it sends a chunk flag and takes the checksum from the stream
     * part afterwards. The size is sent either way.
     */
    private void uploadPart(final com.bridato.lcc.dv.user.useruid.Content content,
            FileInputStream fileInputStream, int i) throws Throwable {
        final Block block = (Block)_blocks.elementAt(i);
        Parts parts = new Parts();
        if (_doContentQuery) {
            parts.addPart(new Part("checksum", block._checksum));
        }
        else {
            parts.addPart(new Part("chunk", "true"));
        }
        parts.addPart(new Part("size", String.valueOf(block.size)));
        // Limits the part to at most one block of the shared stream; setPropagateClose(false)
        // keeps a close of this wrapper from closing the file stream the following blocks still
        // need.
        final BoundedInputStream boundedInputStream =
                new BoundedInputStream(fileInputStream, _blockSize);
        boundedInputStream.setPropagateClose(false);
        final Part streamPart;
        if (_doContentQuery) {
            streamPart =
                new Part(
                    "4b4020b71a4512cd56a9b9bad2073525402017b91ea62d31d37d894da75f5ecf",
                    boundedInputStream,
                    "tempupload",
                    _mediaType);
        }
        else {
            streamPart =
                new Part(
                    "4b4020b71a4512cd56a9b9bad2073525402017b91ea62d31d37d894da75f5ecf",
                    boundedInputStream,
                    "tempupload",
                    _mediaType,
                    _blockMessageDigest,
                    _fileMessageDigest);

        }
        parts.addPart(streamPart);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Writing the body reads the block from the file, so only after this can the stream part
        // give its checksum.
        parts.writeToOutputStream(baos);
        if (!_doContentQuery) {
            block._checksum = streamPart.getChecksum();
            _log.v(TAG, "Updated block of size = " + block.size
                    + " with checksum = " + block._checksum);
        }
        // The whole body is in memory, so its exact length is passed with the post.
        final byte[] bytes = baos.toByteArray();
        final InputStream byteInputStream = new ByteArrayInputStream(bytes);
        final Throwable throwable[] = new Throwable[1];
        throwable[0] = null;
        _restOperation =
                content.postAsContent(_userData,
                        new RESTCallback() {
                            // The token is stored only when the checksums agree. A mismatch
                            // fails the run with that exception, which is rethrown below.
                            public void onSuccess(RESTResponse response) {
                                Content content = (Content)response.getObject();
                                if (!_doContentQuery &&
                                     !content.getChecksum().equals(block._checksum)) {
                                    throwable[0] =
                                            new IllegalStateException(
                                                    "Checksum comparison failed");
                                }
                                else {
                                    block.contentToken = content.getContentToken();
                                }
                            }
                            public void onFailure(Throwable t) {
                                throwable[0] = t;
                            }
                            public void onProgress(long transferred, long total) {
                            }
                        },
                        _dv.getToken(),
                        byteInputStream,
                        bytes.length,
                        CONTENT_TYPE,
                        _dv.getAcceptHeader());
        _restOperation.run();
        // After a cancel, any error from the interrupted call is ignored and the caller's own
        // cancel check returns.
        if (!_cancelled && throwable[0] != null) {
            throw throwable[0];
        }
    }

    /**
     * Serializes the Files description to XML, wraps it as the single multipart part, and posts it
     * to the repository's file resource. A conflict mode of copy is sent when _solveConflicts is
     * set, otherwise none. Returns null if cancelled, otherwise the response, or throws the
     * recorded failure.
     */
    private RESTResponse createFile() throws Throwable {
        RESTResponse response = null;
        final RESTResponse restResponse[] = new RESTResponse[1];
        restResponse[0] = null;
        final Files files = createFilesObject();
        ByteArrayOutputStream filesOutputStream = new ByteArrayOutputStream();
        serializeFiles(files, filesOutputStream);
        final ByteArrayInputStream filesInputStream =
                new ByteArrayInputStream(filesOutputStream.toByteArray());
        final Parts parts = new Parts();
        parts.addPart(
                new Part(
                        "files",
                        filesInputStream,
                        "files",
                        _dv.getAcceptHeader()));
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        parts.writeToOutputStream(baos);
        final byte[] bytes = baos.toByteArray();
        final ByteArrayInputStream byteInputStream = new ByteArrayInputStream(bytes);
        final com.bridato.lcc.dv.user.useruid.repository.repository.File fileResource =
                new com.bridato.lcc.dv.user.useruid.repository.repository.File(_restDispatcher,
                        _httpUtils,
                        _dv.getDefaultServerURL(),
                        null,
                        null,
                        _dv.getUserUid(),
                        _repositoryName);
        final String conflictSolve;
        if (_solveConflicts) {
            conflictSolve = "copy";
        }
        else {
            conflictSolve = null;
        }
        final Throwable throwable[] = new Throwable[1];
        throwable[0] = null;
        _restOperation =
                fileResource.postAsFiles(_userData,
                        new RESTCallback() {
                            public void onSuccess(RESTResponse response) {
                                restResponse[0] = response;
                            }
                            public void onFailure(Throwable t) {
                                throwable[0] = t;
                            }
                            public void onProgress(long transferred, long total) {
                            }
                        },
                        _dv.getToken(),
                        byteInputStream,
                        bytes.length,
                        CONTENT_TYPE,
                        conflictSolve,
                        "true",
                        _dv.getAcceptHeader());
        _restOperation.run();
        if (!_cancelled) {
            if (throwable[0] != null) {
                throw throwable[0];
            }
            response = restResponse[0];
        }
        return response;
    }

    /**
     * Describes the one file to create. The token is either the whole-file token from the content
     * query or the block tokens joined by commas in file order: tokens a, b and c give "a,b,c",
     * and a single block gives just its token. The attributes are added as properties.
     */
    private Files createFilesObject() {
        final Files files = new Files();
        final File file = new File();
        file.setParentPath(_parentPath);
        file.setName(_name);
        file.setChecksum(_checkSum);
        file.setSize(new Long(_size));
        final StringBuffer contentTokens = new StringBuffer();
        if (_contentToken == null) {
            for(int i = 0; i < _blocks.size(); i++) {
                final Block block = (Block) _blocks.elementAt(i);
                contentTokens.append(block.contentToken);
                if (i < _blocks.size() - 1) {
                    contentTokens.append(",");
                }
            }
        }
        else {
            contentTokens.append(_contentToken);
        }
        file.setContentToken(contentTokens.toString());
        for(int i = 0; i < _clientAttributes.length; i++) {
            file.setProperty("clientAttribute", _clientAttributes[i]);
        }
        for(int i = 0; i < _systemAttributes.length; i++) {
            file.setProperty("systemAttribute", _systemAttributes[i]);
        }
        files.getFileList().addElement(file);
        return files;
    }

    /**
     * The flag is set first so loops between REST calls stop, then the current call is cancelled.
     */
    public void cancel() {
        _cancelled = true;
        if (_restOperation != null) {
            _restOperation.cancel();
        }
    }

    /**
     * Writes the Files object as a UTF-8 XML document, binding the empty prefix to the service
     * namespace so its elements are written without a prefix; the envelope does the object-to-XML
     * mapping.
     */
    private void serializeFiles(Files files, ByteArrayOutputStream filesOutputStream)
            throws XmlPullParserException, IOException {
        final XmlSerializer xmlSerializer = _xmlPullParserFactory.newSerializer();
        xmlSerializer.setOutput(filesOutputStream, "UTF-8");
        xmlSerializer.startDocument("UTF-8", null);
        xmlSerializer.setPrefix("", "http://dv.bridato.com/ns/1.0");
        _restDispatcher.getEnvelope().writeObject(xmlSerializer, files, null);
        xmlSerializer.endDocument();
        xmlSerializer.flush();
    }

}
