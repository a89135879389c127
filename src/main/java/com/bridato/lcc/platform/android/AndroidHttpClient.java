/*
 * Builds an Apache HttpClient for Android whose protocol settings, user agent and HTTPS trust come
 * from a Configuration. The constructor works out the user agent first, because the client's
 * parameters read it when they are built. The connection manager registers plain HTTP on port 80
 * and HTTPS on port 443. For HTTPS it uses either the default socket factory or one backed by a
 * keystore embedded as hex. After initInterceptors is called, each request and response is written
 * to the Log at level 2, and a logged response body is buffered and put back so callers can still
 * read it.
 */
package com.bridato.lcc.platform.android;

import android.content.Context;
import android.os.Build;

import com.bridato.lcc.platform.Configuration;
import com.bridato.lcc.platform.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.HttpVersion;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpProcessor;
import org.apache.http.protocol.HttpContext;

public class AndroidHttpClient extends DefaultHttpClient {

    private static final String TAG = "AndroidHttpClient";


    /**
     * Set once in the constructor by generateUserAgent and copied into the HTTP parameters by
     * createHttpParams.
     */
    private String _userAgent;

    /**
     * Application context
     */
    final Context _context;

    /**
     * Supplies the "userAgent", "userAgentPrefix" and "acceptAnySslCert" values, so it must be set
     * before generateUserAgent runs and before the connection manager is created.
     */
    private Configuration _configuration;

    private Log _log;

