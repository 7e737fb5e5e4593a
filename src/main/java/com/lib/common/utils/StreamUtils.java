package com.lib.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {

    /** Represent an End Of File, -1. */
    private static final int EOF = -1;

    /** Default buffer size, 4K. */
    private static final int BUFFER_SIZE = 1024 * 4;


    /**
     * @param input
     *            the stream we are reading from
     * @return a byte[] containing the stream content
     * @throws IOException
     */
    public static byte[] toByteArray(final InputStream input) throws IOException {
        final ByteArrayOutputStream output = new ByteArrayOutputStream();
        // The returned count is ignored; the whole stream is read into memory.
        copyAsInt(input, output);
        return output.toByteArray();
    }

    /**
     * Simple copy taking no account of any form of encoding
     *
     * @param input
     *            the stream we are reading from
     * @param output
     *            the stream we write to
     * @return the number of bytes copied
     * @throws IOException
     */
    public static long copy(final InputStream input, final OutputStream output) throws IOException {
        // A fresh 4 KB buffer per call keeps concurrent copies independent.
        final byte[] buffer = new byte[BUFFER_SIZE];
        return copy(input, output, buffer);
    }
    /**
     * Simple copy taking no account of any form of encoding, return the bytes as int
     *
     * @param input
     *            the stream we are reading from
     * @param output
     *            the stream we write to
     * @throws IOException
     * @return the number of bytes copied, or -1 if it exceeds Integer.MAX_VALUE
     */
    public static int copyAsInt(final InputStream input, final OutputStream output) throws IOException {
        final long count = copy(input, output);
        // Counts above Integer.MAX_VALUE would wrap when cast, so -1 signals overflow; the bytes
        // have still been written.
        if (count > Integer.MAX_VALUE) {
            return -1;
        }
        return (int)count;
    }
    /**
     * Simple copy taking no account of any form of encoding, using a buffer you provide
     *
     * @param input
     *            the stream we are reading from
     * @param output
     *            the stream we write to
     * @param buffer
     *            the buffer you wish to pass in.
     * @return the number of bytes copied
     * @throws IOException
     */
    public static long copy(final InputStream input, final OutputStream output, final byte[] buffer) throws IOException {
        long count = 0;
        int n = 0;
        // Loops until read returns -1; a read of 0 adds nothing. Neither stream is closed here.
        while (EOF != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            // The count is a long so that copies over 2 GB are counted correctly.
            count += n;
        }
        return count;
    }
}
