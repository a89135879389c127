package com.bridato.http;

/**
 * A representation of a URI.
 * 
 * 
 */
public class URI {

    /**
     * Constant that indicates the separator character between the resource path
     * and the query string.
     */
    private static final char SEPARATOR_QUERY = '?';
    
    /**
     * Constant that indicates the separator character between the scheme and
     * the rest of the URL.
     */
    private static final char SEPARATOR_SCHEME = ':';

    /**
     * Constant that indicates the separator character between the user name and
     * password.
     */
    private static final char SEPARATOR_USER_PASS = ':';

    /**
     * Constant that indicates the separator character between the
     * authenticating information and the host name.
     */
    private static final char SEPARATOR_USER_INFO = '@';

    /**
     * Constant that indicates the separator character between the domain of the
     * host and the port.
     */
    private static final char SEPARATOR_PORT = ':';

    /**
     * Constant that indicates the separator character between the resource path
     * and the host.
     */
    public static final char SEPARATOR_PATH = '/';

    /**
     * Constant that indicates the separator character between the query string
     * and the rest of the URL.
     */
    private static final char SEPARATOR_REF = '#';
    
    /**
     * Constant that indicates the double slash ("//") that separates the scheme
     * from the host.
     */
    private static final String DOUBLE_SLASH = "//";

    /**
     * The URL scheme.
     */
    private String _scheme;

    /**
     * The host name.
     */
    private String _hostName = null;
    
    /**
     * The host port.
     */
    private int _port = 0;

    /**
     * The user name.
     */
    private String _user;

    /**
     * The password.
     */
    private String _pass;
    
    /**
     * The URL object path.
     */
    private String _path;

    /**
     * The query string.
     */
    private String _query;

    /**
     * The URL object reference.
     */
    private String _ref;

    /**
     * Value indicating that the scheme is being parsed.
     */
    private static final int PARSE_SCHEME = 0;
    
    /**
     * Value indicating that the user name is being parsed.
     */
    private static final int PARSE_USER = 1;
    
    /**
     * Value indicating that the password is being parsed.
     */
    private static final int PARSE_PASS = 2;
    
    /**
     * Value indicating that the host name is being parsed.
     */
    private static final int PARSE_HOST = 3;
    
    /**
     * Value indicating that the port is being parsed.
     */
    private static final int PARSE_PORT = 4;
    
    /**
     * Value indicating that the path is being parsed.
     */
    private static final int PARSE_PATH = 5;
    
    /**
     * Value indicating that the query string is being parsed.
     */
    private static final int PARSE_QUERY = 6;
    
    /**
     * Value indicating that the reference is being parsed.
     */
    private static final int PARSE_REF = 7;
    
    /**
     * Defualt constructor.
     *
     * @param uri The uri as String.
     */
    public URI(final String uri) {

        super();

        // Parses at once. Throws IllegalArgumentException for a bad scheme character, a
        // non-numeric port, or a missing scheme or host.
        setFromURL(uri);
    }

    /**
     * Constructs an URI making use a defined host name and extra information.
     * 
     * @param destination The host name.
     * @param path The resource path.
     * @param query The query string.
     * @param ref The reference.
     */
    public URI(final String destination, final String path, final String query, final String ref) {

        super();

        // destination must itself contain a scheme and host. Any path, query or ref parsed from it
        // is then replaced, with null when null is passed.
        setFromURL(destination);
        
        _path = path;
        _query = query;
        _ref = ref;
    }

