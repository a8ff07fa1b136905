// PLACEHOLDER: owned by issue 8, replaced when it lands
package com.cydetia.view.common.qrcode.utils;

import com.google.zxing.BarcodeFormat;

import java.util.EnumSet;
import java.util.Set;

/** 识别时尝试的条码格式 */
public final class DecodeFormatManager {

	public static final Set<BarcodeFormat> PRODUCT_FORMATS = EnumSet.of(BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8);
	public static final Set<BarcodeFormat> ONE_D_FORMATS = EnumSet.of(BarcodeFormat.CODE_39, BarcodeFormat.CODE_128);
	public static final Set<BarcodeFormat> QR_CODE_FORMATS = EnumSet.of(BarcodeFormat.QR_CODE);
	public static final Set<BarcodeFormat> DATA_MATRIX_FORMATS = EnumSet.of(BarcodeFormat.DATA_MATRIX);
}
