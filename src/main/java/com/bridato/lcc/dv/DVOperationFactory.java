/*
 * Builds LCCOperation objects for a REST storage service: repositories, folders, files, search,
 * summaries, shares, usage, user profile, snapshots, content queries, uploads and downloads. Each
 * operation's run creates a resource model bound to the shared RESTDispatcher, HttpUtils, the
 * configured default server URL and the current user uid. It then asks that model for a
 * RESTOperation, passing the current token and the Accept header, and runs it. DVRESTCallback and
 * DVRESTDeleteCallback carry REST results back to the caller's LCCCallback. Token, user uid and
 * server URL are read when an operation runs, not when it is created. JSON or XML is chosen once,
 * in the constructor, and stays fixed.
 */
package com.bridato.lcc.dv;

import com.bridato.http.Hex;
import com.bridato.http.HttpUtils;
import com.bridato.lcc.LCCCallback;
import com.bridato.lcc.LCCObject;
import com.bridato.lcc.LCCOperation;
import com.bridato.lcc.LCCResponse;
import com.bridato.lcc.dv.model.Attribute;
import com.bridato.lcc.dv.model.DVObject;
import com.bridato.lcc.dv.model.Errors;
import com.bridato.lcc.dv.model.Files;
import com.bridato.lcc.dv.model.Folder;
import com.bridato.lcc.dv.user.useruid.Repository;
import com.bridato.lcc.dv.user.useruid.Search;
import com.bridato.lcc.dv.user.useruid.Share;
import com.bridato.lcc.dv.user.useruid.content.Query;
import com.bridato.lcc.platform.Configuration;
import com.bridato.lcc.platform.FileInputStream;
import com.bridato.lcc.platform.HttpManager;
import com.bridato.lcc.platform.Log;
import com.bridato.lcc.platform.MessageDigest;
import com.bridato.lcc.platform.Platform;
import com.bridato.lcc.util.ThrowableMapper;
import com.bridato.rest.RESTCallback;
import com.bridato.rest.RESTDispatcher;
import com.bridato.rest.RESTException;
import com.bridato.rest.RESTOperation;
import com.bridato.rest.RESTResponse;

import java.io.IOException;
import java.util.Date;