    /**
     * Creates an URI object from a string representation of an URL.
     * 
     * @param uri URI used to create the object.
     */
    private void setFromURL(final String uri) {

        int currentState = PARSE_SCHEME;

        final char[] url = uri.toCharArray();
        final int length = url.length;

        final StringBuffer buffer = new StringBuffer();

        for (int index = 0; index < length; index++) {

            final char currentCharacter = url[index];

            switch (currentState) {

                case PARSE_SCHEME:

                    if (currentCharacter == SEPARATOR_SCHEME) {
                        
                        _scheme = buffer.toString();
                        buffer.delete(0, buffer.length());

                        // Without "//" the host starts right after ':', so "http:h/a" parses as
                        // well.
                        if (url[index + 1] == SEPARATOR_PATH && url[index + 2] == SEPARATOR_PATH) {

                            // Skip "://"
                            index += 2;
                        }
                        
                        currentState = PARSE_HOST;
                        
                        // User info is assumed only when an '@' appears before the first '/', '?'
                        // or '#'. An '@' later on, e.g. in the query, leaves the state at
                        // PARSE_HOST.
                        int next = index + 1;
                        
                        // Look ahead for user info before the end of the authority
                        while (next < length) {
                            
                            char peek = url[next];
                            
                            if (peek == SEPARATOR_USER_INFO) {
                                
                                currentState = PARSE_USER;
                                break;
                            }
                            
                            if (peek == SEPARATOR_PATH || peek == SEPARATOR_QUERY ||
                                    peek == SEPARATOR_REF) {
                                
                                break;
                            }
                            
                            next++;
                        }

                    } else if (Character.isUpperCase(currentCharacter) ||
                            Character.isLowerCase(currentCharacter) || 
                            currentCharacter == '.' || currentCharacter == '+' || 
                            currentCharacter == '-') {

                        // The first scheme character must be a letter; '.', '+' and '-' are
                        // accepted after it. Digits are never accepted in the scheme here.
                        // Character.isUpperCase and isLowerCase also accept non-ASCII letters.
                        if (buffer.length() == 0) {
                            
                            if (Character.isUpperCase(currentCharacter) || 
                                    Character.isLowerCase(currentCharacter)) {
                                
                                buffer.append(currentCharacter);
                            } else {
                                
                                throw new IllegalArgumentException("URI: " + 
                                        uri + " is invalid. URI must start with a letter.");
                            }

                        } else {
                            
                            buffer.append(currentCharacter);
                        }
                        
                    } else {
                        
                        throw new IllegalArgumentException("URI: " + uri + 
                                " is invalid. URI scheme contains an invalid character (" + 
                                currentCharacter + ".");
                    }

                    break;

                case PARSE_USER:
                    
                    // The first ':' splits user from password; any later ':' stays in the
                    // password.
                    if (currentCharacter == SEPARATOR_USER_PASS) {
                        
                        _user = buffer.toString();
                        buffer.delete(0, buffer.length());
                        
                        currentState = PARSE_PASS;

                    } else if (currentCharacter == SEPARATOR_USER_INFO) {
                        
                        _user = buffer.toString();
                        buffer.delete(0, buffer.length());
                        
                        currentState = PARSE_HOST;

                    } else {
                        
                        buffer.append(currentCharacter);
                    }

                    break;

                case PARSE_PASS:
                    
                    if (currentCharacter == SEPARATOR_USER_INFO) {
                        
                        _pass = buffer.toString();
                        buffer.delete(0, buffer.length());
                        
                        currentState = PARSE_HOST;

                    } else {
                        
                        buffer.append(currentCharacter);
                    }

                    break;

                case PARSE_HOST:
                    
                    if (currentCharacter == SEPARATOR_PATH && buffer.length() == 0) {
                        break;
                    }
                    
                    boolean nextState = false;
                    
                    if (currentCharacter == SEPARATOR_PORT || 
                            currentCharacter == SEPARATOR_PATH || 
                            currentCharacter == SEPARATOR_QUERY || 
                            currentCharacter == SEPARATOR_REF) {
                        
                        nextState = true;
                        
                    }
                    
                    if (!nextState && index == length -1) {
                        
                        nextState = true;
                        
                        buffer.append(currentCharacter);
                    }
                    
                    if (nextState) {
                        
                        _hostName = buffer.toString();
                        buffer.delete(0, buffer.length());
                        
                        if (currentCharacter == SEPARATOR_PORT) {
                            
                            currentState = PARSE_PORT;
                            
                        } else if (currentCharacter == SEPARATOR_PATH) {
                            
                            currentState = PARSE_PATH;
                            
                        } else if (currentCharacter == SEPARATOR_QUERY) {
                            
                            currentState = PARSE_QUERY;
                            
                        } else if (currentCharacter == SEPARATOR_REF) {
                            
                            currentState = PARSE_REF;
                        }

                    } else {
                        
                        buffer.append(currentCharacter);
                    }
                    break;
                    
                case PARSE_PORT:
                    // nextState is declared in the PARSE_HOST case. Switch scope lets later cases
                    // reuse it, but its initializer runs only in that case, so each case must
                    // assign it first.
                    nextState = false;
                    
                    if (currentCharacter == SEPARATOR_PATH || 
                            currentCharacter == SEPARATOR_QUERY || 
                            currentCharacter == SEPARATOR_REF) {
                        
                        nextState = true;
                        
                    }
                    
                    if (!nextState && index == length -1) {
                        
                        nextState = true;
                        
                        buffer.append(currentCharacter);
                    }
                    
                    if (nextState) {
                        
                        // Get the port as String
                        final String portString = buffer.toString();
                        try {
                            
                            // Transform the port String to an integer
                            _port = Integer.parseInt(portString);
                            
                        } catch (final NumberFormatException e) {
                            
                            // Unable to convert the port string to integer
                            throw new IllegalArgumentException("Invalid port: " + 
                                    buffer.toString());
                        }
                        
                        buffer.delete(0, buffer.length());
                        
                        if (currentCharacter == SEPARATOR_PATH) {
                            
                            currentState = PARSE_PATH;
                            
                        } else if (currentCharacter == SEPARATOR_QUERY) {
                            
                            currentState = PARSE_QUERY;
                            
                        } else {
                            
                            // Reached for '#' and also at the end of input, where the new state no
                            // longer matters.
                            currentState = PARSE_REF;
                        }

                    } else {
                        
                        buffer.append(currentCharacter);
                    }
                    
                    break;
                    
                case PARSE_PATH:
                    
                    nextState = false;
                    
                    if (currentCharacter == SEPARATOR_QUERY || 
                            currentCharacter == SEPARATOR_REF) {
                        
                        nextState = true;
                        
                    }
                    
                    if (!nextState && index == length -1) {
                        
                        nextState = true;
                        
                        buffer.append(currentCharacter);
                    }
                    
                    if (nextState) {
                        
                        _path = buffer.toString();
                        buffer.delete(0, buffer.length());
                        
                        if (currentCharacter == SEPARATOR_QUERY) {
                            
                            currentState = PARSE_QUERY;
                            
                        } else {
                            
                            currentState = PARSE_REF;
                        }

                    } else {
                        
                        buffer.append(currentCharacter);
                    }
                    
                    break;

                case PARSE_QUERY:
                    nextState = false;
                    
                    // Only '#' ends the query, so a '?' inside the query is kept.
                    if (currentCharacter == SEPARATOR_REF) {
                        
                        nextState = true;
                        
                    }
                    
                    if (!nextState && index == length -1) {
                        
                        nextState = true;
                        
                        buffer.append(currentCharacter);
                    }
                    
                    if (nextState) {
                        
                        _query = buffer.toString();
                        buffer.delete(0, buffer.length());

                        currentState = PARSE_REF;

                    } else {
                        
                        buffer.append(currentCharacter);
                    }
                    
                    break;

                case PARSE_REF:
                    // Every remaining character, including '?' and '#', belongs to the reference.
                    buffer.append(currentCharacter);
                    
                    if (index == length -1) {
                        
                        _ref = buffer.toString();
                        buffer.delete(0, buffer.length());
                    }
                    
                    break;
            }
        }

        // There must be a scheme, or SEPARATOR_SCHEME was never found.
        if (_scheme == null || _scheme.length() == 0) {
            
            // Also raised for an empty input string.
            throw new IllegalArgumentException("URI: scheme is invalid, " +
                    "or could not be identified in the passed argument: " + uri);
        }

        // The host name must be specified
        if (_hostName == null || _hostName.length() == 0) {
            
            throw new IllegalArgumentException("URI: host is invalid, " +
                    "or could not be identified in the passed argument: " + uri);
        }
    }

