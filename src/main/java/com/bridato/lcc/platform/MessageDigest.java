package com.bridato.lcc.platform;

/**
 * A hash over the bytes given to update; digest() finishes it and starts over.
 */
public interface MessageDigest {

    public void update(byte[] buffer, int offset, int length);

    /**
     * Finishes the hash and starts over, so the next call covers only bytes given after this one.
     */
    public byte[] digest();

    /**
     * Discards the bytes given so far without producing a hash.
     */
    public void reset();
}
