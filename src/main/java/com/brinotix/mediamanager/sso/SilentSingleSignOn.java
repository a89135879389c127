/*
 * Obtains a user uid and short-lived token from the server without user interaction by posting an
 * encrypted identity token. requestSilentAuth joins a fresh nonce, a timestamp and the phone
 * number (or a configured test number) as "nonce;timestamp;mdn", hands the bytes to encrypt,
 * renders the result with convert and posts it as form field param1. encrypt unwraps the token key
 * through getKey, appends a truncated HMAC keyed by keyDerivationFunction, and AES-CBC encrypts
 * the whole. On success the parsed response is written into the shared ApiConfigManager singleton.
 */
package com.brinotix.mediamanager.sso;

import com.brinotix.mediamanager.configuration.ApiConfigManager;
import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;
import com.brinotix.mediamanager.datalayer.conn.sng.media.SngError;
import com.brinotix.mediamanager.networking.httpconnection.HttpRequest;
import com.brinotix.mediamanager.networking.httpconnection.HttpRequestData;
import com.brinotix.mediamanager.networking.httpconnection.HttpResponseData;
import com.brinotix.mediamanager.networking.xml.XmlAuthParser;
import com.brinotix.mediamanager.util.AuthBase;
import com.brinotix.mediamanager.util.Converter;
import com.brinotix.mediamanager.util.Log;

import java.io.IOException;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.xmlpull.v1.XmlPullParserException;

public class SilentSingleSignOn extends AuthBase {
	
	private final static String TAG = "com.brinotix.mediamanager.sso.SilentSingleSignOn";
	/**
	 * Draws a non-negative 160-bit random integer and returns it in decimal, so the nonce has at
	 * most 49 digits.
	 */
	public static String generateNonce() 
	{
		SecureRandom rand = new SecureRandom();		
		 // 160 bit
		return new BigInteger(160, rand).toString(10);
	}
	
	/**
	 * Rows are selected by keyType in keyDerivationFunction; a row must be at least as long as the
	 * key bytes it is XORed with, or xor throws.
	 */
	private static final byte _encryptionKeyFixedValues[][] = {
	            {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,},
	            {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,} };
	
