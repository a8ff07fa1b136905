/*
 * Lets the user get an image by taking a photo or picking one from the gallery, optionally crops
 * it, and reports the resulting file paths through OnCapturePrepare. open shows a two-item dialog
 * that routes to openCapture or the private openGallery, while openGallery(int) starts a
 * multi-image picker instead. Every activity is started through StartActivityForResultDelegate,
 * and the host must pass each result to onActivityResult on this same instance. That method then
 * reports the path, starts a crop activity with code 26 whose result comes back to it, or returns
 * CANCEL or UNKNOWN. The option given to open decides whether cropping happens.
 */
package com.cydetia.view.other.imagepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.cydetia.mobile.android.tools.file.FileUtil;
import com.cydetia.mobile.android.tools.sdcard.SDCardUtil;
import com.cydetia.view.R;
import com.cydetia.view.common.multimage.ui.ImageFolerActivity;
import com.cydetia.view.main.util.Constants;
import com.cydetia.view.other.listener.StartActivityForResultDelegate;
import com.cydetia.view.other.util.DJToastUtil;
import com.cydetia.view.other.util.DialogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择控件（拍照，相册）
 * 
 */
public class ImagePickerUtils {
	/**
	 * capturePath, cropFile and imagePickerOption are set when an activity is started and read
	 * back in onActivityResult, so the same instance must receive the result.
	 */
	private Context context;
	/**
	 * Starts every activity this class opens, so its host is where results arrive and must forward
	 * them to onActivityResult.
	 */
	private StartActivityForResultDelegate startForResultDelegate;
	private File cropFile;
	private ImagePickerOption imagePickerOption;
	/**
	 * May be null: onActivityResult still returns its code but then reports no paths.
	 */
	private OnCapturePrepare onCapturePrepare;
	private File capturePath;
	
	/**
	 * Returned by onActivityResult: SUCCESS for RESULT_OK on a handled request code, CANCEL for
	 * any other result code on a handled request.
	 */
	public static final int IMAGE_PICKER_SUCCESS = 1;
	public static final int IMAGE_PICKER_CANCEL = 2;
	public static final int IMAGE_PICKER_UNKNOWN = 3;  //图选择控件无法识别的请求

	/**
	 * @param context
	 * @param startForResultDelegate
	 *            开始选择图片功能的Activity
	 * @param onCapturePrepare
	 *            拍照准备好时回调函数
	 */
	public ImagePickerUtils(Context context,
			StartActivityForResultDelegate startForResultDelegate,
			OnCapturePrepare onCapturePrepare) {
		this.context = context;
		this.startForResultDelegate = startForResultDelegate;
		this.onCapturePrepare = onCapturePrepare;
	}

	/**
	 * onCapture(String) gets one absolute path after a camera, gallery or crop result;
	 * onCapture(List) gets the "image_paths" list from the multi-image picker, which is null when
	 * no data intent came back.
	 */
	public interface OnCapturePrepare {
		public void onCapture(String path);
		public void onCapture(List<String> pathList);
	}

	/**
	 * 打开图片选择（可以裁剪）
	 * 
	 * @param imagePickerOption
	 *            裁剪相关配置
	 */
	public void open(ImagePickerOption imagePickerOption) {
		// Null means the picked file is reported directly; non-null means it is cropped first. The
		// value stays until the next open call, so a later direct openCapture call reuses it.
		this.imagePickerOption = imagePickerOption;
		List<String> items = new ArrayList<String>();
		items.add(context.getResources().getString(R.string.btn_take_photo));
		items.add(context.getResources().getString(R.string.btn_album));
		// The clicked index follows the order of items: 0 is take photo, 1 is album; cancel and
		// any other index start nothing.
		DialogUtil.showAlert(context, context.getResources().getString(R.string.btn_operation), items,
				context.getString(R.string.btn_cancel), new DialogUtil.OnDialogItemClickListener() {

					@Override
					public void onDialogItemClick(int item) {
						switch (item) {
						case 0:
							ImagePickerUtils.this.openCapture();
							break;
						case 1:
							ImagePickerUtils.this.openGallery();
							break;
						}
					}
				}, null);
	}

	

	/**
	 * 打开图片选择（无需裁剪）
	 */
	public void open() {
		// Passes a null option, so onActivityResult reports the file without cropping.
		this.open(null);
	}

