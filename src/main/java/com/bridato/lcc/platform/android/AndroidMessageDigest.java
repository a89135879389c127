/*
 * Wraps a java.security.MessageDigest for the platform digest interface. The algorithm is looked
 * up once at construction, and an unknown name becomes an unchecked RuntimeException. update,
 * digest and reset forward directly, with digest also resetting the state as the JCA defines.
 */
package com.bridato.lcc.platform.android;

import com.bridato.lcc.platform.MessageDigest;

import java.security.NoSuchAlgorithmException;

class AndroidMessageDigest implements MessageDigest {

    private java.security.MessageDigest _messageDigest;
    
    public AndroidMessageDigest(String algorithm) {
        try {
            _messageDigest = java.security.MessageDigest.getInstance(algorithm);
        } catch (final NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void update(final byte[] buffer, final int offset, final int length) {
        _messageDigest.update(buffer, offset, length);
    }

    @Override
    public byte[] digest() {
        return _messageDigest.digest();
    }
    
    @Override
    public void reset() {
        _messageDigest.reset();
    }
}
