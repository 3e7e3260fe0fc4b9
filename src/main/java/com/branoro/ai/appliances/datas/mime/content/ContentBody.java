package com.branoro.ai.appliances.datas.mime.content;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A multipart body part: its descriptor data plus a filename and the means to write its bytes.
 */
public interface ContentBody extends ContentDescriptor {

    /**
     * Returns a filename associated with this {@code ContentBody}.
     * 
     * @return filename
     */
    public String getFilename();

    /**
     * Writes bytes to the given output stream.
     * 
     * @param out the output stream.
     * @throws IOException if an I/O error occurs.
     */
    public void writeTo(OutputStream out) throws IOException;
}