	/**
	 * Reached only from the dialog in open; the system picker returns a content URI that
	 * onActivityResult resolves to a file path.
	 */
	private void openGallery() {
		// When the SD card check fails only a toast is shown and no activity starts, so no result
		// will arrive.
		if (!SDCardUtil.checkSDCardState()) {
			DJToastUtil.showMessage(context, context
					.getResources().getString(R.string.text_sd_unusable));
		} else {
			//使用系统相册选择
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startForResultDelegate.startActivityForResult(intent, Constants.REQUEST_GALLERY);
		}
	}
	
	/**
	 * Multi-image entry: haveSelectCount is passed to ImageFolerActivity as "haveSelectedCount",
	 * and its 8195 result is reported as a list with no cropping, whatever option is set.
	 */
	public void openGallery(int haveSelectCount) {
		if (!SDCardUtil.checkSDCardState()) {
			DJToastUtil.showMessage(context, context
					.getResources().getString(R.string.text_sd_unusable));
		} else {
			//使用多图选择控件
			Intent intent = new Intent(context,ImageFolerActivity.class);
			intent.putExtra("haveSelectedCount", haveSelectCount);
			startForResultDelegate.startActivityForResult(intent, 8195);
		}
	}

	public void openCapture() {
		if (!SDCardUtil.checkSDCardState()) {
			DJToastUtil.showMessage(context, context
					.getResources().getString(
							R.string.text_sd_unusable));
		} else {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The photo file is chosen before the camera starts and is passed as the "output"
			// extra. The REQUEST_CAPTURE result then reports or crops this file, not anything in
			// the returned intent.
			this.capturePath = FileUtil.findUploadPicture(FileUtil.createPictureName());
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(this.capturePath));
			startForResultDelegate.startActivityForResult(intent, Constants.REQUEST_CAPTURE);
		}
	}

	/**
	 * 处理图片选择的结果，处理完后会回调OnCapturePrepare
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 * @return IMAGE_PICKER_SUCCESS、IMAGE_PICKER_CANCEL或IMAGE_PICKER_UNKNOWN
	 */
	public int onActivityResult(int requestCode, int resultCode, Intent data) {
		//初始化图选择处理结果
		int pickerResult = IMAGE_PICKER_UNKNOWN;
		
		// Request codes: REQUEST_CAPTURE camera, REQUEST_GALLERY system gallery, 8195 multi-image
		// picker, 26 crop. Any other code leaves the result as IMAGE_PICKER_UNKNOWN, so callers can
		// pass results they do not handle to this method.
		switch(requestCode) {
		//拍照并返回结果,如果不需要裁剪，则返回照片。否则打开裁剪控件
		case Constants.REQUEST_CAPTURE:
			if (resultCode == Activity.RESULT_OK) {
				pickerResult = IMAGE_PICKER_SUCCESS;
				// 直接选择图片
				if (null == this.imagePickerOption) {
					if (null != this.onCapturePrepare) {
						this.onCapturePrepare.onCapture(this.capturePath
								.getAbsolutePath());
					}

				}
				// 以下操作都是为了弹出剪切UI
				else {
					// The crop request takes its aspect and output sizes from the option; for
					// example aspectX 1, aspectY 1, outputX 200, outputY 200 ask for a square
					// frame saved as 200 by 200 pixels in JPEG.
					Intent intent = new Intent("com.android.camera.action.CROP");
					intent.setDataAndType(Uri.fromFile(this.capturePath),
							"image/*");
					intent.putExtra("crop", "true");
					intent.putExtra("aspectX", this.imagePickerOption
							.getAspectX());
					intent.putExtra("aspectY", this.imagePickerOption
							.getAspectY());
					intent.putExtra("outputX", this.imagePickerOption
							.getOutputX());
					intent.putExtra("outputY", this.imagePickerOption
							.getOutputY());
					intent.putExtra("scale", true);
					intent.putExtra("outputFormat",
							Bitmap.CompressFormat.JPEG.toString());
					intent.putExtra("noFaceDetection", true);
					// The cropped image goes to a new file remembered in cropFile. With
					// return-data false the crop result is read from that file in case 26, not
					// from the intent.
					this.cropFile = FileUtil
							.findOpenFile(FileUtil.createPictureName());
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(this.cropFile));
					intent.putExtra("return-data", false);
					// 调用剪切UI
					startForResultDelegate.startActivityForResult(intent,
							26);
				}
				
			} else {
				// Any result other than RESULT_OK, such as pressing back in the camera, gives
				// CANCEL and reports nothing.
				pickerResult = IMAGE_PICKER_CANCEL;
			}
			break;
		//选择图片后,如果不需要裁剪，则返回图片。否则打开裁剪控件
		case Constants.REQUEST_GALLERY:
			if (resultCode == Activity.RESULT_OK) {
				pickerResult = IMAGE_PICKER_SUCCESS;
				// If the intent or its URI is null, SUCCESS is still returned but no path is
				// reported.
				if (data != null) {
					Uri uri = data.getData();
					String imagesPath = null;
					if (null != uri) {
						try {
							// A null projection returns every column, and the path is read from
							// the DATA column of the first row; when the resolver returns no
							// cursor, the URI's own path is used instead.
							Cursor cursor = context
									.getContentResolver().query(uri, null, null,
											null, null);
							if (cursor == null) {
								imagesPath = uri.getPath();
							} else {
								cursor.moveToFirst();
								imagesPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
								cursor.close();
							}
							// 直接选择图片
							if (null == this.imagePickerOption) {
								if (null != this.onCapturePrepare) {
									this.onCapturePrepare
											.onCapture(imagesPath);
								}
							}
							// 以下操作都是为了弹出剪切UI
							else {
								Intent intent = new Intent(
										"com.android.camera.action.CROP");
								// The crop source is a file URI built from the resolved path, not
								// the URI the gallery returned.
								intent.setDataAndType(Uri.fromFile(new File(imagesPath)), "image/*");
								intent.putExtra("crop", "true");
								intent.putExtra("aspectX", this.imagePickerOption
										.getAspectX());
								intent.putExtra("aspectY", this.imagePickerOption
										.getAspectY());
								intent.putExtra("outputX", this.imagePickerOption
										.getOutputX());
								intent.putExtra("outputY", this.imagePickerOption
										.getOutputY());
								intent.putExtra("scale", true);
								intent.putExtra("outputFormat",
										Bitmap.CompressFormat.JPEG.toString());
								intent.putExtra("noFaceDetection", true);
								this.cropFile = FileUtil
										.findOpenFile(FileUtil
												.createPictureName());
								intent.putExtra(MediaStore.EXTRA_OUTPUT,
										Uri.fromFile(this.cropFile));
								intent.putExtra("return-data", false);
								//开启裁剪UI
								startForResultDelegate.startActivityForResult(intent,
										26);
							}
						} catch (Exception e) {
							// A failure in the query, the column lookup or the crop start is
							// caught here: a toast is shown, nothing is reported, and SUCCESS is
							// still returned.
							DJToastUtil
									.showMessage(context, context
											.getResources().getString(
													R.string.text_choose_file_failed));
							e.printStackTrace();
						}
					}
				}
			} else {
				pickerResult = IMAGE_PICKER_CANCEL;
			}
			break;
		//确定裁剪后的图片
		case 26:
			if (resultCode == Activity.RESULT_OK) {
				pickerResult = IMAGE_PICKER_SUCCESS;
				// If this instance never started a crop, cropFile is null and nothing is
				// reported, although SUCCESS is still returned.
				if(null != this.cropFile && null != this.onCapturePrepare) {
					this.onCapturePrepare.onCapture(this.cropFile.getAbsolutePath());
				}
			} else {
				pickerResult = IMAGE_PICKER_CANCEL;
			}
			break;
		//从多图选择过来,不需要选择裁剪
		case 8195:
			if (resultCode == Activity.RESULT_OK) {
				pickerResult = IMAGE_PICKER_SUCCESS;
				List<String> pathList = null;
				if (data != null) {
					// The picker sends its selection as a string list under "image_paths"; with no
					// data intent the callback receives null.
					pathList = data.getStringArrayListExtra("image_paths");
				}
				if(null != this.onCapturePrepare) {
					this.onCapturePrepare.onCapture(pathList);
				}
			} else {
				pickerResult = IMAGE_PICKER_CANCEL;
			}
			break;
		}
		return pickerResult;
	}
}
