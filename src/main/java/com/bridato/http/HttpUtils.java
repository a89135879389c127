package com.bridato.http;

import com.bridato.lcc.platform.KeyValuePair;
import com.bridato.lcc.platform.MessageDigest;
import com.bridato.lcc.platform.Platform;

import java.util.Vector;

/**
 * A utility class for all common HTTP methods.
 * 
 */
public class HttpUtils {

    /**
     * Auth Scheme name
     */
    private static final String AUTH_SCHEME_NAME = "SngAuth";

    /**
     * AUTH API Key name
     */
    private static final String AUTH_API_KEY_NAME = "authApiKey";
    
    /**
     * AUTH SIG name
     */
    private static final String AUTH_SIG_NAME = "\", authSig=\"";

    /**
     * AUTH Version Name
     */
    private static final String AUTH_VERSION_NAME = "authVersion";

    /**
     * AUTH Version
     */
    public static final String AUTH_VERSION = "1.0";

    /**
     * Authorization header separator
     */
    private static final char SIG_SEPARATOR = '&';

    /**
     * The Platform Object
     */
    private Platform _platform;

    /**
     * Default constructor
     * 
     * @param platform
     *            The Platform Object
     */
    public HttpUtils(Platform platform) {
        super();
        // _platform is dereferenced by createMD5String and urlEncode, so it must be non-null.
        _platform = platform;
    }

    /**
     * Builds the value of the Authorization header for the specified method
     * and URL, signing the sorted parameters with the specified api key and
     * secret.
     * 
     * @param method
     *            The HTTP method
     * @param url
     *            The URL for the HTTP call
     * @param arguments An array with all key-value pairs in plain-text
     * @param apiKey
     *            The String version of the api key
     * @param apiSecret
     *            The String version of the api secret
     * @return The result String, or <code>null</code> if the api key is
     *         <code>null</code>
     */
    public String setAuthorizationHeader(final String method,
            final String url, final KeyValuePair[] arguments, final String apiKey,
            final String apiSecret) {

        // If api key is null, don't do anything
        if (apiKey == null) {
            // Returns before the URL is parsed, so a null key never reaches the URI parser and its
            // IllegalArgumentException.
            return null;
        }
        final URI uri = new URI(url);

        // Get full query path
        String fullPath = uri.getPath();

        // Get the length of all arguments
        int arrayLength = 0;
        // A null array is treated like an empty one.
        if (arguments != null) {
            arrayLength = arguments.length;
        }

        // Vector for not null values
        final Vector notQueryNull = new Vector<KeyValuePair>();

        // Add the arguments that are not null
        for (int index = 0; index < arrayLength; index++) {

            // Pairs with a null or empty value are left out of the signature. Each element must
            // itself be non-null here, although sortAuthParams would skip null elements.
            if (arguments[index].getValue() != null && arguments[index].getValue().length() > 0) {
                notQueryNull.addElement(arguments[index]);
            }
        }
        // Re caclculate length
        arrayLength = notQueryNull.size();

        // We have to add the apikey and version
        final KeyValuePair[] realArguments = new KeyValuePair[arrayLength + 2];

        // Add the API key, the value is the apiKey String version.
        realArguments[0] = new KeyValuePair(AUTH_API_KEY_NAME, apiKey);

        // Add the auth version
        realArguments[1] = new KeyValuePair(AUTH_VERSION_NAME, AUTH_VERSION);

        // Caller pairs fill slots 2 onward. The auth pairs in slots 0 and 1 are not kept first,
        // because sortAuthParams reorders everything by name.
        for (int index = 0; index < arrayLength; index++) {

            realArguments[index + 2] = (KeyValuePair) notQueryNull.elementAt(index);
        }

        // We have to sort the Authorization parameter pairs
        // These pairs are sorted first by name(key), then by
        // value(case-sensitive)
        final String sortedAuthParams = sortAuthParams(realArguments);

        // If the query path doesn't start with a / add it
        if (fullPath.indexOf('/') != 0) {

            // Also turns an empty path into "/"; "v1/a" becomes "/v1/a".
            fullPath = new StringBuffer().append('/').append(fullPath).toString();
        }

        // The plain text implementation
        final StringBuffer authSigPlainText = new StringBuffer();

        // Add method name
        authSigPlainText.append(method);

        // Add parameter separator
        authSigPlainText.append(SIG_SEPARATOR);

        // Add full path
        authSigPlainText.append(fullPath);

        // Add parameter separator, checking for null is not necessary, just for
        // simpler verification.
        if (sortedAuthParams != null && sortedAuthParams.length() > 0) {

            // The text to sign is method, path and sorted pairs joined by '&', e.g.
            // "GET&/v1/a&authApiKey=k&authVersion=1.0". The pairs part is never empty, because
            // authVersion always has the value "1.0".
            authSigPlainText.append(SIG_SEPARATOR);
            // The secret is appended after this text with no separator and the whole string is
            // hashed. getBytes() uses the platform default charset, so non-ASCII pairs or secrets
            // hash differently under different defaults.
            authSigPlainText.append(sortedAuthParams);
        }

        // Calculate the MD5 of the plain text version and the secret
        final String sig = createMD5String(
                (new StringBuffer()).append(authSigPlainText.toString()).append(
                apiSecret).toString().getBytes());

        // Build the header value
        final StringBuffer authHeader = new StringBuffer();

        // Append the Authorization scheme
        authHeader.append(AUTH_SCHEME_NAME);
        // The finished value reads: SngAuth authApiKey="k", authSig="<32 hex digits>",
        // authVersion="1.0".
        authHeader.append(' ');

        // Append the api key (HttpUtils.AUTH_API_KEY_NAME =
        // "authApiKey")
        authHeader.append(AUTH_API_KEY_NAME);
        authHeader.append('=');
        authHeader.append('\"');

        // Append the api sey value
        authHeader.append(apiKey);
        // AUTH_SIG_NAME closes the api key's quote, adds ", authSig=" and opens the signature's
        // quote.
        authHeader.append(AUTH_SIG_NAME);

        // Append message digest signature
        authHeader.append(sig);
        authHeader.append('\"');
        authHeader.append(',');
        authHeader.append(' ');

        // Append the version string
        authHeader.append(AUTH_VERSION_NAME);
        authHeader.append('=');
        authHeader.append('\"');
        authHeader.append(AUTH_VERSION);
        authHeader.append('\"');

        return authHeader.toString();

    }

