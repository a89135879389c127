/*
 * Wraps java.net.URLEncoder and android.util.Base64 behind the library's encoder interfaces; the
 * Base64 methods write their result to the given stream and return how many bytes they wrote.
 */
package com.bridato.lcc.platform.android;

import android.util.Base64;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL-encodes text in UTF-8, and converts binary data to Base64 text and back.
 */
class AndroidEncoder implements com.bridato.lcc.platform.Encoder, Encoder {

    @Override
    public String urlEncode(final String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (final UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this checked exception is only rethrown
            // unchecked.
            throw new RuntimeException(e);
        }
    }

    @Override
    public int encode(final byte[] source, final int offset, final int length,
            final OutputStream output) throws IOException {
        // NO_WRAP leaves out line breaks, so every 3 input bytes give 4 characters; a length of 5
        // writes 8 bytes, padding included.
        final byte[] encoded = Base64.encode(source, offset, length, Base64.NO_WRAP);
        output.write(encoded);
        return encoded.length;
    }

    @Override
    public int decode(final String source, final OutputStream output) throws IOException {
        // Base64 text is ASCII, so this charset turns each character into one byte.
        final byte[] bytes = source.getBytes("US-ASCII");
        return decode(bytes, 0, bytes.length, output);
    }

    @Override
    public int decode(final byte[] source, final int offset, final int length,
            final OutputStream output) throws IOException {
        // The whole range is decoded at once, so the returned count is the full decoded length.
        final byte[] decoded = Base64.decode(source, offset, length, Base64.DEFAULT);
        output.write(decoded);
        return decoded.length;
    }
}
