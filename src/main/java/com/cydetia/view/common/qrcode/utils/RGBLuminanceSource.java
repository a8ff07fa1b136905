/*
 * Adapts an Android Bitmap for zxing. All pixels are copied once, row by row, into an int array,
 * and getRow and getMatrix are passed to zxing's own RGBLuminanceSource built from that array.
 */
package com.cydetia.view.common.qrcode.utils;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

/**
 * 图片的亮度数据，供 zxing 识别图片里的二维码（像素取自 Bitmap，换算交给 zxing 的 RGBLuminanceSource）
 */
public class RGBLuminanceSource extends LuminanceSource {

	private final LuminanceSource source;

	public RGBLuminanceSource(Bitmap bitmap) {
		super(bitmap.getWidth(), bitmap.getHeight());
		// The stride equals the width, so row y starts at index y × width. Example: 1000×800 needs
		// 800000 ints.
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		source = new com.google.zxing.RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
	}

	@Override
	public byte[] getRow(int y, byte[] row) {
		return source.getRow(y, row);
	}

	@Override
	public byte[] getMatrix() {
		return source.getMatrix();
	}
}