    /**
     * Creates the MD5 based on an array of bytes
     * 
     * @param value
     *            The array of bytes
     * @return The MD5 String resulted from encoding the array of bytes
     */
    private String createMD5String(final byte[] value) {

        // The platform must supply an "MD5" digest. MD5 yields 16 bytes, which is 32 hex
        // characters.
        final MessageDigest algorithm = _platform.createMessageDigest("MD5");

        // Add array of bytes to the message digest algorithm.
        algorithm.update(value, 0, value.length);

        // Get MD5 hash as bytes
        byte[] messageDigest = algorithm.digest();

        // Encode the hash as a hexadecimal String
        return addZeros(new String(Hex.encodeHex(messageDigest, false)));

    }

    /**
     * Pads the hash String with leading zeros up to 32 characters.
     * 
     * @param _buffer
     *            The String representation of the hash code
     * @return The String representation of the hash code with all missing zeros
     *         at the beginning
     */
    static String addZeros(final String _buffer) {

        // A null argument throws NullPointerException. Strings of 32 or more characters come back
        // unchanged; "abc" becomes 29 zeros followed by "abc".
        final int currentLength = _buffer.length();

        // Check if there are any zeros to add
        final int missing = Math.max(0, 32 - currentLength);

        final StringBuffer localBuffer = new StringBuffer(_buffer);

        // Build the array of zeros
        final char[] zeros = new char[missing];

        for (int index = 0; index < zeros.length; index++) {

            zeros[index] = '0';
        }

        // Append missing zeros
        localBuffer.insert(0, zeros);

        return localBuffer.toString();
    }

    /**
     * Generates a string containing all pairs with a non-empty value from the
     * array in the following format <code>key1=value1&key=value2...</code> The
     * key/value pairs will be ordered alphabetically. If two keys are equal,
     * the method will use the <code>String</code>'s <code>compareTo</code>
     * method to order the values.
     * 
     * @param keys An array of keys to be sorted.
     * @return A string containing the sorted pairs, or <code>null</code> if
     *         the array is <code>null</code>.
     */
    public String sortAuthParams(final KeyValuePair[] keys) {

        // A null array gives null; an array with no usable pairs gives "".
        if (keys == null) {
            return null;
        }

        int keyLength = keys.length;

        // Dynamic key vector
        final Vector vectorKeys = new Vector();

        // Populate the key vector
        for (int index = 0; index < keyLength; index++) {

            // Null elements and pairs with a null or empty value are skipped, so the comparator
            // never sees a null value. Keys must still be non-null.
            if (keys[index] != null && keys[index].getValue() != null
                    && keys[index].getValue().length() > 0) {

                vectorKeys.addElement(keys[index]);
            }
        }

        keyLength = vectorKeys.size();

        // Sort the keys using the quick sort algorithm
        sortedList(vectorKeys);

        final KeyValuePair[] sortedKeys = new KeyValuePair[keyLength];

        for (int index = 0; index < keyLength; index++) {

            sortedKeys[index] = (KeyValuePair) vectorKeys.elementAt(index);
        }

        // encode is false, so names and values are signed exactly as given, not URL-encoded.
        return generateKeyValuePairString(sortedKeys, false);
    }

