package com.bridato.lcc.platform.android;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Converts binary data to ASCII text and back, streaming the result to an output stream.
 */
interface Encoder {
    /**
     * Encode the supplied <var>source</var> and write to the
     * <var>output</var> stream. This method blocks until all of the
     * supplied <var>source</var> has been consumed and written to
     * <var>output</var>. 
     * 
     * @param source binary data to encode
     * @param offset start position of the <var>source</var> data
     * @param length length if the <var>source</var> data to encode
     * @param output output data to to
     * @return  the number of bytes encded and written to <var>output</var>
     * @throws IOException
     */
    public int encode (byte source[], int offset, int length, OutputStream output) throws IOException;
    
    /**
     * Decode the supplied <var>source</var> and write to the
     * <var>output</var> stream. This method blocks until all of the
     * supplied <var>source</var> has been consumed and written to
     * <var>output</var>. 
     * 
     * @param source ASCII data to decode
     * @param output output data to to
     * @return  the number of bytes decded and written to <var>output</var>
     * @throws IOException
     */
    public int decode (String source, OutputStream output) throws IOException;
    
    /**
     * Decode the supplied <var>source</var> and write to the
     * <var>output</var> stream. This method blocks until all of the
     * supplied <var>source</var> has been consumed and written to
     * <var>output</var>. 
     * 
     * @param source ASCII data to decode
     * @param offset start position of the <var>source</var> data     * @param length length of the <var>source</var> data     * @param output output data to to
     * @return  the number of bytes decded and written to <var>output</var>
     * @throws IOException
     */
    public int decode (byte source[], int offset, int length, OutputStream output) throws IOException;
}
