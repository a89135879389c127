/*
 * Builds hex strings from message digests: MD5 of a string, and SHA-256 of a byte array or of a
 * file's contents read in 1024-byte chunks. Failures are caught inside and give an empty string
 * instead of an exception.
 */
package com.brinotix.mediamanager.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Security {


	public static String md5(String str)  {
		MessageDigest algorithm;
		algorithm = null;  
		StringBuffer hexString = new StringBuffer();  
		try {
			algorithm = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so the same text can hash differently
			// where that default differs; a null str throws NullPointerException, which is not
			// caught here.
			algorithm.update(str.getBytes());  
			byte messageDigest[] = algorithm.digest();  
			for (int i = 0; i < messageDigest.length; i++) {  
				// Digits are not zero-padded: byte 0x0A adds "a" while 0xAB adds "ab", so the
				// result is between 16 and 32 characters long.
				hexString.append(Integer.toHexString(0xFF & messageDigest[i]));  
			}  
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return hexString.toString();  

	}

    public static String sha256(byte[] data) {
        MessageDigest algorithm;
        algorithm = null;
        String randomKey = "";
        try {
            int count = data.length;
            algorithm = MessageDigest.getInstance("SHA-256");
            algorithm.update(data);
            byte messageDigest[] = algorithm.digest();
            int size = messageDigest.length;
            StringBuffer hexString = new StringBuffer(size);
            String shaHex = "";
            for (int i = 0; i < size; i++) {
                // Masking with 0xFF maps a negative byte into 0..255, so -1 gives "ff" rather than
                // "ffffffff"; a one-digit result such as "5" is padded to "05", making the result
                // 64 characters when the digest succeeds.
                shaHex = Integer.toHexString(messageDigest[i] & 0xFF);
                if (shaHex.length() == 1)
                {
                    shaHex = '0' + shaHex;
                }
                hexString.append(shaHex);
            }
            randomKey = hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return randomKey ;
    }

    public static String sha256(String fileName) {
        File file = new File(fileName);
        String randomKey = "";

        if (file == null || !file.exists()) {
            return randomKey;
        }

        long length = file.length();
        int bufferSize = 1024;
        MessageDigest algorithm;
        FileInputStream filein = null ;
        int len = -1;

        if (length < 0) {
            return randomKey;
        }

        try{
            algorithm = MessageDigest.getInstance("SHA-256");
            filein = new FileInputStream(file);
            byte[] buffer = new byte[bufferSize];

            // read reports how many bytes it filled, so only buffer[0..len) is hashed; a final
            // chunk of 300 bytes adds 300 bytes, not 1024.
            while ((len = filein.read(buffer)) != -1) {
                algorithm.update(buffer, 0, len);
            }
            randomKey = byte2Hex(algorithm.digest());
        } catch (FileNotFoundException e) {

        } catch (IOException e) {

        } catch (NoSuchAlgorithmException e) {

        } finally {
            if (filein != null) {
                try {
                    filein.close();
                } catch (IOException e) {

                }
            }
        }
        return randomKey;
    }

    /**
     * Same padded lowercase hex as sha256(byte[]): two characters per byte, so 32 bytes give 64.
     * The buffer grows past its initial capacity as needed, and null input throws
     * NullPointerException.
     */
    public static String byte2Hex(byte[] bData) {
        int size = bData.length;
        int count = size;
        StringBuffer hexString = new StringBuffer(size);
        String shaHex = "";
        for (int n = 0; n < count; n++) {
            shaHex = Integer.toHexString(bData[n] & 0xFF);
            if (shaHex.length() == 1) {
                shaHex = '0' + shaHex;
            }
            hexString.append(shaHex);
        }
        return hexString.toString();
    }
}
