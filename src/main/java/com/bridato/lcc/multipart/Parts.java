/*
 * Writes the added parts in the order they were added, each framed by the fixed boundary, then the
 * closing delimiter.
 */
package com.bridato.lcc.multipart;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

/**
 * A multipart/form-data body. The boundary is the one UploadOperation names in its Content-Type.
 */
public class Parts {

    private static final String BOUNDARY = "QzxPhl4or08tZtszYxn0T4_L7oQ7DHylkPBJ43";

    private Vector _parts = new Vector();

    public void addPart(Part part) {
        _parts.addElement(part);
    }

    /**
     * With parts A and B the output is --boundary CRLF, A, CRLF, --boundary CRLF, B, CRLF,
     * --boundary-- CRLF; with no parts only the closing line is written. The stream is flushed but
     * left open.
     */
    public void writeToOutputStream(OutputStream out) throws IOException {
        for (int i = 0; i < _parts.size(); i++) {
            out.write(("--" + BOUNDARY + "\r\n").getBytes("UTF-8"));
            ((Part) _parts.elementAt(i)).writeToOutputStream(out);
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        out.flush();
    }
}