    /**
     * Returns the scheme.
     * 
     * @return <code>String</code> containing the scheme.
     */
    public String getScheme() {

        return _scheme;
    }

    /**
     * Sets the scheme.
     * 
     * @param _scheme new scheme to be used.
     * @throws NullPointerException if a null or empty value was passed as parameter.
     * @throws IllegalArgumentException if the scheme starts with a digit.
     */
    public void setScheme(final String _scheme) {

        if (_scheme == null || _scheme.length() == 0) {
            
            // Throws NullPointerException for an empty scheme as well as a null one. Only the
            // first character is checked, and only for being a digit.
            throw new NullPointerException("Scheme must be a non-zero length String");
        }
        if (Character.isDigit(_scheme.charAt(0))) {
            
            throw new IllegalArgumentException("Scheme must start with a letter.");
        }
        
        this._scheme = _scheme;
    }

    /**
     * Returns the host name.
     * 
     * @return <code>String</code> containing the host name.
     */
    public String getHostName() {

        return _hostName;
    }

    /**
     * Sets the host name.
     * 
     * @param _hostName new host name to be used.
     */
    public void setHostName(final String _hostName) {

        if (_hostName == null || _hostName.length() == 0) {
            
            // An empty host name also throws NullPointerException rather than
            // IllegalArgumentException.
            throw new NullPointerException("HostName must be a non-zero length String");
        }
        
        this._hostName = _hostName;
    }

