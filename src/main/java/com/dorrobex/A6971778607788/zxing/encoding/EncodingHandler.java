package com.dorrobex.A6971778607788.zxing.encoding;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * 生成二维码: a black-on-white QR code of the text, size x size pixels, with a picture in the middle.
 */
public class EncodingHandler {

	/**
	 * @param portrait drawn in the middle over a fifth of the width (may be null); the high error
	 *            correction level keeps the code readable under it
	 */
	public static Bitmap createQRCode(String str, Bitmap portrait, int size) throws WriterException {
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		// UTF-8 lets non-ASCII text, such as Chinese, be encoded.
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
		// A one-module quiet zone, narrower than the usual four, so the code fills more of the
		// bitmap.
		hints.put(EncodeHintType.MARGIN, 1);
		// The writer scales the matrix to size x size, so every pixel below has a matrix cell.
		BitMatrix matrix = new QRCodeWriter().encode(str, BarcodeFormat.QR_CODE, size, size, hints);
		int[] pixels = new int[size * size];
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
		if (portrait != null) {
			// For example, size 500 gives half 50, so the picture fills 200..300 on both axes: 100
			// px, a fifth of the width.
			int half = size / 10;
			Rect dst = new Rect(size / 2 - half, size / 2 - half, size / 2 + half, size / 2 + half);
			// A null source rect scales the whole portrait into dst, so its aspect ratio is not
			// kept.
			new Canvas(bitmap).drawBitmap(portrait, null, dst, null);
		}
		return bitmap;
	}
}