	/**
	 * Returns true after storing the new credentials and false on HTTP 410. Throws GuiException
	 * for a null response, for 400 and 401 (code of the first parsed error), for 403 (the status
	 * code), for 404, and for I/O or XML failures.
	 */
	public boolean requestSilentAuth() throws GuiException {
		ApiConfigManager apiConf = ApiConfigManager.getInstance();
		String requestUrl = apiConf.getDvextAddr() + 
							apiConf.getSearchAuth() + "/" +
							apiConf.getUriUser() +
							apiConf.getUriSilent();
		requestUrl = Converter.http2https(requestUrl);

		HttpRequestData request = new HttpRequestData(requestUrl);
		request.addHttpHeader(apiConf.getHeaderAcceptName(), "application/vnd.bridato.dv-1.0+xml");
		request.addHttpHeader(apiConf.getHeaderContentType(), "application/x-www-form-urlencoded");

		String timeStamp = requestTimeStamp();
		String nonce = SilentSingleSignOn.generateNonce();
		
		String mdn = apiConf.getPhoneNumber();
		// A non-empty test number replaces the device number; an empty string counts as unset.
		if (apiConf.getTestMDN() != null && apiConf.getTestMDN().length() != 0) {
				mdn = apiConf.getTestMDN();
				Log.d(TAG, "Overide with testMDN = " + mdn);
		}
			
		// getBytes on the next line encodes this with the platform default charset before
		// encryption.
		String stringToEncrypt = nonce + ";" + timeStamp + ";" + mdn;

		byte[] encrypted2 = SilentSingleSignOn.encrypt(stringToEncrypt.getBytes(), cryptographicKeyAsString);
		
		String encryptedToken = SilentSingleSignOn.convert(encrypted2);
		// convert has already replaced '/', '+' and '=', so the posted value contains none of
		// them.
		request.addVar("param1", encryptedToken);
		
		HttpResponseData response = null;

		try {
			response = HttpRequest.post(request, false);
			if (response == null)
				throw new GuiException("err_conn");
			
			if (response.getResponseCode() == HttpURLConnection.HTTP_BAD_REQUEST)
			{
				XmlAuthParser parser = new XmlAuthParser(response.getInputStream());
				List <SngError> authErrors = parser.parseWifiSpgErrors();
				throw new GuiException(authErrors.get(0).getCode());				
			}

			// 410 is the only status that returns false instead of throwing; the finally block
			// still closes the stream.
			if (response.getResponseCode() == HttpURLConnection.HTTP_GONE)
				return(false);
			
	        if (response.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED)
	        {
	            XmlAuthParser parser = new XmlAuthParser(response.getInputStream());
	            List <SngError> authErrors = parser.parseWifiSpgErrors();
	            throw new GuiException(authErrors.get(0).getCode());	        
	        }

	        if (response.getResponseCode() == HttpURLConnection.HTTP_FORBIDDEN)
	        {
	        	throw new GuiException(response.getResponseCode());	        	
	        }

	        if (response.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND)
	        {
	        	throw new GuiException("err_self_provisioning");	        		        	
	        }


			// Any status not handled above, including other error codes, falls through to the
			// success parser.
			XmlAuthParser parser = new XmlAuthParser(response.getInputStream());
			Map<Integer, String> parsedResponseMap = parser.parse();
			// key 1: user uid, key 0: short lived token
			String userUid = parsedResponseMap.get(1);
			String shortLivedToken = parsedResponseMap.get(0);
			apiConf.setDvUserUid(userUid);
			// The same uid is stored under three settings; the token setting receives the uid, not
			// the short-lived token.
			apiConf.setToken(userUid);
			apiConf.setSngUserUid(userUid);
			apiConf.setShortLivedToken(shortLivedToken);
			
		} catch (IOException e) {
			throw new GuiException("err_io", e.getMessage(), e);
		} catch (XmlPullParserException e) {
			throw new GuiException("err_xml", e.getMessage(), e);
		}
		finally {
			// Runs on every exit path, including the thrown GuiExceptions and the false return,
			// and receives null if the post itself threw.
			HttpRequest.closeInputStream(response);
		}

		return true;
	}

    /**
     * Wrapped token key written in convert's alphabet; getKey decodes and decrypts it.
     */
    private static final String cryptographicKeyAsString = "YOUR_CRYPTOGRAPHIC_KEY";    
	/**
	 * Output is one leading zero byte followed by the ciphertext of [version 2][plaintext][first
	 * blockSize-1 MAC bytes]. With AES's 16-byte block and a 60-byte plaintext: 1+60+15 = 76
	 * bytes, padded by PKCS5 to 80, returned as 81 bytes. Every failure, including key unwrapping,
	 * is rethrown as err_security carrying only the message.
	 */
	public static byte[] encrypt(byte[] plaintextBytes, String cryptoGraphicKeyAsString) throws GuiException {
		byte bytesToEncrypt[];
		byte additionalByteWithValue0[];
		try {
			// setup cipher
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			Key tokenKey = getKey(cryptoGraphicKeyAsString);
			cipher.init(Cipher.ENCRYPT_MODE, tokenKey, new IvParameterSpec(new byte[cipher.getBlockSize()]));
	
			// encrypt bytes
			bytesToEncrypt = addTokenVersionAndMac(plaintextBytes,tokenKey,cipher.getBlockSize()-1);
			byte[] cipherText = cipher.doFinal(bytesToEncrypt);
	
			// start with 0 and add the first array to the second starting at 1
			additionalByteWithValue0 = new byte[cipherText.length + 1];
			additionalByteWithValue0[0] = 0;
			System.arraycopy(cipherText, 0, additionalByteWithValue0, 1, cipherText.length);
			
		} catch (Exception e) {
			throw new GuiException("err_security", e.getMessage());
		}
		return additionalByteWithValue0;
	}
	