    /**
     * Returns the port.
     * 
     * @return <code>int</code> containing the port, if port is not assigned,
     * 80 (default HTTP port) will be returned.
     */
    public int getPort() {

        // A port of zero or below reads as 80 whatever the scheme, so an "https" URI without a
        // port also reports 80.
        return _port <= 0 ? 80 : _port;
    }

    /**
     * Sets the port.
     * 
     * @param _port new port to be used.
     */
    public void setPort(final int _port) {

        // No range check. 0 or a negative value makes getPort report 80 and drops the port from
        // getURL.
        this._port = _port;
    }

    /**
     * Returns the resource path.
     * 
     * @return <code>String</code> containing the resource path.
     */
    public String getPath() {

        return _path;
    }

    /**
     * Sets the resource path.
     * 
     * @param _path new resource path.
     */
    public void setPath(final String _path) {

        // getURL prepends '/', so a path stored as "/a" prints as "//a".
        this._path = _path;
    }

    /**
     * Returns the query string.
     * 
     * @return <code>String</code> containing the query string.
     */
    public String getQuery() {

        return _query;
    }

    /**
     * Sets the query string.
     * 
     * @param _query new query.
     */
    public void setQuery(final String _query) {

        this._query = _query;
    }

    /**
     * Returns the reference string.
     * 
     * @return <code>String</code> containing the reference.
     */
    public String getRef() {

        return _ref;
    }

    /**
     * Sets the reference string.
     * 
     * @param _ref new reference.
     */
    public void setRef(final String _ref) {

        this._ref = _ref;
    }
    
    /**
     * Returns the user.
     * 
     * @return <code>String</code> containing the user.
     */
    public String getUser() {

        return _user;
    }

    /**
     * Sets the user.
     * 
     * @param _user new user.
     */
    public void setUser(final String _user) {

        this._user = _user;
    }
    
    /**
     * Returns the password.
     * 
     * @return <code>String</code> containing the password.
     */
    public String getPass() {

        return _pass;
    }

    /**
     * Sets the password.
     * 
     * @param _pass New password.
     */
    public void setPass(final String _pass) {

        this._pass = _pass;
    }
    
    /**
     * Returns the full URL as a string representation.
     * 
     * @return <code>String</code> containing the full URL.
     */
    public String getURL() {

        final StringBuffer buffer = new StringBuffer();
        
        buffer.append(_scheme).append(SEPARATOR_SCHEME);
        
        buffer.append(DOUBLE_SLASH);
        
        if (_user != null && _pass != null && _user.length() > 0 && _pass.length() > 0) {
            
            buffer.append(_user).append(SEPARATOR_USER_PASS).append(_pass).append(SEPARATOR_USER_INFO);
        }
        
        buffer.append(_hostName);
        
        // Only an explicit positive port is written; the 80 that getPort falls back to is not.
        if (_port > 0) {
            
            buffer.append(SEPARATOR_PORT).append(_port);
        }
        
        if (_path != null && _path.length() > 0) {
            
            buffer.append(SEPARATOR_PATH).append(_path);
        }
        
        if (_query != null && _query.length() > 0) {
            
            buffer.append(SEPARATOR_QUERY).append(_query);
        }
        
        if (_ref != null && _ref.length() > 0) {
            
            buffer.append(SEPARATOR_REF).append(_ref);
        }
        
        return buffer.toString();
    }
    
    /**
     * Gets the URL as a String representation.
     * 
     * @return A String representation containing the URL.
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        
        return getURL();
    }
   
}
