/*
 * Encodes a bitmap as JPEG at quality 100 and returns the bytes; any alpha channel is lost.
 */
package com.cn.fenvonix.westoreclerk.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitMapUtil {

	public static byte[] bitmap2Bytes(Bitmap bitmap) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
		return output.toByteArray();
	}
}
