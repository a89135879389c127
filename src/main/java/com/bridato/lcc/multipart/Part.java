package com.bridato.lcc.multipart;

import com.bridato.http.Hex;
import com.bridato.lcc.platform.MessageDigest;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * One part of a multipart/form-data body: a plain field, or a file whose bytes are read from a
 * stream. With digests given, the streamed bytes also go through both of them and getChecksum
 * gives the hex SHA of the part's bytes once it has been written.
 */
public class Part {

    private String _name;
    private String _value;
    private InputStream _input;
    private String _fileName;
    private String _contentType;
    private MessageDigest _partDigest;
    private MessageDigest _fileDigest;
    private String _checksum;

    public Part(String name, String value) {
        _name = name;
        _value = value;
    }

    public Part(String name, InputStream input, String fileName, String contentType) {
        this(name, input, fileName, contentType, null, null);
    }

    /**
     * Give both digests or neither: only the part digest is tested before both are updated.
     */
    public Part(String name, InputStream input, String fileName, String contentType,
            MessageDigest partDigest, MessageDigest fileDigest) {
        _name = name;
        _input = input;
        _fileName = fileName;
        _contentType = contentType;
        _partDigest = partDigest;
        _fileDigest = fileDigest;
    }

    /**
     * Null for plain fields, and for file parts until they are written with digests.
     */
    public String getChecksum() {
        return _checksum;
    }

    void writeToOutputStream(OutputStream out) throws IOException {
        StringBuffer header = new StringBuffer("Content-Disposition: form-data; name=\"").append(_name).append('"');
        // Plain field: the value follows the blank line directly, and Parts writes the CRLF that
        // ends it.
        if (_input == null) {
            header.append("\r\n\r\n").append(_value);
            out.write(header.toString().getBytes("UTF-8"));
            return;
        }
        // The Content-Type line is optional; the blank line written below ends the part headers.
        header.append("; filename=\"").append(_fileName).append("\"\r\n");
        if (_contentType != null) {
            header.append("Content-Type: ").append(_contentType).append("\r\n");
        }
        header.append("\r\n");
        out.write(header.toString().getBytes("UTF-8"));
        byte[] buffer = new byte[8192];
        int count;
        // Reads the stream to its end; the stream is not closed here.
        while ((count = _input.read(buffer)) > 0) {
            out.write(buffer, 0, count);
            // The digests see exactly the bytes written, so the checksum matches the part body.
            if (_partDigest != null) {
                _partDigest.update(buffer, 0, count);
                _fileDigest.update(buffer, 0, count);
            }
        }
        if (_partDigest != null) {
            // Two hex characters per digest byte, so 32 bytes give 64 characters. Only the part
            // digest is finished and reset; the file digest keeps running.
            _checksum = Hex.encodeHex(_partDigest.digest(), false);
            _partDigest.reset();
        }
    }
}
