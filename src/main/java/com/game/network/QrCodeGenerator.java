/*
 * Encodes a string as a QR code and draws it into a new 256x256 pixmap, one pixel per matrix cell,
 * with dark cells in darkColor and the rest in lightColor. Any encoding exception yields null.
 */
package com.game.network;

import com.badlogic.gdx.graphics.Pixmap;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import javax.inject.Singleton;

@Singleton
public class QrCodeGenerator {

	/**
	 * RGBA8888 values, as drawPixel expects; they are static, so changing them affects every later
	 * pixmap.
	 */
	public static int lightColor = 0xffffffff;
	public static int darkColor = 0x000000ff;

	QRCodeWriter writer = new QRCodeWriter();

	public Pixmap createQrPixmap(String message) {
		BitMatrix matrix;
		try {
			matrix = new MultiFormatWriter().encode(message, BarcodeFormat.QR_CODE, 256, 256, null);
		} catch (Exception e) {
			return null;
		}

		int width = 256;
		int height = 256;
		// RGB565 keeps no alpha. The caller owns the returned pixmap and must dispose of it.
		Pixmap p = new Pixmap(width, height, Pixmap.Format.RGB565);

		width = matrix.getWidth();
		height = matrix.getHeight();
		for (int row = 0; row < height; row++) {
			for (int col = 0; col < width; col++) {
				boolean bit0 = matrix.get(col, row);
				p.drawPixel(col, row, bit0 ? darkColor : lightColor);
			}
		}

		return p;
	}
}
