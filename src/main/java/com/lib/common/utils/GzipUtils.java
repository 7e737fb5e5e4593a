/*
 * Compresses and decompresses whole byte arrays with GZIP in memory; decompress reads the inflated
 * output through StreamUtils.toByteArray.
 */
package com.lib.common.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtils {
	
	/**
	 * GZIP压缩
	 * @param data    源数据
	 */
	public static byte[] compress(byte[] data) throws IOException {  
		byte[] compressData = null;  
		// 4096 is only the starting capacity; the buffer grows as data is written.
		ByteArrayOutputStream bout = new ByteArrayOutputStream(4096);
		GZIPOutputStream gzos = null;
		try {
			gzos = new GZIPOutputStream(bout);
			gzos.write(data);  
			gzos.flush();  
		} finally {
			if (gzos != null) {
				// Closing the GZIP stream also closes bout, and ByteArrayOutputStream ignores
				// close, so toByteArray below still returns the data.
				gzos.close();
			}
			if (bout != null) {
				bout.close();
			}
		}
		// read after close so the GZIP trailer is included
		compressData = bout.toByteArray();  
		return compressData;  
	}  

	/**
	 * GZIP解压缩
	 * @param compressData    被压缩的数据  
	 */
	public static byte[] decompress(byte[] compressData) throws IOException {  

		byte[] decompressData = null;
		GZIPInputStream gzin = null;
		ByteArrayInputStream bin = null;
		// A null input throws NullPointerException here, before the try block.
		bin = new ByteArrayInputStream(compressData); 
		
		try {
			// The GZIPInputStream constructor reads the header immediately, so input without a
			// GZIP header throws ZipException here; the finally block still closes bin.
			gzin = new GZIPInputStream(bin);  
			decompressData = StreamUtils.toByteArray(gzin);
		} finally {
			if (gzin != null) {
				gzin.close();
			}
			if (bin != null) {
				bin.close();
			}
		}
		
		return decompressData; 
	}  

}
