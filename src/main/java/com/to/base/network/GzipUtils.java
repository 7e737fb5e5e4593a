/*
 * Compresses and decompresses whole byte arrays in memory with GZIP. HttpClient uses these methods
 * on request and reply bodies.
 */
package com.to.base.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtils {

    public static byte[] gzip(byte[] data) throws IOException {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream(4096);
        GZIPOutputStream unzip = null;
        try {
            unzip = new GZIPOutputStream(baos);
            unzip.write(data);
            unzip.flush();
        } finally {
            // Closing the gzip stream writes the GZIP trailer, which flush alone does not, so
            // toByteArray has to run after this.
            unzip.close();
            baos.close();
        }
        return baos.toByteArray();
    }

    public static byte[] gunzip(byte[] data) throws IOException {
        final ByteArrayInputStream bais = new ByteArrayInputStream(data);
        GZIPInputStream unzip = null;
        try {
            unzip = new GZIPInputStream(bais);
            // Reads to the end of the decompressed data through StreamUtils. Input that is not
            // valid GZIP throws an IOException.
            byte[] bytes = StreamUtils.readBytes(unzip);
            return bytes;
        } finally {
            if (unzip != null) {
                unzip.close();
            }
            bais.close();
        }
    }
}
