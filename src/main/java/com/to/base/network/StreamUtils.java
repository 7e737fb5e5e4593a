package com.to.base.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 流操作的一些工具方法
 */
public class StreamUtils {
    /**
     * -1 is both the end-of-stream return of read() and the overflow result of copyCapped.
     */
    private static final int EOF = -1;

    /**
     * Default buffer size.
     */
    private static final int BUFFER_SIZE = 4 * 1024;

    /**
     * Returns a copy of the remaining bytes in the specified stream as a byte
     * array.  Does not close the stream.
     */
    public static byte[] readBytes(InputStream in) throws IOException {
        // Reads until the end of the stream and holds all of it in memory. The caller still owns
        // the stream and closes it.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copyCapped(in, out);
        return out.toByteArray();
    }

    /**
     * Copies all bytes from an InputStream to an OutputStream,
     * using a buffer of the default size.  Does not close or flush either stream.
     */
    public static long copy(InputStream input,
                            OutputStream output)
            throws IOException {
        return copyWithBuffer(input, output, new byte[BUFFER_SIZE]);
    }

    /**
     * Copies all bytes from an InputStream to an OutputStream.  Does not
     * close or flush either stream.  Returns -1 when the copied length
     * exceeds 2 GB (use {@link #copy} instead in those cases).
     */
    public static int copyCapped(InputStream input,
                                 OutputStream output)
            throws IOException {
        long count = copy(input, output);
        // -1 means the count passed Integer.MAX_VALUE (2,147,483,647). The bytes have already been
        // copied by then.
        return (count > Integer.MAX_VALUE) ? EOF : (int) count;
    }

    /**
     * Copies all bytes from an InputStream to an OutputStream,
     * using the specified buffer.  Does not close or flush either stream.
     */
    public static long copyWithBuffer(InputStream input,
                                      OutputStream output,
                                      byte[] buffer) throws IOException {
        long total = 0;
        while (true) {
            // read may fill only part of the buffer, so only the first read bytes are written. A
            // return of 0 simply loops again.
            int read = input.read(buffer);
            if (EOF == read) {
                break;
            }
            output.write(buffer, 0, read);
            total += read;
        }
        return total;
    }
}
