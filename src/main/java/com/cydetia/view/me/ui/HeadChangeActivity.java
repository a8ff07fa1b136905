/*
 * Screen for setting the user's avatar. It shows the cached user name and current avatar and lets
 * the user take a photo or pick one from the gallery. Either image goes through the system crop
 * action to a 144 by 144 square, and the result is then downscaled and uploaded in an AsyncTask.
 * The imagePath field carries the file between steps: openCapture sets it, each crop launch
 * replaces it with the crop target, the crop result reads it back, and instance state saves and
 * restores it. The skip button leaves for MainActivity at any point.
 */
package com.cydetia.view.me.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetia.mobile.android.base.cache.CacheUserData;
import com.cydetia.mobile.android.tools.file.FileUtil;
import com.cydetia.mobile.android.tools.log.Logger;
import com.cydetia.mobile.android.tools.sdcard.SDCardUtil;
import com.cydetia.view.R;
import com.cydetia.view.common.net.NetUtil;
import com.cydetia.view.common.net.UrlUtil;
import com.cydetia.view.main.base.CydetiaBaseActivity;
import com.cydetia.view.main.ui.MainActivity;
import com.cydetia.view.main.util.Constants;
import com.cydetia.view.other.model.FormFile;
import com.cydetia.view.other.util.DialogUtil;
import com.cydetia.view.other.util.ImageUtil;
import com.cydetia.view.other.util.StringUtil;
import com.cydetia.view.other.util.ToastUtil;
import com.cydetia.view.other.util.UserAvatarUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HeadChangeActivity extends CydetiaBaseActivity {
	// 视图变量
	private TextView hi_person, welcome_word;
	private ImageView person_userhead;
	private RelativeLayout rl1;
	private Button skip;
	/**
	 * Holds the output file of the camera or crop action started most recently, shared by the
	 * capture, crop and upload steps.
	 */
	private String imagePath;// 拍照
	private String mAccessToken;
	private String mCommunityID;
	private String mUserID;
	private String mUserName;

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_change_head);
		// Token, IDs and name are read from CacheUserData once here and reused by the avatar URL
		// and the upload.
		mAccessToken = CacheUserData.readToken(mContext);
		mUserID = CacheUserData.readPersonID(mContext);
		mUserName = CacheUserData.read(mContext, "personName");
		mCommunityID = CacheUserData.readCommunityID(mContext);
		setCanLog(false);
	}

	@Override
	protected void findView() {
		hi_person = (TextView) findViewById(R.id.hi_person);
		welcome_word = (TextView) findViewById(R.id.welcome_word);
		person_userhead = (ImageView) findViewById(R.id.person_icon);
		rl1 = (RelativeLayout) findViewById(R.id.rl1);
		skip = (Button) findViewById(R.id.skip);
	}

	@Override
	protected void setListener() {
		rl1.setOnClickListener(this);
		skip.setOnClickListener(this);
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.rl1:
			showDialog();
			break;
		case R.id.skip:
			Intent intent = new Intent(mContext, MainActivity.class);
			// The add_community_type extra is forwarded to MainActivity, with -1 when this screen
			// was started without it; finish removes this screen from the back stack.
			intent.putExtra("add_community_type", getIntent().getIntExtra("add_community_type", -1));
			startActivity(intent);
			finish();
			break;
		}
	}

	@Override
	protected void processLogic() {
		/* 初始化视图变量值 */
		hi_person.setText("HI, " + mUserName);
		
		// 加载和显示头像
		person_userhead.setImageResource(R.drawable.login_pic_def);
		// The default picture set just above stays when mUserID is empty; otherwise the image
		// loader replaces it with the avatar from a URL built from the cached token and IDs.
		if (!StringUtil.isEmpty(mUserID)) {
			imageLoader.displayImage(UrlUtil.getPersonAvatarUrl(mContext,
					mAccessToken, mCommunityID, mUserID, "1"), person_userhead,
					defaultOptions);
		}
	}	

	/**
	 * 显示对话框
	 */
	private void showDialog() {
		List<String> items = new ArrayList<String>();
		items.add("拍照");
		items.add("相册");
		showAlert(mContext, "操作", items, new DialogUtil.OnDialogItemClickListener() {

			@Override
			public void onDialogItemClick(int item) {
				// The item index follows the order of the items list: 0 is the photo entry and 1
				// the album entry.
				switch (item) {
				// 拍照
				case 0:
					openCapture();
					break;
				// 相册
				case 1:
					openGallery();
					break;
				}
			}
		}, null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes: REQUEST_CAPTURE is the camera, REQUEST_GALLERY the gallery, 26 the crop. They
		// must match the codes passed to startActivityForResult.
		switch (requestCode) {
		// 照相
		case Constants.REQUEST_CAPTURE:
			// An empty imagePath means no capture target is known, so nothing is cropped.
			if (StringUtil.isEmpty(imagePath)) {
				ToastUtil.showMessage(mContext, "添加失败");
				return;
			}

			File file = new File(imagePath);
			if (!file.exists()) {
				return;
			}

			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(Uri.fromFile(file), "image/*");
			intent.putExtra("crop", "true");
			// Equal aspect values give a square selection, and outputX and outputY ask for a 144
			// by 144 result.
			intent.putExtra("aspectX", 144);
			intent.putExtra("aspectY", 144);
			intent.putExtra("outputX", 144);
			intent.putExtra("outputY", 144);
			intent.putExtra("scale", true);
			File cropTarget = FileUtil.findUploadPicture(FileUtil.createPictureName());
			// imagePath moves to the crop target before the launch, so case 26 reads the cropped
			// file, not the original photo.
			imagePath = cropTarget.getAbsolutePath();
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropTarget));
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			intent.putExtra("noFaceDetection", true); // no face detection
			intent.putExtra("return-data", false);
			startActivityForResult(intent, 26);
			break;
		// 从相册选择
		case Constants.REQUEST_GALLERY:
			// Unlike the camera case, the gallery returns the chosen image as a Uri in the result
			// intent rather than in a known file.
			if (data == null)
				return;

			Uri selectedImage = data.getData();
			if (null == selectedImage) {
				break;
			}

			// These are the same crop settings as the camera case, but the source is the picked
			// content Uri.
			Intent cropIntent = new Intent("com.android.camera.action.CROP");
			cropIntent.setDataAndType(selectedImage, "image/*");
			cropIntent.putExtra("crop", "true");
			cropIntent.putExtra("aspectX", 144);
			cropIntent.putExtra("aspectY", 144);
			cropIntent.putExtra("outputX", 144);
			cropIntent.putExtra("outputY", 144);
			cropIntent.putExtra("scale", true);
			File crop = FileUtil.findUploadPicture(FileUtil.createPictureName());
			imagePath = crop.getAbsolutePath();
			cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(crop));
			cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			cropIntent.putExtra("noFaceDetection", true); // no face detection
			cropIntent.putExtra("return-data", false);
			startActivityForResult(cropIntent, 26);
			break;
		// 裁剪
		case 26:
			// A null intent ends handling here; otherwise the cropped image is taken from the file
			// at imagePath, not from data.
			if (data == null) {
				break;
			}

			if (StringUtil.isEmpty(imagePath)) {
				ToastUtil.showMessage(mContext, "选择文件失败");
				return;
			}

			File cropFile = new File(imagePath);
			if (cropFile.exists() && cropFile.canRead()) {
				uploadFile(person_userhead, imagePath);
			} else {
				ToastUtil.showMessage(mContext, "选择文件失败");
			}
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 上传图片
	 * 
	 * @param iv
	 * @param filePath
	 */
	private void uploadFile(final ImageView iv, final String filePath) {
		// A second, new file receives a smaller copy of the cropped image, and that copy is what
		// gets uploaded, shown and later deleted.
		final File uploadFile = FileUtil.findUploadPicture(FileUtil.createPictureName());
		boolean result = ImageUtil.getSmallerImage(filePath, uploadFile);

		// If the downscale fails, nothing is uploaded and no task is started.
		if (!result) {
			ToastUtil.showMessage(mContext, "文件上传失败，请检查文件是否存在");
			return;
		}

		AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected void onPreExecute() {
				progressShow("上传中", false);
			};

			@Override
			protected void onPostExecute(Boolean result) {
				// On success the button label changes, the avatar view shows a 144-pixel centre
				// square of the uploaded file, and the cached avatar for mUserID is cleared.
				if (result) {
	                try{
						ToastUtil.showCrouton(HeadChangeActivity.this, "上传成功");
						skip.setText("进入");
						Bitmap bitmap = ImageUtil.centerSquareScaleBitmap(
								uploadFile.getAbsolutePath(), 144);
						iv.setImageBitmap(bitmap);
						// 删除缓存的头像
						UserAvatarUtil.deleteAvatar(mContext, mUserID);
	                } catch (Exception e){
						e.printStackTrace();
	                }
				} else {
					showErrorToast("上传失败");
					skip.setText("直接进入");
				}
				// The temporary upload file is deleted in both branches, after the success branch
				// has decoded it into the bitmap; deleting it earlier would leave nothing to
				// decode.
				uploadFile.delete();
				progressHide();
			};

			@Override
			protected Boolean doInBackground(Void... params) {
				// Without a network the task reports failure at once and no request is made.
				if (!NetUtil.hasNetwork(mContext)) {
					return false;
				}

				try {
					String uploadUrl = UrlUtil.getRequestUrl(mContext,
							R.string.avatar_upload);
					// 新建一个HashMap对象，在该对象中添加表单上传参数
					Map<String, String> uploadParams = new HashMap<String, String>();
					uploadParams.put("access_token",
							mAccessToken);
					FormFile formfile = new FormFile("file",
							uploadFile.getName(), uploadFile, null);
					NetUtil.uploadFile(uploadUrl, uploadParams, formfile, mContext);
					// Success means NetUtil.uploadFile returned without throwing; the response
					// itself is not examined here.
					return true;
				} catch (Exception e) {
					Logger.E("PersonFragment", e);
				}
				return false;
			}
		};
		task.execute();
	}

	/**
	 * 跳转到相册中
	 */
	private void openGallery() {
		// Both the gallery and camera paths stop with a toast when SDCardUtil reports the card
		// unavailable.
		if (!SDCardUtil.checkSDCardState()) {
			ToastUtil.showMessage(mContext, "SD卡不可用");
			return;
		}

		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(intent,
				Constants.REQUEST_GALLERY);
	}

	/**
	 * 跳转到照相界面
	 */
	private void openCapture() {
		if (!SDCardUtil.checkSDCardState()) {
			ToastUtil.showMessage(mContext, "SD卡不可用");
			return;
		}

		// The camera writes to the file at imagePath. The path is kept in the field because it is
		// read back in case REQUEST_CAPTURE.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File photoFile = FileUtil.findUploadPicture(FileUtil.createPictureName());
		imagePath = photoFile.getAbsolutePath();
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
		startActivityForResult(intent, Constants.REQUEST_CAPTURE);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (null != outState) {
			// Saving imagePath lets a camera or crop result be matched to its file if the activity
			// is recreated while the other app is in front.
			outState.putString("imagePath", imagePath);
		}
		super.onSaveInstanceState(outState);
	}

	// 防止系统杀死后的数据恢复
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (null != savedInstanceState) {
			imagePath = savedInstanceState.getString("imagePath");
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public String getPageID() {
		return null;
	}

}
