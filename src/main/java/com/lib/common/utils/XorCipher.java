/*
 * XORs UTF-8 text with each key byte in turn and carries the result as text. encrypt encodes the
 * bytes through CodecUtils.encode, while decrypt reads Base64. Both log any exception and then
 * return null.
 */
package com.lib.common.utils;

public class XorCipher {

	private static final String TAG = "CrypUtils";

	public static byte[] xorBytes(byte[] src, byte password) {
		// The result is a new array; src is left unchanged.
		byte[] result = new byte[src.length];
		for (int i = 0; i < src.length; i++) {
			result[i] = (byte) (src[i] ^ password);
		}
		return result;
	}
	
	/**
	 * 异或加密
	 */
	public static String encrypt(String src, String key) {
		String result = null;
		try {
			byte[] src_bytes = src.getBytes("utf-8");
			src_bytes = xorWithKey(src_bytes, key.getBytes("utf-8"));
			result = CodecUtils.encode(src_bytes);
		} catch (Exception e) {
			LogUtils.error(TAG, "加密错误", e.getMessage());
		}
		return result;
	}

	public static  byte[] xorWithKey(byte[] src, byte[] key) {
		byte[] result = src;
		// One pass per key byte means the result equals a single XOR with all key bytes combined;
		// key bytes 0x01 and 0x03 act like one 0x02.
		for (int i = 0; i < key.length; i++) {
			result = xorBytes(result, key[i]);
		}
		return result;
	}

	/**
	 * 异或解密
	 */
	public static String decrypt(String src, String key) {
		String result = null;
		try {
			byte[] src_bytes = android.util.Base64.decode(src, android.util.Base64.NO_WRAP);
			src_bytes = xorWithKey(src_bytes, key.getBytes("utf-8"));
			// XOR undoes itself, so applying the same key bytes again restores the original UTF-8
			// bytes.
			result = new String(src_bytes, "utf-8");
		} catch (Exception e) {
			LogUtils.error(TAG, "解密错误", e.getMessage());
		}
		return result;
	}

}