    /**
     * Sorts a list using the quick sort algorithm.
     * 
     * @param keys The list to be sorted.
     */
    private void sortedList(final Vector keys) {

        // Quicksort with the first element as pivot. The vector is emptied and refilled in place,
        // so the caller sees the sorted order in the same object. Recursion depth reaches n for
        // input that is already sorted.
        int listSize = keys.size();

        // Lists with fewer than two elements are already sorted.
        if (listSize > 1) {

            // Get the pivot, remove the element at the 0 position
            final KeyValuePair pivot = (KeyValuePair) keys.elementAt(0);
            keys.removeElementAt(0);

            // Create the lower and higher stacks
            final Vector lower = new Vector();
            final Vector higher = new Vector();

            // Runs listSize - 1 times because the pivot is already removed. Each pass takes
            // element 0, so the loop drains keys completely.
            for (int index = 0; index < listSize - 1; index++) {

                // Get current pointer element
                final KeyValuePair pointer = (KeyValuePair) keys.elementAt(0);

                // Remove searched key at the 0 index
                keys.removeElementAt(0);

                // isLowerThan is true for an identical pair, so duplicates go into lower.
                // Identical pairs produce identical text, so their relative order does not change
                // the signature.
                if (isLowerThan(pointer, pivot)) {

                    // Add the pointer is it is lower than the pivot
                    lower.addElement(pointer);

                } else {

                    // Add the pointer is it is because it's equals or higher
                    // than the pivot
                    higher.addElement(pointer);
                }
            }

            // Recursively sort both lower and higher stacks
            sortedList(lower);
            sortedList(higher);

            // Add the low and equals into the main stack
            for (int index = 0; index < lower.size(); index++) {

                // keys is empty at this point, so appending lower, pivot, higher leaves it in
                // ascending order.
                keys.addElement(lower.elementAt(index));
            }

            // Add pivot
            keys.addElement(pivot);

            // Add the higher part of the list
            for (int index = 0; index < higher.size(); index++) {

                keys.addElement(higher.elementAt(index));
            }
        }

    }

    /**
     * Checks if the leftKey is lower than the rightKey.
     * 
     * @param leftKey The key.
     * @param rightKey The comparison key.
     * @return Return <code>true</code> if the leftKey is lower than the
     *         rightKey or <code>false</code> otherwise.
     */
    private boolean isLowerThan(final KeyValuePair leftKey, final KeyValuePair rightKey) {

        // Compare the lexicographical order of both keys
        final int result = leftKey.getKey()
                .compareTo(rightKey.getKey());

        // Returns true for "lower or equal". compareTo is case-sensitive and compares UTF-16
        // units, so the key "Zeta" sorts before "alpha" and, under equal keys, the value "10"
        // sorts before "2".
        if (result >= 0) {

            if (result == 0) {

                // If both keys are equals compare the lexicographical order of
                // both values.
                if (leftKey.getValue()
                        .compareTo(rightKey.getValue()) <= 0) {

                    return true;
                }

                return false;
            }

            return false;
        }

        return true;
    }

    /**
     * Generates a string containing all query parameters from the array in the
     * following format <code>name1=value1&name2=value2...</code>
     * 
     * @param keys
     *            An array of keys and values.
     * @param encode
     *            Encode flag, the method will URLencode all keys and values if
     *            true.
     * @return A string containing all query parameters from the specified array
     *         of keys
     */
    public String generateKeyValuePairString(final KeyValuePair[] keys,
            final boolean encode) {

        final StringBuffer buffer = new StringBuffer();

        // keys and its elements must be non-null. Pairs with a null or empty value are skipped, so
        // an array with only such pairs gives "".
        for (int index = 0, maxIndex = keys.length; index < maxIndex; index++) {

            String name = keys[index].getKey();
            String value = keys[index].getValue();

            // If the value is null of empty, do not add the pair to the return
            // string.
            if (value == null || value.length() <= 0) {
                continue;
            }

            // If encode flag is set, URLEncode the names and values
            if (encode) {
                // Only names and values go through urlEncode; the '=' and '&' separators are added
                // raw.
                name = urlEncode(name);
            }

            // Add key name
            buffer.append(name);
            buffer.append('=');

            // If encode flag is set, URLEncode the names and values
            if (encode) {
                value = urlEncode(value);
            }

            // Add value
            buffer.append(value);
            buffer.append('&');
        }

        // Delete the last '&'. This will not be added if the list of keys is
        // empty
        if (buffer.length() > 0) {

            // Removes the '&' after the last pair, e.g. "a=1&b=2&" becomes "a=1&b=2".
            buffer.deleteCharAt(buffer.length() - 1);
        }

        // Return the full string
        return buffer.toString();
    }

    /**
     * URL-encodes the passed String using the platform encoder.
     * 
     * @param s
     *            The String to be encoded
     * @return the encoded String
     */
    String urlEncode(final String s) {

        // The encoding rules come from the platform encoder. UriBuilder uses this method for path
        // values and query parameters.
        return _platform.getEncoder().urlEncode(s);
    }

}