import org.kobjects.isodate.IsoDate;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class DVOperationFactory {

    /**
     * Tag passed to the platform Log with this class's messages.
     */
    private static final String TAG = "DVOperationFactory";

    // RESTDispatcher
    RESTDispatcher _restDispatcher;
    /**
     * Configuration keys read through _config: "useJSON" selects the wire format, "defaultServer"
     * is the base URL for every request, "bufferSize" is the I/O buffer handed to uploads and
     * downloads.
     */
    public final static String DV_CONFIG_USES_JSON = "useJSON";
    public final static String DV_CONFIG_DEFAULT_SERVER = "defaultServer";
    /**
     * Its value must parse as a decimal int; see getBufferSize.
     */
    public final static String DV_CONFIG_BUFFER_SIZE = "bufferSize";
    /**
     * Set only in the constructor, so the format cannot change later; the parser factory and the
     * dispatcher's Accept header both depend on it.
     */
    private boolean _useJSON = false;
    /**
     * Read by each operation inside createRESTOperation, so a setToken call before run still
     * reaches an operation that was already created.
     */
    private String _token;
    private String _userUid;


    /**
     * Media types sent as the Accept header and given to the dispatcher; getAcceptHeader picks one
     * by _useJSON.
     */
    private final static String DV_ACCEPT_HEADER_JSON = "application/vnd.bridato.dv-1.4+json";
    private final static String DV_ACCEPT_HEADER_XML = "application/vnd.bridato.dv-1.4+xml";
    
    private com.bridato.lcc.platform.Platform _platform;
    private Configuration _config;

    // Logger
    private Log _log;

    // HttpUtils
    private HttpUtils _httpUtils;

    /**
     * The one parser factory for this instance; it goes to the dispatcher and to every
     * UploadOperation, so configuring it affects both.
     */
    private XmlPullParserFactory _xmlPullParserFactory;

    /**
     * The order matters: _useJSON first, then the parser factory of that format, then the
     * dispatcher, which takes the Accept header derived from _useJSON.
     */
    public DVOperationFactory(Platform platform, Configuration config, String userUid, String token) {
        _platform = platform;
        _config = config;
        _log = platform.getLog();
        
        // equalsIgnoreCase with the literal on the left yields false for a missing (null) value,
        // so JSON is on only for "true" in any case, e.g. "TRUE"; "yes" or "1" mean XML.
        _useJSON = "true".equalsIgnoreCase(_config.getValue(DV_CONFIG_USES_JSON));
        _log.v(TAG,"DVOperationFactory constructor");
        
        try {
            // Asks the platform for a "json" or "xml" parser factory, so the same pull-parser code
            // reads either format.
            _xmlPullParserFactory = _platform.getXmlPullParserFactory(_useJSON ? "json" : "xml");
        } catch (XmlPullParserException e1) {
            // The checked exception is turned into an unchecked one, so a platform without the
            // parser makes construction fail; only the message is carried over.
            throw new RuntimeException(e1.getMessage());
        }
        // Must run after _useJSON is set, because createRESTDispatcher reads getAcceptHeader()
        // and the dispatcher keeps the header it is given.
        _restDispatcher = createRESTDispatcher(_platform.getHttpManager(), _xmlPullParserFactory,
                _config, _log);

        // Shared by every model and by uploads and downloads created later.
        _httpUtils = new HttpUtils(_platform);
        _token = token;
        _userUid = userUid;
    }

    /**
     * Affects operations that run after this call, including ones already created but not yet run,
     * because they read _token when they build their request.
     */
    public void setToken(String token) {
        _token = token;
    }
    
    /**
     * Read the same way as the token: each model is built with the uid current at run time.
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
     * Evaluated on every request, but _useJSON never changes after construction, so it always
     * returns the same header for one instance.
     */
    String getAcceptHeader(){
        return _useJSON ? DV_ACCEPT_HEADER_JSON : DV_ACCEPT_HEADER_XML;
    }

    // Forwards REST results to an LCCCallback
    class DVRESTCallback implements RESTCallback {
        /**
         * Protected so DVRESTDeleteCallback and the anonymous override in newFilesGetOperation can
         * report to the same caller callback.
         */
        protected LCCCallback _callback;

        public DVRESTCallback(LCCCallback callback) {
            _callback = callback;
        }

        /**
         * Wraps the REST response unchanged; status, headers and parsed object come from
         * RESTResponse.
         */
        public void onSuccess(RESTResponse response) {
            _callback.onSuccess(new LCCResponse(response));
        }

        public void onFailure(Throwable throwable) {
            // Failures are translated by ThrowableMapper before reaching the caller, so the caller
            // sees mapped exceptions rather than raw REST or I/O ones.
            _callback.onFailure(ThrowableMapper.mapThrowable(throwable));
        }
        
        @Override
        public void onProgress(long done, long total) {
            // Byte counts pass through untouched.
            _callback.onProgress(done, total);
        }
    }
    
    /**
     * Used by every delete operation in this class, because a delete reply with a 2xx status can
     * reach onFailure as a RESTException.
     */
    class DVRESTDeleteCallback extends DVRESTCallback {
        public DVRESTDeleteCallback(LCCCallback callback) {
            super(callback);
        }
        
        public void onFailure(Throwable throwable) {
            // A RESTException with a 2xx status is reported as a success LCCResponse.
            // Anything else is reported as a failure.
            if (throwable instanceof RESTException) {
                RESTException restException = (RESTException)throwable;
                // 2xx result codes indicate success.
                if ( restException.getStatusCode() >= 200 &&
                     restException.getStatusCode() < 300 ) {
                    // The exception itself is the source of the response; e.g. status 204 calls
                    // onSuccess and returns, while 404 or 300 falls through to the mapped failure
                    // below.
                    _callback.onSuccess(new LCCResponse(restException));
                    return;
                }
            }
            // Reached for a non-REST throwable and for a RESTException outside 200..299.
            _callback.onFailure(ThrowableMapper.mapThrowable(throwable));
        }
    }

     /**
      * Called once from the constructor; the dispatcher it returns is shared by every operation
      * this factory creates.
      */
     private RESTDispatcher createRESTDispatcher(HttpManager httpManager,
             XmlPullParserFactory factory, Configuration localConfig, Log logger){

        // Prototypes of the objects a successful reply may parse into.
        LCCObject[] successObjects = { new DVObject() };
        // Class that error replies are parsed into.
        Class<?> errorResponse = new Errors().getClass();
        // Holds only the header current at construction, which is why _useJSON must be set before
        // this runs.
        String[] responseHeaders = { getAcceptHeader() };
        // Namespace used for elements that carry no namespace of their own.
        String defaultNamespace = "http://dv.bridato.com/ns/1.0";
        // Changes the shared factory in place, so parsers later made by UploadOperation from
        // _xmlPullParserFactory are namespace-aware too.
        factory.setNamespaceAware(true);
        return new RESTDispatcher(httpManager, successObjects, errorResponse, 
                factory, responseHeaders, defaultNamespace,
                _log);           
    }

    // LCCOperation that creates and runs a RESTOperation.
    abstract class DVLCCOperation implements LCCOperation {
        /**
         * The caller's callback, used here only when building or running the request throws.
         */
        private LCCCallback _callback;
        /**
         * Null until run has built the request; cancel relies on this.
         */
        RESTOperation _restOperation;

        public DVLCCOperation(LCCCallback callback) {
            _callback = callback;
        }

        /**
         * The REST operation is built here, not in the constructor, so token, uid and server URL
         * are read at run time and any exception from building it reaches the callback.
         */
        public void run() {
            try {
                _restOperation = createRESTOperation();
                _restOperation.run();
            } catch (Throwable t) {
                // Throwables from createRESTOperation or from starting the request are passed on
                // as they are, without ThrowableMapper; failures reported by the dispatcher go
                // through DVRESTCallback and are mapped.
                _callback.onFailure(t);
            }
        }

        /**
         * Does nothing if run has not built the request yet; a later run still sends it.
         */
        public void cancel() {
            if (null != _restOperation) {
                _restOperation.cancel();
            }
        }

        /**
         * Each factory method implements this to build one resource model and return its request;
         * any throwable it raises goes to onFailure.
         */
        protected abstract RESTOperation createRESTOperation() throws Throwable;
    }

    /**
     * Lists all repositories of the current user through the user-level Repository model.
     */
    public LCCOperation newRepositoryListOperation(final Object userData, final LCCCallback callback) {
        return new DVLCCOperation(callback) {
            protected RESTOperation createRESTOperation() throws Throwable {
                // The two null arguments are passed the same way by every model in this class.
                Repository repositoryModel = new Repository(_restDispatcher,
                                                       _httpUtils,
                                                       getDefaultServerURL(),
                                                       null, null,
                                                       _userUid
                                                       );
                // Uses DVRESTCallback, so the list arrives as LCCResponse on success and as a
                // mapped throwable on failure.
                return repositoryModel.getAsRepositories(userData, new DVRESTCallback(callback), _token, getAcceptHeader());
            }
        };
    }

    /**
     * Creates a repository named repositoryName at the user-level collection.
     */
    public LCCOperation newRepositoryCreateOperation(final String repositoryName, final Object userData,
            final LCCCallback callback) {
            return new com.bridato.lcc.dv.DVOperationFactory.DVLCCOperation(callback) {

                protected RESTOperation createRESTOperation() throws Throwable {
                    Repository repositoryModel = new Repository(_restDispatcher,
                                                           _httpUtils,
                                                           getDefaultServerURL(),
                                                           null, null,
                                                           _userUid
                                                           );
                    // The name goes in the request, not the model's path; the model has no
                    // repository name.
                    return repositoryModel.postAsRepository(userData, new DVRESTCallback(callback), _token, repositoryName, getAcceptHeader());
                }
            };
        }

    // ---------------------------------------------------------------------------------------------------------------------
    public LCCOperation newRepositoryGetOperation(final String repositoryName, final Object userData,
            final LCCCallback callback) {
            // Fetches one repository by name through the repository-scoped model.
            return new com.bridato.lcc.dv.DVOperationFactory.DVLCCOperation(callback) {

                protected RESTOperation createRESTOperation() throws Throwable {
                    // Unlike the list and create methods, this model takes repositoryName and
                    // addresses that one repository.
                    com.bridato.lcc.dv.user.useruid.repository.Repository repositoryModel = 
                            new com.bridato.lcc.dv.user.useruid.repository.Repository(
                                                           _restDispatcher,
                                                           _httpUtils,
                                                           getDefaultServerURL(),
                                                           null, null,
                                                           _userUid,
                                                           repositoryName
                                                           );
                    return repositoryModel.getAsRepository(userData, new DVRESTCallback(callback), _token, getAcceptHeader());
                }
            };
        }

    // ---------------------------------------------------------------------------------------------------------------------
    public LCCOperation newRepositoryUpdateOperation(final String currentRepositoryName, final String newRepositoryName,
            final Object userData, final LCCCallback callback) {
            // Same post call as create, but made on a model addressed by the current name.
            return new com.bridato.lcc.dv.DVOperationFactory.DVLCCOperation(callback) {

                protected RESTOperation createRESTOperation() throws Throwable {
                    // The model is built from currentRepositoryName, so the request goes to the
                    // existing repository.
                    com.bridato.lcc.dv.user.useruid.repository.Repository repositoryModel = 
                            new com.bridato.lcc.dv.user.useruid.repository.Repository(
                                                           _restDispatcher,
                                                           _httpUtils,
                                                           getDefaultServerURL(),
                                                           null, null,
                                                           _userUid,
                                                           currentRepositoryName
                                                           );
                    // newRepositoryName is what gets posted.
                    return repositoryModel.postAsRepository(userData, new DVRESTCallback(callback), _token, newRepositoryName, getAcceptHeader());
                }
            };
        }

    // ---------------------------------------------------------------------------------------------------------------------
    public LCCOperation newRepositoryDeleteOperation(final String repositoryName, final Object userData, final LCCCallback callback) {
        // Deletes one repository; results go through DVRESTDeleteCallback, so a 2xx reply reported
        // as an error still counts as success.
        return new com.bridato.lcc.dv.DVOperationFactory.DVLCCOperation(callback) {

            protected RESTOperation createRESTOperation() throws Throwable {
                com.bridato.lcc.dv.user.useruid.repository.Repository repositoryModel = 
                        new com.bridato.lcc.dv.user.useruid.repository.Repository(
                                                       _restDispatcher,
                                                       _httpUtils,
                                                       getDefaultServerURL(),
                                                       null, null,
                                                       _userUid,
                                                       repositoryName
                                                       );
                return repositoryModel.deleteAsLCCObject(userData, new DVRESTDeleteCallback(callback), _token, getAcceptHeader());
            }
        };
    }
    
    // ---------------------------------------------------------------------------------------------------------------------
    public LCCOperation newFolderCreateOperation(final String repositoryName, final String folderPath, final String folderName,
            final Object userData, final LCCCallback callback) {
            // Creates a folder named folderName under folderPath in repositoryName.
            return new com.bridato.lcc.dv.DVOperationFactory.DVLCCOperation(callback) {

                protected RESTOperation createRESTOperation() throws Throwable {
                    com.bridato.lcc.dv.user.useruid.repository.repository.Folder folderModel = 
                            new com.bridato.lcc.dv.user.useruid.repository.repository.Folder(
                                                           _restDispatcher,
                                                           _httpUtils,
                                                           getDefaultServerURL(),
                                                           null, null,
                                                           _userUid,
                                                           repositoryName
                                                           );
                    // Name and parent path are both sent in the request; the model only knows the
                    // repository.
                    return folderModel.postAsFolder(userData, new DVRESTCallback(callback), _token, folderName, folderPath, getAcceptHeader());
                }
            };
        }

    // ---------------------------------------------------------------------------------------------------------------------
    public LCCOperation newFolderCreateOperation(final String repositoryName, final Folder folderModel,
            final Object userData, final LCCCallback callback) {
            // Overload that posts a prepared model.Folder object instead of name and path.
            return new com.bridato.lcc.dv.DVOperationFactory.DVLCCOperation(callback) {

                protected RESTOperation createRESTOperation() throws Throwable {
                    // The local is named folder because the parameter already uses folderModel;
                    // don't swap the two.
                    com.bridato.lcc.dv.user.useruid.repository.repository.Folder folder = 
                            new com.bridato.lcc.dv.user.useruid.repository.repository.Folder(
                                                           _restDispatcher,
                                                           _httpUtils,
                                                           getDefaultServerURL(),
                                                           null, null,
                                                           _userUid,
                                                           repositoryName
                                                           );
                    // Passes the caller's model.Folder object as the request content.
                    return folder.postAsFolder(userData, new DVRESTCallback(callback), _token, folderModel, getAcceptHeader());
                }
            };
        }
    
    // ---------------------------------------------------------------------------------------------------------------------
    public LCCOperation newFolderGetOperation(final String repositoryName, final String folderPath, final String versionUid,
            final Boolean showDeleted, final String sort,
            final Integer start, final Integer count, final String filter,
            final Object userData, final LCCCallback callback) {
            // Reads a folder listing; each optional argument may be null, and nulls are passed as
            // null strings.
            return new com.bridato.lcc.dv.DVOperationFactory.DVLCCOperation(callback) {

                protected RESTOperation createRESTOperation() throws Throwable {
                    com.bridato.lcc.dv.user.useruid.repository.repository.Folder folderModel = 
                            new com.bridato.lcc.dv.user.useruid.repository.repository.Folder(
                                                           _restDispatcher,
                                                           _httpUtils,
                                                           getDefaultServerURL(),
                                                           null, null,
                                                           _userUid,
                                                           repositoryName
                                                           );
                    // E.g. showDeleted=Boolean.TRUE, start=0, count=50 become "true", "0", "50"; a
                    // null count stays null.
                    return folderModel.getAsFolder(userData, new DVRESTCallback(callback), _token, folderPath, versionUid,
                                                   getBooleanString(showDeleted), sort, 
                                                   getIntegerString(start), getIntegerString(count),
                                                   filter, getAcceptHeader());
                }
            };
        }

    // ---------------------------------------------------------------------------------------------------------------------
    public LCCOperation newFolderDeleteOperation(final String repositoryName, final String[] folderPaths, final Boolean purge,
            final Object userData, final LCCCallback callback) {
        // Deletes several folders of one repository in one request.
        return new com.bridato.lcc.dv.DVOperationFactory.DVLCCOperation(callback) {

            protected RESTOperation createRESTOperation() throws Throwable {
                com.bridato.lcc.dv.user.useruid.repository.repository.Folder folderModel = 
                        new com.bridato.lcc.dv.user.useruid.repository.repository.Folder(
                                                       _restDispatcher,
                                                       _httpUtils,
                                                       getDefaultServerURL(),
                                                       null, null,
                                                       _userUid,
                                                       repositoryName
                                                       );
                // purge null is sent as a null string; the delete callback turns 2xx error replies
                // into success.
                return folderModel.deleteAsLCCObject(userData, new DVRESTDeleteCallback(callback), _token, folderPaths, getBooleanString(purge), getAcceptHeader());
            }
        };
    }

    // Converts an optional Boolean to a request parameter string
    private String getBooleanString(Boolean bool) {
        // Uses the primitive value, so Boolean.FALSE gives "false" and null gives null rather than
        // "null".
        return (null == bool) ? null : String.valueOf(bool.booleanValue());
    }

    // Converts an optional Integer to a request parameter string
    private String getIntegerString(Integer integer) {
        // E.g. 25 gives "25" and null gives null; negatives pass through as "-25".
        return (null == integer) ? null : integer.toString();
    }
    
    // Converts an optional Date to a request parameter string
    private String getDateString(Date date) {
        // ISO 8601 in UTC, as DataModelSerializer writes every other date
        return (null == date) ? null : IsoDate.dateToString(date, IsoDate.DATE_TIME);
    }

    // ---------------------------------------------------------------------------------------------------------------------
    public LCCOperation newRepositoryFolderGetOperation(final String[] repositoryPaths, final Boolean showDeleted,
            final String sort, final Integer start, final Integer count,
            final String filter,
            final Object userData, final LCCCallback callback) {
            // Reads folders across repositories, addressed by repositoryPaths, through the
            // user-level Folder model.
            return new com.bridato.lcc.dv.DVOperationFactory.DVLCCOperation(callback) {

                protected RESTOperation createRESTOperation() throws Throwable {
                    // The user-level model takes no repository name; the paths in the call pick
                    // the folders.
                    com.bridato.lcc.dv.user.useruid.Folder folderModel = new com.bridato.lcc.dv.user.useruid.Folder(_restDispatcher,
                                                    _httpUtils,
                                                    getDefaultServerURL(),
                                                    null, null,
                                                    _userUid
                                                    );
                    // Same conversions as newFolderGetOperation: nulls stay null, values become
                    // decimal or "true"/"false".
                    return folderModel.getAsFolder(userData, new DVRESTCallback(callback), _token, repositoryPaths, getBooleanString(showDeleted), 
                                                   sort, getIntegerString(start), getIntegerString(count), 
                                                   filter, getAcceptHeader());
                }
            };
        }

    // ---------------------------------------------------------------------------------------------------------------------
    public LCCOperation newFilesGetOperation(final String repositoryName, final String[] filePaths,
            final String versionUid, final Boolean showDeleted, final Object userData,
            final LCCCallback callback) {
            // Reads metadata of one or more files; the result is always delivered to the caller as
            // Files or as the response's own object.
            return new com.bridato.lcc.dv.DVOperationFactory.DVLCCOperation(callback) {

                protected RESTOperation createRESTOperation() throws Throwable {
                    com.bridato.lcc.dv.user.useruid.repository.repository.File fileModel = 
                            new com.bridato.lcc.dv.user.useruid.repository.repository.File(
                                                       _restDispatcher,
                                                       _httpUtils,
                                                       getDefaultServerURL(),
                                                       null, null,
                                                       _userUid,
                                                       repositoryName
                                                       );
                    // An anonymous subclass replaces onSuccess only; failures and progress keep
                    // DVRESTCallback's handling.
                    return fileModel.getAsFiles(userData, new DVRESTCallback(callback)
                    {
                        public void onSuccess(RESTResponse response) {
                            // A request can be answered with a single model.File instead of a
                            // Files list.
                            if ( response.getObject() instanceof com.bridato.lcc.dv.model.File ) {
                                // Wrap a single file result in a Files object
                                Files files = new Files();
                                files.setProperty("file", response.getObject());
                                // Keeps the original status and headers and passes null as the
                                // last argument, so callers can treat one file and many files
                                // alike.
                                _callback.onSuccess(new LCCResponse(response.getStatusCode(), response.getHeaders(), files, null));
                            }
                            else {
                                // Any other object, including Files, is passed through unchanged.
                                _callback.onSuccess(new LCCResponse(response));
                            }
                        }
                    }, _token, filePaths, getBooleanString(showDeleted), versionUid, getAcceptHeader());
                }
            };
        }

    // ---------------------------------------------------------------------------------------------------------------------
    public LCCOperation newFileDeleteOperation(final String repositoryName, final String[] filePaths, final Boolean purge,
            final Object userData, final LCCCallback callback) {
        // Deletes several files of one repository; purge handling matches
        // newFolderDeleteOperation.
        return new com.bridato.lcc.dv.DVOperationFactory.DVLCCOperation(callback) {

            protected RESTOperation createRESTOperation() throws Throwable {
                com.bridato.lcc.dv.user.useruid.repository.repository.File fileModel = 
                        new com.bridato.lcc.dv.user.useruid.repository.repository.File(
                                                       _restDispatcher,
                                                       _httpUtils,
                                                       getDefaultServerURL(),
                                                       null, null,
                                                       _userUid,
                                                       repositoryName
                                                       );
                return fileModel.deleteAsLCCObject(userData, new DVRESTDeleteCallback(callback), _token, filePaths, getBooleanString(purge), getAcceptHeader());
            }
        };
    }

    // ---------------------------------------------------------------------------------------------------------------------
    public LCCOperation newSearchOperation(final String query, final String sort,
            final Integer start, final Integer count, final String[] repositories,
            final Object userData, final LCCCallback callback) {
            // Runs a search query, optionally limited to the named repositories.
            return new com.bridato.lcc.dv.DVOperationFactory.DVLCCOperation(callback) {

                protected RESTOperation createRESTOperation() throws Throwable {
                    Search searchModel = new Search(_restDispatcher,
                                                    _httpUtils,
                                                    getDefaultServerURL(),
                                                    null, null,
                                                    _userUid
                                                    );
                    // start and count are sent as strings or null, like the folder listings.
                    return searchModel.getAsSearchResults(userData, new DVRESTCallback(callback), _token, query,
                                                          sort, getIntegerString(start),
                                                          getIntegerString(count), repositories, getAcceptHeader());
                }
            };
    }

    // ---------------------------------------------------------------------------------------------------------------------
    public LCCOperation newSearchSummaryOperation(final String field, final String sort, final Integer start, final Integer count, final String repositoryName, final Object userData, final LCCCallback callback) {
        // Summary of a field, either over all repositories or over one.
        return new com.bridato.lcc.dv.DVOperationFactory.DVLCCOperation(callback) {
              
            protected RESTOperation createRESTOperation() throws Throwable {
                // One callback serves whichever branch is taken.
                RESTCallback restCallback = new DVRESTCallback(callback);
                // A null repositoryName selects the user-level summary; any other value, even an
                // empty string, takes the repository-scoped model below.
                if ( null == repositoryName ) {
                    com.bridato.lcc.dv.user.useruid.Summary summaryModel = 
                            new com.bridato.lcc.dv.user.useruid.Summary(_restDispatcher,
                                                                       _httpUtils,
                                                                       getDefaultServerURL(),
                                                                       null, null,
                                                                       _userUid
                                                                       );
                    return summaryModel.getAsSummaryResults(userData, restCallback, _token, field,  sort, getIntegerString(start), getIntegerString(count), getAcceptHeader());
                }
                // Reached only with a non-null repositoryName.
                com.bridato.lcc.dv.user.useruid.repository.repository.Summary summaryModel = 
                        new com.bridato.lcc.dv.user.useruid.repository.repository.Summary(
                                                          _restDispatcher,
                                                          _httpUtils,
                                                          getDefaultServerURL(),
                                                          null, null,
                                                          _userUid,
                                                          repositoryName
                                                          );
                return summaryModel.getAsSummaryResults(userData, restCallback, _token, field,  sort, getIntegerString(start), getIntegerString(count), getAcceptHeader());
            }
        };
    }
    
    // ---------------------------------------------------------------------------------------------------------------------
    public LCCOperation newShareCreateOperation(final String[] repositoryPaths, final String[] emails, final String[] msisdns,
            final Date expirationDate, final String description, final String password, final String message,
            final Object userData, final LCCCallback callback) {
        // Shares repositoryPaths with the given email addresses and/or msisdns.
        return new com.bridato.lcc.dv.DVOperationFactory.DVLCCOperation(callback) {

            protected RESTOperation createRESTOperation() throws Throwable {
                // Checked here so the error is reported through the callback
                if ( (null == emails || 0 == emails.length) && (null == msisdns || 0 == msisdns.length) ) {
                    throw new IllegalArgumentException("At least one email or msisdn must be specified");
                }
                // Built only after the recipient check, so no model is created for an invalid
                // share.
                Share shareModel = new Share(_restDispatcher,
                                             _httpUtils,
                                             getDefaultServerURL(),
                                             null, null,
                                             _userUid);

                // A null expirationDate is sent as null; otherwise it is formatted by
                // getDateString.
                return shareModel.postAsShare(userData, new DVRESTCallback(callback), _token, repositoryPaths, emails,
                                              msisdns, getDateString(expirationDate), description, password, message,
                                              getAcceptHeader());
            }
        };
    }

    // -----------------------------------------------------------------------------------------------------------------------
    public LCCOperation newUsageGetOperation(final Object userData, final LCCCallback callback) {
        // Reads the user's usage figures; takes no arguments besides the callback.
        return new com.bridato.lcc.dv.DVOperationFactory.DVLCCOperation(callback) {

            protected RESTOperation createRESTOperation() throws Throwable {
                com.bridato.lcc.dv.user.useruid.Usage usageModel = new com.bridato.lcc.dv.user.useruid.Usage(_restDispatcher,
                                                                                         _httpUtils,
                                                                                         getDefaultServerURL(),
                                                                                         null, null,
                                                                                         _userUid);
                return usageModel.getAsUsage(userData, new DVRESTCallback(callback), _token, getAcceptHeader());
            }
        };
    }

    // -----------------------------------------------------------------------------------------------------------------------
    public LCCOperation newProfileGetOperation(final Object userData, final LCCCallback callback) {
        // Reads the current user's profile through the UserUid model.
        return new com.bridato.lcc.dv.DVOperationFactory.DVLCCOperation(callback) {

            protected RESTOperation createRESTOperation() throws Throwable {
                com.bridato.lcc.dv.user.UserUid userModel = new com.bridato.lcc.dv.user.UserUid(_restDispatcher,
                                                                                              _httpUtils,
                                                                                              getDefaultServerURL(),
                                                                                              null, null,
                                                                                              _userUid
                                                                                              );
                return userModel.getAsUser(userData, new DVRESTCallback(callback), _token, getAcceptHeader());
            }

        };
    }

    // -----------------------------------------------------------------------------------------------------------------------
    public LCCOperation newUpdateOperation(final String password, final String firstName, 
                                           final String lastName, final String email, 
                                           final String notificationMethod, final Object userData, 
                                           final LCCCallback callback) {
        // Updates profile fields of the current user through the same UserUid model as
        // newProfileGetOperation.
        return new com.bridato.lcc.dv.DVOperationFactory.DVLCCOperation(callback) {

            protected RESTOperation createRESTOperation() throws Throwable {
                com.bridato.lcc.dv.user.UserUid userModel = new com.bridato.lcc.dv.user.UserUid(_restDispatcher,
                                                                                              _httpUtils,
                                                                                              getDefaultServerURL(),
                                                                                              null, null,
                                                                                              _userUid
                                                                                              );
                // Each field is passed as given, null included.
                return userModel.postAsUser(userData, new DVRESTCallback(callback), _token, password, firstName, lastName,
                                            email, notificationMethod, getAcceptHeader());
            }

        };
    }

    // -----------------------------------------------------------------------------------------------------------------------
    public LCCOperation newSnapshotCreateOperation(final String repositoryName, final String snapshotName, final String[] paths, final Object userData, final LCCCallback callback) {
        // Creates a snapshot named snapshotName of the given paths in one repository.
        return new com.bridato.lcc.dv.DVOperationFactory.DVLCCOperation(callback) {

            protected RESTOperation createRESTOperation() throws Throwable {
                com.bridato.lcc.dv.user.useruid.repository.repository.Snapshot snapshotModel = 
                        new com.bridato.lcc.dv.user.useruid.repository.repository.Snapshot(
                                                           _restDispatcher,
                                                           _httpUtils,
                                                           getDefaultServerURL(),
                                                           null, null,
                                                           _userUid,
                                                           repositoryName
                                                           );
                return snapshotModel.postAsSnapshot(userData, new DVRESTCallback(callback), _token, snapshotName, paths, getAcceptHeader());
            }

        };
    }

    // -----------------------------------------------------------------------------------------------------------------------
    public LCCOperation newSnapshotDeleteOperation(final String repositoryName, final String snapshotUid, final Object userData, final LCCCallback callback) {
        // Deletes a snapshot, addressed by repository and snapshotUid on the SnapshotUid model.
        return new com.bridato.lcc.dv.DVOperationFactory.DVLCCOperation(callback) {

            protected RESTOperation createRESTOperation() throws Throwable {
                com.bridato.lcc.dv.user.useruid.repository.repository.snapshot.SnapshotUid snapshotUidModel = 
                        new com.bridato.lcc.dv.user.useruid.repository.repository.snapshot.SnapshotUid(
                                                                  _restDispatcher,
                                                                  _httpUtils,
                                                                  getDefaultServerURL(),
                                                                  null, null,
                                                                  _userUid,
                                                                  repositoryName,
                                                                  snapshotUid
                                                                  );
                // Uses DVRESTDeleteCallback, so a 2xx reply arriving as an error still reports
                // success.
                return snapshotUidModel.deleteAsLCCObject(userData, new DVRESTDeleteCallback(callback), _token, getAcceptHeader());
            }
        };
    }

    // -----------------------------------------------------------------------------------------------------------------------
    public LCCOperation newSnapshotListOperation(final String repositoryName, final Object userData, final LCCCallback callback) {
        // Lists snapshots of one repository through the collection model Snapshot, not
        // SnapshotUid.
        return new com.bridato.lcc.dv.DVOperationFactory.DVLCCOperation(callback) {

            protected RESTOperation createRESTOperation() throws Throwable {
                com.bridato.lcc.dv.user.useruid.repository.repository.Snapshot snapshotModel = 
                        new com.bridato.lcc.dv.user.useruid.repository.repository.Snapshot(
                                                           _restDispatcher,
                                                           _httpUtils,
                                                           getDefaultServerURL(),
                                                           null, null,
                                                           _userUid,
                                                           repositoryName
                                                           );
                return snapshotModel.getAsSnapshots(userData, new DVRESTCallback(callback), _token, getAcceptHeader());
            }

        };
    }

    // -----------------------------------------------------------------------------------------------------------------------
    public LCCOperation newSnapshotGetOperation(final String repositoryName, final String snapshotUid, final Object userData, final LCCCallback callback) {
        // Reads one snapshot through the same SnapshotUid model as delete.
        return new com.bridato.lcc.dv.DVOperationFactory.DVLCCOperation(callback) {

            protected RESTOperation createRESTOperation() throws Throwable {
                com.bridato.lcc.dv.user.useruid.repository.repository.snapshot.SnapshotUid snapshotUidModel = 
                        new com.bridato.lcc.dv.user.useruid.repository.repository.snapshot.SnapshotUid(
                                                                  _restDispatcher,
                                                                  _httpUtils,
                                                                  getDefaultServerURL(),
                                                                  null, null,
                                                                  _userUid,
                                                                  repositoryName,
                                                                  snapshotUid
                                                                  );
                return snapshotUidModel.getAsSnapshot(userData, new DVRESTCallback(callback), _token, getAcceptHeader());
            }

        };
    }
    
    /**
     * Download from a snapshot; it passes snapshotId, while alternateUid and versionUid are null.
     */
    public DownloadOperation newDownloadOperation(final String repositoryName, final String snapshotId, final String remotePath,
    		final String localFilePath, final String checksum, final Object userData, final LCCCallback callback) {
        // getBufferSize is read now, when the operation is created, unlike the server URL, which
        // models read at run time; a bad bufferSize throws here, to the caller.
        return new DownloadOperation(this, remotePath, null, null, _restDispatcher, _httpUtils,
                                      repositoryName, snapshotId, userData, callback, localFilePath,
                                      getBufferSize(), _platform, checksum);
    }

    /**
     * Static, so it can be called without a factory; returns the SHA-256 of the file's bytes as a
     * 64-character hex string (32 bytes, two characters each).
     */
    public static String calculateChecksum(Platform platform, String filePath) throws IOException {
        FileInputStream fis = null;
        try {
        	fis = platform.getFileStreamFactory().newFileInputStream(filePath);
        	// The file is read in 8192-byte chunks, so large files are never loaded whole.
        	byte[] buf = new byte[8192];
	        MessageDigest md = platform.createMessageDigest("SHA-256");
	        int read = 0;
	        // The loop ends when read returns 0 or less; an empty file hashes the empty input.
	        while ( (read = fis.read(buf)) > 0 ) {
	        	md.update(buf, 0, read);
	        }
	        fis.close();
	        // digest finishes the hash, so it is called only after every chunk is added.
	        byte[] digest = md.digest();
	        return Hex.encodeHex(digest, false);
        }
        catch (IOException ioe) {
        	// The IOException is rethrown unchanged; the finally block still runs.
        	throw ioe;
        }
    	finally {
        	// The stream is null if opening failed, so nothing is closed then.
        	if ( null != fis ) {
        		fis.close();
        	}
        }
    }

    /**
     * Asks the server whether content with the local file's checksum is already known.
     */
    public LCCOperation newContentQueryOperation(final String filePath, final Object userData, final LCCCallback callback) {
        return new com.bridato.lcc.dv.DVOperationFactory.DVLCCOperation(callback) {

            protected RESTOperation createRESTOperation() throws Throwable {
                // The file is hashed inside run, so the read happens on the thread that runs the
                // operation, and an IOException reaches the callback unmapped.
                String checksum = calculateChecksum(_platform, filePath);
                Query queryModel = new Query(_restDispatcher,
                                             _httpUtils,
                                             getDefaultServerURL(),
                                             null, null,
                                             _userUid
        );
                // Sends a one-element array with that checksum.
                return queryModel.postAsContents(userData, new DVRESTCallback(callback), _token, new String[] { checksum }, getAcceptHeader());
            }

        };
    }

    /**
     * Shortcut overload: content query on, conflict solving off, no client or system attributes.
     */
    public UploadOperation newUploadOperation(final String repositoryName, final String parentPath, 
                                              final String name,
                                              final String localFilePath, final String mediaType, final int blockSize, 
                                              final Object userData, final LCCCallback callback) {
        // The boolean arguments are true then false, in the same positions as doContentQuery and
        // solveConflicts in the full overload below.
        return new UploadOperation(this, repositoryName, parentPath, name, localFilePath,  
                                    mediaType, blockSize, getBufferSize(), true, false,  null, null, 
                                    userData, callback, _xmlPullParserFactory, _restDispatcher, 
                                    _httpUtils, _platform,_config); 
    }    

    /**
     * Full upload overload; every option is passed through as given.
     */
    public UploadOperation newUploadOperation(final String repositoryName, final String parentPath, final String name,
            final String localFilePath, final String mediaType, final int blockSize, final boolean doContentQuery, final boolean solveConflicts,
            final Attribute[] clientAttributes, final Attribute[] systemAttributes, final Object userData, final LCCCallback callback) {
        // Receives this factory plus the shared parser factory, dispatcher, HttpUtils, platform
        // and configuration.
        return new UploadOperation(this, repositoryName, parentPath, name, localFilePath,  
                                    mediaType, blockSize, getBufferSize(), doContentQuery, solveConflicts,  clientAttributes, systemAttributes, 
                                    userData, callback, _xmlPullParserFactory, _restDispatcher, 
                                    _httpUtils, _platform,_config); 
    }
    
    /**
     * Builds an upload from a byte array instead of separate parameters.
     */
    public UploadOperation newUploadOperation(final byte[] operationBytes,
            final Object userData, final LCCCallback callback) throws IOException {
        // The constructor's IOException goes straight to the caller, not through the callback.
        return new UploadOperation(this, operationBytes, userData, callback, _xmlPullParserFactory,
                                    _restDispatcher, _httpUtils, _platform, _config);
    }
    
    /**
     * Download addressed by alternateUid or versionUid; the snapshot id is passed as null.
     */
    public DownloadOperation newDownloadOperation(final String repositoryName, final String remotePath,
                                                  final String localFilePath, final String alternateUid,
                                                  final String versionUid, final String checksum, final Object userData, 
                                                  final LCCCallback callback) {

        return new DownloadOperation(this, remotePath, alternateUid, versionUid, _restDispatcher, _httpUtils,
                                     repositoryName, null, userData, callback, localFilePath, getBufferSize(),
                                     _platform, checksum);
    }

    /**
     * Builds a download from a byte array; no buffer size is passed here, unlike the other
     * overloads.
     */
    public DownloadOperation newDownloadOperation(final byte[] operationBytes,
                                                  final Object userData,
                                                  final LCCCallback callback) throws IOException
    {
        // An IOException from this constructor goes to the caller directly.
        return new DownloadOperation(this,
                                     operationBytes,
                                     userData,
                                     callback,
                                     _restDispatcher,
                                     _httpUtils, _platform);
    }
    
    /**
     * Read from the configuration on every call, so each operation uses the value current when it
     * runs.
     */
    String getDefaultServerURL() {
        return _config.getValue(DV_CONFIG_DEFAULT_SERVER);
    }
    
    /**
     * Integer.parseInt throws NumberFormatException if the value is missing or not a decimal int,
     * e.g. "8192" gives 8192 while "8k" or null throws.
     */
    private int getBufferSize() {
        return Integer.parseInt(_config.getValue(DV_CONFIG_BUFFER_SIZE));
    }
}
