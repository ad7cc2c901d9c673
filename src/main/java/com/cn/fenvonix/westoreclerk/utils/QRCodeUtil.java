/*
 * Draws a Code 128 barcode into an ARGB bitmap. It encodes the contents into a ZXing bit matrix
 * and paints each set cell black and each clear cell white.
 */
package com.cn.fenvonix.westoreclerk.utils;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;

import java.util.HashMap;
import java.util.Map;

public class QRCodeUtil {

	/**
	 * A Code 128 barcode of contents, black bars on white, with margin blank modules at each side.
	 */
	public static Bitmap encodeCODE128Bitmap(String contents, int width, int height, int margin)
			throws WriterException {
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		hints.put(EncodeHintType.MARGIN, margin);
		BitMatrix matrix = new Code128Writer().encode(contents, BarcodeFormat.CODE_128, width, height, hints);
		// The matrix can come out wider than requested when the code needs more modules, so the
		// bitmap takes the matrix's size rather than width and height.
		int w = matrix.getWidth();
		int h = matrix.getHeight();
		int[] pixels = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				pixels[y * w + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return bitmap;
	}
}
