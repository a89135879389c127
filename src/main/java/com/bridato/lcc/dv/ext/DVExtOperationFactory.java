/*
 * Builds deferred operations against a playlist service and adapts their results to the LCC
 * callback types. Each new*Operation method returns a DVExtLCCOperation whose createRESTOperation
 * runs only when run is called. At that point it builds a resource object (Playlist, List,
 * SimpleUpdate or PlaylistUid) from the shared dispatcher, the HttpUtils, the configured server
 * URL and the current user UID, then starts a request with the current token and Accept header.
 * Responses pass through DVExtRESTCallback, which wraps successes in LCCResponse and maps failures
 * with ThrowableMapper. Deletes use a subclass that turns a 2xx RESTException into a success.
 */
package com.bridato.lcc.dv.ext;

import com.bridato.http.HttpUtils;
import com.bridato.lcc.LCCCallback;
import com.bridato.lcc.LCCObject;
import com.bridato.lcc.LCCOperation;
import com.bridato.lcc.LCCResponse;
import com.bridato.lcc.dv.ext.model.DVPObject;
import com.bridato.lcc.dv.ext.model.PlaylistDefinition;
import com.bridato.lcc.dv.ext.user.useruid.Playlist;
import com.bridato.lcc.dv.ext.user.useruid.playlist.PlaylistUid;
import com.bridato.lcc.dv.ext.user.useruid.playlist.playlistuid.List;
import com.bridato.lcc.dv.ext.user.useruid.playlist.playlistuid.SimpleUpdate;
import com.bridato.lcc.dv.model.DVObject;
import com.bridato.lcc.dv.model.Errors;
import com.bridato.lcc.platform.Configuration;
import com.bridato.lcc.platform.HttpManager;
import com.bridato.lcc.platform.Log;
import com.bridato.lcc.platform.Platform;
import com.bridato.lcc.util.ThrowableMapper;
import com.bridato.rest.RESTCallback;
import com.bridato.rest.RESTDispatcher;
import com.bridato.rest.RESTException;
import com.bridato.rest.RESTOperation;
import com.bridato.rest.RESTResponse;

