/*
 * Classifies scanned QR text and decodes QR images. checkQRCodeType reads login state from
 * DJCacheUtil. A login block between begin and end markers is recognized only when no person ID,
 * community ID or token is cached. http/https links are classified only when all three are cached.
 * The type constant and a Bundle of extracted fields go to the listener. parseQRCode turns a
 * Bitmap into text with ZXing, and isCameraCanUse probes the default camera by opening and
 * releasing it.
 */
package com.cydetia.view.common.qrcode.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Binarizer;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class QRCodeManager {

	/**
	 * Receives one of the QRCODE_ constants plus a Bundle whose keys, depending on the type, are
	 * username, password, communityID or groupID.
	 */
	public interface QRCodeCheckFinish {
		public void onCheckQRCode(int type, Bundle params);
	}

	// 非有效二维码
	public static final int QRCODE_INVALID = 0;

	// 社区相关二维码
	public static final int QRCODE_COMMUNITY = 1;

	// 社区门户网站二维码
	public static final int QRCODE_PORTAL = 3;

	// H5二维码
	public static final int QRCODE_URL = 2;

	/**
	 * Set when a group register link carries gID; its Bundle also holds communityID if cID was
	 * present.
	 */
	public static final int QRCODE_GROUP = 4;

	/**
	 * Produced only for the login block while no login data is cached; its Bundle holds username
	 * and password when those lines parse.
	 */
	public static final int QRCODE_LOGIN = 5;

	/**
	 * Runs synchronously and reports through the listener before returning; with a null listener
	 * the result is dropped. Unmatched input, or a link scanned while logged out, stays
	 * QRCODE_INVALID.
	 */
	public static void checkQRCodeType(Context context, String url, QRCodeCheckFinish checkFinishListener) {

		int qrCodeType = QRCODE_INVALID;
		Bundle params = new Bundle();

		// 登录二维码只在未登录时识别
		if (url.contains("BEGIN:VDAJIALOGIN") && url.contains("END:VDAJIALOGIN") && DJCacheUtil.readPersonID() == null && DJCacheUtil.readCommunityID() == null && DJCacheUtil.readToken() == null) {
			qrCodeType = QRCODE_LOGIN;

			String[] strs = url.split("\n");

			if (strs != null && strs.length > 2) {
				String[] userNameParts = strs[1].split(":");

				if (userNameParts != null && userNameParts.length > 1) {
					params.putString("username", userNameParts[1]);
				}

				String[] passwordParts = strs[2].split(":");

				if (passwordParts != null && passwordParts.length > 1) {
					params.putString("password", passwordParts[1]);
				}
			}
		} else {
			try {
				// A string that is not a URL throws here and is caught below, leaving
				// QRCODE_INVALID.
				URL uri = new URL(url);

				if (("http".equals(uri.getProtocol()) || "https".equals(uri.getProtocol())) && DJCacheUtil.readPersonID() != null && DJCacheUtil.readCommunityID() != null && DJCacheUtil.readToken() != null) {// 判断是否是http请求且已登录
					// Any logged-in http/https link defaults to QRCODE_URL; the checks below
					// narrow it only when the host equals the configured web host exactly.
					qrCodeType = QRCODE_URL;

					if (new URL(Configuration.getWebHost(context)).getHost().equals(uri.getHost())) {// 判断域名是否为官方域名

						// Path checks use contains and run in this order, so a portal path wins
						// over the register paths.
						if (uri.getPath().contains("/m/p.action") || uri.getPath().contains("/m/site.action") || uri.getPath().contains("/m/c.action")) {// 判断是否存在/m/p.action等路径，如果存在，则为门户网站二维码
							qrCodeType = QRCODE_PORTAL;
						} else if (uri.getPath().contains("/m/goToTwoDimensionCodeRegister.action")) {// 判断是否存在goToTwoDimensionCodeRegister.action，如果存在，则为社区二维码
							// Reset so a register link without a cID parameter is rejected rather
							// than opened as a plain link; e.g. query cID=12&a=1 gives
							// QRCODE_COMMUNITY with communityID 12.
							qrCodeType = QRCODE_INVALID;
							String query = uri.getQuery();

							if (!StringUtil.isEmpty(query)) {
								String[] uqs = query.split("&");

								if (uqs != null && uqs.length > 0) {
									for (String uq : uqs) {
										if (!StringUtil.isEmpty(uq)) {
											String[] us = uq.split("=");

											if (us != null && us.length > 0) {
												String key = us[0];

												// Keys compare ignoring case, so CID and cid also
												// match; a repeated cID overwrites the earlier
												// value.
												if ("cID".equalsIgnoreCase(key)) {
													String communityID = us[1];
													qrCodeType = QRCODE_COMMUNITY;

													params.putString("communityID", communityID);
												}
											}
										}
									}
								}
							}

						} else if (uri.getPath().contains("/m/goToGroupCodeRegister.action")) {//判断是否存在goToGroupCodeRegister.action，如果存在，则为群组二维码
							qrCodeType = QRCODE_INVALID;
							String query = uri.getQuery();

							if (!StringUtil.isEmpty(query)) {
								String[] uqs = query.split("&");

								if (uqs != null && uqs.length > 0) {
									String communityID = null;
									String groupID = null;

									for (String uq : uqs) {
										if (!StringUtil.isEmpty(uq)) {
											String[] us = uq.split("=");

											if (us != null && us.length > 0) {
												String key = us[0];

												if ("cID".equalsIgnoreCase(key)) {
													communityID = us[1];
													params.putString("communityID", communityID);
												} else if ("gID".equalsIgnoreCase(key)) {
													groupID = us[1];
													params.putString("groupID", groupID);
												}
											}
										}
									}

									// gID takes precedence: cID=3&gID=9 gives QRCODE_GROUP with
									// both IDs in the Bundle, while cID=3 alone gives
									// QRCODE_COMMUNITY.
									if (groupID != null) {
										qrCodeType = QRCODE_GROUP;
									} else if (communityID != null) {
										qrCodeType = QRCODE_COMMUNITY;
									}
								}
							}
						} else {
							qrCodeType = QRCODE_URL;
						}
					} else {
						qrCodeType = QRCODE_URL;
					}
				}
			} catch (Exception e) {
				// An exception after a type was assigned leaves that type in place, and the
				// listener is still called with it.
				e.printStackTrace();
			}
		}

		if (checkFinishListener != null) {
			checkFinishListener.onCheckQRCode(qrCodeType, params);
		}
	}

	/**
	 * Returns the decoded text, or an empty string when no supported code is found or decoding
	 * throws.
	 */
	public static String parseQRCode(Context mcontext, Bitmap bitmap) {
		String strCode = "";

		try {
			RGBLuminanceSource source = new RGBLuminanceSource(bitmap);
			Binarizer binarizer = new HybridBinarizer(source);
			BinaryBitmap binaryBitmap = new BinaryBitmap(binarizer);
			Map<DecodeHintType, Object> hints = new HashMap<DecodeHintType, Object>();

			boolean tryHarder = true;
			Vector<BarcodeFormat> decodeFormats = new Vector<BarcodeFormat>();

			// The vector is always empty at this check, so decoding always uses the product, 1D,
			// QR and Data Matrix format groups together.
			if ((decodeFormats == null) || decodeFormats.isEmpty()) {
				decodeFormats = new Vector<BarcodeFormat>();
				decodeFormats.addAll(DecodeFormatManager.PRODUCT_FORMATS);
				decodeFormats.addAll(DecodeFormatManager.ONE_D_FORMATS);
				decodeFormats.addAll(DecodeFormatManager.QR_CODE_FORMATS);
				decodeFormats.addAll(DecodeFormatManager.DATA_MATRIX_FORMATS);
			}

			// 确认应用程序是否可以接受更高的条码扫描时的处理时间。
			hints.put(DecodeHintType.TRY_HARDER, tryHarder);

			hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);

			// Asks ZXing to read byte content as UTF-8.
			hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");

			// MultiFormatReader throws when nothing is found; the catch below turns that into the
			// empty string.
			Result rawResult = new MultiFormatReader().decode(binaryBitmap, hints);

			strCode = rawResult.getText();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return strCode;
	}

	/**
	 * 提供静态的检查摄像头是否可用的方法，只要调用这个方法即可（不仅仅是判断有没有摄像头）。
	 * 
	 * @return true表示可用；false表示不可用
	 */
	public static boolean isCameraCanUse() {
		boolean canUse = true;
		Camera mCamera = null;
		try {
			// If another app holds the camera, open throws and the check reports false.
			mCamera = Camera.open();
		} catch (Exception e) {
			canUse = false;
		}
		if (mCamera == null) {
			// No back-facing camera: open() returns null instead of throwing.
			canUse = false;
		} else {
			// Released at once so the probe leaves the camera free for the caller to open.
			mCamera.release();
		}

		return canUse;
	}
}
