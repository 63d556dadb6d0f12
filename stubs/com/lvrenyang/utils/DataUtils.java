package com.lvrenyang.utils;

/**
 * Replacement for the printer library's byte helpers (the library is not served).
 */
public class DataUtils {

	/** the arrays joined in order */
	public static byte[] byteArraysToBytes(byte[][] data) {
		int length = 0;
		for (byte[] part : data) {
			length += part.length;
		}
		byte[] result = new byte[length];
		int offset = 0;
		for (byte[] part : data) {
			System.arraycopy(part, 0, result, offset, part.length);
			offset += part.length;
		}
		return result;
	}
}