import java.util.Date;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class DVExtOperationFactory {
    
    /**
     * Configuration key for the JSON switch: only a value equal to "true" ignoring case selects
     * JSON. An absent key or any other value selects XML, because "true".equalsIgnoreCase(null) is
     * false.
     */
    public static final String DV_EXT_CONFIG_USES_JSON = "useJSON";
    /**
     * Configuration key for the server URL that every operation hands to its resource object's
     * constructor.
     */
    public static final String DV_EXT_CONFIG_DEFAULT_SERVER = "defaultServer";
    
    private static final String TAG = "DVExtOperationFactory";

    private Configuration _config;
    private XmlPullParserFactory _xmlPullParserFactory;
    private Log _log;
    /**
     * Token and user UID stay mutable and are read through the getters when an operation runs, not
     * when it is created.
     */
    private String _token;
    private String _userUid;
    private boolean _useJSON;
    
    /**
     * Single dispatcher shared by every operation this factory creates.
     */
    RESTDispatcher _restDispatcher;
    private HttpUtils _httpUtils;
    
    /**
     * Create a factory for operating with the DV Extended app.
     * 
     * @param platform
     *            platform implementation
     * @param config
     *            configuration object
     * @param userUid
     *            user UID
     * @param token
     *            user's token
     */
    public DVExtOperationFactory(Platform platform,
            Configuration config,
            String userUid,
            String token) {

        // The JSON flag is read from configuration twice, here to pick the parser and in
        // createRESTDispatcher to pick the Accept header; both use the same case-insensitive
        // "true" test, so they stay in step.
        _config = config;
        // The log is fetched first because the constructor logs straight away.
        _log = platform.getLog();
        _log.v(TAG, "DV constructor");
        try {
            // The factory is requested by name, "json" or "xml", so the same pull-parser code path
            // reads either format.
            _xmlPullParserFactory = platform.getXmlPullParserFactory(
                    "true".equalsIgnoreCase(config.getValue(DV_EXT_CONFIG_USES_JSON)) ? "json" : "xml");
        } catch (XmlPullParserException e) {
            // The constructor declares no checked exceptions, so a parser-factory failure surfaces
            // as an unchecked RuntimeException that carries only the original message.
            throw new RuntimeException(e.getMessage());
        }

        // Must run before getAcceptHeader is used, because createRESTDispatcher is what sets
        // _useJSON.
        _restDispatcher = createRESTDispatcher(platform.getHttpManager(),
                _xmlPullParserFactory,
                _config,
                _log);
        
        // One HttpUtils instance is passed to every resource object built later.
        _httpUtils = new HttpUtils(platform);
        _token = token;
        _userUid = userUid;
    }
    
    /**
     * Also affects operations created earlier but not yet run, since createRESTOperation reads
     * getToken() at run time.
     */
    public void setToken(String token) {
        _token = token;
    }
    
    /**
     * As with setToken, pending operations pick up the new UID when they run.
     */
    public void setUserUid(String userUid) {
        _userUid = userUid;
    }
    
    public String getToken() {
        return _token;
    }
    
    public String getUserUid() {
        return _userUid;
    }
    
    /**
     * Sets _useJSON as a side effect and configures the parser factory it is given, then builds
     * the dispatcher with the model objects, the Errors class, the Accept header and the namespace
     * string.
     */
    private RESTDispatcher createRESTDispatcher(final HttpManager httpManager,
            final XmlPullParserFactory xmlPullParserFactory,
            final Configuration config,
            final Log log) {

        // For example, a configured value of "TRUE" sets this to true and selects the json Accept
        // header.
        _useJSON = "true".equalsIgnoreCase(config.getValue(DV_EXT_CONFIG_USES_JSON));
        // This is the same instance stored in _xmlPullParserFactory, so namespace awareness
        // applies to it as well.
        xmlPullParserFactory.setNamespaceAware(true);

        LCCObject[] lccObjects = new LCCObject[] { new DVPObject(), new DVObject() };
        // The Accept header array is computed here, after _useJSON was set above; calling
        // getAcceptHeader earlier would always yield the XML variant.
        return new RESTDispatcher(httpManager,
                lccObjects,
                (new Errors()).getClass(),
                xmlPullParserFactory,
                new String[] { getAcceptHeader() },
                "http://dv.bridato.com/ns/1.0", _log);
    }
    
    /**
     * Also passed as expectedMimeType on each request, so the per-call expected type matches the
     * dispatcher's Accept header.
     */
    String getAcceptHeader() {
        return _useJSON ? "application/vnd.bridato.dv-1.4+json" : "application/vnd.bridato.dv-1.4+xml";
    }
    
    /**
     * @param type
     * @param start
     * @param count
     * @param hideExpired
     * @param hideNotShared 
     * @param userData
     * @param callback
     * @return LCCOperation
     */
    public LCCOperation newPlaylistDefinitionListOperation(final String type, 
                                           final Integer start,
                                           final Integer count,
                                           final Boolean hideExpired,
                                           final Boolean hideNotShared,
                                           final Object userData,
                                           LCCCallback callback) {
        // The anonymous operation captures the arguments. Nothing is built or sent until run.
        return new DVExtLCCOperation(callback) {

            @Override
            public RESTOperation createRESTOperation() {
                // Optional filters are turned into strings only when given. For example, start 20
                // becomes "20", while a null start stays null.
                String startString = null;
                if (start != null)
                    startString = String.valueOf(start.intValue());
                
                String countString = null;
                if (count != null)
                    countString = String.valueOf(count.intValue());

                String hideExpiredString = null;
                if (hideExpired != null)
                    hideExpiredString = String.valueOf(hideExpired.booleanValue());
                
                String hideNotSharedString = null;
                if (hideNotShared != null)
                    hideNotSharedString = String.valueOf(hideNotShared.booleanValue());

                // A fresh resource object is built on every run, using the server URL and user UID
                // current at that moment.
                Playlist p = new Playlist(_restDispatcher,
                        _httpUtils,
                        getDefaultServerURL(), null, null,
                        getUserUid());
                
                // The caller's LCCCallback is wrapped so that REST results arrive as LCCResponse
                // objects or mapped throwables.
                return p.getAsPlaylistDefinitions(userData,
                        new DVExtRESTCallback(callback),
                        getToken(),
                        type,
                        startString,
                        countString,
                        hideExpiredString,
                        hideNotSharedString,
                        getAcceptHeader());
            }
        };

    }
    
    /**
     * @param playlistUid
     * @param sort
     * @param start
     * @param count
     * @param userData
     * @param callback
     * @return LCCOperation
     */
    public LCCOperation newPlaylistGetOperation(
            final String playlistUid,
            final String sort,
            final Integer start,
            final Integer count,
            final Object userData,
            final LCCCallback callback) {

        // The playlist UID and sort string are passed through unchanged. Only start and count need
        // conversion.
        return new DVExtLCCOperation(callback) {

            @Override
            public RESTOperation createRESTOperation() {
                String startString = null;
                if (start != null)
                    startString = String.valueOf(start.intValue());
                
                String countString = null;
                if (count != null)
                    countString = String.valueOf(count.intValue());

                // The List resource is addressed by both the current user UID and the given
                // playlist UID.
                List l = new List(_restDispatcher,
                        _httpUtils,
                        getDefaultServerURL(), null, null,
                        getUserUid(),
                        playlistUid);
                
                return l.getAsPlaylist(userData,
                        new DVExtRESTCallback(callback),
                        getToken(),
                        sort,
                        startString,
                        countString,
                        getAcceptHeader());
            }
        };
    }
    
    /**
     * The email and MSISDN arrays go to SimpleUpdate as they are, nulls included. Only days is
     * converted, for example 7 becomes "7".
     */
    public LCCOperation newPlaylistDefinitionSimpleUpdateOperation(
            final String playlistUid,
            final String[] addEmails,
            final String[] removeEmails,
            final String[] addMsisdnList,
            final String[] removeMsisdnList,
            final Integer days,
            final String messageSubject,
            final String message,
            final Object userData,
            LCCCallback callback) {
        
        return new DVExtLCCOperation(callback) {
            @Override
            public RESTOperation createRESTOperation() {
                String daysString = null;
                if (days != null)
                    daysString = String.valueOf(days.intValue());

                SimpleUpdate s = 
                    new SimpleUpdate(_restDispatcher,
                        _httpUtils,
                        getDefaultServerURL(), null, null,
                        getUserUid(),
                        playlistUid);
                
                // Returns whatever RESTOperation SimpleUpdate builds, which run then starts.
                return s.postAsPlaylistDefinition(
                        userData,
                        new DVExtRESTCallback(callback),
                        getToken(),
                        addEmails,
                        removeEmails,
                        addMsisdnList,
                        removeMsisdnList,
                        daysString,
                        messageSubject,
                        message,
                        getAcceptHeader());
            }
        };
    }

    /**
     * Makes POST request to create a new PlaylistDefinition resource.
     */
    public LCCOperation newPlaylistDefinitionCreateOperation(
            final String name,
            final String type,
            final String[] email,
            final String[] msisdn,
            final String[] repositoryPath,
            final Date expirationDate,
            final Object userData,
            LCCCallback callback) {

        return new DVExtLCCOperation(callback) {

            // Implements the abstract createRESTOperation even though no @Override annotation is
            // present.
            public RESTOperation createRESTOperation() {
                // The request body is assembled as a PlaylistDefinition object rather than as
                // query strings.
                PlaylistDefinition playlistDef = new PlaylistDefinition();
                playlistDef.setName(name);
                playlistDef.setType(type);
                
                // Each list is filled only when its array is non-null, by appending to the Vector
                // the getter returns.
                if (email != null) {
                    Vector emailVector = playlistDef.getEmailList();
                    addStringArrayToVector(emailVector, email);
                }
                
                if (msisdn != null) {
                    Vector msisdnVector = playlistDef.getMsisdnList();
                    addStringArrayToVector(msisdnVector, msisdn);
                }
                
                if (repositoryPath != null) {
                    Vector repositoryPathVector = playlistDef.getRepositoryPathList();
                    addStringArrayToVector(repositoryPathVector, repositoryPath);
                }
                
                // Set unconditionally, so a null expirationDate is stored as null.
                playlistDef.setExpirationDate(expirationDate);

                Playlist p = new Playlist(_restDispatcher,
                        _httpUtils,
                        getDefaultServerURL(), null, null,
                        getUserUid());

                return p.postAsPlaylistDefinition(userData,
                        new DVExtRESTCallback(callback),
                        getToken(),
                        playlistDef,
                        getAcceptHeader());
            }
        };
    }

    /**
     * Appends the array's elements in order and keeps duplicates. Despite the parameter names it
     * is also used for MSISDN and repository-path lists. The array must be non-null, which every
     * caller checks first.
     */
    private void addStringArrayToVector(Vector emailVector, final String[] email) {
        for (int i = 0; i < email.length; i++) {
            emailVector.addElement(email[i]);
        }
    }

    /**
     * @param playlistUid
     * @param userData
     * @param callback
     * @return LCCOperation
     */
    public LCCOperation newPlaylistDefinitionDeleteOperation(String playlistUid,
                                             Object userData,
                                             LCCCallback callback) {
        // Uses the delete-specific callback, so 2xx statuses reported as exceptions still count as
        // success.
        return new DVExtLCCOperation(callback) {
    
            @Override
            public RESTOperation createRESTOperation() {
                PlaylistUid obj = new PlaylistUid(_restDispatcher,
                        _httpUtils,
                        getDefaultServerURL(), null, null,
                        getUserUid(),
                        playlistUid);
                
                return obj.deleteAsLCCObject(userData,
                        new DVExtRESTDeleteCallback(callback),
                        getToken(),
                        getAcceptHeader());
            }
        };
    
    }

    /**
     * Inner class that reads the enclosing factory's dispatcher, HttpUtils, token and user UID
     * when the operation runs.
     */
    abstract class DVExtLCCOperation implements LCCOperation {
        RESTOperation _restOperation;
        private LCCCallback _callback;
        
        public DVExtLCCOperation(LCCCallback callback) {
            _callback = callback;
        }
     
        /**
         * Declared to throw Throwable. run catches anything it throws and reports it to the
         * callback.
         */
        protected abstract RESTOperation createRESTOperation() throws Throwable;
        
        /**
         * Any Throwable from building or starting the request goes to onFailure unmapped, unlike
         * failures delivered through DVExtRESTCallback.
         */
        public void run() {
            try {
                this._restOperation = createRESTOperation();
                this._restOperation.run();
            } catch (Throwable t) {
                _callback.onFailure(t);
            }
        }
        
        /**
         * Before run, or after building the request failed, _restOperation is null, so cancel does
         * nothing.
         */
        public void cancel() {
            if (_restOperation != null) {
                this._restOperation.cancel();
            }
        }
    }

    class DVExtRESTCallback implements RESTCallback {
        
        protected LCCCallback _callback;
        
        public DVExtRESTCallback(LCCCallback callback) {
            _callback = callback;
        }
        
        /**
         * Every successful REST response is wrapped in a new LCCResponse before it reaches the
         * caller.
         */
        public void onSuccess(RESTResponse response) {
            _callback.onSuccess(new LCCResponse(response));
        }

        public void onFailure(Throwable throwable) {
            // Throwables are converted by ThrowableMapper before the LCC callback sees them.
            _callback.onFailure(ThrowableMapper.mapThrowable(throwable));
        }

        /**
         * Progress counts are forwarded unchanged.
         */
        public void onProgress(long bytesTransferred, long totalBytes) {
            _callback.onProgress(bytesTransferred, totalBytes);
        }

    }
    
    class DVExtRESTDeleteCallback extends DVExtRESTCallback {

        public DVExtRESTDeleteCallback(LCCCallback callback) {
            super(callback);
        }
        
        /**
         * Some successful deletes arrive here as a RESTException, so the status code is checked
         * before the failure is reported.
         */
        public void onFailure(Throwable throwable) {
            if (throwable instanceof RESTException) {
                RESTException e = (RESTException) throwable;
                // For example, status 204 yields onSuccess with an LCCResponse built from the
                // exception, while 404 falls through to the mapped failure.
                if (e.getStatusCode() >= 200 && e.getStatusCode() < 300) {
                    _callback.onSuccess(new LCCResponse(e));
                    return;
                }
            }

            _callback.onFailure(ThrowableMapper.mapThrowable(throwable));
        }
        
    }
    
    /**
     * Read from configuration on each call, so each operation uses the value present when it runs.
     * An absent key yields whatever Configuration returns for it.
     */
    private String getDefaultServerURL() {
        return _config.getValue(DV_EXT_CONFIG_DEFAULT_SERVER);
    }
}
