/*
 * Scans QR codes from camera preview frames. The camera is opened in onResume and released in
 * onPause. The preview starts only when both the camera and the surface exist: whichever comes
 * second, onResume through hasSurface or surfaceCreated through camera != null, starts it. Each
 * frame is decoded by a reader limited to QR codes in UTF-8, and the text goes to QRCodeManager
 * for classification. A known type opens the matching page and finishes, while an unknown one lets
 * scanning continue. The handled flag makes later frames return at once after a code is accepted.
 */
package com.cydetia.view.common.qrcode.ui;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.cydetia.view.R;
import com.cydetia.view.common.qrcode.utils.QRCodeManager;
import com.cydetia.view.common.webview.ui.PullWebActivity;
import com.cydetia.view.main.base.CydetiaBaseActivity;
import com.cydetia.view.main.util.Constants;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * 扫一扫：从相机预览帧中识别二维码，按 QRCodeManager 的类型打开网页、门户网站或加入社区/群组
 */
public class QrcodeScanActivity extends CydetiaBaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private SurfaceView preview_view;
	private Camera camera;
	/**
	 * One reader serves every frame; onPreviewFrame resets it after each attempt.
	 */
	private final MultiFormatReader reader = new MultiFormatReader();
	/** 已识别出有效二维码，不再处理后面的帧 */
	private boolean handled;
	private boolean hasSurface;

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_qrcode_scan);
	}

	@Override
	protected void findView() {
		preview_view = (SurfaceView) findViewById(R.id.preview_view);
	}

	@Override
	protected void setListener() {
		preview_view.getHolder().addCallback(this);
		findViewById(R.id.button_back).setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		reader.setHints(hints);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Camera.open returns null when there is no back-facing camera. The following call
			// then throws, and the catch shows the camera error and finishes.
			camera = Camera.open();
			camera.setPreviewCallback(this);
			if (hasSurface) {
				startPreview(preview_view.getHolder());
			}
		} catch (Exception e) {
			showErrorToast(getString(R.string.qrcode_camera_fail));
			finish();
		}
	}

	@Override
	protected void onPause() {
		if (camera != null) {
			// The callback is cleared before release, so no frame is delivered against a released
			// camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	private void startPreview(SurfaceHolder holder) {
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		if (camera != null) {
			startPreview(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	/** 一帧预览（NV21：前 宽×高 字节为亮度） */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (handled) {
			return;
		}
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The source covers the whole frame from (0,0), unmirrored, and reads only the first width
		// × height bytes. Example: 640×480 uses the first 307200 bytes.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
		try {
			handleQrCode(reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText());
		} catch (ReaderException e) {
			// 这一帧里没有二维码
		} finally {
			// The reset in finally clears reader state whether the decode succeeded or failed.
			reader.reset();
		}
	}

	private void handleQrCode(final String url) {
		QRCodeManager.checkQRCodeType(mContext, url, new QRCodeManager.QRCodeCheckFinish() {
			@Override
			public void onCheckQRCode(int type, Bundle bundle) {
				Intent intent;
				switch (type) {
				case QRCodeManager.QRCODE_URL:
					intent = new Intent(mContext, PullWebActivity.class);
					intent.putExtra("web_url", url);
					break;
				case QRCodeManager.QRCODE_PORTAL:
					intent = new Intent(mContext, PullWebActivity.class);
					intent.putExtra("category", Constants.WEB_PORTAL);
					intent.putExtra("web_url", url);
					intent.putExtra("title", getString(R.string.qrcode_phone_web));
					break;
				// A group code passes both ids. QrcodeResultActivity picks a group join from the
				// presence of joinGroupID, so the community case below omits it.
				case QRCodeManager.QRCODE_GROUP:
					intent = new Intent(mContext, QrcodeResultActivity.class);
					intent.putExtra("joinCommunityID", bundle.getString("communityID"));
					intent.putExtra("joinGroupID", bundle.getString("groupID"));
					break;
				case QRCodeManager.QRCODE_COMMUNITY:
					intent = new Intent(mContext, QrcodeResultActivity.class);
					intent.putExtra("joinCommunityID", bundle.getString("communityID"));
					break;
				default:
					// 不是本应用能处理的二维码，继续扫描
					return;
				}
				// The flag is set before startActivity, so frames still in flight are ignored.
				handled = true;
				startActivity(intent);
				finish();
			}
		});
	}

	@Override
	protected void onClickEvent(View view) {
		if (view.getId() == R.id.button_back) {
			finish();
		}
	}

	@Override
	public String getPageID() {
		return "QrcodeScan";
	}
}
