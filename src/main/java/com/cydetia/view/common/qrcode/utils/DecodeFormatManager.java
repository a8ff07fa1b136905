/*
 * Groups barcode formats into sets for decode hints. The static block adds the product formats
 * into ONE_D_FORMATS, so the one-dimensional set also covers them.
 */
package com.cydetia.view.common.qrcode.utils;

import com.google.zxing.BarcodeFormat;

import java.util.EnumSet;
import java.util.Set;

/**
 * 识别时尝试的条码格式分组
 */
public final class DecodeFormatManager {

	/** 商品码 */
	public static final Set<BarcodeFormat> PRODUCT_FORMATS = EnumSet.of(BarcodeFormat.UPC_A, BarcodeFormat.UPC_E,
			BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED);
	/** 一维码（含商品码） */
	public static final Set<BarcodeFormat> ONE_D_FORMATS = EnumSet.of(BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
			BarcodeFormat.CODE_128, BarcodeFormat.ITF, BarcodeFormat.CODABAR);
	public static final Set<BarcodeFormat> QR_CODE_FORMATS = EnumSet.of(BarcodeFormat.QR_CODE);
	public static final Set<BarcodeFormat> DATA_MATRIX_FORMATS = EnumSet.of(BarcodeFormat.DATA_MATRIX);

	static {
		// The static block runs after the field initializers above it, so both sets already exist
		// here. ONE_D_FORMATS ends with 5 + 6 = 11 formats.
		ONE_D_FORMATS.addAll(PRODUCT_FORMATS);
	}

	private DecodeFormatManager() {
	}
}