    /**
     * Reverses convert's character mapping ('_' to '/', '-' to '+', '~' to '='), Base64-decodes
     * the string and decrypts it with the master key under the provider's default AES
     * transformation; the decrypted bytes become the AES key for the token.
     */
    private static Key getKey(String cryptoGraphicKeyAsString)
			throws NoSuchAlgorithmException, NoSuchPaddingException,
			InvalidKeyException, IllegalBlockSizeException,
			BadPaddingException {
		String unsecurMasterKey = "YOUR_MASTER_KEY_";
		Cipher masterCipher = Cipher.getInstance("AES");
		masterCipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(unsecurMasterKey.getBytes(), "AES"));
		byte[] cryptoGraphicKeyAsBytes = Base64.decodeBase64(cryptoGraphicKeyAsString.replace('_', '/').replace('-', '+').replace('~', '=').getBytes());
		byte[] cryptoGraphicKey = masterCipher.doFinal(cryptoGraphicKeyAsBytes);
		Key tokenKey = new SecretKeySpec(cryptoGraphicKey, "AES");
		return tokenKey;
	}    
    
    /**
     * HMAC-SHA1 yields 20 bytes, so usableMacLength must be at most 20 or the second arraycopy
     * throws; encrypt passes 15, and the last 5 MAC bytes are dropped. The MAC covers only the
     * plaintext, not the version byte.
     */
    private static byte []addTokenVersionAndMac(byte[] bytesToEncrypt,Key tokenKey, int usableMacLength) throws NoSuchAlgorithmException, InvalidKeyException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException{
		byte byteWithVersionValue2 = (byte)2;
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec(keyDerivationFunction(tokenKey.getEncoded(),1),"AES"));
		byte[] macBytes = mac.doFinal(bytesToEncrypt);
		byte[] bytesToEncryptPlusVersionAndMac = new byte[bytesToEncrypt.length + 1 + usableMacLength];
		bytesToEncryptPlusVersionAndMac[0] = byteWithVersionValue2;
		System.arraycopy(bytesToEncrypt, 0, bytesToEncryptPlusVersionAndMac, 1, bytesToEncrypt.length);
		System.arraycopy(macBytes, 0, bytesToEncryptPlusVersionAndMac, bytesToEncrypt.length + 1, usableMacLength);
		return bytesToEncryptPlusVersionAndMac;
	}
    
	/**
	 * Derives a subkey by XORing the key with row keyType of the fixed table and encrypting the
	 * result with the master key; keyType must be 0 or 1. addTokenVersionAndMac uses type 1 for
	 * its MAC key.
	 */
	private static byte[] keyDerivationFunction(byte[] keyBytes, int keyType) throws NoSuchAlgorithmException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException, InvalidKeyException {
		String unsecurMasterKey = "YOUR_MASTER_KEY_";
		byte[] rawDerivedKey = xor(keyBytes,_encryptionKeyFixedValues[keyType]);
		

		Cipher masterCipher1 = Cipher.getInstance("AES");
		masterCipher1.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(unsecurMasterKey.getBytes(), "AES"));
		byte[] derivedKeyPart1 = masterCipher1.doFinal(rawDerivedKey);
		
		return derivedKeyPart1;
	}
	
	/**
	 * The output has the length of keyBytes; the second array must be at least that long.
	 */
	private static byte[] xor(byte[] keyBytes, byte[] encryptionKeyFixedValue) {
		byte[] xorValue = new byte[keyBytes.length];
		for(int i = 0; i < keyBytes.length; i++){
			xorValue[i] = (byte)(keyBytes[i] ^ encryptionKeyFixedValue[i]);
		}
		return xorValue;
	}


	/**
	 * Base64-encodes, then maps '/' to '_', '+' to '-' and '=' to '~', the inverse of the mapping
	 * in getKey.
	 */
	private static String convert(byte[] encryptedBytes) {
		return new String(Base64.encodeBase64(encryptedBytes)).replace('/', '_').replace('+', '-').replace('=', '~');
	}



}