    public AndroidHttpClient(Context context, Configuration configuration, Log log) {
        super();
        _context = context;
        _configuration = configuration;
        _log = log;
        // The configuration is assigned above because generateUserAgent reads it. createHttpParams
        // reads _userAgent, so the parameters must not be built before this line.
        _userAgent = generateUserAgent();

        _log.v(TAG, "UserAgent: " + _userAgent);

        // retry once, also when the request has already been sent
        setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(1, true));
    }

    /**
     * The constructor does not call this, so logging starts only after the owner calls it. Each
     * call adds another pair of interceptors, so calling it twice logs every message twice.
     */
    public void initInterceptors(){
        // The request logger is inserted at the current interceptor count, which puts it last, so
        // it sees the headers that earlier request interceptors have added.
        getBasicHttpProcessor().addInterceptor(new HttpRequestInterceptor() {
            public void process(
                    final HttpRequest request, 
                    final HttpContext context) throws HttpException, IOException {

                if (_log.isLoggable(TAG, 2)){
                    _log.v(TAG, requestToString(request));
                }
            }

        }, getHttpProcessor().getRequestInterceptorCount());

        // The response logger goes in at index 0, so it runs first and logs the response as
        // received, before other response interceptors change it.
        getBasicHttpProcessor().addInterceptor(new HttpResponseInterceptor() {
            public void process(
                    final HttpResponse response, 
                    final HttpContext context) throws HttpException, IOException {

                // The level check comes before responseToString because that method consumes and
                // replaces the entity. When level 2 is off, the body stream is left untouched.
                if (_log.isLoggable(TAG, 2)){
                    _log.v(TAG, responseToString(response));
                }
            }

        }, 0);
    }

    /**
     * Public alias for the protected getHttpProcessor, letting code outside the subclass reach the
     * processor.
     */
    public BasicHttpProcessor getBasicHttpProcessor() {
        return getHttpProcessor();
    }

    /**
     * Builds the status line, then each header on its own CRLF-terminated line, then a blank line
     * and the body.
     */
    private String responseToString(final HttpResponse response) {

        StringBuilder result = new StringBuilder();
        result.append(response.getStatusLine().toString());
        result.append("\r\n");

        for(final Header header : response.getAllHeaders()) {
            result.append(header.toString());
            result.append("\r\n");
        }

        HttpEntity temp = response.getEntity();
        if(temp != null){
            try{

                InputStream in = temp.getContent();
                ByteArrayOutputStream os = new ByteArrayOutputStream();

                int read;
                // Copies the body one byte at a time until read returns -1. The original stream
                // cannot be read again afterwards.
                while (((read = in.read()) != -1 )){
                    os.write(read);
                }

                result.append("\r\n");
                // The body bytes become text in the platform default charset, whatever charset the
                // response declares.
                result.append(new String(os.toByteArray()));
                // Swaps the consumed entity for one over the buffered bytes so the caller still
                // gets the full body. For example, a 10-byte body is logged and can then be read
                // again from the new 10-byte entity.
                response.setEntity(new ByteArrayEntity(os.toByteArray()));
                in.close();
            }catch(IOException ioe){
                // If reading fails, the stack trace is printed and the status line and headers
                // gathered so far are still returned.
                ioe.printStackTrace();
            }
        }

        return result.toString();
    }

    /**
     * Logs only the request line and headers. Request bodies are not read, so no entity has to be
     * replaced.
     */
    private String requestToString(final HttpRequest request) {

        StringBuilder result = new StringBuilder();
        result.append(request.getRequestLine().toString());
        result.append("\r\n");

        for(final Header header : request.getAllHeaders()) {
            result.append(header.toString());
            result.append("\r\n");
        }

        return result.toString();
    }

    /**
     * The client calls this when it first needs a connection manager. Because it passes getParams,
     * the timeouts from createHttpParams apply to pooled connections.
     */
    @Override 
    public ClientConnectionManager createClientConnectionManager() {
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(
                new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        
        SSLSocketFactory socketFactory;
        // Only the text "true", in any letter case, selects the embedded keystore. A missing value
        // or any other text uses the library's default factory.
        if ( "true".equalsIgnoreCase( _configuration.getValue("acceptAnySslCert") )){
            socketFactory = newSslSocketFactory();
        }else{
            socketFactory = SSLSocketFactory.getSocketFactory();
        }
        
        registry.register(
                new Scheme("https", socketFactory, 443));
        // The thread-safe manager lets several threads share this one client with pooled
        // connections.
        return new ThreadSafeClientConnManager(getParams(), registry);
    }

    /**
     * Sets a connect and read timeout of 60 * 1000 = 60000 ms and an 8192-byte socket buffer. It
     * also selects HTTP/1.1 with Expect: 100-continue and makes ISO-8859-1 the default content
     * charset.
     */
    @Override
    public HttpParams createHttpParams() {
        final HttpParams params = new BasicHttpParams();

        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, "ISO-8859-1");
        HttpProtocolParams.setUseExpectContinue(params, true);
        // _userAgent must already be set; params built before the constructor assigns it would
        // carry a null agent.
        HttpProtocolParams.setUserAgent(params, _userAgent);

        HttpConnectionParams.setConnectionTimeout(params, SOCKET_TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT);
        HttpConnectionParams.setSocketBufferSize(params, SOCKET_BUFFER_SIZE);

        return params;
    }

    /**
     * A configured "userAgent" is used as it is, even when empty; an agent is composed only when
     * that value is absent.
     */
    private String generateUserAgent(){
        String result = _configuration.getValue("userAgent");
        if( result == null ){
            StringBuilder agent = new StringBuilder();
            String prefix = _configuration.getValue("userAgentPrefix");
            if (prefix != null && prefix.length() > 0) {
                agent.append(prefix);
            }
            // With prefix "App " and no "userAgent", the result is "App LCAS/2.2.0 " followed by
            // the device build fingerprint. No separator is added after the prefix, so it must
            // carry its own.
            agent.append("LCAS/").append("2.2.0");
            agent.append(" ").append(Build.FINGERPRINT);
            result = agent.toString();
        }
        return result;
    }
    
    // Decodes a hex string into its bytes
    private static byte[] hexStringToByteArray(String s) {
        // Expects an even-length string and turns each pair of digits into one byte. For example,
        // "4F" gives (4 << 4) + 15 = 79. With an odd length, charAt(i+1) throws on the last digit.
        // A non-hex character gives digit -1 and yields a wrong byte rather than an error.
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4) + Character.digit(s.charAt(i+1), 16));
        }
        return data;
    }


    /**
     * Hex text of a keystore in BKS format, decoded by hexStringToByteArray and loaded by
     * newSslSocketFactory.
     */
    private static final String KEY_STORE_HEX = "0000000100000014998EFA2B9F44DB89C4EB22D3FCCFFDD412D88FBC000005050100013000000129F0930380000000000005582E3530390000048D3082048930820371A003020102020900E939DB03213CDB75300D06092A864886F70D0101050500308189310B30090603550406130249453111300F060355040813084C65696E73746572310F300D060355040713064475626C696E311D301B060355040A13144E657742617920536F667477617265204C74642E3119301706035504030C102A2E6465762E6E65776261792E636F6D311C301A06092A864886F70D010901160D6974406E65776261792E636F6D301E170D3038313131313135353533345A170D3138313130393135353533345A308189310B30090603550406130249453111300F060355040813084C65696E73746572310F300D060355040713064475626C696E311D301B060355040A13144E657742617920536F667477617265204C74642E3119301706035504030C102A2E6465762E6E65776261792E636F6D311C301A06092A864886F70D010901160D6974406E65776261792E636F6D30820122300D06092A864886F70D01010105000382010F003082010A0282010100C435CAFF662C70941153341F544AEA15B8F6BD54B1DACDC642B5DB119EAD95DAC957F1FEC9CD6A0B652BBE973055B047681C1B3AEA438168E6926AEDF9E0C091FE013156509FCE39DF6E58289EADFACED7AA0A4E245B731B2B8886100953277A1E66DE836FE0CB5374B2577502FD37A78B93E15F32A732B636DC87477F039CD7635B42EAB9BC24AE5760188492D94E38055784D8A04711F060A85EDEDD16909E6532483DED0C1D26664B3A3396D73160BB27CD3ACCDB3E93847E5ACA78F6FBF94E83EB188711F0766FFF8EBA7A8A64100E058B697F2A2DD7BF47257798EDC5A0F13259DA3E27D61E24C399B3E4DA84B81DF620ECA080098BB66EE11597CE60A70203010001A381F13081EE301D0603551D0E041604146A4FCF2D6B88E8AEDE813D7875C4E2EAFCE1E9493081BE0603551D230481B63081B380146A4FCF2D6B88E8AEDE813D7875C4E2EAFCE1E949A1818FA4818C308189310B30090603550406130249453111300F060355040813084C65696E73746572310F300D060355040713064475626C696E311D301B060355040A13144E657742617920536F667477617265204C74642E3119301706035504030C102A2E6465762E6E65776261792E636F6D311C301A06092A864886F70D010901160D6974406E65776261792E636F6D820900E939DB03213CDB75300C0603551D13040530030101FF300D06092A864886F70D010105050003820101002354FDAFC809C6071B0B2040C20AAF680F65F421224863052FA4820F5186E18E8560060651BDBE6DF09D9D4D381BD3773E8DFDBDBE12F8E074B4D9305B0A9724DF7BC0C3DA4C1CC9F87A04E60C5D2947D62A7A487B1F60BBD69CDB1FA34F0535EF4A08BFA4163F108BB31E6AF82E20CF2C6AAB954C0FFD21FB2D51E2ED0E5E8A4DAFD4E32D9F3D5770279A5F75575DF23000263CD4FA8F413E8423DAF84580A810BCA07B4283BD681DC8DAF4DEE3B209A62726CAAB6C3F8713E370C86EA2D4C9BB59987FA690A731F423AB08AAE29FE31580037214D654DC0A805EBDF7A735D2BB29F4BBF2CB39F6AD5F770684D7AEC547D2697FC6821F716B05E77B1C6AA2A900A6BF73F0DBCE42BFD6454C392B066F7DE4624F65";

    /**
     * Builds an HTTPS socket factory that checks servers against the certificates in the embedded
     * keystore.
     */
    private SSLSocketFactory newSslSocketFactory() {
        try {
            final String keystoreType = "BKS";
            final KeyStore keyStore = KeyStore.getInstance(keystoreType);
            final InputStream in = new ByteArrayInputStream(hexStringToByteArray(KEY_STORE_HEX));
            try {
                // The finally block below closes the stream whether or not loading succeeds.
                keyStore.load(in, "KEYSTORE_PASSWORD_PLACEHOLDER".toCharArray());
            } finally {
                in.close();
            }
            return new SSLSocketFactory(keyStore);
        } catch (NullPointerException pe) {
            // A NullPointerException is rethrown unchanged.
            throw pe;
        }
        catch (Exception e) {
            // Any other failure, such as the BKS type being unavailable or the data failing to
            // load, becomes an unchecked AssertionError raised while the connection manager is
            // being created.
            throw new AssertionError(e);
        }
    }
    
    /**
     * In milliseconds; createHttpParams uses it for both the connect timeout and the read timeout.
     */
    private static final int SOCKET_TIMEOUT = 60 * 1000;
    /**
     * In bytes; createHttpParams passes it as the socket buffer size.
     */
    private static final int SOCKET_BUFFER_SIZE = 8192;
    private static final int CONNECTION_TIMEOUT = SOCKET_TIMEOUT;
}
