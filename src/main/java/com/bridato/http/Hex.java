package com.bridato.http;

/**
 * Hexadecimal text of binary data, two characters per byte.
 */
public class Hex {

    public static String encodeHex(final byte[] data, final boolean upperCase) {
        // Commons Codec takes a lower-case flag, hence the negation; byte 0xAB gives "ab" or "AB".
        return new String(org.apache.commons.codec.binary.Hex.encodeHex(data, !upperCase));
    }
}
